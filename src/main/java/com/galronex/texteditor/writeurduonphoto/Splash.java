/*
 * Shows a full-screen splash, opens the menu after two seconds and then finishes, so pressing back
 * does not return to the splash. onDestroy cancels the pending callback.
 */
package com.galronex.texteditor.writeurduonphoto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

public class Splash extends AppCompatActivity {
    private Handler mHandler;
    private SplashThread mySplashRunnable;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        mHandler = new Handler();
        mySplashRunnable = new SplashThread(this);
        // The 2000 ms callback is removed in onDestroy, so a splash that is left early never opens
        // the menu.
        mHandler.postDelayed(mySplashRunnable, 2000);

    }
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mySplashRunnable);
        super.onDestroy();
    }
    /**
     * Static and holding only a weak reference, so the pending callback does not keep a destroyed
     * activity alive. It skips navigation if the activity is gone or already finishing.
     */
    static class SplashThread implements Runnable {
        private final WeakReference<Splash> weakReference;
        SplashThread(Splash activity) {
            weakReference = new WeakReference<>(activity);
        }
        @Override
        public void run() {
            Splash activity = weakReference.get();
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            activity.startActivity(new Intent(activity, MenuActivity.class));
            activity.finish();
        }
    }
}
