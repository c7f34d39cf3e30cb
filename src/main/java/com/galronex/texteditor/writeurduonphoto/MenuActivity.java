/*
 * Shows the main menu, where four buttons open the editor, the saved-work gallery, the store
 * listing or the privacy policy page. On creation it also starts an in-app review request. Except
 * on the first creation in the process, it adds a banner ad whose pause, resume and destroy follow
 * the activity's lifecycle. The shared ConstantData.IS_FIRST_TIME flag is what skips the ad that
 * first time.
 */
package com.galronex.texteditor.writeurduonphoto;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galronex.texteditor.writeurduonphoto.constant.ConstantData;
import com.galronex.texteditor.writeurduonphoto.mywork.UrduPeotryGallery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

public class MenuActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Stays null when the ad is skipped, which is why the lifecycle methods check for null.
     */
    private AdView adMobView;
    private ReviewManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // The flag is cleared right after this check, so a banner is added from the second
        // creation of this activity in the same process onward.
        if(!ConstantData.IS_FIRST_TIME) {
            adsMobBannersAD();
        }
        ConstantData.IS_FIRST_TIME = false;
        findViewById(R.id.startWork).setOnClickListener(this);
        findViewById(R.id.myWork).setOnClickListener(this);
        findViewById(R.id.rateUs).setOnClickListener(this);
        findViewById(R.id.tvPolicy).setOnClickListener(this);

        reviewBox();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startWork:

                startActivity(new Intent(MenuActivity.this,EditActivity.class));
                break;

            case R.id.myWork:
                startActivity(new Intent(MenuActivity.this,UrduPeotryGallery.class));
                break;

            case R.id.rateUs:
                // Opens this app's store page. If no activity can handle the link, nothing
                // happens.
                Intent intentR = new Intent(Intent.ACTION_VIEW);
                intentR.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.galronex.texteditor.writeurduonphoto"));
                // Resolution is checked for the address itself. The catch still covers a handler
                // that goes away before the start.
                if (intentR.resolveActivity(getPackageManager()) != null) {

                    try {
                        startActivity(intentR);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.tvPolicy:
                Intent intentP = new Intent(Intent.ACTION_VIEW);
                // Follows the same pattern as rate us: the privacy page opens only when a viewer
                // resolves, and the catch covers a failure at start.
                intentP.setData(Uri.parse("http://policy.example/privacy.html"));
                if (intentP.resolveActivity(getPackageManager()) != null) {
                    try {
                        startActivity(intentP);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

        }
    }


    /**
     * On API 21 and above, requests review info and, if that succeeds, launches the review flow on
     * this activity. Failures at either step are ignored, and exceptions during setup are only
     * logged.
     */
    private void reviewBox() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {

                manager = ReviewManagerFactory.create(this);
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(requestTask -> {
                    if (requestTask.isSuccessful()) {
                        // We can get the ReviewInfo object
                        ReviewInfo reviewInfo = requestTask.getResult();
                        Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                        // the outcome of the review flow is ignored
                        flow.addOnFailureListener(error -> {
                        }).addOnCompleteListener(task1 -> {
                        });
                    }
                }).addOnFailureListener(error -> {
                });
            } catch (Exception e) {
                Log.d("TAG", e.toString());
            }

        }

    }


    /**
     * Builds a standard-size banner in code with the unit id from resources, adds it to adLayout
     * and loads a single request.
     */
    private void adsMobBannersAD() {
        adMobView = new AdView(this);
        adMobView.setAdSize(AdSize.BANNER);
        adMobView.setAdUnitId(getResources().getString(R.string.bannerl_id));
        LinearLayout layout = findViewById(R.id.adLayout);
        layout.addView(adMobView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobView.loadAd(adRequest);
    }
    @Override
    public void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume, so its state
        // changes bracket the activity's own.
        if (adMobView != null)
            adMobView.pause();
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (adMobView != null)
            adMobView.resume();
    }
    @Override
    public void onDestroy() {
        // Destroys the ad before the activity so its resources are released along with the screen.
        if (adMobView != null)
            adMobView.destroy();
        super.onDestroy();
    }

}
