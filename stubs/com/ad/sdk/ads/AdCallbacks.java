// Stand-in for the ad SDK's callbacks (see AdSdk).
package com.ad.sdk.ads;

public class AdCallbacks {

    public interface NativeCallback {
        void onAdLoaded(AdObject ad);

        void onAdClosed();

        void onError(String message);
    }

    public interface BannerCallback extends NativeCallback {
    }

    public interface FullScreenCallback extends NativeCallback {
        void onAdShown();
    }
}
