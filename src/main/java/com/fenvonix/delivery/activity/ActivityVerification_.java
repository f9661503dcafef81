/*
 * Wires up ActivityVerification: it copies six intent extras into inherited fields and binds the
 * code field, the submit text and the submit image. It runs verifyCode(email, token, code) on a
 * background executor and posts handleRegisterResponse back to the main thread. onCreate installs
 * this activity's notifier only around init_ and super.onCreate; setContentView then fires
 * onViewChanged, which assigns the views and attaches the ok click and text listeners. Any
 * setContentView overload binds the views again. IntentBuilder starts the screen for a result from
 * a fragment, an activity or a plain context.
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
import com.fenvonix.delivery.server.model.RegisterResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityVerification_
    extends ActivityVerification
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Callers get the launcher here and start the screen through the builder's startForResult.
     */
    public static ActivityVerification_.IntentBuilder intent(Context context) {
        return new ActivityVerification_.IntentBuilder(context);
    }

    private void init_(Bundle savedInstanceState) {
        // Must run while onViewChangedNotifier_ is the current notifier, as set by onCreate, so
        // the activity receives the later notifyViewChanged call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    private void loadExtras() {
        // Extra keys differ from field names: first_name fills firstName, last_name fills
        // lastName, and deviceId keeps its name. Absent keys leave fields as they were, and a null
        // Bundle leaves all six unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("phone")) {
                phone = extras_.getString("phone");
            }
            if (extras_.containsKey("email")) {
                email = extras_.getString("email");
            }
            if (extras_.containsKey("token")) {
                token = extras_.getString("token");
            }
            if (extras_.containsKey("first_name")) {
                firstName = extras_.getString("first_name");
            }
            if (extras_.containsKey("last_name")) {
                lastName = extras_.getString("last_name");
            }
            if (extras_.containsKey("deviceId")) {
                deviceId = extras_.getString("deviceId");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // An unchecked generic cast: it returns null for an id not in the current layout and fails
        // at the caller if the view is of another type.
        return ((T) findViewById((int) (id)));
    }

    @Override
    void handleRegisterResponse(final RegisterResponse response) {
        // A zero-delay post to the main thread, so super.handleRegisterResponse can update dialogs
        // and views even when invoked from the worker task.
        UiThreadExecutor.runTask("", new Runnable(){

            @Override
            public void run() {
                ActivityVerification_.super.handleRegisterResponse(response);
            }

        }, 0L);
    }

    @Override
    void verifyCode(final String email, final String token, final String code) {
        // Because of this override, every call to verifyCode returns at once and the server work
        // happens on a background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ActivityVerification_.super.verifyCode(email, token, code);
                } catch (Throwable e) {
                    {
                        // Throwables from the background call reach the default uncaught exception
                        // handler rather than vanishing with the worker.
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced; putting that one back after
        // super.onCreate keeps this activity's registration on its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the extras are loaded and super.onCreate has run, and this call
        // is what triggers view binding.
        setContentView(R.layout.activity_verification);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only once the content is in place lets onViewChanged find views by id.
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
        // With a new intent, the fields are refreshed from its extras.
        loadExtras();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home returns true after goBack, so the superclass never sees it; all other ids go to
            // super.onOptionsItemSelected.
            case android.R.id.home:
                goBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is null when the layout lacks the id, and the casts fail if the ids name
        // other view types.
        codeEdit = ((EditText) hasViews.internalFindViewById(R.id.code));
        submitView = ((TextView) hasViews.internalFindViewById(R.id.button_bg));
        submitImage = ((ImageView) hasViews.internalFindViewById(R.id.image_button));
        View view_ok = hasViews.internalFindViewById(R.id.ok);
        // A tap can run submit() only when an ok view exists.
        if (view_ok!= null) {
            view_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActivityVerification_.this.submit();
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
                        // Each change to the code text recalculates the submit button's state.
                        ActivityVerification_.this.updateSubmitButton();
                    }

                });
            }
        }
        {
            // The same refresh is attached to a password view, when one is present.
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
                        ActivityVerification_.this.updateSubmitButton();
                    }

                });
            }
        }
        // Called at the end of binding, once the views exist.
        setupActionBar();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ActivityVerification_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityVerification_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the launcher in order: support fragment without lastOptions, then framework
            // fragment, then an Activity. For a non-Activity context startActivity is used and
            // requestCode is dropped, so no result returns.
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
