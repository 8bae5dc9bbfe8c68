// Replaces the StartApp SDK's holder of the network test's settings and time keeper, which no
// registry serves.
package com.startapp.networkTest;

import com.startapp.networkTest.e.b;

public class c_2 {
    private static final Settings settings = new Settings();
    private static b timeKeeper;

    public static Settings d() {
        return settings;
    }

    /**
     * The one time keeper of the process, made on first use.
     */
    public static synchronized b b() {
        if (timeKeeper == null) {
            timeKeeper = new b();
        }
        return timeKeeper;
    }

    public static class Settings {
        private boolean networkTimeSync = true;

        /**
         * Whether the time keeper syncs with NTP.
         */
        public boolean w() {
            return networkTimeSync;
        }
    }
}
