/*
 * A launch screen that lets the base activity run its onCreate and then hands off to MainActivity
 * through ValvoRa.startMain. It keeps no state of its own.
 */
package com.valvora.easytouch.activity;

import android.os.Bundle;

import com.norbelia.total.ValvoRa;
import com.norbelia.total.activity.base.AGBaseActivity;

public final class SplashActivity extends AGBaseActivity {
    public static final int $stable = AGBaseActivity.$stable;

    @Override // com.norbelia.total.activity.base.AGBaseActivity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ValvoRa.INSTANCE.startMain(this, MainActivity.class);
    }
}
