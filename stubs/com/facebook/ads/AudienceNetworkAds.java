// Stand-in for the Facebook Audience Network ad SDK, which is not rebuilt here: there is no ad
// network to initialise.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
