/*
 * Covers MainTab: the tab_id extra selects the tab, the detailed form saves one row and one alarm
 * at the picked date and minute, an empty name is refused, and the contact picker fills whichever
 * form opened it. Dialogs and pickers are driven as a user would. Picker results are handed back
 * by hand, since Robolectric does not pass results between activities it builds separately.
 */
package net.sellarel.virtualcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.Contacts;
import android.widget.ListView;

import com.fakecall.maker.R;

import java.util.GregorianCalendar;

import net.sellarel.virtualcall.receiver.AlarmReceiver;
import net.sellarel.virtualcall.ui.List3Activity;
import net.sellarel.virtualcall.ui.ListViewNewActivity;
import net.sellarel.virtualcall.ui.MainTab;
import net.sellarel.virtualcall.ui.QuickStartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

public class DetailedSettingTest extends AppTest {

    @Test
    public void tabIdOpensItsTabWithTheIntentTabsRunning() {
        MainTab quick = openTab(0);
        // Tabs 0 and 2 run real activities through the LocalActivityManager shadow in HostShadows;
        // tab 1 is a layout, checked only by being shown.
        assertEquals(0, quick.getTabHost().getCurrentTab());
        assertTrue(quick.getLocalActivityManager().getCurrentActivity() instanceof QuickStartActivity);

        MainTab tasks = openTab(2);
        assertEquals(2, tasks.getTabHost().getCurrentTab());
        assertTrue(tasks.getLocalActivityManager().getCurrentActivity() instanceof ListViewNewActivity);
        assertTrue(openTab(1).findViewById(R.id.tab1).isShown());
    }

    @Test
    public void submitStoresOneRowAndOneAlarmAtTheChosenMinute() {
        MainTab tab = openTab(1);
        type(tab, R.id.name, "Alice");
        type(tab, R.id.number, "5550101");
        click(tab, R.id.start);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Picks 9:05, which the start field shows unpadded as 9:5.
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(tab, R.id.date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as in Calendar, so 0 is January.
        date.updateDate(2030, 0, 2);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker callbacks update the form before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("9:5", text(tab, R.id.start));
        click(tab, R.id.submit);

        // The date text is kept in hm and the time text in ymd, as schedule in AppTest writes
        // them.
        ContentValues row = rows().get(0);
        assertEquals(1, rows().size());
        assertEquals("Alice", row.getAsString("username"));
        assertEquals("5550101", row.getAsString("phone"));
        assertEquals("2030年1月2日", row.getAsString("hm"));
        assertEquals("9:5", row.getAsString("ymd"));
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(1, alarms().size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger is the picked local date and minute, with zero seconds, in the default time
        // zone.
        assertEquals(new GregorianCalendar(2030, 0, 2, 9, 5).getTimeInMillis(), alarm.getTriggerAtMs());
        ShadowPendingIntent operation = shadowOf(alarm.operation);
        assertEquals(AlarmReceiver.class.getName(), operation.getSavedIntent().getComponent().getClassName());
        // ran_dom must equal both the jj extra AlarmReceiver gets and the PendingIntent request
        // code.
        assertEquals((int) row.getAsInteger("ran_dom"), operation.getSavedIntent().getIntExtra("jj", 0));
        assertEquals((int) row.getAsInteger("ran_dom"), operation.getRequestCode());
        // Submitting closes the form.
        assertTrue(tab.isFinishing());
    }

    @Test
    public void emptyNameIsRefusedAndNothingIsSaved() {
        MainTab tab = openTab(1);
        type(tab, R.id.number, "5550101");
        click(tab, R.id.submit);

        // Refused before saving: no row and no alarm.
        assertEquals("Name cannot be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(rows().isEmpty());
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void contactPickerFillsTheCallersFieldsAndBackClearsMainTabs() {
        // Gives the inserts below and the picker's query a provider.
        AppStart.registerContacts();
        for (String[] contact : new String[][]{{"Alice", "5550101"}, {"Bob", "5550202"}}) {
            ContentValues values = new ContentValues();
            values.put(Contacts.Phones.DISPLAY_NAME, contact[0]);
            values.put(Contacts.Phones.NUMBER, contact[1]);
            app.getContentResolver().insert(Contacts.Phones.CONTENT_URI, values);
        }
        MainTab tab = openTab(1);
        // Position 1 is expected to be Bob and position 0 Alice.
        pick(tab, R.id.search, 1);
        assertEquals("Bob", text(tab, R.id.name));
        assertEquals("5550202", text(tab, R.id.number));

        // Leaving the picker with back clears both fields instead of keeping Bob.
        pick(tab, R.id.search, -1);
        assertEquals("", text(tab, R.id.name));
        assertEquals("", text(tab, R.id.number));

        // The same picker fills quick start, through its own field ids.
        Activity quick = openTab(0).getLocalActivityManager().getCurrentActivity();
        pick(quick, R.id.search1, 0);
        assertEquals("Alice", text(quick, R.id.name1));
        assertEquals("5550101", text(quick, R.id.number1));
    }

    /** Opens the picker from the caller's search icon, taps the row (or goes back) and returns. */
    private static void pick(Activity caller, int searchId, int position) {
        click(caller, searchId);
        // This intent both builds the picker and routes the result back.
        IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        List3Activity picker = Robolectric.buildActivity(List3Activity.class, started.intent)
                .setup().get();
        ListView list = picker.getListView();
        // Every pick relies on the two contacts inserted by the calling test.
        assertEquals(2, list.getAdapter().getCount());
        if (position < 0) {
            picker.onBackPressed();
        } else {
            shadowOf(list).performItemClick(position);
        }
        assertTrue(picker.isFinishing());
        // Hands back the picker's result as the system would; receiveResult needs the original
        // intent to match the request.
        shadowOf(caller).receiveResult(started.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }
}
