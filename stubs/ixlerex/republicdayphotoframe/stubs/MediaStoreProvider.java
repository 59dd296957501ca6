// Stand-in for the device's media store (Robolectric has none): a ContentProvider for authority
// "media" answering content://media/external/images/media[/<id>] from the image files (jpg, jpeg,
// png, any case) found recursively under external storage. Every query scans afresh into an in-memory
// SQLite table and runs the caller's projection, selection, arguments and order there. delete removes
// the matching files, as the real store does, and returns how many went. Not in the manifest; register
// it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package ixlerex.republicdayphotoframe.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
    private static final int IMAGES = 1;
    private static final int IMAGE = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/images/media", IMAGES);
        MATCHER.addURI("media", "external/images/media/#", IMAGE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            return null;
        }
        String where = selection;
        String[] args = selectionArgs;
        if (match == IMAGE) {
            where = "_id = ?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
            args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
            args[0] = String.valueOf(ContentUris.parseId(uri));
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            }
        }
        SQLiteDatabase db = scan();
        try (Cursor rows = db.query("images", projection, where, args, null, null, sortOrder)) {
            MatrixCursor result = new MatrixCursor(rows.getColumnNames());
            while (rows.moveToNext()) {
                Object[] values = new Object[rows.getColumnCount()];
                for (int i = 0; i < values.length; i++) {
                    int type = rows.getType(i);
                    values[i] = type == Cursor.FIELD_TYPE_INTEGER ? (Object) rows.getLong(i)
                            : type == Cursor.FIELD_TYPE_NULL ? null : rows.getString(i);
                }
                result.addRow(values);
            }
            return result;
        } finally {
            db.close();
        }
    }

    /** Deletes the files of the matching entries; returns how many were deleted. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Cursor rows = query(uri, new String[] {"_data"}, selection, selectionArgs, null);
        int count = 0;
        while (rows != null && rows.moveToNext()) {
            if (new File(rows.getString(0)).delete()) {
                count++;
            }
        }
        if (rows != null) {
            rows.close();
        }
        return count;
    }

    /** One row per image file; _id is a hash of the path, so it stays the same across scans. */
    private static SQLiteDatabase scan() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER, _data TEXT, _display_name TEXT, bucket_display_name TEXT,"
                + " bucket_id TEXT, _size INTEGER, datetaken INTEGER, date_added INTEGER)");
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        // Oldest first, as the device lists what it added.
        files.sort(Comparator.comparing(File::lastModified).thenComparing(File::getAbsolutePath));
        for (File file : files) {
            File folder = file.getParentFile();
            ContentValues row = new ContentValues();
            row.put("_id", file.getAbsolutePath().hashCode() & Integer.MAX_VALUE);
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", file.getName());
            row.put("bucket_display_name", folder.getName());
            row.put("bucket_id", folder.getAbsolutePath() + "/");
            row.put("_size", file.length());
            row.put("datetaken", file.lastModified());
            row.put("date_added", file.lastModified() / 1000);
            db.insert("images", null, row);
        }
        return db;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase(Locale.ROOT);
            if (child.isDirectory()) {
                collect(child, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                out.add(child);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
