/*
 * Keeps one shared set of selected cuisines and applies it, together with the four flags read from
 * Pref, to narrow restaurant lists; add toggles a cuisine, and each real change of the set
 * republishes its ids. Static helpers do case-insensitive substring search over items that expose
 * a filtration string. FilterAdapterRecycled plugs that search into a RecyclerView adapter through
 * android.widget.Filter, searching the item list it took from the adapter when it was built.
 */
package com.fenvonix.delivery.utils;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.MainApplication;
import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.Restaurant;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the selected cuisines in memory, while the other four filter flags live in Pref; clear()
 * resets both. Each change of the cuisines is published as their ids in
 * MainApplication.CuisinesSelection.
 */
public class Filter {
    private static Filter mInstance;
    private List<Restaurant.Cuisine> mCuisines = new ArrayList<>();


    /**
     * Created on first call; every caller then shares the same cuisine list and publishes through
     * the same path.
     */
    public static Filter getInstance() {
        if (mInstance == null) mInstance = new Filter();
        return mInstance;
    }

    public void clear() {
        // A new list instead of clearing the old one, so a list previously returned by getCuisines
        // keeps its old contents; publish then posts an empty id list.
        mCuisines = new ArrayList<>();
        Pref.getInstance().setDiscount(false);
        Pref.getInstance().setDailyDish(false);
        Pref.getInstance().setLoyalty(false);
        Pref.getInstance().setFreeDelivery(false);
        publish();
    }

