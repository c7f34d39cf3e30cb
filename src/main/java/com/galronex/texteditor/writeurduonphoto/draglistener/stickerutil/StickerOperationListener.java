package com.galronex.texteditor.writeurduonphoto.draglistener.stickerutil;

/**
 * Receives the touch actions of a sticker on the canvas.
 */
public interface StickerOperationListener {

    /**
     * Called on every touch down, whether the sticker is locked or not, before any movement.
     */
    void onStickerSelected(Sticker sticker);

    /**
     * Called after the sticker has removed itself from its parent.
     */
    void onStickerClosed(Sticker sticker);

    /**
     * Called while the resize handle is dragged. calType is 1 when the sticker is larger than when
     * the drag started and -1 when it is smaller.
     */
    void onStickerZoom(int calType);
}
