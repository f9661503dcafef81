/*
 * Connects the app's screens to two stores: local tables reached through DAOs, and a remote API
 * reached through a Retrofit client with the Rx adapter. Local writes are queued on the disk I/O
 * executor and return at once, while local reads hand back the DAOs' LiveData unchanged. Most
 * remote calls subscribe on the io scheduler and observe on the main thread. Each posts either the
 * server body or a fresh model carrying an int error code into a new MutableLiveData. addOrder,
 * isRestaurantOpen, getDistrictById and calculate instead block on execute() and return directly.
 * The helpers onUnauthorized, ChekError and ChekException turn a 403 into a local broadcast and
 * turn failures into codes, and basket inserts and clears arm and cancel a reminder alarm.
 */
package com.fenvonix.delivery.Service.Repository;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvonix.delivery.MainApplication;
import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.Service.Model.AddPurchaseResponse;
import com.fenvonix.delivery.Service.Model.Address;
import com.fenvonix.delivery.Service.Model.AddressContainer;
import com.fenvonix.delivery.Service.Model.BaseResponse;
import com.fenvonix.delivery.Service.Model.Calculate;
import com.fenvonix.delivery.Service.Model.City;
import com.fenvonix.delivery.Service.Model.District;
import com.fenvonix.delivery.Service.Model.DistrictByLocation;
import com.fenvonix.delivery.Service.Model.ErrorResponse;
import com.fenvonix.delivery.Service.Model.FcmToken;
import com.fenvonix.delivery.Service.Model.GetBalanceHistory;
import com.fenvonix.delivery.Service.Model.GetCityNames;
import com.fenvonix.delivery.Service.Model.GetDistricts;
import com.fenvonix.delivery.Service.Model.GetHistory;
import com.fenvonix.delivery.Service.Model.GetIsOpen;
import com.fenvonix.delivery.Service.Model.GetOrderItems;
import com.fenvonix.delivery.Service.Model.GetPaymentStatus;
import com.fenvonix.delivery.Service.Model.GetPurchases;
import com.fenvonix.delivery.Service.Model.GetReviews;
import com.fenvonix.delivery.Service.Model.LoginResponse;
import com.fenvonix.delivery.Service.Model.RegionContainer;
import com.fenvonix.delivery.Service.Model.VoucherResponse;
import com.fenvonix.delivery.Service.Repository.Network.ApiInterface;
import com.fenvonix.delivery.Service.Repository.Network.AppExecutors;
import com.fenvonix.delivery.Service.Repository.Network.ServiceGenerator;
import com.fenvonix.delivery.Service.Repository.Storage.AddressDao;
import com.fenvonix.delivery.Service.Repository.Storage.AddressRecord;
import com.fenvonix.delivery.Service.Repository.Storage.Basket;
import com.fenvonix.delivery.Service.Repository.Storage.BasketDao;
import com.fenvonix.delivery.Service.Repository.Storage.FenvonixDataBase;
import com.fenvonix.delivery.Service.Repository.Storage.Filter;
import com.fenvonix.delivery.Service.Repository.Storage.FilterDao;
import com.fenvonix.delivery.Service.Repository.Storage.Inbox;
import com.fenvonix.delivery.Service.Repository.Storage.InboxDao;
import com.fenvonix.delivery.Service.Repository.Storage.LocalAddress;
import com.fenvonix.delivery.Service.Repository.Storage.LocalAddressDao;
import com.fenvonix.delivery.Service.Repository.Storage.User;
import com.fenvonix.delivery.Service.Repository.Storage.UserDao;
import com.fenvonix.delivery.Service.fcm.MyBroadcastReceiver;
import com.fenvonix.delivery.ShoppingList;
import com.fenvonix.delivery.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import ir.zallenex.sdk_common.MaptexLatLng;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.adapter.rxjava.Result;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each instance builds its own AppExecutors and pulls its own DAO handles, so two repositories
 * share only what FenvonixDataBase.getDatabase and ServiceHolder hand back.
 */
