/*
 * Android application object that publishes itself through a static instance on creation, sets
 * mode in initSdk and then initializes ImageOptions with the application context.
 */
package com.ixtelin.outsource.maytown;

import android.app.Application;

import com.ixtelin.outsource.maytown.image.ImageOptions;

public class MyApplication extends Application {

    public static final boolean DEBUG = AppConfig.DEBUG;

    private static MyApplication instance;

    public int mode;
    private boolean ready = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance already returns this object to any code run by the two
        // calls below.
        instance = this;
        initSdk();
        ImageOptions.init(getApplicationContext());
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean readyStateFlag) {
        this.ready = readyStateFlag;
    }

    private void initSdk() {
        mode = Integer.parseInt("1");
        System.out.println("initAliBaBaSDK 初始化 ------");
    }

}
