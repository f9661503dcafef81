/*
 * Subclass that connects the DialogResetPassword fragment to its layout and to background and UI
 * threads. onCreate installs this instance's notifier so that init_ can register the fragment as a
 * view-changed listener. onCreateView then inflates dialog_reset_password unless the parent class
 * supplies a view, and onViewCreated fires onViewChanged, which binds the password fields and
 * button, attaches click handlers and calls initDialog. restore is moved onto a background thread
 * and onLogin back onto the UI thread. onDestroyView drops the four bound view fields, and
 * instances come from builder(), which hands its argument bundle to the new fragment.
 */
package com.fenvonix.delivery.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.server.model.BaseResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DialogResetPassword_
    extends DialogResetPassword
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this fragment. It only collects listeners that register while it is the
     * current notifier, which is during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps in this fragment's notifier and returns the previous one, so the
        // registration in init_ lands here. Restoring the previous notifier afterwards leaves
        // other components' notifiers untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView or after onDestroyView, so lookups in onViewChanged yield
     * null instead of throwing when no layout exists. The cast is unchecked, so a wrong T only
     * fails where the caller assigns the result.
     */
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent class wins, and the layout is only inflated when super
        // returns null. It is inflated with attachToRoot false because the fragment framework adds
        // the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_reset_password, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references after super.onDestroyView lets the old view hierarchy be
        // collected while the fragment instance itself lives on.
        contentView_ = null;
        oldPassword = null;
        password = null;
        passwordConfirm = null;
        changePassword = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super, so onViewChanged sees the finished view hierarchy; this is the point
        // where the view fields become non-null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Any lookup may return null when the id is absent from the layout, and listeners are attached
     * only to views that were found. initDialog runs last, after every field is assigned and every
     * handler attached.
     */
    public void onViewChanged(HasViews hasViews) {
        oldPassword = ((EditText) hasViews.internalFindViewById(R.id.oldPassword));
        password = ((EditText) hasViews.internalFindViewById(R.id.password));
        passwordConfirm = ((EditText) hasViews.internalFindViewById(R.id.passwordConfirm));
        changePassword = ((Button) hasViews.internalFindViewById(R.id.changePassword));
        // The two hide/show views stay local because only their clicks are needed.
        View view_passwordHideOrShow = hasViews.internalFindViewById(R.id.passwordHideOrShow);
        View view_oldPasswordHideOrShow = hasViews.internalFindViewById(R.id.oldPasswordHideOrShow);
        if (view_passwordHideOrShow!= null) {
            view_passwordHideOrShow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DialogResetPassword_.this.passwordHideOrShow(view);
                }

            }
            );
        }
        if (view_oldPasswordHideOrShow!= null) {
            view_oldPasswordHideOrShow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DialogResetPassword_.this.oldPasswordHideOrShow(view);
                }

            }
            );
        }
        if (changePassword!= null) {
            changePassword.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DialogResetPassword_.this.changePassword();
                }

            }
            );
        }
        initDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled here: it is forwarded to onResultVerification with the
        // result code. Any other code goes only to super.
        switch (requestCode) {
            case  1 :
                onResultVerification(resultCode);
                break;
        }
    }

    @Override
    void onLogin(final BaseResponse response) {
        // Posts the parent's onLogin to the UI thread with zero delay, so this override may be
        // called from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DialogResetPassword_.super.onLogin(response);
            }

        }
        , 0);
    }

    @Override
    void restore(final String oldPassword, final String newPassword) {
        // Runs the parent's restore on the background executor with no delay, so this call returns
        // at once. Any Throwable is passed to the default uncaught-exception handler instead of
        // being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    DialogResetPassword_.super.restore(oldPassword, newPassword);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DialogResetPassword >
    {


        @Override
        public DialogResetPassword build() {
            // Always builds this subclass so the lifecycle wiring above applies; args holds
            // whatever was set on the builder.
            DialogResetPassword_ fragment_ = new DialogResetPassword_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
