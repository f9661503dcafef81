package com.fenvonix.delivery.View.Base;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fenvonix.delivery.R;

/**
 * Base of the dialogs that cover the whole screen with a transparent, untitled window. The
 * subclass supplies its view in onCreateView.
 */
public class BaseFullScrean extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // An AppCompat based theme, so the AppCompat and Material widgets of the layouts inflate.
        Dialog dialog = new Dialog(requireActivity(), R.style.dialog_theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A first, empty full-size content makes the window lay out now, so the size set below
        // holds when the fragment's own view replaces it.
        RelativeLayout nullParent = new RelativeLayout(requireActivity());
        nullParent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setContentView(nullParent);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }
}
