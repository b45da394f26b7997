/*
 * Task-tab screen: reads every userinfo row into CallRecord objects, hands that list to
 * RecordAdapter for display, and shows a banner ad and a full-screen ad. Unlike ListViewAct, it
 * closes the cursor right after copying, so the list is a snapshot that does not follow later
 * table changes; a new snapshot is taken each time onCreate runs.
 */
package net.sellarel.virtualcall.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fakecall.maker.R;

import java.util.ArrayList;

import net.sellarel.virtualcall.AdHelper;
import net.sellarel.virtualcall.adapter.RecordAdapter;
import net.sellarel.virtualcall.db.UserDbHelper;
import net.sellarel.virtualcall.model.CallRecord;

public class ListViewNewActivity extends Activity  {

    ListView listView ;
    UserDbHelper dbHelper = new UserDbHelper(this,"userinfo.db");
    private Cursor cursor = null;
    RecordAdapter adapter ; 

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        listView = (ListView) findViewById(R.id.listview);
        adapter = new RecordAdapter(ListViewNewActivity.this, loadRecords());
        listView.setAdapter(adapter);

        LinearLayout adLayout = (LinearLayout)findViewById(R.id.layBanner);
        AdHelper.showBannerAd(this, adLayout);
        AdHelper.showFullScreenAd(ListViewNewActivity.this);

    }
    /**
     * For each row it copies name, date text, time text and _id; the phone column is not copied,
     * so each record's number stays null.
     */
    private ArrayList<CallRecord> loadRecords() {
		ArrayList<CallRecord> records = new ArrayList<CallRecord>();

		System.out.println("=====displayData====");
		cursor = dbHelper.query("select * from userinfo", null);
		while (cursor.moveToNext()) {// 遍历查询到的数据
			System.out.println("==1==" + cursor);
			CallRecord record = new CallRecord();
			record.setName(cursor.getString(cursor.getColumnIndex("username")));
			record.setDateText(cursor.getString(cursor.getColumnIndex("ymd")));
			record.setTimeText(cursor.getString(cursor.getColumnIndex("hm")));
			record.setId(cursor.getString(cursor.getColumnIndex("_id")));
			records.add(record);
		}
		// The cursor can be closed here because the adapter works from the copied list, not from
		// the cursor.
		cursor.close();
		return records;
	}


}
