/*
 * Covers the options menu (history, tutorial, feedback, website), saved history, and the game
 * links on the GAMES tab. Each test rebuilds the singletons, records players so that every sound
 * ends after 300 ms, and builds MainActivity. Robolectric records started activities without
 * running them; getNextStartedActivity removes each intent as it is read, so every check sees the
 * intent from its own click. History is filled through real button taps, so it passes through the
 * same saving path the app uses.
 */
package com.norretor.norretor;

import static com.norretor.norretor.AppTestSupport.playToEnd;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norretor.norretor.Activities.HistoryActivity;
import com.norretor.norretor.Activities.IntroActivity;
import com.norretor.norretor.Activities.MainActivity;
import com.norretor.norretor.Managers.DataManager;
import com.norretor.norretor.Models.EventLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuAndLinksTest {

    private MainActivity activity;

    @Before
    public void startMainScreen() throws Exception {
        AppTestSupport.startAppAgain();
        // The list is ignored; the call only gives each sound its 300 ms length so playToEnd can
        // finish it.
        AppTestSupport.recordPlayers();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyListsTheSoundsPlayedNewestFirst() {
        playHelloThenCheer();

        shadowOf(activity).clickMenuItem(R.id.action_history);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), opened.getComponent().getClassName());
        // The history screen is built from the very intent the menu click started, with its
        // extras.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = history.findViewById(R.id.historyRecyclerView);
        // Two rows were laid out, newest first: Cheer was tapped after Hello.
        assertEquals(2, list.getChildCount());
        assertEquals("Cheer", ((TextView) list.getChildAt(0).findViewById(R.id.eventTextView)).getText());
        assertEquals("Hello", ((TextView) list.getChildAt(1).findViewById(R.id.eventTextView)).getText());
        // The list must carry a divider decoration as its first item decoration.
        assertTrue(list.getItemDecorationAt(0) instanceof DividerItemDecoration);
    }

    @Test
    public void savedHistoryIsReadBackWhenTheAppStartsAgain() throws Exception {
        playHelloThenCheer();

        // DataManager is rebuilt, so the list below can only come from saved preferences.
        AppTestSupport.startAppAgain();

        List<EventLog> history = DataManager.getInstance().getHistoryEventsArrayList();
        assertEquals(2, history.size());
        assertEquals("id3", history.get(0).id);
        assertEquals("id1", history.get(1).id);
        // Uses >= because both taps can land in the same millisecond.
        assertTrue(history.get(0).timestamp >= history.get(1).timestamp);
    }

    @Test
    public void tutorialReplacesTheMainScreenWithTheIntro() {
        shadowOf(activity).clickMenuItem(R.id.action_tutorial);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), opened.getComponent().getClassName());
        // The main screen finishes, so going back from the intro does not return to it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackOpensAMailChooser() {
        shadowOf(activity).clickMenuItem(R.id.action_feedback_Help);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"info@game-app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback & Help", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void websiteOpensTheAddress() {
        shadowOf(activity).clickMenuItem(R.id.action_www_norretor_com);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.game-app.example", opened.getDataString());
    }

    @Test
    public void eachGameLinkOpensItsOwnAddress() {
        ((android.support.design.widget.TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        // The pager by default creates only the current page and its neighbours, so the GAMES
        // links exist only after selecting tab 2 and idling.
        shadowOf(Looper.getMainLooper()).idle();
        int[] links = {R.id.url0, R.id.url1, R.id.url2, R.id.url3};
        String[] addresses = {"http://bit.ly/Bots_Battleground", "http://bit.ly/Bots_Battleground_Tag_Teams",
                "http://bit.ly/Secrets_Identities", "http://bit.ly/Boogies_Grab"};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            // Each click's intent is read and removed before the next click, so addresses[i] is
            // matched with links[i].
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(addresses[i], opened.getDataString());
        }
    }

    /**
     * Each sound is played to its end before the next tap, since taps on a locked board are
     * ignored.
     */
    private void playHelloThenCheer() {
        activity.findViewById(R.id.id1).performClick();
        playToEnd();
        activity.findViewById(R.id.id3).performClick();
        playToEnd();
    }
}
