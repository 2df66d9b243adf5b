/*
 * Receives the app server's reply to the push binding request that
 * MyPushMessageReceiver.registerPush sends; neither handler reads the reply or the error.
 */
package com.ixtelin.outsource.maytown.push;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

class BindCallback extends RequestCallBack<String> {
    final MyPushMessageReceiver receiver;

    BindCallback(MyPushMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

    }

    @Override
    public void onFailure(HttpException error, String msg) {

    }
}
