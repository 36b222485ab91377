/*
 * Builds the linear-style view for TouchService as a vertical bar stacked from three part views.
 */
package com.valvora.easytouch.services;

import android.view.View;
import android.widget.LinearLayout;

import com.valvora.easytouch.R;
import com.valvora.easytouch.view.TouchGesture;
import com.valvora.easytouch.view.functionSelect.FuncConfigs;

/**
 * The linear touch: a bar of three parts, each running the functions stored under its own keys
 * (value_func_op_top_, _mid_, _bottom_).
 */
public final class EasyTouchLinearService extends TouchService {
    @Override
    protected View createTouch() {
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.VERTICAL);
        for (String part : new String[]{"top_", "mid_", "bottom_"}) {
            View view = new View(this);
            view.setBackgroundResource(R.drawable.touch_bar);
            // Each part reads its own keys, such as value_func_op_top_click, but passes the whole
            // bar as the touch, so MENU and TRUN_POS act on the bar's window.
            view.setOnTouchListener(new TouchGesture(bar, FuncConfigs.KEY_PREFIX + part));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A raw pixel gap under each part, not scaled by density.
            params.bottomMargin = 4;
            bar.addView(view, params);
        }
        return bar;
    }
}
