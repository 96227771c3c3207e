// Stand-in for the ad service (Google Mobile Ads), which is not served here: the app's calls run,
// and no ad is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Ignores both arguments, which the library uses to start the SDK.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
