/*
 * Base dialog fragment that shows its content as a frameless sheet pinned to the bottom of the
 * screen. The sheet is full width and content height, with a transparent background, a fade
 * animation and a 0.6 dim behind it. The window is adjusted in onStart, once the dialog exists.
 * With no dialog nothing changes, and a NullPointerException during setup is only logged.
 */
package com.fenvonix.delivery.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fenvonix.delivery.R;

public class DialogBaseBottom extends DialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built from it.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (getDialog() == null) {
                return;
            }
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.dialog_animation_fade);

                WindowManager.LayoutParams windowParams = window.getAttributes();
                windowParams.dimAmount = 0.6f;
                window.setAttributes(windowParams);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
