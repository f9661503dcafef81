/*
 * Adds view binding, click wiring and thread hand-off to the login form fragment. onCreate
 * registers this instance on its own notifier, and onViewCreated fires onViewChanged, which binds
 * the phone and password fields and the ok and restore click handlers. login runs the superclass
 * work on a background executor. onLogin posts the result to the UI thread and drops it once the
 * view is gone, as tracked by viewDestroyed_. Request code 2 in onActivityResult leads to
 * resultVerification.
 */
package com.fenvonix.delivery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.server.model.LoginResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentLogin_
    extends FragmentLogin
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Starts true, so a login result that arrives before the view exists is dropped. It is set
     * false in onCreateView and true again in onDestroyView.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after init_, so only this fragment's registration is
        // captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the superclass supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_login, container, false);
        }
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the fields and setting the flag after teardown lets onLogin skip work that would
        // touch views that are gone.
        contentView_ = null;
        phone = null;
        password = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here because contentView_ is already set by onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentLogin_.FragmentBuilder_ builder() {
        return new FragmentLogin_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        phone = ((EditText) hasViews.internalFindViewById(R.id.phone));
        password = ((EditText) hasViews.internalFindViewById(R.id.password));
        View view_ok = hasViews.internalFindViewById(R.id.ok);
        View view_restore = hasViews.internalFindViewById(R.id.restore);
        // A missing button is skipped, and no listener is attached for it.
        if (view_ok!= null) {
            view_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ok();
                }

            });
        }
        if (view_restore!= null) {
            view_restore.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    restore();
                }

            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 calls resultVerification, and other codes reach only the superclass.
        switch (requestCode) {
            case  2 :
                this .resultVerification();
                break;
            default:
                break;
        }
    }

    @Override
    void onLogin(final LoginResponse response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Checked on the UI thread at run time, not when the task was posted. A view
                // destroyed while the task waited causes the response to be discarded.
                if (!viewDestroyed_) {
                    FragmentLogin_.super.onLogin(response);
                }
            }
        }, 0);
    }

    @Override
    void login(final String login, final String password) {
        // Moves the superclass login off the calling thread, so the caller returns before the
        // request finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FragmentLogin_.super.login(login, password);
                } catch (Throwable e) {
                    // Forwards any failure to the default uncaught handler instead of letting the
                    // executor swallow it.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentLogin_.FragmentBuilder_, FragmentLogin>
    {


        @Override
        public FragmentLogin build() {
            // The builder's args bundle becomes the fragment's arguments.
            FragmentLogin_ fragment_ = new FragmentLogin_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
