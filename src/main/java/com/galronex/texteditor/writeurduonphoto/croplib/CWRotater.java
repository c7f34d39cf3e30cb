package com.galronex.texteditor.writeurduonphoto.croplib;

/**
 * Turns a bitmap a quarter turn clockwise.
 */
public class CWRotater extends BaseRotater {

    public CWRotater() {
        // Positive degrees turn clockwise on screen, as the y axis points down.
        super(90f);
    }
}
