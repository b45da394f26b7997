/*
 * Checks the launcher screen: its three labelled entries and banner ad, and that each entry's
 * image and label open MainTab on the matching tab. It also checks the back flow: back shows
 * BackDialog with a native ad, cancel keeps the app running, and the dialog's back button finishes
 * it, also when the ad fails.
 */
package net.sellarel.virtualcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.ad.sdk.ads.NativeAd;
import com.fakecall.maker.R;

import net.sellarel.virtualcall.ui.MainTab;
import net.sellarel.virtualcall.ui.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class HomeTest extends AppTest {

    @Test
    public void startLaunchesTheHomeScreenWithItsThreeEntriesAndBanner() throws Exception {
        Activity home = AppStart.launch();

        assertTrue(home instanceof WelcomeActivity);
        assertEquals("Quick start", text(home, R.id.txt_quickstart));
        assertEquals("Detailed setting", text(home, R.id.txt_detailsetting));
        assertEquals("Task manage", text(home, R.id.txt_taskmanage));
        assertTrue(home.findViewById(R.id.img_taskmanage).isShown());
        // One child means the banner ad was inserted.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.layBanner)).getChildCount());
    }

    @Test
    public void eachImageAndLabelOpensMainTabOnItsTab() throws Exception {
        Activity home = AppStart.launch();
        // Quick start maps to tab 0, detailed setting to 1 and task manage to 2.
        int[][] entries = {{R.id.img_quickstart, 0}, {R.id.txt_quickstart, 0},
                {R.id.img_detailsetting, 1}, {R.id.txt_detailsetting, 1},
                {R.id.img_taskmanage, 2}, {R.id.txt_taskmanage, 2}};
        for (int[] entry : entries) {
            click(home, entry[0]);
            // Taking the started intent consumes it, so each pass sees only its own click.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(MainTab.class.getName(), next.getComponent().getClassName());
            // The default of -1 makes a missing tab_id fail.
            assertEquals(entry[1], next.getIntExtra("tab_id", -1));
        }
    }

    @Test
    public void backAsksFirstCancelKeepsTheAppAndBackClosesIt() throws Exception {
        Activity home = AppStart.launch();

        BackDialog dialog = pressBack(home);
        assertEquals(1, ((ViewGroup) dialog.getView().findViewById(R.id.rel_native)).getChildCount());
        dialog.getView().findViewById(R.id.txt_cancel).performClick();
        ShadowLooper.idleMainLooper();
        // Cancel removes the dialog fragment yet leaves home running.
        assertFalse(dialog.isAdded());
        assertFalse(home.isFinishing());

        // Back again shows a new dialog; its back button finishes home.
        pressBack(home).getView().findViewById(R.id.txt_back).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backClosesTheAppWhenTheAdFails() throws Exception {
        Activity home = AppStart.launch();
        // Set after launch, so only the dialog's ad fails; back must still close the app.
        NativeAd.failure = "no fill";
        pressBack(home).getView().findViewById(R.id.txt_back).performClick();
        assertTrue(home.isFinishing());
    }

    private static BackDialog pressBack(Activity home) {
        // Only the key-down event is sent, so the dialog must appear on it.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        // The tag is the class's simple name, as BaseDialogFragment.show sets it.
        BackDialog dialog = (BackDialog) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag("BackDialog");
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }
}
