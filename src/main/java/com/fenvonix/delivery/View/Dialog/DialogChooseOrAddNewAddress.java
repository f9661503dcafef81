package com.fenvonix.delivery.View.Dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.Address;
import com.fenvonix.delivery.Service.Model.EditAddressModel;
import com.fenvonix.delivery.Service.Repository.Storage.AddressRecord;
import com.fenvonix.delivery.ShoppingList;
import com.fenvonix.delivery.View.Adapter.AdapterAccountUserInformation;
import com.fenvonix.delivery.View.Base.DialogBaseBottom;
import com.fenvonix.delivery.View.Dialog.Callbacks.NewAddressCallback;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.ViewModel.SigninViewModel;
import com.fenvonix.delivery.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom dialog listing the user's saved addresses for choosing the active delivery address, with
 * add and edit through DialogAddNewAddress. Confirmation is reported to the listener as
 * BUTTON_POSITIVE.
 */
public class DialogChooseOrAddNewAddress extends DialogBaseBottom implements AdapterAccountUserInformation.ItemClickListener, NewAddressCallback {
    /**
     * Read from the arguments of the same names; without them both stay false.
     */
    boolean showButtonSpecialInstructions;
    boolean onlyRestaurant;

    public RecyclerView rvAddress;
    ImageButton special_instructions;
    View btnConfirmAddress;

    private List<AddressRecord> records = new ArrayList<>();
    private List<AddressRecord> addresses = new ArrayList<>();
    private AddressRecord primary;
    private AdapterAccountUserInformation adapterAccountUserInformation;
    private DialogInterface.OnClickListener mListener;

    SigninViewModel signinViewModel;
    MainViewModel mainViewModel;

