/*
 * Checks two things the app keeps outside any one screen: the typeface its text views pick from
 * their textStyle, and the user volume stored in preferences. Each test starts from a rebuilt
 * DataManager, so saved values are read from this test's own preferences.
 */
package com.norretor.norretor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norretor.norretor.Activities.HistoryActivity;
import com.norretor.norretor.Managers.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontAndVolumeTest {

    @Before
    public void startApp() throws Exception {
        AppTestSupport.startAppAgain();
    }

    @Test
    public void appTextViewsTakeTheBoldFaceOnlyWhereTheirStyleIsBold() {
        // The activity serves only as a themed context for inflating the layouts below.
        Activity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        Resources resources = activity.getResources();
        ViewGroup slide = (ViewGroup) LayoutInflater.from(activity)
                .inflate(R.layout.fragment_third_intro_slide, null);
        // Relies on the slide layout keeping the title as its first child and the body as its
        // second.
        TextView title = (TextView) slide.getChildAt(0);
        TextView body = (TextView) slide.getChildAt(1);
        // Passing slide as parent with attachToRoot false gives the row layout params without
        // adding it to the slide.
        TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.event_log_item, slide, false);

        assertEquals(resources.getFont(R.font.comfortaa_bold), title.getTypeface());
        assertEquals(resources.getFont(R.font.comfortaa), body.getTypeface());
        assertEquals(resources.getFont(R.font.comfortaa), row.getTypeface());
        // Guards the checks above: if both font resources gave the same typeface, the bold and
        // regular assertions would pass without proving anything.
        assertNotEquals(title.getTypeface(), body.getTypeface());
    }

    @Test
    public void savedVolumeIsReadBackAndFiftyBeforeAnyIsSaved() throws Exception {
        // Robolectric gives each test empty preferences, so 50 is the value read before any save.
        assertEquals(50, DataManager.getInstance().getUserVolume());

        DataManager.getInstance().saveUserVolume(80);
        // Rebuilding DataManager makes the next read come from the stored preferences rather than
        // from a field still in memory.
        AppTestSupport.startAppAgain();

        assertEquals(80, DataManager.getInstance().getUserVolume());
    }
}
