package com.talvefen.facecook;

import android.app.ActivityGroup;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric fakes TabHost and ActivityGroup with tab lists of its own that launch no tab
 * content. Generation A's home screen hosts its tabs as child activities, so these shadows,
 * which implement nothing, let the framework's own TabHost and ActivityGroup run.
 */
public class RealTabHostShadows {

    /**
     * Replaces Robolectric's TabHost shadow; as a ShadowViewGroup the view shadowing still
     * applies.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * Extends ShadowActivity so the helpers that cast an activity's shadow still work.
     */
    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }
}
