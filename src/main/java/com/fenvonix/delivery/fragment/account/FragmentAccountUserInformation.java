/*
 * Shows and edits the signed-in user's profile in one RecyclerView: name, phone, email, a
 * Persian-calendar birthday and delivery addresses. The adapter is fed by a header map and a
 * filtered address list, both rebuilt from the user stored in Settings. Each server call runs in a
 * @Background method whose result returns to a @UiThread handler, which is skipped after the view
 * is destroyed; the handlers re-read the user before refreshing the adapter. The birthday is
 * picked through chained year, month and day dialogs that change datePersian. Saving validates the
 * header fields and sends the profile; if the phone changed, a code-verification screen opens, and
 * its OK result refetches the user.
 */
package com.fenvonix.delivery.fragment.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.activity.ActivityCodeVerification_;
import com.fenvonix.delivery.activity.ActivityLoginJoin_;
import com.fenvonix.delivery.adapter.AdapterAccountUserInformation;
import com.fenvonix.delivery.dialog.DialogAddNewAddress;
import com.fenvonix.delivery.dialog.DialogAddNewAddress_;
import com.fenvonix.delivery.dialog.DialogChoiceDay;
import com.fenvonix.delivery.dialog.DialogChoiceDay_;
import com.fenvonix.delivery.dialog.DialogChoiceMonth;
import com.fenvonix.delivery.dialog.DialogChoiceMonth_;
import com.fenvonix.delivery.dialog.DialogChoiceYear;
import com.fenvonix.delivery.dialog.DialogChoiceYear_;
import com.fenvonix.delivery.dialog.DialogResetPassword;
import com.fenvonix.delivery.dialog.DialogResetPassword_;
import com.fenvonix.delivery.dialog.callback.NewAddressCallback;
import com.fenvonix.delivery.dialog.callback.PickDateBirth;
import com.fenvonix.delivery.models.Address;
import com.fenvonix.delivery.models.User;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.server.model.BaseResponse;
import com.fenvonix.delivery.server.model.LoginResponse;
import com.fenvonix.delivery.utils.Settings;
import com.fenvonix.delivery.utils.Utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.chrono.PersianChronology;
import org.joda.time.chrono.PersianChronologyKhayyam;

@EFragment(R.layout.fragment_account_user_information)
public class FragmentAccountUserInformation extends BaseFragmentAccount implements AdapterAccountUserInformation.ItemClickListener, PickDateBirth, NewAddressCallback {
    @ViewById
    RecyclerView rvAccountUserInformation;
    /**
     * The birthday being edited. It starts as the current instant, initHeader sets it from the
     * saved birthday, and the picker dialogs change it.
     */
    private DateTime datePersian;
    private AdapterAccountUserInformation adapterAccountUserInformation;
    /**
     * The user's addresses minus those with id -1. Adapter position p maps to addresses.get(p -
     * 1).
     */
    private List<Address> addresses;
    /**
     * Keys first_name, last_name, phone, email, year, month and day; "-" marks a missing value.
     */
    private Map<String, String> headerInformation;
    private User user;
    /**
     * Request code that onPhoneConfirm matches.
     */
    static final int REQUEST_VERIFICATION = 1;

    @AfterViews
    void init() {
        // Khayyam variant of the Persian chronology in the Tehran zone; new DateTime(persian) is
        // the current moment in that calendar.
        PersianChronology persian = PersianChronologyKhayyam.getInstance(DateTimeZone.forID("Asia/Tehran"));
        datePersian = new DateTime(persian);
        // initUser must run first because initAddress and initHeader both read user.
        initUser();
        initAddress();
        initHeader();
        adapterAccountUserInformation = new AdapterAccountUserInformation(addresses, headerInformation);
        rvAccountUserInformation.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAccountUserInformation.setAdapter(adapterAccountUserInformation);
        adapterAccountUserInformation.setClickListener(this);
        // After the local data is shown, a fresh copy is fetched from the server.
        uploadDate();
    }

