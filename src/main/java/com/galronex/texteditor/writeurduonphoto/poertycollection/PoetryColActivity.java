/*
 * Shows a two-column grid of poetry images and, when the click listener fires, hands the chosen
 * index back to the activity that started this one for a result, then closes. The screen size is
 * measured first, and the derived cell width and height are passed to PoetryAdapter with the
 * listener. A Facebook banner is loaded into the ad container, and its error callback adds an
 * AdMob banner to the same container. The lifecycle overrides pause, resume and destroy whichever
 * banners exist.
 */
package com.galronex.texteditor.writeurduonphoto.poertycollection;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galronex.texteditor.writeurduonphoto.R;
import com.galronex.texteditor.writeurduonphoto.listener.ImageClickListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class PoetryColActivity extends AppCompatActivity {

    private AdView adFacebookView;
    private com.google.android.gms.ads.AdView adMobView;
    private RecyclerView recyclerView;
    private int screenWidth, screenHeight;


    /**
     * Passed to the adapter, which reports a click with the image index. The index goes into the
     * "PoetryIndex" extra with RESULT_OK, and finish() closes the screen so the caller can read
     * the result.
     */
    final ImageClickListener imageClickListener = new ImageClickListener() {
        @Override
        public void clickOnImage(int poetryViewIndex) {
            Intent intent = new Intent();
            intent.putExtra("PoetryIndex", poetryViewIndex);
            setResult(RESULT_OK, intent);
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poetry_col);

        //grid cell size: half the screen width, a quarter of the screen height
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: a 1080×1920 display gives cells 540 wide and 480 tall. Halving the width
        // matches the two grid columns below.
        screenWidth = metrics.widthPixels / 2;
        screenHeight = metrics.heightPixels / 4;

        //facebook  bannerAd call
        facebookBannerAds();


        //recycler view
        recyclerView = findViewById(R.id.recyclerViewPoetry);
        // The span count of 2 must agree with the halved screenWidth, or the cells will not fill
        // the row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        PoetryAdapter adapter = new PoetryAdapter(PoetryColActivity.this, screenWidth, screenHeight, imageClickListener);
        recyclerView.setAdapter(adapter);
    }

    // Facebook Banner ads
    private void facebookBannerAds() {
        LinearLayout adContainer = findViewById(R.id.adBannerLayout);
        adFacebookView = new AdView(this, getResources().getString(R.string.facebook_bannerl_id), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adFacebookView);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fallback path: the AdMob view is added alongside the failed Facebook view in
                // adBannerLayout rather than replacing it.
                adsMobBannersAD();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        adFacebookView.setAdListener(adListener);

        adFacebookView.loadAd();
    }


    // fallback AdMob banner, loaded when the Facebook banner fails
    private void adsMobBannersAD() {

        // adMobView stays null unless the Facebook banner reports an error, which is why onPause,
        // onResume and onDestroy null-check it.
        adMobView = new com.google.android.gms.ads.AdView(this);
        adMobView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adMobView.setAdUnitId(getResources().getString(R.string.bannerl_id));
        LinearLayout layout = findViewById(R.id.adBannerLayout);
        layout.addView(adMobView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobView.loadAd(adRequest);

    }


    @Override
    public void onPause() {
        // The banner is paused before super.onPause(), while the activity is still fully active.
        if (null != adMobView) {
            adMobView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != adMobView) {
            adMobView.resume();
        }
    }


    @Override
    public void onDestroy() {
        // Both banner views are destroyed before super.onDestroy() so they release their resources
        // while the activity still exists.
        if (null != adMobView) {
            adMobView.destroy();
        }

        if (null != adFacebookView) {
            adFacebookView.destroy();
        }
        super.onDestroy();
    }

}
