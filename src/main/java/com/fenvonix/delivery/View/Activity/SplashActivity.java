/*
 * Shows the launch screen, animates the logo and footer, asks the server for the latest app
 * version, and then routes to login or to the main screen. onCreate wipes local session data when
 * started with a true "exit" extra, then starts the spring animations. When the logo's rotation
 * stops, checkupdate runs: a newer server version shows the update panel, and otherwise startDelay
 * runs. startDelay is also reached when the user skips an optional update; it migrates a user
 * saved by an older app build, then observes the stored user to either reveal the login and join
 * buttons or open MainActivity. The single signinViewModel serves the version lookup, the user
 * read and the migration inserts.
 */
package com.fenvonix.delivery.View.Activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvonix.delivery.Executor.ExecutorManager;
import com.fenvonix.delivery.MainApplication;
import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.DataVersion.OldAddress;
import com.fenvonix.delivery.Service.Model.DataVersion.OldUser;
import com.fenvonix.delivery.Service.Model.GetVersion;
import com.fenvonix.delivery.Service.Repository.Storage.AddressRecord;
import com.fenvonix.delivery.Service.Repository.Storage.FenvonixDataBase;
import com.fenvonix.delivery.Service.Repository.Storage.User;
import com.fenvonix.delivery.ShoppingList;
import com.fenvonix.delivery.View.SprngyModule.SpringAnimationType;
import com.fenvonix.delivery.View.SprngyModule.SpringyAnimator;
import com.fenvonix.delivery.View.SprngyModule.SpringyListener;
import com.fenvonix.delivery.ViewModel.SigninViewModel;
import com.fenvonix.delivery.utils.Const;
import com.fenvonix.delivery.utils.Filter;
import com.fenvonix.delivery.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

public class SplashActivity extends AppCompatActivity {
    @BindView(R.id._image_bg)
    ImageView imageView;
    @BindView(R.id.logo)
    ImageView logo;
    /**
     * Container for the login and join buttons, made visible only when no stored user exists.
     */
    @BindView(R.id.buttons)
    View buttons;
    @BindView(R.id.update_icon)
    public ImageView update_icon;
    /**
     * Skip link for an optional update; hidden when the server forces the update.
     */
    @BindView(R.id.optionalupdate)
    TextView optionalupdate;
    @BindView(R.id.footer)
    TextView footer;
    /**
     * Panel holding the update prompt, made visible by checkupdate only when a newer version is
     * reported.
     */
    @BindView(R.id.updateview)
    FrameLayout updateview;
    SigninViewModel signinViewModel;
    /**
     * Set from the server version in checkupdate and read only right after that assignment, so its
     * initial value is never used for a decision.
     */
    boolean hasUpdate=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // The placeholder shows while the background drawable loads, and DiskCacheStrategy.ALL
        // caches both the source and the resized image for later launches.
        RequestOptions requestOptions= new RequestOptions();
        requestOptions.placeholder(R.drawable.bg_placeholder);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(R.drawable.my_bg)
                .apply(requestOptions)
                .into(imageView);

        // Scoped to this activity, so checkupdate, startDelay and insertData all share this one
        // view model.
        signinViewModel= ViewModelProviders.of(this).get(SigninViewModel.class);
        Bundle extras= getIntent().getExtras();
        // Coming back from a logout: wipe all local session data
        if(extras!=null&&extras.getBoolean("exit")){
            FenvonixDataBase db=FenvonixDataBase.getDatabase(MainApplication.getInstance());
            // The wipe runs on a single background thread to keep database work off the UI thread;
            // postValue is used because LiveData's setValue may only be called on the main thread.
            ExecutorManager.getInstance().forsingleThread().execute(new Runnable() {
                @Override
                public void run() {
                    db.clearAllTables();
                    ShoppingList.getInstance().clear();
                    Pref.getInstance().clearData();
                    MainApplication.updatetransaction.postValue(null);
                    MainApplication.CuisinesHolder.postValue(null);
                    MainApplication.CuisinesSelection.postValue(null);
                    Filter.getInstance().clear();
                    // Drops the "all" topic subscription so a logged-out device stops receiving
                    // those pushes.
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("all");
                    // Removes any notifications still shown from the previous session.
                    NotificationManager notificationManager= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                }
            });

        }

