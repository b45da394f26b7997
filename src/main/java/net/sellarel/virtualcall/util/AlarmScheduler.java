/*
 * Sets and cancels the RTC_WAKEUP alarm that fires AlarmReceiver for a scheduled call, keyed by
 * the call's request code.
 */
package net.sellarel.virtualcall.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import net.sellarel.virtualcall.model.CallRecord;
import net.sellarel.virtualcall.receiver.AlarmReceiver;

public class AlarmScheduler {
	public void scheduleAlarm(Context c, Activity a, CallRecord record) {
		Intent intent = new Intent(a, AlarmReceiver.class);
		// AlarmReceiver treats 321 as "release" and passes any other value on to the call screen,
		// which shows the record with this request code.
		intent.putExtra("jj", record.getRequestCode());
		// The request code tells apart PendingIntents for the same receiver, so each code gets its
		// own alarm; scheduling again with an equal code replaces the earlier alarm.
		PendingIntent sender = PendingIntent.getBroadcast(a,
				record.getRequestCode(), intent, 0);
		AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		// Fires at the record's Date in wall-clock time and wakes the device if it is asleep.
		am.set(AlarmManager.RTC_WAKEUP, record.getDate().getTime(), sender);
	}

	public void cancelAlarm(Context c, String requestCode) {
		Intent intent = new Intent(c, AlarmReceiver.class);
		// Extras take no part in PendingIntent matching, so this finds the alarm set with the same
		// request code even though its extra differs.
		intent.putExtra("jj", 321);
		PendingIntent sender = PendingIntent.getBroadcast(c,
				Integer.parseInt(requestCode), intent, 0);

		AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}

}
