/*
 * Handles the app server's reply to VersionChecker.checkForUpdate. The body is parsed into
 * MsgBean<VersionInfo>. Code "0" with results passes the name and numeric code to
 * checker.isNewerVersion and reports the outcome to the checker's listener. Any other code is
 * shown as a toast.
 */
package com.ixtelin.outsource.maytown.update;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.VersionInfo;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.LogUtil;
import com.ixtelin.outsource.maytown.util.ToastUtil;

class VersionCallback extends RequestCallBack<String> {
    final VersionChecker checker;
    private final Context context;

    VersionCallback(VersionChecker checker, Context context) {
        this.checker = checker;
        this.context = context;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.debug("http onSuccess responseInfo: " + responseInfo);
        // A null responseInfo gets the generic busy toast; a null parse result or missing results
        // gives neither a callback nor a toast, so the listener hears nothing.
        if (responseInfo != null) {
            LogUtil.debug("http onSuccess paramObject: " + responseInfo.result);
            MsgBean<VersionInfo> versionInfo = JsonUtils.fromJson(responseInfo.result, new VersionTypeToken(this));
            if (versionInfo != null) {
                // The code is compared as a string; otherwise the toast joins message and code
                // with no separator, e.g. msg "busy" with code "2" shows "busy2".
                if (versionInfo.getCode().equals("0")) {
                    VersionInfo versionInfoDetail = versionInfo.getResults();
                    if (versionInfoDetail != null) {
                        String newVerName = versionInfoDetail.getName();
                        int newVerCode = versionInfoDetail.getCode();
                        if (checker.isNewerVersion(newVerName, newVerCode)) {
                            checker.listener.onUpdateAvailable(versionInfoDetail);

                        } else {
                            checker.listener.onNoUpdate();
                        }

                    }

                } else {
                    ToastUtil.show(context, versionInfo.getMsg() + versionInfo.getCode());
                }

            }

        } else {
            ToastUtil.show(context, context.getString(R.string.toast_http_busy));

        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {

    }
}
