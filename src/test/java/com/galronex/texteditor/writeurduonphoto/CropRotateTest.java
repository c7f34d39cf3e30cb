/*
 * Drives the crop-and-rotate screen and the editor's gallery flow under Robolectric with native
 * graphics, so bitmaps have real pixels. Tests build a small photo with a known red corner, open
 * the screen on its Uri and wait for the image. They then click and drag through the controls and
 * check the image size and where the red corner ends up. The last tests go through the editor: its
 * pick intents, the crop screen it starts, and where the returned image lands.
 */
package com.galronex.texteditor.writeurduonphoto;

import static com.galronex.texteditor.writeurduonphoto.EditorTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galronex.texteditor.writeurduonphoto.draglistener.StickerImageView;
import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropRotateTest {

    /** A 120x60 blue photo with a red 10x10 top-left corner, as a file Uri. */
    private static Uri photo() throws Exception {
        // Red only at x and y from 0 to 9, so rotations and crops can be traced by where red
        // remains; PNG keeps the colours exact.
        Bitmap b = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        for (int x = 0; x < 10; x++) for (int y = 0; y < 10; y++) b.setPixel(x, y, Color.RED);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Checks up to 500 times, calling idle and sleeping 10 ms between checks, which gives
        // background loading about five seconds; the final assert fails the test on a timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Bitmap shown(Activity a) {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) a.findViewById(R.id.original_display)).getDrawable();
        return d == null ? null : d.getBitmap();
    }

    private static CropRotateActivity open(Intent intent) throws Exception {
        CropRotateActivity a = Robolectric.buildActivity(CropRotateActivity.class, intent).setup().get();
        // The image appears only after setup returns, so callers get the activity once a bitmap is
        // shown.
        await(() -> shown(a) != null);
        return a;
    }

    private static void drag(View v, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // Each step pairs an action with a factor of 0 or 1 on the offset: down at (x, y), then
        // move and up at (x + dx, y + dy), so x = 50 with dx = -1000 ends at -950.
        for (int[] s : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, s[0], x + s[1] * dx, y + s[1] * dy, 0));
        }
        idle();
    }

    private static void assertSize(int w, int h, Bitmap b) {
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
    }

    /** JPEG keeps the colour only roughly. */
    private static void assertRed(int c) {
        assertTrue(Integer.toHexString(c), Color.red(c) > 200 && Color.blue(c) < 60);
    }

    @Test
    public void cropRotateAndDone() throws Exception {
        CropRotateActivity a = open(new Intent().setData(photo()));
        assertSize(120, 60, shown(a));
        click(a, R.id.rotate);
        click(a, R.id.rotate_cw);
        // Clockwise, pixel (x, y) of a 120x60 image goes to (59 - y, x), so the red corner lands
        // at x 50 to 59, y 0 to 9, which covers (55, 2).
        assertSize(60, 120, shown(a));
        assertEquals(Color.RED, shown(a).getPixel(55, 2));
        click(a, R.id.rotate_ccw);
        assertSize(120, 60, shown(a));
        assertEquals(Color.RED, shown(a).getPixel(2, 2));
        click(a, R.id.clip);
        View crop = a.findViewById(R.id.crop_display);
        assertEquals(View.VISIBLE, crop.getVisibility());
        // The frame starts centred at 96x48, 80% of the image; dragging its middle far past the
        // view moves it until it stops at the top-left edge, hence 96x48 with red at (0, 0).
        drag(crop, crop.getWidth() / 2f, crop.getHeight() / 2f, -1000, -1000);
        click(a, R.id.crop_ok);
        assertSize(96, 48, shown(a));
        assertEquals(Color.RED, shown(a).getPixel(0, 0));
        click(a, R.id.done);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // The result is a file path, and the file holds a JPEG of the cropped size.
        String path = shadowOf(a).getResultIntent().getStringExtra("BytesImageUrl");
        BitmapFactory.Options o = new BitmapFactory.Options();
        assertSize(96, 48, BitmapFactory.decodeStream(new FileInputStream(path), null, o));
        assertEquals("image/jpeg", o.outMimeType);
        // Pressing Done on a second crop screen removes the earlier result file.
        click(open(new Intent().setData(photo())), R.id.done);
        assertFalse(new File(path).exists());
    }

    @Test
    public void missingOrBadUri() throws Exception {
        CropRotateActivity a = Robolectric.buildActivity(CropRotateActivity.class, new Intent()).setup().get();
        assertTrue(a.isFinishing());
        // With no Uri the screen closes at once; with an unreadable one it stays open, and crop
        // and rotate then do nothing.
        assertEquals("Null Value", ShadowToast.getTextOfLatestToast());
        a = Robolectric.buildActivity(CropRotateActivity.class, new Intent().setData(Uri.parse("file:///nothing.png"))).setup().get();
        await(() -> "Could not load the image".equals(ShadowToast.getTextOfLatestToast()));
        click(a, R.id.clip);
        assertEquals(View.GONE, a.findViewById(R.id.crop_display).getVisibility());
        click(a, R.id.rotate);
        click(a, R.id.rotate_cw);
        assertNull(shown(a));
    }

    @Test
    public void cropFrameRules() throws Exception {
        CropRotateActivity a = open(new Intent().setData(photo()));
        click(a, R.id.clip);
        View crop = a.findViewById(R.id.crop_display);
        int w = crop.getWidth(), h = crop.getHeight();
        long t = SystemClock.uptimeMillis();
        // A touch at (1, 1) lies outside the frame and is not consumed.
        assertFalse(crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        // s is the fit-centre scale from image to view pixels, so ((w + 96s) / 2, (h + 48s) / 2)
        // is the frame's bottom-right corner.
        float s = Math.min(w / 120f, h / 60f);
        drag(crop, (w + 96 * s) / 2, (h + 48 * s) / 2, 1000, 1000);
        click(a, R.id.crop_ok);
        // The corner stops at the image's edge while the top-left stays at (12, 6), which gives
        // 120 - 12 by 60 - 6.
        assertSize(108, 54, shown(a));
        click(a, R.id.clip);
        s = Math.min(w / 108f, h / 54f);
        // On the 108x54 image the new frame is 86.4x43.2; dragging its right edge far left moves
        // only that edge, which stops at 60 view pixels, or 60 / s image pixels, while the height
        // stays 43.
        drag(crop, (w + 86.4f * s) / 2, h / 2f, -1000, 0);
        click(a, R.id.crop_ok);
        assertEquals(60 / s, shown(a).getWidth(), 1);
        assertEquals(43, shown(a).getHeight());
        click(a, R.id.clip);
        drag(crop, w / 2f, h / 2f, 5, 5);
        click(a, R.id.crop_cancel);
        assertEquals(View.GONE, crop.getVisibility());
        assertEquals(43, shown(a).getHeight());
    }

    @Test
    public void cropOkWithoutAFrameKeepsTheImage() throws Exception {
        CropRotateActivity a = open(new Intent().setData(photo()));
        a.findViewById(R.id.clip).performClick();
        click(a, R.id.crop_ok); // pressed before the crop frame is laid out: nothing to crop
        assertEquals(View.VISIBLE, a.findViewById(R.id.crop_list).getVisibility());
        click(a, R.id.done);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void pickBelowAndroid13ListsThePhotosOnExternalStorage() {
        EditActivity e = startEditor();
        // Granting storage for request code 6 starts an intent whose EXTRA_INTENT is a pick over
        // the external image collection.
        e.onRequestPermissionsResult(6, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(e).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
    }

    /** Taps the editor's gallery button, picks the photo, presses Done on the crop screen and hands its result back. */
    private static void pickThroughCrop(EditActivity e) throws Exception {
        click(e, R.id.bgGalleryBtn);
        Intent pick = shadowOf(e).getNextStartedActivity();
        // The gallery button starts the system photo picker; the picked Uri goes on to the crop
        // screen, and its result is passed back to the editor.
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
        shadowOf(e).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo()));
        idle();
        Intent toCrop = shadowOf(e).getNextStartedActivity();
        assertEquals(CropRotateActivity.class.getName(), toCrop.getComponent().getClassName());
        CropRotateActivity c = open(toCrop);
        click(c, R.id.done);
        shadowOf(e).receiveResult(toCrop, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    @Test
    public void galleryPhotoBecomesBackground() throws Exception {
        EditActivity e = startEditor();
        pickThroughCrop(e);
        ImageView bg = e.findViewById(R.id.forgroundImage);
        await(() -> bg.getDrawable() != null);
        Bitmap b = ((BitmapDrawable) bg.getDrawable()).getBitmap();
        // The 120x60 photo arrives as a 320x160 background with the same 2:1 shape, so the
        // 10-pixel red corner grows past (5, 5); assertRed allows for JPEG loss.
        assertSize(320, 160, b);
        assertRed(b.getPixel(5, 5));
    }

    @Test
    public void galleryPhotoBecomesPoetrySticker() throws Exception {
        EditActivity e = startEditor();
        // Tapping this first sends the next picked photo to a new sticker instead of the
        // background.
        click(e, R.id.addPoetryBtn);
        pickThroughCrop(e);
        DragListView layers = e.findViewById(R.id.layersList);
        await(() -> layers.getAdapter().getItemCount() == 1);
        StickerImageView sticker = topSticker(e);
        Bitmap b = ((BitmapDrawable) ((ImageView) sticker.getMainView()).getDrawable()).getBitmap();
        // The sticker's bitmap is 160x80, still 2:1, and the corner scales to about 13 pixels, so
        // it covers (3, 3).
        assertSize(160, 80, b);
        assertRed(b.getPixel(3, 3));
    }
}
