package com.galronex.texteditor.writeurduonphoto.croplib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted into the view, centred, with a crop frame over it. Dragging inside the
 * frame moves it; dragging near an edge or corner resizes it. The frame is kept in view
 * coordinates and always stays within the displayed image.
 */
public class CropImageView extends View {
    /** Share of the displayed image's width and height left outside the first frame on each side. */
    private static final float INITIAL_INSET = 0.1f;
    /** How close, in dp, a touch must be to an edge to grab it; near two edges grabs the corner. */
    private static final float EDGE_TOUCH_DP = 20f;
    /** Smallest frame side in dp, unless the displayed image itself is smaller. */
    private static final float MIN_FRAME_DP = 60f;

    /**
     * Bit flags, so a corner is two edges joined; e.g. LEFT | TOP is 3.
     */
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;

    private Bitmap mBitmap;
    /** Where the bitmap is drawn, and the scale from bitmap pixels to view pixels. */
    private final RectF mImageRect = new RectF();
    /**
     * Stays 0 while nothing is fitted, and getCropBitmap checks it before dividing by it.
     */
    private float mScale;
    private final RectF mFrame = new RectF();

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();

    private final float mEdgeTouch;
    private final float mMinFrame;

    /** Edges held by the current drag (LEFT, TOP, RIGHT, BOTTOM bits); 0 while moving the frame. */
    private int mEdges;
    private boolean mDragging;
    /** Distance from the touch to the dragged edges (or to the frame's top-left when moving). */
    private float mGrabX, mGrabY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mEdgeTouch = EDGE_TOUCH_DP * density;
        mMinFrame = MIN_FRAME_DP * density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        // 2 dp stroke, so the frame looks the same width on every screen density.
        mFramePaint.setStrokeWidth(2f * density);
        mFramePaint.setColor(Color.WHITE);
        // Alpha 0x99 is 153 of 255, about 60 % black over the image outside the frame.
        mShadePaint.setColor(0x99000000);
    }

    /**
     * Takes the bitmap to show; reset() afterwards fits it and lays the frame.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /**
     * Lays the frame inset by a tenth of the displayed image on each side (but not below the
     * minimum size). Before the view has a size this does nothing, and onSizeChanged lays it.
     */
    public void reset() {
        fitBitmap();
        // Ends any drag in progress, since its grab offset belongs to the old frame.
        mDragging = false;
        if (mImageRect.isEmpty()) {
            mFrame.setEmpty();
        } else {
            float w = mImageRect.width(), h = mImageRect.height();
            // A tenth of the side, but never so much that the frame drops below the minimum, and
            // never negative when the image is smaller than the minimum. With a minimum of 180 px,
            // a 300 px side gives min(30, 60) = 30. A 200 px side gives min(20, 10) = 10, which
            // leaves a 180 px frame.
            float insetX = Math.max(0f, Math.min(w * INITIAL_INSET, (w - mMinFrame) / 2f));
            float insetY = Math.max(0f, Math.min(h * INITIAL_INSET, (h - mMinFrame) / 2f));
            mFrame.set(mImageRect);
            mFrame.inset(insetX, insetY);
        }
        invalidate();
    }

    /**
     * Returns the framed part of the bitmap in the bitmap's own pixels, as a new bitmap. Null when
     * there is no bitmap or no frame yet.
     */
    public Bitmap getCropBitmap() {
        if (mBitmap == null || mFrame.isEmpty() || mScale <= 0f) {
            return null;
        }
        int bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        // View to bitmap pixels: subtract the image's offset, then divide by the scale. With the
        // image left at 40, the frame left at 140 and a scale of 0.5, x is 200.
        int x = clamp(Math.round((mFrame.left - mImageRect.left) / mScale), 0, bw - 1);
        int y = clamp(Math.round((mFrame.top - mImageRect.top) / mScale), 0, bh - 1);
        // Rounding can push the rectangle a pixel past the bitmap, and Bitmap.createBitmap throws
        // when x + width exceeds its width. These clamps keep it inside, with at least 1 pixel.
        int w = clamp(Math.round(mFrame.width() / mScale), 1, bw - x);
        int h = clamp(Math.round(mFrame.height() / mScale), 1, bh - y);
        return Bitmap.createBitmap(mBitmap, x, y, w, h);
    }

    /**
     * A new size invalidates the fit, so the frame is laid afresh.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Also throws away any frame the user had set.
        reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mImageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
        if (mFrame.isEmpty()) {
            return;
        }
        // darken the image outside the frame: bands above and below, then left and right of it
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mFrame.top, mShadePaint);
        canvas.drawRect(mImageRect.left, mFrame.bottom, mImageRect.right, mImageRect.bottom, mShadePaint);
        canvas.drawRect(mImageRect.left, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame.right, mFrame.top, mImageRect.right, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Not consuming touches lets them pass to views beneath while there is nothing to crop.
        if (mBitmap == null || mFrame.isEmpty()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mEdges = findEdges(x, y);
                // Returning false on ACTION_DOWN means the rest of this gesture is not sent here.
                if (mEdges == 0 && !mFrame.contains(x, y)) {
                    return false;
                }
                // Measured from the edge that will move (the right or bottom one when held, else
                // the left or top one, which is also the corner used when moving). The edge then
                // keeps its distance from the finger and does not jump on the first move.
                mGrabX = x - ((mEdges & RIGHT) != 0 ? mFrame.right : mFrame.left);
                mGrabY = y - ((mEdges & BOTTOM) != 0 ? mFrame.bottom : mFrame.top);
                mDragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    if (mEdges == 0) {
                        moveFrame(x - mGrabX, y - mGrabY);
                    } else {
                        resizeFrame(x - mGrabX, y - mGrabY);
                    }
                    invalidate();
                }
                // Moves without an accepted down are not consumed.
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                // Other actions, such as a second pointer, are taken only during a drag.
                return mDragging;
        }
    }

    /**
     * Scales the bitmap to fit the view, keeping its aspect ratio, and centres it. Leaves the
     * image rect empty while there is no bitmap or no size.
     */
    private void fitBitmap() {
        int vw = getWidth(), vh = getHeight();
        if (mBitmap == null || vw <= 0 || vh <= 0 || mBitmap.getWidth() <= 0 || mBitmap.getHeight() <= 0) {
            mImageRect.setEmpty();
            mScale = 0f;
            return;
        }
        // The smaller ratio fits the whole bitmap. A 1000x500 bitmap in a 500x500 view gets scale
        // 0.5 and is drawn 500x250, starting 125 px down.
        mScale = Math.min((float) vw / mBitmap.getWidth(), (float) vh / mBitmap.getHeight());
        float w = mBitmap.getWidth() * mScale, h = mBitmap.getHeight() * mScale;
        float left = (vw - w) / 2f, top = (vh - h) / 2f;
        mImageRect.set(left, top, left + w, top + h);
    }

    /**
     * Returns the edges within touch distance of the point. Where both opposite edges are near,
     * as on a small frame, the closer one wins.
     */
    private int findEdges(float x, float y) {
        int edges = 0;
        // Only counts a vertical edge within the frame's height plus the touch margin, so a touch
        // far along the line beyond the frame does not grab it.
        if (y >= mFrame.top - mEdgeTouch && y <= mFrame.bottom + mEdgeTouch) {
            float dl = Math.abs(x - mFrame.left), dr = Math.abs(x - mFrame.right);
            if (Math.min(dl, dr) <= mEdgeTouch) {
                // On a tie the right edge wins.
                edges |= dl < dr ? LEFT : RIGHT;
            }
        }
        if (x >= mFrame.left - mEdgeTouch && x <= mFrame.right + mEdgeTouch) {
            float dt = Math.abs(y - mFrame.top), db = Math.abs(y - mFrame.bottom);
            if (Math.min(dt, db) <= mEdgeTouch) {
                edges |= dt < db ? TOP : BOTTOM;
            }
        }
        return edges;
    }

    /**
     * Puts the frame's top-left at the point, keeping its size and keeping it on the image.
     */
    private void moveFrame(float left, float top) {
        float w = mFrame.width(), h = mFrame.height();
        // The frame is never wider or taller than the image, so each range runs the right way
        // round.
        left = clamp(left, mImageRect.left, mImageRect.right - w);
        top = clamp(top, mImageRect.top, mImageRect.bottom - h);
        mFrame.offsetTo(left, top);
    }

    /**
     * Moves the dragged edges to the point. Each edge keeps the minimum size from its opposite
     * edge and never leaves the image; where both cannot hold, the image border wins.
     */
    private void resizeFrame(float ex, float ey) {
        // On an image smaller than the minimum, the minimum shrinks to the image's size so it can
        // still be met.
        float minW = Math.min(mMinFrame, mImageRect.width());
        float minH = Math.min(mMinFrame, mImageRect.height());
        if ((mEdges & LEFT) != 0) {
            // The inner bound keeps the minimum distance from the opposite edge. The outer bound
            // is applied last, so the image border wins.
            mFrame.left = Math.max(mImageRect.left, Math.min(ex, mFrame.right - minW));
        }
        if ((mEdges & RIGHT) != 0) {
            // findEdges sets at most one of LEFT and RIGHT, so the left edge read here was not
            // moved in this call.
            mFrame.right = Math.min(mImageRect.right, Math.max(ex, mFrame.left + minW));
        }
        if ((mEdges & TOP) != 0) {
            mFrame.top = Math.max(mImageRect.top, Math.min(ey, mFrame.bottom - minH));
        }
        if ((mEdges & BOTTOM) != 0) {
            mFrame.bottom = Math.min(mImageRect.bottom, Math.max(ey, mFrame.top + minH));
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
