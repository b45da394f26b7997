/*
 * Reads and writes call records in the userinfo table through the shared connection from
 * DatabaseOpener. insertRecord stores one record, queryRandomCode reads a row's ran_dom value by
 * id, and deleteRecord removes a row by id.
 */
package net.sellarel.virtualcall.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.sellarel.virtualcall.model.CallRecord;
import net.sellarel.virtualcall.db.DatabaseOpener;

public class CallStorage {
	public boolean insertRecord(Context context, CallRecord record) {
		SQLiteDatabase sqLiteDatabase = DatabaseOpener.open(context);
		// 得到数据库
		ContentValues values = new ContentValues();
		values.put("username", record.getName ());
		values.put("phone", record.getNumber());
		values.put("hm", record.getDateText());
		values.put("ymd", record.getTimeText());
		values.put("ran_dom",record.getRequestCode ());


		// insert returns the new row id, or -1 on failure, so the result is true only when a row
		// was written.
		long result = sqLiteDatabase.insert("userinfo", null, values);
		return result != -1;

	}

	public String queryRandomCode(Context context, String id){
		SQLiteDatabase sqLiteDatabase = DatabaseOpener.open(context);
		Cursor c = sqLiteDatabase.rawQuery("select ran_dom FROM userinfo where _id = ? ", new String[]{id});
		// 遍历
		String code = null;
		while (c.moveToNext()) {


			code = c.getString(c.getColumnIndex("ran_dom"));
			System.out.println(code+"====2===");
			sqLiteDatabase.close();
			c.close();

		}
		// Also closes the cursor when no row matched.
		c.close();
		// Returns null when no row has this id; _id is the primary key, so at most one row can
		// match.
		return code;

	}

	public void deleteRecord(Context context, String id){
		SQLiteDatabase sqLiteDatabase = DatabaseOpener.open(context);
		sqLiteDatabase.execSQL("delete from userinfo where _id=?",new String[]{id});
		System.out.println("3"+id);
		sqLiteDatabase.close();
	}


}
