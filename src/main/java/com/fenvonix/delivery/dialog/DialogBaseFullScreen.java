/*
 * Base dialog fragment whose dialog fills the whole screen, with a transparent window background
 * and an empty RelativeLayout as its starting content.
 */
package com.fenvonix.delivery.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class DialogBaseFullScreen extends DialogFragment {
    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout nullParent = new RelativeLayout(getActivity());
        nullParent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = null;
        if (getActivity() != null) {
            dialog = new Dialog(getActivity());
        }

        // Without an activity this returns null; without a window the dialog is returned with no
        // feature, content or layout changes.
        if (dialog == null || dialog.getWindow() == null) {
            return dialog;
        }

        // Window features must be requested before setContentView, so this call comes first.
        dialog.requestWindowFeature(1);

        dialog.setContentView(nullParent);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }
}
