/*
 * Hosts three tabbed fragment pages and plays sound effects for taps on their buttons. playSound,
 * reached from page views and three menu items, locks the other controls, prepends an EventLog to
 * DataManager's history, reports it to TrackingManager, vibrates and calls playAudioFiles.
 * playAudioFiles plays the event's sounds one at a time, each completion listener restoring audio
 * settings and then either starting the next index or unlocking the controls. The
 * screenScrollView, mediaPlayer and mOptionsMenu fields carry state between these steps. Rotation
 * switches between the tabbed top bar and a full-screen landscape view.
 */
package com.norretor.norretor.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.norretor.norretor.Application.NorreTorApplication;
import com.norretor.norretor.Fragments.CustomizeFragment;
import com.norretor.norretor.Fragments.GamesFragment;
import com.norretor.norretor.Fragments.PlayFragment;
import com.norretor.norretor.Managers.DataManager;
import com.norretor.norretor.Managers.TrackingManager;
import com.norretor.norretor.Models.EventDictionary;
import com.norretor.norretor.Models.EventLog;
import com.norretor.norretor.R;
import com.github.tbouron.shakedetector.library.ShakeDetector;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements PlayFragment.OnFragmentInteractionListener,
        CustomizeFragment.OnFragmentInteractionListener,
        GamesFragment.OnFragmentInteractionListener {

    /**
     * Fetched again from the application on each page change in
     * SectionsPagerAdapter.setPrimaryItem.
     */
    private Tracker mTracker;
    private static final String TAG = "NorreTor";
    // Variables for the TabLayout
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Its current item (0, 1 or 2) tells playSound which page's scroll view to lock.
     */
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    /**
     * Null until onCreateOptionsMenu runs; playSound and the last completion listener read items 0
     * to 2 by position, so the menu must hold at least three items.
     */
    private Menu mOptionsMenu;
    // Variables for Sound Effects
    private MediaPlayer mediaPlayer;
    /**
     * Set by playSound to the shown page's scroll view and read again by the final completion
     * listener, so the page that was locked is the one unlocked.
     */
    private ScrollView screenScrollView;
    // Variables for Full Screen Landscape Mode
    private RelativeLayout landscapeFullScreenView;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Setup the Toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        // Setup Fragments for the TabLayout
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Adding order fixes the positions 0, 1 and 2 that playSound and setPrimaryItem switch on.
        mSectionsPagerAdapter.addFragment(new PlayFragment(), "PLAY");
        mSectionsPagerAdapter.addFragment(new CustomizeFragment(), "CUSTOMIZE");
        mSectionsPagerAdapter.addFragment(new GamesFragment(), "GAMES");
        // Setup the ViewPager
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Setup the TabLayout
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

        // Landscape Full Screen View to be used on landscape mode
        landscapeFullScreenView = findViewById(R.id.landscapeFullScreenView);
        // Starts hidden; only onConfigurationChanged with a landscape orientation shows it.
        landscapeFullScreenView.setVisibility(View.GONE);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Orientations other than landscape and portrait leave the views as they are.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            hideTopBar();
            landscapeFullScreenView.setVisibility(View.VISIBLE);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            showTopBar();
            landscapeFullScreenView.setVisibility(View.GONE);

        }

    }

    // Creates the Options Menu
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);

        // Set the options menu
        mOptionsMenu = menu;

        // The menu is kept in mOptionsMenu so playSound can lock its first three items; returning
        // true shows it.
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Given an initial value so every case can reassign it; the three sound cases do not use
        // it.
        Intent i = new Intent();

        switch (id) {

            case (R.id.id18):
                // findViewById looks up the toolbar view carrying the menu item's ID, and
                // playSound uses that view's entry name, here "id18", as the event ID.
                playSound(findViewById(R.id.id18));
                break;

            case (R.id.id19):
                playSound(findViewById(R.id.id19));
                break;

            case (R.id.id20):
                playSound(findViewById(R.id.id20));
                break;

            case (R.id.action_history):
                i = new Intent(this, HistoryActivity.class);
                startActivity(i);
                return true;

            case (R.id.action_tutorial):
                i = new Intent(this, IntroActivity.class);
                startActivity(i);
                // MainActivity finishes as the intro opens; IntroActivity starts a new
                // MainActivity when skipped or done.
                finish();
                return true;

            case (R.id.action_feedback_Help):

                // A chooser lets the user pick the app that sends the plain-text message.
                i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@game-app.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, "Feedback & Help");
                startActivity(Intent.createChooser(i, "Send mail..."));
                return true;

            case (R.id.action_www_norretor_com):
                i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.game-app.example"));
                startActivity(i);
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    protected void onResume() {

        super.onResume();
        // The shake detector runs from onResume until onStop and is released in onDestroy.
        ShakeDetector.start();

    }

    protected void onStop() {

        super.onStop();
        ShakeDetector.stop();

    }

    protected void onDestroy() {

        super.onDestroy();
        ShakeDetector.destroy();
        // A released player calls no completion listener, so no further sound is chained.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

    }

    // [NorreTor] Plays a Sound Effect file associated with a given View
    public void playSound(View view) {

        // Stores the Sound's (View) ID
        String eventID;

        // Each case fetches the fragment at that position and looks up its scroll view, which
        // needs the fragment's view to exist; the instantiateItem override keeps the list pointing
        // at the live fragment. Any other position keeps the previous screenScrollView.
        switch (mViewPager.getCurrentItem()) {

            case 0:
                PlayFragment playFragment = (PlayFragment) mSectionsPagerAdapter.getItem(0);
                screenScrollView = playFragment.getView().findViewById(R.id.playScrollview);
                break;

            case 1:
                CustomizeFragment customizeFragment = (CustomizeFragment) mSectionsPagerAdapter.getItem(1);
                screenScrollView = customizeFragment.getView().findViewById(R.id.customizeScrollView);
                break;

            case 2:
                GamesFragment gamesFragment = (GamesFragment) mSectionsPagerAdapter.getItem(2);
                screenScrollView = gamesFragment.getView().findViewById(R.id.gamesScrollView);
                break;
        }

        // Disable Click listener on the current button
        view.setClickable(false);

        // Fade out and disable other buttons in the View Pager
        for (View v : getAllChildren(screenScrollView)) {
            System.out.println(v.getTag());
            // Only tagged views count as sound buttons; untagged ones stay as they are here, and
            // the tapped view is skipped by matching its ID, having been made unclickable just
            // above.
            if (v.getId() != view.getId() && v.getTag() != null) {
                v.setAlpha(0.5f);
                v.setClickable(false);
            }
        }

        // Fade out and disable the Options Menu items
        for (int i = 0; i < 3; i++) {
            // Items at positions 0 to 2 are looked up as views, so each needs a view in the
            // current layout; the tapped item, when it is one of them, is left unchanged.
            MenuItem menuItem = mOptionsMenu.getItem(i);
            View v = findViewById(menuItem.getItemId());
            if (v.getId() != view.getId()) {
                v.setAlpha(0.5f);
                v.setEnabled(false);
            }
        }

        // Disable the id65 view
        View v = findViewById(R.id.id65);
        // id65 is disabled unless it was the tapped view, but its alpha is not changed.
        if (v.getId() != view.getId()) {
            v.setEnabled(false);
        }

        // Plays the Pop animation for the view
        view.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.pop_animation));

        // The view's resource entry name is used as the event ID
        eventID = getResources().getResourceEntryName(view.getId());

        // Adds the played sound to the History arraylist
        EventLog event = new EventLog(eventID, System.currentTimeMillis());
        // Fetch, prepend and save back: index 0 puts the newest event first in the stored history.
        ArrayList<EventLog> history = DataManager.getInstance().getHistoryEventsArrayList();
        history.add(0, event);
        DataManager.getInstance().saveHistoryEventsArrayList(history);

        // Index 0 starts the event's sound chain; later indexes are started from completion
        // listeners.
        playAudioFiles(eventID, 0);

        // Google Analytics Tracking
        TrackingManager.getInstance().trackEvent(eventID);

        // Vibrations for sounds
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 500 milliseconds, independent of how long the sounds last.
        vibrator.vibrate(500);

    }

    // Function that handles More Info Buttons taps
    public void moreInfoButtonTapped(View view) {

        String addressStr = "";
        // The tapped view's ID entry name picks one of four links; any other name leaves
        // addressStr as initialised.
        String id = getResources().getResourceEntryName(view.getId());

        switch (id) {

            case "url0":
                addressStr = "http://bit.ly/Bots_Battleground";
                break;
            case "url1":
                addressStr = "http://bit.ly/Bots_Battleground_Tag_Teams";
                break;
            case "url2":
                addressStr = "http://bit.ly/Secrets_Identities";
                break;
            case "url3":
                addressStr = "http://bit.ly/Boogies_Grab";
                break;

        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(addressStr));
        startActivity(intent);

    }

    // [NorreTor] Plays Audio Files for a given Sound ID
    private void playAudioFiles(final String eventID, final int i) {

        // [NorreTor] AudioManager
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Mode and speakerphone are set again on every chained call, and set back when its sound ends.
        final int mode = audioManager.getMode();
        // Each call saves the mode and speakerphone state it finds and its completion listener
        // restores them before chaining, so the next call saves the same original values again.
        final boolean speakerphone = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setSpeakerphoneOn(true);

        // [NorreTor] Audio Attributes for the focus request
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        // [NorreTor] Listener to handle AudioManager Focus Changes
        final AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {

            // Focus changes are only logged; playback is not paused or ducked.
            public void onAudioFocusChange(int focusChange) {

                switch (focusChange) {

                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        Log.e(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                        break;

                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        Log.e(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
                        break;

                    case AudioManager.AUDIOFOCUS_LOSS:
                        Log.e(TAG, "AUDIOFOCUS_LOSS");
                        break;

                    case AudioManager.AUDIOFOCUS_GAIN:
                        Log.i(TAG, "AUDIOFOCUS_GAIN");
                        break;

                    default:
                        break;

                }

            }

        };

        // Created on the calling thread, the main thread here, so focus callbacks on Android O and
        // later arrive there.
        Handler handler = new Handler();

        // Android O and later use an AudioFocusRequest; older versions use the stream-based call.
        // Neither result is checked, so playback starts whatever focus is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            AudioFocusRequest focusRequest;
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(afChangeListener, handler)
                    .build();
            audioManager.requestAudioFocus(focusRequest);

        } else {

            audioManager.requestAudioFocus(afChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);

        }

        // Create the MediaPlayer for the event
        final EventDictionary event = DataManager.getInstance().getEventsMap().get(eventID);
        // event.Sounds lists raw resource names; index i picks one and getIdentifier turns it into
        // a raw resource ID in this package. The event ID must be a key of the events map, or
        // event is null.
        mediaPlayer = MediaPlayer.create(MainActivity.this, getResources().getIdentifier(event.Sounds.get(i), "raw", getPackageName()));

        // [NorreTor] Set the volume to max, so the sound can be heard
        final int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The volume read here is restored on completion; since the restore happens before the
        // next sound is chained, each call reads the user's original level.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

        // Start the MediaPlayer
        mediaPlayer.start();

        // Setup the OnCompletion Listener for the MediaPlayer
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            // Undoes this call's audio changes, focus, player, volume, speakerphone and mode,
            // before deciding whether to chain, so the next call starts from restored settings.
            public void onCompletion(MediaPlayer mp) {

                // [NorreTor] Abandon Audio Focus
                audioManager.abandonAudioFocus(afChangeListener);

                // Release MediaPlayer
                mediaPlayer.release();

                // [NorreTor] Set volume back to what it was initially
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
                audioManager.abandonAudioFocus(null);
                audioManager.setSpeakerphoneOn(speakerphone);
                audioManager.setMode(mode);

                // For an event with two sounds: index 0 ends, 2 is not 0 + 1, so index 1 plays;
                // index 1 ends, 2 equals 1 + 1, so the controls are unlocked.
                if (event.Sounds.size() == i + 1) {

                    // Every descendant regains full alpha, but only tagged views become clickable
                    // again, matching the views locked in playSound.
                    for (View v : getAllChildren(screenScrollView)) {
                        v.setAlpha(1);
                        if (v.getTag() != null) {
                            v.setClickable(true);
                        }
                    }

                    // Enable the Options Menu items
                    for (int i = 0; i < 3; i++) {
                        // Re-enables items 0 to 2 by position, including the one that was tapped.
                        MenuItem menuItem = mOptionsMenu.getItem(i);
                        View v = findViewById(menuItem.getItemId());
                        v.setAlpha(1);
                        v.setEnabled(true);
                    }

                    // Enable the id65 view
                    findViewById(R.id.id65).setEnabled(true);

                } else {

                    // The next sound starts from this callback, not from a loop, so sounds play
                    // strictly one after another.
                    playAudioFiles(eventID, i + 1);

                }

            }

        });

    }

    // Returns all the children of a View
    private ArrayList<View> getAllChildren(View v) {

        // Walks the tree depth-first: a non-group returns a list of itself, and a group returns
        // its descendants, each child group listed before its own contents and the group itself
        // left out. For a ScrollView holding a LinearLayout with buttons A and B the result is
        // [LinearLayout, A, B].
        if (!(v instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<>();
            viewArrayList.add(v);
            return viewArrayList;
        }

        ArrayList<View> result = new ArrayList<>();

        ViewGroup viewGroup = (ViewGroup) v;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {

            View child = viewGroup.getChildAt(i);
            ArrayList<View> viewArrayList = new ArrayList<>();
            if (child instanceof ViewGroup) {
                viewArrayList.add(child);
            }
            viewArrayList.addAll(getAllChildren(child));

            result.addAll(viewArrayList);
        }
        return result;
    }

    // Hides the top bar (Toolbar and TabLayout) when in landscape mode
    private void hideTopBar() {

        toolbar.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);

    }

    // Shows the top bar (Toolbar and TabLayout) when in portrait mode
    private void showTopBar() {

        toolbar.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Required by the three fragments' interaction interfaces; the callback does nothing here.
     */
    public void onFragmentInteraction(Uri uri) {
    }

    // Class for the View Pager
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Fragments and titles are kept in two lists aligned by index; addFragment appends to
         * both, and getItem and getPageTitle read the same position.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        /**
         * -1 matches no page, so the first call, for page 0, sends a hit.
         */
        private int mPrimaryPosition = -1;

        public SectionsPagerAdapter(FragmentManager fm) {

            super(fm);

        }

        public Fragment getItem(int position) {

            // Returns the stored fragment rather than making a new one, so positions must be below
            // the number added.
            return mFragmentList.get(position);

        }

        // After a restore the fragment manager hands back the fragments it kept, not the ones
        // added in onCreate, so the list takes those in their place.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Afterwards getItem in playSound returns the attached fragment, whose view can be
            // searched.
            mFragmentList.set(position, fragment);
            return fragment;

        }

        public int getCount() {

            return mFragmentList.size();

        }

        public void addFragment(Fragment fragment, String title) {

            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);

        }

        @Override
        public CharSequence getPageTitle(int position) {

            return mFragmentTitleList.get(position);

        }

        /**
         * The pager calls this on every layout pass; only a change of position fetches the
         * application's tracker and sends a screen-view hit for it.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {

            super.setPrimaryItem(container, position, object);
            if (position == mPrimaryPosition) {
                return;
            }
            mPrimaryPosition = position;

            // Google Analytics Tracking: Setup the Tracker
            NorreTorApplication application = (NorreTorApplication) getApplication();
            // The cast requires the application class to be NorreTorApplication.
            mTracker = application.getDefaultTracker();

            // Positions match the addFragment order; any other position sets no screen name but
            // still sends a hit.
            switch (position) {

                case 0:
                    Log.i(TAG, "Play Screen");
                    mTracker.setScreenName("Play Screen");
                    break;

                case 1:
                    Log.i(TAG, "Customize Screen");
                    mTracker.setScreenName("Customize Screen");
                    break;

                case 2:
                    Log.i(TAG, "Games Screen");
                    mTracker.setScreenName("Games Screen");
                    break;

            }

            // Google Analytics: Screen View
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        }

    }

}
