/*
 * Contact picker: lists every phone entry from the legacy contacts provider as name and number,
 * and returns the tapped entry's name and number to the caller as extras. One cursor feeds both an
 * in-memory list, used to find a tapped row by its position, and the adapter that draws the rows.
 */
package net.sellarel.virtualcall.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Contacts;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class List3Activity  extends ListActivity  {
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	      Cursor cursor;

	      // Queries with no selection and no sort order, so rows come in the provider's own order.
	      cursor = getContentResolver().query(Contacts.Phones.CONTENT_URI, null, null, null, null);
	      // Built in cursor order, so list position n matches adapter row n; onListItemClick
	      // relies on this.
	      contacts = new ArrayList<ContactItem>();
	      while (cursor.moveToNext()) {
	    	  ContactItem item = new ContactItem();
	    	  String name = cursor.getString(cursor.getColumnIndex(Contacts.Phones.DISPLAY_NAME));
	    	  String phone = cursor.getString(cursor.getColumnIndex(Contacts.Phones.NUMBER));
	    	  item.name = name;
	    	  item.number = phone;
	    	  contacts.add(item);


	      }

	      // The activity now manages the cursor's lifecycle. The loop above has moved it past the
	      // end, but the adapter moves it to each row's position as it draws.
	      startManagingCursor(cursor);
	      ListAdapter adapter = new SimpleCursorAdapter(this, 
	    	      android.R.layout.simple_list_item_2, 
	    	      cursor, 
	    	      new String[] {Contacts.Phones.DISPLAY_NAME, 
	    	                    Contacts.Phones.NUMBER},
	    	      new int[] {android.R.id.text1, 
	    	                 android.R.id.text2});
	    	 setListAdapter(adapter);

	  // The default result is RESULT_OK with an extras-free intent, so leaving with Back still
	  // reports OK, and MainTab then clears its name and number fields.
	  setResult(RESULT_OK, new Intent());
	    }

	  protected void onListItemClick(ListView parent, View v, int position, long id) {  
		    super.onListItemClick(parent, v, position, id);   
		    ContactItem item = contacts.get(position);
		    String name=item.name;
		    String number=item.number;
		    Toast.makeText(this, "Success", Toast.LENGTH_LONG).show();
				Intent result = new Intent();
	            result.putExtra("name",name);
	            result.putExtra("number",number);
	            setResult(RESULT_OK,result);
				finish();

		}  
	  private List<ContactItem> contacts;

	class ContactItem
	  {
	   public String name;
	   public String number;
	 }
}
