/*
 * Serves one SQLite table of characters, each with a text _id, a name and an image url, through a
 * ContentProvider. The table is created and seeded with four rows when the database is first
 * opened. Requests are routed by sUriMatcher: the table path addresses all rows, and the table
 * path plus a numeric segment addresses one row by _id. query, update, delete and getType accept
 * only those two shapes, while insert accepts any URI. Updates and deletes notify observers of the
 * request URI, and an insert notifies the new row's URI.
 */
package com.alvavel.android.countersball;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

import org.andengine.util.debug.Debug;

public class Provider extends ContentProvider {

	/**
	 * Raising VERSION makes onUpgrade drop the table and rebuild it with only the seeded rows,
	 * losing every row inserted since.
	 */
	public static class Database {
		public static final int VERSION = 1;

		public static final String NAME = "countersball";
		public static final String TABLE = "characters";

		/**
		 * Sorts newest-first by _id. Because _id is a TEXT column, the order is by string
		 * comparison.
		 */
		public static final String DEFAULT_SORT_ORDER = CHARACTER_ID + " DESC";
	}

	/**
	 * Maps each column a caller may request to itself; the query builder rejects any requested
	 * column outside this map.
	 */
	private static HashMap<String, String> sProjectionMap;

	/**
	 * These are the codes that sUriMatcher returns for the whole-table and single-row URI shapes.
	 */
	private static final int ALL_ROWS = 1;
	private static final int SINGLE_ROW = 2;

	private static final UriMatcher sUriMatcher;

	private class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, Database.NAME, null, Database.VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The seed inserts below give values without column names, so they depend on the
			// column order id, name, url defined here.
			db.execSQL("CREATE TABLE " + Database.TABLE + " (" + CHARACTER_ID
					+ " TEXT PRIMARY KEY," + CHARACTER_NAME + " TEXT,"
					+ CHARACTER_URL + " TEXT" + ");");
			db.execSQL("INSERT INTO " + Database.TABLE
					+ " VALUES ('ahdzfm1vYmFwcHNvZnQtaW5hcHBzdG9yZXIUCxIHUHJvZHVjdBiAgICA3uqJCQw','Fanta',"
					+ "'http://lh3.googleusercontent.com/ibRw4mNXe0Pu7vzTlXsgmVNEZKKX-"
					+ "Ig67Rmyr-RWn9N7YySgIB4GXBJ5S080ihDzDOUo3JBGogcVciLDb9uUA9uzF5iAvpdUgHat')");
			db.execSQL("INSERT INTO " + Database.TABLE
					+ " VALUES ('ahdzfm1vYmFwcHNvZnQtaW5hcHBzdG9yZXIUCxIHUHJvZHVjdBiAgICAmdLFCAw','Coca Cola',"
					+ "'http://lh3.googleusercontent.com/O0BlPtawjIQrWCvXcNRDjw7t"
					+ "S7NEiM0fBrgmni3jwCfX6PGf6DXzzRTwMeCrqMJ0EwRZyZ3Uajip4"
					+ "H5W9qXCjxbIjPl3ESGkzHq9fQ')");
			db.execSQL("INSERT INTO " + Database.TABLE
					+ " VALUES ('ahdzfm1vYmFwcHNvZnQtaW5hcHBzdG9yZXIUCxIHUHJvZHVjdBiAgICA7duLCQw','Pepsi',"
					+ "'http://lh3.googleusercontent.com/vavb2lvZIDvF8PJp_RNHCZ6Wl"
					+ "UjthzoDHKgCc6jrBsxAxUudEoY1c0iXNDrEngdF9ZPClgU2BxZwzhW"
					+ "YGx5Y0iwZh9Pi-PxlE3io')");
			db.execSQL("INSERT INTO "
					+ Database.TABLE
					+ " VALUES ('ahdzfm1vYmFwcHNvZnQtaW5hcHBzdG9yZXIUCxIHUHJvZHVjdBiAgICA3oyQCQw','Sprite',"
					+ "'http://lh3.googleusercontent.com/RBuMsIv3gKuTzPm1uqfiX"
					+ "RJvnL1Le2XfTGccqvLM2Zo9NBRCvY1H1ulJ9uhtHG5UNhUTl6"
					+ "NGedSkAAnzTjO45gyruleWKKlaFRNjbA')");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Debug.w only logs the version change; the drop and rebuild below run on every
			// upgrade.
			Debug.w("Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");

