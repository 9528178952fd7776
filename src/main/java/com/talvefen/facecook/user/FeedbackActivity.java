/*
 * Trims both fields and stops at the first empty one with a hint toast, then posts the content and
 * contact to feedback/add. An answer that carries error_code shows the server's message. Any other
 * answer shows a success toast and closes the activity. A network failure shows an error and
 * leaves the page open with the text still in it.
 */
package com.talvefen.facecook.user;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvefen.facecook.R;
import com.talvefen.facecook.base.BaseActivity;
import com.talvefen.facecook.base.BaseApiServices;
import com.talvefen.facecook.base.Utils;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feedback: a text and a contact, both required, sent to feedback/add.
 */
@EActivity(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {

    /**
     * AndroidAnnotations binds these fields to the layout's views by their names, so a field's
     * name must match its view id.
     */
    @ViewById
    EditText et_content;
    @ViewById
    EditText et_contact;

    public void sendOnClick(View v) {
        String content = et_content.getText().toString().trim();
        String contact = et_contact.getText().toString().trim();
        if (content.length() == 0) {
            showToast(getString(R.string.feedback_hint));
            return;
        }
        if (contact.length() == 0) {
            showToast(getString(R.string.feedback_contact));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("contact", contact);
        BaseApiServices.getInstance().postV1("feedback/add", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A response counts as an error whenever it has the error_code key, even on an
                    // HTTP success status.
                    if (response.has("error_code")) {
                        Toast.makeText(oThis, Utils.showerror(response, getApplication()), Toast.LENGTH_LONG).show();
                    } else {
                        showToast(getString(R.string.feedback_success));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The activity stays open, so the user can send the same text again.
                showToast(getString(R.string.network_error));
            }
        });
    }
}
