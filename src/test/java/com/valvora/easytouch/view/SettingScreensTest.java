/*
 * Checks the screens MainActivity opens. Each test clicks a row or button on a freshly launched
 * MainActivity, builds the screen from the intent that click started using open, then checks what
 * the screen stores in MMKV or hands on.
 */
package com.valvora.easytouch.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.tencent.mmkv.MMKV;
import com.valvora.easytouch.R;
import com.valvora.easytouch.activity.MainActivity;
import com.valvora.easytouch.services.EasyTouchBallService;
import com.valvora.easytouch.view.funcSetting.FuncAllActivity;
import com.valvora.easytouch.view.functionSelect.FuncConfigs.Func;
import com.valvora.easytouch.view.ideaFunc.IdeaFuncActivity;
import com.valvora.easytouch.view.shapeSetting.ShapeSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.valvora.easytouch.services.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own first-run launch.
     */
    private final MainActivity main = launch().get();

    private <T extends Activity> T open(Class<T> screen) {
        // Builds the screen from the oldest started intent not yet read, so each open must follow
        // the click that started it.
        return Robolectric.buildActivity(screen, shadowOf(this.main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void funcAllStoresThePickForTheTappedGestureOfTheChosenStyle() {
        this.main.getBinding().funcAllItem.performClick();
        ListView list = open(FuncAllActivity.class).findViewById(R.id.funcList);
        assertEquals(7 + 5, list.getCount());
        shadowOf(list).performItemClick(1);
        // The value of Func.HOME is used as the dialog's item position, so for this pick a Func
        // value equals its index in the list.
        shadowOf(latestDialog()).clickOnItem(Func.HOME.getValue());
        assertEquals(Func.HOME.getValue(), MMKV.defaultMMKV().decodeInt("value_func_op_double_click", -1));
        // The tapped row's label updates to the new pick in place.
        assertEquals("double click: Home", list.getItemAtPosition(1));

        // After the linear style is chosen, a reopened list shows the linear bar's gestures, whose
        // first row is the top part's click.
        this.main.getBinding().linearTouchOption.performClick();
        this.main.getBinding().funcAllButton.performClick();
        list = open(FuncAllActivity.class).findViewById(R.id.funcList);
        assertEquals("top click: Recents", list.getItemAtPosition(0));
    }

    @Test
    public void shapeSwitchStoresAutoHideWhichTheBallShows() {
        this.main.getBinding().shapeSettingItem.performClick();
        Switch autoHide = open(ShapeSettingActivity.class).findViewById(R.id.autoHideSwitch);
        // One click turns the switch on and stores true. A ball service started afterwards draws
        // its touch at half opacity.
        autoHide.performClick();
        assertTrue(MMKV.defaultMMKV().getBoolean("key_touch_ball_auto_hide", false));
        Robolectric.buildService(EasyTouchBallService.class).create();
        assertEquals(0.5f, overlays().get(0).getAlpha(), 0f);
    }

    @Test
    public void ideaIsHandedToTheShareSheetAndAnEmptyOneIsNot() {
        this.main.getBinding().ideaButton.performClick();
        Activity screen = open(IdeaFuncActivity.class);
        // Empty input shows a toast and starts nothing.
        screen.findViewById(R.id.ideaSend).performClick();
        assertEquals(app().getString(R.string.toast_idea_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.ideaInput)).setText("A bigger ball");
        screen.findViewById(R.id.ideaSend).performClick();
        // The started activity is the share chooser. The SEND intent carrying the text is held in
        // its EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("A bigger ball", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
