/*
 * Sets up the reset screen: it titles the toolbar, makes the back button close the screen, and
 * puts the e-mail reset fragment in the container, which handles the rest of the form.
 */
package com.talvefen.facecook.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvefen.facecook.R;
import com.talvefen.facecook.fragment.ForgetPasswordByEmailFragment;

/**
 * A forgotten password, reset by e-mail.
 */
public class ForgetPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string.forgot_password);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // replace empties the container first, so when the activity is recreated the restored
        // fragment is swapped for a new one instead of being stacked under it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new ForgetPasswordByEmailFragment()).commit();
    }
}
