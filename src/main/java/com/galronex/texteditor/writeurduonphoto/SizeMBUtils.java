package com.galronex.texteditor.writeurduonphoto;

/**
 * Despite the method names, every value is in bytes, taken from the JVM runtime.
 */
public class SizeMBUtils {
    public static float megaBytesAvailable() {
        return Runtime.getRuntime().maxMemory();
    }
    public static float megaBytesUsed() {
        return Runtime.getRuntime().totalMemory();
    }
    /**
     * Heap the process can still grow into: maxMemory minus the heap already reserved. For
     * example, 256 MB max with 100 MB reserved gives about 156 MB.
     */
    public static float megaBytesFree() {
        return megaBytesAvailable() - megaBytesUsed();
    }
}
