package com.fenvonix.delivery.Service.Repository.Network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvonix.delivery.BuildConfig;
import com.fenvonix.delivery.MainApplication;

import java.io.IOException;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients: the delivery API on BuildConfig.HOST and the map API on
 * BuildConfig.MAPHOST. The Java system property "fenvonix.server", when set, replaces both hosts.
 * While the device is offline every request fails with NoConnectivityException before it is sent;
 * an Observable<Result<T>> call delivers it as result.error().
 */
public class ServiceGenerator {

    /**
     * The system property that points both clients at another server, for example
     * "http://127.0.0.1:8123".
     */
    public static final String SERVER_PROPERTY = "fenvonix.server";

    public static <S> S create(Class<S> serviceClass, Boolean isMap) {
        String host = System.getProperty(SERVER_PROPERTY);
        if (host == null || host.isEmpty()) {
            host = isMap ? BuildConfig.MAPHOST : BuildConfig.HOST;
        }
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    if (!isOnline(MainApplication.getInstance())) {
                        throw new NoConnectivityException();
                    }
                    return chain.proceed(chain.request());
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Thrown for a request made while the device has no connected network.
     */
    public static class NoConnectivityException extends IOException {
        public NoConnectivityException() {
            super("No connectivity");
        }
    }
}
