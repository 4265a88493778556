package com.hbg.roblox.activity;

import android.os.Bundle;

import app.home.ui.HomeFragment;
import app.navigation.ActivityNavigator;

/**
 * The launcher: shows HomeFragment the way BaseActivity shows every screen.
 */
public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(ActivityNavigator.EXTRA_FRAGMENT, HomeFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}
