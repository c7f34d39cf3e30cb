/*
 * Serves as the media store during tests: insert keeps each row's values in memory, gives it the
 * next id from 1 upward and a storage path, and registers read and write streams for that id's URI
 * with Robolectric's content resolver, each backed by one cache file. query answers the images
 * collection either by id, taken from the last path segment, or by matching one SQL LIKE pattern
 * against each row's path. update and delete change nothing, so ids stay sequential and unique.
 */
package com.galronex.texteditor.writeurduonphoto;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Test stand-in for the device's media provider: rows in memory, each image's bytes in a temp file
 * served as the resolver's streams (closing a ParcelFileDescriptor needs java.io opened to Robolectric). */
public class FakeMediaProvider extends ContentProvider {
    final List<ContentValues> rows = new ArrayList<>();

    @Override public boolean onCreate() { return true; }

    @Override public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // relative_path defaults to "Pictures" and always ends with a slash, so "DCIM/Camera" is
        // stored as "DCIM/Camera/".
        String rel = values.containsKey("relative_path") ? values.getAsString("relative_path") : "Pictures";
        rel = rel.endsWith("/") ? rel : rel + "/";
        row.put("relative_path", rel);
        row.put("_data", "/storage/emulated/0/" + rel + values.getAsString("_display_name"));
        // _id is set before the add and the URI id after it, so both equal the new row count, e.g.
        // 1 for the first insert.
        row.put("_id", rows.size() + 1);
        rows.add(row);
        Uri item = ContentUris.withAppendedId(uri, rows.size());
        // Each row gets its own cache file, media1, media2 and so on, which both suppliers open on
        // every request.
        File file = new File(getContext().getCacheDir(), "media" + rows.size());
        ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
        resolver.registerOutputStreamSupplier(item, () -> open(() -> new FileOutputStream(file)));
        resolver.registerInputStreamSupplier(item, () -> open(() -> new FileInputStream(file)));
        return item;
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Any other URI gets an empty cursor that still has the requested columns.
        if (!uri.getPath().startsWith("/external/images/media")) return cursor;
        // Any selection other than "_data like ?" throws with the selection as message, so a query
        // of another form fails loudly.
        if (selection != null && !selection.trim().equalsIgnoreCase("_data like ?"))
            throw new IllegalArgumentException(selection);
        String id = uri.getPath().equals("/external/images/media") ? null : uri.getLastPathSegment();
        for (ContentValues row : rows) {
            // With an id, rows with another _id are skipped; otherwise, with a selection, rows
            // whose lowercased _data does not match are skipped; with neither, every row is
            // returned. The LIKE pattern becomes a regex by turning "_" into "." and "%" into
            // ".*", so "%/dcim/x/%" matches "/storage/emulated/0/DCIM/x/img0.jpg".
            if (id != null ? !id.equals(row.getAsString("_id")) : selection != null
                    && !row.getAsString("_data").toLowerCase().matches(args[0].toLowerCase().replace("_", ".").replace("%", ".*")))
                continue;
            Object[] values = new Object[projection.length];
            for (int i = 0; i < values.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    /**
     * Wraps the checked exceptions of the stream constructors so the supplier lambdas above need
     * not declare them.
     */
    private static <T> T open(Callable<T> stream) {
        try {
            return stream.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override public String getType(Uri uri) { return null; }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
}
