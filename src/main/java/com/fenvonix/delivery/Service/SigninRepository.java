/*
 * Talks to the server for login, phone confirmation, version lookup, registration and password
 * restore, and exposes each reply as LiveData. Every public method builds a MutableLiveData,
 * subscribes to the client call on Schedulers.io with results observed on the Android main thread,
 * and returns the LiveData at once, before the reply arrives. Retrofit's Result wrapper brings
 * both HTTP replies and network failures to onNext. There a success posts the parsed body or a
 * plain BaseResponse, and a failure posts a new response object whose error holds a code from
 * ChekError, a parsed ErrorResponse, the HTTP status or ChekException. A 403 also fires an
 * app-wide local broadcast through onUnauthorized.
 */
package com.fenvonix.delivery.Service;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvonix.delivery.MainApplication;
import com.fenvonix.delivery.Service.Model.BaseResponse;
import com.fenvonix.delivery.Service.Model.ErrorResponse;
import com.fenvonix.delivery.Service.Model.GetVersion;
import com.fenvonix.delivery.Service.Model.LoginResponse;
import com.fenvonix.delivery.Service.Model.RegisterResponse;
import com.fenvonix.delivery.Service.Repository.Network.ApiInterface;
import com.fenvonix.delivery.Service.Repository.Network.AppExecutors;
import com.fenvonix.delivery.Service.Repository.Network.ServiceGenerator;
import com.fenvonix.delivery.Service.Repository.ServiceHolder;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.Result;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * this repository read information from server it and save into Live varible
 */
public class SigninRepository {

    /**
     * Created once in the constructor by ServiceHolder and shared by every call this repository
     * makes.
     */
    private ApiInterface client;
    AppExecutors appExecutors ;

    public SigninRepository(Application application){
        client = ServiceHolder.getServiceInstance(false);
        appExecutors = new AppExecutors();
    }

