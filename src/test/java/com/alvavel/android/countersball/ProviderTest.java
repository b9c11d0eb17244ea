/*
 * Exercises the Provider content provider through the application's ContentResolver under
 * Robolectric, relying on the four seeded character rows each test starts with. The tests cover
 * insertion, lookup, update and deletion by both the collection URI and a row URI. They also check
 * that inserts without an id or with a repeated id are rejected, and that MIME types are returned
 * while an unknown path is refused.
 */
package com.alvavel.android.countersball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * Row URI for id "7". It matches a row only after a test inserts a character whose
     * CHARACTER_ID is "7", so the tests address rows by that id column.
     */
    private final Uri rowUri = Uri.withAppendedPath(Provider.CONTENT_URI, "7");

    /**
     * Builds the values for one character. A null id leaves CHARACTER_ID out entirely, which
     * serves both an update that keeps the row's id and an insert the provider must reject. The
     * image URL is derived from the name, so "Seven" gives a path ending in Seven.png.
     */
    private ContentValues character(String id, String name) {
        ContentValues values = new ContentValues();
        if (id != null) {
            values.put(Provider.CHARACTER_ID, id);
        }
        values.put(Provider.CHARACTER_NAME, name);
        values.put(Provider.CHARACTER_URL, "http://127.0.0.1/" + name + ".png");
        return values;
    }

    /**
     * Counts the rows a query on the URI returns, closing the cursor even if getCount throws.
     */
    private int count(Uri uri) {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    @Test
    public void seedsFourCharactersAndServesRowsByUri() {
        assertEquals(4, count(Provider.CONTENT_URI));
        Uri inserted = resolver.insert(Provider.CONTENT_URI, character("7", "Seven"));
        assertEquals(5, count(Provider.CONTENT_URI));

        Cursor cursor = resolver.query(inserted, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Seven", cursor.getString(cursor.getColumnIndex(Provider.CHARACTER_NAME)));
        assertEquals(1, cursor.getCount());
        cursor.close();

        // The update values carry no id, so only the name and URL of row 7 change. The later query
        // by name then finds exactly that one row.
        assertEquals(1, resolver.update(rowUri, character(null, "Renamed"), null, null));
        cursor = resolver.query(Provider.CONTENT_URI, null, Provider.CHARACTER_NAME + " = ?", new String[] { "Renamed" }, null);
        assertEquals(1, cursor.getCount());
        cursor.close();

        assertEquals(1, resolver.delete(rowUri, null, null));
        assertEquals(0, count(rowUri));
        // Deleting on the collection URI with no selection removes every remaining row: the four
        // seeded ones, since row 7 is already gone.
        assertEquals(4, resolver.delete(Provider.CONTENT_URI, null, null));
        assertEquals(0, count(Provider.CONTENT_URI));
    }

    @Test
    public void insertNeedsANewId() {
        // Without CHARACTER_ID the provider's insert fails with SQLException rather than assigning
        // an id itself.
        assertThrows(SQLException.class, () -> resolver.insert(Provider.CONTENT_URI, character(null, "NoId")));
        resolver.insert(Provider.CONTENT_URI, character("7", "Seven"));
        assertThrows(SQLException.class, () -> resolver.insert(Provider.CONTENT_URI, character("7", "Again")));
        // Five rows: the four seeded plus the one successful insert, since neither failed insert
        // added anything.
        assertEquals(5, count(Provider.CONTENT_URI));
    }

    @Test
    public void typesAndUnknownUris() {
        assertEquals(Provider.CONTENT_TYPE, resolver.getType(Provider.CONTENT_URI));
        assertEquals(Provider.CONTENT_ITEM_TYPE, resolver.getType(rowUri));
        Uri unknown = Uri.parse("content://" + Provider.AUTHORITY + "/players");
        // "players" is not a path the provider matches, so both query and getType throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.getType(unknown));
    }
}
