// Stand-in for the ad SDK: ad services are not rebuilt here. It only asks, as the app's
// comments say, that configure comes before init, and lets the app's ad calls run.
package com.ad.sdk;

import android.content.Context;

public class AdSdk {

    private static Config config;

    public static void configure(Context context, Config config) {
        AdSdk.config = config;
    }

    public static void init(Context context) {
        if (config == null) {
            throw new IllegalStateException("AdSdk.configure must be called before init");
        }
    }

    public static class Config {
        public Config(String appName, String channel, int icon, String title, int notificationIcon,
                      Class<?> launcher, String appKey) {
        }
    }
}
