/*
 * Fills the receipt layout from an inquiry or verify answer, showing the amount, retrieval
 * reference and trace number in the module font. Its only exit is the done button. That button
 * packs the order id and token into a Bundle, dismisses the dialog, passes the Bundle to the
 * activity's sendResult2 with SUCCESS, and finishes the activity, so the payment screen closes
 * only after the result is set.
 */
package ir.draritra.paymentmodule.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ir.draritra.paymentmodule.Helper.FontHelper;
import ir.draritra.paymentmodule.R;
import ir.draritra.paymentmodule.Screen.View_MainActivity_SadadPay;
import ir.draritra.paymentmodule.model.response.InquiryResponse;

import java.text.DecimalFormat;

/**
 * Receipt of a paid transaction (inquiry or verify answer). Its button ends the payment screen
 * with SUCCESS, handing the order id and token back to the caller as text extras.
 */
public class ReceiptDialog extends Dialog {

    public ReceiptDialog(final View_MainActivity_SadadPay activity, final InquiryResponse response) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sadad_dialog_receipt);
        // The dialog is not cancelable, so back cannot close the receipt and skip returning the
        // result.
        setCancelable(false);

        TextView amountText = (TextView) findViewById(R.id.sadad_receipt_amount_Tv);
        TextView refNoText = (TextView) findViewById(R.id.sadad_receipt_refNo_Tv);
        TextView traceNoText = (TextView) findViewById(R.id.sadad_receipt_traceNo_Tv);
        Button doneButton = (Button) findViewById(R.id.sadad_receipt_done_Bt);
        amountText.setTypeface(FontHelper.getDefaultTypeface(activity));
        refNoText.setTypeface(FontHelper.getDefaultTypeface(activity));
        traceNoText.setTypeface(FontHelper.getDefaultTypeface(activity));
        doneButton.setTypeface(FontHelper.getDefaultTypeface(activity));

        // The amount is grouped by thousands, so 1250000 becomes "1,250,000" before the rial unit
        // is added; the separator follows the default locale.
        amountText.setText(new DecimalFormat("#,###").format(response.getAmount()) + " ریال");
        refNoText.setText(response.getRetrievalRefNo());
        traceNoText.setText(response.getSystemTraceNo());

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are read from the response at click time; a null order id or token is
                // stored as null.
                Bundle result = new Bundle();
                result.putString("orderId", response.getOrderId());
                result.putString("token", response.getToken());
                // The dialog is dismissed before the activity finishes, so its window is not left
                // attached to a finished activity.
                dismiss();
                activity.sendResult2(View_MainActivity_SadadPay.ResultCode.SUCCESS, result);
                activity.finish();
            }
        });
    }
}
