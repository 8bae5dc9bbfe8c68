// Stand-in for the AppBrain ad SDK, which is not rebuilt here: there is no ad network, so nothing
// is preloaded or shown, and show and maybeShow answer false.
package com.appbrain;

import android.app.Activity;
import android.content.Context;

public class InterstitialBuilder {

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setAdId(AdId adId) {
        return this;
    }

    public InterstitialBuilder setFinishOnExit(Activity activity) {
        return this;
    }

    public InterstitialBuilder setOnDoneCallback(Runnable onDone) {
        return this;
    }

    public InterstitialBuilder preload(Context context) {
        return this;
    }

    public boolean show(Context context) {
        return false;
    }

    public boolean maybeShow(Context context) {
        return false;
    }
}
