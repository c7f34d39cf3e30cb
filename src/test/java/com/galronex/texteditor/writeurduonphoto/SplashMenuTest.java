/*
 * Robolectric tests of the launch flow and the menu screen. The splash screen is driven by idling
 * the main looper for set times, and its started intents are read back from the activity shadow.
 * The menu's buttons are clicked with a browser-like activity registered in the package manager.
 * The banner test depends on the static ConstantData.IS_FIRST_TIME flag, which it sets itself,
 * because that flag is shared by every test in the process.
 */
package com.galronex.texteditor.writeurduonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.galronex.texteditor.writeurduonphoto.constant.ConstantData;
import com.galronex.texteditor.writeurduonphoto.mywork.UrduPeotryGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashMenuTest {

    @Test
    public void splashOpensTheMenuAfterTwoSeconds() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The window must carry FLAG_FULLSCREEN by the time setup() has run through create, start
        // and resume.
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // At 1900 ms nothing has started yet. Another 100 ms, 2000 ms in all, is what makes
        // MenuActivity start, so the delay lies between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself as it hands over, so back navigation cannot return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftEarlyStartsNothing() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        // The activity is torn down before the 2-second delay runs out. Idling 3 seconds
        // afterwards must still start nothing, so leaving the splash has to cancel or block the
        // pending start.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void menuButtonsOpenTheirScreensAndPages() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(menu);
        menu.findViewById(R.id.rateUs).performClick();
        // Before any activity accepts web intents, a rateUs click starts nothing at all.
        assertNull(shadow.getNextStartedActivity());

        // A browser takes web addresses only, as a real one does.
        ComponentName browser = new ComponentName("browser", "Browser");
        ShadowPackageManager packages = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        menu.findViewById(R.id.startWork).performClick();
        assertEquals(EditActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.myWork).performClick();
        assertEquals(UrduPeotryGallery.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.rateUs).performClick();
        // Once a browser exists, the same rateUs click sends a VIEW intent for the app's store
        // page.
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.galronex.texteditor.writeurduonphoto", rate.getDataString());
        menu.findViewById(R.id.tvPolicy).performClick();
        assertEquals("http://policy.example/privacy.html", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void bannerComesFromTheSecondVisitOn() {
        // The flag is reset so the result does not depend on which tests ran before this one.
        ConstantData.IS_FIRST_TIME = true;
        MenuActivity first = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // On the first visit adLayout stays empty, and creating the menu clears the flag.
        assertEquals(0, ((LinearLayout) first.findViewById(R.id.adLayout)).getChildCount());
        assertFalse(ConstantData.IS_FIRST_TIME);
        MenuActivity second = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // A second menu, built after the flag was cleared, adds exactly one child to adLayout.
        assertEquals(1, ((LinearLayout) second.findViewById(R.id.adLayout)).getChildCount());
    }
}
