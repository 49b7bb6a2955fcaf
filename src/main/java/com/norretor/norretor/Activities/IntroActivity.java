/*
 * Runs a four-slide introduction on the AppIntro library and hands control to MainActivity when it
 * ends. onCreate builds the first slide from string, logo and colour resources and the other three
 * from layouts via SampleSlide, in the order they are shown; skipping and finishing both reach
 * openMainPage.
 */
package com.norretor.norretor.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.norretor.norretor.Fragments.SampleSlide;
import com.norretor.norretor.R;
import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;

public class IntroActivity extends AppIntro {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        SliderPage sliderPage1 = new SliderPage();
        sliderPage1.setTitle(getResources().getString(R.string.first_intro_title));
        sliderPage1.setDescription(getResources().getString(R.string.first_intro_body));
        sliderPage1.setImageDrawable(R.drawable.app_logo);
        sliderPage1.setBgColor(getResources().getColor(R.color.mainBackground));
        addSlide(AppIntroFragment.newInstance(sliderPage1));

        addSlide(SampleSlide.newInstance(R.layout.fragment_second_intro_slide));
        addSlide(SampleSlide.newInstance(R.layout.fragment_third_intro_slide));
        addSlide(SampleSlide.newInstance(R.layout.fragment_fourth_intro_slide));

    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {

        super.onSkipPressed(currentFragment);
        openMainPage();

    }

    @Override
    public void onDonePressed(Fragment currentFragment) {

        super.onDonePressed(currentFragment);
        openMainPage();

    }

    private void openMainPage() {

        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        // Finishing removes the intro from the back stack, so Back in MainActivity does not return
        // here; MainActivity's tutorial item does the reverse, finishing itself when it opens this
        // activity.
        finish();

    }

}
