package com.galronex.texteditor.writeurduonphoto.croplib;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Image loader options for decoding the picked photo at the size the editor asks for.
 */
public class BitmapScaler {

    /**
     * With cache true the decoded bitmap is kept in the loader's memory and disk caches; with
     * false each load decodes afresh and nothing is kept. The photo is scaled down to fit the
     * target size, turned upright by its EXIF orientation and decoded as ARGB_8888, so
     * Bitmap.copy(getConfig(), true) works on the result.
     */
    public static DisplayImageOptions getDisplayImageOptions(boolean cache) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(cache)
                .cacheOnDisk(cache)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }
}
