package ir.draritra.paymentmodule.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import ir.draritra.paymentmodule.R;

/**
 * Spinner shown while a call to the bank runs; it cannot be dismissed by the user.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sadad_dialog_loading);
        setCancelable(false);
    }
}
