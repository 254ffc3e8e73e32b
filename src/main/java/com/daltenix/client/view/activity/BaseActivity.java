package com.daltenix.client.view.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the splash screen.
 */
public class BaseActivity extends FragmentActivity {
}
