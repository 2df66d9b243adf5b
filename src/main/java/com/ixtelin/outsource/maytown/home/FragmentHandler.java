/*
 * Forwards every message delivered on this Handler to the fragment's own handleMessage, so the
 * fragment processes it.
 */
package com.ixtelin.outsource.maytown.home;

import android.os.Handler;
import android.os.Message;

class FragmentHandler extends Handler {
    final BaseFragment fragment;


    FragmentHandler(BaseFragment fm) {
        this.fragment = fm;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.handleMessage(msg);
    }
}
