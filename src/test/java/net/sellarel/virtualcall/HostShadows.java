/*
 * Empty shadows displace Robolectric's own tab shadows. LocalActivityManagerShadow keeps one
 * activity per tab id: the first startActivity for an id builds and resumes it, later calls reuse
 * it, and getCurrentActivity returns the one started last.
 */
package net.sellarel.virtualcall;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's part, not the app's: its own tab shadows replace the real tab code, so these
 * empty ones let the real TabActivity and TabHost run, and the LocalActivityManager starts each
 * Intent tab's activity under Robolectric and hands its window to the TabHost.
 */
public class HostShadows {

    @Implements(ActivityGroup.class)
    public static class ActivityGroupShadow extends ShadowActivity {
    }

    @Implements(TabActivity.class)
    public static class TabActivityShadow extends ActivityGroupShadow {
    }

    @Implements(TabHost.class)
    public static class TabHostShadow extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class TabSpecShadow {
    }

    @Implements(LocalActivityManager.class)
    public static class LocalActivityManagerShadow {
        /**
         * One map per LocalActivityManager, so each MainTab keeps its own tab activities.
         */
        private final Map<String, Activity> activities = new HashMap<>();
        private Activity current;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            // A tab seen before returns its existing activity, and the new intent is ignored.
            current = activities.get(id);
            if (current == null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                // Stops at resume without visible, since the TabHost attaches the returned window
                // itself.
                current = Robolectric.buildActivity(type, intent).create().start().postCreate(null)
                        .resume().get();
                activities.put(id, current);
            }
            return current.getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            // Null until a tab has been started.
            return current;
        }
    }
}
