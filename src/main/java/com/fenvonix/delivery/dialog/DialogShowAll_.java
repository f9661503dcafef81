/*
 * Subclass that connects DialogShowAll to its grid layout, its click and text listeners and its
 * threads. onCreate installs this fragment's notifier so it registers as a listener. onCreateView
 * inflates dialog_show_all_grid when the parent class returns no view, and onViewCreated fires
 * onViewChanged, which binds list and search, wires the close button, item clicks and text
 * changes, and then calls init. getLocations runs on a background executor, and onLoad is posted
 * back to the UI thread 500 ms later. Views are cleared in onDestroyView, and builder() creates
 * instances.
 */
package com.fenvonix.delivery.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.server.model.GetCityNames;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DialogShowAll_
    extends DialogShowAll
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Gives null before the content view exists or after it is destroyed.
     */
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent class's view is preferred; otherwise the grid layout is inflated without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_show_all_grid, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing list and search after super lets the old grid and its views be collected while
        // the fragment lives on.
        contentView_ = null;
        list = null;
        search = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Every view found is wired before init runs, so the grid can receive clicks as soon as the
     * adapter is set.
     */
    public void onViewChanged(HasViews hasViews) {
        list = ((GridView) hasViews.internalFindViewById(R.id.list));
        search = ((EditText) hasViews.internalFindViewById(R.id.search));
        View view_close = hasViews.internalFindViewById(R.id.close);
        if (view_close!= null) {
            view_close.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DialogShowAll_.this.close();
                }

            }
            );
        }
        if (list!= null) {
            // The position i goes straight to list(int), which reads the same position from the
            // adapter.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    DialogShowAll_.this.list(i);
                }

            }
            );
        }
        // search is looked up a second time as a TextView only to attach the watcher. Only
        // afterTextChanged acts, calling search() once per edit.
        TextView view_search = ((TextView) hasViews.internalFindViewById(R.id.search));
        if (view_search!= null) {
            view_search.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    DialogShowAll_.this.search();
                }

            }
            );
        }
        // init starts the load, so the listeners above are already in place when the results
        // arrive.
        init();
    }

    @Override
    void onLoad(final GetCityNames getCityNames) {
        // Posting with a 500 ms delay means onLoad always runs on the UI thread even when called
        // from the background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DialogShowAll_.super.onLoad(getCityNames);
            }

        }
        , 500);
    }

    @Override
    void getLocations() {
        // The network call runs off the UI thread, and the call returns at once. Any Throwable is
        // handed to the default uncaught-exception handler instead of being lost inside the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    DialogShowAll_.super.getLocations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DialogShowAll>
    {


        @Override
        public DialogShowAll build() {
            DialogShowAll_ fragment_ = new DialogShowAll_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
