/*
 * Robolectric tests with native graphics for saving the editor canvas through MediaStore and for
 * the gallery and detail screens that read saved images back. Most tests register
 * FakeMediaProvider under the MediaStore authority and insert small JPEGs through put; the save
 * test uses its rows to check what the editor wrote. Image loading finishes off the main thread,
 * so waitFor polls until a condition holds. Glide is torn down after each test, and the editor's
 * interstitial ad is reached through its private fields by reflection.
 */
package com.galronex.texteditor.writeurduonphoto;

import static com.galronex.texteditor.writeurduonphoto.EditorTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galronex.texteditor.writeurduonphoto.mywork.UrduImageDetail;
import com.galronex.texteditor.writeurduonphoto.mywork.UrduPeotryGallery;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveGalleryTest {
    /**
     * Set only by tests that register the provider; put reads its row count, so put needs media()
     * to have run first.
     */
    private FakeMediaProvider media;

    @After
    public void tearDown() {
        // Resets Glide's global instance so loads and caches from one test do not reach the next.
        Glide.tearDown();
    }

    @Test
    public void saveWritesCanvasOnWhiteIntoPhotoCollection() throws Exception {
        media = media();
        EditActivity editor = startEditor();
        addPoetry(editor);
        click(editor, R.id.saveBtn);
        assertEquals("Image saved to gallery.", getTextOfLatestToast());
        assertEquals(1, media.rows.size());
        // The provider adds the trailing slash, so this shows the editor asked for
        // DCIM/WriteUrduOnPhoto.
        assertEquals("DCIM/WriteUrduOnPhoto/", media.rows.get(0).getAsString("relative_path"));
        // The first insert gets id 1, so this reads back the bytes the editor wrote.
        Bitmap saved = BitmapFactory.decodeStream(editor.getContentResolver().openInputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1")));
        View canvas = editor.findViewById(R.id.saveView);
        assertEquals(canvas.getWidth(), saved.getWidth());
        assertEquals(canvas.getHeight(), saved.getHeight());
        // The saved image is the canvas size, with white at the bottom-left corner and the
        // sticker's colour at (80, 80).
        assertEquals(Color.WHITE, saved.getPixel(0, saved.getHeight() - 1));
        assertNotEquals(Color.WHITE, saved.getPixel(80, 80)); // the sticker, top left
        click(editor, R.id.saveBtn); // the interstitial shows once; the next save goes straight on
        assertEquals(2, media.rows.size());
    }

    @Test
    public void saveGoesOnWhenTheInterstitialFailsToShow() throws Exception {
        media = media();
        EditActivity editor = startEditor();
        addPoetry(editor);
        // Reads the private ad field and the callback the editor set on it.
        InterstitialAd ad = ReflectionHelpers.getField(editor, "mInterstitialAd");
        FullScreenContentCallback editorCallback = ReflectionHelpers.getField(ad, "callback");
        // The replacement reports a failure to the editor's callback when the ad is shown, so the
        // save must still happen and the editor must drop the ad.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() { // the ad network reports only the failure
            public void onAdShowedFullScreenContent() {
                editorCallback.onAdFailedToShowFullScreenContent(new AdError("not shown"));
            }
            public void onAdDismissedFullScreenContent() {}
            public void onAdFailedToShowFullScreenContent(AdError adError) {}
        });
        click(editor, R.id.saveBtn);
        assertEquals(1, media.rows.size());
        assertNull(ReflectionHelpers.getField(editor, "mInterstitialAd"));
    }

    @Test
    public void saveRefusesEmptyCanvasAndReportsFailure() {
        EditActivity editor = startEditor();
        click(editor, R.id.saveBtn);
        assertEquals("Nothing to save.", getTextOfLatestToast());
        addPoetry(editor);
        // No provider is registered in this test, so the write fails and the failure toast shows.
        click(editor, R.id.saveBtn); // no media provider: nothing can be written
        assertEquals("Image not saved.", getTextOfLatestToast());
    }

    @Test
    public void galleryWithoutSavedImageShowsEmptyImage() throws Exception {
        media = media();
        // An image outside DCIM/WriteUrduOnPhoto is not listed, so the gallery shows its empty
        // image and sets no adapter.
        put("DCIM/Camera", Color.RED);
        UrduPeotryGallery gallery = Robolectric.buildActivity(UrduPeotryGallery.class).setup().get();
        View empty = gallery.findViewById(R.id.emptyImage);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertNull(((RecyclerView) gallery.findViewById(R.id.recyclerViewGallery)).getAdapter());
    }

    @Test
    public void galleryListsSavedImagesThreeToARowAndOpensDetail() throws Exception {
        media = media();
        for (int i = 0; i < 4; i++) put("DCIM/WriteUrduOnPhoto", Color.RED);
        UrduPeotryGallery gallery = Robolectric.buildActivity(UrduPeotryGallery.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recyclerViewGallery);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 4);
        int[] tops = new int[4];
        for (int i = 0; i < 4; i++) {
            View cell = grid.getLayoutManager().findViewByPosition(i);
            tops[i] = cell.getTop();
            ImageView image = (ImageView) ((ViewGroup) cell).getChildAt(0);
            // Waits for each cell's thumbnail to load.
            waitFor(() -> image.getDrawable() != null);
        }
        // Cells 0 and 2 share a top and cell 3 is lower, so the grid holds three per row.
        assertTrue(tops[0] == tops[2] && tops[3] > tops[2]);
        assertEquals(View.GONE, gallery.findViewById(R.id.emptyImage).getVisibility());
        clickCell(gallery, R.id.recyclerViewGallery, 2);
        Intent detail = shadowOf(gallery).getNextStartedActivity();
        assertEquals(UrduImageDetail.class.getName(), detail.getComponent().getClassName());
        // Position 2 opens the third inserted image, id 3, so the grid keeps insert order.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/3", detail.getStringExtra("ImgUrl"));
        put("DCIM/WriteUrduOnPhoto", Color.RED);
        // A fifth image is added before returning from the detail, and the gallery reloads to list
        // it.
        shadowOf(gallery).receiveResult(detail, Activity.RESULT_CANCELED, null);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 5);
    }

    @Test
    public void galleryRotatedWhileLoadingLoadsAgain() throws Exception {
        media = media();
        put("DCIM/WriteUrduOnPhoto", Color.RED);
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is captured instead of run, so the load is still pending when the
        // activity is recreated.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<UrduPeotryGallery> controller = Robolectric.buildActivity(UrduPeotryGallery.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        controller.recreate(); // rotation: the first screen goes without finishing, its load still to run
        // The loading dialog of the first screen is closed by the recreate.
        assertFalse(loading.isShowing());
        // Uses the live size, so loads queued while running earlier ones also run.
        for (int i = 0; i < loads.size(); i++) loads.get(i).run();
        idle();
        RecyclerView grid = controller.get().findViewById(R.id.recyclerViewGallery);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void detailShowsImageOfImgUrl() throws Exception {
        media = media();
        put("DCIM/WriteUrduOnPhoto", Color.BLUE);
        Uri uri = put("DCIM/WriteUrduOnPhoto", Color.RED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UrduImageDetail.class)
                .putExtra("ImgUrl", uri.toString());
        ImageView image = Robolectric.buildActivity(UrduImageDetail.class, intent).setup().get()
                .findViewById(R.id.detailImage);
        waitFor(() -> image.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // JPEG shifts colours slightly, so thresholds stand in for exact values; the centre must
        // be the red image and not the blue one.
        assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 50);
    }

    private static FakeMediaProvider media() {
        return Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    private Uri put(String folder, int color) throws Exception {
        ContentValues values = new ContentValues();
        // Names run img0.jpg, img1.jpg and so on, by row count.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "img" + media.rows.size() + ".jpg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A 40 by 30 bitmap of one colour, compressed at quality 100 into the provider's stream
        // for the new URI.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return uri;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of idling plus a 10 ms sleep, about three seconds, before the final
        // assertion fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
