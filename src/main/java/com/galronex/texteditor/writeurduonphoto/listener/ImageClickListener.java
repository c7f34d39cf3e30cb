package com.galronex.texteditor.writeurduonphoto.listener;

/**
 * Click callback of the image grids and colour palettes. Each caller decides what the value is:
 * a position, or the resource id of the tapped drawable.
 */
public interface ImageClickListener {
    /**
     * The parameter is named position even when a resource id is passed.
     */
    void clickOnImage(int position);
}
