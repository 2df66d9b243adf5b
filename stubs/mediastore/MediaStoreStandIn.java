/*
 * Stand-in for the device's media provider (authority "media"), which Robolectric doesn't have:
 * the MediaStore image table (content://media/external/images/media) and its thumbnail table
 * (.../images/thumbnails) in an in-memory SQLite database. Rows come from insert(); a query's
 * selection is wrapped in parentheses as the platform provider does. Register it under
 * Robolectric with Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY).
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class MediaStoreStandIn extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
				+ " title TEXT, _size INTEGER, bucket_id TEXT, bucket_display_name TEXT, date_modified INTEGER)");
		db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, image_id INTEGER, _data TEXT)");
		return true;
	}

	/** "media" or "thumbnails", the last path segment of the image tables' uris. */
	private static String table(Uri uri) {
		// An item uri like .../images/media/5 maps to the whole table, its id unread; the platform
		// provider limits the call to that row.
		return uri.getPathSegments().get(2);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(table(uri));
		return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Null here; the platform gives image uris a MIME type.
		return null;
	}
}
