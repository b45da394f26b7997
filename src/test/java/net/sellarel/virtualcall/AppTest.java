/*
 * Base class that all screen tests extend. It resets the app's own static state before each test.
 * It also gives helpers to read the userinfo table and pending alarms, schedule a call as the
 * screens do, open MainTab on a tab, and click, type or read views by id. Clicks idle the main
 * looper so posted work has run before a test asserts.
 */
package net.sellarel.virtualcall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ad.sdk.ads.NativeAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.sellarel.virtualcall.db.DatabaseOpener;
import net.sellarel.virtualcall.model.CallRecord;
import net.sellarel.virtualcall.ui.MainTab;
import net.sellarel.virtualcall.util.CallUtils;
import net.sellarel.virtualcall.util.ClickGuard;
import net.sellarel.virtualcall.util.WakeLockHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

/** Shared set-up: Robolectric resets Android's static state between tests, not the app's. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * JUnit makes a new instance per test, so this is the application Robolectric built for the
     * current test.
     */
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetAppState() throws Exception {
        DatabaseOpener.open(app).close();
        WakeLockHelper.releaseWakeLock();
        // With failure null the ads load, as the home and call tests expect; HomeTest sets a
        // message to test the failing path.
        NativeAd.failure = null;
        waitOutClickGuard();
    }

    /** As if ClickGuard's 3 s had passed; the clock moves on, so request codes differ. */
    protected static void waitOutClickGuard() throws Exception {
        Thread.sleep(2);
        // lastClickTime is static, so it is written with a null target; renaming the field makes
        // this throw NoSuchFieldException.
        Field lastClick = ClickGuard.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    protected List<ContentValues> rows() {
        // Ordered by _id so that rows().get(0) is stable between calls.
        Cursor cursor = DatabaseOpener.open(app).rawQuery("select * from userinfo order by _id", null);
        List<ContentValues> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            ContentValues row = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, row);
            rows.add(row);
        }
        cursor.close();
        return rows;
    }

    protected List<ScheduledAlarm> alarms() {
        // Cancelled alarms leave this list, so its size shows which calls are still pending.
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /** Saves and schedules a call five minutes ahead, as the screens do. */
    protected static CallRecord schedule(Activity activity, String name, String number)
            throws InterruptedException {
        Thread.sleep(2); // request codes come from the clock's milliseconds
        CallRecord record = new CallRecord();
        record.setName(name);
        record.setNumber(number);
        // These texts are only what is stored and listed; the alarm time comes from setDate, 300
        // 000 ms ahead, so it never lies in the past.
        record.setDateText("2030年1月2日");
        record.setTimeText("9:5");
        record.setDate(new java.util.Date(System.currentTimeMillis() + 300_000));
        // The request code the record holds after this call is what CallTest and TaskListTest use
        // to find its alarm.
        CallUtils.saveAndSchedule(activity, activity, record);
        return record;
    }

    /** MainTab as the home screen opens it, on the tab that tab_id names. */
    protected static MainTab openTab(int tabId) {
        return Robolectric.buildActivity(MainTab.class, new Intent().putExtra("tab_id", tabId))
                .setup().get();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Lets work posted by the click, such as dialogs, deletions and started activities, finish
        // before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
