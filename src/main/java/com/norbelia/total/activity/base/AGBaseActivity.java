package com.norbelia.total.activity.base;

import androidx.activity.ComponentActivity;

/**
 * Base of the library's screens; $stable is the stability flag that subclasses repeat.
 */
public abstract class AGBaseActivity extends ComponentActivity {
    public static final int $stable = 0;
}
