/*
 * Shows a message and one labelled button in the module font. Pressing the button closes the
 * dialog and then calls the caller's action. The cancelable flag decides whether back may close
 * the dialog without that action.
 */
package ir.draritra.paymentmodule.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ir.draritra.paymentmodule.Helper.FontHelper;
import ir.draritra.paymentmodule.R;

/**
 * A message with one button. The button closes the dialog and runs the action; a cancelable
 * message can also be closed with back, without the action.
 */
public class MessageDialog extends Dialog {

    public interface ActionCallback {
        void onAction();
    }

    /**
     * callback must not be null, because the button calls it unconditionally.
     */
    public MessageDialog(Context context, String message, String buttonText, boolean cancelable,
                         final ActionCallback callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sadad_dialog_message);
        // With cancelable false, back does nothing, so the button is the only way to close the
        // dialog.
        setCancelable(cancelable);

        TextView messageText = (TextView) findViewById(R.id.sadad_message_Tv);
        messageText.setTypeface(FontHelper.getDefaultTypeface(context));
        messageText.setText(message);
        Button actionButton = (Button) findViewById(R.id.sadad_message_Bt);
        actionButton.setTypeface(FontHelper.getDefaultTypeface(context));
        actionButton.setText(buttonText);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the action runs after this dialog starts closing.
                dismiss();
                callback.onAction();
            }
        });
    }
}
