package com.fenvonix.delivery.View.Dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.View.Adapter.AdapterYear;
import com.fenvonix.delivery.View.Base.DialogBaseBottom;
import com.fenvonix.delivery.View.Dialog.Callbacks.PickDateBirth;
import com.fenvonix.delivery.ViewModel.SigninViewModel;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.chrono.PersianChronology;
import org.joda.time.chrono.PersianChronologyKhayyam;

/**
 * Bottom dialog for picking a year from the last 100 Persian-calendar years. The chosen year is
 * reported through PickDateBirth. The year of the stored birthday is preselected, else the current
 * one.
 */
public class DialogChoiceYear extends DialogBaseBottom implements AdapterYear.ItemClickListener {
    public DateTime datePersian;

    public RecyclerView rvYears;

    SigninViewModel signinViewModel;

    private int pickYear, currentSelectedYearPosition;

    private AdapterYear adapterYear;

    private PickDateBirth pickDateBirthListener;

    @Override
    public DialogBaseBottom getFragment() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_choice_year;
    }

    /**
     * No binding is generated for this dialog, so its views are looked up once the base has
     * inflated them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvYears = view.findViewById(R.id.rvYears);
        view.findViewById(R.id.btnChoiceDate).setOnClickListener(v -> btnChoiceDate());
    }

    @Override
    protected void init() {
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);
        datePersian = new DateTime(PersianChronologyKhayyam.getInstance(DateTimeZone.forID("Asia/Tehran")));
        // The list is built once the user arrives, after the views exist. The birthday is stored
        // as "year-month-day".
        signinViewModel.getuser().observe(this, user -> {
            if (user != null && user.getBirthday() != null) {
                try {
                    datePersian = datePersian.year().setCopy(Integer.parseInt(user.getBirthday().split("-")[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            showYears();
        });
    }

    void showYears() {
        List<Integer> years = new ArrayList<>();
        // The current year is taken in the Persian chronology for Asia/Tehran, matching the
        // calendar of the years being listed.
        PersianChronology persianChronology = PersianChronologyKhayyam.getInstance(DateTimeZone.forID("Asia/Tehran"));
        DateTime currentDate = new DateTime(persianChronology);
        // Years run oldest first, from current-99 to current. For example, 1403 gives 1304..1403.
        // If datePersian's year falls outside that range, the selected position stays 0.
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
