package com.fenvonix.delivery.dialog;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.activity.ActivityFilterRedesign;
import com.fenvonix.delivery.activity.ActivityFilterRedesign_;
import com.fenvonix.delivery.adapter.AdapterAddressRecycled;
import com.fenvonix.delivery.models.Address;
import com.fenvonix.delivery.utils.Settings;
import com.fenvonix.delivery.widget.RecyclerItemClickListener;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Bottom dialog listing the user's saved addresses. Picking one makes it the current delivery area
 * and closes the dialog.
 */
@EFragment(R.layout.dialog_filter_address)
public class DialogFilterAddress extends DialogBaseBottom {


    @ViewById
    RecyclerView list;

    AdapterAddressRecycled adapter;



    @AfterViews
    void init() {
        adapter = new AdapterAddressRecycled();
        ArrayList<Address> data = new ArrayList<>();
        // Entries whose id is -1 are left out of the list. Settings.getUser() is dereferenced, so
        // a null user throws here.
        for (Address address: Settings.getUser().addresses) {
            if (address.id != -1) {
                data.add(address);
            }
        }
        adapter.setData(data);

        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        list.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), list, new RecyclerItemClickListener.OnItemClickListener() {


            @Override
            public void onItemClick(View view, int postiion) {
                Address address = adapter.getItemByPosition(postiion);
                // All area settings are written before the host is told to refresh, so
                // updateAddress sees the new selection.
                Settings.setCity(address.city);
                Settings.setCityName(address.city_name);
                Settings.setDistrictName(address.neighborhood_name);
                Settings.setDistrict(address.neighborhood);
                Settings.setPrimaryDeliveryAddress(address);
                // Only a filter screen host is told to refresh. Any other host just sees the
                // dialog close.
                if (getActivity() instanceof ActivityFilterRedesign) {
                    ((ActivityFilterRedesign_) getActivity()).updateAddress();
                }
                getDialog().dismiss();
            }

            @Override
            public void onLongItemClick(View view, int postiion) {

            }
        }));
    }
}
