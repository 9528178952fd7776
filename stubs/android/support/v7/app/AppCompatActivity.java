/*
 * Stand-in for the Android support library's AppCompatActivity (Google's repository is not
 * reachable here): a FragmentActivity whose action bar is the platform's.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        // The platform call needs API 21, unlike AppCompat's.
        setActionBar(toolbar);
    }
}
