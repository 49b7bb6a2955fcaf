/*
 * Exercises MainActivity's tabs, sound buttons, toolbar item and landscape layout. Before each
 * test the singletons are rebuilt, every MediaPlayer is recorded, and the activity is set up with
 * the looper idled. recordPlayers makes each sound last 300 ms, so playToEnd, which advances the
 * clock ten times by 300 ms, finishes any sequence of up to ten sounds, and sounds(players) gives
 * their raw ids in play order. A locked board is read from alpha 0.5 together with clickable or
 * enabled being false, and the unlocked board from alpha 1 with those flags true again.
 */
package com.norretor.norretor;

import static com.norretor.norretor.AppTestSupport.playToEnd;
import static com.norretor.norretor.AppTestSupport.recordPlayers;
import static com.norretor.norretor.AppTestSupport.sounds;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norretor.norretor.Activities.MainActivity;
import com.norretor.norretor.Application.NorreTorApplication;
import com.norretor.norretor.Managers.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private List<ShadowMediaPlayer> players;
    /**
     * Kept so tests can recreate the activity or send it a configuration change.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startMainScreen() throws Exception {
        AppTestSupport.startAppAgain();
        // Must run before the activity is built so the create listener catches every player it
        // makes.
        players = recordPlayers();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTabShowsItsFragmentAndSendsItsScreenName() {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.container);
        int[] scrollViews = {R.id.playScrollview, R.id.customizeScrollView, R.id.gamesScrollView};
        String[] screens = {"Play Screen", "Customize Screen", "Games Screen"};
        // Tab 0 is already selected at start, so the loop runs from 2 down to 0; this way each
        // select is a real change that moves the pager and sends a screen name.
        for (int tab = 2; tab >= 0; tab--) {
            tabs.getTabAt(tab).select();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, pager.getCurrentItem());
            assertTrue(activity.findViewById(scrollViews[tab]).isShown());
            // "&cd" is the Analytics screen-name field, so this reads the last screen name set on
            // the shared tracker.
            assertEquals(screens[tab], ((NorreTorApplication) activity.getApplication())
                    .getDefaultTracker().get("&cd"));
        }
    }

    @Test
    public void tappingASoundButtonLocksTheBoardWhileItsSoundsPlayInOrder() {
        View laugh = activity.findViewById(R.id.id2);
        View hello = activity.findViewById(R.id.id1);
        laugh.performClick();

        assertEquals("id2", DataManager.getInstance().getHistoryEventsArrayList().get(0).id);
        // Hello was not tapped, yet it is dimmed: one tap locks every sound button, not just the
        // one pressed.
        assertEquals(0.5f, hello.getAlpha(), 0);
        assertFalse(hello.isClickable());
        assertFalse(laugh.isClickable());
        // These four ids are checked with isEnabled rather than isClickable, so the lock reaches
        // them by disabling them.
        for (int id : new int[]{R.id.id18, R.id.id19, R.id.id20, R.id.id65}) {
            assertFalse(activity.findViewById(id).isEnabled());
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Robolectric's vibrator shadow records the length of the last vibration, here 500 ms.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // An audio focus request must have been made before the sounds began.
        assertNotNull(shadowOf(audio).getLastAudioFocusRequest().audioFocusRequest);

        playToEnd();

        // The laugh entry plays three tones in this order, one player each; 900 ms in all fits
        // inside playToEnd's 3000 ms.
        assertEquals(asList(R.raw.tone_high, R.raw.tone_mid, R.raw.tone_low), sounds(players));
        // The audio mode must be back to normal once the last sound ends.
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertEquals(1f, hello.getAlpha(), 0);
        assertTrue(hello.isClickable());
        assertTrue(laugh.isClickable());
        for (int id : new int[]{R.id.id18, R.id.id19, R.id.id20, R.id.id65}) {
            assertTrue(activity.findViewById(id).isEnabled());
            assertEquals(1f, activity.findViewById(id).getAlpha(), 0);
        }
    }

    @Test
    public void aRecreatedScreenStillPlaysItsButtons() {
        // recreate() gives a new activity instance, so its buttons must be wired again for the tap
        // below to lock the board.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.id1).performClick();

        assertEquals(0.5f, activity.findViewById(R.id.id2).getAlpha(), 0);
        playToEnd();
        assertEquals(1f, activity.findViewById(R.id.id2).getAlpha(), 0);
    }

    @Test
    public void toolbarItemPlaysItsEntry() {
        shadowOf(activity).clickMenuItem(R.id.id20);

        assertEquals("id20", DataManager.getInstance().getHistoryEventsArrayList().get(0).id);
        assertEquals(0.5f, activity.findViewById(R.id.id18).getAlpha(), 0);
        assertEquals(0.5f, activity.findViewById(R.id.id1).getAlpha(), 0);
        playToEnd();
        // id20 plays the same tone twice, making two players with the same raw id.
        assertEquals(asList(R.raw.tone_mid, R.raw.tone_mid), sounds(players));
        assertEquals(1f, activity.findViewById(R.id.id18).getAlpha(), 0);
    }

    @Test
    public void landscapeHidesTheBarsAndShowsTheBigButton() {
        View toolbar = activity.findViewById(R.id.toolbar);
        View tabs = activity.findViewById(R.id.tabs);
        View landscape = activity.findViewById(R.id.landscapeFullScreenView);
        assertEquals(View.GONE, landscape.getVisibility());

        // The "+land" qualifier changes only orientation; configurationChange then either calls
        // onConfigurationChanged or recreates, depending on the activity's declared config
        // changes.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // The views fetched before the change stay valid only if the activity is not recreated,
        // which assertSame confirms at the end.
        assertEquals(View.GONE, toolbar.getVisibility());
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(View.VISIBLE, landscape.getVisibility());

        activity.findViewById(R.id.id65).performClick();
        playToEnd();
        assertEquals("id65", DataManager.getInstance().getHistoryEventsArrayList().get(0).id);
        // The landscape button plays a low tone and then the buzz.
        assertEquals(asList(R.raw.tone_low, R.raw.tone_buzz), sounds(players));

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.GONE, landscape.getVisibility());
        assertSame(activity, controller.get());
    }
}
