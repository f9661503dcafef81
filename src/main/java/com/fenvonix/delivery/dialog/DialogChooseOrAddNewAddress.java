package com.fenvonix.delivery.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.adapter.AdapterAccountUserInformation;
import com.fenvonix.delivery.dialog.callback.NewAddressCallback;
import com.fenvonix.delivery.models.Address;
import com.fenvonix.delivery.models.ShoppingList;
import com.fenvonix.delivery.models.User;
import com.fenvonix.delivery.utils.Settings;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * Bottom dialog listing the user's saved addresses for choosing the primary delivery address, with
 * add and edit through DialogAddNewAddress. Confirmation is reported to the listener as
 * BUTTON_POSITIVE.
 */
@EFragment(R.layout.dialog_choose_or_add_new_address)
public class DialogChooseOrAddNewAddress extends DialogBaseBottom implements AdapterAccountUserInformation.ItemClickListener, NewAddressCallback {
    @FragmentArg
    boolean showButtonSpecialInstructions;
    @FragmentArg
    boolean onlyRestaurant;

    @ViewById
    public RecyclerView rvAddress;
    @ViewById
    ImageButton special_instructions;
    @ViewById
    View btnConfirmAddress;

    private List<Address> addresses;
    private User user;
    private AdapterAccountUserInformation adapterAccountUserInformation;
    private DialogInterface.OnClickListener mListener;

    @AfterViews
    public void init() {
        if (showButtonSpecialInstructions) {
            special_instructions.setVisibility(View.VISIBLE);
        }
        initAddress();
        adapterAccountUserInformation = new AdapterAccountUserInformation(addresses);
        rvAddress.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAddress.setAdapter(adapterAccountUserInformation);
        adapterAccountUserInformation.setClickListener(this);
    }

    /**
     * Rebuilds the list from the stored user and always skips entries with id -1. With
     * onlyRestaurant and a current restaurant, only addresses whose neighborhood is in its
     * delivery_region are kept. If no user is stored, addresses keeps its previous value.
     */
    private void initAddress() {
        user = Settings.getUser();
        if (user != null) {
            if (user.addresses != null) {
                if (onlyRestaurant && ShoppingList.getInstance().restaurant != null) {
                    addresses = new ArrayList<>();

                    for (Address address : user.addresses) {
                        if (ShoppingList.getInstance().restaurant.delivery_region.contains(address.neighborhood) && address.id != -1) {
                            addresses.add(address);
                        }
                    }

                } else {
                    addresses = new ArrayList<>();

                    for (Address address : user.addresses) {
                        if (address.id != -1) {
                            addresses.add(address);
                        }
                    }
                }

            } else {
                addresses = new ArrayList<>();
            }
        }

        checkSelect();
    }

    /**
     * Confirm is enabled only when the primary delivery address appears in the list, matched by
     * id. An empty list or no primary address disables it.
     */
    public void checkSelect() {
        boolean newButType;
        if (!addresses.isEmpty()) {
            Address address = Settings.getPrimaryDeliveryAddress();
            if (address != null) {
                boolean match = false;
                for (Address address1 : addresses) {
                    if (address1.id == address.id) {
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

    @Click
    void special_instructions() {
        DialogSpecialInstructions_.builder().build().show(getActivity().getSupportFragmentManager(), "DialogSpecialInstructions_");
    }

    @Click
    public void btnConfirmAddress() {
        // A primary address with no usable coordinates opens the editor instead of confirming.
        // With no primary address at all, the dialog confirms and dismisses.
        Address address = Settings.getPrimaryDeliveryAddress();
        if (address != null) {
            if (Address.getLatLng(address.coordinates) != null) {
                if (mListener != null) {
                    mListener.onClick(this.getDialog(), DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
            } else {
                DialogAddNewAddress dialog = DialogAddNewAddress_.builder().address(address).onlyInRestaurantArea(onlyRestaurant).build();
                // The edited address comes back through requestNewAddress.
                dialog.setNewAddressCallback(this);
                dialog.show(getActivity().getSupportFragmentManager(), "DialogAddNewAddress");
            }

        } else {
            if (mListener != null) {
                mListener.onClick(this.getDialog(), DialogInterface.BUTTON_POSITIVE);
            }
            dismiss();
        }
    }

    @Click
    void btnAddAddress() {
        clickAddAddress();
    }

    @Override
    public void upDateUserProfile() {

    }

    @Override
    public void clickItemAddress(View view, int position) {
        // The choice is stored as the primary address at once, before confirm, and the button
        // state is rechecked.
        Settings.setPrimaryDeliveryAddress(addresses.get(position));
        adapterAccountUserInformation.setSelect(position);
        checkSelect();
    }

    @Override
    public void clickEditAddress(View view, int position) {
        // The dialog is shown only while attached, since getActivity() is null after detaching.
        if (getActivity() != null) {
            DialogAddNewAddress dialog = DialogAddNewAddress_.builder().address(addresses.get(position)).onlyInRestaurantArea(onlyRestaurant).build();
            dialog.setNewAddressCallback(this);
            dialog.show(getActivity().getSupportFragmentManager(), "DialogAddNewAddress");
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
            DialogAddNewAddress dialog = DialogAddNewAddress_.builder().onlyInRestaurantArea(onlyRestaurant).build();
            dialog.setNewAddressCallback(this);
            dialog.show(getActivity().getSupportFragmentManager(), "DialogAddNewAddress");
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

    @Override
    public void requestNewAddress() {
        // Re-reads the stored addresses after the editor saves; checkSelect inside initAddress
        // also refreshes the confirm button.
        initAddress();
        adapterAccountUserInformation.add(addresses);
    }
}
