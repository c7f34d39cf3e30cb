/*
 * Loads an image from the Uri in the launching intent, lets the user crop it or rotate it
 * clockwise or counter-clockwise, and returns the result as a JPEG file path. Two bitmaps are kept
 * in step: mBitmapOut is the one shown and saved, and mBitmapIn is a matching copy that each
 * rotation and each accepted crop also updates. One click listener sends every button to the view
 * toggles, the rotater or the save path. The crop and rotate panels share the screen, so
 * showCropView, showRotateView and cleanEditView each hide the other panel. Saving first empties
 * the app's external pictures folder, then writes one temp file and finishes with its path.
 */
package com.galronex.texteditor.writeurduonphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galronex.texteditor.writeurduonphoto.croplib.BaseRotater;
import com.galronex.texteditor.writeurduonphoto.croplib.BitmapScaler;
import com.galronex.texteditor.writeurduonphoto.croplib.CCWRotater;
import com.galronex.texteditor.writeurduonphoto.croplib.CWRotater;
import com.galronex.texteditor.writeurduonphoto.croplib.CropImageView;
import com.galronex.texteditor.writeurduonphoto.croplib.PhotoConstant;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;

public class CropRotateActivity extends AppCompatActivity {

    private final String TAG = "CropRotateActivity";
    private ImageView mOriginalDisplayView;
    private CropImageView mCropDisplayView;
    private RelativeLayout mCropListView, mRotateListView;

