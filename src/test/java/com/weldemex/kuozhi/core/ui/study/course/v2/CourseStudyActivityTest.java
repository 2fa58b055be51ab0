/*
 * Checks the course study menu dialog across several openings. The first opening runs with
 * continuous play stored as off and sharing platforms present. It toggles continuous play, picks a
 * speed and shares to the second platform. After ShareSDK.initSDK() with no names empties the
 * platform list, a later opening checks that the settings were saved and the share section is
 * hidden. It then uses download and exit.
 */
package com.weldemex.kuozhi.core.ui.study.course.v2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.weldemex.kuozhi.core.R;
import com.weldemex.kuozhi.core.databinding.DialogCourseStudyMenuBinding;
import com.weldemex.kuozhi.core.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.core.ui.study.course.v2.dialog.CourseStudyMenuDialogFragment;
import com.weldemex.kuozhi.core.ui.study.download.v1.DownloadSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CourseStudyActivityTest {
    /**
     * A field initializer, so each test instance starts with a freshly created activity.
     */
    private final CourseStudyActivity mActivity = Robolectric.setupActivity(CourseStudyActivity.class);

    private CourseStudyMenuDialogFragment openMenu() {
        mActivity.findViewById(R.id.btnMenu).performClick();
        // Idling runs the pending fragment transaction; without it findFragmentByTag would still
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        return (CourseStudyMenuDialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("menu");
    }

    @Test
    public void menuShowsAndSavesSettingsAndActs() {
        // Stores continuous play as off before the menu reads it, so the first check starts from a
        // known value.
        new SchoolServiceImpl().setContinuousPlay(false);
        CourseStudyMenuDialogFragment fragment = openMenu();
        DialogCourseStudyMenuBinding menu = fragment.getBinding();
        assertFalse(menu.cbContinuousPlay.isChecked());
        assertEquals(1, menu.tabSpeed.getSelectedTabPosition());
        menu.cbContinuousPlay.performClick();
        // The checkbox writes through at once: a new SchoolServiceImpl already reads the toggled
        // value, and the dialog stays open.
        assertTrue(new SchoolServiceImpl().isContinuousPlay());
        assertTrue(fragment.getDialog().isShowing());
        menu.flSpeed.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking item 3 of the speed list shows up as tab 3 on the next opening, so list items
        // and tabs share indices.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        // ShareView adds one child per platform in list order, so child 1 is the second platform;
        // sharing records its params on that Platform, whose title must equal the activity title.
        openMenu().getBinding().shareView.getChildAt(1).performClick();
        assertEquals(mActivity.getTitle(), ShareSDK.getPlatform("QQ").mShared.get(0).get("title"));

        // With no names initSDK sets the platform list to null, so later menus' ShareView adds no
        // children.
        ShareSDK.initSDK();
        fragment = openMenu();
        menu = fragment.getBinding();
        assertTrue(menu.cbContinuousPlay.isChecked());
        assertEquals(3, menu.tabSpeed.getSelectedTabPosition());
        // The divider, the label and the share view are all hidden when there is nothing to share.
        assertEquals(View.GONE, menu.shareDividing.llDividingLine.getVisibility());
        assertEquals(View.GONE, menu.tvShareLabel.getVisibility());
        assertEquals(View.GONE, menu.shareView.getVisibility());
        menu.rlDownload.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Download dismisses the menu and starts DownloadSelectActivity.
        assertFalse(fragment.isAdded());
        assertEquals(DownloadSelectActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        openMenu().getBinding().tvExit.performClick();
        // Exit finishes the course activity itself, not just the menu.
        assertTrue(mActivity.isFinishing());
    }
}
