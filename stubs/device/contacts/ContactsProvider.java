// Stand-in for the device's contacts provider (authority "contacts"): it keeps the phone rows
// inserted into it and answers every query with all of them. The start and the tests register it
// with Robolectric; the app does not declare it.
package device.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Contacts;

import java.util.ArrayList;
import java.util.List;

public class ContactsProvider extends ContentProvider {

    private static final String[] COLUMNS = {Contacts.Phones._ID, Contacts.Phones.DISPLAY_NAME,
            Contacts.Phones.NUMBER};

    private final List<Object[]> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Projection, selection, its arguments and sort order are ignored here, so every stored
        // row returns in fixed columns, unlike Android's provider, which filters and projects
        // them.
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = rows.size() + 1;
        rows.add(new Object[]{id, values.getAsString(Contacts.Phones.DISPLAY_NAME),
                values.getAsString(Contacts.Phones.NUMBER)});
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
