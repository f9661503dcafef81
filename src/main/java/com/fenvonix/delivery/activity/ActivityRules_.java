/*
 * Binds the rules screen. onCreate installs its view notifier and inflates activity_web_view. The
 * view-changed callback then assigns webView and calls setupWebView, so the page starts loading as
 * soon as the layout is set. The home item in the action bar is routed to goBack. RulesIntent
 * builds the launching Intent and starts the screen for a result.
 */
package com.fenvonix.delivery.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenvonix.delivery.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityRules_
    extends ActivityRules
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes init_ register with this activity's notifier and restores the
        // previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_web_view);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView form notifies, so a new layout rebinds webView and runs setupWebView
        // again, which reloads the page.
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
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = ((WebView) hasViews.internalFindViewById(R.id.web_view));
        // Must follow the assignment above, because setupWebView uses webView directly.
        setupWebView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // true marks the item as handled. Only the home id is handled here; for any other item the
        // superclass result is returned.
        boolean result_ = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                break;
            default:
                result_ = super.onOptionsItemSelected(item);
        }
        return result_;
    }

    public static ActivityRules_ .RulesIntent createIntentBuilder(Context context) {
        return new ActivityRules_ .RulesIntent(context);
    }

    public static class RulesIntent
        extends ActivityIntentBuilder<ActivityRules_ .RulesIntent>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public RulesIntent(Context context) {
            super(context, ActivityRules_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment, then platform fragment, then the context. A
            // non-Activity context starts the screen without a result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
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
