/*
 * Handles alarm broadcasts: depending on the integer extra "jj", it either releases the shared
 * wake lock or wakes the device and opens the call screen.
 */
package net.sellarel.virtualcall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.sellarel.virtualcall.ui.showactivity;
import net.sellarel.virtualcall.util.WakeLockHelper;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The value 321 means release, and any other value is passed on to showactivity. The
		// intent must carry extras, because getInt is called on getExtras() directly.
		int code=intent.getExtras().getInt("jj");
		if (code==321) {
			System.out.println("======RELIASE======");
			WakeLockHelper.releaseWakeLock();

		} else {

			// The lock is taken before the activity starts so the CPU stays awake while it
			// launches; NEW_TASK is required to start an activity from a receiver's context.
			WakeLockHelper.acquireWakeLock(context);
			Intent callIntent = new Intent(context,showactivity.class);
			callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			callIntent.putExtra("jj",intent.getIntExtra("jj",-1));
			context.startActivity(callIntent);
			System.out.println("==========acquireCpuWakeLock==========");
		}
	}


}