        // The logo turns about the Y axis from 180 to 0 degrees, the footer rises from a full
        // screen height below to its place, and the logo's height scales from half to full.
        SpringyAnimator rotate= new SpringyAnimator(SpringAnimationType.ROTATEY,4,3,180f,0);
        SpringyAnimator spring= new SpringyAnimator(SpringAnimationType.TRANSLATEY,5,5,getResources().getDisplayMetrics().heightPixels,0);
        SpringyAnimator scale= new SpringyAnimator(SpringAnimationType.SCALEY,4,3,.5f,1);
        // After a 100 ms wait the footer springs at once, while the rotation and the scale start
        // 100 ms and 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                spring.startSpring(footer);
                rotate.setDelay(100);
                scale.setDelay(200);
                rotate.startSpring(logo);
                scale.startSpring(logo);
                // Only the rotation's stop triggers checkupdate, so the version request begins
                // once the logo has settled.
                rotate.setSpringyListener(new SpringyListener() {
                    @Override
                    public void onSpringStart() {

                    }

                    @Override
                    public void onSpringStop() {
                        checkupdate();

                    }
                });



            }
        },100);


        // Subscribes to the "newuser" topic on every launch; the outcome is only logged.
        FirebaseMessaging.getInstance().subscribeToTopic("newuser").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                String msg = "subscribeed";
                if (!task.isSuccessful()) {
                    msg = "subscribe_failed";
                }
                Log.e("Tag",msg);
            }
        });



        // Fetches the messaging instance id; on failure the exception is logged and the callback
        // returns.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("TAG", "getInstanceId failed", task.getException());
                            return;
                        }
                        task.getResult().getToken();
                    }
                });
    }

    /**
     * Observes the version LiveData and takes one of four paths: null means a network failure, a
     * nonzero error shows that error's message, a newer version shows the update panel, and
     * anything else continues to startDelay. Both snackbars retry by calling checkupdate again.
     */
    private void checkupdate(){
        signinViewModel.getversion().observe(this, new Observer<GetVersion>() {
            @Override
            public void onChanged(GetVersion getVersion) {
                if(getVersion!=null) {
                    if (getVersion.error == 0) {
                        // An update exists when the server's version is newer than this build (85)
                        hasUpdate= (Integer.parseInt(getVersion.getCurrent_android_version())>85);

                        // For example, a server version of "86" gives 86 > 85 and the panel
                        // appears, while "85" gives false and startDelay runs.
                        if (hasUpdate) {
                            updateview.setVisibility(View.VISIBLE);
                            // Loads the animated icon from the app's assets folder through a file
                            // URI.
                            Glide.with(SplashActivity.this).load(Uri.parse("file:///android_asset/updateanim.gif")).into(update_icon);
                            // With a forced update the skip link is hidden, leaving only the
                            // update button, so startDelay cannot be reached from this screen.
                            if (getVersion.isAndroid_force_update()) {
                                optionalupdate.setVisibility(View.GONE);
                            } else {
                                optionalupdate.setVisibility(View.VISIBLE);

                            }
                        } else {
                            startDelay();
                        }
                    } else {
                        Utils.showSnack(SplashActivity.this, Utils.getError(getVersion.error), findViewById(R.id.splash_layout), () -> checkupdate());

                    }

                }
                else{
                    Utils.showNetworkErrorRetrySnack(SplashActivity.this, findViewById(R.id.splash_layout), () -> checkupdate());
                }

            }
        });
    }

    /**
     * Opens LoginJoinActivity on the login page; finishing removes the splash from the back stack,
     * so Back does not return here.
     */
    @OnClick(R.id.logIn)
    public void login() {
        Intent intent = new Intent(this, LoginJoinActivity.class);
        intent.putExtra("position", Const.loginpage);
        startActivity(intent);
        setupWindowAnimations();
        finish();
    }

    /**
     * Same flow as login, except the position extra selects the join page.
     */
    @OnClick(R.id.join)
    void join() {
        Intent intent = new Intent(this, LoginJoinActivity.class);
        intent.putExtra("position", Const.joinpage);
        startActivity(intent);
        setupWindowAnimations();
        finish();
    }

    /**
     * Hands the update page's web address to whatever app handles a VIEW intent; the splash stays
     * open behind it.
     */
    @OnClick(R.id.btnupdate)
    void btnupdate(){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://campaign.app.example/cafebazaar?utm_source=linkcheck&utm_medium=app-android")));
    }

    /**
     * Waits 500 ms, then hides the update panel and continues as if no update existed.
     */
    @OnClick(R.id.optionalupdate)
    void optionalupdate(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateview.setVisibility(View.INVISIBLE);
                startDelay();
            }
        },500);

    }

    /**
     * Runs the old-user migration if it is still pending, then lets the stored user decide between
     * showing the login buttons and opening the main screen.
     */
    void startDelay() {
        // One-time migration of a user stored by an older app version
        if(!Pref.getInstance().GetCheckVersion()){
            Context context= MainApplication.getInstance().getApplicationContext();
            SharedPreferences prefs = context.getSharedPreferences("com.fenvonix.delivery",MODE_PRIVATE);
            SharedPreferences.Editor editor=prefs.edit();
            // The older app build kept the user as JSON under the key "USER" in this named
            // preferences file.
            String userstr= prefs.getString("USER","");
            if(userstr!=null&&!userstr.equals("")){
                Gson gson=new Gson();
                OldUser user= gson.fromJson(userstr,OldUser.class);
                // commit writes synchronously and removes every key in the old file, so the same
                // data cannot be migrated a second time.
                editor.clear();
                editor.commit();
                insertData(user);
                Pref.getInstance().SetCheckVersion(true);
            }
        }

        // A null user reveals the login and join buttons; any stored user opens MainActivity and
        // finishes this activity.
        signinViewModel.getuser().observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                if (user == null) {
                    buttons.setVisibility(View.VISIBLE);
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    setupWindowAnimations();
                    finish();
                }
            }
        });
    }

    /**
     * Copies the old user's addresses and profile into the current storage records through the
     * view model. A null address list skips the addresses. Each address marked is_last becomes
     * active and writes its neighborhood to preferences, so if several are marked, the last one in
     * the list sets the preference.
     */
    private void insertData(OldUser oldUser) {
        if (oldUser.addresses != null)
            for (int i = 0; i < oldUser.addresses.size(); i++) {
                OldAddress address=oldUser.addresses.get(i);
                AddressRecord addressRecord=new AddressRecord();
                addressRecord.setId(address.id);
                addressRecord.setCity(address.city);
                addressRecord.setCityname(address.city_name);
                addressRecord.setIs_last(address.is_last);
                addressRecord.setLat(address.lat);
                addressRecord.setLon(address.lon);
                addressRecord.setAddress(address.address);
                addressRecord.setCoordinates(address.coordinates);
                addressRecord.setNeighborhood_name(address.neighborhood_name);
                addressRecord.setNeighborhood(address.neighborhood);
                addressRecord.setSpecial_instructions(address.special_instructions);

                if(address.is_last){
                    addressRecord.setActive(true);
                    Pref.getInstance().setNeighborhood(address.neighborhood);
                }
                signinViewModel.insertaddress(addressRecord);
            }

        User customer = new User();
        customer.setId(oldUser.id);
        customer.setFirst_name(oldUser.first_name);
        customer.setLast_name(oldUser.last_name);
        customer.setPhone(oldUser.phone);
        customer.setEmail(oldUser.email);
        customer.setBirthday(oldUser.birthday);
        // The auth value is stored both in preferences as the token and on the User record.
        Pref.getInstance().setToken(oldUser.auth);
        customer.setAuth(oldUser.auth);
        customer.setBalance(oldUser.balance);
        signinViewModel.insertusrer(customer);



    }

    /**
     * Called right after startActivity so the next transition slides in from the left and out to
     * the right.
     */
    public void setupWindowAnimations() {
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }
}
