/*
 * Registration screen that keeps one of two registration fragments in the container view and swaps
 * them from a two-position toggle switch. onCreate shows the register page, hides the register
 * form and binds the views. It then puts the phone fragment in first and wires the toggle and the
 * toolbar, whose back arrow closes the activity. Each listener holds the activity and calls back
 * into it: showFragment for the toggle, finish for the back arrow.
 */
package com.talvefen.facecook.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvefen.facecook.R;
import com.talvefen.facecook.fragment.RegisterByEmailFragment;
import com.talvefen.facecook.fragment.RegisterByPhoneFragment;

public class RegisterActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.forget_password_ts)
    ToggleSwitch toggleSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        findViewById(R.id.register_page).setVisibility(View.VISIBLE);
        findViewById(R.id.register_form).setVisibility(View.GONE);
        // Must run before toggleSwitch, toolbar and toolbarTitle are used below, since they stay
        // null until bound.
        ButterKnife.bind(this);
        showFragment(new RegisterByPhoneFragment());
        toggleSwitch.setOnToggleSwitchChangeListener(new RegisterToggleListener(this));
        // The toolbar's own title is cleared; the visible title is set on the separate
        // toolbarTitle view at the end.
        toolbar.setTitle( "");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back_selector);
        toolbar.setNavigationOnClickListener(new RegisterBackListener(this));
        toolbarTitle.setText(R.string.register);
    }

    void showFragment(Fragment f) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is already in the container, so only one registration
        // form is shown at a time.
        ft.replace(R.id.container, f);
        ft.commit();
    }

    static class RegisterBackListener implements View.OnClickListener {
        private final RegisterActivity activity;

        RegisterBackListener(RegisterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** Position 0 registers by phone, 1 by e-mail. */
    static class RegisterToggleListener implements ToggleSwitch.OnToggleSwitchChangeListener {
        private final RegisterActivity activity;

        RegisterToggleListener(RegisterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onToggleSwitchChangeListener(int position, boolean isChecked) {
            // Any position other than 0 selects the e-mail fragment, and a fresh instance is built
            // on each change.
            activity.showFragment(position == 0 ? new RegisterByPhoneFragment() : new RegisterByEmailFragment());
        }
    }
}
