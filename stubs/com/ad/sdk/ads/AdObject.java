// Stand-in for a loaded ad (see AdSdk): it shows or renders a plain placeholder.
package com.ad.sdk.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdObject {

    private final Context context;
    private final int layout;
    private final AdCallbacks.NativeCallback callback;

    AdObject(Context context, int layout, AdCallbacks.NativeCallback callback) {
        this.context = context;
        this.layout = layout;
        this.callback = callback;
    }

    /** A full-screen ad reports itself shown, then closed. */
    public void show() {
        ((AdCallbacks.FullScreenCallback) callback).onAdShown();
        callback.onAdClosed();
    }

    public void renderNative(ViewGroup container) {
        container.removeAllViews();
        LayoutInflater.from(context).inflate(layout, container, true);
    }

    public void renderBanner(ViewGroup container) {
        TextView banner = new TextView(context);
        banner.setText("Ad");
        container.removeAllViews();
        container.addView(banner);
    }
}
