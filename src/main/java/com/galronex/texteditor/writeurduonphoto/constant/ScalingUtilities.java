package com.galronex.texteditor.writeurduonphoto.constant;

/**
 * Holds only the scaling choice passed to ConstantData.createScaledBitmap.
 */
public class ScalingUtilities {

    /**
     * FIT scales the whole bitmap to lie inside the given box, keeping its aspect ratio.
     */
    public enum ScalingLogic {
        FIT
    }
}
