package com.norretor.norretor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.norretor.norretor.Managers.DataManager;
import com.norretor.norretor.Managers.TrackingManager;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the tests: Robolectric keeps static fields from test to test, so the app's
 * singletons are built again for each test's application, as a new start of the app builds them.
 */
final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Builds DataManager again from the saved preferences and drops the tracker's manager. */
    static void startAppAgain() throws Exception {
        Constructor<DataManager> constructor = DataManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = DataManager.class.getDeclaredField("ourInstance");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
        Field tracking = TrackingManager.class.getDeclaredField("instance");
        tracking.setAccessible(true);
        tracking.set(null, null);
    }

    /** Tells the host that every sound lasts 300 ms; the list fills with each player made. */
    static List<ShadowMediaPlayer> recordPlayers() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    /** The raw sounds that the players played, in order. */
    static List<Integer> sounds(List<ShadowMediaPlayer> players) {
        List<Integer> sounds = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            sounds.add(player.getSourceResId());
        }
        return sounds;
    }

    /** Lets the sounds that are playing run to their end. */
    static void playToEnd() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    static View viewWithText(Activity activity, CharSequence text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views.isEmpty() ? null : views.get(0);
    }
}
