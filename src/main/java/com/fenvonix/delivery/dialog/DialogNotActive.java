/*
 * Dialog that asks for a phone number, filled in from the signed-in user, and sends it to the
 * server with the region argument. ok() shows progress and starts sendPhone off the main thread.
 * Its response goes to onLoad on the UI thread: success closes the dialog, and a server error code
 * is shown as an alert. A null response offers a network retry, which sends the field's current
 * text again.
 */
package com.fenvonix.delivery.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.server.model.BaseResponse;
import com.fenvonix.delivery.server.model.DistrictByLocation;
import com.fenvonix.delivery.utils.Settings;
import com.fenvonix.delivery.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_not_active)
public class DialogNotActive extends DialogFragment {

    @FragmentArg
    DistrictByLocation.Region region;

    @ViewById
    EditText tvPhone;


    @AfterViews
    void init() {
        if (Settings.getUser() != null) {
            tvPhone.setText(Settings.getUser().phone);
        }
    }

    @Click
    void ok() {
        // An empty field does nothing: no request is sent and no message is shown.
        if (!TextUtils.isEmpty(tvPhone.getText().toString())) {
            Utils.showProgress(getActivity());
            sendPhone(tvPhone.getText().toString());
        }
    }

    @Background
    void sendPhone(String phone) {
        // onLoad treats a null response as a network failure.
        BaseResponse response = RequestManager.getInstance().sendNotActive(phone, region);
        onLoad(response);
    }

    @UiThread
    void onLoad(BaseResponse response) {
        Utils.hideProgress();
        if (response != null) {
            // Error code 0 is treated as success. Any other code is turned into a message by
            // Utils.getError.
            if (response.error == 0) {
                dismiss();
            } else {
                Utils.showAlert(getActivity(), Utils.getError(response.error));
            }
        } else {
            Utils.showNetworkErrorRetry(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utils.showProgress(getActivity());
                    sendPhone(tvPhone.getText().toString());
                }
            });
        }
    }


    @Click
    void close() {
        dismiss();
    }

}
