/*
 * Configures the ad SDK with the app name, launcher icon, WelcomeActivity and an app key in
 * attachBaseContext, then initializes it in onCreate, which the framework calls afterwards.
 */
package net.sellarel.virtualcall;

import android.app.Application;
import android.content.Context;

import com.fakecall.maker.R;

import net.sellarel.virtualcall.ui.WelcomeActivity;

public class MyApplication extends Application {

    private static boolean useTestKey=false;
    private boolean ready = true;

    @Override
    public void onCreate() {
        super.onCreate();

		//初始化sdk
		com.ad.sdk.AdSdk.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

		//在sdk初始化之前调用此方法
		String iqiyiKey=useTestKey?"YOUR_TEST_APP_KEY":"YOUR_APP_KEY";
		com.ad.sdk.AdSdk.configure(base, new com.ad.sdk.AdSdk.Config("FakeCallMaker", "FakeCallMaker", R.drawable.ic_launcher, "FakeCallMaker", R.drawable.ic_launcher, WelcomeActivity.class,iqiyiKey));
    }
}
