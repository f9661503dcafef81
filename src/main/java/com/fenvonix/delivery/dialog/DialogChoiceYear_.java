/*
 * Wires the year-picking dialog it extends. During onCreate the datePersian argument is copied
 * into its field, and onCreateView keeps or inflates the content view. Once the view exists,
 * onViewChanged binds the year list, hooks the confirm button to btnChoiceDate and calls init().
 * Callers pass the starting date through the builder.
 */
package com.fenvonix.delivery.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.joda.time.DateTime;

public final class DialogChoiceYear_ extends DialogChoiceYear implements HasViews, OnViewChangedListener {

    public static final String DATE_PERSIAN_ARG = "datePersian";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, init_ registers the fragment on it and injects the
        // arguments before the parent's onCreate runs. The old notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null without a content view, so lookups before onCreateView or after
        // onDestroyView find nothing.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_choice_year, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared together with the view; onViewChanged binds it again for a new view.
        rvYears = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvYears = (RecyclerView) hasViews.internalFindViewById(R.id.rvYears);
        View view_btnChoiceDate = hasViews.internalFindViewById(R.id.btnChoiceDate);
        if (view_btnChoiceDate != null) {
            view_btnChoiceDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogChoiceYear_.this.btnChoiceDate();
                }
            });
        }
        // Called only after rvYears and the click listener are set.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        if (args != null) {
            // A missing key leaves datePersian as it was. For example,
            // builder().datePersian(d).build() stores d under "datePersian", and this reads it
            // back when the fragment is created.
            if (args.containsKey(DATE_PERSIAN_ARG)) {
                datePersian = ((DateTime) args.getSerializable(DATE_PERSIAN_ARG));
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, DialogChoiceYear> {

        @Override
        public DialogChoiceYear build() {
            DialogChoiceYear_ fragment_ = new DialogChoiceYear_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ datePersian(DateTime datePersian) {
            // Joda's DateTime is Serializable, so the date travels in the Bundle as one value.
            args.putSerializable(DATE_PERSIAN_ARG, datePersian);
            return this;
        }
    }
}
