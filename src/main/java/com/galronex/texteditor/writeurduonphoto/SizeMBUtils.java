package com.galronex.texteditor.writeurduonphoto;

/**
 * Every value is in bytes, taken from the JVM runtime.
 */
public class SizeMBUtils {
    public static float bytesAvailable() {
        return Runtime.getRuntime().maxMemory();
    }
    public static float bytesUsed() {
        return Runtime.getRuntime().totalMemory();
    }
    /**
     * Heap the process can still grow into: maxMemory minus the heap already reserved. For
     * example, 256 MB max with 100 MB reserved gives about 156 MB.
     */
    public static float bytesFree() {
        return bytesAvailable() - bytesUsed();
    }
}
