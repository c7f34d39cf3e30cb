package com.galronex.texteditor.writeurduonphoto.layeradapter;

/**
 * Actions of a layer row; each receives the row's position, which is also the sticker's index.
 */
public interface LayerCallBackListener {
    /**
     * Lock and unlock, and hide and show, are separate calls, one per state.
     */
    void lockSticker(int position);

    void unlock(int position);

    void inVisibleSticker(int position);

    void visibleSticker(int position);

    void deleteSticker(int position);
}
