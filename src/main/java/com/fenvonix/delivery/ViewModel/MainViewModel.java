/*
 * Serves as the main screens' single ViewModel in front of three repositories, each built from the
 * Application in the constructor and then held for the ViewModel's lifetime. Every method forwards
 * its arguments unchanged to exactly one repository method and returns that method's result,
 * adding no logic, caching or threading of its own. Most reads come back as LiveData for the
 * caller to observe; GetRestaurantsSync, getDistrictById and isRestaurantOpen instead return a
 * plain value to the calling thread. The void methods return nothing, so their effect is only
 * visible through the matching reads, such as getbasket, getfilter or getallmessage.
 */
package com.fenvonix.delivery.ViewModel;

import android.app.Application;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.fenvonix.delivery.Service.Model.AddPurchaseResponse;
import com.fenvonix.delivery.Service.Model.Address;
import com.fenvonix.delivery.Service.Model.AddressContainer;
import com.fenvonix.delivery.Service.Model.BaseResponse;
import com.fenvonix.delivery.Service.Model.District;
import com.fenvonix.delivery.Service.Model.DistrictByLocation;
import com.fenvonix.delivery.Service.Model.FcmToken;
import com.fenvonix.delivery.Service.Model.GetBalanceHistory;
import com.fenvonix.delivery.Service.Model.GetCityNames;
import com.fenvonix.delivery.Service.Model.GetDashboardRestaurants;
import com.fenvonix.delivery.Service.Model.GetDistricts;
import com.fenvonix.delivery.Service.Model.GetHistory;
import com.fenvonix.delivery.Service.Model.GetMenu;
import com.fenvonix.delivery.Service.Model.GetOrderItems;
import com.fenvonix.delivery.Service.Model.GetPaymentStatus;
import com.fenvonix.delivery.Service.Model.GetPurchases;
import com.fenvonix.delivery.Service.Model.GetRestaurant;
import com.fenvonix.delivery.Service.Model.GetRestaurants;
import com.fenvonix.delivery.Service.Model.GetReviews;
import com.fenvonix.delivery.Service.Model.LoginResponse;
import com.fenvonix.delivery.Service.Model.RegionContainer;
import com.fenvonix.delivery.Service.Model.ReverseResponse;
import com.fenvonix.delivery.Service.Repository.MapRepository;
import com.fenvonix.delivery.Service.Repository.RestaurantsRepository;
import com.fenvonix.delivery.Service.Repository.Storage.Basket;
import com.fenvonix.delivery.Service.Repository.Storage.Filter;
import com.fenvonix.delivery.Service.Repository.Storage.Inbox;
import com.fenvonix.delivery.Service.Repository.UserRepository;

import ir.zallenex.sdk_common.MaptexLatLng;
import ir.zallenex.sdk_services.models.MaptexSearchResponse;

import java.util.List;

public class MainViewModel extends AndroidViewModel {

    /**
     * Package-private and assigned only in the constructor; the three repositories are the only
     * state this class keeps.
     */
    UserRepository userRepository;
    RestaurantsRepository restaurantsRepository;
    MapRepository mapRepository;

    /**
     * Each ViewModel instance creates its own repository objects with new, so two MainViewModel
     * instances never share a repository object.
     */
    public MainViewModel(@NonNull Application application) {
        super(application);
        restaurantsRepository = new RestaurantsRepository(application);
        userRepository = new UserRepository(application);
        mapRepository = new MapRepository(application);
    }

    /**
     * Map lookups go to MapRepository with the caller's API key passed through; no key is stored
     * here.
     */
    public LiveData<ReverseResponse> ReverseLocation(double lat, double lng, String apiKey) {
        return mapRepository.ReverseLocation(lat, lng, apiKey);
    }

    /**
     * term is the search text and location is passed as a String, not as coordinates, straight to
     * the repository.
     */
    public LiveData<MaptexSearchResponse> SearchLocation(String term, String location, String key) {
        return mapRepository.SearchLocation(term, location, key);
    }

