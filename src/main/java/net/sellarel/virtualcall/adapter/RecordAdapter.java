/*
 * List adapter over an in-memory list of call records, where each row shows a name, two text
 * fields and a hidden delete button. A touch listener records where a press starts and ends and
 * reveals the delete button after a horizontal swipe. lastShown is shared by all rows, so at most
 * one button stays revealed. Clicking delete removes the record from the list, refreshes the rows
 * and passes the id to CallUtils.cancelAndDelete.
 */
package net.sellarel.virtualcall.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fakecall.maker.R;

import java.util.ArrayList;
import java.util.List;

import net.sellarel.virtualcall.model.CallRecord;
import net.sellarel.virtualcall.util.CallUtils;

public class RecordAdapter extends BaseAdapter {
	private List<CallRecord> records = new ArrayList<CallRecord>();
	private Context context;
	private Button lastShown;
	private float downX;
	private float upX;
	SQLiteDatabase database = null;

	/**
	 * The list is stored as given, not copied, so the delete button's removals also change the
	 * caller's list.
	 */
	public RecordAdapter(Context context, ArrayList<CallRecord> records) {
		this.records = records;
		this.context = context;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	class ViewHolder {
		Button deleteButton;
		View itemView;

		public ViewHolder(View convertView) {
			this.itemView = convertView;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is only stored in the holder, and the row is inflated fresh on each call;
		// the holder's real job is to carry the delete button to the touch listener through the
		// view's tag.
		ViewHolder holder = new ViewHolder(convertView);
		View view = LayoutInflater.from(context).inflate(R.layout.item, null);
		holder.deleteButton= (Button) view.findViewById(R.id.delete_mission);
		((TextView) view.findViewById(R.id.name_newlistview)).setText(records.get(position).getName ().toString());
		((TextView) view.findViewById(R.id.date_newlistview)).setText(records.get(position).getTimeText().toString());
		((TextView) view.findViewById(R.id.time_newlistview)).setText(records.get(position).getDateText().toString());
		view.setTag(holder);

		// A horizontal swipe of more than 20px reveals the row's delete button
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ViewHolder viewHolder = (ViewHolder) (v.getTag());
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.setBackgroundResource(R.drawable.mm_listitem_pressed);
						downX = event.getX();
						// A new press on any row hides whichever delete button was revealed last.
						if (lastShown != null) {
							lastShown.setVisibility(View.GONE);
						}
						break;
					case MotionEvent.ACTION_UP:
						v.setBackgroundResource(R.drawable.mm_listitem_simple);
						upX = event.getX();
						// Example: a press down at x=100 and up at x=125 gives 25, which is more
						// than 20, so the button shows; up at x=115 gives 15, so nothing changes.
						// Math.abs makes the swipe direction irrelevant.
						if (viewHolder.deleteButton != null && Math.abs(upX
								- downX) > 20) {
							viewHolder.deleteButton.setVisibility(View.VISIBLE);
							lastShown = viewHolder.deleteButton;
						}
						break;
					case MotionEvent.ACTION_MOVE:

						v.setBackgroundResource(R.drawable.mm_listitem_pressed);

						break;
					default:
						v.setBackgroundResource(R.drawable.mm_listitem_simple);
						break;
				}
				// Returning true consumes every event, so the row keeps receiving MOVE and UP
				// after DOWN.
				return true;
			}
		});

		// The button's tag holds the record id, so the click deletes by id and not by the position
		// captured when the row was built.
		holder.deleteButton.setTag(records.get(position).getId());
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (lastShown != null) {
							lastShown.setVisibility(View.GONE);
						}
						String id = v.getTag().toString();
						for (int i = 0; i < records.size(); i++) {
							if (records.get(i).getId().equals(id)) {
								records.remove(i);
							}
						}
						notifyDataSetChanged();
                        CallUtils.cancelAndDelete(context, id);
					}
				});

		return view;
	}



}
