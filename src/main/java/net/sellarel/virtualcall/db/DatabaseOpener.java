/*
 * Shares one writable userinfo.db connection and reopens it through UserDbHelper only when none
 * exists or the last one was closed.
 */
package net.sellarel.virtualcall.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseOpener {
	private static SQLiteDatabase database;

	public static SQLiteDatabase open(Context context){



		if (database == null || !database.isOpen()) {
			database = new UserDbHelper(context, "userinfo.db").getWritableDatabase();

		}

		return database;
	}
}