    /**
     * limit caps how many dashboard restaurants are asked for.
     */
    public LiveData<GetDashboardRestaurants> getDashboardRestaurants(int limit) {
        return restaurantsRepository.GetDashboardRestaurants(limit);
    }

    /**
     * Overload without a limit; the two-argument version below passes a limit through as well.
     */
    public LiveData<GetRestaurants> GetCategorizedRestaurants(int category_id) {
        return restaurantsRepository.GetCategorizedRestaurants(category_id);
    }

    public LiveData<GetCityNames> getalllocation() {
        return userRepository.getalllocation();
    }

    public LiveData<GetOrderItems> getOrderItemsById(String id) {
        return userRepository.getOrderItemsById(id);
    }

    public LiveData<GetPaymentStatus> getPaymentStatus(int id) {
        return userRepository.getPaymentStatus(id);
    }

    public LiveData<BaseResponse> sendordertobackend(String Key, String MSISDN, int orderID) {
        return userRepository.sendordertobackend(Key, MSISDN, orderID);
    }

    /**
     * Basket rows are read through UserRepository, not RestaurantsRepository.
     */
    public LiveData<List<Basket>> getbasket() {
        return userRepository.getbasket();
    }

    /**
     * Returns nothing; the emptied basket is only seen by observing getbasket.
     */
    public void clearbasket() {
        userRepository.clearbasket();
    }

    /**
     * page and the device Location are both forwarded, so results depend on the caller's position
     * as well as the page.
     */
    public LiveData<GetRestaurants> GetAllRestaurants(
            int page,
            Location location
    ) {
        return restaurantsRepository.GetAllRestaurants(page, location);
    }

    public LiveData<FcmToken> sendFcmToken(String token) {
        return userRepository.sendFcmToken(token);
    }


    public LiveData<GetRestaurants> GetCategorizedRestaurants(
            int category_id,
            int limit
    ) {
        return restaurantsRepository
                .GetCategorizedRestaurants(category_id, limit);
    }


    /**
     * Reviews are fetched through UserRepository even though they are keyed by restaurant id.
     */
    public LiveData<GetReviews> GetReview(int restaurant_id) {
        return userRepository.getreview(restaurant_id);
    }


    /**
     * Despite the plural name this returns a single restaurant, as LiveData, for one
     * restaurant_id.
     */
    public LiveData<GetRestaurant> GetRestaurants(int restaurant_id) {
        return restaurantsRepository.GetRestaurants(restaurant_id);
    }

    /**
     * Same lookup without LiveData; it returns the value directly, forwarding to getRestaurant
     * rather than GetRestaurants.
     */
    public GetRestaurant GetRestaurantsSync(int restaurant_id) {
        return restaurantsRepository.getRestaurant(restaurant_id);
    }

    public LiveData<GetMenu> GetMenu(int restaurant_id) {
        return restaurantsRepository.GetMenu(restaurant_id);
    }


    /**
     * Returns balance history, not purchase history; purchase history is getpurchasehistory.
     */
    public LiveData<GetBalanceHistory> GetHistory(
            String id
    ) {
        return userRepository.GetBalanceHistory(id);
    }

    /**
     * Sends phone and password to getUser and returns a LoginResponse.
     */
    public LiveData<LoginResponse> GetUsrer(String phone, String password) {
        return userRepository.getUser(phone, password);
    }

    /**
     * Forwards the user id and token with every profile field; all six strings are passed as
     * given.
     */
    public LiveData<LoginResponse> UpdateUsrer(String id, String Token, String name, String email, String job, String photo) {
        return userRepository.updateuser(id, Token, name, email, job, photo);
    }

    public LiveData<LoginResponse> UpdatePhone(String id, String Token, String newphone) {
        return userRepository.updatephone(id, Token, newphone);
    }

    /**
     * balance is a double and id a long; nothing is returned, so callers cannot see whether the
     * update happened.
     */
    public void Updatebalance(double balance, long id) {
        userRepository.updatebalance(balance, id);
    }

    /**
     * Purchase history is paged; page and user id go through unchanged.
     */
    public LiveData<GetHistory> getpurchasehistory(int page, String id) {
        return userRepository.getPurchaseshistory(page, id);
    }

