/*
 * Shows the user's balance transactions. loaddata requests the history with the saved token and,
 * on success, builds a new AdapterBalanceHistory and a reversed vertical layout manager for the
 * list each time. Other screens trigger a reload through the shared
 * MainApplication.updatetransaction flag, which this fragment resets to false after reloading. The
 * retry button hides its row and loads again.
 */
package com.fenvonix.delivery.View.Fragments.Account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvonix.delivery.MainApplication;
import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.GetBalanceHistory;
import com.fenvonix.delivery.View.Adapter.AdapterBalanceHistory;
import com.fenvonix.delivery.View.Base.BaseFragment;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.ViewModel.SigninViewModel;
import com.fenvonix.delivery.utils.Utils;

import java.util.ArrayList;

public class FragmentAccountPaymentHistory extends BaseFragment {
    @BindView(R.id.listView)
    RecyclerView list;
    @BindView(R.id.loading)
    LottieAnimationView loading;
    @BindView(R.id.header)
    TextView heaer;
    @BindView(R.id.retry_layout)
    LinearLayout retry;

    MainViewModel mainViewModel;
    SigninViewModel signinViewModel;

    private AdapterBalanceHistory adapter;

    @Override
    protected void init() {
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);
        loaddata();
        // Resetting to false after reloading stops LiveData from redelivering the old true when
        // this observer becomes active again; the false value fails the check and is ignored.
        MainApplication.updatetransaction.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if(aBoolean!=null&&aBoolean){
                    loaddata();
                    MainApplication.updatetransaction.postValue(false);
                }
            }
        });


    }

    private void loaddata(){
        // Unlike the orders tab, the list is not hidden while loading; only the animation is made
        // visible.
        loading.setVisibility(View.VISIBLE);
        loading.resumeAnimation();
        mainViewModel.GetHistory(Pref.getInstance().getToken())
                .observe(this, new Observer<GetBalanceHistory>() {
                    @Override
                    public void onChanged(GetBalanceHistory getBalanceHistory) {
                        loading.cancelAnimation();
                        loading.setVisibility(View.GONE);

                        if (getBalanceHistory != null) {
                            if (getBalanceHistory.error == 0) {
                                retry.setVisibility(View.INVISIBLE);
                                // A successful response with a null history list only hides the
                                // loading animation and leaves the list as it was.
                                if (getBalanceHistory.getBalance_history() != null) {
                                    if (!getBalanceHistory.getBalance_history().isEmpty()) {
                                        // An empty history still gets an adapter, built on a new
                                        // empty ArrayList, so earlier entries are cleared from the
                                        // view.
                                        adapter = new AdapterBalanceHistory(getBalanceHistory.getBalance_history(), list);
                                    } else {
                                        adapter = new AdapterBalanceHistory(new ArrayList<>(), list);
                                    }
                                    // The layout manager is rebuilt on each load; reverse layout
                                    // puts position 0 at the bottom, so the last entry of the
                                    // history list appears at the top.
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    layoutManager.setReverseLayout(true);
                                    layoutManager.setStackFromEnd(true);
                                    list.setLayoutManager(layoutManager);
                                    list.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                retry.setVisibility(View.VISIBLE);
                                Utils.showError(getActivity(), Utils.getError(getBalanceHistory.error));
                            }
                        } else {
                            // A null response shows the default error but, unlike an error code,
                            // does not reveal the retry row.
                            Utils.showError(getActivity(), Utils.getError(R.string.error_default_title));
                        }
                    }
                });
    }

    @OnClick(R.id.retry_btn)
    public void retry() {
        // Hidden first so the row returns only if this attempt reports an error code again.
        retry.setVisibility(View.INVISIBLE);
        loaddata();
    }

    public FragmentAccountPaymentHistory() {

    }
    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_account_payment_history;
    }
}
