/*
 * Adds view binding, click wiring and thread hand-off to the join form fragment. onCreate makes
 * this instance's notifier current while it registers itself, and onViewCreated then fires
 * onViewChanged, which looks up the six EditText fields and attaches the ok and passwordHideOrShow
 * click handlers. register runs the superclass work on a background executor, and onRegister posts
 * the superclass handler back to the UI thread. onActivityResult sends request code 1 to
 * resultVerification, and FragmentBuilder_ creates instances carrying the builder's arguments.
 */
package com.fenvonix.delivery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.server.model.BaseResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentJoin_
    extends FragmentJoin
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate and notifies them once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier current so the registration in init_ lands on it.
        // Restoring the previous notifier afterwards keeps later registrations elsewhere from
        // reaching this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so every lookup in
        // onViewChanged yields null in those windows.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence, and the fragment_join layout is inflated
        // only when it returns null. With attachToRoot false, the container supplies only layout
        // parameters.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_join, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The view references are cleared after the view is torn down so the fragment does not
        // hold the old hierarchy. They are bound again on the next onViewCreated.
        super.onDestroyView();
        contentView_ = null;
        first_name = null;
        last_name = null;
        phone = null;
        email = null;
        password = null;
        password2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass callback, when contentView_ from onCreateView is already set,
        // so the lookups find the inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentJoin_.FragmentBuilder_ builder() {
        return new FragmentJoin_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves the matching field null.
        first_name = ((EditText) hasViews.internalFindViewById(R.id.first_name));
        last_name = ((EditText) hasViews.internalFindViewById(R.id.last_name));
        phone = ((EditText) hasViews.internalFindViewById(R.id.phone));
        email = ((EditText) hasViews.internalFindViewById(R.id.email));
        password = ((EditText) hasViews.internalFindViewById(R.id.password));
        password2 = ((EditText) hasViews.internalFindViewById(R.id.password2));
        View view_ok = hasViews.internalFindViewById(R.id.ok);
        View view_passwordHideOrShow = hasViews.internalFindViewById(R.id.passwordHideOrShow);
        // A missing ok view simply gets no listener rather than failing.
        if (view_ok!= null) {
            view_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ok();
                }

            });
        }
        if (view_passwordHideOrShow!= null) {
            view_passwordHideOrShow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    passwordHideOrShow(view);
                }

            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass sees every result, but only request code 1 triggers resultVerification,
        // and resultCode and data are not used here.
        switch (requestCode) {
            case  1 :
                this .resultVerification();
                break;
            default:
                break;
        }
    }

    @Override
    void onRegister(final BaseResponse response) {
        // Runs the superclass handler on the main thread with zero delay. It is not gated on
        // whether the view still exists.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentJoin_.super.onRegister(response);
            }
        }, 0);
    }

    @Override
    void register(final String first_name, final String last_name, final String email, final String password, final String phone) {
        // Moves the superclass register call off the calling thread, so the method returns before
        // the work is done.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FragmentJoin_.super.register(first_name, last_name, email, password, phone);
                } catch (Throwable e) {
                    // Any Throwable goes to the default uncaught handler rather than being lost
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentJoin_.FragmentBuilder_, FragmentJoin>
    {


        @Override
        public FragmentJoin build() {
            // Copies the builder's args bundle into the new fragment, so arguments set on the
            // builder reach it.
            FragmentJoin_ fragment_ = new FragmentJoin_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