			db.execSQL("DROP TABLE IF EXISTS " + Database.TABLE);
			onCreate(db);
		}
	}

	/**
	 * This only builds the helper. The database is opened, and created or upgraded, on the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public boolean onCreate() {
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	// ===========================================================
	// Fields
	// ===========================================================

	private DatabaseHelper mOpenHelper;

	public static final String AUTHORITY = "com.alvavel.android.countersball.provider";
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.alvavel.countersball.characters";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.alvavel.countersball.characters";
	/**
	 * The whole-table URI, built from AUTHORITY and the table name; single-row URIs extend it with
	 * an id segment.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + Database.TABLE);
	public static final String CHARACTER_ID = "_id";
	public static final String CHARACTER_NAME = "name";
	public static final String CHARACTER_URL = "url";

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		switch (sUriMatcher.match(uri)) {
		case ALL_ROWS:
			qb.setTables(Database.TABLE);
			qb.setProjectionMap(sProjectionMap);
			break;

		case SINGLE_ROW:
			qb.setTables(Database.TABLE);
			qb.setProjectionMap(sProjectionMap);
			// For a path such as characters/7, getPathSegments returns ["characters", "7"], so
			// index 1 is the id compared against _id.
			qb.appendWhere(CHARACTER_ID + "=" + uri.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		String orderBy;
		// A null or empty sortOrder falls back to the newest-first default.
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = Database.DEFAULT_SORT_ORDER;
		} else {
			orderBy = sortOrder;
		}

		SQLiteDatabase db = mOpenHelper.getReadableDatabase();

		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, orderBy);

		// Registering the request URI lets the cursor be told about changes announced through
		// notifyChange on that URI.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	/**
	 * 
	 * This method is used to enter a new character into the DB.
	 * 
	 * @param uri
	 *            takes the DB uri
	 * @param initialValues
	 *            key-value map
	 * @return uri
	 */
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {

		// An insert without _id is refused before the database is opened. A null initialValues
		// fails here with a NullPointerException.
		if (!initialValues.containsKey(CHARACTER_ID)) {
			throw new SQLException(
					"Failed to insert row because the roster CHARACTER_ID is needed "
							+ uri);
		}

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		// SQLiteDatabase.insert returns -1 on failure, for example a duplicate _id, since _id is
		// the primary key. That case ends in the SQLException below.
		long rowId = db.insert(Database.TABLE, CHARACTER_ID, initialValues);

		if (rowId > 0) {
			// The returned URI ends with the caller's _id value, not with SQLite's internal row
			// id.
			Uri insertedCharacterUri = Uri.withAppendedPath(CONTENT_URI,
					initialValues.getAsString(CHARACTER_ID));
			getContext().getContentResolver().notifyChange(insertedCharacterUri,
					null);
			return insertedCharacterUri;
		}

		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch (sUriMatcher.match(uri)) {

		case ALL_ROWS:
			count = db.update(Database.TABLE, values, selection, selectionArgs);
			break;

		case SINGLE_ROW:
			String rowId = uri.getPathSegments().get(1);
			// The path id and the caller's selection are joined with AND. The selection is wrapped
			// in parentheses so that its own OR terms stay inside the id condition.
			count = db.update(Database.TABLE, values, CHARACTER_ID + "="
					+ rowId
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : ""), selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers are notified even when no row changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch (sUriMatcher.match(uri)) {
		case ALL_ROWS:
			count = db.delete(Database.TABLE, selection, selectionArgs);
			break;

		case SINGLE_ROW:
			String rowId = uri.getPathSegments().get(1);
			// Builds the same id-plus-selection condition as update.
			count = db.delete(Database.TABLE, CHARACTER_ID
					+ "="
					+ rowId
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : ""), selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		String rv;

		// The two MIME types follow the Android directory and item cursor conventions; any other
		// URI throws.
		switch (sUriMatcher.match(uri)) {
		case ALL_ROWS:
			rv = CONTENT_TYPE;
			break;

		case SINGLE_ROW:
			rv = CONTENT_ITEM_TYPE;
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return rv;
	}

	private boolean isNewRecord(String key) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		String Query = "Select * from " + Database.TABLE + " where "
				+ CHARACTER_ID + " = ?";
		Cursor cursor = db.rawQuery(Query, new String[] { key });
		if (cursor.getCount() <= 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	static {
		// Runs at class load, so the matcher and projection map are ready before any request. "#"
		// matches exactly one numeric path segment.
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(AUTHORITY, Database.TABLE, ALL_ROWS);
		sUriMatcher.addURI(AUTHORITY, Database.TABLE + "/#", SINGLE_ROW);

		sProjectionMap = new HashMap<String, String>();
		sProjectionMap.put(CHARACTER_ID, CHARACTER_ID);
		sProjectionMap.put(CHARACTER_NAME, CHARACTER_NAME);
		sProjectionMap.put(CHARACTER_URL, CHARACTER_URL);
	}
}
