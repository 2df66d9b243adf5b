/*
 * Bridges SMS SDK callbacks into a Handler Message: event, result and data are copied into arg1,
 * arg2 and obj under a fixed what value and handed to whatever callback CallbackHolder currently
 * holds.
 */
package com.ixtelin.outsource.maytown.activity;

import android.os.Handler;
import android.os.Message;

import cn.smssdk.EventHandler;

import com.ixtelin.outsource.maytown.util.CallbackHolder;

class SmsEventHandler extends EventHandler {
    final SmsVerifyActivity activity;

    SmsEventHandler(SmsVerifyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {

        Message msg = Message.obtain();
        // 短信SDK回调消息
        msg.what = 554766616;
        msg.arg1 = event;
        msg.arg2 = result;
        msg.obj = data;
        // With no callback set the message is dropped; when one is set, it runs directly on the
        // thread that called afterEvent.
        Handler.Callback callback = CallbackHolder.getInstance().getCallback();
        if (callback != null){
            callback.handleMessage(msg);
        }
    }
}
