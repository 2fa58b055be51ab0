/*
 * Course study screen whose menu button opens CourseStudyMenuDialogFragment, which reports choices
 * back through OnEventListener. Exit finishes the screen, download opens DownloadSelectActivity,
 * share sends the activity title to the chosen ShareSDK platform, and speed shows a list of the
 * Const.SPEED values. Picking a speed posts a SPEED_RATE MessageEvent on the default bus rather
 * than saving directly. onReceiveSpeedRate, when given such an event, stores the value as the
 * player config's multiple through SchoolServiceImpl.
 */
package com.weldemex.kuozhi.core.ui.study.course.v2;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.weldemex.kuozhi.core.R;
import com.weldemex.kuozhi.core.bean.event.MessageEvent;
import com.weldemex.kuozhi.core.bean.school.PlayerConfig;
import com.weldemex.kuozhi.core.module.Const;
import com.weldemex.kuozhi.core.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.core.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.core.ui.study.course.v2.dialog.CourseStudyMenuDialogFragment;
import com.weldemex.kuozhi.core.ui.study.download.v1.DownloadSelectActivity;

import org.greenrobot.eventbus.EventBus;

public class CourseStudyActivity extends BaseActivity implements CourseStudyMenuDialogFragment.OnEventListener {
    private final SchoolServiceImpl mSchoolService = new SchoolServiceImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_study);
        // Each click creates a new dialog with this activity as its listener and shows it under
        // the tag "menu".
        findViewById(R.id.btnMenu).setOnClickListener(v -> new CourseStudyMenuDialogFragment()
                .setOnEventListener(this).show(getSupportFragmentManager(), "menu"));
    }

    @Override
    public void onExitCourse() {
        finish();
    }

    @Override
    public void onContinuousPlay(boolean isContinuous) {
    }

    @Override
    public void onDownloadSource() {
        startActivity(new Intent(this, DownloadSelectActivity.class));
    }

    @Override
    public void onShowSpeedDialog() {
        // which is the tapped row's index into Const.SPEED, so row 3 posts 1.5f.
        new AlertDialog.Builder(this).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, Const.SPEED),
                (dialog, which) -> EventBus.getDefault().post(new MessageEvent(MessageEvent.SPEED_RATE, Const.SPEED[which]))).show();
    }

    @Override
    public void onShare(String platformName) {
        // Only the title is set on the share parameters before they are handed to the named
        // platform.
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(getTitle().toString());
        ShareSDK.getPlatform(platformName).share(params);
    }

    public void onReceiveStickyMessage(MessageEvent event) {
    }

    public void onBackStudyVisible(MessageEvent event) {
    }

    public void onReceiveSpeedRate(MessageEvent event) {
        // Other event types are ignored, and the body must be a Float for the cast to succeed.
        if (event.getType() == MessageEvent.SPEED_RATE) {
            // Loads the saved config, or a default one, so that the write changes only the
            // multiple.
            PlayerConfig playerConfig = mSchoolService.getPlayerConfig();
            playerConfig.setMultiple((Float) event.getMessageBody());
            mSchoolService.savePlayerConfig(playerConfig);
        }
    }
}
