/*
 * Dialog fragment base that builds its view binding by reflection from the subclass's first type
 * argument. It passes the root to initView and applies setDialogStyle on every onStart. It is
 * registered with the default EventBus from onCreate until onDestroy. getBinding returns null
 * until onCreateView has run.
 */
package com.weldemex.kuozhi.core.ui.base.standard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBinding;

import com.weldemex.kuozhi.core.bean.event.MessageEvent;
import com.weldemex.kuozhi.core.ui.base.IBasePresenter;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BaseDialogFragment<VB extends ViewBinding, P extends IBasePresenter> extends DialogFragment {

    private VB mBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    // VB is the subclass's first type argument; its static inflate builds the view.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast only works for a direct subclass that names concrete type arguments, such as
        // extends BaseDialogFragment<DialogCourseStudyMenuBinding, P>; a further subclass or a raw
        // use fails here.
        Type binding = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            mBinding = (VB) ((Class<?>) binding).getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, container, false);
        } catch (ReflectiveOperationException e) {
            // A missing or throwing inflate is rethrown unchecked, so the lifecycle method does
            // not have to declare it.
            throw new IllegalStateException(e);
        }
        initView(mBinding.getRoot());
        return mBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs after super.onStart, which shows the dialog, so subclasses style a window that
        // is already showing.
        setDialogStyle();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public VB getBinding() {
        return mBinding;
    }

    protected void initView(View view) {
    }

    protected void setDialogStyle() {
    }

    public void onReceiveMessage(MessageEvent event) {
    }
}
