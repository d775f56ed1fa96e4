package com.elnetec.chaoshengbo;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * How Robolectric hosts MainTabActivity's tabs (robolectric.properties). Its own shadows of TabHost
 * and TabActivity keep tabs in a list and host no child activity; the empty shadows below let the
 * framework's real TabHost run instead, and LocalActivityManager starts each tab's activity
 * through Robolectric, as a device's ActivityThread would, handing its window to the TabHost.
 */
public class HostShadows {
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    @Implements(LocalActivityManager.class)
    public static class TabActivityManager {
        private final Map<String, Activity> started = new HashMap<>();
        private Activity current;
        @RealObject
        private LocalActivityManager manager;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            current = started.get(id);
            if (current == null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> child = Robolectric.buildActivity(type, intent);
                Shadows.shadowOf(child.get()).setParent(ReflectionHelpers.getField(manager, "mParent"));
                current = child.create().start().postCreate(null).resume().get();
                started.put(id, current);
            }
            return current.getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current;
        }

        @Implementation
        protected Activity getActivity(String id) {
            return started.get(id);
        }
    }
}
