package com.galronex.texteditor.writeurduonphoto.croplib;

import android.content.Context;
import android.widget.Toast;

/**
 * Messages shared by the crop and rotate screen.
 */
public class PhotoConstant {

    /**
     * Tells the user the picked image could not be loaded. A Toast, so it works from any context.
     */
    public static void errorAlert(Context context) {
        // Toast must be shown from a thread with a Looper, normally the main thread.
        Toast.makeText(context, "Could not load the image", Toast.LENGTH_LONG).show();
    }
}
