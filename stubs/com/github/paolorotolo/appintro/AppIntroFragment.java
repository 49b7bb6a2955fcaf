/*
 * Stand-in for the onboarding library's AppIntroFragment (see AppIntro): a slide that shows a
 * SliderPage's title, image and description on its background colour.
 */
package com.github.paolorotolo.appintro;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.paolorotolo.appintro.model.SliderPage;

public class AppIntroFragment extends Fragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_DESCRIPTION = "description";
    private static final String ARG_DRAWABLE = "drawable";
    private static final String ARG_BG_COLOR = "bg_color";

    /**
     * Only the title, description, image and background colour are passed on; the library's
     * version also carries the page's text colours and typefaces.
     */
    public static AppIntroFragment newInstance(SliderPage sliderPage) {

        Bundle args = new Bundle();
        args.putCharSequence(ARG_TITLE, sliderPage.getTitle());
        args.putCharSequence(ARG_DESCRIPTION, sliderPage.getDescription());
        args.putInt(ARG_DRAWABLE, sliderPage.getImageDrawable());
        args.putInt(ARG_BG_COLOR, sliderPage.getBgColor());
        AppIntroFragment fragment = new AppIntroFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Context context = inflater.getContext();
        Bundle args = getArguments();

        TextView title = new TextView(context);
        title.setText(args.getCharSequence(ARG_TITLE));
        title.setTextSize(24);
        title.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(context);
        image.setImageResource(args.getInt(ARG_DRAWABLE));
        TextView description = new TextView(context);
        description.setText(args.getCharSequence(ARG_DESCRIPTION));
        description.setGravity(Gravity.CENTER);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(args.getInt(ARG_BG_COLOR));
        layout.addView(title);
        layout.addView(image);
        layout.addView(description);
        return layout;

    }

}
