package com.weldemex.kuozhi.core.ui.app;

import android.app.Application;

import cn.sharesdk.framework.ShareSDK;

import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;
import com.weldemex.kuozhi.core.ESEventBusIndex;
import com.weldemex.kuozhi.core.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

public class WeldemexApp extends Application {
    public static WeldemexApp app;
    // The signed-in user's API token, or null.
    public String token;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Utils.init(this);
        MMKV.initialize(this);
        ShareSDK.initSDK(getResources().getStringArray(R.array.share_platforms));
        try {
            EventBus.builder().addIndex(new ESEventBusIndex()).installDefaultEventBus();
        } catch (EventBusException e) {
            // Robolectric starts an application for each test in one process; the first bus stays.
        }
    }
}
