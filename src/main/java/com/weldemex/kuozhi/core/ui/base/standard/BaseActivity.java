/*
 * Activity base that registers with the default EventBus in onCreate and unregisters in onDestroy,
 * so registration lasts for the activity's whole life. onReceiveMessage and onCredentialExpired
 * are empty hooks for subclasses.
 */
package com.weldemex.kuozhi.core.ui.base.standard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.core.bean.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onReceiveMessage(MessageEvent event) {
    }

    public void onCredentialExpired(MessageEvent event) {
    }
}
