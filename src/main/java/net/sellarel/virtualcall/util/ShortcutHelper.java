/*
 * Asks the launcher to remove the previously installed shortcut by broadcasting an uninstall
 * request that carries the same name and target intent the install used.
 */
package net.sellarel.virtualcall.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import net.sellarel.virtualcall.ui.Shotcut;

public class ShortcutHelper {
	/**
	 * Removes the shortcut sent before: its name is the one saved in the "userinfo" preferences,
	 * its intent the same one that opens Shotcut.
	 */
	public void removeShortcut(Context c, Activity a) {
		String name = c.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("name", "");
		Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		// QuickStartTest compares this intent by toString with the installed one, so both must
		// keep the same action and component.
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(a, Shotcut.class)));
		a.sendBroadcast(shortcut);
	}
}
