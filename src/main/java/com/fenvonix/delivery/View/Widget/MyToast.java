package com.fenvonix.delivery.View.Widget;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast for the whole app: showing a new text replaces the one on screen, and dismiss takes
 * it away early.
 */
public class MyToast {
    private static MyToast instance;
    private Toast toast;

    public static MyToast getInstance(Context context) {
        if (instance == null) {
            instance = new MyToast();
        }
        return instance;
    }

    /**
     * longDuration picks Toast.LENGTH_LONG over LENGTH_SHORT.
     */
    public void show(Context context, String text, boolean longDuration) {
        dismiss();
        toast = Toast.makeText(context.getApplicationContext(), text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    public void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
