/*
 * Creates the userinfo table on first open. When DATABASE_VERSION is above the stored version, it
 * drops and recreates the table, which discards every stored row. query runs raw SQL against the
 * writable database.
 */
package net.sellarel.virtualcall.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class UserDbHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes onUpgrade run on the next open, which wipes the table.
	 */
	public static int DATABASE_VERSION=9;

	public UserDbHelper(Context context, String name,
						SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		Log.i("DBHelper", "--DBHelper----");

	}

	public UserDbHelper(Context context, String name) {
		this(context,name,null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("DBHelper", "---onCreate----");
		String sql = "create table userinfo(_id integer primary key autoincrement,"
				+ "username varchar,"
				+ "phone varchar(20),"
				+ "ymd varchar(20),"
				+ "hm varchar,"
				+"ran_dom varchar"
				+ ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("DBHelper", "---onUpgrade----");
		String sql="drop table userinfo";
		db.execSQL(sql);
		onCreate(db);
	}
	public Cursor query(String sql,String[] args){
		SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
		Log.d("DBHelper", "Query SQL "+sql+" being excuted....");
		// The caller owns the returned cursor and has to close it.
		return sqLiteDatabase.rawQuery(sql, args);
	}


}
