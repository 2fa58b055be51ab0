/*
 * View binding for the course study menu dialog. inflate builds the layout, and the private
 * constructor then looks up each child by id once and exposes it as a final field. The
 * shareDividing include is wrapped in its own LayoutDividingLineBinding. BaseDialogFragment finds
 * inflate by reflection, so it must stay static with the parameters (LayoutInflater, ViewGroup,
 * boolean).
 */
package com.weldemex.kuozhi.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.weldemex.kuozhi.core.R;
import com.weldemex.kuozhi.core.ui.widget.ShareView;

public final class DialogCourseStudyMenuBinding implements ViewBinding {
    private final View rootView;
    public final CheckBox cbContinuousPlay;
    public final TabLayout tabSpeed;
    public final TextView tvCancel;
    public final TextView tvExit;
    public final View rlDownload;
    public final View flSpeed;
    public final LayoutDividingLineBinding shareDividing;
    public final TextView tvShareLabel;
    public final ShareView shareView;

    private DialogCourseStudyMenuBinding(View rootView) {
        this.rootView = rootView;
        cbContinuousPlay = rootView.findViewById(R.id.cbContinuousPlay);
        tabSpeed = rootView.findViewById(R.id.tabSpeed);
        tvCancel = rootView.findViewById(R.id.tvCancel);
        tvExit = rootView.findViewById(R.id.tvExit);
        rlDownload = rootView.findViewById(R.id.rlDownload);
        flSpeed = rootView.findViewById(R.id.flSpeed);
        shareDividing = LayoutDividingLineBinding.bind(rootView.findViewById(R.id.shareDividing));
        tvShareLabel = rootView.findViewById(R.id.tvShareLabel);
        shareView = rootView.findViewById(R.id.shareView);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static DialogCourseStudyMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and added by hand afterwards, so the returned
        // root is the layout's own view rather than the parent. A true attachToParent needs a
        // non-null parent, or addView fails.
        View root = inflater.inflate(R.layout.dialog_course_study_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogCourseStudyMenuBinding(root);
    }
}
