/*
 * Dialog that loads every city from the server in the background, shows them in a filterable grid
 * and hands the tapped item to the hosting map activity. init shows progress and starts
 * getLocations. The result reaches onLoad on the UI thread after a 500 ms delay, and onLoad hides
 * the progress and then either builds the adapter, shows the server error, or offers a network
 * retry that repeats the load. Typing in the search box filters the adapter once it exists.
 */
package com.fenvonix.delivery.dialog;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.activity.ActivityMapMyLocation_;
import com.fenvonix.delivery.adapter.AdapterShowAllGrid;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.server.model.GetCityNames;
import com.fenvonix.delivery.utils.Utils;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_show_all_grid)
public class DialogShowAll extends DialogFragment {
    @ViewById
    EditText search;
    @ViewById
    GridView list;

    /**
     * Null until onLoad succeeds with a non-null city list; search and item clicks both depend on
     * it.
     */
    AdapterShowAllGrid adapter;

    @AfterViews
    void init() {
        Utils.showProgress(getActivity());
        getLocations();
    }

    @ItemClick
    void list(int position) {
        ((ActivityMapMyLocation_) getActivity()).selectItemSpinner(adapter.getItem(position));
        dismiss();
    }

    @AfterTextChange
    void search() {
        // Text typed before the cities arrive is dropped, not applied later when the adapter
        // appears.
        if (adapter == null) {
            return;
        }
        adapter.getFilter().filter(search.getText().toString());
    }

    @Click
    void close() {
        dismiss();
    }

    @Background
    void getLocations(){
        onLoad(RequestManager.getInstance().getLocationsAll());
    }

    @UiThread(delay = 500)
    void onLoad(GetCityNames getCityNames) {
        Utils.hideProgress();

        // A null result takes the network-retry branch. Error 0 with cities fills the grid, and
        // any other error code is turned into a message by Utils.getError.
        if (getCityNames != null) {
            if (getCityNames.error == 0) {

                if (getCityNames.cities != null) {
                    adapter = new AdapterShowAllGrid(getActivity(), getCityNames.cities);

                    list.setTextFilterEnabled(true);
                    list.setAdapter(adapter);
                }

            } else {
                Utils.showAlert(getActivity(), Utils.getError(getCityNames.error));
            }
        } else {
            Utils.showNetworkErrorRetry(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Progress is shown again because onLoad hides it on every outcome.
                    Utils.showProgress(getActivity());
                    getLocations();
                }
            });
        }
    }


}
