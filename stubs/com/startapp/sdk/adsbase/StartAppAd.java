// Stand-in for the StartApp ad SDK, which is not rebuilt here: there is no ad network, so no ad
// is shown.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {

    public static void showAd(Context context) {
    }
}
