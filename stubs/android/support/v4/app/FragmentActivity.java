/*
 * Stand-in for the Android support library's FragmentActivity (Google's repository is not
 * reachable here): an Activity whose FragmentManager follows its lifecycle, and which routes the
 * results and permission answers that a fragment asked for back to that fragment.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

public class FragmentActivity extends Activity {

    /** A fragment's request codes carry its index + 1 above the low 16 bits. */
    private static final int FRAGMENT_SHIFT = 16;

    final FragmentManager fragments = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the support library, this stub ignores savedInstanceState, so a recreated
        // activity starts with no fragments restored.
        fragments.moveTo(FragmentManager.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.moveTo(FragmentManager.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragments.moveTo(FragmentManager.RESUMED);
    }

    @Override
    protected void onPause() {
        fragments.moveTo(FragmentManager.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        fragments.moveTo(FragmentManager.CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        fragments.moveTo(FragmentManager.NONE);
        super.onDestroy();
    }

    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        startActivityForResult(intent, tagged(fragment, requestCode));
    }

    void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        requestPermissions(permissions, tagged(fragment, requestCode));
    }

    private int tagged(Fragment fragment, int requestCode) {
        // The support library throws IllegalArgumentException for a fragment request code above
        // the low 16 bits; this stub masks those bits off, so 0x10001 comes back to the fragment
        // as 1.
        return ((fragments.indexOf(fragment) + 1) << FRAGMENT_SHIFT) | (requestCode & 0xffff);
    }

    private Fragment taggedFragment(int requestCode) {
        int index = (requestCode >> FRAGMENT_SHIFT) - 1;
        List<Fragment> all = fragments.getFragments();
        return index >= 0 && index < all.size() ? all.get(index) : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment = taggedFragment(requestCode);
        if (fragment != null) {
            fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Fragment fragment = taggedFragment(requestCode);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
