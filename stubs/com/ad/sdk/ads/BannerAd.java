// Stand-in for the ad SDK's banner (see AdSdk and NativeAd).
package com.ad.sdk.ads;

import android.content.Context;

public class BannerAd extends NativeAd {

    BannerAd(Context context) {
        super(context, 0);
    }

    public static BannerAd create(Context context, String slot) {
        return new BannerAd(context);
    }
}