    @Override
    public DialogBaseBottom getFragment() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_choose_or_add_new_address;
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            showButtonSpecialInstructions = getArguments().getBoolean("showButtonSpecialInstructions");
            onlyRestaurant = getArguments().getBoolean("onlyRestaurant");
        }
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        // Every change of the stored addresses, the active one included, rebuilds the list.
        signinViewModel.getaddress().observe(this, this::initAddress);
    }

    /**
     * No binding is generated for this dialog, so its views are looked up once the base has
     * inflated them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvAddress = view.findViewById(R.id.rvAddress);
        special_instructions = view.findViewById(R.id.special_instructions);
        btnConfirmAddress = view.findViewById(R.id.btnConfirmAddress);
        special_instructions.setOnClickListener(v -> special_instructions());
        btnConfirmAddress.setOnClickListener(v -> btnConfirmAddress());
        view.findViewById(R.id.btnAddAddress).setOnClickListener(v -> btnAddAddress());
        if (showButtonSpecialInstructions) {
            special_instructions.setVisibility(View.VISIBLE);
        }
        adapterAccountUserInformation = new AdapterAccountUserInformation(addresses);
        rvAddress.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAddress.setAdapter(adapterAccountUserInformation);
        adapterAccountUserInformation.setClickListener(this);
    }

    /**
     * Rebuilds the list from the stored addresses and always skips entries with id -1. With
     * onlyRestaurant and a current restaurant, only addresses whose neighborhood is in its
     * delivery_region are kept.
     */
    private void initAddress(List<AddressRecord> records) {
        this.records = records;
        primary = null;
        for (AddressRecord address : records) {
            if (address.getActive()) {
                primary = address;
            }
        }
        if (onlyRestaurant && ShoppingList.getInstance().restaurant != null) {
            addresses = new ArrayList<>();

            for (AddressRecord address : records) {
                if (ShoppingList.getInstance().restaurant.delivery_region.contains(address.getNeighborhood()) && address.getId() != -1) {
                    addresses.add(address);
                }
            }

        } else {
            addresses = new ArrayList<>();

            for (AddressRecord address : records) {
                if (address.getId() != -1) {
                    addresses.add(address);
                }
            }
        }
        adapterAccountUserInformation.add(addresses);

        checkSelect();
    }

    /**
     * Confirm is enabled only when the active address appears in the list, matched by id. An empty
     * list or no active address disables it.
     */
    public void checkSelect() {
        boolean newButType;
        if (!addresses.isEmpty()) {
            AddressRecord address = primary;
            if (address != null) {
                boolean match = false;
                for (AddressRecord address1 : addresses) {
                    if (address1.getId() == address.getId()) {
                        match = true;
                        break;
                    }
                }

                newButType = match;
            } else {
                newButType = false;
            }
        } else {
            newButType = false;
        }
        btnConfirmAddress.setEnabled(newButType);
    }

    void special_instructions() {
        new DialogSpecialInstructions().show(getActivity().getSupportFragmentManager(), "DialogSpecialInstructions_");
    }

    public void btnConfirmAddress() {
        // An active address with no usable coordinates opens the editor instead of confirming.
        // With no active address at all, the dialog confirms and dismisses.
        AddressRecord address = primary;
        if (address != null) {
            if (Address.getLatLng(address.getCoordinates()) != null) {
                if (mListener != null) {
                    mListener.onClick(this.getDialog(), DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
            } else {
                clickEditAddress(null, addresses.indexOf(address));
            }

        } else {
            if (mListener != null) {
                mListener.onClick(this.getDialog(), DialogInterface.BUTTON_POSITIVE);
            }
            dismiss();
        }
    }

    void btnAddAddress() {
        clickAddAddress();
    }

    @Override
    public void upDateUserProfile() {

    }

    /**
     * The choice is made the active address at once, before confirm. Activation turns the others
     * off right before it, on the same executor; turning them off in calls of their own lets
     * MainActivity see no active address and activate the first one again. The stored addresses
     * then change and the list and confirm button follow.
     */
    @Override
    public void clickItemAddress(View view, int position) {
        signinViewModel.Activation(addresses.get(position).getId(), true);
        Pref.getInstance().setNeighborhood(addresses.get(position).getNeighborhood());
        adapterAccountUserInformation.setSelect(position);
    }

    @Override
    public void clickEditAddress(View view, int position) {
        // The dialog is shown only while attached, since getActivity() is null after detaching.
        if (getActivity() != null) {
            DialogAddNewAddress dialog = new DialogAddNewAddress();
            dialog.setNewAddressCallback(this);
            dialog.show(getActivity().getSupportFragmentManager(), "DialogAddNewAddress");
            // Posted as sticky so the dialog still receives the address when it subscribes after
            // show().
            EventBus.getDefault().postSticky(new EditAddressModel(onlyRestaurant, Utils.ConvertAddress(addresses.get(position))));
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
    public void setDateBirth() {

    }

    @Override
    public void clickChangePassword() {

    }

    @Override
    public void clickDeleteAddress(View view, int position) {

    }

    @Override
    public void clickAddAddress() {
        if (getActivity() != null) {
            DialogAddNewAddress dialog = new DialogAddNewAddress();
            dialog.setNewAddressCallback(this);
            dialog.show(getActivity().getSupportFragmentManager(), "DialogAddNewAddress");
            EventBus.getDefault().postSticky(onlyRestaurant);
        }
    }

    public void setListener(DialogInterface.OnClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped on destroy so the host is not held.
        mListener = null;
    }

    /**
     * The editor returns only the new id, so the address is fetched with the user and stored, not
     * active; the list then shows it.
     */
    @Override
    public void requestNewAddress(long id) {
        mainViewModel.GetUsrer(null, Pref.getInstance().getToken()).observe(this, loginResponse -> {
            if (loginResponse != null && loginResponse.getUser() != null && loginResponse.getUser().getAddresses() != null) {
                for (Address address : loginResponse.getUser().getAddresses()) {
                    if (address.getId() == id) {
                        AddressRecord record = Utils.ConvertAddress(address);
                        record.setActive(false);
                        signinViewModel.insertaddress(record);
                    }
                }
            }
        });
    }

    /**
     * The edited address keeps its active flag.
     */
    @Override
    public void requestUpdateAddress(Address address) {
        AddressRecord record = Utils.ConvertAddress(address);
        record.setActive(primary != null && primary.getId() == address.getId());
        signinViewModel.updateAddress(record);
    }
}
