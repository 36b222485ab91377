/*
 * Ties one switch to the stored auto-hide flag: it shows the stored value on open and writes back
 * every change.
 */
package com.valvora.easytouch.view.shapeSetting;

import android.os.Bundle;
import android.widget.Switch;

import com.valvora.easytouch.R;
import com.valvora.easytouch.activity.BaseActivity;

import unnamed.KvStore;

/**
 * The touch's look: whether the ball sits half transparent until touched (key_touch_ball_auto_hide).
 */
public final class ShapeSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shape_setting);
        Switch autoHide = findViewById(R.id.autoHideSwitch);
        // The default false matches the ball service's default, so an unset key shows as off.
        autoHide.setChecked(KvStore.INSTANCE.getBoolean("key_touch_ball_auto_hide", false));
        // Each toggle is stored immediately, and the ball picks it up at its next touch-up.
        autoHide.setOnCheckedChangeListener((button, checked) -> KvStore.INSTANCE.putBoolean("key_touch_ball_auto_hide", checked));
    }
}