    private void initHeader() {
        headerInformation = new HashMap<>();
        if (user.first_name != null) {
            headerInformation.put("first_name", user.first_name);
        } else {
            headerInformation.put("first_name", "-");
        }
        if (user.last_name != null) {
            headerInformation.put("last_name", user.last_name);
        } else {
            headerInformation.put("last_name", "-");
        }
        if (user.phone != null) {
            headerInformation.put("phone", user.phone);
        } else {
            headerInformation.put("phone", "-");
        }
        if (user.email != null) {
            headerInformation.put("email", user.email);
        } else {
            headerInformation.put("email", "-");
        }

        if (user.birthday != null) {
            // Expects "year-month-day". For example, "1370-05-09" stores year "1370", month "5"
            // and day "9", each with one leading zero stripped, and sets datePersian to 1370/5/9.
            String[] birthday = user.birthday.split("-");
            if (birthday.length == 3) {
                try {
                    headerInformation.put("year", birthday[0]);
                    datePersian = datePersian.year().setCopy(Integer.parseInt(birthday[0]));
                    if (birthday[1].startsWith("0")) birthday[1] = birthday[1].substring(1);
                    headerInformation.put("month", birthday[1]);
                    datePersian = datePersian.monthOfYear().setCopy(Integer.parseInt(birthday[1]));
                    if (birthday[2].startsWith("0")) birthday[2] = birthday[2].substring(1);
                    headerInformation.put("day", birthday[2]);
                    datePersian = datePersian.dayOfMonth().setCopy(Integer.parseInt(birthday[2]));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                headerInformation.put("year", "-");
                headerInformation.put("month", "-");
                headerInformation.put("day", "-");
            }
        } else {
            headerInformation.put("year", "-");
            headerInformation.put("month", "-");
            headerInformation.put("day", "-");
        }
    }

    private void initAddress() {
        // With no user, addresses keeps its previous value, which is null on the first run.
        if (user != null) {
            addresses = new ArrayList<>();
            if (user.addresses != null && !user.addresses.isEmpty()) {
                for (Address address : user.addresses) {
                    // -1 is the id onDeleteAddress puts on a deleted primary address; such entries
                    // are left out.
                    if (address.id != -1) {
                        addresses.add(address);
                    }
                }
            }
        }
    }

    private void initUser() {
        user = Settings.getUser();
    }

    @Override
    public void setDateBirth() {
        if (getActivity() == null) return;
        // First step of the chain: the year dialog calls requestYear, which opens the month
        // dialog; requestMonth opens the day dialog, which calls requestDay.
        DialogFragment fragment = DialogChoiceYear_.builder().datePersian(datePersian).build();
        ((DialogChoiceYear) fragment).setPickDateBirthListener(this);
        fragment.show(getActivity().getSupportFragmentManager(), "DialogChoiceYear");
    }

    private void updateUI() {
        // Overwrites the "-" placeholders, so convertBirthdayToString returns a date after any
        // pick.
        headerInformation.put("year", String.valueOf(datePersian.getYear()));
        headerInformation.put("month", String.valueOf(datePersian.getMonthOfYear()));
        headerInformation.put("day", String.valueOf(datePersian.getDayOfMonth()));
        adapterAccountUserInformation.add(headerInformation);
    }

    @Override
    public void clickItemAddress(View view, int position) {
        // The clicked address becomes the primary delivery address in Settings immediately, with
        // no server call.
        Settings.setPrimaryDeliveryAddress(addresses.get(position - 1));
        adapterAccountUserInformation.setSelect(position);
    }

    @Override
    public void clickDeleteAddress(View view, int position) {
        Utils.showProgress(getActivity());
        Address address = addresses.get(position - 1);
        // Computed before the request, so onDeleteAddress knows whether the stored primary was the
        // address it deleted.
        boolean primaryAddress = Settings.getPrimaryDeliveryAddress() != null && Settings.getPrimaryDeliveryAddress().id == address.id;
        deleteAddress(address.id, position, primaryAddress);
    }

    @Background
    void deleteAddress(int id, int position, boolean primaryAddress) {
        onDeleteAddress(RequestManager.getInstance().deleteAddress(id), position, primaryAddress);
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread
    void onDeleteAddress(BaseResponse response, int position, boolean primaryAddress) {
        Utils.hideProgress();
        if (response != null) {
            if (response.error == 0) {
                if (primaryAddress) {
                    Address address = Settings.getPrimaryDeliveryAddress();
                    // The stored primary is marked with id -1, not removed.
                    if (address != null) address.id = -1;
                    Settings.setPrimaryDeliveryAddress(address);
                }
                initUser();
                initAddress();
                adapterAccountUserInformation.add(addresses);
            } else {
                Utils.showAlert(getActivity(), Utils.getError(response.error));
            }
        } else {
            // The retry calls clickDeleteAddress again, so it recomputes the address from the
            // current list at the same position.
            Utils.showNetworkErrorRetry(getActivity(), (dialog, which) -> clickDeleteAddress(null, position));
        }
    }

    @Override
    public void clickAddAddress() {
        if (getActivity() == null) return;
        // Only new addresses are limited to the restaurant area; editing passes the existing
        // address instead.
        DialogFragment fragment = DialogAddNewAddress_.builder().onlyInRestaurantArea(true).build();
        ((DialogAddNewAddress) fragment).setNewAddressCallback(this);
        fragment.show(getActivity().getSupportFragmentManager(), "DialogAddNewAddress");
    }

    @Override
    public void clickEditAddress(View view, int position) {
        if (getActivity() == null) return;
        DialogFragment fragment = DialogAddNewAddress_.builder().address(addresses.get(position - 1)).build();
        ((DialogAddNewAddress) fragment).setNewAddressCallback(this);
        fragment.show(getActivity().getSupportFragmentManager(), "DialogAddNewAddress");
    }

    @Override
    public void upDateUserProfile() {
        Utils.hideKeyboardInFragment(this);
        Utils.showProgress(getActivity());
        boolean status = true;
        // first_name validation
        String first_name = (String) adapterAccountUserInformation.getHeaderInformation().get("first_name");
        if (!TextUtils.isEmpty(first_name)) {
            status = status && true;
        } else {
            status = false;
        }
        String last_name = (String) adapterAccountUserInformation.getHeaderInformation().get("last_name");
        if (!TextUtils.isEmpty(last_name)) {
            status = status && true;
        } else {
            status = false;
        }
        String phone = (String) adapterAccountUserInformation.getHeaderInformation().get("phone");
        phone = phone.trim();
        // A 10-digit number gets a leading zero written back into the map before it is validated,
        // for example "1234567890" becomes "01234567890".
        if (phone.length() == 10) {
            adapterAccountUserInformation.getHeaderInformation().put("phone", "0" + phone);
        }
        // Re-read so the zero-prefixed value is the one that gets validated.
        phone = (String) adapterAccountUserInformation.getHeaderInformation().get("phone");
        if (Utils.isPhoneValid(phone.trim())) {
            status = status && true;
        } else {
            status = false;
        }
        if (phone.length() < 10) {
            status = status && false;
        }

        String email = (String) adapterAccountUserInformation.getHeaderInformation().get("email");
        if (Utils.isEmailValid(email)) {
            status = status && true;
        } else {
            status = false;
        }
        // A failed check only hides progress; no message is shown.
        if (!status) {
            Utils.hideProgress();
            return;
        }
        String phoneChange = null;
        // The trimmed value is compared with the phone stored in Settings. Only a different phone
        // is passed on, and it is sent later through changePhone.
        if (!((String) adapterAccountUserInformation.getHeaderInformation().get("phone")).trim().equals(Settings.getUser().phone)) {
            phoneChange = (String) adapterAccountUserInformation.getHeaderInformation().get("phone");
        }
        // The birthday comes from datePersian, not from the header strings, and is null while
        // none is saved or picked.
        updateUser(convertBirthdayToString(), adapterAccountUserInformation.getHeaderInformation(), phoneChange);
    }

    @Override
    public void clickChangePassword() {
        DialogResetPassword reset = DialogResetPassword_.builder().build();
        reset.show(getActivity().getSupportFragmentManager(), DialogResetPassword.class.getSimpleName());
    }

    @Click
    public void exitAccount() {
        Utils.showAlertOkCancel(getActivity(), R.string.exit_dialog, (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Clears the stored user, opens the login screen at position 0, and finishes the
                // host activity.
                Settings.clearUser();
                ActivityLoginJoin_.intent(getActivity()).position(0).start();
                getActivity().finish();
            }
        });
    }

    private String convertBirthdayToString() {
        // A "-" year means no birthday was saved and none has been picked.
        if ("-".equals(headerInformation.get("year"))) return null;
        DecimalFormat decimal = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        // The US locale keeps Latin digits whatever the device locale, and "00" pads to two
        // digits. For example, 1370/5/9 gives "1370-05-09", the same form that initHeader parses.
        decimal.applyPattern("00");
        return datePersian.getYear() + "-" + decimal.format(datePersian.getMonthOfYear()) + "-" + decimal.format(datePersian.getDayOfMonth());
    }

    @Background
    void updateUser(String birthday, Map<String, String> information, String phone) {
        // The phone is not part of this request; it changes only through changePhone after this
        // call succeeds.
        onUpdateUser(RequestManager.getInstance().updateUser(
                information.get("first_name"),
                information.get("last_name"),
                information.get("email"),
                birthday), phone);
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread
    void onUpdateUser(LoginResponse loginResponse, String phone) {
        Utils.hideProgress();
        if (loginResponse != null) {
            if (loginResponse.error == 0) {
                initUser();
                // Rebuilding the header from the Settings user also resets datePersian when a
                // birthday is saved.
                initHeader();
                if (phone != null) {
                    changePhone(phone);
                    // The new phone is shown right away, before it is verified.
                    headerInformation.put("phone", phone);
                }
                adapterAccountUserInformation.add(headerInformation);
            } else {
                Utils.showAlert(getActivity(), Utils.getError(loginResponse.error));
            }
        } else {
            Utils.showNetworkErrorRetry(getActivity(), (dialog, which) -> upDateUserProfile());
        }
    }

    private void changePhone(String phone) {
        Utils.showProgress(getActivity());
        phoneChange(phone.trim());
    }

    @Background
    void phoneChange(String phone) {
        onPhone(RequestManager.getInstance().changePhone(phone), phone);
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread
    void onPhone(LoginResponse loginResponse, String phone) {
        Utils.hideProgress();
        if (loginResponse != null) {
            if (loginResponse.error == 0) {
                // The verification screen reports back to onPhoneConfirm through
                // REQUEST_VERIFICATION.
                ActivityCodeVerification_.intent(this).extra("phone", phone.trim()).extra("changePhone", true).startForResult(REQUEST_VERIFICATION);
            } else {
                // Shows a fixed phone error rather than the server's error code.
                Utils.showAlert(getActivity(), R.string.phone_error);
            }
        } else {
            Utils.showNetworkErrorRetry(getActivity(), (dialog, which) -> {
                // Progress was hidden at the top of this method, so the retry shows it again.
                Utils.showProgress(getActivity());
                phoneChange(phone.trim());
            });
        }
    }

    @Override
    public void setFirstName() {

    }

    @Override
    public void setLastName() {
    }

    @Override
    public void setEmail() {

    }

    @Override
    public void setPhone() {

    }

    @Override
    public void requestYear(int year) {
        datePersian = datePersian.year().setCopy(year);
        // The day is reset to 1 before the month dialog opens. For example, choosing 1375 while
        // datePersian is 1370/5/9 gives 1375/5/1.
        datePersian = datePersian.dayOfMonth().setCopy(1);
        updateUI();
        // updateUI runs before this check, so the chosen year is kept even when the next dialog
        // cannot open.
        if (getActivity() == null) return;
        DialogFragment fragment = DialogChoiceMonth_.builder().datePersian(datePersian).build();
        ((DialogChoiceMonth) fragment).setPickDateBirthListener(this);
        fragment.show(getActivity().getSupportFragmentManager(), "DialogChoiceMonth");
    }

    @Override
    public void requestMonth(int month) {
        datePersian = datePersian.monthOfYear().setCopy(month);
        // The day is reset to 1 again, and the day dialog then picks the real day for the new
        // month.
        datePersian = datePersian.dayOfMonth().setCopy(1);
        updateUI();
        if (getActivity() == null) return;
        DialogFragment fragment = DialogChoiceDay_.builder().datePersian(datePersian).build();
        ((DialogChoiceDay) fragment).setPickDateBirthListener(this);
        fragment.show(getActivity().getSupportFragmentManager(), "DialogChoiceDay");
    }

    @Override
    public void requestDay(int day) {
        // This is the last step and changes only local state; nothing is sent until
        // upDateUserProfile.
        datePersian = datePersian.dayOfMonth().setCopy(day);
        updateUI();
    }

    @Background
    void changeBirthday(String birthday) {
        onChangeBirthday(RequestManager.getInstance().changeBirthday(birthday));
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread
    void onChangeBirthday(LoginResponse response) {
        Utils.hideProgress();
        if (response != null) {
            if (response.error == 0) {
                initUser();
                initHeader();
                adapterAccountUserInformation.add(headerInformation);
            } else {
                Utils.showAlert(getActivity(), Utils.getError(response.error));
            }
        } else {
            // The retry reopens the date picker from the year step instead of resending.
            Utils.showNetworkErrorRetry(getActivity(), (dialog, which) -> setDateBirth());
        }
    }

    @Override
    public void requestNewAddress() {
        // Called by the address dialog after a save; the list is rebuilt from the Settings user.
        initUser();
        initAddress();
        adapterAccountUserInformation.add(addresses);
    }


    @Override
    public void uploadDate() {
        // Called by init and by the network-error retry.
        Utils.showProgress(getActivity());
        getUserDate();
    }

    @Background
    void getUserDate() {
        onGetUserDate(RequestManager.getInstance().getUser());
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread
    void onGetUserDate(LoginResponse loginResponse) {
        Utils.hideProgress();
        if (loginResponse != null) {
            if (loginResponse.error == 0) {
                // initUser runs before initHeader and initAddress, since both read user.
                initUser();
                initHeader();
                initAddress();
                adapterAccountUserInformation.add(addresses);
                // With no saved birthday, the header keeps "-" and none is sent.
                adapterAccountUserInformation.add(headerInformation);
            } else {
                Utils.showAlert(getActivity(), Utils.getError(loginResponse.error));
            }
        } else {
            Utils.showNetworkErrorRetry(getActivity(), (dialog, which) -> uploadDate());
        }
    }

    @OnActivityResult(REQUEST_VERIFICATION)
    void onPhoneConfirm(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            // getUserDate shows no progress itself, so progress is shown here; the refetch then
            // displays the verified phone.
            Utils.showProgress(getActivity());
            getUserDate();
        }
    }
}
