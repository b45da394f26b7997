/*
 * Keeps one process-wide wake lock shared by the alarm receiver and the call screen.
 * acquireWakeLock does nothing while the lock is held, and releaseWakeLock clears it so it can be
 * taken again.
 */
package net.sellarel.virtualcall.util;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

public class WakeLockHelper {

	private static PowerManager.WakeLock wakeLock;

	// 获取唤醒锁，已持有时不重复获取
	public static void acquireWakeLock(final Context context) {
		Log.d("alex", "Acquiring cpu wake lock");
		if (wakeLock != null)
			return;

		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "alex");
		wakeLock.acquire();
	}

	public static void releaseWakeLock() {

		Log.d("alex", "Releasing cpu wake lock");
		if (wakeLock != null) {
			wakeLock.release();
			// Clearing the field lets the next acquireWakeLock create a new lock.
			wakeLock = null;
		}
	}

}
