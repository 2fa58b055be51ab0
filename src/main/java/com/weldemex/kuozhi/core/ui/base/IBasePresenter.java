/*
 * Empty marker interface that bounds presenter type parameters such as BaseDialogFragment's P.
 */
package com.weldemex.kuozhi.core.ui.base;

public interface IBasePresenter {
}
