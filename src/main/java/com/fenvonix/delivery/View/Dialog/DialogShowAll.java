/*
 * Lets the user pick a city from a searchable grid in a full DialogFragment. onCreateView hides
 * the keyboard, inflates the layout once and starts loading cities from
 * MainViewModel.getalllocation. When the data arrives, an AdapterShowAllGrid is installed, the
 * search box filters it, and tapping an item hands it to the host ActivityMapMyLocation and closes
 * the dialog.
 */
package com.fenvonix.delivery.View.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.GetCityNames;
import com.fenvonix.delivery.View.Activity.ActivityMapMyLocation;
import com.fenvonix.delivery.View.Adapter.AdapterShowAllGrid;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.utils.Utils;

public class DialogShowAll extends DialogFragment {


    /**
     * Kept across calls so a later onCreateView returns the same view instead of inflating again.
     */
    public View rootView;

    GridView list;
    AdapterShowAllGrid adapter;
    EditText search;

    ImageView close;
    MainViewModel mainViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the keyboard for whatever view has focus in the host activity. Any exception here
        // is ignored, so display continues.
        try {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }

        // On a repeat call, init is skipped, so no second load or listener setup happens.
        if (rootView != null)
            return rootView;

        rootView = inflater.inflate(R.layout.dialog_show_all_grid, container, false);

        try {
            // Views are then looked up with findViewById in init.
            ButterKnife.bind(this, rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        init();
        return rootView;
    }

    private void init() {
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);

        list = rootView.findViewById(R.id.list);
        search = rootView.findViewById(R.id.search);
        close = rootView.findViewById(R.id.close);
        close.setOnClickListener(v -> dismiss());
        // The progress indicator is hidden only inside the getLocations observer.
        Utils.showProgress(getActivity());
        getLocations();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ((ActivityMapMyLocation) getActivity()).selectItemSpinner(adapter.getItem(position));
                dismiss();
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // adapter stays null until the cities arrive, so typing earlier filters nothing.
                if (adapter != null)
                    adapter.getFilter().filter(search.getText().toString());
            }
        });

    }


    private void getLocations() {
        // A null response only hides the progress. A response with error 0 and null cities sets no
        // adapter, so the grid stays empty.
        mainViewModel.getalllocation().observe(this, new Observer<GetCityNames>() {
            @Override
            public void onChanged(GetCityNames data) {
                Utils.hideProgress();
                if (data != null) {
                    if (data.error == 0) {
                        if (data.getCities() != null) {
                            adapter = new AdapterShowAllGrid(getActivity(), data.getCities());
                            list.setTextFilterEnabled(true);
                            list.setAdapter(adapter);
                        }
                    } else {
                        Utils.showAlert(getActivity(), Utils.getError(data.error));
                    }

                }
            }
        });
    }


}
