/*
 * A bottom dialog that shows every day of one Persian-calendar month in a seven-column grid and
 * returns the chosen day number. The month comes from datePersian if the caller set it before
 * init; otherwise it is today in Tehran time, moved to the user's stored birthday. Tapping a cell
 * updates pickDay and the highlight, and confirming passes pickDay to PickDateBirth.
 */
package com.fenvonix.delivery.View.Dialog;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Repository.Storage.User;
import com.fenvonix.delivery.View.Adapter.AdapterDaysInMonth;
import com.fenvonix.delivery.View.Base.DialogBaseBottom;
import com.fenvonix.delivery.View.Dialog.Callbacks.PickDateBirth;
import com.fenvonix.delivery.ViewModel.SigninViewModel;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.chrono.PersianChronology;
import org.joda.time.chrono.PersianChronologyKhayyam;

public class DialogChoiceDay extends DialogBaseBottom implements AdapterDaysInMonth.ItemClickListener {

    @BindView(R.id.rvDays)
    RecyclerView rvDays;

    SigninViewModel signinViewModel;

    private PickDateBirth pickDateBirthListener;
    public DateTime datePersian;
    private int pickDay;
    private AdapterDaysInMonth adapterDaysInMonth;


    @Override
    protected void init(){

        signinViewModel =  ViewModelProviders.of(this).get(SigninViewModel.class);

        // The Khayyam chronology in Asia/Tehran time decides month lengths, so the grid follows
        // that calendar.
        PersianChronology persianChronology = PersianChronologyKhayyam.getInstance(DateTimeZone.forID( "Asia/Tehran" ) );
        // A date handed over by the caller (the year and month just picked) gives the month.
        boolean handed = datePersian != null;
        if (!handed) datePersian = new DateTime(persianChronology);

        signinViewModel.getuser().observe(this,user -> {

            // The birthday is read as three dash-separated parts, and one leading zero is removed,
            // so 05 and 09 become 5 and 9. A part that fails to parse or is out of range throws;
            // the catch keeps whatever fields were already set.
            if (!handed && user.getBirthday()!=null){
                String[] date = user.getBirthday().split("-");
                if (date.length==3){
                    try {
                        datePersian = datePersian.year().setCopy(Integer.parseInt(date[0]));
                        if (date[1].startsWith("0")){
                            date[1] = date[1].substring(1);
                        }
                        datePersian = datePersian.monthOfYear().setCopy(Integer.parseInt(date[1]));
                        if (date[2].startsWith("0")){
                            date[2] = date[2].substring(1);
                        }
                        datePersian = datePersian.dayOfMonth().setCopy(Integer.parseInt(date[2]));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            // Months 1 to 6 give 31 cells and 7 to 11 give 30. The last month gives 29 or 30,
            // depending on the year. Each user emission rebuilds the grid.
            int days = datePersian.dayOfMonth().getMaximumValue();
            List<Integer> dayNumbers = new ArrayList<>();
            for (int i = 0 ; i <days;i++){
                dayNumbers.add(i+1);
            }

            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 7);
            adapterDaysInMonth = new AdapterDaysInMonth(dayNumbers);
            rvDays.setLayoutManager(layoutManager);
            rvDays.setAdapter(adapterDaysInMonth);
            adapterDaysInMonth.setClickListener(DialogChoiceDay.this);
            // Adapter positions start at zero and days start at one, so day 12 is highlighted at
            // position 11.
            adapterDaysInMonth.setSelect(datePersian.getDayOfMonth()-1);
            pickDay = datePersian.getDayOfMonth();
        });
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_choice_day;
    }

    @OnClick(R.id.btnChoiceDate)
    public void btnChoiceDate(){
        if (pickDateBirthListener!=null)
            pickDateBirthListener.requestDay(pickDay);
        dismiss();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The day number is read from the adapter instead of being worked out from the position.
        pickDay =  adapterDaysInMonth.getItem(position);
        adapterDaysInMonth.setSelect(position);

    }

    public void setPickDateBirthListener(PickDateBirth pickDateBirthListener) {
        this.pickDateBirthListener = pickDateBirthListener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener on detach means a detached dialog no longer refers to its caller.
        this.pickDateBirthListener = null;
    }

    @Override
    public DialogBaseBottom getFragment() {
        return this;
    }
}
