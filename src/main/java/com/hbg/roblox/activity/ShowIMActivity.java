package com.hbg.roblox.activity;

/**
 * BaseActivity for screens with text input: its window shrinks above the soft keyboard
 * (adjustResize, set in the manifest).
 */
public class ShowIMActivity extends BaseActivity {
}
