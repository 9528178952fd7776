/*
 * Stand-in for the ViewFlow library (org.taptwo.android.widget), which no reachable registry
 * serves: what a ViewFlow tells its page indicator.
 */
package org.taptwo.android.widget;

public interface FlowIndicator {

    void setViewFlow(ViewFlow view);

    void onSwitched(int position);
}
