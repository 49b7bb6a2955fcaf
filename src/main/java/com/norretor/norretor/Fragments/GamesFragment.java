/*
 * Supplies one tab's page in the main screen's pager by inflating fragment_games; it keeps no
 * state and registers no listeners.
 */
package com.norretor.norretor.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norretor.norretor.R;

/**
 * The GAMES tab: its sound buttons call MainActivity's handlers through android:onClick.
 */
public class GamesFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to container here, since the fragment manager attaches it;
        // attaching twice would throw for a view that already has a parent.
        return inflater.inflate(R.layout.fragment_games, container, false);
    }

}
