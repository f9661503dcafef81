/*
 * Extends DialogChoiceMonth with the wiring its annotations require. onCreate reads datePersian
 * from the fragment arguments. onCreateView inflates dialog_choice_month if the parent returns no
 * view. Once onViewCreated runs, onViewChanged finds rvMonth, attaches the confirm click and calls
 * init. builder() collects the date into an arguments bundle and build() returns a new instance
 * carrying it. Arguments are injected in onCreate, which comes before onViewCreated, so init
 * always sees the injected date.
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

public final class DialogChoiceMonth_
    extends DialogChoiceMonth
    implements HasViews, OnViewChangedListener
{

    /**
     * This key names the argument, and both the builder and the injection code use this same
     * literal.
     */
    public final static String DATE_PERSIAN_ARG = "datePersian";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one while init_ registers the listener, then
        // restores whichever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Yields null whenever no content view is held, that is, before onCreateView and after
        // onDestroyView.
        return ((T) contentView_ == null?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class takes priority. The month layout is inflated only when that
        // view is null, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_choice_month, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping both references lets the old view tree be reclaimed after the view is
        // destroyed.
        rvMonth = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after the view exists, so the lookups in onViewChanged can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DialogChoiceMonth_.FragmentBuilder_ builder() {
        return new DialogChoiceMonth_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvMonth = ((RecyclerView) hasViews.internalFindViewById(R.id.rvMonth));
        View view_btnChoiceDate = hasViews.internalFindViewById(R.id.btnChoiceDate);
        // A layout without btnChoiceDate simply gets no confirm handler.
        if (view_btnChoiceDate!= null) {
            view_btnChoiceDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DialogChoiceMonth_.this.btnChoiceDate();
                }

            });

        }
        // init is called last because it uses rvMonth immediately.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Missing arguments leave datePersian unchanged, which is null on a new instance, so the
        // builder is the way to supply it.
        if (args!= null) {
            if (args.containsKey("datePersian")) {
                datePersian = ((DateTime) args.getSerializable("datePersian"));
            }

        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DialogChoiceMonth_.FragmentBuilder_, DialogChoiceMonth>
    {


        public DialogChoiceMonth build() {
            // Builds the subclass so the wiring runs, and returns it through the base type.
            DialogChoiceMonth_ fragment_ = new DialogChoiceMonth_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public DialogChoiceMonth_.FragmentBuilder_ datePersian(DateTime datePersian) {
            // Puts the date into the bundle as a Serializable under the key that
            // injectFragmentArguments_ looks for.
            args.putSerializable("datePersian", datePersian);
            return this;
        }

    }

}