public class UserRepository {
    /**
     * Every local write below is posted to diskIO(), and the method returns before the write
     * lands.
     */
    AppExecutors appExecutors=new AppExecutors();
     /**
      * The DAO fields and the client are assigned once in the constructor and are not reassigned
      * anywhere in this class.
      */
     BasketDao basketDao ;
    InboxDao inboxDao ;
    FilterDao filterDao ;
    ApiInterface client ;
    UserDao userDao ;
    AddressDao addressDao;
    LocalAddressDao localAddressDao;
    /**
     * Obtains the database through getDatabase(application) and takes each DAO from it; the client
     * comes from ServiceHolder with the flag false.
     */
    public UserRepository(Application application) {
        FenvonixDataBase db = FenvonixDataBase.getDatabase(application);
        localAddressDao=db.localAddressDao();
        addressDao= db.addressDao();
        userDao=db.userDao();
        filterDao=db.filterDao();
        basketDao=db.basketDao();
        client=ServiceHolder.getServiceInstance(false);
        inboxDao=db.inboxDao();
    }
    /**
     * Queued insert; the message is not yet written when this method returns.
     */
    public void insert_to_inbox(Inbox inbox) {
        appExecutors.diskIO().execute(() ->
        {
            inboxDao.insertMessage(inbox);
        });
    }
    /**
     * The insert is queued, but SetAlarm runs straight away on the caller's thread, so the alarm
     * is armed even if the queued insert later fails.
     */
    public void insert_to_basket(Basket basket) {
        appExecutors.diskIO().execute(() ->
        {
            basketDao.insertBasket(basket);
        });
        SetAlarm();
    }
    /**
     * Schedules a one-shot broadcast to MyBroadcastReceiver with the BASKETALARM action thirty
     * minutes from now: 1000 * 60 * 30 = 1,800,000 ms added to the current wall-clock time.
     */
    private void SetAlarm() {

        Calendar cal = Calendar.getInstance();
        AlarmManager alarmManager = (AlarmManager) MainApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(MainApplication.getInstance(),
                MyBroadcastReceiver.class);
        intent.setAction("com.fenvonix.android.action.BASKETALARM");
        // Request code 1, the same component and the same action yield an equal PendingIntent on
        // each call. AlarmManager replaces an alarm scheduled with an equal PendingIntent, so each
        // basket insert moves the single reminder to thirty minutes after the latest insert
        // instead of stacking several.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MainApplication.getInstance(), 1,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP counts in wall-clock time and wakes the device when the alarm fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + 1000 * 60 * 30, pendingIntent);

    }
    /**
     * Queued like the insert, but this path does not touch the alarm, so a reminder set by an
     * earlier insert stays scheduled.
     */
    public void remove_from_basket(Basket basket) {
        appExecutors.diskIO().execute(() ->
        {
            basketDao.delete(basket);
        });
    }
    /**
     * Queued update of one basket row; the alarm is left as it is.
     */
    public void update_from_basket(Basket basket) {
        appExecutors.diskIO().execute(() ->
        {
            basketDao.update(basket);
        });
    }
    /**
     * The clear is queued, while the alarm is cancelled immediately on the caller's thread.
     */
    public void clearbasket() {
        appExecutors.diskIO().execute(() ->
        {
            basketDao.clearBasket();
        });
        CancelAlarm();
    }
    /**
     * cancel only matches if this PendingIntent equals the one SetAlarm registered: request code
     * 1, MyBroadcastReceiver and the BASKETALARM action. Changing any of these in only one of the
     * two methods would leave the reminder armed. The method is public, so callers can stop the
     * reminder without clearing the basket.
     */
    public void CancelAlarm() {

        AlarmManager alarmManager = (AlarmManager) MainApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(MainApplication.getInstance(),
                MyBroadcastReceiver.class);
        intent.setAction("com.fenvonix.android.action.BASKETALARM");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MainApplication.getInstance(), 1,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);

    }
    /**
     * Returned straight from the DAO with no executor involved, unlike the writes.
     */
    public LiveData<List<Basket>> getbasket(){
        return basketDao.getbasket();
    }
    /**
     * Both DAO calls run inside one queued task, so the delete always comes before the insert for
     * this record.
     */
    public void insert_address(AddressRecord addressRecord) {
        appExecutors.diskIO().execute(() ->
        {
            // The insert aborts on an id that is stored already, so a stored copy is dropped first.
            addressDao.deleteaddressbyid(addressRecord.getId());
            addressDao.insertAddress(addressRecord);
        });
    }
    /**
     * Plain queued insert; unlike insert_address, no stored row is removed first.
     */
    public void insertLocalAddress(LocalAddress localAddress) {
        appExecutors.diskIO().execute(() ->
        {
            localAddressDao.insert(localAddress);
        });
    }
    /**
     * The database insert is queued, but the six Pref values are written synchronously, so Pref
     * holds the new user before the user table does. The balance is stored as text by string
     * concatenation, so a balance of 12.5 becomes "12.5".
     */
    public void insert_user(User user) {
        appExecutors.diskIO().execute(() ->
        {
            userDao.insertUser(user);
        });
        Pref.getInstance().setphone(user.getPhone());
        Pref.getInstance().setbalance("" + user.getBalance());
        Pref.getInstance().setemail(user.getEmail());
        Pref.getInstance().setid(user.getId());
        Pref.getInstance().setname(user.getFirst_name());
        Pref.getInstance().setfamily(user.getLast_name());

    }

    /**
     * Same split as insert_user: the row update is queued and the Pref copy is written at once. A
     * double is concatenated as text, so a balance of 2500.0 is stored as "2500.0".
     */
    public void updatebalance(double balance, long id) {
        appExecutors.diskIO().execute(() ->
        {
            userDao.UpdateBalance(balance, id);
        });
        Pref.getInstance().setbalance("" + balance);
    }

    /**
     * Local-only overload; the six-argument updateuser further down sends similar fields to the
     * server and returns LiveData.
     */
    public void updateuser(String first, String last, String email, String birthday, long id) {
        appExecutors.diskIO().execute(() ->
        {
            userDao.UpdateUser(first, last, email,birthday, id);
        });
        // Only email and names are mirrored to Pref here. The birthday goes to the database only.
        Pref.getInstance().setemail(email);
        Pref.getInstance().setname(first);
        Pref.getInstance().setfamily(last);

    }

    /**
     * Only the user row receives the token; no Pref value is changed here.
     */
    public void updatAuth(String authToken, long id) {
        appExecutors.diskIO().execute(() ->
        {
            userDao.UpdateAuth(authToken, id);
        });
    }

    /**
     * Returned directly from the DAO. setfilter stores a whole Filter, while the four update
     * methods below each change one flag through a dedicated DAO call.
     */
    public LiveData<Filter> getfilter() {
        return filterDao.getfilter();
    }

    /**
     * Inserts a whole Filter; how an already stored row is handled is decided by the DAO's insert.
     */
    public void setfilter(Filter filter) {
        appExecutors.diskIO().execute(() ->
        {
            filterDao.insert(filter);
        });
    }

    /**
     * Each of the four flag methods from here on queues exactly one DAO update and returns before
     * it runs.
     */
    public void updateDailydish(Boolean excuted) {
        appExecutors.diskIO().execute(() ->
        {
            filterDao.UpdateIsDailyDish(excuted);
        });
    }

    public void updateDiscount(Boolean exist) {
        appExecutors.diskIO().execute(() ->
        {
            filterDao.UpdateIsDiscount(exist);
        });
    }

    public void updateIsFreeDlivery(Boolean freeDlivery) {
        appExecutors.diskIO().execute(() ->
        {
            filterDao.UpdateIsFreeDlivery(freeDlivery);
        });
    }

    public void updateIsLoyalty(Boolean isLoyalty) {
        appExecutors.diskIO().execute(() ->
        {
            filterDao.UpdateIsLoyalty(isLoyalty);
        });
    }

    /**
     * The no-argument overload reads the stored user; getUser(username, password) below is the
     * network login.
     */
    public LiveData<User> getUser() {
        return userDao.getuser();
    }
    public LiveData<List<Inbox>> getmessage(){
        return inboxDao.getallmessage();
    }
    /**
     * Queued call to deletemessage on the inbox DAO; it takes no id, unlike RemoveMessage.
     */
    public void clearmessage() {
        appExecutors.diskIO().execute(() ->
        {
            inboxDao.deletemessage();
        });
    }
    /**
     * Passes false straight to the DAO's unread query.
     */
    public LiveData<List<Inbox>> getunreadmessage(){
        return inboxDao.getUnreadMessage(false);
    }
    /**
     * Queues the read-flag update for the one message with this id.
     */
    public void ReadMessage(boolean read, long id) {
        appExecutors.diskIO().execute(() ->
        {
            inboxDao.Read(read, id);
        });
    }
    public void RemoveMessage( long id) {
        appExecutors.diskIO().execute(() ->
        {
            inboxDao.Remove(id);
        });
    }
    public LiveData<List<AddressRecord>> getaddress() {
        return addressDao.getaddress();
    }
    public LiveData<LocalAddress> getLocalAddress() {
        return localAddressDao.getlocalAddress();
    }
    /**
     * With active true, a task that calls deactiveall(false) is queued ahead of the Activation
     * task. If the diskIO executor runs tasks in submission order, the chosen address ends up as
     * the only one set. With active false, only the Activation task is queued.
     */
    public void activation(long id,Boolean active) {
        if (active)
        {
            appExecutors.diskIO().execute(() ->
            {
                addressDao.deactiveall(false);
            });
            }
        appExecutors.diskIO().execute(() ->
        {
            addressDao.Activation(id,active);
        });
    }
    /**
     * The same deactivation that activation queues first, but on its own.
     */
    public void deactiveall() {
            appExecutors.diskIO().execute(() ->
            {
                addressDao.deactiveall(false);
            });
    }
    /**
     * Local-only update of a stored AddressRecord; the overload that takes an Address further down
     * sends the change to the server.
     */
    public void updateAddress(AddressRecord addressRecord) {
        appExecutors.diskIO().execute(() ->
        {
            addressDao.updateAddress(addressRecord);
        });
    }
    /**
     * Local-only removal by id; deleteaddress(id, token) below removes the address on the server.
     */
    public void deleteAddressbyid(long AddressRecord_id) {
        appExecutors.diskIO().execute(() ->
        {
            addressDao.deleteaddressbyid(AddressRecord_id);
        });
    }
    /**
     * deleteAddress and clearAddress both queue deleteAllAddress, so either one empties the local
     * address table.
     */
    public void deleteAddress() {
        appExecutors.diskIO().execute(() ->
        {
            addressDao.deleteAllAddress();
        });
    }
    /**
     * Removes the user row only; the values insert_user copied into Pref are left as they are.
     */
    public void clearUser() {
        appExecutors.diskIO().execute(() ->
        {
            userDao.deleteuser();
        });
    }
    public void clearAddress() {
        appExecutors.diskIO().execute(() ->
        {
            addressDao.deleteAllAddress();
        });
    }
    /**
     * Only a 400 with no body is turned into an error object. Every other status posts body(),
     * which is null for a non-2xx status. If the call produced no response, the exception is
     * caught and null is posted.
     */
    public LiveData<GetReviews> getreview(int id)
    {
        MutableLiveData<GetReviews> catchreview=new MutableLiveData<GetReviews>();
        // Retrofit's Result wrapper delivers I/O failures through onNext, as a Result whose
        // error() is set, rather than through onError. The empty onError is therefore not the
        // failure path in any of these observers.
        client.getReviews(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<retrofit2.adapter.rxjava.Result<GetReviews>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Result<GetReviews>  Response) {
                        try {
                            // The 403 broadcast goes out before anything is posted, so an
                            // UNAUTHORIZED listener can react even while this LiveData receives
                            // the empty body.
                            onUnauthorized(Response.response());
                            if (Response.response().body()==null&&Response.response().code()==400)
                            {
                                GetReviews getReviews=new GetReviews();
                                // string() consumes the error body, so it is read only once; a 400
                                // body that Gson cannot parse throws here and lands in the catch.
                                ErrorResponse errorResponse=new Gson().fromJson(Response.response().errorBody().string(),ErrorResponse.class);
                                getReviews.error = errorResponse.getError();
                                catchreview.postValue(getReviews);
                            }
                           else
                            {
                                catchreview.postValue(Response.response().body());
                            }

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            catchreview.postValue(null);


                        }

                    }
                });
        return catchreview;
    }
    /**
     * Standard shape shared by most network methods below. A 2xx reply posts the body, any other
     * reply posts a new model whose error comes from ChekError, and any exception posts a model
     * whose error comes from ChekException.
     */
    public LiveData<GetBalanceHistory> GetBalanceHistory(String token){
        final MutableLiveData<GetBalanceHistory> getBalanceHistory = new MutableLiveData<>();
        client.getHistory(token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<GetBalanceHistory>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Result<GetBalanceHistory>  Response) {
                        try {
                            // response() is null when the call failed before any HTTP reply. That
                            // case falls to the else branch, where ChekError returns -1 for
                            // NoConnectivityException and otherwise throws on the null response,
                            // which lands in the catch below.
                            if (Response.response()!=null&&Response.response().isSuccessful()){
                                getBalanceHistory.postValue(Response.response().body());
                            }
                            else
                            {
                                GetBalanceHistory getBalanceHistory1=new GetBalanceHistory();
                                getBalanceHistory1.error = ChekError(Response);
                                getBalanceHistory.postValue(getBalanceHistory1);
                            }
                        }

                        catch (Exception e)
                        {
                            // Example: a timeout gives a Result with a null response and a
                            // non-connectivity error, so ChekError throws. The posted error is
                            // then -1 if ServiceGenerator.isOnline reports true, and -2 otherwise.
                            GetBalanceHistory getBalanceHistory1=new GetBalanceHistory();
                            getBalanceHistory1.error = ChekException();
                            getBalanceHistory.postValue(getBalanceHistory1);
                        }
                    }
                });
        return getBalanceHistory;
    }
    /**
     * Network login; the returned LoginResponse is only posted, and nothing from it is saved to
     * the user table or to Pref here.
     */
    public LiveData<LoginResponse> getUser(String username, String password)
    {
        final MutableLiveData<LoginResponse> getUser = new MutableLiveData<>();
        client.getUser(username,password).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<LoginResponse>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Result<LoginResponse>  Response) {
                        try {
                            if (Response.response()!=null&&Response.response().isSuccessful()){
                                getUser.postValue(Response.response().body());
                            }
                            else
                            {
                                LoginResponse loginResponse=new LoginResponse();
                                loginResponse.error = ChekError(Response);
                                getUser.postValue(loginResponse);
                            }
                        }
                        catch (Exception e)
                        {
                            LoginResponse loginResponse=new LoginResponse();
                            loginResponse.error = ChekException();
                            getUser.postValue(loginResponse);
                        }
                    }
                });
        return getUser;
    }
    /**
     * Same 400 handling as getreview, but an exception posts a GetCityNames carrying the
     * ChekException code instead of null.
     */
    public LiveData<GetCityNames> getalllocation(){
        final MutableLiveData<GetCityNames> getlocations = new MutableLiveData<>();
        client.getLocationsAll().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<GetCityNames>>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Result<GetCityNames> Response) {
                        try {
                            // Both logs report the same status: Retrofit's code() reads it from
                            // the raw OkHttp response that the second line reads directly.
                            Log.e("code",""+Response.response().code());
                            Log.e("status",""+Response.response().raw().code());
                            onUnauthorized(Response.response());
                            if (Response.response().body()==null&&Response.response().code()==400)
                            {
                                GetCityNames getCityNames=new GetCityNames();
                                ErrorResponse errorResponse=new Gson().fromJson(Response.response().errorBody().string(),ErrorResponse.class);
                                getCityNames.error = errorResponse.getError();
                                getlocations.postValue(getCityNames);
                            }
                            else
                            {
                                getlocations.postValue(Response.response().body());

                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            GetCityNames getCityNames=new GetCityNames();
                            getCityNames.error = ChekException();
                            getlocations.postValue(getCityNames);


                        }

                    }
                });
        return getlocations;
    }
    /**
     * Builds the update body in a LinkedHashMap, so its iteration order is first_name, last_name,
     * email, birthday. Both tokens go to updateUser as separate arguments, and the result follows
     * the standard shape.
     */
    public LiveData<LoginResponse> updateuser(String token_old,String token_new,String name,String family,String email,String birthday)
    {
        final MutableLiveData<LoginResponse> updateuser = new MutableLiveData<>();
        Map<String, Object> jsonParams = new LinkedHashMap<>();
        jsonParams.put("first_name", name);
        jsonParams.put("last_name", family);
        jsonParams.put("email", email);
        jsonParams.put("birthday", birthday);
        client.updateUser(token_old,token_new,jsonParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<LoginResponse>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Result<LoginResponse>  Response) {
                        try {
                            if (Response.response()!=null&&Response.response().isSuccessful()){
                                updateuser.postValue(Response.response().body());
                            }
                            else {
                                LoginResponse loginResponse=new LoginResponse();
                                loginResponse.error = ChekError(Response);
                                updateuser.postValue(loginResponse);
                            }
                        }

                        catch (Exception e)
                        {
                            LoginResponse loginResponse=new LoginResponse();
                            loginResponse.error = ChekException();
                            updateuser.postValue(loginResponse);
                        }
                    }
                });
        return updateuser;
    }
    /**
     * Uses the same updateUser endpoint as the profile update, with a map whose only key is phone.
     */
    public LiveData<LoginResponse> updatephone(String token_old, String token_new, String phone)
    {
        final MutableLiveData<LoginResponse> updateuser = new MutableLiveData<>();
        Map<String, Object> jsonParams = new LinkedHashMap<>();
        jsonParams.put("phone", phone);
        client.updateUser(token_old,token_new,jsonParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<LoginResponse>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Result<LoginResponse>  Response) {
                        try {
                            if (Response.response()!=null&&Response.response().isSuccessful()){
                                updateuser.postValue(Response.response().body());
                            }
                            else {
                                LoginResponse loginResponse=new LoginResponse();
                                loginResponse.error = ChekError(Response);
                                updateuser.postValue(loginResponse);
                            }
                        }

                        catch (Exception e)
                        {
                            LoginResponse loginResponse=new LoginResponse();
                            loginResponse.error = ChekException();
                            updateuser.postValue(loginResponse);
                        }
                    }
                });
        return updateuser;
    }
    /**
     * page is forwarded unchanged, with no range check here.
     */
    public LiveData<GetHistory> getPurchaseshistory(int page,String token)
    {
        final MutableLiveData<GetHistory> getreview = new MutableLiveData<>();
        client.getPurchases(page,token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<GetHistory>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Result<GetHistory>  Response) {
                        try {
                            if (Response.response()!=null&&Response.response().isSuccessful()){
                                getreview.postValue(Response.response().body());
                            }
                            else
                            {
                                GetHistory getHistory=new GetHistory();
                                getHistory.error = ChekError(Response);
                                getreview.postValue(getHistory);
                            }
                        }
                        catch (Exception e)
                        {
                            GetHistory getHistory=new GetHistory();
                            getHistory.error = ChekException();
                            getreview.postValue(getHistory);
                        }
                    }
                });
        return getreview;
    }
    /**
     * Takes the token from Pref at call time rather than from a parameter. getPaymentStatus,
     * sendFcmToken, updateAddress(Address), addOrder and calculate do the same.
     */
    public LiveData<GetOrderItems> getOrderItemsById(String id) {
        final MutableLiveData<GetOrderItems> getreview = new MutableLiveData<>();
        client.getOrderItemsById(id, Pref.getInstance().getToken()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<GetOrderItems>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Result<GetOrderItems> Response) {
                        try {
                            if (Response.response() != null && Response.response().isSuccessful()) {
                                getreview.postValue(Response.response().body());
                            } else {
                                GetOrderItems getOrderItems=new GetOrderItems();
                                getOrderItems.error = ChekError(Response);
                                getreview.postValue(getOrderItems);
                            }
                        } catch (Exception e) {
                            GetOrderItems getOrderItems=new GetOrderItems();
                            getOrderItems.error = ChekException();
                            getreview.postValue(getOrderItems);
                        }
                    }
                });
        return getreview;
    }
    public LiveData<GetPaymentStatus> getPaymentStatus(int order_id) {
        final MutableLiveData<GetPaymentStatus> getreview = new MutableLiveData<>();
        client.getPaymentStatus(order_id, Pref.getInstance().getToken()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<GetPaymentStatus>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Result<GetPaymentStatus> Response) {
                        try {
                            if (Response.response() != null && Response.response().isSuccessful()) {
                                getreview.postValue(Response.response().body());
                            } else {
                                GetPaymentStatus getPaymentStatus=new GetPaymentStatus();
                                getPaymentStatus.error = ChekError(Response);
                                getreview.postValue(getPaymentStatus);
                            }
                        } catch (Exception e) {
                            GetPaymentStatus getPaymentStatus=new GetPaymentStatus();
                            getPaymentStatus.error = ChekException();
                            getreview.postValue(getPaymentStatus);
                        }
                    }
                });
        return getreview;
    }
    /**
     * TextUtils.isEmpty is true for both null and "", so either token is left out of the body when
     * absent, while ResCode is always sent. With token_new empty, token_old "x" and response_code
     * 0, the body is {"token": "x", "ResCode": 0}. As written, token_new goes under OrderId and
     * token_old under token.
     */
    public LiveData<BaseResponse> sendordertobackend(String token_new, String token_old, int response_code) {
        final MutableLiveData<BaseResponse> response = new MutableLiveData<>();
        Map<String, Object> jsonParams = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(token_new)) {
            jsonParams.put("OrderId", token_new);
        }
        if (!TextUtils.isEmpty(token_old)) {
            jsonParams.put("token", token_old);
        }
        jsonParams.put("ResCode", response_code);

        client.sednOrderToBackend(jsonParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<BaseResponse>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Result<BaseResponse>  Response) {
                        try {
                            if (Response.response()!=null&&Response.response().isSuccessful()){
                                response.postValue(Response.response().body());
                            }
                            else {
                                BaseResponse baseResponse=new BaseResponse();
                                baseResponse.error = ChekError(Response);
                                response.postValue(baseResponse);
                            }
                        }

                        catch (Exception e)
                        {
                            BaseResponse baseResponse=new BaseResponse();
                            baseResponse.error = ChekException();
                            response.postValue(baseResponse);
                        }
                    }
                });
        return response;
    }
    /**
     * Unlike the standard shape, no error model is built here. Any status posts body(), which is
     * null outside 2xx, and an exception posts nothing, so the LiveData gets no value from this
     * call.
     */
    public LiveData<FcmToken> sendFcmToken(String token)
    {
        final MutableLiveData<FcmToken> response = new MutableLiveData<>();
        Map<String, Object> jsonParams = new LinkedHashMap<>();
        jsonParams.put("token", token);
        client.sendFcmToken(jsonParams,Pref.getInstance().getToken()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<FcmToken>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Result<FcmToken>  Response1) {
                        // A failed call has a null response(), so onUnauthorized skips it and the
                        // body() dereference throws into the catch.
                        try {
                            onUnauthorized(Response1.response());
                            response.postValue(Response1.response().body());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
        return response;
    }
    public LiveData<GetPurchases> getPurchasesByRestaurant(int id,String token){
        final MutableLiveData<GetPurchases> getPurchases = new MutableLiveData<>();
        client.getPurchasesByRestaurant(id,token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<GetPurchases>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Result<GetPurchases>  Response) {
                        try {
                            if (Response.response()!=null&&Response.response().isSuccessful()){
                                getPurchases.postValue(Response.response().body());
                            }
                            else
                            {
                                GetPurchases getPurchases1=new GetPurchases();
                                getPurchases1.error = ChekError(Response);
                                getPurchases.postValue(getPurchases1);
                            }
                        }

                        catch (Exception e)
                        {
                            GetPurchases getPurchases1=new GetPurchases();
                            getPurchases1.error = ChekException();
                            getPurchases.postValue(getPurchases1);
                        }
                    }
                });
        return getPurchases;
    }
    /**
     * Rounds the charge up to a whole number before sending: 1250.2 becomes 1251, and 1250.0 stays
     * 1250. The result follows the standard shape.
     */
    public LiveData<AddPurchaseResponse> balanceRefill(double charge, String token)
    {
        final MutableLiveData<AddPurchaseResponse> AddPurchaseResponse = new MutableLiveData<>();
        Map<String, Object> jsonParams = new LinkedHashMap<>();
        jsonParams.put("charge", new BigDecimal(charge).setScale(0, RoundingMode.UP).intValue());
        // The payment method is fixed at 3 for every refill, whatever the caller passes.
        jsonParams.put("order_payment_method", 3);

        client.balanceRefill(jsonParams,token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<AddPurchaseResponse>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Result<AddPurchaseResponse> Response) {
                        try {
                            if (Response.response()!=null&&Response.response().isSuccessful()){
                                AddPurchaseResponse.postValue(Response.response().body());
                            }
                            else
                            {
                                AddPurchaseResponse addPurchaseResponse=new AddPurchaseResponse();
                                addPurchaseResponse.error = ChekError(Response);
                                AddPurchaseResponse.postValue(addPurchaseResponse);
                            }
                        }

                        catch (Exception e)
                        {
                            AddPurchaseResponse addPurchaseResponse=new AddPurchaseResponse();
                            addPurchaseResponse.error = ChekException();
                            AddPurchaseResponse.postValue(addPurchaseResponse);
                        }
                    }
                });
        return AddPurchaseResponse;
    }
    /**
     * Sends a Map<String, String> with the keys password and new_password; the reply follows the
     * standard shape.
     */
    public LiveData<LoginResponse> changepassword(String old_password,String new_password,String Token)
    {
        final MutableLiveData<LoginResponse> getUser = new MutableLiveData<>();
        Map<String, String> jsonParams = new LinkedHashMap<>();
        jsonParams.put("password", old_password);
        jsonParams.put("new_password", new_password);
        client.changePassword(jsonParams,Token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<LoginResponse>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Result<LoginResponse>  Response) {
                        try {
                            if (Response.response()!=null&&Response.response().isSuccessful()){
                                getUser.postValue(Response.response().body());
                            }
                            else
                            {
                                LoginResponse loginResponse=new LoginResponse();
                                loginResponse.error = ChekError(Response);
                                getUser.postValue(loginResponse);
                            }
                        }

                        catch (Exception e)
                        {
                            LoginResponse loginResponse=new LoginResponse();
                            loginResponse.error = ChekException();
                            getUser.postValue(loginResponse);
                        }
                    }
                });
        return getUser;
    }
    /**
     * The JSON body carries exactly five properties, lat, lon, city, neighborhood and address,
     * taken from latlng and the string arguments.
     */
    public LiveData<AddressContainer> addaddress(String city,String neighborhood,String address,String special_instruction ,MaptexLatLng latlng,String token)
    {
        final MutableLiveData<AddressContainer> addressContainer = new MutableLiveData<>();
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("lat",latlng.latitude);
        jsonParams.addProperty("lon",latlng.longitude);
        jsonParams.addProperty("city",city);
        jsonParams.addProperty("neighborhood",neighborhood);
        jsonParams.addProperty("address",address);
        client.addAddress(jsonParams,token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<AddressContainer>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Result<AddressContainer>  Response) {
                        try {
                            if (Response.response()!=null&&Response.response().isSuccessful()){
                                addressContainer.postValue(Response.response().body());
                            }
                            else
                            {
                                AddressContainer addressContainer1=new AddressContainer();
                                addressContainer1.error = ChekError(Response);
                                addressContainer.postValue(addressContainer1);
                            }
                        }

                        catch (Exception e)
                        {
                            AddressContainer addressContainer1=new AddressContainer();
                            addressContainer1.error = ChekException();
                            addressContainer.postValue(addressContainer1);
                        }
                    }
                });
        return addressContainer;
    }
    /**
     * A 2xx reply posts a new BaseResponse instead of the server body, so the reply content is
     * never read; failures follow the standard shape.
     */
    public LiveData<BaseResponse> deleteaddress(long id,String token) {
        final MutableLiveData<BaseResponse> baseResponse = new MutableLiveData<>();
        client.deleteAddress(id,token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<BaseResponse>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Result<BaseResponse>  Response) {
                        try {
                            if (Response.response()!=null&&Response.response().isSuccessful()){
                                baseResponse.postValue(new BaseResponse());
                            }
                            else
                            {
                                BaseResponse container=new BaseResponse();
                                container.error = ChekError(Response);
                                baseResponse.postValue(container);
                            }
                        }

                        catch (Exception e)
                        {
                            BaseResponse container=new BaseResponse();
                            container.error = ChekException();
                            baseResponse.postValue(container);
                        }
                    }
                });
        return baseResponse;
    }

    /**
     * Remote counterpart of updateAddress(AddressRecord). The address id is passed as its own
     * argument next to the whole Address object, and the token comes from Pref.
     */
    public LiveData<AddressContainer> updateAddress(Address address)
    {
        final MutableLiveData<AddressContainer> postaddress = new MutableLiveData<>();
        client.updateAddress(address.getId(), address,Pref.getInstance().getToken()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<AddressContainer>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Result<AddressContainer>  Response) {
                        try {
                            if (Response.response()!=null&&Response.response().isSuccessful()){
                                postaddress.postValue(Response.response().body());
                            }
                            else
                            {
                                AddressContainer addressContainer=new AddressContainer();
                                addressContainer.error = ChekError(Response);
                                postaddress.postValue(addressContainer);
                            }
                        }

                        catch (Exception e)
                        {
                            AddressContainer container=new AddressContainer();
                            container.error = ChekException();
                            postaddress.postValue(container);
                        }
                    }
                });
        return postaddress;
    }
    /**
     * Same 400 handling as getreview, against getLocations. The catch only logs, so after an
     * exception the LiveData gets no value from this call.
     */
    public LiveData<GetCityNames> GetCityNames()
    {
        MutableLiveData<GetCityNames> getCityNamesMutableLiveData=new MutableLiveData<>();
        client.getLocations().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<GetCityNames>>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Result<GetCityNames> Response) {
                        try {
                            onUnauthorized(Response.response());
                            if (Response.response().body()==null&&Response.response().code()==400)
                            {
                                GetCityNames getCityNames=new GetCityNames();
                                ErrorResponse errorResponse=new Gson().fromJson(Response.response().errorBody().string(),ErrorResponse.class);
                                getCityNames.error = errorResponse.getError();
                                getCityNamesMutableLiveData.postValue(getCityNames);
                            }
                            else
                            {
                                getCityNamesMutableLiveData.postValue(Response.response().body());

                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();


                        }

                    }
                });
        return getCityNamesMutableLiveData;
    }
    /**
     * Standard shape, keyed by coordinates; the getDistricts(int) overload below calls a different
     * endpoint method and returns a different type.
     */
    public LiveData<DistrictByLocation> getDistricts(double latitude,double longitude) {
        final MutableLiveData<DistrictByLocation> district = new MutableLiveData<>();
        client.getDistricts(latitude, longitude).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<DistrictByLocation>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Result<DistrictByLocation>  Response) {
                        try {
                            if (Response.response()!=null&&Response.response().isSuccessful()){
                                district.postValue(Response.response().body());
                            }
                            else
                            {
                                DistrictByLocation districtByLocation=new DistrictByLocation();
                                districtByLocation.error = ChekError(Response);
                                district.postValue(districtByLocation);
                            }
                        }

                        catch (Exception e)
                        {
                            DistrictByLocation districtByLocation=new DistrictByLocation();
                            districtByLocation.error = ChekException();
                            district.postValue(districtByLocation);
                        }
                    }
                });
        return district;
    }
    /**
     * Blocks the calling thread on execute(). Returns the body on 2xx, and null for any other
     * status because body() is null then. Any exception also returns null, so callers cannot tell
     * these null cases apart.
     */
    public RegionContainer getDistrictById(int id) {
        try {
            // onUnauthorized runs before the body is returned, so a 403 broadcasts even though the
            // caller only sees null.
            Response<RegionContainer> res=client.getRegionById(id).execute();
            onUnauthorized(res);
            return res.body();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

    }
    /**
     * Fetches the whole district list, then keeps only the cities whose id equals city_id. For
     * city_id 3 and cities with ids 1, 3 and 5, the posted body holds just the city with id 3. An
     * id that matches none posts an empty list.
     */
    public LiveData<GetDistricts> getDistricts(int city_id) {
        MutableLiveData<GetDistricts> districtMutableLiveData=new MutableLiveData<>();
        client.getDistricts().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<GetDistricts>>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Result<GetDistricts> Response) {
                        try {
                            onUnauthorized(Response.response());
                            if (Response.response().body()==null&&Response.response().code()==400)
                            {
                                GetDistricts getDistricts=new GetDistricts();
                                ErrorResponse errorResponse=new Gson().fromJson(Response.response().errorBody().string(),ErrorResponse.class);
                                getDistricts.error = errorResponse.getError();
                                districtMutableLiveData.postValue(getDistricts);
                            }
                            else
                            {
                                List<City> cities=new ArrayList<>();
                                for (City city:Response.response().body().getCities())
                                {
                                    if (city.getId()==city_id)
                                    {
                                        cities.add(city);
                                    }
                                }
                                // setCities replaces the list inside the response body object
                                // itself, and that same object is posted.
                                Response.response().body().setCities(cities);
                                districtMutableLiveData.postValue(Response.response().body());

                            }
                        }
                        catch (Exception e)
                        {
                            // A null body with a status other than 400 throws at getCities(), and
                            // this catch only logs, so nothing is posted.
                            e.printStackTrace();


                        }

                    }
                });
        return districtMutableLiveData;
    }
    /**
     * Copies the body into a new list, so a null body posts an empty list rather than null. A call
     * that failed before any reply throws at body() and posts nothing.
     */
    public LiveData<List<District>> getDistrictsByRestaurant(int id) {
        MutableLiveData<List<District>> districtMutableLiveData=new MutableLiveData<>();
        client.getDistricts(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<District>>>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Result<List<District>> Response) {
                        try {
                            onUnauthorized(Response.response());
                            List<District> districts = new ArrayList<>();
                            if (Response.response().body() != null) {
                                districts.addAll(Response.response().body());
                            }
                            districtMutableLiveData.postValue(districts);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();


                        }

                    }
                });
        return districtMutableLiveData;
    }
    /**
     * Blocks the calling thread across two requests: isRestaurantOpen and then the order call.
     * Reads the restaurant, region, voucher and items from the ShoppingList singleton. Returns the
     * server body, an error-only AddPurchaseResponse, or null after any exception.
     */
    public AddPurchaseResponse addOrder(User user, Address address, int accept_payment, String note,boolean split_order) {
        try {
            AddPurchaseResponse addPurchaseResponse = null;
            // The note is written into the caller's Address object before it goes into the body,
            // so the caller's instance keeps the changed special instructions.
            address.setSpecial_instructions(note);
            Map<String, Object> jsonParams = new LinkedHashMap<>();
            jsonParams.put("order_first_name", user.getFirst_name());
            jsonParams.put("order_last_name", user.getLast_name());
            jsonParams.put("order_email", user.getEmail());
            jsonParams.put("order_phone", user.getPhone());
            jsonParams.put("restaurant", String.valueOf(ShoppingList.getInstance().restaurant.id));
            // The same accept_payment value is sent under both accept_payment and
            // order_payment_method.
            jsonParams.put("accept_payment", String.valueOf(accept_payment));
            jsonParams.put("order_payment_method", String.valueOf(accept_payment));
            // A delivery_region of 0 falls back to the neighborhood saved in Pref; with
            // delivery_region 5 the body carries "5" whatever Pref holds.
            jsonParams.put("district_id", String.valueOf(ShoppingList.getInstance().delivery_region == 0 ? Pref.getInstance().getNeighborhood() : ShoppingList.getInstance().delivery_region));
            jsonParams.put("address", address);
            // order_platform is always the string "2".
            jsonParams.put("order_platform", "2");
            // The voucher key is added only when the voucher string is neither null nor empty.
            if (!TextUtils.isEmpty(ShoppingList.getInstance().getVoucherString())) {
                jsonParams.put("voucher", ShoppingList.getInstance().getVoucherString());
            }
            jsonParams.put("items", ShoppingList.getInstance().getProducts());
            // The open check runs before the order is sent. A closed restaurant ends in error -20
            // with no order placed. Any failure of that check also counts as closed.
            if (!isRestaurantOpen(ShoppingList.getInstance().restaurant.id)) {
                addPurchaseResponse = new AddPurchaseResponse();
                addPurchaseResponse.error = -20;
                return addPurchaseResponse;
            }
            Response<AddPurchaseResponse> addPurchaseResponseObservable;
            // split_order picks addOrderSplit over addOrder; both get the same body and token.
            if (split_order) {
                addPurchaseResponseObservable = client.addOrderSplit(jsonParams, Pref.getInstance().getToken()).execute();
            } else {
                addPurchaseResponseObservable = client.addOrder(jsonParams, Pref.getInstance().getToken()).execute();
            }

            // Runs before the body is read, so a 403 both broadcasts and then goes on to the error
            // parsing below.
            onUnauthorized(addPurchaseResponseObservable);

            addPurchaseResponse = addPurchaseResponseObservable.body();
            if (addPurchaseResponse == null) {
                addPurchaseResponse = new AddPurchaseResponse();
                // A non-2xx reply has a null body, so the error field is read from the error body
                // parsed as BaseResponse. If that body cannot be read or parsed, the exception
                // ends in the catch and null is returned.
                addPurchaseResponse.error = (new Gson().fromJson(addPurchaseResponseObservable.errorBody().string(), BaseResponse.class)).error;
            }
            return addPurchaseResponse;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Blocks on execute(). A non-2xx reply has a null body, the dereference throws, and the catch
     * turns that into false as well.
     */
    public boolean isRestaurantOpen(int id) {
        try {
            Response<GetIsOpen> is_open = client.isRestaurantOpen(id).execute();
            onUnauthorized(is_open);

            return is_open.body().isIs_open();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Entry point for a first calculation; recall starts as false.
     */
    public Calculate calculate(String voucher,boolean isapply,boolean willcalculatelater) {
        return calculate(voucher,isapply,willcalculatelater,false);
    }
    /**
     * Blocking two-step quote: testVoucher checks the voucher, then the calculate endpoint prices
     * the basket. A voucher with a minimum order value is first left out of the pricing. If the
     * subtotal reaches that minimum, the method calls itself once with recall true to price again
     * with the voucher included. A non-null result is stored in ShoppingList, and basketItemAdd
     * runs unless willcalculatelater is true.
     */
    public Calculate calculate(String voucher,boolean isapply,boolean willcalculatelater,boolean recall) {
        Calculate calculate=null;
        try {
            Map<String, Object> jsonParams = new LinkedHashMap<>();
            jsonParams.put("voucher", voucher);
            jsonParams.put("restaurant", String.valueOf(ShoppingList.getInstance().restaurant.id));
            Response<VoucherResponse> voucherResponse=client.testVoucher(jsonParams,Pref.getInstance().getToken()).execute();
            VoucherResponse voucherResponseDet = voucherResponse.body();
            // Whenever a body arrives, its minimal order value is recorded in ShoppingList before
            // any status check.
            if (voucherResponseDet != null) {
                ShoppingList.getInstance().SetMinmum_order_value(voucherResponseDet.getVoucher().getVoucher().getMinimal_order_value());
            }
            onUnauthorized(voucherResponse);

            Address voucherAddress = null;
            // Any status below 300 counts as an accepted voucher; 300 and above takes the error
            // branch at the bottom.
            if (voucherResponse.code() < 300) {
                if (voucherResponseDet.getVoucher() != null && voucherResponseDet.getVoucher().getVoucher() != null && voucherResponseDet.getVoucher().getVoucher().getAddress() != null) {
                    voucherAddress = voucherResponseDet.getVoucher().getVoucher().getAddress();
                }

                // A minimum order value (on the first pass) or a bound address defers applying the voucher
                if ((!recall && voucherResponseDet.getVoucher() != null && voucherResponseDet.getVoucher().getVoucher() != null && !TextUtils.isEmpty(voucherResponseDet.getVoucher().getVoucher().getMinimal_order_value())) || voucherAddress != null) {
                    // A voucher bound to an address whose neighborhood is not in the restaurant's
                    // delivery_region stops here. The result has error -20 and the voucher reply
                    // as pretty-printed JSON in errorText. This return leaves the try directly, so
                    // neither setCalculate nor basketItemAdd below runs for it.
                    if (voucherResponseDet.getVoucher() != null && voucherResponseDet.getVoucher().getVoucher() != null && voucherResponseDet.getVoucher().getVoucher().getAddress() != null && !ShoppingList.getInstance().restaurant.delivery_region.contains(voucherResponseDet.getVoucher().getVoucher().getAddress().getNeighborhood())) {
                        calculate = new Calculate();
                        calculate.error = -20;
                        calculate.errorText = new GsonBuilder()
                                .setPrettyPrinting()
                                .create()
                                .toJson(voucherResponseDet);
                        return calculate;
                    }
                    // Reached when the deferral came only from a bound address that passed the
                    // region check and no minimum is set; the voucher is then stored at once. When
                    // a minimum is present, the server reply is kept for the subtotal comparison
                    // further down.
                    if (voucherResponseDet.getVoucher() == null || voucherResponseDet.getVoucher().getVoucher() == null || TextUtils.isEmpty(voucherResponseDet.getVoucher().getVoucher().getMinimal_order_value())) {
                        ShoppingList.getInstance().setVoucher(voucherResponseDet);
                        // Once the voucher is stored, voucherResponseDet is replaced by a fresh
                        // VoucherResponse, so the later checks inspect that fresh object rather
                        // than the server reply.
                        voucherResponseDet = new VoucherResponse();
                    }
                } else {
                    // No bound address, and either no minimum or this is the recall pass: the
                    // voucher is stored immediately.
                    ShoppingList.getInstance().setVoucher(voucherResponseDet);
                    voucherResponseDet = new VoucherResponse();
                }
            } else {
                // A status of 300 or more keeps the voucher out of ShoppingList and holds the
                // server's error code in voucherResponseDet.
                voucherResponseDet = new VoucherResponse();
                voucherResponseDet.error = (new Gson().fromJson(voucherResponse.errorBody().string(), BaseResponse.class)).error;
            }
            Map<String, Object> jsonParams1=new LinkedHashMap<>();
            jsonParams1.put("items", ShoppingList.getInstance().getProducts());
            jsonParams1.put("restaurant_id", String.valueOf(ShoppingList.getInstance().restaurant.id));
            Log.e("delivery_region", "" + ShoppingList.getInstance().delivery_region);
            Log.e("region_id_", "" + Pref.getInstance().getNeighborhood());
            // Same region fallback as addOrder: a delivery_region of 0 means the Pref neighborhood
            // is used.
            jsonParams1.put("region_id", String.valueOf(ShoppingList.getInstance().delivery_region == 0 ? Pref.getInstance().getNeighborhood() : ShoppingList.getInstance().delivery_region));
            // The voucher joins the pricing request only when testVoucher returned a status below
            // 300 and either this is the recall pass or no minimum is pending. On a first pass
            // with a minimum, the basket is priced without the voucher so that the subtotal can be
            // compared.
            if (!(voucherResponse.code() >= 300) && (recall || voucherResponseDet.getVoucher() == null || voucherResponseDet.getVoucher().getVoucher() == null || TextUtils.isEmpty(voucherResponseDet.getVoucher().getVoucher().getMinimal_order_value()))) {
                jsonParams1.put("voucher", voucher);
            }
            Response<Calculate> ordercalculate=client.calculate(jsonParams1,Pref.getInstance().getToken()).execute();
            calculate=ordercalculate.body();
            // A non-2xx pricing reply has no body, so the error code is taken from the error body
            // parsed as BaseResponse.
            if (calculate==null)
            {
                calculate=new Calculate();
                calculate.error = (new Gson().fromJson(ordercalculate.errorBody().string(),
                        BaseResponse.class)).error;
            }
            else {
                if ( voucherResponseDet.getVoucher() == null || voucherResponseDet.getVoucher().getVoucher() == null || TextUtils.isEmpty(voucherResponseDet.getVoucher().getVoucher().getMinimal_order_value()) || recall) {
                    // On the recall pass, the voucher is stored only when the reply carries a
                    // voucher number.
                    if (recall&&voucherResponseDet.getVoucher()!=null&&voucherResponseDet.getVoucher().getNumber()!=null)
                    {
                        ShoppingList.getInstance().setVoucher(voucherResponseDet);
                    }
                    // The result's error is overwritten with the error held in voucherResponseDet.
                    // That object carries the voucher request's code after a status of 300 or
                    // more.
                    calculate.error = voucherResponseDet.error;
                } else if (calculate.getSubtotal_value() >= Double.parseDouble(voucherResponseDet.getVoucher().getVoucher().getMinimal_order_value())) {
                    // The recall passes true, and true short-circuits the test above, so recursion
                    // goes only one level deep. The outer call returns the inner result as is and
                    // skips its own setApply, setCalculate and basketItemAdd, because the inner
                    // call performs them with the same arguments.
                    return calculate(voucher,isapply,willcalculatelater,true);
                } else {
                    // Subtotal below the minimum: the voucher is removed from ShoppingList.
                    ShoppingList.getInstance().setVoucher(null);
                }
            }

            // Set only on paths that reach this point; the early -20 return does not carry it.
            calculate.setApply(isapply);

        }
        catch (Exception e)
        {
            // Exceptions are swallowed here. calculate is then null if nothing was built yet, or
            // the partly filled object from before the failure.
            e.printStackTrace();

        }
        // A null result leaves the previous quote in ShoppingList untouched.
        if (calculate!=null)
        {
            ShoppingList.getInstance().setCalculate(calculate);
        }
        // basketItemAdd runs even when calculate is null, as long as willcalculatelater is false.
        if (!willcalculatelater)
        {
            Utils.basketItemAdd();
        }
        return calculate;
    }
    /**
     * Null-safe, so it can take the null response() of a failed call. LocalBroadcastManager keeps
     * the broadcast inside this app's process.
     */
    private void onUnauthorized(Response<?> response) {
        if (response != null && response.code() == 403) {
            Intent intent = new Intent("com.fenvonix.delivery.UNAUTHORIZED");
            LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
        }
    }
    /**
     * Error codes: -1 means no connectivity, 500, 403 and 404 pass through, and 400 yields the
     * server's error field. Anything else gives 0.
     */
    private int ChekError(Result<?> Response) {
        int error=0;
        // Checked before response() is touched, because response() is null for a connectivity
        // failure.
        if (Response.error() instanceof ServiceGenerator.NoConnectivityException)
        {
            return -1;
        }
        // A 403 both sends the broadcast and becomes the returned code.
        onUnauthorized(Response.response());
        // 500 and 403 pass through unchanged. A 401, for example, falls through every test and
        // returns 0.
        if (Response.response().code()==500 || Response.response().code()==403)
        {
            error=Response.response().code();
        }

        if (Response.response().code() == 404) {
            error=404;
        }
        else if (Response.response().code() == 400) {
            ErrorResponse errorResponse = null;
            try {
                // An IOException while reading the error body leaves the code at 0. A parse
                // failure is not caught here; it reaches the caller's catch, which then uses
                // ChekException.
                errorResponse = new Gson().fromJson(Response.response().errorBody().string(), ErrorResponse.class);
                error= errorResponse.getError();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return error;
    }
    /**
     * Used after an exception: returns -1 when ServiceGenerator.isOnline reports the device as
     * online, and -2 when it does not.
     */
    private int ChekException() {
        if (ServiceGenerator.isOnline(MainApplication.getInstance()))
        {
            return -1;
        }
        else
        {
            return -2;
        }
    }
}