    public LiveData<GetPurchases> getPurchasesByRestaurant(int restaurantId, String userId) {
        return userRepository.getPurchasesByRestaurant(restaurantId, userId);
    }

    /**
     * Forwards to the repository method spelled updatAuth.
     */
    public void updateAuth(String email, long userId) {
        userRepository.updatAuth(email, userId);
    }

    /**
     * Amount and the callback string go to the repository, which returns an AddPurchaseResponse.
     */
    public LiveData<AddPurchaseResponse> balanceRefill(double Amount, String callback) {
        return userRepository.balanceRefill(Amount, callback);
    }

    public LiveData<LoginResponse> changepassword(String id, String Token, String password) {
        return userRepository.changepassword(id, Token, password);
    }

    /**
     * Looks up districts from coordinates; getDistrict below looks them up by numeric id.
     */
    public LiveData<DistrictByLocation> getDistricts(double lat, double lng) {
        return userRepository.getDistricts(lat, lng);
    }

    /**
     * Returns a RegionContainer directly instead of LiveData.
     */
    public RegionContainer getDistrictById(int id) {
        return userRepository.getDistrictById(id);
    }
    /**
     * Singular name, but it forwards to the int overload of getDistricts.
     */
    public LiveData<GetDistricts> getDistrict(int id) {
        return userRepository.getDistricts(id);
    }

    public LiveData<List<District>> getDistrictsByRestaurant(int restaurantID) {
        return userRepository.getDistrictsByRestaurant(restaurantID);
    }


    /**
     * The coordinate is a MaptexLatLng taken from the map SDK; districtcode is a String.
     */
    public LiveData<AddressContainer> addaddress(String id, String Token, String name, String address, MaptexLatLng cordinate, String districtcode) {
        return userRepository.addaddress(id, Token, name, address, cordinate, districtcode);
    }

    /**
     * addressid is a long while userid is a String, matching the repository signature.
     */
    public LiveData<BaseResponse> deleteaddress(long addressid, String userid) {
        return userRepository.deleteaddress(addressid, userid);
    }

    /**
     * Takes a whole Address object rather than separate fields.
     */
    public LiveData<AddressContainer> updateaddress(Address address) {
        return userRepository.updateAddress(address);
    }

    public LiveData<GetCityNames> GetCityNames() {
        return userRepository.GetCityNames();
    }

    /**
     * Paired with setfilter: the filter is written with setfilter and observed with getfilter.
     */
    public LiveData<Filter> getfilter() {
        return userRepository.getfilter();
    }

    public void setfilter(Filter filter) {
        userRepository.setfilter(filter);
    }

    /**
     * Forwards to getmessage; getunreadmessage returns the unread subset.
     */
    public LiveData<List<Inbox>> getallmessage() {
        return userRepository.getmessage();
    }

    public LiveData<List<Inbox>> getunreadmessage() {
        return userRepository.getunreadmessage();

    }

    public void clearmessage() {
        userRepository.clearmessage();
    }

    /**
     * value sets the read flag of the message with the given id.
     */
    public void readMessage(Boolean value, long id) {
        userRepository.ReadMessage(value, id);
    }

    public void removeMessage(long id) {
        userRepository.RemoveMessage(id);
    }

    /**
     * These four methods each pass one Boolean flag to its own repository method and return
     * nothing.
     */
    public void updateDailydish(Boolean value) {
        userRepository.updateDailydish(value);
    }

    public void updateDiscount(Boolean value) {
        userRepository.updateDiscount(value);
    }

    public void updateIsFreeDlivery(Boolean value) {
        userRepository.updateIsFreeDlivery(value);
    }

    public void updateIsLoyalty(Boolean value) {
        userRepository.updateIsLoyalty(value);
    }

    /**
     * Returns a plain boolean to the caller instead of LiveData.
     */
    public boolean isRestaurantOpen(int restaurantId) {
        return userRepository.isRestaurantOpen(restaurantId);
    }
}
