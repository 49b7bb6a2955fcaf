/*
 * Stand-in for the onboarding library's AppIntro (com.github.paolorotolo:appintro; the served
 * 4.1.0 lacks SliderPage and AppIntroFragment.newInstance(SliderPage)). A small working
 * replacement with only what IntroActivity calls or overrides: the slides in a ViewPager, a Skip
 * button, and a Done button on the last slide.
 */
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {

    // A fixed id, so the pager's fragments find their container again when the activity is
    // recreated.
    private static final int PAGER_ID = 0x00FF0001;

    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private FragmentPagerAdapter adapter;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        pager = new ViewPager(this);
        pager.setId(PAGER_ID);
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }

        };
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                showDoneOnLastSlide();
            }

        });

        // The bar has only Skip and Done buttons with fixed English labels; the library's bar also
        // has a Next button and page indicator dots.
        Button skipButton = new Button(this);
        skipButton.setText("Skip");
        skipButton.setOnClickListener(v -> onSkipPressed(slides.get(pager.getCurrentItem())));
        doneButton = new Button(this);
        doneButton.setText("Done");
        doneButton.setOnClickListener(v -> onDonePressed(slides.get(pager.getCurrentItem())));

        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(skipButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(doneButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        showDoneOnLastSlide();

    }

    public void addSlide(Fragment fragment) {

        slides.add(fragment);
        adapter.notifyDataSetChanged();
        showDoneOnLastSlide();

    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    private void showDoneOnLastSlide() {

        boolean last = pager.getCurrentItem() == slides.size() - 1;
        doneButton.setVisibility(last ? View.VISIBLE : View.GONE);

    }

}
