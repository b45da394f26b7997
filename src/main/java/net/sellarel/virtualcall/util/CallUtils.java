/*
 * Static entry points that join record checks, alarm scheduling and storage. validateRecord
 * requires a non-empty name and number, and reports the first missing one in a short centred
 * toast. saveAndSchedule sets the alarm and then inserts the row. cancelAndDelete looks up the
 * stored code for an id, cancels the alarm with it and deletes the row.
 */
package net.sellarel.virtualcall.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import net.sellarel.virtualcall.dao.CallStorage;
import net.sellarel.virtualcall.model.CallRecord;

public class CallUtils {
	public static boolean validateRecord(Context c, CallRecord record) {

		// The name is checked first, so when both fields are empty only the name toast appears.
		if (record.getName() == null || "".equals(record.getName())) {
			showToast(c, "Name cannot be empty");
			return false;
		} else if (record.getNumber() == null || "".equals(record.getNumber())) {
			showToast(c, "Telephone can't be empty");
			return false;
		}
		return true;
	}

	private static void showToast(Context c, String msg) {
		Toast toast = Toast.makeText(c, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void saveAndSchedule(Context c, Activity a,CallRecord record) {
		AlarmScheduler alarm = new AlarmScheduler();
		CallStorage storage = new CallStorage();
		// Any exception from either step is printed and not rethrown, and a step that already
		// succeeded is not undone.
		try {
			alarm.scheduleAlarm(c, a, record);
			storage.insertRecord(c, record);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void cancelAndDelete(Context c,String id) {
		AlarmScheduler alarm = new AlarmScheduler();
		CallStorage storage = new CallStorage();
		String code;
		// If the code lookup fails, or cancelAlarm fails to parse the code, neither the cancel nor
		// the delete runs.
		try {
			code = storage.queryRandomCode(c, id);
			alarm.cancelAlarm(c,code);
			storage.deleteRecord(c, id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
