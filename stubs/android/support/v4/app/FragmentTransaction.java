/*
 * Stand-in for the Android support library's FragmentTransaction (Google's repository is not
 * reachable here): the adds, replaces and removes it records take effect on commit.
 */
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {

    private final FragmentManager manager;
    private final List<Runnable> ops = new ArrayList<Runnable>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(final int containerId, final Fragment fragment, final String tag) {
        ops.add(new Runnable() {
            @Override
            public void run() {
                manager.add(fragment, null, containerId, tag);
            }
        });
        return this;
    }

    /** A fragment with no view, found again by its tag. */
    public FragmentTransaction add(Fragment fragment, String tag) {
        return add(0, fragment, tag);
    }

    public FragmentTransaction add(int containerId, Fragment fragment) {
        return add(containerId, fragment, null);
    }

    public FragmentTransaction replace(final int containerId, final Fragment fragment, final String tag) {
        ops.add(new Runnable() {
            @Override
            public void run() {
                for (Fragment old : manager.inContainer(containerId)) {
                    manager.remove(old);
                }
                manager.add(fragment, null, containerId, tag);
            }
        });
        return this;
    }

    public FragmentTransaction replace(int containerId, Fragment fragment) {
        return replace(containerId, fragment, null);
    }

    public FragmentTransaction remove(final Fragment fragment) {
        ops.add(new Runnable() {
            @Override
            public void run() {
                manager.remove(fragment);
            }
        });
        return this;
    }

    public int commit() {
        for (Runnable op : ops) {
            // The support library only schedules the ops to run later on the main thread and
            // returns a negative number when there is no back stack. This stub runs them at once
            // and returns 0.
            op.run();
        }
        ops.clear();
        return 0;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }
}
