/*
 * Base activity that replaces the default window transition with slide animations: one pair when
 * the activity is created, and an exiting pair each time it pauses, stops or is destroyed, so
 * subclasses get these transitions without code of their own.
 */
package com.seltavik.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.seltavik.R;

public class Base extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_out_left);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_out_left);
    }

    @Override
    protected void onStop() {
        super.onStop();
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_out_left);
    }
}
