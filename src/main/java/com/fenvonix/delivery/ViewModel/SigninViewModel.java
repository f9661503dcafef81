/*
 * Backs the sign-in, registration and account screens with two repositories created in the
 * constructor. The remote steps (login, phone confirmation, registration, password restore,
 * version check) go to SigninRepository and come back as LiveData. Local user and address records
 * are read and written through UserRepository. Only two methods do more than forward their
 * arguments: Activation first clears the Pref local flag when activating, and clearAccount clears
 * addresses before the user.
 */
package com.fenvonix.delivery.ViewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.Service.Model.BaseResponse;
import com.fenvonix.delivery.Service.Model.GetVersion;
import com.fenvonix.delivery.Service.Model.LoginResponse;
import com.fenvonix.delivery.Service.Model.RegisterResponse;
import com.fenvonix.delivery.Service.Repository.Storage.AddressRecord;
import com.fenvonix.delivery.Service.Repository.Storage.LocalAddress;
import com.fenvonix.delivery.Service.Repository.Storage.User;
import com.fenvonix.delivery.Service.Repository.UserRepository;
import com.fenvonix.delivery.Service.SigninRepository;

import java.util.List;

public class SigninViewModel extends AndroidViewModel {

    SigninRepository signinRepository;
    UserRepository userRepository;

    /**
     * Each instance builds its own SigninRepository and UserRepository from the Application; they
     * are the only state this class holds.
     */
    public SigninViewModel(@NonNull Application application) {
        super(application);
        signinRepository = new SigninRepository(application);
        userRepository = new UserRepository(application);
    }

    public LiveData<LoginResponse> login(String phone, String password) {
        return signinRepository.login(phone, password);
    }

    /**
     * Sends the phone with the code the user entered and returns a LoginResponse.
     */
    public LiveData<LoginResponse> confirmphone(String phone, String code) {
        return signinRepository.confirmphone(phone, code);
    }

    /**
     * Takes an access token with the name and email values to finish a registration.
     */
    public LiveData<RegisterResponse> registerComplete(String accesstoken, String fname, String email_number) {
        return signinRepository.registerComplete(accesstoken, fname, email_number);
    }

    public LiveData<GetVersion> getversion() {
        return signinRepository.getversion();
    }

    /**
     * Only the phone number is sent here; restorePasswordcomplete sends a token, the phone and the
     * new password.
     */
    public LiveData<BaseResponse> restorepasword(String phone) {
        return signinRepository.restorePassword(phone);
    }

    public LiveData<LoginResponse> restorePasswordcomplete(String Token, String phone, String password) {
        return signinRepository.restorePasswordcomplete(Token, phone, password);
    }

    public LiveData<BaseResponse> register(String fname, String lname, String email, String password, String phone) {
        return signinRepository.register(fname, lname, email, password, phone);
    }


    /**
     * AddressRecord and LocalAddress are separate types, stored through separate repository
     * methods.
     */
    public void insertaddress(AddressRecord address) {
        userRepository.insert_address(address);
    }

    public void insertlocaladdress(LocalAddress address) {
        userRepository.insertLocalAddress(address);
    }

    /**
     * Returns every stored AddressRecord as one observable list.
     */
    public LiveData<List<AddressRecord>> getaddress() {
        return userRepository.getaddress();

    }

    public LiveData<LocalAddress> getLocalAddress() {
        return userRepository.getLocalAddress();

    }

    public void insertusrer(User user) {
        userRepository.insert_user(user);
    }

    /**
     * Updates the stored user with the given id from name, lastname, email and birthday strings.
     */
    public void updateuser(String name, String lastname, String email, String birthday, long id) {
        userRepository.updateuser(name, lastname, email, birthday, id);
    }

    /**
     * value is a boxed Boolean, so passing null throws a NullPointerException at the if before
     * anything is stored.
     */
    public void Activation(long id, Boolean value) {
        // Only activation turns Pref's local flag off; deactivation leaves it as it was before
        // forwarding.
        if (value)
            Pref.getInstance().UseLocal(false);
        userRepository.activation(id, value);
    }

    /**
     * Takes no id; the repository's deactiveall call has no filter argument.
     */
    public void deactiveall() {
        userRepository.deactiveall();
    }

    public void updateAddress(AddressRecord record) {
        userRepository.updateAddress(record);
    }

    /**
     * Deletes one address by id; deleteAddresses below deletes all of them.
     */
    public void deleteAddress(long id) {
        userRepository.deleteAddressbyid(id);
    }

    public void deleteAddresses() {
        userRepository.deleteAddress();
    }

    public LiveData<User> getuser() {
        return userRepository.getUser();
    }

    /**
     * Clears addresses first, then the user; neither call returns anything, so completion is not
     * reported.
     */
    public void clearAccount() {
        userRepository.clearAddress();
        userRepository.clearUser();
    }
}
