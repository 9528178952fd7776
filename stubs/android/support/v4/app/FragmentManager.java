/*
 * Stand-in for the Android support library's FragmentManager (Google's repository is not
 * reachable here): keeps an activity's (or a fragment's) fragments, inflates each one's view into
 * its container, and brings each one through the lifecycle as far as its host has come.
 */
package android.support.v4.app;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    static final int NONE = 0;
    static final int CREATED = 1;
    static final int STARTED = 2;
    static final int RESUMED = 3;

    private final FragmentActivity activity;
    private final List<Fragment> added = new ArrayList<Fragment>();
    private int state = NONE;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public List<Fragment> getFragments() {
        return new ArrayList<Fragment>(added);
    }

    public Fragment findFragmentByTag(String tag) {
        for (Fragment f : added) {
            if (tag != null && tag.equals(f.tag)) {
                return f;
            }
        }
        return null;
    }

    int indexOf(Fragment fragment) {
        return added.indexOf(fragment);
    }

    void add(Fragment fragment, ViewGroup container, int containerId, String tag) {
        fragment.activity = activity;
        fragment.containerId = containerId;
        fragment.tag = tag;
        added.add(fragment);
        bring(fragment, state, container);
    }

    void remove(Fragment fragment) {
        bring(fragment, NONE, null);
        added.remove(fragment);
    }

    /** Every fragment in a container, the ones of the container given by id. */
    List<Fragment> inContainer(int containerId) {
        List<Fragment> list = new ArrayList<Fragment>();
        for (Fragment f : added) {
            if (f.containerId == containerId) {
                list.add(f);
            }
        }
        return list;
    }

    void moveTo(int newState) {
        state = newState;
        for (Fragment f : new ArrayList<Fragment>(added)) {
            bring(f, newState, null);
        }
    }

    private void bring(Fragment f, int target, ViewGroup container) {
        if (!f.created && target >= CREATED) {
            // Overload resolution picks onAttach(Activity) here. A fragment overriding only
            // onAttach(Context) is therefore never called, while the support library calls
            // onAttach(Context), which passes on to onAttach(Activity).
            f.onAttach(activity);
            f.onCreate(null);
            f.created = true;
            if (container == null && f.containerId != 0) {
                // Where no view has the id, the support library throws IllegalArgumentException.
                // This stub goes on with a null container, so the view is made but added nowhere.
                container = (ViewGroup) activity.findViewById(f.containerId);
            }
            f.view = f.onCreateView(LayoutInflater.from(activity), container, null);
            if (f.view != null) {
                if (container != null) {
                    container.addView(f.view);
                }
                f.onViewCreated(f.view, null);
            }
            f.onActivityCreated(null);
        }
        if (!f.started && target >= STARTED) {
            f.started = true;
            f.onStart();
        }
        if (!f.resumed && target >= RESUMED) {
            f.resumed = true;
            f.onResume();
        }
        if (f.resumed && target < RESUMED) {
            f.resumed = false;
            f.onPause();
        }
        if (f.started && target < STARTED) {
            f.started = false;
            f.onStop();
        }
        if (f.created && target < CREATED) {
            if (f.view != null) {
                f.onDestroyView();
                if (f.view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) f.view.getParent()).removeView(f.view);
                }
                f.view = null;
            }
            f.onDestroy();
            f.created = false;
            f.onDetach();
            f.activity = null;
        }
        // a fragment's own fragments follow it
        if (f.childManager != null) {
            f.childManager.moveTo(f.resumed ? RESUMED : f.started ? STARTED : f.created ? CREATED : NONE);
        }
    }
}
