package com.fenvonix.delivery.View.Dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Repository.Storage.AddressRecord;
import com.fenvonix.delivery.View.Adapter.AdapterAddressRecycled;
import com.fenvonix.delivery.View.Base.DialogBaseBottom;
import com.fenvonix.delivery.View.Widget.RecyclerItemClickListener;
import com.fenvonix.delivery.ViewModel.SigninViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom dialog listing the user's saved addresses. Picking one makes it the active address, the
 * current delivery area, and closes the dialog.
 */
public class DialogFilterAddress extends DialogBaseBottom {


    RecyclerView list;

    AdapterAddressRecycled adapter;

    SigninViewModel signinViewModel;

    List<AddressRecord> records = new ArrayList<>();

    @Override
    public DialogBaseBottom getFragment() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_filter_address;
    }

    @Override
    protected void init() {
        adapter = new AdapterAddressRecycled();
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);
        signinViewModel.getaddress().observe(this, addressRecords -> {
            records = addressRecords;
            ArrayList<AddressRecord> data = new ArrayList<>();
            // Entries whose id is -1 are left out of the list.
            for (AddressRecord address : addressRecords) {
                if (address.getId() != -1) {
                    data.add(address);
                }
            }
            adapter.setData(data);
        });
    }

    /**
     * No binding is generated for this dialog, so its views are looked up once the base has
     * inflated them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        list.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), list, new RecyclerItemClickListener.OnItemClickListener() {


            @Override
            public void onItemClick(View view, int postiion) {
                AddressRecord address = adapter.getItemByPosition(postiion);
                // The area settings are written and the address made the only active one, as the
                // account screen does. The filter screen follows the stored addresses.
                Pref.getInstance().setCityname(address.getCityname());
                Pref.getInstance().setNeighborhoodname(address.getNeighborhood_name());
                Pref.getInstance().setNeighborhood(address.getNeighborhood());
                for (AddressRecord record : records) {
                    if (record.getActive())
                        signinViewModel.Activation(record.getId(), false);
                }
                signinViewModel.Activation(address.getId(), true);
                // The filter screen loads the cuisines of the new area.
                EventBus.getDefault().post(address.getNeighborhood());
                getDialog().dismiss();
            }

            @Override
            public void onLongItemClick(View view, int postiion) {

            }
        }));
    }
}
