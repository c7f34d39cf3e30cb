package com.galronex.texteditor.writeurduonphoto.draglistener.stickerutil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A movable item of the canvas: the subclass's main view inside a border, with a close control on
 * the top-left corner and a resize handle on the bottom-right one. The controls stick out of the
 * main view by half their size, so the main view is inset by that much on every side. The sticker
 * carries its own RelativeLayout params, so it can be added to the canvas without any.
 */
public abstract class Sticker extends FrameLayout {

    /**
     * In dp. It is turned into pixels once, in the constructor, so a density change needs a new
     * sticker.
     */
    private static final int CONTROL_SIZE_DP = 30;

    private final View mainView;
    /**
     * The border is painted rather than being a child view: a plain view stretched to fill a
     * wrap-content sticker would make the sticker as large as the canvas.
     */
    private final Paint borderPaint = new Paint();
    private boolean controlsVisible;
    private final ImageView close;
    private final ImageView resizeHandle;
    /**
     * Smallest width and height the resize handle allows, so the two controls never overlap.
     */
    private final int minSize;
    private StickerOperationListener listener;
    private boolean locked;
    private int alphaVal = 100;
    private int zRotate;
    private float lastRawX, lastRawY;
    private float downRawX, downRawY;
    private int downWidth, downHeight;

    /**
     * width and height are the sticker's layout size in pixels, or WRAP_CONTENT to follow the main
     * view.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected Sticker(Context context, View mainView, int width, int height) {
        super(context);
        this.mainView = mainView;
        // Worked example: at density 2.0 controlSize is 60 px, inset is 30 and minSize is 120. The
        // controls' centres then sit on the main view's corners.
        int controlSize = Math.round(CONTROL_SIZE_DP * getResources().getDisplayMetrics().density);
        int inset = controlSize / 2;
        // Two controls wide and high, so the close control (0..60) and the resize handle (60..120)
        // just touch at the smallest size.
        minSize = controlSize * 2;

        LayoutParams mainParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mainParams.setMargins(inset, inset, inset, inset);
        addView(mainView, mainParams);

        borderPaint.setStyle(Paint.Style.STROKE);
        // One fifteenth of the control size, at least 1 px. For example, 60 px gives a 4 px
        // stroke.
        borderPaint.setStrokeWidth(Math.max(1, controlSize / 15));
        borderPaint.setColor(Color.GRAY);

        close = newControl(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(v -> deleteSticker());
        addView(close, new LayoutParams(controlSize, controlSize, Gravity.TOP | Gravity.LEFT));

        resizeHandle = newControl(android.R.drawable.ic_menu_crop);
        // The handle takes its own touches. A drag on it resizes the sticker and never reaches the
        // sticker's onTouchEvent.
        resizeHandle.setOnTouchListener((v, event) -> onResizeTouch(event));
        addView(resizeHandle, new LayoutParams(controlSize, controlSize, Gravity.BOTTOM | Gravity.RIGHT));

        setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        // A new sticker starts unselected: no controls and no border.
        setControlsVisibility(false);
    }

    /**
     * Icon on a dark translucent circle, so it shows on light and dark photos alike.
     */
    private ImageView newControl(int icon) {
        ImageView control = new ImageView(getContext());
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0x99000000);
        control.setBackground(circle);
        control.setImageResource(icon);
        return control;
    }

    public View getMainView() {
        return mainView;
    }

    public void setStickerOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    public void setControlsVisibility(boolean visible) {
        controlsVisible = visible;
        // controlsVisible also decides whether dispatchDraw paints the border, so both change
        // together.
        int visibility = visible ? View.VISIBLE : View.GONE;
        close.setVisibility(visibility);
        resizeHandle.setVisibility(visibility);
        invalidate();
    }

    /**
     * Paints the border around the main view before the children, so the controls cover it.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The main view's bounds already exclude the inset, so the border runs through the
        // controls' centres.
        if (controlsVisible) {
            canvas.drawRect(mainView.getLeft(), mainView.getTop(), mainView.getRight(), mainView.getBottom(), borderPaint);
        }
        super.dispatchDraw(canvas);
    }

    public void lock() {
        locked = true;
    }

    public void unlock() {
        locked = false;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getAlphaVal() {
        return alphaVal;
    }

    /**
     * 0 to 100, applied to the main view only.
     */
    public void setAlphaVal(int alphaVal) {
        // For example, 50 gives alpha 0.5. The close control, the resize handle and the border
        // keep full opacity.
        this.alphaVal = alphaVal;
        mainView.setAlpha(alphaVal / 100f);
    }

    public int getZRotate() {
        return zRotate;
    }

    /**
     * Rotates the whole sticker, frame and controls included, in degrees.
     */
    public void setZRotate(int zRotate) {
        this.zRotate = zRotate;
        setRotation(zRotate);
    }

    /**
     * Hidden stickers are not drawn, saved or touched.
     */
    public void stickerInVisible() {
        // INVISIBLE rather than GONE, so the sticker keeps its place and size in the layout.
        setVisibility(View.INVISIBLE);
    }

    public void stickerVisible() {
        setVisibility(View.VISIBLE);
    }

    public boolean isVisibleLayer() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Removes the sticker from the canvas, then tells the listener, as the close control does.
     */
    public void deleteSticker() {
        ((ViewGroup) getParent()).removeView(this);
        // The listener is told after removal, so getParent() is already null inside
        // onStickerClosed.
        if (listener != null) {
            listener.onStickerClosed(this);
        }
    }

    /**
     * A touch selects the sticker and dragging moves it by the finger's movement on screen. A
     * locked sticker still takes the touch but stays where it is.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStickerSelected(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!locked) {
                    // Raw screen coordinates do not shift as the sticker moves or rotates under
                    // the finger. Coordinates relative to the view would, and the sticker would
                    // jitter.
                    setX(getX() + event.getRawX() - lastRawX);
                    setY(getY() + event.getRawY() - lastRawY);
                }
                break;
            default:
                break;
        }
        // Set on every action, ACTION_DOWN included, so the first MOVE measures from the
        // touch-down point.
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();
        // Returns true even when locked, so the sticker keeps the gesture and touches do not pass
        // to views beneath it.
        return true;
    }

    /**
     * The new size is the size at touch down plus the finger's movement since then, so a layout
     * pass that has not run yet cannot make the sticker drift.
     */
    private boolean onResizeTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            downWidth = getWidth();
            downHeight = getHeight();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            ViewGroup.LayoutParams params = getLayoutParams();
            // Example: downWidth 300 and a finger move of -250 give 50, which is raised to
            // minSize.
            params.width = Math.max(minSize, downWidth + Math.round(event.getRawX() - downRawX));
            params.height = Math.max(minSize, downHeight + Math.round(event.getRawY() - downRawY));
            setLayoutParams(params);
            if (listener != null) {
                // The sum of both sides is compared. A drag that widens by 40 and shortens by 40
                // counts as larger (1).
                listener.onStickerZoom(params.width + params.height >= downWidth + downHeight ? 1 : -1);
            }
        }
        // True on every action, so the handle keeps receiving MOVE events for the whole drag.
        return true;
    }
}
