package ir.draritra.paymentmodule.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import ir.draritra.paymentmodule.Helper.FontHelper;
import ir.draritra.paymentmodule.R;

/**
 * Asks for the activation code the bank sent. The payment screen binds its code field, confirm,
 * cancel and resend rows; the dialog only shows where the code went.
 */
public class ActivationDialog extends Dialog {

    public ActivationDialog(Context context, String description) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sadad_dialog_activation);
        setCancelable(false);

        TextView descriptionText = (TextView) findViewById(R.id.ds_description_Tv);
        descriptionText.setTypeface(FontHelper.getDefaultTypeface(context));
        descriptionText.setText(description);
    }
}
