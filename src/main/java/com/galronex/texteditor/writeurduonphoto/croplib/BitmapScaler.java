package com.galronex.texteditor.writeurduonphoto.croplib;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Image loader options for decoding the picked photo at the size the editor asks for.
 */
public class BitmapScaler {

    /**
     * With cache true the decoded bitmap is kept in the loader's memory and disk caches; with
     * false each load decodes afresh and nothing is kept. The photo is scaled down (never up) to
     * the target size and turned upright by its EXIF orientation.
     */
    public static DisplayImageOptions getDisplayImageOptions(boolean cache) {
        // EXACTLY scales the decoded image to the target size, instead of stopping at a sample
        // size that only reduces by halves.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(cache)
                .cacheOnDisk(cache)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }
}
