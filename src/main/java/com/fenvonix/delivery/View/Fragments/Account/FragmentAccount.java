/*
 * Hosts the account screen: a tab strip above a container whose content is swapped between four
 * child fragments (user information, orders, balance top-up, payment history). init fills the
 * tabs, builds the child list in a fixed order and hands it to FragNavController on the child
 * fragment manager. It then shows the first child and maps each selected tab position to a Const
 * value passed to switchTab.
 */
package com.fenvonix.delivery.View.Fragments.Account;

import androidx.fragment.app.Fragment;

import butterknife.BindArray;
import butterknife.BindView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.View.Base.BaseFragment;
import com.fenvonix.delivery.View.Base.FragNavController;
import com.fenvonix.delivery.utils.Const;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentAccount extends BaseFragment {

    /**
     * Public and assigned in init, so it is null until init has run.
     */
    public FragNavController fragNavController;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindArray(R.array.titles_profile_new)
    String[] titles_profile_new;

    @Override
    protected void init() {
        // Tabs are added in reverse array order, so tab position 0 shows titles_profile_new[3] and
        // position 3 shows titles_profile_new[0]; the array therefore needs at least four entries.
        tabLayout.addTab(tabLayout.newTab().setText(titles_profile_new[3]).setIcon(R.drawable.circle_tab));
        tabLayout.addTab(tabLayout.newTab().setText(titles_profile_new[2]).setIcon(R.drawable.circle_tab));
        tabLayout.addTab(tabLayout.newTab().setText(titles_profile_new[1]).setIcon(R.drawable.circle_tab));
        tabLayout.addTab(tabLayout.newTab().setText(titles_profile_new[0]).setIcon(R.drawable.circle_tab));
        // The order of this list is the index FragNavController uses; index 0 is the
        // user-information fragment, which is what switchTab(0) below shows first.
        List<Fragment> list = new ArrayList<>();
        list.add(new FragmentAccountUserInformation());
        list.add(new FragmentAccountOrders());
        list.add(new FragmentAccountAddBalance());
        list.add(new FragmentAccountPaymentHistory());
        // Built with savedInstanceState and the child fragment manager so the tab fragments live
        // inside this fragment's R.id.my_container.
        fragNavController = new FragNavController(savedInstanceState,getChildFragmentManager(), R.id.my_container, list, 0);
        fragNavController.switchTab(0);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A position outside 0 to 3 matches no case and leaves the current child shown.
                switch (tab.getPosition()){
                    case 0:
                        fragNavController.switchTab(Const.FragmentAccountUserInformation);
                        break;
                    case 1:
                        fragNavController.switchTab(Const.FragmentAccountOrders);
                        break;
                    case 2:
                        fragNavController.switchTab(Const.FragmentAccountAddBalance);
                        break;
                    case 3:
                        fragNavController.switchTab(Const.FragmentAccountPaymentHistory);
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

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_account;
    }
}
