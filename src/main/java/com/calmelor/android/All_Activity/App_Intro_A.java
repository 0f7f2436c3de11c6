/*
 * Runs a four-tap walkthrough. A pager holds a demo page and a coupon page and cannot be swiped,
 * and each tap on the next button advances a step counter. The first two taps ask the demo page
 * for hints, and the third moves to the coupon page and asks for its detail. The fourth tap opens
 * Login_A and closes the intro.
 */
package com.calmelor.android.All_Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calmelor.android.All_Views.Custom_ViewPager;
import com.calmelor.android.Code_Classes.AppUtil;
import com.calmelor.android.R;

import app.ui.CouponFragment;
import app.ui.DemoFragment;

/**
 * The intro: a demo match row and a demo coupon, walked through with hints by the next button.
 */
public class App_Intro_A extends AppCompatActivity {

    private Custom_ViewPager pager;
    private int step;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_intro);

        pager = findViewById(R.id.intro_pager);
        // With paging off, the page changes only through nextStep.
        pager.setPagingEnabled(false);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new DemoFragment() : new CouponFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        Button next = findViewById(R.id.intro_next);
        next.setText(AppUtil.localize(getApplicationContext()).getResources().getString(R.string.next));
        next.setOnClickListener(v -> nextStep());
    }

    private void nextStep() {
        // The counter is read before it is increased, so the first tap runs case 0, and every tap
        // after the third falls to default.
        switch (step++) {
            case 0:
                DemoFragment.showKeyInfo();
                break;
            case 1:
                DemoFragment.showTotalCount();
                break;
            case 2:
                pager.setCurrentItem(1, false);
                // Posting puts the coupon hint on a later turn of the main loop, after the page
                // switch just requested.
                pager.post(CouponFragment::showCouponDetail);
                break;
            default:
                startActivity(new Intent(this, Login_A.class));
                finish();
        }
    }
}
