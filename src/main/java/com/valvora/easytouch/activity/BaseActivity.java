package com.valvora.easytouch.activity;

import androidx.activity.ComponentActivity;

/**
 * Base of the app's screens.
 */
public abstract class BaseActivity extends ComponentActivity {
}