    private void publish() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (Restaurant.Cuisine cuisine : mCuisines) ids.add(cuisine.id);
        MainApplication.CuisinesSelection.postValue(ids);
    }

    /**
     * Linear scan over the selected cuisines, matching by id only.
     */
    public boolean contains(int cuisineId){
        boolean result = false;
        for (Restaurant.Cuisine cuisine:mCuisines) {
            if(cuisine.id == cuisineId)result=true;
        }
        return result;
    }

    /**
     * Acts as a toggle: an id not yet selected is added and published, while an already selected
     * id is removed, and remove does its own publishing.
     */
    public void add(Restaurant.Cuisine cuisine){
        boolean isExist = false;
        for (Restaurant.Cuisine itemCuisine:mCuisines) {
            if(itemCuisine.id == cuisine.id){
                isExist = true;
            }
        }
        if(!isExist){
            mCuisines.add(cuisine);
            publish();
        }else{
            remove(cuisine.id);
        }
    }

    /**
     * Only the last entry with this id is removed; an unknown id changes nothing and publishes
     * nothing.
     */
    public void remove(int cuisineId){
        int position = -1;
        for (int i = 0; i < mCuisines.size(); i++) {
            if(mCuisines.get(i).id == cuisineId){
                position = i;
            }
        }
        if(position != -1){
            mCuisines.remove(position);
            publish();
        }
    }


    /**
     * Reads the flags from the passed storage object, not from Pref, and lists enabled ones in
     * fixed order (daily dish, discount, loyalty, free delivery) before the cuisine names; a null
     * list yields just the flag labels.
     */
    public List<String> getFilterStringArray(Context context, com.fenvonix.delivery.Service.Repository.Storage.Filter filter, List<Restaurant.Cuisine> list){
        if(null == list){
            list = new ArrayList<>();
        }
        List<String> arr = new ArrayList<>();
        if(filter.getDailyDish())arr.add(context.getString(R.string.daily_dish));
        if(filter.getDiscount())arr.add(context.getString(R.string.discount_filter));
        if(filter.getLoyalty())arr.add(context.getString(R.string.loyalty));
        if(filter.getFreeDelivery())arr.add(context.getString(R.string.free_delivery_filter));

        for (Restaurant.Cuisine cuisine : list) {
            arr.add(cuisine.name);
        }

        return arr;
    }

    /* get filtered restaurant list */
    public ArrayList<Restaurant> getFilteredRestaurants(List<Restaurant> restaurants){
        // Region id 0 turns the region check off.
        return getFilteredRestaurants(restaurants,0);
    }
    public ArrayList<Restaurant> getFilteredRestaurants(List<Restaurant> restaurants, int regionId){

        ArrayList<Restaurant> arr = new ArrayList<>();
        for (Restaurant rest: restaurants) {
            boolean isReady = true;
            // Each failed check only clears isReady, so every check still runs and a restaurant is
            // kept only if it passes all enabled flags.
            if(Pref.getInstance().getDailyDish() && !rest.daily_dish.discount)isReady = false;
            if(Pref.getInstance().getLoyalty() && null == rest.loyalty)isReady = false;
            if(Pref.getInstance().getFreeDelivery() && rest.delivery_fee > 0)isReady = false;
            if(Pref.getInstance().getDiscount() && !rest.is_discount)isReady = false;

                // Matches when any selected cuisine id equals any of the restaurant's cuisine ids,
                // e.g. selected {3, 7} and restaurant {7} keeps it; with no cuisines selected this
                // check is skipped.
                if(getCuisines() != null && !getCuisines().isEmpty()){
                    boolean hasCuisine = false;
                    for (Restaurant.Cuisine cuisineFilter:getCuisines()) {
                        if(!hasCuisine){
                            for (Restaurant.Cuisine cuisineRestaurant:rest.cuisine) {
                                if(cuisineRestaurant.id == cuisineFilter.id){
                                    hasCuisine=true;
                                }
                            }
                        }
                    }
                    // A cuisine match cannot bring back a restaurant already rejected by a flag.
                    if(isReady)isReady=hasCuisine;
                }

            // The region id is boxed and compared against the restaurant's delivery regions.
            if(regionId != 0 && !rest.delivery_region.contains(regionId)) isReady = false;


            if(isReady)arr.add(rest);
        }

        return arr;
    }


    /**
     * Returns the live list, so callers see later add and remove calls until clear swaps in a new
     * list.
     */
    public List<Restaurant.Cuisine> getCuisines() {
        return mCuisines;
    }

    /* filter list with searchbox param*/
    public static List<? extends FiltrationField> getSortList(List<? extends FiltrationField> _list, String s)
    {
        // A null or empty query keeps the whole list; the result is always a new ArrayList, so
        // callers may change it without touching the input.
        List<? extends FiltrationField> list = _list;
        if (s != null && s.length() > 0)
        {
            List<FiltrationField> sortedList = new ArrayList<>();
            for (int i = 0; i < _list.size(); i++)
            {
                if (_list.get(i).getFiltrationField().toUpperCase().contains(s.toString().toUpperCase()))
                {
                    sortedList.add(_list.get(i));
                }
            }
            list = sortedList;
        }
        return new ArrayList<>(list);
    }
    /* use selected cuisine for content request */
    public ArrayList<Restaurant.Cuisine> getCuisineSelected(ArrayList<Integer> selPosition){
        // Result order follows CuisinesHolder, not the order of the given ids, which are matched
        // against cuisine id; a repeated id adds the same cuisine again. CuisinesHolder must
        // already hold a list.
        ArrayList<Restaurant.Cuisine>  list = new ArrayList<>();
        for (int l = 0; l < MainApplication.CuisinesHolder.getValue().size(); l++) {
            for (int i=0; i<selPosition.size(); i++){
                if(MainApplication.CuisinesHolder.getValue().get(l).id == selPosition.get(i)) {
                    list.add(MainApplication.CuisinesHolder.getValue().get(l));
                }
            }
        }
        return list;
    }

    public interface FiltrationField
    {
        String getFiltrationField();
    }

    /* filterel recycler list view*/
    public static class FilterAdapterRecycled extends android.widget.Filter
    {
        private AdapterWithFiltrationField adapter;
        private List<FiltrationField> mStringFilterList;
        /**
         * Number of items after the last published filter, starting at the full item count.
         */
        private int count = 0;
        @SuppressWarnings("unchecked")
        public FilterAdapterRecycled(AdapterWithFiltrationField adapter)
        {
            this.adapter = adapter;
            // Every query filters the list reference returned by getAllItems at construction,
            // which lets an emptier query widen the results again.
            this.mStringFilterList = (List<FiltrationField>) adapter.getAllItems();
            count = adapter.getAllItems().size();
        }

        @Override
        public FilterResults performFiltering(CharSequence charSequence)
        {
            FilterResults filterResults = new FilterResults();
            // A null or empty query returns the whole captured list, e.g. clearing the search box
            // restores all items.
            if (charSequence != null && charSequence.length() > 0)
            {
                List<FiltrationField> filterList = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++)
                {
                    if (mStringFilterList.get(i).getFiltrationField().toUpperCase().contains(charSequence.toString().toUpperCase()))
                    {
                        filterList.add(mStringFilterList.get(i));
                    }
                }
                filterResults.values = filterList;
                filterResults.count = filterList.size();
            }
            else
            {
                filterResults.values = mStringFilterList;
                filterResults.count = mStringFilterList.size();
            }
            return filterResults;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void publishResults(CharSequence charSequence, FilterResults filterResults)
        {
            // The adapter must also be a RecyclerView.Adapter, because the cast below fails
            // otherwise.
            adapter.setAllItems((List<FiltrationField>) filterResults.values);
            count = filterResults.count;
            ((RecyclerView.Adapter) adapter).notifyDataSetChanged();
        }

        public int getFilteredCount(){
            return count;
        }




    }

    public interface AdapterWithFiltrationField
    {
        void setAllItems(List<? extends FiltrationField> list);

        List<? extends FiltrationField> getAllItems();
    }
}
