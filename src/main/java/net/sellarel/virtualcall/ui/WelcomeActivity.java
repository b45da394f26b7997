/*
 * Home screen with three entries, each an icon and a label, that open MainTab on tab 0, 1 or 2
 * through the "tab_id" extra. The back key is taken over to show an exit dialog whose two buttons
 * each load a full-screen ad. Only the back button's path ends the activity, once the ad shows or
 * fails to load.
 */
package net.sellarel.virtualcall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ad.sdk.ads.AdCallbacks;
import com.ad.sdk.ads.AdObject;
import com.ad.sdk.ads.FullScreenAd;
import com.fakecall.maker.R;

import net.sellarel.virtualcall.AdHelper;
import net.sellarel.virtualcall.BackDialog;

public class WelcomeActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

    private ImageView quickStartImage;
    private ImageView detailSettingImage;
    private ImageView taskManageImage;

    private TextView quickStartText;
    private TextView detailSettingText;
    private TextView taskManageText;
    private LinearLayout bannerLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        quickStartImage = (ImageView) findViewById(R.id.img_quickstart);
        detailSettingImage = (ImageView) findViewById(R.id.img_detailsetting);
        taskManageImage = (ImageView) findViewById(R.id.img_taskmanage);
        quickStartText = (TextView) findViewById(R.id.txt_quickstart);
        detailSettingText = (TextView) findViewById(R.id.txt_detailsetting);
        taskManageText = (TextView) findViewById(R.id.txt_taskmanage);
        quickStartImage.setOnClickListener(this);
        detailSettingImage.setOnClickListener(this);
        taskManageImage.setOnClickListener(this);
        quickStartText.setOnClickListener(this);
        detailSettingText.setOnClickListener(this);
        taskManageText.setOnClickListener(this);
        bannerLayout = (LinearLayout) findViewById(R.id.layBanner);
        AdHelper.showBannerAd(this, bannerLayout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity does not close by itself; it
        // closes only through the dialog's back path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 显示dialog咯
    private void showExitDialog() {
        // Each button dismisses the dialog itself first (see BackDialog). On back, the activity
        // finishes from onAdShown(), or from onError() when no ad can be shown.
        final BackDialog backDialog = BackDialog.newInstance(null);
        backDialog.setListener(new BackDialog.OnDialogButtonListener() {

            @Override
            public void onCancel(View view) {
                // On the cancel path a failed ad is only logged, and the activity stays open
                // whatever the ad does.
                FullScreenAd.create(WelcomeActivity.this, "YOUR_AD_SLOT_ID").setCallback(new AdCallbacks.FullScreenCallback() {

                    @Override
                    public void onAdClosed() {
                        backDialog.dismiss();
                    }

                    @Override
                    public void onAdShown() {

                    }

                    @Override
                    public void onAdLoaded(AdObject ad) {
                        // The ad is shown as soon as it loads; onAdShown does nothing on this
                        // path.
                        ad.show();
                    }

                    @Override
                    public void onError(String s) {
                        Log.i("adtag", "showFullScreen error  " + s);
                    }

                }).load();

            }

            @Override
            public void onBack(View view) {
                FullScreenAd.create(WelcomeActivity.this, "YOUR_AD_SLOT_ID").setCallback(new AdCallbacks.FullScreenCallback() {

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdShown() {
                        // Finishing here closes the activity while the ad is still on screen.
                        WelcomeActivity.this.finish();
                    }

                    @Override
                    public void onAdLoaded(AdObject ad) {
                        ad.show();
                    }

                    @Override
                    public void onError(String s) {
                        Log.i("adtag", "showFullScreen error  " + s);
                        // Without this finish, a failed load would leave the user on the home
                        // screen after choosing back.
                        WelcomeActivity.this.finish();
                    }

                }).load();

            }

        });
        backDialog.show(getSupportFragmentManager());
    }

    @Override
    public void onClick(View v) {
        // The icon and the label of one entry go to the same tab; any other id is ignored.
        switch (v.getId()) {
        case R.id.img_quickstart:
        case R.id.txt_quickstart:
            openTab(0);
            break;
        case R.id.img_detailsetting:
        case R.id.txt_detailsetting:
            openTab(1);
            break;
        case R.id.img_taskmanage:
        case R.id.txt_taskmanage:
            openTab(2);
            break;
        default:
            break;
        }
    }

    /**
     * Each call starts a new MainTab; tabId is passed as the "tab_id" extra: 0 for quick start, 1
     * for detail setting, 2 for task manage.
     */
    private void openTab(int tabId) {
        Intent intent = new Intent(this, MainTab.class);
        intent.putExtra("tab_id", tabId);
        startActivity(intent);
    }

}
