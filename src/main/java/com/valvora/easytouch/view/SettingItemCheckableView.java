/*
 * A horizontal settings row built in code rather than from a layout. Its title and an optional
 * content line stack in a weighted column, followed by an optional help tip, a value text and a
 * check box that ignores input. Taps go to the whole row, and both listener setters set the same
 * listener, so the later call replaces the earlier one. setValue and setWarning share one text
 * view and differ only in the color they apply.
 */
package com.valvora.easytouch.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: its title (android:text in the layout), a content line, a value that a warning
 * turns red, a tip to tap and a check mark. The zoom animations show or hide the check mark.
 */
public final class SettingItemCheckableView extends LinearLayout {
    /**
     * Opaque red, written as ARGB.
     */
    private static final int WARNING_COLOR = 0xFFC62828;
    private final TextView content;
    private final TextView value;
    private final TextView tip;
    private final CheckBox check;
    /**
     * The value view's default colors, captured before any setWarning so that setValue can put
     * them back.
     */
    private final ColorStateList valueColors;

    public SettingItemCheckableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp converted to pixels, for example 36 px at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_VERTICAL);
        // Only android:text is requested, so index 0 of the array is that attribute.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView title = new TextView(context);
        title.setText(array.getText(0));
        title.setTextSize(16);
        // Recycled once read, since TypedArrays are pooled.
        array.recycle();
        this.content = new TextView(context);
        this.content.setVisibility(GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.addView(title);
        texts.addView(this.content);
        // Width 0 with weight 1 gives the text column all the space left over by the tip, value
        // and check.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        this.tip = new TextView(context);
        this.tip.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_help, 0, 0, 0);
        this.tip.setVisibility(GONE);
        addView(this.tip);
        this.value = new TextView(context);
        this.valueColors = this.value.getTextColors();
        addView(this.value);
        this.check = new CheckBox(context);
        // The check ignores taps and focus, so clicks reach the row and the mark changes only
        // through setChecked.
        this.check.setClickable(false);
        this.check.setFocusable(false);
        addView(this.check);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setSettingItemClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setChecked(boolean checked) {
        this.check.setChecked(checked);
    }

    public boolean isChecked() {
        return this.check.isChecked();
    }

    public void setCheckedWithAnim(boolean checked) {
        setChecked(checked);
        // Scale is set to 0 first, so the zoom-in grows the mark from nothing.
        this.check.setScaleX(0f);
        this.check.setScaleY(0f);
        startZoomInWithAnim();
    }

    public void setCheckIconShow(boolean show) {
        this.check.setVisibility(show ? VISIBLE : GONE);
    }

    public void startZoomInWithAnim() {
        // Only scale is animated and visibility stays as it is, so a zoomed-out check still takes
        // up its space.
        this.check.animate().scaleX(1f).scaleY(1f);
    }

    public void startZoomOutWithAnim() {
        this.check.animate().scaleX(0f).scaleY(0f);
    }

    public void setContent(String text) {
        this.content.setText(text);
        // content starts GONE and appears on the first setContent.
        this.content.setVisibility(VISIBLE);
    }

    public void setTip(String text, View.OnClickListener listener) {
        this.tip.setText(text);
        this.tip.setOnClickListener(listener);
        // tip starts GONE and appears once it has text and a listener.
        this.tip.setVisibility(VISIBLE);
    }

    public void setValue(String text) {
        this.value.setText(text);
        this.value.setTextColor(this.valueColors);
    }

    public void setWarning(String text) {
        this.value.setText(text);
        this.value.setTextColor(WARNING_COLOR);
    }
}
