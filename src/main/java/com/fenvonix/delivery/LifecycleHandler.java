/*
 * Applies per-activity setup each time an activity resumes: it forces a Persian right-to-left
 * configuration, registers a local receiver that exits on an UNAUTHORIZED broadcast, restyles the
 * action-bar title with a bold font and reports it as an analytics screen view, and copies the
 * stored user profile into the Crisp session. onActivityPaused removes that receiver again. The
 * single mUnauthorizedReceiver field links the two callbacks, so each resume needs its pause
 * before the next resume registers a fresh receiver. The other lifecycle callbacks do nothing.
 */
package com.fenvonix.delivery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvonix.delivery.View.Activity.LoginJoinActivity;
import com.fenvonix.delivery.View.Activity.MainActivity;
import com.fenvonix.delivery.utils.Utils;
import com.google.android.gms.analytics.HitBuilders;

import im.crisp.sdk.Crisp;

import java.util.Locale;

public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {
    BroadcastReceiver mUnauthorizedReceiver;


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    @SuppressLint({"CheckResult", "WrongConstant"})
    public void onActivityResumed(Activity activity) {
        // The Configuration is edited in place and only takes effect when updateConfiguration runs
        // further down; below API 17 neither edit happens, but the update still runs.
        Configuration configuration = activity.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Layout direction is derived from the locale, so "fa" makes layouts right-to-left
            // even when the language itself is not switched.
            configuration.setLayoutDirection(new Locale("fa"));

            if (BuildConfig.FORCE_FA)
                configuration.setLocale(new Locale("fa"));
        }

        // A new receiver is built on every resume and overwrites the field, so only the latest one
        // can be unregistered later.
        mUnauthorizedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The closure captures the activity that was resumed when this receiver was built,
                // and that activity is the one handed to Utils.exit.
                Utils.exit(activity);
            }
        };


        // LoginJoinActivity never gets the receiver, and onActivityPaused skips unregistering
        // for the same class, so the two checks must stay in step.
        if (!(activity instanceof LoginJoinActivity)) {
            IntentFilter intentMessage = new IntentFilter("com.fenvonix.delivery.UNAUTHORIZED");
            LocalBroadcastManager.getInstance(activity).registerReceiver(mUnauthorizedReceiver, intentMessage);


        }

        activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());

        if ((activity instanceof AppCompatActivity)) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;

            if (appCompatActivity.getSupportActionBar() != null) {
                // Rebuilds the title as a span so the bundled bold font covers it from index 0 to
                // its full length, then replaces the plain title with the styled copy.
                SpannableStringBuilder SS = new SpannableStringBuilder();
                SS.append(appCompatActivity.getSupportActionBar().getTitle());

                SS.setSpan(ResourcesCompat.getFont(activity, R.font.shabnam_bold_fd_wol), 0, appCompatActivity.getSupportActionBar().getTitle().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                appCompatActivity.getSupportActionBar().setTitle(SS);


                // A screen view is sent only for a non-empty title, with the title text as the
                // screen name, so untitled screens are not tracked.
                if (!TextUtils.isEmpty(appCompatActivity.getSupportActionBar().getTitle())) {
                    MainApplication.getInstance().getDefaultTracker().setScreenName(String.valueOf(appCompatActivity.getSupportActionBar().getTitle()));

                    MainApplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
                }
            }
        }

        // With a stored token, the saved name, email, phone and id are sent to Crisp, and any
        // exception inside that block is swallowed. Otherwise the same fields are reset to empty
        // strings.
        if(Pref.getInstance().getToken()!=null){

            try {
                Crisp.User.setNickname(Pref.getInstance().getname()+" "+Pref.getInstance().getfamily());

                Crisp.User.setEmail( Pref.getInstance().getemail());
                Crisp.User.setPhone(Pref.getInstance().getphone());
                Crisp.Session.setData("id",String.valueOf(Pref.getInstance().getid()));

            }catch (Exception e){

            }
        }else{
            Crisp.User.setNickname("");
            Crisp.User.setEmail("");
            Crisp.User.setPhone("");
            Crisp.Session.setData("id","");
        }
    }



    @Override
    public void onActivityPaused(Activity activity) {
        try {
            if (!(activity instanceof LoginJoinActivity)) {
                // The receiver was registered through LocalBroadcastManager, so it is removed there
                // too. Removed on pause, the one receiver is always the resumed activity's: the next
                // activity resumes before the paused one is destroyed.
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(mUnauthorizedReceiver);
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity instanceof MainActivity) {

        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }


}
