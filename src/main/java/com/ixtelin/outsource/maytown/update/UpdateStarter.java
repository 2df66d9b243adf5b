/*
 * Dialog listener that, on confirm, starts UpdateService with AppConfig.BASE_URL plus the relative
 * url as the "url" extra, using the checker's context; cancel does nothing.
 */
package com.ixtelin.outsource.maytown.update;

import android.content.Intent;

import com.ixtelin.outsource.maytown.AppConfig;
import com.ixtelin.outsource.maytown.util.DialogUtil;

class UpdateStarter implements DialogUtil.DialogActionListener {
    final VersionChecker checker;
    private final String url;

    UpdateStarter(VersionChecker checker, String url) {
        this.checker = checker;
        this.url = url;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        intent.setClass(checker.context, UpdateService.class);
        intent.putExtra("url", AppConfig.BASE_URL + url);
        checker.context.startService(intent);
    }

    @Override
    public void onCancel() {
    }
}
