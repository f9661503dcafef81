/*
 * Shows the signed-in user's profile fields and saved addresses in one RecyclerView and lets the
 * user edit them. init observes two SigninViewModel sources, the stored address list and the
 * stored user, and copies them into addresses and headerInformation; each change rebuilds the
 * adapter through initUI. Picking a birthday is a chain: a year dialog, then a month dialog, then
 * a day dialog, each calling back here to adjust datePersian. Profile saves, phone changes,
 * address deletes and new addresses first go to the server through MainViewModel, and their
 * responses then update the local store through SigninViewModel.
 */
package com.fenvonix.delivery.View.Fragments.Account;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.Address;
import com.fenvonix.delivery.Service.Model.BaseResponse;
import com.fenvonix.delivery.Service.Model.EditAddressModel;
import com.fenvonix.delivery.Service.Model.LoginResponse;
import com.fenvonix.delivery.Service.Repository.Storage.AddressRecord;
import com.fenvonix.delivery.Service.Repository.Storage.User;
import com.fenvonix.delivery.View.Activity.ActivityCodeVerification;
import com.fenvonix.delivery.View.Adapter.AdapterAccountUserInformation;
import com.fenvonix.delivery.View.Base.BaseFragment;
import com.fenvonix.delivery.View.Dialog.Callbacks.NewAddressCallback;
import com.fenvonix.delivery.View.Dialog.Callbacks.PickDateBirth;
import com.fenvonix.delivery.View.Dialog.DialogAddNewAddress;
import com.fenvonix.delivery.View.Dialog.DialogChoiceDay;
import com.fenvonix.delivery.View.Dialog.DialogChoiceMonth;
import com.fenvonix.delivery.View.Dialog.DialogChoiceYear;
import com.fenvonix.delivery.View.Dialog.DialogResetPassword;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.ViewModel.SigninViewModel;
import com.fenvonix.delivery.utils.Utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.chrono.PersianChronology;
import org.joda.time.chrono.PersianChronologyKhayyam;

/**
 * The adapter's click listener, the birthday dialogs' callback and the address dialog's callback,
 * so every row action and every dialog result arrives at one of the methods below.
 */
