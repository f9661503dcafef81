/*
 * Shows a bottom dialog listing the day numbers of the month that contains datePersian in a
 * seven-column grid, and tracks the chosen day in pickDay. init builds the grid once the views
 * exist and preselects the day already in datePersian. onItemClick moves the selection as the user
 * taps. btnChoiceDate passes pickDay to the listener through requestDay and closes the dialog. The
 * listener is set from outside and dropped on detach.
 */
package com.fenvonix.delivery.dialog;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.adapter.AdapterDaysInMonth;
import com.fenvonix.delivery.dialog.callback.PickDateBirth;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EFragment(R.layout.dialog_choice_day)
public class DialogChoiceDay extends DialogBaseBottom implements AdapterDaysInMonth.ItemClickListener {

    @FragmentArg
    public DateTime datePersian;

    @ViewById
    RecyclerView rvDays;

    private AdapterDaysInMonth adapterDaysInMonth;
    private PickDateBirth pickDateBirthListener;

    private int pickDay;

    @AfterViews
    public void init() {
        // The month length comes from Joda's dayOfMonth property of this instant, so a 30-day
        // month gives maxDay 30 and the list 1..30.
        int maxDay = datePersian.dayOfMonth().getMaximumValue();

        List<Integer> days = new ArrayList<>();
        for (int i = 0; i < maxDay; i++) {
            days.add(i + 1);
        }

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 7);
        adapterDaysInMonth = new AdapterDaysInMonth(days);
        rvDays.setLayoutManager(layoutManager);
        rvDays.setAdapter(adapterDaysInMonth);
        adapterDaysInMonth.setClickListener(this);
        // Adapter positions are zero-based while days are one-based, so day 15 selects position
        // 14. pickDay starts at the preset day, so confirming without a tap returns it unchanged.
        adapterDaysInMonth.setSelect(datePersian.getDayOfMonth() - 1);
        pickDay = datePersian.getDayOfMonth();

    }

    @Click
    public void btnChoiceDate() {
        // The listener is null if it was never set or the dialog was detached; the dialog still
        // closes.
        if (pickDateBirthListener != null)
            pickDateBirthListener.requestDay(pickDay);
        dismiss();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The day is read from the adapter's stored item rather than computed from position, so
        // position 0 yields day 1.
        pickDay = adapterDaysInMonth.getItem(position);
        adapterDaysInMonth.setSelect(position);
    }

    public void setPickDateBirthListener(PickDateBirth pickDateBirthListener) {
        this.pickDateBirthListener = pickDateBirthListener;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener keeps the dialog from holding the caller after it detaches.
        pickDateBirthListener = null;
    }
}
