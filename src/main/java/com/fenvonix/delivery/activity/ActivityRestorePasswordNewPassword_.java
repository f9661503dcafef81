/*
 * Adds view binding, extras and threading around the new-password screen. onCreate loads the phone
 * and autoLogin extras and inflates the layout. Through the view-changed callback it then binds
 * both password fields and the button views and hooks up their listeners. requestPasswordChange
 * runs on BackgroundExecutor and handleResponse is posted to the UI thread, so the blocking
 * ServerApi call runs off the main thread while dialogs and the next screen start on it.
 * RestorePasswordNewPasswordIntent builds the launching Intent and starts this screen for a
 * result.
 */
package com.fenvonix.delivery.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.server.model.BaseResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityRestorePasswordNewPassword_
    extends ActivityRestorePasswordNewPassword
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects this screen's view-changed listener; the setContentView overrides notify it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this notifier as the static one for a moment so that init_'s registration goes
        // to it. The old notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation triggers onViewChanged through the override below; before this line all view
        // fields are null.
        setContentView(R.layout.activity_restore_password_new_password);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant rebinds, so replacing the layout also re-attaches the click
        // and text listeners.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reading extras before super.onCreate means phone and autoLogin are ready before the UI
        // can call submit.
        readExtras();
    }

    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        // No extras, or a missing key, leaves the field as it is, so phone stays null and
        // autoLogin stays false on a bare launch.
        if (extras_!= null) {
            if (extras_.containsKey("phone")) {
                phone = extras_.getString("phone");
            }
            if (extras_.containsKey("autoLogin")) {
                autoLogin = extras_.getBoolean("autoLogin");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new Intent overwrites only the keys it carries.
        readExtras();
    }


    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked, so a wrong type surfaces as a ClassCastException where the
        // caller assigns the result.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The four view fields are assigned directly; only the listener blocks below check for
        // null.
        passwordField = ((EditText) hasViews.internalFindViewById(R.id.new_password));
        passwordAgainField = ((EditText) hasViews.internalFindViewById(R.id.new_password_again));
        buttonBackground = ((TextView) hasViews.internalFindViewById(R.id.button_bg));
        okButtonImage = ((ImageView) hasViews.internalFindViewById(R.id.image_button));
        {
            // The OK view calls submit even while the button shows the disabled look, because
            // submit does its own checks.
            View view = hasViews.internalFindViewById(R.id.ok);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ActivityRestorePasswordNewPassword_.this.submit();
                    }

                }
                );
            }
        }
        {
            // Both password fields are watched, since the button look depends on each length and
            // on whether the two match.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.new_password_again));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable s) {


                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ActivityRestorePasswordNewPassword_.this.updateButtonState();
                    }

                }
                );
            }
        }
        {
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.new_password));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable s) {


                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ActivityRestorePasswordNewPassword_.this.updateButtonState();
                    }

                }
                );
            }
        }
    }

    @Override
    void handleResponse(final BaseResponse response) {
        // Runs the base handler on the main thread at once. The result arrives from the background
        // requestPasswordChange, and the handler shows dialogs or starts an activity.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ActivityRestorePasswordNewPassword_.super.handleResponse(response);
            }

        }
        , 0L);
    }

    @Override
    void requestPasswordChange(final String phone) {
        // Moves the blocking restore request off the main thread. The base method's call to
        // handleResponse then returns to the UI thread through the override above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActivityRestorePasswordNewPassword_.super.requestPasswordChange(phone);
                } catch (Throwable e) {
                    // A throw from the request skips handleResponse and goes to the default
                    // uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Callers chain extra calls for "phone" and "autoLogin", which are the keys readExtras reads.
     */
    public static ActivityRestorePasswordNewPassword_ .RestorePasswordNewPasswordIntent createIntentBuilder(Context context) {
        return new ActivityRestorePasswordNewPassword_ .RestorePasswordNewPasswordIntent(context);
    }

    public static class RestorePasswordNewPasswordIntent
        extends ActivityIntentBuilder<ActivityRestorePasswordNewPassword_ .RestorePasswordNewPasswordIntent>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public RestorePasswordNewPasswordIntent(Context context) {
            super(context, ActivityRestorePasswordNewPassword_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start order is support fragment, then platform fragment, then the context; only the
            // support fragment call omits launch options.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // Without an Activity there is nowhere to deliver a result, so this start
                        // ignores requestCode.
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
