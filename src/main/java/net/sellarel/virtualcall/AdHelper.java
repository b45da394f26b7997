/*
 * Loads and shows three kinds of ads through the ad SDK, each with its own placement ID: a
 * full-screen ad that shows itself, a native ad drawn with the sample layout, and a banner. The
 * native and banner ads go into a container the caller passes in. Each method builds the ad,
 * attaches a callback and calls load(), and the ad appears only from onAdLoaded, so nothing
 * appears if loading fails. Full-screen and native errors are logged, and banner errors are
 * ignored.
 */
package net.sellarel.virtualcall;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.ad.sdk.ads.AdCallbacks;
import com.ad.sdk.ads.AdObject;
import com.ad.sdk.ads.BannerAd;
import com.ad.sdk.ads.FullScreenAd;
import com.ad.sdk.ads.NativeAd;
import com.fakecall.maker.R;

public class AdHelper {


    /**
     * Returns as soon as loading starts; the ad shows later, whenever the SDK calls onAdLoaded.
     */
    public static void showFullScreenAd(Context context) {
        FullScreenAd.create(context, "710001").setCallback(new AdCallbacks.FullScreenCallback() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdShown() {

            }

            @Override
            public void onError(String s) {
                Log.i("hbin", "showFullScreen error  " + s);
            }

            @Override
            public void onAdLoaded(AdObject adObject) {
                adObject.show();
            }
        }).load();
    }

    /**
     * adContainer is final because the anonymous callback captures it and renders into it when the
     * ad arrives.
     */
    public static void showNativeAd(Context context, final ViewGroup adContainer) {
        NativeAd.create(context, "720001", R.layout.layout_native_ad_view_sample)
                .setCallback(new AdCallbacks.NativeCallback() {
                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onError(String s) {
                        Log.i("hbin", "showNativeAd error  " + s);
                    }

                    @Override
                    public void onAdLoaded(AdObject adObject) {
                        adObject.renderNative(adContainer);
                    }
                }).load();
    }

    public static void showBannerAd(Context context, final ViewGroup adContainer) {
        BannerAd.create(context, "730001")
                .setCallback(new AdCallbacks.BannerCallback() {
                    @Override
                    public void onAdLoaded(AdObject adObject) {
                        adObject.renderBanner(adContainer);
                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onError(String s) {

                    }
                }).load();

    }
}
