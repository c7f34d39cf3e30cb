package com.galronex.texteditor.writeurduonphoto.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Saves the given bitmap as a JPEG in the photo collection under DCIM/WriteUrduOnPhoto, where the
 * My work gallery looks for it, and tells the user whether it was saved. From API 29 the image
 * goes in through MediaStore; before that it is written to the DCIM folder and scanned.
 */
public class SaveToStorageUtil {

    public SaveToStorageUtil(Context context, Bitmap bitmap) {
        // The millisecond timestamp keeps names distinct between saves.
        String name = "WriteUrduOnPhoto_" + System.currentTimeMillis() + ".jpg";
        boolean saved;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // RELATIVE_PATH exists only from API 29, which is why older versions take the file
                // branch.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "WriteUrduOnPhoto");
                // insert returns null if no row can be made. openOutputStream then throws, and the
                // catch reports "not saved".
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    // Quality 100 is the highest JPEG quality. The bitmap itself is left
                    // unchanged.
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            } else {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "WriteUrduOnPhoto");
                dir.mkdirs();
                File file = new File(dir, name);
                try (OutputStream out = new FileOutputStream(file)) {
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                // Without a scan, gallery apps would not list the new file until the media store
                // finds it by itself.
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            }
        } catch (Exception e) {
            // Any failure, including a missing storage permission, ends in the "Image not saved."
            // toast.
            saved = false;
        }
        Toast.makeText(context, saved ? "Image saved to gallery." : "Image not saved.", Toast.LENGTH_LONG).show();
    }
}
