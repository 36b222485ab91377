/*
 * Inflates the main layout without a parent and looks up each view once, keeping it in a public
 * final field named after its id. getRoot returns the ScrollView for the activity to set as its
 * content.
 */
package unnamed;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ScrollView;

import com.valvora.easytouch.R;
import com.valvora.easytouch.view.SettingItemCheckableView;

/**
 * View binding of res/layout/activity_main.xml.
 */
public final class ActivityMainBinding {
    /**
     * Private, so callers reach the root only through getRoot.
     */
    private final ScrollView rootView;
    public final SettingItemCheckableView floatServiceItem;
    public final SettingItemCheckableView floatServiceStatus;
    public final SettingItemCheckableView appSettingItem;
    public final SettingItemCheckableView deviceAdminSwitch;
    public final SettingItemCheckableView deviceAdminItem;
    public final Button shapeSettingButton;
    public final SettingItemCheckableView shapeSettingItem;
    public final Button funcAllButton;
    public final SettingItemCheckableView funcAllItem;
    public final SettingItemCheckableView batteryItem;
    public final SettingItemCheckableView touchOpenItem;
    public final SettingItemCheckableView linearTouchOption;
    public final SettingItemCheckableView ballTouchOption;
    public final Button ideaButton;

    /**
     * Every lookup is findViewById on the root, so an id missing from the layout leaves its field
     * null rather than throwing.
     */
    private ActivityMainBinding(ScrollView rootView) {
        this.rootView = rootView;
        this.floatServiceItem = rootView.findViewById(R.id.floatServiceItem);
        this.floatServiceStatus = rootView.findViewById(R.id.floatServiceStatus);
        this.appSettingItem = rootView.findViewById(R.id.appSettingItem);
        this.deviceAdminSwitch = rootView.findViewById(R.id.deviceAdminSwitch);
        this.deviceAdminItem = rootView.findViewById(R.id.deviceAdminItem);
        this.shapeSettingButton = rootView.findViewById(R.id.shapeSettingButton);
        this.shapeSettingItem = rootView.findViewById(R.id.shapeSettingItem);
        this.funcAllButton = rootView.findViewById(R.id.funcAllButton);
        this.funcAllItem = rootView.findViewById(R.id.funcAllItem);
        this.batteryItem = rootView.findViewById(R.id.batteryItem);
        this.touchOpenItem = rootView.findViewById(R.id.touchOpenItem);
        this.linearTouchOption = rootView.findViewById(R.id.linearTouchOption);
        this.ballTouchOption = rootView.findViewById(R.id.ballTouchOption);
        this.ideaButton = rootView.findViewById(R.id.ideaButton);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes from the XML are not applied until the
        // view is attached; the cast requires the layout's root to be a ScrollView.
        return new ActivityMainBinding((ScrollView) inflater.inflate(R.layout.activity_main, null, false));
    }

    public ScrollView getRoot() {
        return this.rootView;
    }
}
