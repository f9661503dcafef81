/*
 * Keeps one application object per process: onCreate stores it in a static field, starts Firebase
 * and the Crisp SDK, and registers a LifecycleHandler for the activities. Static MutableLiveData
 * fields carry flags and cuisine data between screens, and the analytics tracker is built only on
 * first request.
 */
package com.fenvonix.delivery;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.fenvonix.delivery.Service.Model.Restaurant;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;

import im.crisp.sdk.Crisp;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: one instance for the whole process, the app-wide LiveData that screens share,
 * the activity lifecycle handler and the analytics tracker.
 */
public class MainApplication extends Application {
    private static MainApplication instance;

    public static MutableLiveData<Boolean> updatetransaction = new MutableLiveData<>();
    public static MutableLiveData<Boolean> updateorder = new MutableLiveData<>();
    public static MutableLiveData<List<Restaurant.Cuisine>> CuisinesHolder = new MutableLiveData<>();
    public static MutableLiveData<ArrayList<Integer>> CuisinesSelection = new MutableLiveData<>();

    private Tracker mTracker;

    /**
     * Null until onCreate has run; the network interceptor in ServiceGenerator calls this for
     * every request.
     */
    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
        Crisp.configure(this, BuildConfig.CRISP_WEBSITE_ID);
        registerActivityLifecycleCallbacks(new LifecycleHandler());
    }

    /**
     * Synchronized so two threads cannot each build a tracker; every later call returns the first
     * one.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(BuildConfig.APPLICATION_ID);
        }
        return mTracker;
    }
}
