/*
 * Lists images saved by the app in a three-column grid and opens a detail screen when one is
 * tapped. MyGalleryAsy loads them in three steps: it shows a progress dialog on the UI thread,
 * then calls getSDCardImages on a worker thread to fill arrayList, then either sets a
 * SaveWorkAdapter or shows the empty image. On Android 10 and later the list holds MediaStore
 * content URIs for images whose path contains WriteUrduOnPhoto. Earlier versions list the
 * DCIM/WriteUrduOnPhoto folder as file URIs. Returning from the detail screen clears the list and
 * reloads. Below Android 13 the screen closes unless storage read permission is already granted.
 */
package com.galronex.texteditor.writeurduonphoto.mywork;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galronex.texteditor.writeurduonphoto.R;
import com.galronex.texteditor.writeurduonphoto.listener.ImageClickListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UrduPeotryGallery extends AppCompatActivity {

    private RecyclerView gridView;
    private MyGalleryAsy myGalleryAsy;
    /**
     * Written by the worker thread during a load and read by the adapter afterwards. It is
     * replaced on every reload and set to null in onDestroy.
     */
    private ArrayList<String> arrayList = new ArrayList<>();
    private int width, height;
    private AdView adView;

    ImageClickListener flexClickListener = new ImageClickListener() {
        @Override
        public void clickOnImage(int position) {
            // Only an entry whose whole string equals "empty.png" (ignoring case) is skipped.
            // Entries built in this class carry a file or content URI prefix.
            if(!arrayList.get(position).equalsIgnoreCase("empty.png")) {
                Intent i = new Intent(UrduPeotryGallery.this, UrduImageDetail.class);
                i.putExtra("ImgUrl",arrayList.get(position));
                flexResultLauncher.launch(i);
            }
        }
    };

    /**
     * Registered as a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> flexResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // Reload the gallery after returning from the detail screen
            arrayList.clear();
            arrayList = new ArrayList<>();
            // The old adapter is dropped so the grid is empty while the new load runs. The
            // callback reloads whatever the result code is.
            gridView.setAdapter(null);
            myGalleryAsy = new MyGalleryAsy(UrduPeotryGallery.this);
            myGalleryAsy.execute();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urdu_peotry_gallery);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // For example, a 1080 x 2340 pixel display gives cells of 1080/3 - 10 = 350 by 2340/4 =
        // 585 pixels, sized for the three grid columns.
        width = (displayMetrics.widthPixels / 3) - 10;
        height = displayMetrics.heightPixels / 4;

        gridView = findViewById(R.id.recyclerViewGallery);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(UrduPeotryGallery.this, 3);
        gridView.setLayoutManager(gridLayoutManager);

        // From Android 13 on, this path does not check READ_EXTERNAL_STORAGE and loads right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            myGalleryAsy = new MyGalleryAsy(this);
            myGalleryAsy.execute();
        } else {
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                finish();
                // The toast uses the application context, so it still appears after finish.
                Toast.makeText(getApplicationContext(), "First Enable Storage Permission.", Toast.LENGTH_LONG).show();
            } else {
                myGalleryAsy = new MyGalleryAsy(this);
                myGalleryAsy.execute();
            }
        }
        // The banner is created in code and placed in adLayout4. Its pause, resume and destroy
        // calls follow the activity's lifecycle below.
        adView = new AdView(UrduPeotryGallery.this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.bannerl_id));
        LinearLayout adLayout = findViewById(R.id.adLayout4);
        adLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Holds the activity only through a weak reference, so each phase first checks that the
     * activity still exists and is not finishing before using it.
     */
    static class MyGalleryAsy extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dialog;
        private final WeakReference<UrduPeotryGallery> weakReference;
        MyGalleryAsy(UrduPeotryGallery context){
            weakReference = new WeakReference<>(context);
        }
        @Override
        protected void onPreExecute() {
            UrduPeotryGallery activity = weakReference.get();
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            dialog = ProgressDialog.show(activity, "", "Loading ...", true);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            UrduPeotryGallery activity = weakReference.get();
            if (activity == null) {
                return null;
            }
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
            // Runs off the UI thread and appends results to the activity's arrayList.
            activity.getSDCardImages();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // dialog stays null when onPreExecute returned early; after onDestroy it is already
            // dismissed, so this does nothing.
            if (dialog != null) {
                dialog.dismiss();
            }
            UrduPeotryGallery activity = weakReference.get();
            if (activity == null) {
                return;
            }
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // With no entries the grid gets no adapter, and the empty-state image is shown
            // instead.
            if (activity.arrayList.size() > 0) {
                SaveWorkAdapter flexFrameListAdapter = new SaveWorkAdapter(activity, activity.arrayList, activity.width, activity.height, activity.flexClickListener);
                activity.gridView.setAdapter(flexFrameListAdapter);
            }else {
                ImageView imageView = activity.findViewById(R.id.emptyImage);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getSDCardImages() {
        // Android 10 and later query MediaStore; older versions read the DCIM folder directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getImagesFromDevice();
        } else {
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath()
                    + File.separator + "WriteUrduOnPhoto");
            if (file.exists() && file.isDirectory()) {
                // Entries become the folder's file URI plus each name, for example the folder URI
                // followed by "/a.png". Every directory entry is included, not only images.
                String path = Uri.fromFile(file).toString() + "/";
                // File.list returns null when the directory cannot be read, so that case adds
                // nothing.
                String[] imageList = file.list();
                if (imageList != null) {
                    for (String list : imageList) {
                        arrayList.add(path + list);
                    }
                }
            }
        }
    }

    private void getImagesFromDevice() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // A LIKE match with % on both sides keeps rows whose stored file path contains
        // WriteUrduOnPhoto anywhere.
        String selection = MediaStore.Images.ImageColumns.DATA + " like ? ";
        String[] selectionArgs = {"%WriteUrduOnPhoto%"};
        String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID};
        Cursor cursor = getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 1 is _ID, following the projection order.
                int imageId = cursor.getInt(1);
                // Builds the content URI for the row by appending its id to the external images
                // URI.
                Uri myImageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
                Log.e("Path :", myImageUri + "");

                arrayList.add(myImageUri.toString());
            }
            cursor.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        // Dismisses the dialog in case a load is still running when the activity is destroyed.
        if (myGalleryAsy != null && myGalleryAsy.dialog != null) {
            myGalleryAsy.dialog.dismiss();
        }
        arrayList.clear();
        // Setting the list to null means any load still running afterwards must check isDestroyed
        // (a rotation does not finish the screen) before touching it.
        arrayList = null;
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
