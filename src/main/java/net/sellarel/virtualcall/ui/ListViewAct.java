/*
 * Lists scheduled calls from the userinfo table and lets a long press delete one after a
 * confirmation dialog. To delete, it reads the row's ran_dom value and rebuilds the matching
 * broadcast PendingIntent with that value as the request code, so it can cancel the alarm. It then
 * deletes the row, and reloadList swaps in an adapter over a fresh cursor. The activity-level
 * cursor backs the list adapter, is replaced on each reload and is closed in onDestroy. Listing
 * goes through dbHelper, while the lookup and the delete use handles from DatabaseOpener.
 */
package net.sellarel.virtualcall.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.fakecall.maker.R;

import java.util.ArrayList;
import java.util.List;

import net.sellarel.virtualcall.db.DatabaseOpener;
import net.sellarel.virtualcall.db.UserDbHelper;
import net.sellarel.virtualcall.model.CallRecord;
import net.sellarel.virtualcall.receiver.AlarmReceiver;

public class ListViewAct extends Activity
   {
	protected static final String placeholder = null;
	SQLiteDatabase database = null;// 用于连接数据库
	private Cursor cursor = null;// 用于读取数据库中数据
	/**
	 * Built during field initialisation with the activity as its context and userinfo.db as the
	 * file name.
	 */
	UserDbHelper dbHelper = new UserDbHelper(this, "userinfo.db");

	/**
	 * Filled in onCreate with one entry per row; the list on screen is drawn from the cursor, not
	 * from this collection.
	 */
	private List<CallRecord> records;

	private ListView listView;

	/**
	 * The ran_dom text of the row being deleted, carried from the lookup to the alarm cancel.
	 */
	private String selectedCode;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page);

		listView = (ListView) findViewById(R.id.listView1);
		database = DatabaseOpener.open(this);

		// This cursor stays open after the loop because the adapter keeps reading rows from it.
		cursor = dbHelper.query("select * from userinfo",// 查询数据库中userinfo表中信息
				null);
		records = new ArrayList<CallRecord>();// 初始化用于保存读取到的userinfo表中数据的集合

		while (cursor.moveToNext()) {// 遍历查询到的数据
			CallRecord record = new CallRecord();
			int nameIndex = cursor.getColumnIndex("username");// 用于获取’姓名’的游标
			int phoneIndex = cursor.getColumnIndex("phone");// 用于获取’电话号码’的游标
			int ymdIndex = cursor.getColumnIndex("ymd");// 用于获取’日期’的游标
			int hmIndex = cursor.getColumnIndex("hm");// 用于获取’时间’的游标
			// CursorAdapter needs an _id column, and its value becomes the id that onItemLongClick
			// receives.
			int idIndex = cursor.getColumnIndex("_id");
			String name = cursor.getString(nameIndex);
			String phone = cursor.getString(phoneIndex);
			String ymd = cursor.getString(ymdIndex);
			String hm = cursor.getString(hmIndex);
			String id = cursor.getString(idIndex);
			record.setName(name);
			record.setNumber(phone);
			record.setDateText(ymd);
			record.setTimeText(hm);
			record.setId(id);
			records.add(record);
			// A new adapter is built for every row and the last one wins. An empty table leaves
			// the list with no adapter.
			android.support.v4.widget.SimpleCursorAdapter adapter = new android.support.v4.widget.SimpleCursorAdapter( // 初始化适配器
					ListViewAct.this, R.layout.view,
					cursor,// 设置适配器需要的数据
					new String[] { "username", "hm", "ymd" },
					new int[] { R.id.TextView02, R.id.TextView03,
							R.id.TextView04 }, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);// 设置显示各列的控件
			listView.setAdapter(adapter);// 将数据装载到ListView
		}

		// The id argument is the row's _id supplied by the cursor adapter, and it is the key for
		// both the lookup and the delete.
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, final long id) {// 绑定ListView的长按事件，并设置监听
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ListViewAct.this);
				builder.setMessage("Are you sure you want to delete it?")
						.setCancelable(false)
						// 禁止通过返回键取消对话框
						.setPositiveButton("sure",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										database = DatabaseOpener.open(ListViewAct.this);
										Cursor codeCursor = database
												.rawQuery(
														"select ran_dom FROM userinfo where _id = ? ",
														new String[] { String
																.valueOf(id) });
										// _id identifies a single row, so at most one match is
										// expected; if none matches, selectedCode keeps the value
										// it already had.
										while (codeCursor.moveToNext()) {// 遍历查询到的数据
											int codeIndex = codeCursor
													.getColumnIndex("ran_dom");
											selectedCode = codeCursor
													.getString(codeIndex);
											System.out.println(selectedCode
													+ "====2===");
											database.close();
											codeCursor.close();
										}
										// Targets the same receiver class that AlarmScheduler
										// uses. PendingIntent matching ignores extras, so the
										// string extra here does not stop cancel from finding the
										// alarm.
										Intent intent = new Intent(
												ListViewAct.this,
												AlarmReceiver.class);
										intent.putExtra("jj", selectedCode);
										// ran_dom is stored as text and must parse as an int,
										// which then serves as the request code for the match.
										int requestCode = Integer
												.parseInt(selectedCode);
										PendingIntent sender = PendingIntent
												.getBroadcast(
														ListViewAct.this, requestCode,
														intent, 0);
										AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
										alarm.cancel(sender);
										// The lookup closed its handle inside the loop, so a new
										// handle is opened for the delete.
										database = DatabaseOpener
												.open(ListViewAct.this);
										database.execSQL(
												"delete from userinfo where _id=?",
												new String[] { String
														.valueOf(id) });
										database.close();
										codeCursor.close();
										System.out.println(codeCursor + "====1===");
										// Rebuilds the list now that the row is gone.
										reloadList();
									}
								}).setNegativeButton("cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {

									}
								});

						AlertDialog dialog = builder.create();
						dialog.show();


				// Returning false reports the long press to the list view as unhandled.
				return false;
			}
		});
	}


	public void reloadList() {
		// The new adapter below replaces the one on the old cursor.
		cursor.close();
		cursor = dbHelper.query("select * from userinfo",// 刷新数据
				null);

		android.support.v4.widget.SimpleCursorAdapter adapter = new android.support.v4.widget.SimpleCursorAdapter( // 初始化适配器
				ListViewAct.this, R.layout.view, cursor,// 设置适配器需要的数据
				new String[] { "username", "hm", "ymd" }, new int[] {
						R.id.TextView02, R.id.TextView03, R.id.TextView04 }, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);// 设置显示各列的控件
		listView.setAdapter(adapter);// 将数据装载到ListView
		dbHelper.close();
	}

	@Override
	protected void onDestroy() {
		// Closes whichever cursor is current: the one from onCreate or the one from the latest
		// reload.
		cursor.close();
		super.onDestroy();
	}

}
