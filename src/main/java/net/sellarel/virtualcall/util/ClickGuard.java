package net.sellarel.virtualcall.util;

public class ClickGuard {
	private static long lastClickTime;

	public static boolean isDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A click within 3000 ms of the last accepted one is rejected and does not restart the
		// window.
		if (0 < timeD && timeD < 3000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

}
