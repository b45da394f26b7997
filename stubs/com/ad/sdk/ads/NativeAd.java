// Stand-in for the ad SDK's ad request (see AdSdk): loading answers onAdLoaded, or onError
// while a test has set failure.
package com.ad.sdk.ads;

import android.content.Context;

public class NativeAd {

    final Context context;
    final int layout;
    AdCallbacks.NativeCallback callback;

    /** Set by a test: each load then fails with this message. Null, the default, loads. */
    public static String failure;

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
        if (failure != null) {
            callback.onError(failure);
        } else {
            callback.onAdLoaded(new AdObject(context, layout, callback));
        }
    }
}
