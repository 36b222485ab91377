/*
 * Builds its keys from the stored touch type and menu-ball count. Each key is shown with the name
 * of its stored function. Choosing in the dialog writes the new value through KvStore and rebuilds
 * the list.
 */
package com.valvora.easytouch.view.funcSetting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.mmkv.MMKV;
import com.valvora.easytouch.AppConstants;
import com.valvora.easytouch.R;
import com.valvora.easytouch.activity.BaseActivity;
import com.valvora.easytouch.view.functionSelect.FuncConfigs;

import java.util.ArrayList;
import java.util.List;

import unnamed.KvStore;

/**
 * Lists the gestures of the chosen touch style and the menu-ball slots, each with the function it
 * runs; a tap offers every function and stores the pick, which the touch runs from then on.
 */
public final class FuncAllActivity extends BaseActivity {
    /**
     * Keys in list order; an adapter position indexes this list, so the two are filled in the same
     * order.
     */
    private final List<String> keys = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_func_all);
        MMKV mmkv = MMKV.defaultMMKV();
        // With no type stored, BALL is assumed and the ball gestures are listed.
        boolean linear = mmkv.decodeInt("key_save_touch_type", AppConstants.TouchType.BALL.getValue())
                == AppConstants.TouchType.LINEAR.getValue();
        for (String gesture : linear ? FuncConfigs.LINEAR_GESTURES : FuncConfigs.BALL_GESTURES) {
            this.keys.add(FuncConfigs.KEY_PREFIX + gesture);
        }
        // A count of 0 or none stored adds no menu-ball rows; a count of 2 adds menu_ball_0 and
        // menu_ball_1.
        int count = mmkv.decodeInt("key_menu_ball_count", 0);
        for (int i = 0; i < count; i++) {
            this.keys.add(FuncConfigs.KEY_PREFIX + "menu_ball_" + i);
        }
        this.adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.funcList);
        list.setAdapter(this.adapter);
        list.setOnItemClickListener((parent, view, position, id) -> chooseFunc(position));
        refresh();
    }

    private void refresh() {
        // Cleared and refilled from keys, so every label reflects what is currently stored.
        this.adapter.clear();
        for (String key : this.keys) {
            // An unset key reads -1, which nameOf turns into an empty name.
            this.adapter.add(label(key) + ": " + FuncConfigs.nameOf(this, MMKV.defaultMMKV().decodeInt(key, -1)));
        }
    }

    private static String label(String key) {
        // For example, value_func_op_top_fling_up becomes "top fling up".
        return key.substring(FuncConfigs.KEY_PREFIX.length()).replace('_', ' ');
    }

    private void chooseFunc(int position) {
        String key = this.keys.get(position);
        new AlertDialog.Builder(this)
                .setTitle(label(key))
                .setSingleChoiceItems(R.array.func_names, MMKV.defaultMMKV().decodeInt(key, -1), (dialog, which) -> {
                    // which indexes func_names and is mapped to Func by ordinal, which works
                    // because every Func value equals its ordinal, 0 to 10.
                    KvStore.INSTANCE.put(key, FuncConfigs.Func.values()[which].getValue());
                    dialog.dismiss();
                    refresh();
                })
                .show();
    }
}
