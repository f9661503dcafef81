/*
 * Shows a restaurant's reviews in a vertical list. Once the views are bound, init shows a progress
 * indicator, attaches an empty adapter and calls loadReview, which fetches the reviews for
 * restaurant.id off the main thread. The result is handed to onLoadReview on the UI thread. A null
 * result is treated as a failed request and opens a retry dialog that runs the load again; a
 * non-null list fills the adapter and sets the visibility of the empty placeholder.
 */
package com.fenvonix.delivery.fragment.restaurant;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.adapter.AdapterRestaurantReviewRefactorRecycled;
import com.fenvonix.delivery.models.BaseRestaurant;
import com.fenvonix.delivery.models.Review;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.utils.Utils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_restaurant_review)
public class FragmentRestaurantCommentsRefactor extends Fragment {

    @ViewById
    RecyclerView list;

    @ViewById
    View empty;

    @FragmentArg
    BaseRestaurant restaurant;

    AdapterRestaurantReviewRefactorRecycled adapter;

    @AfterViews
    void init() {
        // Every outcome of onLoadReview hides this indicator, including failure and a destroyed
        // view.
        Utils.showProgress(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AdapterRestaurantReviewRefactorRecycled();
        list.setAdapter(adapter);
        loadReview();
    }

    @Background
    void loadReview() {
        onLoadReview(RequestManager.getInstance().getReviews(restaurant.id));
    }

    @UiThread
    void onLoadReview(List<Review> model) {
        Utils.hideProgress();
        // The view references, including empty, are cleared when the view is destroyed, so null
        // here means the result arrived after the view went away; the progress indicator has
        // already been hidden above.
        if (empty == null)
            return;

        if (model != null) {
            adapter.setValue(model);
            // The placeholder follows the adapter's count after the update: 0 reviews makes it
            // VISIBLE, while 3 reviews hides it with GONE.
            empty.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        } else
            Utils.showNetworkErrorRetry(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A retry goes back through the background path but shows no progress
                    // indicator this time, because only init shows it.
                    loadReview();
                }
            });
    }
}
