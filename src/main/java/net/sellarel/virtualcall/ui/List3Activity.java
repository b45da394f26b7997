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

	      // Old Contacts.Phones provider; each row is one phone number with its display name.
	      cursor = getContentResolver().query(Contacts.Phones.CONTENT_URI, null, null, null, null);
	      // Filled in cursor order, so a clicked list position maps to the same row the adapter
	      // shows.
	      list5 = new ArrayList<ContactItem>();
	      while (cursor.moveToNext()) {
	    	  ContactItem item = new ContactItem();
	    	  String name = cursor.getString(cursor.getColumnIndex(Contacts.Phones.DISPLAY_NAME));
	    	  String phone = cursor.getString(cursor.getColumnIndex(Contacts.Phones.NUMBER));
	    	  item.name = name;
	    	  item.number = phone;
	    	  list5.add(item);


	      }

	      startManagingCursor(cursor);
	      ListAdapter adapter = new SimpleCursorAdapter(this, 
	    	      android.R.layout.simple_list_item_2, 
	    	      cursor, 
	    	      new String[] {Contacts.Phones.DISPLAY_NAME, 
	    	                    Contacts.Phones.NUMBER},
	    	      new int[] {android.R.id.text1, 
	    	                 android.R.id.text2});
	    	 setListAdapter(adapter);

	  // Default result with an empty intent. Going back without picking makes MainTab clear both
	  // fields.
	  setResult(RESULT_OK, new Intent());
	    }

	  protected void onListItemClick(ListView parent, View v, int position, long id) {  
		    super.onListItemClick(parent, v, position, id);   
		    ContactItem item = list5.get(position);
		    String name=item.name;
		    String number=item.number;
		    // A duration of 1 equals Toast.LENGTH_LONG.
		    Toast.makeText(this, "Success", 1).show();
				Intent intentt = new Intent();
	            intentt.putExtra("name",name);
	            intentt.putExtra("number",number);
	            setResult(RESULT_OK,intentt);
				finish();

		}  
	  private List<ContactItem> list5;

	class ContactItem
	  {
	   public String name;
	   public String number;
	 }
}
