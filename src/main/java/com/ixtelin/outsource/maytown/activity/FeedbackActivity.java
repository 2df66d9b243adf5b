/*
 * Sends free-text feedback under the inherited userId. Pressing the title bar's right button
 * checks the text, shows a progress dialog and posts the text through the API client with request
 * code 12305. The reply for that code hides the dialog, shows a success toast and empties the
 * input.
 */
package com.ixtelin.outsource.maytown.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.ToastUtil;

public class FeedbackActivity extends BaseActivity {

    private EditText contentInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitleWithRightExtra(getString(R.string.setup_feedback), R.drawable.icon_nav_back, R.drawable.none, R.string.complete);
        initViews();
    }

    private void initViews() {
        loadUserInfo();
        contentInput = (EditText) findViewById(R.id.et_feedback_content);
    }

    @Override
    public void onTitleClicked(int button) {
        super.onTitleClicked(button);
        // 2 is the right-hand "complete" button
        if (button == 2) {
            submitFeedback();
        }
    }

    private void submitFeedback() {
        String content = contentInput.getText().toString();
        // Blank input only shows a toast; no request is sent and no progress dialog opens.
        if(isBlank(content)){
            ToastUtil.show(this, getString(R.string.input_content));
        }else{
            // The progress stays up until the 12305 case in onRequestResult dismisses it.
            showProgress(null);
            new MaytownApiClient(this).addMemberFeedback(userId, content, new HttpCallback(12305));
        }
    }

    @Override
    protected void onRequestResult(int requestCode, Object result, String rawData) {
        super.onRequestResult(requestCode, result, rawData);
        switch (requestCode) {
            case 12305: {
                dismissProgress();
                ToastUtil.show(this, getString(R.string.toast_add_feed_back_success));
                // Emptying the field after success means another press of complete does not resend
                // the same text.
                contentInput.setText(null);
                break;
            }
        }
    }
}
