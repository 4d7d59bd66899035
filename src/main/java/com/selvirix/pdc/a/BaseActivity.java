package com.selvirix.pdc.a;

import android.support.v7.app.AppCompatActivity;

/**
 * The activity that hosts the app's fragments, with the support action bar they show or hide.
 */
public class BaseActivity extends AppCompatActivity {
}
