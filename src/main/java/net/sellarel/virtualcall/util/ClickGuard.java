/*
 * Rejects any click that comes less than 3 seconds after the last accepted one, across all
 * callers.
 */
package net.sellarel.virtualcall.util;

public class ClickGuard {
	private static long lastClickTime;

	public static boolean isDoubleClick() {
		long time = System.currentTimeMillis();
		long sinceLastClick = time - lastClickTime;
		if (0 < sinceLastClick && sinceLastClick < 3000) {
			return true;
		}
		// Only accepted clicks restart the window.
		lastClickTime = time;
		return false;
	}

}
