package com.talvefen.facecook.activity;

import android.support.v4.app.FragmentActivity;

/**
 * The base of Generation B's fragment hosts.
 */
public class BaseActivity extends FragmentActivity {
}
