package unnamed;

import com.valvora.easytouch.R;

/**
 * Ids of res/layout/activity_main.xml that MainActivity finds without the binding.
 */
public final class ViewIds {
    public static final int aboutItem = R.id.aboutItem;
}
