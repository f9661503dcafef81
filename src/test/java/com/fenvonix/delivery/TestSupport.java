package com.fenvonix.delivery;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.fenvonix.delivery.Service.Model.LoginResponse;
import com.fenvonix.delivery.Service.Repository.Storage.FenvonixDataBase;
import com.fenvonix.delivery.View.Activity.ActivityCodeVerification;
import com.fenvonix.delivery.ViewModel.SigninViewModel;
import com.fenvonix.delivery.stub.DeliveryServer;
import com.fenvonix.delivery.utils.Filter;
import com.google.firebase.FirebaseApp;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Starts the stand-in server once and points the app at it; runs the main looper while a job goes on. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Starts (or reloads) the stand-in server, sets the setting that points the app at it, and drops
     * the process-wide singletons that an earlier test of the same sandbox left bound to its
     * application (Room, basket, cuisine filter, app-wide LiveData, the ViewModel factory, Pref, ButterKnife clicks, Firebase).
     */
    public static String start() throws Exception {
        String url = DeliveryServer.start();
        System.setProperty("fenvonix.server", url);
        for (Class<?> type : new Class<?>[]{FenvonixDataBase.class, ShoppingList.class, Filter.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        MainApplication.updatetransaction = new MutableLiveData<>();
        MainApplication.updateorder = new MutableLiveData<>();
        MainApplication.CuisinesHolder = new MutableLiveData<>();
        MainApplication.CuisinesSelection = new MutableLiveData<>();
        // ButterKnife turns clicks off until a posted runnable runs; an earlier test may have ended before it ran
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        // ViewModelProviders.of keeps the first test's Application (and so its Room file) in this factory
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // Pref's static getters read the file that the last getInstance() bound
        Pref.getInstance();
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        return url;
    }

    /** Signs the seed user in at the stand-in and stores the login as the login screens do. */
    public static SigninViewModel signIn() {
        SigninViewModel signin = new SigninViewModel(RuntimeEnvironment.getApplication());
        LiveData<LoginResponse> login = signin.login("09120000001", "secret1");
        if (!waitFor(() -> login.getValue() != null, 10000)) {
            throw new AssertionError("the stand-in did not answer the login");
        }
        ActivityCodeVerification.saveLogin(signin, login.getValue());
        return signin;
    }

    /** The first value of the LiveData that meets cond (Room and Retrofit compute it off the main thread). */
    public static <T> T await(LiveData<T> data, Predicate<T> cond) {
        AtomicReference<T> last = new AtomicReference<>();
        Observer<T> observer = last::set;
        data.observeForever(observer);
        boolean met = waitFor(() -> last.get() != null && cond.test(last.get()), 10000);
        data.removeObserver(observer);
        if (!met) {
            throw new AssertionError("condition not met by " + last.get());
        }
        return last.get();
    }

    /** Advances the main looper's clock in small steps until cond holds; false after timeoutMs of real time. */
    public static boolean waitFor(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
