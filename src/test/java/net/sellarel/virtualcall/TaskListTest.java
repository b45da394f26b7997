/*
 * Checks both task lists built from the userinfo table: the swipe-to-delete list on MainTab's
 * third tab, and the older ListViewAct with confirm-after-long-press. Each test schedules Alice
 * then Bob and deletes Alice. It then expects the list, the table and the pending alarms to hold
 * only Bob's, with his alarm found by request code.
 */
package net.sellarel.virtualcall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fakecall.maker.R;

import net.sellarel.virtualcall.model.CallRecord;
import net.sellarel.virtualcall.ui.ListViewAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class TaskListTest extends AppTest {

    /**
     * Searches one row's views, unlike AppTest.text, which searches the whole activity.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void swipeShowsTheRowsDeleteAndDeleteRemovesRowRecordAndAlarm() throws Exception {
        Activity home = AppStart.launch();
        schedule(home, "Alice", "5550101");
        CallRecord bob = schedule(home, "Bob", "5550202");
        Activity tasks = openTab(2).getLocalActivityManager().getCurrentActivity();
        ListView list = tasks.findViewById(R.id.listview);
        // setup made the screen visible, so both rows are laid out; Alice was saved first and is
        // row 0.
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Alice", text(row, R.id.name_newlistview));
        assertEquals("2030年1月2日", text(row, R.id.date_newlistview));
        assertEquals("9:5", text(row, R.id.time_newlistview));

        View delete = row.findViewById(R.id.delete_mission);
        assertEquals(View.GONE, delete.getVisibility());
        long now = SystemClock.uptimeMillis();
        // An 80 px drag, from x 10 to 90 at the same y, is expected to count as a swipe and reveal
        // the row's delete button.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 90, 5, 0));
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Lets the deletion and the list refresh run before asserting.
        ShadowLooper.idleMainLooper();

        assertEquals(1, list.getChildCount());
        assertEquals("Bob", text(list.getChildAt(0), R.id.name_newlistview));
        assertEquals(1, rows().size());
        assertEquals("Bob", rows().get(0).getAsString("username"));
        assertEquals(1, alarms().size());
        assertEquals(bob.getRequestCode(), shadowOf(alarms().get(0).operation).getRequestCode());
    }

    @Test
    public void olderListDeletesAfterALongPressAndReloads() throws Exception {
        Activity home = AppStart.launch();
        schedule(home, "Alice", "5550101");
        CallRecord bob = schedule(home, "Bob", "5550202");
        ListViewAct older = Robolectric.buildActivity(ListViewAct.class).setup().get();
        ListView list = older.findViewById(R.id.listView1);
        assertEquals(2, list.getCount());
        assertEquals("Alice", text(list.getChildAt(0), R.id.TextView02));

        // The listener is called directly with row 0 and its id instead of simulating a long
        // press.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0,
                list.getItemIdAtPosition(0));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms; the list then reloads from the table, so its count drops
        // to 1.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, list.getCount());
        assertEquals("Bob", rows().get(0).getAsString("username"));
        assertEquals(1, rows().size());
        assertEquals(bob.getRequestCode(), shadowOf(alarms().get(0).operation).getRequestCode());
        assertEquals(1, alarms().size());
    }
}
