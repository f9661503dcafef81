/*
 * Wraps the confirm screen with view binding, intent-extra loading and threading. onCreate reads
 * the phone, new_password and autoLogin extras and inflates the layout. The view-changed callback
 * then binds the code field and button views and attaches listeners. resetPassword and confirmCode
 * are moved onto BackgroundExecutor, while handleRestoreResponse and handleLoginResponse are
 * posted to the UI thread. This keeps the blocking ServerApi calls off the main thread while
 * dialogs and finish run on it. RestorePasswordConfirmIntent builds the launching Intent and
 * starts the screen for a result.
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
import com.fenvonix.delivery.server.model.LoginResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityRestorePasswordConfirm_
    extends ActivityRestorePasswordConfirm
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this screen's view-changed listener; notifying it is what binds the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration in init_ lands on it. The previous
        // one is restored after super.onCreate, which leaves the static notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation goes through the setContentView override below, which fires onViewChanged and
        // binds the fields. Until this line the view fields are null.
        setContentView(R.layout.activity_restore_password_confirm);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so any layout change rebinds the views and adds
        // fresh listeners.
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
        // Extras are read before super.onCreate, so phone, newPassword and autoLogin are set
        // before any view can call submit.
        readExtras();
    }

    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        // Missing extras or missing keys leave the fields at their current values. A launch
        // without them leaves phone and newPassword null and autoLogin false.
        if (extras_!= null) {
            if (extras_.containsKey("phone")) {
                phone = extras_.getString("phone");
            }
            if (extras_.containsKey("new_password")) {
                newPassword = extras_.getString("new_password");
            }
            if (extras_.containsKey("autoLogin")) {
                autoLogin = extras_.getBoolean("autoLogin");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reloading on setIntent keeps the fields in step with a new Intent; keys absent from it
        // keep their old values.
        readExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked, so a wrong view type surfaces as a ClassCastException where
        // the caller assigns the result.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The three fields are assigned without null checks; only the listener blocks below skip
        // views the layout lacks.
        smsCodeField = ((EditText) hasViews.internalFindViewById(R.id.sms));
        buttonBackground = ((TextView) hasViews.internalFindViewById(R.id.button_bg));
        okButtonImage = ((ImageView) hasViews.internalFindViewById(R.id.image_button));
        {
            View view = hasViews.internalFindViewById(R.id.ok);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ActivityRestorePasswordConfirm_.this.submit();
                    }

                }
                );
            }
        }
        {
            // Each keystroke in the code field recomputes the look of the OK button.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.sms));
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
                        ActivityRestorePasswordConfirm_.this.updateButtonState();
                    }

                }
                );
            }
        }
        {
            // Also watches a view with id password. If the layout has none, the null check skips
            // this block.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.password));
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
                        ActivityRestorePasswordConfirm_.this.updateButtonState();
                    }

                }
                );
            }
        }
    }

    @Override
    void handleRestoreResponse(final LoginResponse response) {
        // Posts the base handler to the main thread with no delay. It is reached from the
        // background resetPassword, and it shows dialogs and finishes the activity, which must
        // happen on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ActivityRestorePasswordConfirm_.super.handleRestoreResponse(response);
            }

        }
        , 0L);
    }

    @Override
    void confirmCode(final String phone, final String code) {
        // Runs the blocking login off the main thread. The base method then calls
        // handleLoginResponse, which returns to the UI thread through the override below.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActivityRestorePasswordConfirm_.super.confirmCode(phone, code);
                } catch (Throwable e) {
                    // Any exception thrown by the request is handed to the default uncaught
                    // exception handler, and no response handler runs for that call.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void resetPassword(final String phone, final String code, final String password) {
        // Same pattern as confirmCode: the reset request runs on a background thread, and its
        // result reaches handleRestoreResponse on the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActivityRestorePasswordConfirm_.super.resetPassword(phone, code, password);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void handleLoginResponse(final LoginResponse response) {
        // Needed because confirmCode delivers its result from the background thread; saving the
        // user and finishing then happen on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ActivityRestorePasswordConfirm_.super.handleLoginResponse(response);
            }

        }
        , 0L);
    }

    /**
     * Callers chain extra calls for phone, new_password and autoLogin, which are the keys
     * readExtras looks for.
     */
    public static ActivityRestorePasswordConfirm_ .RestorePasswordConfirmIntent createIntentBuilder(Context context) {
        return new ActivityRestorePasswordConfirm_ .RestorePasswordConfirmIntent(context);
    }

    public static class RestorePasswordConfirmIntent
        extends ActivityIntentBuilder<ActivityRestorePasswordConfirm_ .RestorePasswordConfirmIntent>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public RestorePasswordConfirmIntent(Context context) {
            super(context, ActivityRestorePasswordConfirm_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks where to start from: a support fragment first, which gets no launch options,
            // then a platform fragment, then the context itself.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive results, so this falls back to a
                        // plain startActivity and requestCode is not used.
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
