/*
 * Wires up ActivityVerificationPhone: it reads intent extras into the inherited fields, binds the
 * layout's views and listeners, and runs verifyCode on a background executor while posting
 * handleLoginResponse back to the UI thread. onCreate installs this activity's own
 * OnViewChangedNotifier so that init_ registers the activity on it. The later setContentView then
 * calls notifyViewChanged, which reaches onViewChanged and assigns the view fields. Every
 * setContentView overload notifies, so the fields are bound again whenever the content changes.
 * IntentBuilder lets callers start the screen for a result from an activity, a fragment or any
 * context.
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
import android.view.MenuItem;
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

public final class ActivityVerificationPhone_
    extends ActivityVerificationPhone
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Callers get the launcher here; startForResult on the returned builder opens this class.
     */
    public static ActivityVerificationPhone_.IntentBuilder intent(Context context) {
        return new ActivityVerificationPhone_.IntentBuilder(context);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, and onCreate has just set that to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    private void loadExtras() {
        // Missing keys leave fields untouched, so a later setIntent with fewer extras keeps
        // earlier values; a present key holding null sets the field to null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("first_name")) {
                first_name = extras_.getString("first_name");
            }
            if (extras_.containsKey("last_name")) {
                last_name = extras_.getString("last_name");
            }
            if (extras_.containsKey("phone")) {
                phone = extras_.getString("phone");
            }
            if (extras_.containsKey("email")) {
                email = extras_.getString("email");
            }
            if (extras_.containsKey("address")) {
                address = extras_.getString("address");
            }
            if (extras_.containsKey("password")) {
                password = extras_.getString("password");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // An unchecked cast to the type the caller expects: a wrong view type fails with
        // ClassCastException at the caller's assignment, and an absent id gives null.
        return ((T) findViewById((int) (id)));
    }

    @Override
    void handleLoginResponse(final LoginResponse response) {
        // Posts with zero delay to the main thread so super.handleLoginResponse can work with
        // dialogs and finish the activity even when called from the worker thread.
        UiThreadExecutor.runTask("", new Runnable(){

            @Override
            public void run() {
                ActivityVerificationPhone_.super.handleLoginResponse(response);
            }

        }, 0L);
    }

    @Override
    void verifyCode(final String authString, final String code) {
        // The task runs without delay on the executor's background threads, keeping the blocking
        // server call off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ActivityVerificationPhone_.super.verifyCode(authString, code);
                } catch (Throwable e) {
                    {
                        // Any Throwable from the server call goes to the default uncaught
                        // exception handler instead of being lost inside the worker.
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only the registration made in
        // init_ lands on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last so that view binding in onViewChanged runs after the extras are
        // already loaded.
        setContentView(R.layout.activity_verification_phone);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the view is in place, because onViewChanged finds
        // views by id and would get null before that.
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

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are read again whenever a new intent is installed, so the fields follow the
        // latest intent.
        loadExtras();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home triggers goBack and returns true; other ids go to the superclass, which handles
            // the chat item.
            case android.R.id.home:
                goBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume these view types in the layout; each field is null if its id is
        // missing.
        code = ((EditText) hasViews.internalFindViewById(R.id.code));
        button_bg = ((TextView) hasViews.internalFindViewById(R.id.button_bg));
        image_button = ((ImageView) hasViews.internalFindViewById(R.id.image_button));
        View view_ok = hasViews.internalFindViewById(R.id.ok);
        // Without an ok view, no click listener is attached and submitCode can't be reached by a
        // tap.
        if (view_ok!= null) {
            view_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActivityVerificationPhone_.this.submitCode();
                }
            });
        }
        {
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.code));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Every keystroke checks the four-character rule again, so the ok button's
                        // look follows the field.
                        ActivityVerificationPhone_.this.updateButtonState();
                    }

                });
            }
        }
        {
            // Edits in a view with the password id, when the layout has one, also refresh the
            // button.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.password));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        ActivityVerificationPhone_.this.updateButtonState();
                    }

                });
            }
        }
        // Called last, after the views are bound.
        setupActionBar();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityVerificationPhone_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityVerificationPhone_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the launcher in order: support fragment without lastOptions, then framework
            // fragment, then an Activity context. A plain context can only call startActivity, so
            // requestCode is dropped and no result comes back.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
