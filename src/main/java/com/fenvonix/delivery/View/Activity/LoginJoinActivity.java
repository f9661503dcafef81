/*
 * Hosts the login and join screens under two tabs, with FragNavController swapping a LoginFragment
 * and a JoinFragment inside R.id.container. An optional "position" extra chooses the starting tab,
 * and after that each tab selection switches the container to the fragment at the same index.
 */
package com.fenvonix.delivery.View.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.View.Base.FragNavController;
import com.fenvonix.delivery.View.Fragments.JoinFragment;
import com.fenvonix.delivery.View.Fragments.LoginFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class LoginJoinActivity extends AppCompatActivity {

    FragNavController fragNavController;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_join);

        ButterKnife.bind(this);
        tabLayout = findViewById(R.id.tabLayout);

        List<TabLayout.Tab> tabs = new ArrayList<>();
        // Tab order must match the fragments list: index 0 is the tab tagged "login" and index 1
        // the tab tagged "join".
        tabs.add(tabLayout.newTab().setText("ورود").setTag("login"));
        tabs.add(tabLayout.newTab().setText("ثبت نام").setTag("join"));

        tabLayout.addTab(tabs.get(0));
        tabLayout.addTab(tabs.get(1));

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new LoginFragment());
        fragments.add(new JoinFragment());
        // Starts on fragment 0 and receives savedInstanceState so the controller can restore its
        // own state after recreation.
        fragNavController =  new FragNavController(savedInstanceState, getSupportFragmentManager() ,R.id.container,fragments , 0);

        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when "position" is missing; a value other than 0 or 1 would make
        // tabs.get throw. The tab is selected here before the listener is attached, so the
        // fragment switch is done directly rather than through the listener.
        if(bundle != null){
            fragNavController.switchTab(bundle.getInt("position"));
            tabs.get(bundle.getInt("position")).select();

        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions other than 0 and 1 fall through, leaving the current fragment in
                // place.
                switch (tab.getPosition()){
                    case 0:
                        fragNavController.switchTab(0);
                        break;
                    case 1:
                        fragNavController.switchTab(1);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


}
