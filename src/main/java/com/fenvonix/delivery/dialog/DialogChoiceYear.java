package com.fenvonix.delivery.dialog;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.adapter.AdapterYear;
import com.fenvonix.delivery.dialog.callback.PickDateBirth;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.chrono.PersianChronology;
import org.joda.time.chrono.PersianChronologyKhayyam;

/**
 * Bottom dialog for picking a year from the last 100 Persian-calendar years. The chosen year is
 * reported through PickDateBirth.
 */
@EFragment(R.layout.dialog_choice_year)
public class DialogChoiceYear extends DialogBaseBottom implements AdapterYear.ItemClickListener {
    @FragmentArg
    public DateTime datePersian;

    @ViewById
    public RecyclerView rvYears;

    private int pickYear, currentSelectedYearPosition;

    private AdapterYear adapterYear;

    private PickDateBirth pickDateBirthListener;

    @AfterViews
    public void init() {
        List<Integer> years = new ArrayList<>();
        // The current year is taken in the Persian chronology for Asia/Tehran, matching the
        // calendar of the years being listed.
        PersianChronology persianChronology = PersianChronologyKhayyam.getInstance(DateTimeZone.forID("Asia/Tehran"));
        DateTime currentDate = new DateTime(persianChronology);
        // Years run oldest first, from current-99 to current. For example, 1403 gives 1304..1403.
        // If datePersian's year falls outside that range, the selected position stays 0.
        // datePersian must be set, or this line throws.
        for (int i = 0; i < 100; i++) {
            int year = (currentDate.getYear() - 99) + i;
            years.add(year);
            if (year == datePersian.getYear()) {
                currentSelectedYearPosition = i;
            }
        }
        LinearLayoutManager themeDayLayoutManager = new LinearLayoutManager(getActivity());
        themeDayLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Stacking from the end keeps the newest years in view on first layout.
        themeDayLayoutManager.setStackFromEnd(true);
        adapterYear = new AdapterYear(years);
        rvYears.setLayoutManager(themeDayLayoutManager);
        rvYears.setAdapter(adapterYear);
        adapterYear.setClickListener(this);
        rvYears.smoothScrollToPosition(currentSelectedYearPosition);
        adapterYear.setSelect(currentSelectedYearPosition);
        // Confirming without tapping a year returns datePersian's year, even if that year is not
        // in the list.
        pickYear = datePersian.getYear();
    }

    @Click
    public void btnChoiceDate() {
        // The dialog dismisses whether or not a listener is set.
        if (pickDateBirthListener != null) {
            pickDateBirthListener.requestYear(pickYear);
        }
        dismiss();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter item is parsed back to an int for the callback.
        pickYear = Integer.parseInt(adapterYear.getItem(position));
        adapterYear.setSelect(position);
    }

    public void setPickDateBirthListener(PickDateBirth pickDateBirthListener) {
        this.pickDateBirthListener = pickDateBirthListener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the callback does not outlive the host.
        pickDateBirthListener = null;
    }
}
