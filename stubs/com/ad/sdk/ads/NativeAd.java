// Stand-in for the ad SDK's ad request (see AdSdk): loading always answers onAdLoaded.
package com.ad.sdk.ads;

import android.content.Context;

public class NativeAd {

    final Context context;
    final int layout;
    AdCallbacks.NativeCallback callback;

    NativeAd(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    public static NativeAd create(Context context, String slot, int layout) {
        return new NativeAd(context, layout);
    }

    public NativeAd setCallback(AdCallbacks.NativeCallback callback) {
        this.callback = callback;
        return this;
    }

    public void load() {
        callback.onAdLoaded(new AdObject(context, layout, callback));
    }
}
