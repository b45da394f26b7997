/*
 * Drives the quick start tab and the home-screen shortcut. Choosing a delay arms the form, and
 * submit then saves a row and an alarm that far ahead; submit with no delay and a shortcut with no
 * number are refused. Shortcuts are checked through the launcher broadcasts the app sends: a new
 * one first removes the previous one by its saved name, and its intent opens Shotcut filled with
 * the caller.
 */
package net.sellarel.virtualcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.fakecall.maker.R;

import java.util.ArrayList;
import java.util.List;

import net.sellarel.virtualcall.ui.Shotcut;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class QuickStartTest extends AppTest {

    /** Quick start, MainTab's first tab, with a name and a number entered. */
    private static Activity quickStart() {
        // Quick start is tab 0's activity, so its fields are found on it, not on MainTab.
        Activity quick = openTab(0).getLocalActivityManager().getCurrentActivity();
        type(quick, R.id.name1, "Alice");
        type(quick, R.id.number1, "5550101");
        return quick;
    }

    private List<Intent> broadcasts(String action) {
        List<Intent> sent = new ArrayList<>();
        // Kept in sending order, which the removal-before-install check relies on.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    @Test
    public void delayThenSubmitSavesAndSchedulesThatFarAhead() throws Exception {
        Activity quick = quickStart();
        // before and after bracket the click, so the alarm must fall between before + 15 000 and
        // after + 15 000 ms.
        long before = System.currentTimeMillis();
        click(quick, R.id.sec15);
        long after = System.currentTimeMillis();
        // The chosen delay button is disabled; the others stay usable.
        assertTrue(!quick.findViewById(R.id.sec15).isEnabled() && quick.findViewById(R.id.min20).isEnabled());
        click(quick, R.id.submit1);

        assertEquals("Alice", rows().get(0).getAsString("username"));
        long at = alarms().get(0).getTriggerAtMs();
        assertTrue(at >= before + 15_000 && at <= after + 15_000);

        // The second round needs the guard cleared, or its clicks come too soon after the first.
        waitOutClickGuard();
        click(quick, R.id.min20);
        click(quick, R.id.submit1);
        // A second submit adds a row and an alarm rather than replacing the first.
        assertEquals(2, rows().size());
        assertEquals(2, alarms().size());
    }

    @Test
    public void submitWithoutADelayIsRefused() {
        Activity quick = quickStart();
        click(quick, R.id.submit1);

        assertEquals("Please choose the time", ShadowToast.getTextOfLatestToast());
        assertTrue(rows().isEmpty());
    }

    @Test
    public void shortcutNeedsANumber() {
        Activity quick = quickStart();
        type(quick, R.id.number1, "");
        click(quick, R.id.quick);

        assertEquals("Telephone can't be empty", ShadowToast.getTextOfLatestToast());
        // A refused shortcut sends no install broadcast.
        assertTrue(broadcasts("com.android.launcher.action.INSTALL_SHORTCUT").isEmpty());
    }

    @Test
    public void shortcutReplacesTheOneBeforeAndOpensTheShortcutScreen() {
        Activity quick = quickStart();
        click(quick, R.id.quick);
        type(quick, R.id.name1, "Bob");
        type(quick, R.id.number1, "5550202");
        // The first click sends no removal, so only the second shortcut removes one, Alice's.
        click(quick, R.id.quick);

        SharedPreferences saved = app.getSharedPreferences("userinfo", 0);
        assertEquals("Bob", saved.getString("name", null));
        List<Intent> installs = broadcasts("com.android.launcher.action.INSTALL_SHORTCUT");
        List<Intent> removals = broadcasts("com.android.launcher.action.UNINSTALL_SHORTCUT");
        assertEquals(2, installs.size());
        assertEquals(1, removals.size());
        assertEquals("Alice", removals.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The old shortcut must be removed before the new one is installed.
        assertTrue(shadowOf(app).getBroadcastIntents().indexOf(removals.get(0))
                < shadowOf(app).getBroadcastIntents().indexOf(installs.get(1)));
        Intent opens = installs.get(1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // Compared via toString because Intent does not override equals.
        assertEquals(removals.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT).toString(), opens.toString());
        // Checks that the manifest routes the shortcut intent to Shotcut.
        ResolveInfo target = app.getPackageManager().resolveActivity(opens, 0);
        assertEquals(Shotcut.class.getName(), target.activityInfo.name);

        Activity shortcut = Robolectric.buildActivity(Shotcut.class, opens).setup().get();
        assertEquals("Bob", text(shortcut, R.id.name2));
        assertEquals("5550202", text(shortcut, R.id.number2));
        click(shortcut, R.id.submit2_1);
        // Submit without a delay shows a toast and schedules nothing, as the single alarm at the
        // end confirms.
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        click(shortcut, R.id.min2_1);
        click(shortcut, R.id.submit2_1);
        assertEquals("5550202", rows().get(0).getAsString("phone"));
        assertEquals(1, alarms().size());
        assertTrue(shortcut.isFinishing());
    }
}
