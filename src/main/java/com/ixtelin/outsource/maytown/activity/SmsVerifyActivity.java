/*
 * Base screen for verifying a phone number with an SMS code. The get-code button validates the
 * number and asks the server via checkPhone; on that reply it starts a 60-second resend countdown
 * and has SMSSDK text the code, and SDK outcomes come back through SmsEventHandler as a Message
 * that onMessage routes to handleSmsEvent. The next button validates the code and password, stops
 * the countdown and submits the code to the server, whose status-200 reply calls the empty
 * onCodeVerified hook. The validators fill mobile, code, password and inviteCode, which the
 * request methods then read. onCreate does not call bindViews, so views must be bound before any
 * click or countdown.
 */
package com.ixtelin.outsource.maytown.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.PhoneUtils;
import com.ixtelin.outsource.maytown.util.ToastUtil;

import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * 短信验证页面
 */
public class SmsVerifyActivity extends BaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_ACTIVE = 1;
    protected int codeState = STATE_IDLE;
    /**
     * Request code handed to getVerifyCode by the get-code button; onRequestResult handles 4098
     * and 4101 the same way, so a subclass may use either.
     */
    protected int requestCode = 4098;

    protected EditText mobileEdit;
    protected EditText codeEdit;
    protected EditText passwordEdit;
    protected EditText inviteCodeEdit;
    protected TextView getCodeText;
    protected CheckBox showPasswordCheck;
    protected TextView nextText;

    /**
     * Filled by validateMobile and validateAndNext from the edit fields; the request methods read
     * these fields rather than the views.
     */
    protected String mobile;
    protected String code;
    protected String password;
    protected String inviteCode;

    /**
     * Created lazily by startCountdown, reused for every later countdown and cancelled in
     * onDestroy.
     */
    protected CodeCountDownTimer timer;
    /**
     * Shape that handleSmsEvent parses an SDK error's message text into; a successful parse
     * selects the code-request failure toast.
     */
    class SmsErrorResult {
        int status;
        String message;
        String detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initSms();
    }

    /**
     * 短信验证
     */
    protected void initSms() {

        // SDK events only reach this screen once the handler below is registered; destroySms
        // removes it again.
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        EventHandler eh = new SmsEventHandler(this);

        //注册短信回调
        SMSSDK.registerEventHandler(eh);
    }


    /**
     * Must run after the subclass sets its layout, since the view fields stay null until then, and
     * startCountdown, cancelCountdown and onCountdownFinished use getCodeText without a null
     * check.
     */
    protected void bindViews() {
        mobileEdit = (EditText) findViewById(R.id.edit_mobile);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        passwordEdit = (EditText) findViewById(R.id.edit_psd);
        inviteCodeEdit = (EditText) findViewById(R.id.edit_invite_code);
        getCodeText = (TextView) findViewById(R.id.text_get_code);
        showPasswordCheck = (CheckBox) findViewById(R.id.text_psd_show);
        nextText = (TextView) findViewById(R.id.text_next);
        nextText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        showPasswordCheck.setOnCheckedChangeListener(this);
    }

    /**
     * Shows progress and asks the server to check the number; no SMS is sent here, only once the
     * reply reaches onRequestResult under this request code.
     */
    protected void getVerifyCode(int requestCode) {
        showProgress(null);
        MaytownApiClient mApiClient = new MaytownApiClient(this);
        mApiClient.checkPhone(mobile, new BaseActivity.HttpCallback(requestCode));
    }

    @Override
    protected void onRequestResult(int requestCode, Object resultObj, String resultDesc) {
        super.onRequestResult(requestCode, resultObj, resultDesc);
        switch (requestCode) {
            case 4098:
            case 4101:
                dismissProgress();
                // For these codes the countdown starts and the SMS is requested as soon as the
                // reply arrives, without inspecting resultObj or resultDesc.
                startCountdown();
                sendVerifyCode();
                break;
            case 4104:
                // The reply to submitVerifyCode. Only status 200 runs onCodeVerified; anything else shows
                // a toast.
                HashMap<String, Integer> codeResult = JsonUtils.fromJson(resultDesc, new StatusMapTypeToken(this));
                // Integer.equals keeps a missing "status" key or a null value from being unboxed,
                // so that case falls to the toast instead of throwing.
                if (codeResult != null && Integer.valueOf(HttpURLConnection.HTTP_OK).equals(codeResult.get("status"))) {
                    onCodeVerified();
                } else {

                    ToastUtil.show(this, "验证码验证失败，请稍后再试");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            // 短信SDK回调消息
            case 554766616:{
                handleSmsEvent(msg);
                break;
            }
            default:
                break;
        }
        // The SDK message is handled here and still passed on to BaseActivity, whose return value
        // is returned.
        return super.onMessage(msg);
    }

    private void handleSmsEvent(Message msg) {
        // Progress is dismissed for every SDK event, success or failure.
        dismissProgress();

        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;
        Log.e("event", "event=" + event);
        Log.e("event", "result=" + result);
        Log.e("event", "data=" + data);

        // 回调完成
        if (result == -1) {
            //验证码验证成功
            if(event == 3){
                // Event 3 with result -1 reaches the same onCodeVerified hook as a status-200
                // server reply.
                onCodeVerified();
            }
            //获取验证码成功
            else if(event == 2){
                ToastUtil.show(this, getString(R.string.toast_code_sended));
            }
        } else {
            ((Throwable) data).printStackTrace();
            // On failure, data is treated as a Throwable whose message text is parsed as JSON into
            // SmsErrorResult.
            String errorMessage = ((Throwable) data).getMessage();
            Log.e("event", "data 11 =" + ((Throwable) data).getMessage());

            SmsErrorResult smsErrorResult = JsonUtils.fromJson(errorMessage, SmsErrorResult.class);
            // A message that parses gives the code-request failure toast; one that does not parse
            // gives the verification failure toast.
            if (smsErrorResult != null) {
                String message = smsErrorResult.message;
                String detail = smsErrorResult.detail;

                ToastUtil.show(this, "验证码获取失败，请稍后再试");
            } else {
                ToastUtil.show(this, "验证码验证失败，请稍后再试");
            }
        }
    }

    /**
     * 验证码校验通过后调用
     */
    protected void onCodeVerified() {

    }

    protected void sendVerifyCode() {
        Log.i("sms", "getCode mMobile = " + mobile);
        // Asks SMSSDK to text a code to mobile, with the fixed "86" as the first argument; the
        // outcome arrives later through SmsEventHandler.
        SMSSDK.getVerificationCode("86", mobile);
    }

    protected void submitVerifyCode() {
        MaytownApiClient apiClient = new MaytownApiClient(this);
        // The server checks the code, not the SDK, and its reply comes back to onRequestResult as
        // request code 4104.
        apiClient.checkVerifyCode(mobile, code, new BaseActivity.HttpCallback(4104));
    }

    protected void destroySms() {
        //销毁回调监听接口
        SMSSDK.unregisterAllEventHandler();
    }

    /**
     * Countdown that drives the resend label: running is set on each tick and cleared on finish,
     * and cancelCountdown reads it to skip cancelling when no count is under way.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public boolean running;

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.running = false;
        }

        @Override
        public void onFinish() {
            // running is cleared before the callback so onCountdownFinished sees the timer as
            // stopped.
            this.running = false;
            onCountdownFinished();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            this.running = true;
            onCountdownTick(millisUntilFinished);
        }
    }

    public void onCountdownFinished() {
        getCodeText.setEnabled(true);
        getCodeText.setText(R.string.send_repeat);
    }

    public void onCountdownTick(long millisUntilFinished) {
        if (getCodeText != null) {
            // Integer division truncates, so 59500 ms left shows "59s".
            getCodeText.setText(millisUntilFinished / 1000L + "s");
        }
    }

    /**
     * 开启倒计时
     */
    protected void startCountdown() {
        // Reusing one timer means start() restarts the same 60000 ms count with 1000 ms ticks
        // instead of adding a second timer.
        if (timer == null) {
            timer = new CodeCountDownTimer(60000L, 1000L);
        }
        timer.start();

        // The button stays disabled until the count finishes or cancelCountdown re-enables it,
        // which blocks repeat requests meanwhile.
        getCodeText.setEnabled(false);
    }

    /**
     * 取消倒计时
     */
    protected void cancelCountdown() {
        // Only acts after a tick has set running, so a timer never started or already finished is
        // left alone and the label is not reset.
        if (timer != null && timer.running) {
            timer.cancel();

            getCodeText.setEnabled(true);
            getCodeText.setText(R.string.send_repeat);
        }
    }


    /**
     * 校验手机号码
     *
     * @return 手机号码是否合法
     */
    protected boolean validateMobile() {
        // Kept in mobile because getVerifyCode, sendVerifyCode and submitVerifyCode all read this
        // field.
        mobile = mobileEdit.getText().toString();
        // isBlank rejects empty input first, so the phone-format check only sees non-blank text.
        if (isBlank(mobile)) {
            ToastUtil.show(this, getString(R.string.toast_input_user_name));
        } else if (!PhoneUtils.isMobileNumber(mobile)) {
            ToastUtil.show(this, getString(R.string.toast_phone_is_illegal));
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.text_get_code:
                // Only a valid number triggers a request; for an invalid one, validateMobile has
                // already shown its toast.
                if (validateMobile()) {
                    getVerifyCode(requestCode);
                }
                break;
            case R.id.text_next:
                validateAndNext();
                break;
            default:
                break;
        }
    }

    private void validateAndNext() {
        // Checks run in the order mobile, code, password and stop at the first failure with its
        // own toast; the invite code is read but not checked.
        if (validateMobile()) {

            code = codeEdit.getText().toString();
            if (isBlank(code)) {
                ToastUtil.show(this, getString(R.string.hint_input_code));
                return;
            }

            password = passwordEdit.getText().toString();
            // Length counts the trimmed password, 6 to 20 inclusive, so "  abc12  " trims to 5
            // characters and is rejected, while the stored password keeps its spaces.
            if (isBlank(password) || password.trim().length() < 6
                    || password.trim().length() > 20) {
                ToastUtil.show(this, getString(R.string.toast_psd_is_illegal));
                return;
            }
            inviteCode = inviteCodeEdit.getText().toString();

            // The countdown stops before submitting, so the get-code button is enabled again while
            // the server checks the code.
            cancelCountdown();
            submitVerifyCode();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // The visible-password variation shows the text; the other branch restores the masked
            // text type.
            passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the current
        // text.
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Cancelling the timer stops its ticks from touching getCodeText after the screen is gone.
        if (timer != null)
            timer.cancel();

        // unregisterAllEventHandler removes every handler registered with SMSSDK, including the
        // SmsEventHandler added in initSms.
        destroySms();


    }
}
