/*
 * Lets the user pick a birth month from a three-column grid of month names and hands the chosen
 * month number to a PickDateBirth listener. init observes the signed-in user, parses the stored
 * birthday into a Persian-calendar DateTime and preselects that month. Item clicks update
 * pickMonth, and the confirm button sends pickMonth to the listener and dismisses the dialog. The
 * listener is set from outside and cleared on detach.
 */
package com.fenvonix.delivery.View.Dialog;

import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.View.Adapter.AdapterMonth;
import com.fenvonix.delivery.View.Base.DialogBaseBottom;
import com.fenvonix.delivery.View.Dialog.Callbacks.PickDateBirth;
import com.fenvonix.delivery.ViewModel.SigninViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.chrono.PersianChronology;
import org.joda.time.chrono.PersianChronologyKhayyam;

public class DialogChoiceMonth extends DialogBaseBottom implements AdapterMonth.ItemClickListener {


    @BindView(R.id.rvMonth)
    RecyclerView rvMonth;
    /**
     * One-based month number (1 to 12) that is sent to the listener, while adapter positions are
     * zero-based.
     */
    private int pickMonth;

    SigninViewModel signinViewModel;

    public DateTime datePersian;
    private PickDateBirth pickDateBirthListener;
    private AdapterMonth adapterMonth;

    @Override
    public DialogBaseBottom getFragment() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_choice_month;
    }

    @Override
    protected void init() {
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);

        // Starts from the current moment in a Persian chronology fixed to the Asia/Tehran zone, so
        // the current Persian month is preselected when the user has no parsable birthday.
        PersianChronology persianChronology = PersianChronologyKhayyam.getInstance(DateTimeZone.forID("Asia/Tehran"));
        datePersian = new DateTime(persianChronology);
        // Runs on every user emission while the dialog is active, and rebuilds the adapter and
        // layout manager each time.
        signinViewModel.getuser().observe(this, user -> {
            // birthday is stored as "year-month-day"
            if (user.getBirthday() != null) {
                String[] date = user.getBirthday().split("-");
                if (date.length == 3) {
                    try {
                        // For example, "1370-07-15" gives year 1370, then "07" becomes "7" for
                        // month 7, then day 15. setCopy throws if a value is out of range for its
                        // field.
                        datePersian = datePersian.year().setCopy(Integer.parseInt(date[0]));
                        if (date[1].startsWith("0"))
                            date[1] = date[1].substring(1);
                        datePersian = datePersian.monthOfYear().setCopy(Integer.parseInt(date[1]));
                        if (date[2].startsWith("0"))
                            date[2] = date[2].substring(1);
                        // The day is set last so it is checked against the month already stored,
                        // so day 31 only passes for a month that has 31 days.
                        datePersian = datePersian.dayOfMonth().setCopy(Integer.parseInt(date[2]));

                    } catch (Exception e) {
                        // A failed parse or an out-of-range field stops here and leaves
                        // datePersian with whatever fields were set before it.
                        e.printStackTrace();
                    }
                }
            }

            String[] title = getResources().getStringArray(R.array.name_month);
            List<String> list = new ArrayList<>(Arrays.asList(title));


            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            adapterMonth = new AdapterMonth(list);
            rvMonth.setLayoutManager(layoutManager);
            rvMonth.setAdapter(adapterMonth);
            adapterMonth.setClickListener(this);

            // Month 7 maps to adapter position 6.
            adapterMonth.setSelect(datePersian.getMonthOfYear() - 1);

            pickMonth = datePersian.getMonthOfYear();
        });


    }

    @Override
    public void onItemClick(View view, int position) {
        // Takes the adapter's value at the clicked position and adds one, which keeps pickMonth
        // one-based.
        pickMonth = ((adapterMonth.getItem(position))) + 1;
        adapterMonth.setSelect(position);
    }


    public void setPickDateBirthListener(PickDateBirth pickDateBirthListener) {
        this.pickDateBirthListener = pickDateBirthListener;
    }

    @OnClick(R.id.btnChoiceDate)
    public void btnChoiceDate() {
        // Without a listener the choice is dropped, but the dialog still closes.
        if (pickDateBirthListener != null)
            pickDateBirthListener.requestMonth(pickMonth);
        this.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener so a detached dialog holds no reference to its caller.
        pickDateBirthListener = null;
    }
}
