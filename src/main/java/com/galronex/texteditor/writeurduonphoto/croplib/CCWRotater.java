package com.galronex.texteditor.writeurduonphoto.croplib;

/**
 * Turns a bitmap a quarter turn counter-clockwise.
 */
public class CCWRotater extends BaseRotater {

    public CCWRotater() {
        // Negative degrees turn counter-clockwise on screen, as the y axis points down.
        super(-90f);
    }
}
