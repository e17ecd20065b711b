/*
 * Stand-in for the media store of the devices this app was written for. Robolectric has no media
 * provider, and Android 15's own rules refuse the rows this app writes, so tests and the start
 * example register this class for the authority "media". It keeps the rows inserted into
 * content://media/<volume>/audio/media in memory. Main code never names it.
 */
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {

    private final List<ContentValues> rows = new ArrayList<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.MediaColumns._ID, nextId++);
        row.put(MediaStore.MediaColumns.VOLUME_NAME, uri.getPathSegments().get(0));
        rows.add(row);
        return ContentUris.withAppendedId(uri, row.getAsLong(MediaStore.MediaColumns._ID));
    }

    /**
     * sortOrder is ignored and rows come back in insertion order, unlike the platform media store,
     * which sorts by it.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        List<ContentValues> found = matching(uri, selection, selectionArgs);
        if (projection == null) {
            projection = found.isEmpty() ? new String[0]
                    : found.get(0).keySet().toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : found) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> found = matching(uri, selection, selectionArgs);
        rows.removeAll(found);
        return found.size();
    }

    @Override
    public String getType(Uri uri) {
        List<ContentValues> found = matching(uri, null, null);
        return found.size() == 1 ? found.get(0).getAsString(MediaStore.MediaColumns.MIME_TYPE) : null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always throws, unlike the platform media store, which updates matching rows.
        throw new UnsupportedOperationException("the app never updates media rows");
    }

    /** Rows of the URI's volume (and row id, if it names one) that meet a "column=?" selection. */
    private List<ContentValues> matching(Uri uri, String selection, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        String id = segments.size() > 3 ? segments.get(3) : null;
        // Only a single "column=?" selection is understood here, while the platform media store
        // takes any SQL selection.
        String column = selection == null ? null : selection.replace("=?", "").trim();
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : rows) {
            if (row.getAsString(MediaStore.MediaColumns.VOLUME_NAME).equals(segments.get(0))
                    && (id == null || id.equals(row.getAsString(MediaStore.MediaColumns._ID)))
                    && (column == null || selectionArgs[0].equals(row.getAsString(column)))) {
                found.add(row);
            }
        }
        return found;
    }
}
