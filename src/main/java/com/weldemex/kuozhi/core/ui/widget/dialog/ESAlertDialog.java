/*
 * Shows a non-cancelable alert with a message, a confirm button and a cancel button. Their texts
 * travel in the fragment's arguments and are read back when the dialog is built. In onStart the
 * confirm button's click handler is replaced, so the confirm click goes to the listener instead of
 * AlertDialog's own handling.
 */
package com.weldemex.kuozhi.core.ui.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class ESAlertDialog extends DialogFragment {
    private DialogButtonClickListener mListener;

    public interface DialogButtonClickListener {
        void onClick(DialogFragment dialog);
    }

    public static ESAlertDialog newInstance(String message, String buttonText, String cancelText) {
        ESAlertDialog dialog = new ESAlertDialog();
        Bundle args = new Bundle();
        // The order is fixed: onCreateDialog reads index 0 as the message, 1 as the confirm text
        // and 2 as the cancel text.
        args.putStringArray("texts", new String[]{message, buttonText, cancelText});
        dialog.setArguments(args);
        // Not cancelable, so back presses and outside taps do not close it; only the buttons do.
        dialog.setCancelable(false);
        return dialog;
    }

    public ESAlertDialog setDialogButtonClickListener(DialogButtonClickListener listener) {
        mListener = listener;
        return this;
    }

    // No cancel text, no cancel button.
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] texts = requireArguments().getStringArray("texts");
        // The positive button gets a null listener here; with that, AlertDialog would still
        // dismiss on click, which is why onStart installs its own handler.
        return new AlertDialog.Builder(requireContext()).setMessage(texts[0])
                .setPositiveButton(texts[1], null).setNegativeButton(texts[2], null).create();
    }

    // The dialog stays until the listener dismisses it; with no listener the button dismisses it.
    @Override
    public void onStart() {
        // super.onStart shows the dialog, and the button lookup below depends on the dialog having
        // been shown, so the override must follow this call.
        super.onStart();
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(this);
            } else {
                dismiss();
            }
        });
    }
}
