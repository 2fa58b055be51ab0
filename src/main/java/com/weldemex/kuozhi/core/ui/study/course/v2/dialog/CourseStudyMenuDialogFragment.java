/*
 * Shows a bottom-anchored course study menu: a continuous-play toggle and the current playback
 * speed, both read from the school service, and it forwards each user choice to one registered
 * listener. A continuous-play change is saved to the service before the listener is told.
 * Download, speed and share choices dismiss the dialog before notifying, exit leaves it open, and
 * cancel only dismisses. When no listener is set, taps still dismiss or save but notify no one.
 */
package com.weldemex.kuozhi.core.ui.study.course.v2.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.ShareSDK;

import com.weldemex.kuozhi.core.R;
import com.weldemex.kuozhi.core.databinding.DialogCourseStudyMenuBinding;
import com.weldemex.kuozhi.core.module.Const;
import com.weldemex.kuozhi.core.module.school.service.ISchoolService;
import com.weldemex.kuozhi.core.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.core.ui.base.IBasePresenter;
import com.weldemex.kuozhi.core.ui.base.standard.BaseDialogFragment;

public class CourseStudyMenuDialogFragment extends BaseDialogFragment<DialogCourseStudyMenuBinding, IBasePresenter> {

    /**
     * Read in initView to set the toggle and speed tab, and written when the toggle changes.
     */
    private final ISchoolService mSchoolService = new SchoolServiceImpl();
    public OnEventListener mOnEventListener;

    public interface OnEventListener {
        void onExitCourse();

        void onContinuousPlay(boolean isContinuous);

        void onDownloadSource();

        void onShowSpeedDialog();

        void onShare(String platformName);
    }

    @Override
    protected void setDialogStyle() {
        // Pins the window to the bottom edge at full width with a transparent background, so the
        // layout's own drawable shows; tapping outside or pressing back cancels it.
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.BottomSheetDialogAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    @Override
    protected void initView(View view) {
        // The checked state is set before the change listener is attached, so this initial value
        // is neither saved again nor reported to the listener.
        getBinding().cbContinuousPlay.setChecked(mSchoolService.isContinuousPlay());
        // The tab position chosen is the index into Const.SPEED, so the tab order follows that
        // array.
        getBinding().tabSpeed.selectTab(getBinding().tabSpeed.getTabAt(getSelectSpeedIndex()));

        getBinding().tvCancel.setOnClickListener((v) -> dismiss());
        getBinding().tvExit.setOnClickListener((v) -> {
            if (mOnEventListener != null) {
                mOnEventListener.onExitCourse();
            }
        });

        getBinding().cbContinuousPlay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mSchoolService.setContinuousPlay(isChecked);
            if (mOnEventListener != null) {
                mOnEventListener.onContinuousPlay(isChecked);
            }
        });

        getBinding().rlDownload.setOnClickListener((v) -> {
            dismiss();
            if (mOnEventListener != null) {
                mOnEventListener.onDownloadSource();
            }
        });

        getBinding().flSpeed.setOnClickListener((v) -> {
            dismiss();
            if (mOnEventListener != null) {
                mOnEventListener.onShowSpeedDialog();
            }
        });

        getBinding().shareView.setOnEventListener((option) -> {
            dismiss();
            if (mOnEventListener != null) {
                mOnEventListener.onShare(option);
            }
        });

        // The divider, label and share view are shown or hidden together, depending on whether
        // ShareSDK returns a platform list.
        getBinding().shareDividing.llDividingLine.setVisibility(ShareSDK.getPlatformList() == null ? View.GONE : View.VISIBLE);
        getBinding().tvShareLabel.setVisibility(ShareSDK.getPlatformList() == null ? View.GONE : View.VISIBLE);
        getBinding().shareView.setVisibility(ShareSDK.getPlatformList() == null ? View.GONE : View.VISIBLE);
    }

    // Index of the configured play speed in Const.SPEED, or 1 when it is not listed.
    private int getSelectSpeedIndex() {
        float speed = mSchoolService.getPlayerConfig().getMultiple();
        for (int i = 0; i < Const.SPEED.length; i++) {
            // Floats are compared exactly, so a stored multiple that differs even slightly from
            // every entry selects index 1.
            if (Const.SPEED[i] == speed) {
                return i;
            }
        }
        return 1;
    }

    /**
     * Returns this so the call can be chained after construction; a later call replaces the
     * earlier listener.
     */
    public CourseStudyMenuDialogFragment setOnEventListener(OnEventListener onEventListener) {
        mOnEventListener = onEventListener;
        return this;
    }
}