public class FragmentAccountUserInformation extends BaseFragment implements
        AdapterAccountUserInformation.ItemClickListener, PickDateBirth, NewAddressCallback {


    /**
     * Set by the view binding's constructor and cleared again by its unbind.
     */
    @BindView(R.id.rvAccountUserInformation)
    RecyclerView rvAccountUserInformation;

    /**
     * Assigned only in initUI, so it stays null until one of the observers in init has fired.
     */
    private AdapterAccountUserInformation adapterAccountUserInformation;

    /**
     * The birthday being built, held in the Persian chronology. It starts at the current moment,
     * is overwritten field by field from the stored birthday or the picker dialogs, and is read
     * back by convertBirthdayToString.
     */
    private DateTime datePersian;
    MainViewModel mainViewModel;
    SigninViewModel signinViewModel;
    /**
     * Header values keyed "first_name", "last_name", "phone", "email", "year", "month" and "day";
     * "-" marks a missing value.
     */
    private Map<String, String> headerInformation;
    /**
     * Local address records in display order. Adapter positions are one greater than the indices
     * here, which is why the click handlers use position - 1.
     */
    List<AddressRecord> addresses;
    /**
     * Id of the stored user, used by initUser to write profile edits back locally.
     */
    private long userid;
    /**
     * Phone number as last loaded from the store; upDateUserProfile compares the edited number
     * against it to decide whether the phone changed.
     */
    private String current_phone;


    @Override
    protected void init() {
        // Fixes the chronology to the Asia/Tehran zone, so the year, month and day fields follow
        // that calendar.
        PersianChronology iranChronology = PersianChronologyKhayyam
                .getInstance(DateTimeZone.forID("Asia/Tehran"));
        datePersian = new DateTime(iranChronology);
        headerInformation = new HashMap<>();
        addresses = new ArrayList<>();
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        // Replaces the list wholesale on every change. When there is exactly one address and
        // UseLocal() is false, its neighborhood, neighborhood name and city name are copied into
        // Pref, so a sole saved address becomes the current area without a click.
        signinViewModel.getaddress().observe(this, new Observer<List<AddressRecord>>() {
            @Override
            public void onChanged(List<AddressRecord> addressRecords) {
                addresses = addressRecords;
                if (addresses.size() == 1 && !Pref.getInstance().UseLocal()) {
                    Pref.getInstance().setNeighborhood(addresses.get(0).getNeighborhood());
                    Pref.getInstance().setNeighborhoodname(addresses.get(0).getNeighborhood_name());
                    Pref.getInstance().setCityname(addresses.get(0).getCityname());
                }
                initUI();
            }
        });
        // A null user is ignored, so the header keeps its previous values. Each absent field is
        // shown as "-".
        signinViewModel.getuser().observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                if (user == null) {
                    return;
                }
                if (user != null) {
                    userid = user.getId();
                }
                if (user.getFirst_name() != null) {
                    headerInformation.put("first_name", user.getFirst_name());
                } else {
                    headerInformation.put("first_name", "-");
                }
                if (user.getLast_name() != null) {
                    headerInformation.put("last_name", user.getLast_name());
                } else {
                    headerInformation.put("last_name", "-");
                }
                if (user.getPhone() != null) {
                    current_phone = user.getPhone();
                    headerInformation.put("phone", user.getPhone());
                } else {
                    headerInformation.put("phone", "-");
                }
                if (user.getEmail() != null) {
                    headerInformation.put("email", user.getEmail());
                } else {
                    headerInformation.put("email", "-");
                }
                if (user.getBirthday() != null) {
                    // The birthday is expected as year-month-day. For example, "1370-05-09" stores
                    // "1370", "5" and "9" and sets datePersian to that date, while a string that
                    // does not split into three parts shows "-" for all three.
                    String[] date = user.getBirthday().split("-");
                    if (date.length == 3) {
                        // A non-numeric part, or a value the chronology rejects, throws inside
                        // this block. The header and date fields set before the failure are kept.
                        try {
                            headerInformation.put("year", date[0]);
                            datePersian = datePersian.year().setCopy(Integer.parseInt(date[0]));
                            // Only one leading zero is removed, so "05" is shown as "5"; the
                            // parsed number is the same either way.
                            if (date[1].startsWith("0")) {
                                date[1] = date[1].substring(1);
                            }
                            headerInformation.put("month", date[1]);
                            datePersian = datePersian.monthOfYear().setCopy(Integer.parseInt(date[1]));
                            if (date[2].startsWith("0")) {
                                date[2] = date[2].substring(1);
                            }
                            headerInformation.put("day", date[2]);
                            datePersian = datePersian.dayOfMonth().setCopy(Integer.parseInt(date[2]));
                        } catch (Exception e) {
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

                initUI();
            }
        });

    }

    /**
     * Builds a fresh adapter and layout manager from the current addresses and header every time
     * either observer fires. The click listener has to be attached to each new adapter.
     */
    private void initUI() {
        adapterAccountUserInformation = new AdapterAccountUserInformation(addresses, headerInformation);
        rvAccountUserInformation.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAccountUserInformation.setAdapter(adapterAccountUserInformation);
        adapterAccountUserInformation.setClickListener(this);
    }


    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_account_user_information;
    }

    @Override
    public void setFirstName() {

    }

    @Override
    public void setLastName() {

    }

    @Override
    public void setPhone() {

    }

    @Override
    public void setEmail() {

    }

    /**
     * Starts the birthday chain. requestYear then opens the month dialog, and requestMonth opens
     * the day dialog. Nothing opens while the fragment is detached.
     */
    @Override
    public void setDateBirth() {
        if (getActivity() != null) {
            DialogChoiceYear dialogFragment = new DialogChoiceYear();
            dialogFragment.setPickDateBirthListener(this);
            dialogFragment.show(getActivity().getSupportFragmentManager(), "DialogChoiceYear");
        }
    }

    /**
     * Deactivates every active address, then activates the clicked one, so at most one stays
     * active locally. For example, position 1 selects addresses.get(0). Only the neighborhood id
     * is written to Pref here, not the names.
     */
    @Override
    public void clickItemAddress(View view, int position) {
        for (AddressRecord address : addresses) {
            if (address.getActive())
                signinViewModel.Activation(address.getId(), false);
        }
        signinViewModel.Activation(addresses.get(position - 1).getId(), true);
        Pref.getInstance().setNeighborhood(addresses.get(position - 1).getNeighborhood());

        adapterAccountUserInformation.setSelect(position);
    }

    /**
     * Deletes on the server first. On success it fetches the user again, and local records the
     * server no longer lists are removed, as chosen by equalList. If the deleted address was the
     * active one, the server's first remaining address is activated.
     */
    @Override
    public void clickDeleteAddress(View view, int position) {
        // Hidden again at the start of the delete response observer.
        Utils.showProgress(getActivity());
        AddressRecord addressRecord = addresses.get(position - 1);
        boolean IsDeleteItemSelect = false;
        for (AddressRecord address : addresses) {
            if (address.getActive() && address.getId() == addressRecord.getId()) {
                IsDeleteItemSelect = true;
            }
        }
        // Copied into a final local so the anonymous Observer below can read it.
        boolean finalIsDeleteItemSelect = IsDeleteItemSelect;


        mainViewModel.deleteaddress(addressRecord.getId(), Pref.getInstance().getToken())
                .observe(this, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        Utils.hideProgress();
                        if (baseResponse != null) {
                            if (baseResponse.error == 0) {
                                // Fetches the user again to learn which addresses still exist on
                                // the server.
                                mainViewModel.GetUsrer(null, Pref.getInstance().getToken())
                                        .observe(FragmentAccountUserInformation.this, new Observer<LoginResponse>() {
                                            @Override
                                            public void onChanged(LoginResponse loginResponse) {
                                                if (loginResponse == null) {
                                                    return;
                                                }
                                                // When the server reports no address list at all,
                                                // every local address is removed.
                                                if (loginResponse.getUser().getAddresses() == null) {
                                                    signinViewModel.deleteAddresses();
                                                }
                                                // For example, with local ids 4, 7 and 9 and server
                                                // ids 4 and 9, only record 7 is deleted locally.
                                                for (int i = 0; i < equalList(loginResponse.getUser().getAddresses()).size(); i++) {
                                                    signinViewModel.deleteAddress(equalList(loginResponse.getUser().getAddresses()).get(i));
                                                    // The first address the server still holds becomes the active one.
                                                    if (finalIsDeleteItemSelect && !loginResponse.getUser().getAddresses().isEmpty()) {
                                                        signinViewModel.Activation(loginResponse.getUser().getAddresses().get(0).getId(), true);
                                                        Pref.getInstance().setNeighborhood(loginResponse.getUser().getAddresses().get(0).getNeighborhood());
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                Utils.showError(getActivity(), Utils.getError(baseResponse.error));
                            }
                        } else {
                            Utils.showError(getActivity(), Utils.getError(R.string.error_default_title));
                        }
                    }
                });
    }

    /**
     * Returns the ids present in addresses but absent from addressList, matching by id. A null
     * addressList gives an empty result, so nothing is deleted locally. The check compares every
     * local record with every server address.
     */
    public List<Long> equalList(List<Address> addressList) {
        List<Long> id = new ArrayList<>();
        if (addressList == null) {
            return id;
        }
        for (AddressRecord addressRecord : addresses) {
            boolean IsExits = false;
            for (Address address : addressList) {
                if (addressRecord.getId() == address.getId()) {
                    IsExits = true;
                }
            }
            if (!IsExits) id.add(addressRecord.getId());
        }
        return id;
    }

    /**
     * Opens the address dialog empty. The server id of the saved address comes back through
     * requestNewAddress.
     */
    @Override
    public void clickAddAddress() {
        if (getActivity() != null) {
            DialogAddNewAddress dialogFragment = new DialogAddNewAddress();
            dialogFragment.setNewAddressCallback(this);
            dialogFragment.show(getActivity().getSupportFragmentManager(), "DialogAddNewAddress");
        }
    }

    /**
     * Opens the same dialog, then posts the selected record as a sticky EditAddressModel. Because
     * the event is sticky, the dialog still receives it if it subscribes after this post.
     */
    @Override
    public void clickEditAddress(View view, int position) {
        if (getActivity() != null) {
            DialogAddNewAddress dialogFragment = new DialogAddNewAddress();
            dialogFragment.setNewAddressCallback(this);
            dialogFragment.show(getActivity().getSupportFragmentManager(), "DialogAddNewAddress");
            EventBus.getDefault().postSticky(new EditAddressModel(false, Utils.ConvertAddress(addresses.get(position - 1))));
        }
    }

    /**
     * Asks for confirmation, and only the positive button logs out through Utils.exit.
     */
    @OnClick(R.id.exitAccount)
    public void exit() {
        Utils.showAlertOkCancel(getContext(), R.string.log_out, R.string.exit_dialog, (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                Utils.exit(getActivity());
            }
        });
    }

    /**
     * Requires a non-empty first and last name and a valid phone and email. Any failure hides the
     * progress and returns, and this method shows no message itself.
     */
    @Override
    public void upDateUserProfile() {
        Utils.hideKeyboardInFragment(this);
        Utils.showProgress(getActivity());
        boolean isValid = true;
        if (TextUtils.isEmpty(adapterAccountUserInformation.getHeaderInformation().get("first_name")))
            isValid = false;

        if (TextUtils.isEmpty(adapterAccountUserInformation.getHeaderInformation().get("last_name")))
            isValid = false;

        // A 10-digit number gets a leading "0" written back into the adapter's map, for example
        // "9123456789" becomes "09123456789", so the checked value and the sent value both carry
        // it.
        if (adapterAccountUserInformation.getHeaderInformation().get("phone").trim().length() == 10)
            adapterAccountUserInformation.getHeaderInformation().put("phone", "0" + adapterAccountUserInformation.getHeaderInformation().get("phone").trim());

        if (!Utils.isMobileValid(adapterAccountUserInformation.getHeaderInformation().get("phone").trim())) {
            isValid = false;
        }
        // This check uses the untrimmed value.
        if (adapterAccountUserInformation.getHeaderInformation().get("phone").length() < 10) {
            isValid = false;
        }
        if (!Utils.isEmailValid(adapterAccountUserInformation.getHeaderInformation().get("email"))) {
            isValid = false;
        }
        if (!isValid) {
            Utils.hideProgress();
            return;
        }
        // confphone stays null unless the trimmed number differs from current_phone. A null value
        // tells updateUser not to start the phone change.
        String confphone;
        if (!adapterAccountUserInformation.getHeaderInformation().get("phone").trim().equals(current_phone)) {
            confphone = adapterAccountUserInformation.getHeaderInformation().get("phone");

        } else confphone = null;
        updateUser(convertBirthdayToString(), adapterAccountUserInformation.getHeaderInformation(), confphone);
    }

    /**
     * Sends the name, email and birthday (null when unset) to the server; the phone is not part of
     * this request. On success the same values are written locally, a changed phone starts
     * changePhone, and the header is passed to adapter.add to refresh the display. A server error
     * code, or a missing response, is shown through Utils.showError.
     */
    void updateUser(String birth, Map<String, String> header, String confphone) {
        mainViewModel.UpdateUsrer(null, Pref.getInstance().getToken(), header.get("first_name"), header.get("last_name"),
                header.get("email"), birth).observe(FragmentAccountUserInformation.this, new Observer<LoginResponse>() {
            @Override
            public void onChanged(LoginResponse loginResponse) {
                Utils.hideProgress();
                if (loginResponse != null) {
                    if (loginResponse.error == 0) {
                        initUser(header, birth);
                        if (confphone != null) {
                            changePhone(confphone);

                            // changePhone only starts an asynchronous request, so the header shows
                            // the new number right away, before the verification screen opens.
                            header.put("phone", confphone);
                        }
                        adapterAccountUserInformation.add(header);
                    } else {
                        Utils.showError(getActivity(), Utils.getError(loginResponse.error));
                    }
                } else {
                    Utils.showError(getActivity(), Utils.getError(R.string.error_default_title));
                }
            }
        });
    }

    /**
     * The local write is keyed by the userid taken from the user observer; the phone is not
     * included.
     */
    private void initUser(Map<String, String> header, String birth) {
        signinViewModel.updateuser(header.get("first_name"), header.get("last_name"), header.get("email"), birth, userid);
    }

    /**
     * If the server accepts the new number, ActivityCodeVerification opens with the number and
     * changePhone=true as extras. The locally stored phone is not changed here.
     */
    private void changePhone(String confphone) {
        Utils.showProgress(getActivity());
        mainViewModel.UpdatePhone(null, Pref.getInstance().getToken(), confphone.trim())
                .observe(FragmentAccountUserInformation.this, new Observer<LoginResponse>() {
                    @Override
                    public void onChanged(LoginResponse loginResponse) {
                        Utils.hideProgress();
                        if (loginResponse != null) {
                            if (loginResponse.error == 0) {
                                Intent intent = new Intent(getActivity(), ActivityCodeVerification.class);
                                intent.putExtra("phone", confphone);
                                intent.putExtra("changePhone", true);
                                startActivity(intent);
                            } else {
                                Utils.showError(getActivity(), Utils.getError(loginResponse.error));
                            }
                        } else {
                            Utils.showError(getActivity(), Utils.getError(R.string.error_default_title));
                        }
                    }
                });
    }

    /**
     * Builds the birthday in the stored year-month-day form with two-digit month and day, e.g.
     * 1370, 5, 9 gives "1370-05-09". Locale.US keeps the digits ASCII regardless of the device
     * locale. Returns null when no birthday is set.
     */
    private String convertBirthdayToString() {
        if ("-".equals(headerInformation.get("year"))) {
            return null;
        }
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        formatter.applyPattern("00");
        String result, month, day;
        month = formatter.format(datePersian.getMonthOfYear());
        day = formatter.format(datePersian.getDayOfMonth());
        result = datePersian.getYear() + "-" + month + "-" + day;
        return result;
    }

    @Override
    public void clickChangePassword() {
        DialogResetPassword resetPassword = new DialogResetPassword();
        resetPassword.show(getActivity().getSupportFragmentManager(), "DialogResetPassword");
    }

    /**
     * Resetting the day to 1 keeps the date valid for whatever month is picked next, because every
     * month has a day 1. Until a day is chosen, the header shows day 1.
     */
    @Override
    public void requestYear(int year) {
        datePersian = datePersian.year().setCopy(year);
        datePersian = datePersian.dayOfMonth().setCopy(1);
        updateUI();
        if (getActivity() != null) {
            DialogChoiceMonth dialogFragment = new DialogChoiceMonth();
            dialogFragment.setPickDateBirthListener(this);
            dialogFragment.show(getActivity().getSupportFragmentManager(), "DialogChoiceYear");
        }
    }

    /**
     * Copies datePersian's fields into the header as plain numbers without zero padding, then
     * hands the map to adapter.add.
     */
    private void updateUI() {
        headerInformation.put("year", String.valueOf(datePersian.getYear()));
        headerInformation.put("month", String.valueOf(datePersian.getMonthOfYear()));
        headerInformation.put("day", String.valueOf(datePersian.getDayOfMonth()));
        adapterAccountUserInformation.add(headerInformation);

    }

    @Override
    public void requestMonth(int month) {
        datePersian = datePersian.monthOfYear().setCopy(month);
        datePersian = datePersian.dayOfMonth().setCopy(1);
        updateUI();
        if (getActivity() != null) {
            DialogChoiceDay dialogFragment = new DialogChoiceDay();
            // The day dialog receives the date with the year and month already set.
            dialogFragment.datePersian = datePersian;
            dialogFragment.setPickDateBirthListener(this);
            dialogFragment.show(getActivity().getSupportFragmentManager(), "DialogChoiceDay");
        }
    }

    /**
     * The last step of the chain; no further dialog opens.
     */
    @Override
    public void requestDay(int day) {
        datePersian = datePersian.dayOfMonth().setCopy(day);
        updateUI();
    }

    /**
     * The dialog reports only the new id, so the full record is fetched from the server.
     */
    @Override
    public void requestNewAddress(long id) {
        updateuser(id);

    }

    /**
     * Writes the edited address locally without a server call.
     */
    @Override
    public void requestUpdateAddress(Address address) {
        signinViewModel.updateAddress(Utils.ConvertAddress(address));
    }

    /**
     * Fetches the user, finds the address whose id matches, copies its fields into a new
     * AddressRecord and inserts it locally. If the list is null or has no match, nothing is
     * inserted.
     */
    private void updateuser(long id) {
        mainViewModel.GetUsrer(null, Pref.getInstance().getToken()).observe(FragmentAccountUserInformation.this, new Observer<LoginResponse>() {
            @Override
            public void onChanged(LoginResponse loginResponse) {
                if (loginResponse != null) {

                    if (loginResponse.getUser().getAddresses() != null) {
                        for (Address addresses : loginResponse.getUser().getAddresses()) {
                            if (addresses.getId() == id) {
                                AddressRecord addressRecord = new AddressRecord();
                                addressRecord.setId(addresses.getId());
                                addressRecord.setCity((long) addresses.getCity());
                                addressRecord.setCityname(addresses.getCity_name());
                                addressRecord.setIs_last(addresses.isIs_last());
                                addressRecord.setLat(addresses.getLat());
                                addressRecord.setLon(addresses.getLon());
                                addressRecord.setAddress(addresses.getAddress());
                                addressRecord.setCoordinates(addresses.getCoordinates());
                                addressRecord.setNeighborhood_name(addresses.getNeighborhood_name());
                                addressRecord.setNeighborhood(addresses.getNeighborhood());
                                // New addresses are stored inactive. Only clickItemAddress or the
                                // delete flow activates one.
                                addressRecord.setActive(false);
                                addressRecord.setSpecial_instructions(addresses.getSpecial_instructions());
                                signinViewModel.insertaddress(addressRecord);
                            }
                        }
                    }
                }
            }
        });
    }
}
