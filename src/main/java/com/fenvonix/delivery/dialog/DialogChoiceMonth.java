/*
 * Shows a bottom dialog listing the month names from the name_month array in a three-column grid,
 * and tracks the chosen month in pickMonth as a one-based number. init fills the grid and
 * preselects the month of datePersian. onItemClick updates the selection. btnChoiceDate hands
 * pickMonth to the listener through requestMonth and closes the dialog. The listener is set from
 * outside and cleared on detach.
 */
package com.fenvonix.delivery.dialog;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.adapter.AdapterMonth;
import com.fenvonix.delivery.dialog.callback.PickDateBirth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EFragment(R.layout.dialog_choice_month)
public class DialogChoiceMonth extends DialogBaseBottom implements AdapterMonth.ItemClickListener {

    @FragmentArg
    public DateTime datePersian;

    @ViewById
    RecyclerView rvMonth;

    private AdapterMonth adapterMonth;
    private PickDateBirth pickDateBirthListener;

    private int pickMonth;

    @AfterViews
    public void init() {

        // The names come from resources, so the grid shows as many entries as the name_month array
        // holds.
        String[] months = getResources().getStringArray(R.array.name_month);
        List<String> monthString = new ArrayList<>(Arrays.asList(months));
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        adapterMonth = new AdapterMonth(monthString);
        rvMonth.setLayoutManager(layoutManager);
        rvMonth.setAdapter(adapterMonth);
        adapterMonth.setClickListener(this);
        // getMonthOfYear is one-based, so month 3 selects adapter position 2. pickMonth starts at
        // that month, so confirming without a tap returns it unchanged.
        adapterMonth.setSelect(datePersian.getMonthOfYear() - 1);
        pickMonth = datePersian.getMonthOfYear();

    }


    @Click
    public void btnChoiceDate() {
        if (pickDateBirthListener != null)
            pickDateBirthListener.requestMonth(pickMonth);
        dismiss();
    }

    @Override
    public void onItemClick(View view, int position) {
        // One is added to the adapter's item, which puts pickMonth on the same one-based scale
        // that init takes from getMonthOfYear.
        pickMonth = adapterMonth.getItem(position) + 1;
        adapterMonth.setSelect(position);
    }

    public void setPickDateBirthListener(PickDateBirth pickDateBirthListener) {
        this.pickDateBirthListener = pickDateBirthListener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the listener so the detached dialog keeps no reference to its caller.
        pickDateBirthListener = null;
    }
}
