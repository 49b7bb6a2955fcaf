/*
 * Drives the app from the launcher intent that the package manager resolves, through the intro
 * slides, to MainActivity. launch() loads the launcher class by name instead of naming
 * IntroActivity, so the first assertion also proves which activity the manifest marks as launcher.
 * Robolectric records started activities but does not run them, so startMain checks that the
 * intro's next started intent targets MainActivity and then builds MainActivity from that same
 * intent. The main looper is idled after each build so that posted work, such as fragment
 * transactions, has run before views are checked.
 */
package com.norretor.norretor;

import static com.norretor.norretor.AppTestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.norretor.norretor.Activities.IntroActivity;
import com.norretor.norretor.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app as Android starts it: the manifest's launcher activity, the intro's slides, and
 * MainActivity with its three tabs. README names this class as the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The application Robolectric made for the current test, used for strings and the package
     * manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherShowsTheIntroAndSkipOpensTheMainScreen() throws Exception {
        Activity intro = launch();
        assertEquals(IntroActivity.class, intro.getClass());
        // The pager is found by type rather than by id; 4 is the number of slides the intro adds.
        assertEquals(4, findPager(intro.getWindow().getDecorView()).getAdapter().getCount());
        assertTrue(viewWithText(intro, app.getString(R.string.first_intro_title)).isShown());

        // Skip is found by its visible text, the same way a user finds it.
        viewWithText(intro, "Skip").performClick();

        assertTrue(intro.isFinishing());
        MainActivity main = startMain(shadowOf(intro).getNextStartedActivity());
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("PLAY", tabs.getTabAt(0).getText());
        assertEquals("CUSTOMIZE", tabs.getTabAt(1).getText());
        assertEquals("GAMES", tabs.getTabAt(2).getText());
    }

    @Test
    public void doneOnlyOnTheLastSlideOpensTheMainScreen() throws Exception {
        Activity intro = launch();
        ViewPager pager = findPager(intro.getWindow().getDecorView());
        // findViewsWithText searches only visible children, so null here means Done is not shown
        // on the first slide.
        assertNull(viewWithText(intro, "Done"));

        // Index 3 is the last of the four slides; idling lets the page-change callback and the
        // slide's fragment run before the checks.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewWithText(intro, app.getString(R.string.fourth_intro_title)).isShown());
        viewWithText(intro, "Done").performClick();

        assertTrue(intro.isFinishing());
        startMain(shadowOf(intro).getNextStartedActivity());
    }

    private Activity launch() throws Exception {
        // getLaunchIntentForPackage gives null when no activity declares a launcher filter, and
        // this line would then throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private MainActivity startMain(Intent intent) {
        // Compared by class name, since the intent carries only a component name.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Depth-first search in child order; it returns the first ViewPager found, or null when the
     * tree has none.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }
}
