// Stand-in for the ad SDK's full-screen ad (see AdSdk and NativeAd).
package com.ad.sdk.ads;

import android.content.Context;

public class FullScreenAd extends NativeAd {

    FullScreenAd(Context context) {
        super(context, 0);
    }

    public static FullScreenAd create(Context context, String slot) {
        return new FullScreenAd(context);
    }
}
