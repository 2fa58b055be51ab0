/*
 * A LinearLayout that, when constructed, adds one padded text label for each platform ShareSDK
 * lists, in list order. Clicking a label passes that platform's name to the listener.
 */
package com.weldemex.kuozhi.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class ShareView extends LinearLayout {

    private OnEventListener mOnEventListener;

    public interface OnEventListener {
        void onShare(String platformName);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With no platform list the view keeps no children; the list is fetched again for the
        // loop.
        if (ShareSDK.getPlatformList() == null) {
            return;
        }
        for (Platform platform : ShareSDK.getPlatformList()) {
            TextView textView = new TextView(context);
            textView.setText(platform.getName());
            textView.setPadding(30, 30, 30, 30);
            // The listener field is read at click time, so a listener set after construction still
            // receives the clicks.
            textView.setOnClickListener(v -> mOnEventListener.onShare(platform.getName()));
            addView(textView);
        }
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        mOnEventListener = onEventListener;
    }
}
