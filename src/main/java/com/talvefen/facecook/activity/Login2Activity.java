/*
 * Hosts the login forms in one container. The phone form is shown first, and the toggle switch
 * swaps in a new phone or e-mail form by its position. The agreement checkbox belongs to this
 * activity, not to either form, so it keeps its state across switches. It is exposed to the hosted
 * fragments through getUserAgreementCheckBox.
 */
package com.talvefen.facecook.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.talvefen.facecook.R;
import com.talvefen.facecook.fragment.LoginByEmailFragment;
import com.talvefen.facecook.fragment.LoginByPhoneFragment;

/**
 * Sign-in by phone or by e-mail, switched like registration; both need the user agreement ticked.
 */
public class Login2Activity extends BaseActivity {

    private CheckBox userAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string.login);
        userAgreement = (CheckBox) findViewById(R.id.user_agreement_cb);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showFragment(new LoginByPhoneFragment());
        ((ToggleSwitch) findViewById(R.id.login_ts)).setOnToggleSwitchChangeListener(
                new ToggleSwitch.OnToggleSwitchChangeListener() {
                    @Override
                    public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                        // Position 0 gives the phone form and any other position the e-mail form.
                        // Each switch builds a new fragment, so text typed into the previous form
                        // is not carried over.
                        showFragment(position == 0 ? new LoginByPhoneFragment() : new LoginByEmailFragment());
                    }
                });
    }

    private void showFragment(Fragment f) {
        // Whatever fragment is in the container is replaced, and the transaction is committed
        // asynchronously rather than run at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, f).commit();
    }

    public CheckBox getUserAgreementCheckBox() {
        return userAgreement;
    }
}