    /**
     * Passes password first and phone second to Login. A successful reply posts the server's
     * LoginResponse, and any other Result posts a fresh LoginResponse carrying just ChekError's
     * code. For a network failure other than NoConnectivityException, ChekError reaches
     * response().code() on a null response and throws, so the catch below posts ChekException's -1
     * or -2 instead.
     */
    public LiveData<LoginResponse> login(String phone, String password){

        final MutableLiveData<LoginResponse> data = new MutableLiveData<>();
        client.Login(password,phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Result<LoginResponse>>() {
                    @Override
                    public void onNext(Result<LoginResponse> taskList) {
                        try {
                            if (taskList.response()!=null && taskList.response().isSuccessful()){
                                data.postValue(taskList.response().body());

                            } else {
                                LoginResponse baseResponse = new LoginResponse();
                                baseResponse.error = ChekError(taskList);
                                data.postValue(baseResponse);
                            }
                        }
                        catch (Exception e){
                            LoginResponse baseResponse = new LoginResponse();
                            baseResponse.error = ChekException();
                            data.postValue(baseResponse);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // Left empty, so an error delivered here posts nothing and the LiveData stays
                    // without a value.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
        // Returned before the call finishes; observers see a value only once onNext posts one.
        return data;
    }

    /**
     * Confirms phone with the given secret and posts a LoginResponse. The LinkedHashMap keeps
     * phone before secret in the request fields.
     */
    public LiveData<LoginResponse> confirmphone(String phone, String secret){
        final MutableLiveData<LoginResponse> data = new MutableLiveData<>();
        Map<String, String> mapRequest = new LinkedHashMap<>();
        mapRequest.put("phone", phone);
        mapRequest.put("secret", secret);

          client.confirmPhone(mapRequest)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new rx.Observer<Result<LoginResponse>>() {
                      @Override
                      public void onCompleted() {

                      }

                      @Override
                      public void onError(Throwable e) {

                      }

                      @Override
                      public void onNext(Result<LoginResponse> taskList) {
                    try {
                        // Runs before any status test, so a 403 fires the broadcast even though
                        // the posted value then carries 403 as its error.
                        onUnauthorized(taskList.response());
                        // Only a 400 with no body is parsed as ErrorResponse. A success posts the
                        // body as it is, and any other status posts its code as the error.
                        if ((taskList.response().body() == null && taskList.response().code() == 400)) {
                            LoginResponse baseResponse = new LoginResponse();
                            // Retrofit leaves body null for any non-2xx status, so every 400 comes
                            // here. The error body is read once with string() and parsed by Gson.
                            ErrorResponse response = new Gson().fromJson(taskList.response().errorBody().string(), ErrorResponse.class);
                            baseResponse.error = response.getError();
                            data.postValue(baseResponse);

                        } else if (taskList.response().isSuccessful()) {
                            data.postValue(taskList.response().body());
                        } else {
                            LoginResponse baseResponse = new LoginResponse();
                            baseResponse.error = taskList.response().code();
                            data.postValue(baseResponse);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoginResponse baseResponse = new LoginResponse();
                        baseResponse.error = ChekException();
                        data.postValue(baseResponse);
                    }
                      }
                  });
        return data;
    }
    /**
     * Same flow as login but with no request fields: a successful reply posts the server's
     * GetVersion, and any other Result posts a new GetVersion carrying only an error code from
     * ChekError, or from ChekException if ChekError throws.
     */
    public LiveData<GetVersion> getversion(){
        final MutableLiveData<GetVersion> data = new MutableLiveData<>();
        client.getVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Result<GetVersion>>() {
                    @Override
                    public void onNext(Result<GetVersion> taskList) {
                        try {
                                 if (taskList.response()!=null && taskList.response().isSuccessful()){
                                     data.postValue(taskList.response().body());

                                } else {
                                    GetVersion baseResponse = new GetVersion();
                                    baseResponse.error = ChekError(taskList);
                                    data.postValue(baseResponse);
                                }
                        }
                        catch (Exception e){
                            GetVersion baseResponse = new GetVersion();
                            baseResponse.error = ChekException();
                            data.postValue(baseResponse);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
       return  data;
    }
    /**
     * Sends code, phone and password, in that insertion order, through a map with Object values.
     * Only a 400 becomes an error response. Any other reply, success or not, posts
     * response().body(), which Retrofit leaves null for an unsuccessful status, so observers can
     * receive null for a 404 or 500.
     */
    public LiveData<RegisterResponse> registerComplete(String phone,String code,String password){
        final MutableLiveData<RegisterResponse> data = new MutableLiveData<>();
        Map<String, Object> mapRequest = new LinkedHashMap<>();
        mapRequest.put("code",code);
        mapRequest.put("phone",phone);
        mapRequest.put("password",password);
        client.registerComplete(mapRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Result<RegisterResponse>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Result<RegisterResponse> taskList) {
                        try {
                            // Fires the 403 broadcast; a 403 then falls to the else branch and
                            // posts a null body.
                            onUnauthorized(taskList.response());
                            if ((taskList.response().body() == null && taskList.response().code() == 400)) {
                                RegisterResponse baseResponse = new RegisterResponse();
                                ErrorResponse response = new Gson().fromJson(taskList.response().errorBody().string(), ErrorResponse.class);
                                baseResponse.error = response.getError();
                                data.postValue(baseResponse);

                            } else {
                                data.postValue(taskList.response().body());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            RegisterResponse baseResponse = new RegisterResponse();
                            baseResponse.error = ChekException();
                            data.postValue(baseResponse);
                        }
                    }
                });
        return  data;
    }

    /**
     * Asks the server to restore the password for phone and posts a plain BaseResponse. After a
     * success its error stays 0, which is the only sign that the request was accepted.
     */
    public LiveData<BaseResponse> restorePassword(String phone){
        final MutableLiveData<BaseResponse> data = new MutableLiveData<>();
        Map<String, String> mapRequest = new LinkedHashMap<>();
        mapRequest.put("phone", phone);

        client.restorePassword(mapRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Result<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Result<ResponseBody> taskList) {
                        try {
                            onUnauthorized(taskList.response());
                            // A 400 with no body posts the server's error value. Any other
                            // unsuccessful status posts its code, and a success posts error 0.
                            if (taskList.response().body() == null && taskList.response().code() == 400) {
                                BaseResponse baseResponse = new BaseResponse();
                                ErrorResponse response = new Gson().fromJson(taskList.response().errorBody().string(), ErrorResponse.class);
                                baseResponse.error = response.getError();
                                data.postValue(baseResponse);

                            } else {
                                BaseResponse baseResponse = new BaseResponse();
                                // Leaving error at its int default 0 marks a success; a 403 or 500
                                // sets it to that status.
                                if (!taskList.response().isSuccessful())
                                    baseResponse.error = taskList.response().code();
                                data.postValue(baseResponse);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BaseResponse baseResponse = new BaseResponse();
                            baseResponse.error = ChekException();
                            data.postValue(baseResponse);
                        }
                    }
                });
        return data;
    }


    /**
     * Sends phone, code and password to finish restoring the password and posts a LoginResponse.
     * As in registerComplete, a 400 becomes a parsed error code, and any other reply posts body(),
     * which is null for a failed status such as 403 or 500.
     */
    public LiveData<LoginResponse> restorePasswordcomplete(String phone,String code,String password){
        final MutableLiveData<LoginResponse> data = new MutableLiveData<>();
        Map<String, String> mapRequest = new LinkedHashMap<>();
        mapRequest.put("phone", phone);
        mapRequest.put("code", code);
        mapRequest.put("password", password);
        client.restorePasswordComplete(mapRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Result<LoginResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Result<LoginResponse> taskList) {
                        try {
                            onUnauthorized(taskList.response());
                            if (taskList.response().body() == null && taskList.response().code() == 400) {
                                LoginResponse baseResponse = new LoginResponse();
                                ErrorResponse response = new Gson().fromJson(taskList.response().errorBody().string(), ErrorResponse.class);
                                baseResponse.error = response.getError();
                                data.postValue(baseResponse);

                            } else {
                                data.postValue(taskList.response().body());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LoginResponse baseResponse = new LoginResponse();
                            baseResponse.error = ChekException();
                            data.postValue(baseResponse);
                        }
                    }
                });
        return data;
    }

    /**
     * Sends first_name, last_name, email, password and phone as request fields, in that order, and
     * posts a BaseResponse whose error is 0 after a success. A 400 posts a LoginResponse instead,
     * carrying the server's error value with only the inherited error fields set.
     */
    public LiveData<BaseResponse> register(String first_name, String last_name , String email ,String password ,String phone){
        final MutableLiveData<BaseResponse> data = new MutableLiveData<>();
        Map<String, String> mapRequest = new LinkedHashMap<>();
        mapRequest.put("first_name",first_name);
        mapRequest.put("last_name",last_name);
        mapRequest.put("email",email);
        mapRequest.put("password",password);
        mapRequest.put("phone",phone);
        client.Register(mapRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Result<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Result<ResponseBody> taskList) {
                        try {
                            if (taskList == null)
                                data.postValue(null);
                            onUnauthorized(taskList.response());
                            if ((taskList.response().body() == null && taskList.response().code() == 400)) {
                                LoginResponse baseResponse = new LoginResponse();
                                ErrorResponse response = new Gson().fromJson(taskList.response().errorBody().string(), ErrorResponse.class);
                                baseResponse.error = response.getError();
                                data.postValue(baseResponse);

                            } else {
                                BaseResponse baseResponse = new BaseResponse();
                                // An unsuccessful status other than 400, such as 403 or 500,
                                // becomes the error value directly.
                                if (!taskList.response().isSuccessful())
                                    baseResponse.error = taskList.response().code();
                                data.postValue(baseResponse);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BaseResponse baseResponse = new BaseResponse();
                            baseResponse.error = ChekException();
                            data.postValue(baseResponse);
                        }
                    }
                });
        return data;
    }



    /**
     * Sends the local broadcast action "com.fenvonix.delivery.UNAUTHORIZED" for a 403 only. A null
     * response or any other code does nothing.
     */
    private void onUnauthorized(retrofit2.Response<?> response) {

        if (response != null && (response.code() == 403) ) {

            if (response != null && response.code() == 403) {
                Intent intent = new Intent("com.fenvonix.delivery.UNAUTHORIZED");
                // The broadcast stays inside this app process, so only receivers registered with
                // LocalBroadcastManager for this action see it. It is sent once for each call that
                // carries a 403.
                LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
            }
            if (response != null && (response.code() == 500))  {

            }
        }
    }
    /**
     * Turns a failed result into an int code. It gives -1 for a NoConnectivityException, 500, 403
     * or 404 for those statuses, and the server's error value for a 400. Any other case gives 0,
     * including a 400 whose body cannot be read.
     */
    private int ChekError(Result<?> taskList){
        int responseCode = 0;
        // A network failure brings a Result with error() set and no response. Only a
        // NoConnectivityException is handled here; any other such failure reaches
        // response().code() on a null response and throws to the caller's catch.
        if (taskList.error() instanceof ServiceGenerator.NoConnectivityException){
            responseCode = -1;
        }
        else {
            onUnauthorized(taskList.response());
            // This check stands alone, but a 500 or 403 also fails the 404 and 400 tests below,
            // so the code stays.
            if (taskList.response().code() == 500 || taskList.response().code() == 403) {
                responseCode = taskList.response().code();
            }
            // For example a 404 returns 404, while a 401 or 502 matches none of these tests and
            // returns 0.
            if (taskList.response().code() == 404) {
                responseCode = 404;
            }
            else if ((taskList.response().code() == 400)) {
                try {
                    // Only an IOException from reading the error body is caught here, which leaves
                    // 0. A Gson parse error, or a null result from an empty body, throws to the
                    // caller's catch instead.
                    ErrorResponse response = new Gson().fromJson(taskList.response().errorBody().string(), ErrorResponse.class);
                    responseCode = (response.getError());

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return responseCode;
    }
    /**
     * Called from every onNext catch block above, so an exception still posts a code: -1 when
     * ServiceGenerator.isOnline reports the device online, and -2 when not. ChekError also returns
     * -1 for a NoConnectivityException, so -1 alone does not tell these two cases apart.
     */
    private int ChekException(){
        if (ServiceGenerator.isOnline(MainApplication.getInstance()))
            return -1;
        else
            return -2;
    }
}