    /**
     * mBitmapOut is what is displayed, cropped and saved, and mBitmapIn is a mutable copy that is
     * rotated and cropped alongside it. Both stay null until the image load completes.
     */
    private Bitmap mBitmapIn, mBitmapOut;
    /**
     * Holds the last rotater used. executeRotater destroys it before creating the next one.
     */
    private BaseRotater mRotater;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop_rotate);

        mOriginalDisplayView = findViewById(R.id.original_display);

        mCropDisplayView = findViewById(R.id.crop_display);

        // crop buttons
        mCropListView = findViewById(R.id.crop_list);
        Button cancel, ok;
        cancel = findViewById(R.id.crop_cancel);
        ok = findViewById(R.id.crop_ok);

        // rotate buttons
        mRotateListView = findViewById(R.id.rotate_list);
        Button rotateCW, rotateCCW;
        rotateCW = findViewById(R.id.rotate_cw);
        rotateCCW = findViewById(R.id.rotate_ccw);

        //button Bar
        ImageView clip, rotate, done;
        clip = findViewById(R.id.clip);
        rotate = findViewById(R.id.rotate);
        done = findViewById(R.id.done);

        cancel.setOnClickListener(mOnClickListener);
        ok.setOnClickListener(mOnClickListener);
        rotateCW.setOnClickListener(mOnClickListener);
        rotateCCW.setOnClickListener(mOnClickListener);
        clip.setOnClickListener(mOnClickListener);
        rotate.setOnClickListener(mOnClickListener);
        done.setOnClickListener(mOnClickListener);

        Uri ImageUri = getIntent().getData();
        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Asks the loader for half the screen size in each dimension. For example, a 1080x2160
        // display requests 540x1080.
        ImageSize targetSize = new ImageSize(metrics.widthPixels / 2, metrics.heightPixels / 2);
        if (ImageUri != null) {
            // The loader is a process-wide singleton. It is given the default configuration only
            // if nothing has initialised it yet, because loading requires an initialised loader.
            if (imageLoader == null)
                imageLoader = ImageLoader.getInstance();
            if (!imageLoader.isInited())
                imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
            imageLoader.loadImage(ImageUri.toString(), targetSize, BitmapScaler.getDisplayImageOptions(false), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {


                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // On failure only an alert is shown and both bitmaps stay null, so
                    // showCropView takes its closing branch.
                    PhotoConstant.errorAlert(CropRotateActivity.this);

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    mBitmapIn = loadedImage;
                    // Edits work on a mutable copy, which keeps them apart from the bitmap the
                    // loader handed over.
                    mBitmapOut = mBitmapIn.copy(mBitmapIn.getConfig(), true);
                    mOriginalDisplayView.setImageBitmap(mBitmapOut);

                }


                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            // Without a Uri there is nothing to edit, so the activity finishes without setting any
            // result data.
            finish();
            Toast.makeText(this, "Null Value", Toast.LENGTH_LONG).show();
        }

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // button bar

                case R.id.clip:
                    showCropView();
                    break;

                case R.id.rotate:
                    showRotateView();
                    break;
                case R.id.done:
                    try {
                        // The folder is emptied before writing, so only the newest temp image
                        // remains. On success saveTempImage finishes the activity with the new
                        // file's path.
                        deleteTempFolder();
                        saveTempImage(mBitmapOut);
                    } catch (Exception e) {
                        Toast.makeText(CropRotateActivity.this,e.toString(),Toast.LENGTH_LONG).show();

                    }

                    break;
                // rotate buttons
                case R.id.rotate_cw:
                    Log.i(TAG, RotaterName.CW_ROTATER.toString());
                    executeRotater(RotaterName.CW_ROTATER);
                    break;
                case R.id.rotate_ccw:
                    Log.i(TAG, RotaterName.CCW_ROTATER.toString());
                    executeRotater(RotaterName.CCW_ROTATER);
                    break;


                // crop buttons
                case R.id.crop_cancel:
                    // Cancelling only restores the layout. The bitmaps keep the state they had
                    // before the crop view opened.
                    cleanEditView();
                    break;
                case R.id.crop_ok:
                    try {
                        // A null crop result leaves the crop panel open and both bitmaps
                        // unchanged. Any exception is only printed.
                        Bitmap cropBitmap = mCropDisplayView.getCropBitmap();
                        if (cropBitmap != null) {
                            mBitmapOut = cropBitmap;
                            // mBitmapIn is refreshed from the crop so that later rotations apply
                            // to the cropped image in both bitmaps.
                            mBitmapIn = mBitmapOut.copy(mBitmapOut.getConfig(), true);
                            mOriginalDisplayView.setImageBitmap(mBitmapOut);
                            mOriginalDisplayView.invalidate();
                            cleanEditView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private enum RotaterName {
        CW_ROTATER{
            @Override
            public String toString(){
                return "CW Rotater";
            }
        },
        CCW_ROTATER{
            @Override
            public String toString(){
                return "CCW Rotater";
            }
        };
    }

    /**
     * Replaces any previous rotater, then rotates both bitmaps with the new one so they stay
     * aligned, and finally redraws. It is called only from the two rotate-panel buttons.
     */
    private void executeRotater(RotaterName rotaterName){
        if(mRotater != null){
            mRotater.destroy();
        }
        switch (rotaterName) {
            case CW_ROTATER:
                mRotater = new CWRotater();
                break;
            case CCW_ROTATER:
                mRotater = new CCWRotater();
                break;
            default:
                break;
        }

        mBitmapOut = mRotater.rotate(mBitmapOut);
        // rotate the source image as well
        mBitmapIn = mRotater.rotate(mBitmapIn);
        updateDisplay();
    }

    private void updateDisplay(){
        // Redraws only while the rotate panel is visible.
        if (mRotateListView.isShown()) {
            // rotate
            if (mBitmapOut != null) {
                mOriginalDisplayView.setImageBitmap(mBitmapOut);
                mOriginalDisplayView.invalidate();
            }
        }
    }


    /**
     * Toggles the crop panel. It opens only when the panel is closed and a bitmap is loaded; it
     * then hands the current mBitmapOut to the crop view and resets the selection. Any other call
     * closes the panel and shows the plain image. The rotate panel is hidden in both cases.
     */
    private void showCropView(){
        if(!mCropListView.isShown() && mBitmapOut != null){
            mCropListView.setVisibility(View.VISIBLE);
            mCropDisplayView.setBitmap(mBitmapOut);
            mCropDisplayView.reset();
            mCropDisplayView.setVisibility(View.VISIBLE);
            mOriginalDisplayView.setVisibility(View.GONE);
        }else{
            mCropListView.setVisibility(View.GONE);
            mCropDisplayView.setVisibility(View.GONE);
            mOriginalDisplayView.setVisibility(View.VISIBLE);

        }
        if(mRotateListView.isShown()){
            mRotateListView.setVisibility(View.GONE);
        }
    }
    /**
     * Switches to the plain image and closes the crop panel, then toggles the rotate panel, so a
     * second press of the rotate button hides it.
     */
    private void showRotateView(){
        if(!mOriginalDisplayView.isShown()){
            mCropDisplayView.setVisibility(View.GONE);
            mOriginalDisplayView.setVisibility(View.VISIBLE);
        }
        if(mCropListView.isShown()){
            mCropListView.setVisibility(View.GONE);
        }
        if(!mRotateListView.isShown()){
            mRotateListView.setVisibility(View.VISIBLE);
        }else{
            mRotateListView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns to the plain image with both panels closed. It is used after cancel and after an
     * accepted crop.
     */
    private void cleanEditView(){
        if(!mOriginalDisplayView.isShown()){
            mCropDisplayView.setVisibility(View.GONE);
            mOriginalDisplayView.setVisibility(View.VISIBLE);
        }
        if(mCropListView.isShown()){
            mCropListView.setVisibility(View.GONE);
        }
        if(mRotateListView.isShown()){
            mRotateListView.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so it is shared by every instance in the process. Both deleteTempFolder and
     * saveTempImage fill it lazily on first use.
     */
    private static File storageDir;


    /**
     * Writes the bitmap to a new, uniquely named JPEG in the pictures folder and returns its path
     * to the caller. The JPEG quality depends on free heap compared with the bitmap's byte count.
     */
    private void saveTempImage(Bitmap bitmap) {
        if (storageDir == null){
            storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        try {
            File file = File.createTempFile("Crop_" + "IMG_", ".jpg", storageDir);

            float bytesize = bitmap.getByteCount();

            // Free heap here is the runtime's maximum heap minus the heap it has currently
            // allocated. With a 4 MB bitmap, 3 MB free gives quality 100, 7 MB gives 85, 10 MB
            // gives 65 and 20 MB gives 50.
            float freeBytes = SizeMBUtils.bytesFree();

            FileOutputStream out = new FileOutputStream(file);

            // lower JPEG quality the more free memory there is relative to the bitmap size
            if (bytesize >= freeBytes) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            } else if (freeBytes <= bytesize * 2) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } else if (freeBytes <= bytesize * 3) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 65, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            }
            // Only reached when compress returns normally. On an exception no result is set and
            // the user is told.
            out.close();
            String tempImagePath = file.getPath();
            final Intent intent = new Intent();
            // The caller reads the saved file's path from this extra, and the RESULT_OK code
            // signals success.
            intent.putExtra("BytesImageUrl", tempImagePath);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Tries to delete each entry directly inside the pictures folder, including earlier temp
     * images. Each outcome is only logged, and any exception is swallowed so the save still goes
     * ahead.
     */
    private void deleteTempFolder() {
        if (storageDir == null){
            storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }

        try {
            if (storageDir.exists() && storageDir.isDirectory()) {
                File files[] = storageDir.listFiles();
                // listFiles returns null when the folder can't be listed, so the null check guards
                // the loop.
                if (files != null && files.length > 0)
                    for (int i = 0; i < files.length; i++) {
                        boolean deleted = files[i].delete();
                        Log.d("IsDeleted", deleted + "");
                    }
            }
        } catch (Exception e) {

        }
    }


}
