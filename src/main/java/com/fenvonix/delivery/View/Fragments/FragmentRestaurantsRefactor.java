/*
 * Lists the restaurants that serve the user's neighborhood, with filtering and a text search. The
 * address observers in init choose myNeighborhood and call GetCategorizedRestaurants. That method
 * requests the restaurants, publishes their cuisines through MainApplication.CuisinesHolder and
 * stores the result in requestedRestaurants before calling filter. filter applies the shared
 * Filter to that list, builds a fresh adapter and copies what it shows into finalList, which the
 * search box later narrows. Returning from ActivityFilter with RESULT_OK, or removing filters,
 * resets the search and reloads from the server, and tapping a row opens ActivityRestaurantScroll
 * with the restaurant as JSON.
 */
package com.fenvonix.delivery.View.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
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
import com.fenvonix.delivery.Service.Model.GetRestaurant;
import com.fenvonix.delivery.Service.Model.GetRestaurants;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.Service.Repository.Storage.AddressRecord;
import com.fenvonix.delivery.Service.Repository.Storage.LocalAddress;
import com.fenvonix.delivery.View.Activity.ActivityFilter;
import com.fenvonix.delivery.View.Activity.ActivityRestaurantScroll;
import com.fenvonix.delivery.View.Adapter.AdapterRestaurantsRefactorRecycle;
import com.fenvonix.delivery.View.Adapter.ResturantDiffCallback;
import com.fenvonix.delivery.View.Base.BaseFragment;
import com.fenvonix.delivery.View.Dialog.DialogTutorialFragmentRestaurants;
import com.fenvonix.delivery.View.Widget.SearchViewCustomization;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.ViewModel.SigninViewModel;
import com.fenvonix.delivery.utils.Filter;
import com.fenvonix.delivery.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FragmentRestaurantsRefactor extends BaseFragment implements SearchView.OnQueryTextListener{


    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.loading)
    LottieAnimationView loading;

    @BindView(R.id.empty_result)
    LinearLayout emptyResult;
    @BindView(R.id.retry_layout)
    LinearLayout retry;
    @BindView(R.id.filter)
    ImageButton filter_btn;

    AdapterRestaurantsRefactorRecycle adapter;
    MainViewModel mainViewModel;
    /**
     * Set true when a cuisine selection or any of the four Pref filter flags is active, and false
     * when they are cleared or the filters are reset.
     */
    MutableLiveData<Boolean> status_filter ;
    SigninViewModel signinViewModel;
    /**
     * Neighborhood sent with each restaurant request; it stays 0 until one of the address
     * observers in init sets it.
     */
    int myNeighborhood = 0;
    private SearchView mSearchView;
    public static final int FILTER = 1;
    /**
     * The restaurants shown after filtering. The search box narrows this list, and the cuisine
     * observer re-filters only when it is non-empty.
     */
    ArrayList<Restaurant> finalList;
    /**
     * The unfiltered result of the latest successful request; filter always starts from it.
     */
    List<Restaurant> requestedRestaurants;
    private LiveData<com.fenvonix.delivery.Service.Repository.Storage.Filter> filterLiveData;
    /**
     * Kept as one instance so that filter can register it on every call: LiveData ignores a repeat
     * registration of the same observer with the same owner, so observers do not pile up.
     */
    private final Observer<ArrayList<Integer>> cuisineClearedObserver = new Observer<ArrayList<Integer>>() {
        @Override
        public void onChanged(ArrayList<Integer> integers) {
            if (integers.size() == 0)
                FragmentRestaurantsRefactor.this.status_filter.postValue(false);
        }
    };


    @Override
    protected void init() {
        status_filter = new MutableLiveData<>();
        status_filter.postValue(false);
        finalList = new ArrayList<>();
        setHasOptionsMenu(true);
        // The tutorial dialog is meant for the first start only. The Pref flag is cleared whether
        // or not the dialog could be shown.
        if (Pref.getInstance().getFirstStartFragmentRestaurantsRefactor())
        {
            Pref.getInstance().setFirstStartFragmentRestaurantsRefactor(false);
            if (getActivity() != null) {
                DialogTutorialFragmentRestaurants fr = new DialogTutorialFragmentRestaurants();
                fr.show(getActivity().getSupportFragmentManager(),"DialogTutorialFragmentRestaurants");
            }
        }

        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        list.setVisibility(View.GONE);
        signinViewModel.getaddress().observe(this, new Observer<List<AddressRecord>>() {
            @Override
            public void onChanged(List<AddressRecord> addressRecords) {
                // With UseLocal, the stored neighborhood wins over saved addresses. Otherwise each
                // active address sets the neighborhood and issues its own request, so two active
                // addresses mean two requests, and addresses with none active mean no request. An
                // empty address list falls back to the stored neighborhood.
                if (Pref.getInstance().UseLocal())
                {
                    myNeighborhood = Pref.getInstance().getNeighborhood();
                    GetCategorizedRestaurants();
                    return;
                }
                if (addressRecords.size() > 0) {
                    for (AddressRecord x : addressRecords) {
                        if (x.getActive()) {
                            myNeighborhood = x.getNeighborhood();
                            GetCategorizedRestaurants();
                        }
                    }
                } else{
                    myNeighborhood = Pref.getInstance().getNeighborhood();
                    GetCategorizedRestaurants();
                }
            }

        });
        // A cuisine change re-runs filter on the already fetched list; before any restaurant is
        // shown, finalList is empty and nothing is re-filtered.
        MainApplication.CuisinesSelection.observe(this, new Observer<ArrayList<Integer>>() {
            @Override
            public void onChanged(ArrayList<Integer> integers) {
                if (integers.size() > 0)
                    status_filter.postValue(true);
                else
                    status_filter.postValue(false);
                if (finalList.size() > 0)
                    filter();
            }
        });
        signinViewModel.getLocalAddress().observe(this, new Observer<LocalAddress>() {
            @Override
            public void onChanged(LocalAddress localAddress) {
                // Reloads only in local mode, and only once a local address exists.
                if (Pref.getInstance().UseLocal() && localAddress != null) {
                    myNeighborhood = Pref.getInstance().getNeighborhood();
                    GetCategorizedRestaurants();
                }
            }
        });
    }

    @OnClick(R.id.retry_btn)
    public void retry()
    {
        retry.setVisibility(View.INVISIBLE);
        GetCategorizedRestaurants();
    }

    private void GetCategorizedRestaurants()
    {
        // Clearing the query first resets the search to the full list. mSearchView must already
        // exist, so this relies on onCreateOptionsMenu having run.
        mSearchView.setQuery("", false);
        mSearchView.clearFocus();
        loading.resumeAnimation();
        loading.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
        // Each call observes a new request result, and the list stays hidden until it emits. On
        // success the cuisines are published before filtering; a null result shows a default error
        // and leaves the retry view as it was.
        mainViewModel.GetCategorizedRestaurants(myNeighborhood,1).observe(this, new Observer<GetRestaurants>() {
            @Override
            public void onChanged(GetRestaurants getRestaurants) {
                loading.cancelAnimation();
                loading.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                if (getRestaurants != null) {
                    if (getRestaurants.error == 0) {
                        retry.setVisibility(View.INVISIBLE);
                        MainApplication.CuisinesHolder.postValue(getRestaurants.getCuisine());

                        requestedRestaurants = getRestaurants.getRestaurants();
                        filter();
                    } else {
                        retry.setVisibility(View.VISIBLE);
                        Utils.showError(getActivity(), Utils.getError(getRestaurants.error));
                    }
                } else {
                    Utils.showError(getActivity(), Utils.getError(R.string.error_default_title));
                }
            }
        });
    }

    public FragmentRestaurantsRefactor() {

    }

    public void filter(){
        // Removing the observers of the previous filter LiveData keeps only one filter observer
        // active across repeated calls.
        if (filterLiveData != null)
            filterLiveData.removeObservers(this);
        filterLiveData = mainViewModel.getfilter();
        filterLiveData.observe(this, new Observer<com.fenvonix.delivery.Service.Repository.Storage.Filter>() {
            @Override
            public void onChanged(com.fenvonix.delivery.Service.Repository.Storage.Filter filter) {
                // With no stored filter yet, a default filter with every flag false is saved; the
                // list below is still built in this same pass.
                if (filter == null)
                {
                    com.fenvonix.delivery.Service.Repository.Storage.Filter filter1 = new com.fenvonix.delivery.Service.Repository.Storage.Filter();
                    filter1.setDailyDish(false);
                    filter1.setDiscount(false);
                    filter1.setFreeDelivery(false);
                    filter1.setLoyalty(false);
                    mainViewModel.setfilter(filter1);
                }
                if (filter != null){
                    // The four flags that filter the list are the ones ActivityFilter keeps in Pref.
                    if (Pref.getInstance().getDailyDish() || Pref.getInstance().getDiscount() || Pref.getInstance().getFreeDelivery() || Pref.getInstance().getLoyalty())
                        status_filter.postValue(true);
                    else {
                        // With no Pref flag set, the flag goes false once the cuisine selection is
                        // empty.
                        MainApplication.CuisinesSelection.observe(getFragment(), cuisineClearedObserver);
                    }
                }

                // A new adapter is built on every emission and finalList is rebuilt from what it
                // holds, so the search always starts from the latest filtered list. The empty view
                // shows when the filtered list has no rows.
                adapter = new AdapterRestaurantsRefactorRecycle(new ResturantDiffCallback(),list);
                list.setAdapter(adapter);
                if (finalList.size() >0)
                    finalList.clear();
                adapter.submitList(com.fenvonix.delivery.utils.Filter.getInstance().getFilteredRestaurants(requestedRestaurants));
                finalList.addAll(adapter.getAllitem());
                if (adapter.getItemCount() == 0) {
                    emptyResult.setVisibility(View.VISIBLE);
                }else {
                    emptyResult.setVisibility(View.GONE);
                }
                adapter.setCallbackClickItem(new AdapterRestaurantsRefactorRecycle.CallbackClickItem() {
                    @Override
                    public void clickItem(Restaurant restaurant) {
                        // The restaurant is wrapped in a GetRestaurant and sent as JSON under the
                        // "restaurant" extra.
                        if (restaurant != null) {
                            GetRestaurant getRestaurant = new GetRestaurant();
                            getRestaurant.setRestaurant(restaurant);
                            Intent intent = new Intent(getActivity(), ActivityRestaurantScroll.class);
                            intent.putExtra("restaurant",new Gson().toJson(getRestaurant));
                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }


    @OnClick(R.id.filter)
    public void filtering()
    {
        Intent intent = new Intent(getContext(), ActivityFilter.class);
        startActivityForResult(intent, FILTER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case (FILTER): {

                if (resultCode == Activity.RESULT_OK) {
                    // Only RESULT_OK reloads. The filter flag is reset and the restaurants are
                    // requested again.
                    status_filter.postValue(false);
                    GetCategorizedRestaurants();
                }
                break;
            }
            default:
                break;
        }
    }

    @OnClick(R.id.removeFilters)
    public void removeFilter(){
        // The shared filter is cleared first, so the reload starts from an unfiltered
        // state.
        Filter.getInstance().clear();
        status_filter.postValue(false);
        GetCategorizedRestaurants();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_main, menu);
        MenuItem searchItem;
        searchItem = menu.findItem(R.id.action_search);
        // The SearchView set here is the one GetCategorizedRestaurants clears, and this fragment
        // becomes its query listener.
        mSearchView = (SearchView) searchItem.getActionView();
        SearchViewCustomization.customizationDefault(getActivity(),mSearchView);
        mSearchView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        mSearchView.setTextDirection(View.TEXT_DIRECTION_RTL);
        mSearchView.setOnQueryTextListener(null);
        mSearchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each text change shows the list Filter.getSortList returns for finalList and the text.
        // Before the first load there is no adapter, so nothing happens.
        if (adapter != null)
            adapter.submitList((List) Filter.getSortList(finalList,newText));
        else
            return false;
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_restaurants_refactor;
    }

    @Override
    public BaseFragment getFragment() {
        return FragmentRestaurantsRefactor.this;
    }
}
