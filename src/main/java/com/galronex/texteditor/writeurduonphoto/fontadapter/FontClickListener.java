package com.galronex.texteditor.writeurduonphoto.fontadapter;

/**
 * Receives the file name of the tapped font under assets/fonts.
 */
public interface FontClickListener {
    /**
     * font is a bare file name such as DejaVuSans.ttf, without the fonts/ prefix.
     */
    void onFontClick(String font);
}
