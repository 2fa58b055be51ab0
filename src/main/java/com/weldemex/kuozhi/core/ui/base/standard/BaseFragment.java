/*
 * Fragment base that registers with the default EventBus in onCreate and unregisters in onDestroy;
 * onReceiveMessage is an empty hook for subclasses.
 */
package com.weldemex.kuozhi.core.ui.base.standard;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.weldemex.kuozhi.core.bean.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class BaseFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onReceiveMessage(MessageEvent event) {
    }
}
