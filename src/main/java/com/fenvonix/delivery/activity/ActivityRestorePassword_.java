/*
 * Binds the first password-recovery screen. onCreate installs its own view notifier and inflates
 * activity_restore_password. The view-changed callback then assigns phoneField, buttonBackground
 * and okButtonImage, wires the OK click to submit, and wires text changes to updateButtonState,
 * all inherited from ActivityRestorePassword. Unlike the two later recovery screens, it reads no
 * intent extras and moves no calls to other threads. RestorePasswordIntent builds the launching
 * Intent and starts the screen for a result.
 */
package com.fenvonix.delivery.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityRestorePassword_
    extends ActivityRestorePassword
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity's view-changed listener; calling notifyViewChanged on it drives the
     * binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier around init_ and super.onCreate sends the registration to
        // this instance and restores the previous notifier afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation happens after super.onCreate and fires onViewChanged; until then phoneField
        // and the button views are null.
        setContentView(R.layout.activity_restore_password);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView forms notify, so a replaced layout is rebound and receives new
        // listeners.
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
        // Only registers the listener, since this screen reads no extras.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the real type check happens at the caller's cast.
        return ((T) (findViewById(id)));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigned without null checks, so a missing id leaves the field null.
        phoneField = ((EditText) hasViews.internalFindViewById(R.id.phone));
        buttonBackground = ((TextView) hasViews.internalFindViewById(R.id.button_bg));
        okButtonImage = ((ImageView) hasViews.internalFindViewById(R.id.image_button));
        {
            // The OK view calls submit on every tap, whatever state the button look shows.
            View view = hasViews.internalFindViewById(R.id.ok);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityRestorePassword_.this.submit();
                    }
                });
            }
        }
        {
            // Text changes in the phone field refresh the button look on each keystroke.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.phone));
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                        ActivityRestorePassword_.this.updateButtonState();
                    }
                });
            }
        }
        {
            // A view with id password, if the layout has one, also refreshes the button look;
            // otherwise the block is skipped.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.password));
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                        ActivityRestorePassword_.this.updateButtonState();
                    }
                });
            }
        }
    }

    /**
     * Static entry point; the returned builder carries any extras and options set before
     * startForResult.
     */
    public static ActivityRestorePassword_.RestorePasswordIntent createIntentBuilder(Context context) {
        return new ActivityRestorePassword_ .RestorePasswordIntent(context);
    }

    public static class RestorePasswordIntent
        extends ActivityIntentBuilder<ActivityRestorePassword_ .RestorePasswordIntent>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public RestorePasswordIntent(Context context) {
            super(context, ActivityRestorePassword_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries a support fragment, then a platform fragment, then the context; the support
            // fragment path passes no launch options.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity gets a plain start, so no result comes
                        // back for requestCode.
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
