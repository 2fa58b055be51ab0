/*
 * Wraps a divider layout's root view, which it stores as given and exposes as its only view.
 */
package com.weldemex.kuozhi.core.databinding;

import android.view.View;

public final class LayoutDividingLineBinding {
    public final View llDividingLine;

    private LayoutDividingLineBinding(View rootView) {
        llDividingLine = rootView;
    }

    public static LayoutDividingLineBinding bind(View rootView) {
        return new LayoutDividingLineBinding(rootView);
    }
}
