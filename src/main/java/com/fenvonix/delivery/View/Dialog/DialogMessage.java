/*
 * Shows one inbox message in a bottom dialog and, depending on the message type, offers an action
 * button. The message arrives as a sticky EventBus Inbox event, and GetMessage fills the title,
 * date, body and optional banner from it. For type 2 the button opens the message body as a link.
 * For type 3 it treats the body as a restaurant id, loads that restaurant through MainViewModel
 * and opens ActivityRestaurantScroll with the result as JSON. Dismissing the dialog clears the
 * bus's sticky events.
 */
package com.fenvonix.delivery.View.Dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.GetRestaurant;
import com.fenvonix.delivery.Service.Repository.Storage.Inbox;
import com.fenvonix.delivery.View.Activity.ActivityRestaurantScroll;
import com.fenvonix.delivery.View.Base.DialogBaseBottom;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.utils.Utils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogMessage extends DialogBaseBottom {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.body)
    TextView body;
    @BindView(R.id.operation)
    Button operation;
    @BindView(R.id.banner)
    ImageView banner;
   /**
    * Created in init and used only by getRestaurant, so init must run before a type 3 button is
    * clicked.
    */
   MainViewModel mainViewModel;
    @Override
    protected void init() {
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);

    }

    /**
     * Because it is sticky, this also receives an Inbox posted before the subscriber registered.
     * It runs on the main thread so it can touch views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void GetMessage(Inbox object) {

        // Title and description are parsed as HTML, while the date is shown as plain text.
        title.setText(Html.fromHtml(object.getTitle()));
        date.setText(object.getDate());
        body.setText(Html.fromHtml(object.getDescription()));
        // The banner is loaded only for a non-null, non-empty URL. Otherwise its visibility stays
        // as the layout sets it.
        if (object.getBanner() != null && !object.getBanner().equals("")) {
            banner.setVisibility(View.VISIBLE);
            // Both the placeholder and the error image are ic_stub, corners are rounded by 5
            // pixels and no fade animation is applied.
            RequestOptions myOptions = new RequestOptions();
            myOptions.placeholder(R.drawable.ic_stub);
            myOptions.transform(new RoundedCorners(5));
            myOptions.error(R.drawable.ic_stub);
            myOptions.dontAnimate();
            Glide.with(DialogMessage.this)
                    .setDefaultRequestOptions(myOptions)
                    .load(object.getBanner())
                    .into(banner);
        }

        // For types other than 1, 2 and 3, the button keeps its layout text and gets no listener
        // here.
        switch (object.getType()) {
            case 1:
                operation.setVisibility(View.GONE);
                break;
            case 2:
                operation.setText(getString(R.string.openlink));
                operation.setOnClickListener(v -> {
                    try {
                        // The body holds the URL. If parsing or startActivity throws, the catch
                        // ends the click and the dialog stays open.
                        Intent httpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(object.getBody()));
                        startActivity(httpIntent);
                        dismiss();
                    } catch (Exception e) {
                    }
                });
                break;
            case 3:
                operation.setText(getString(R.string.openresturant));
                // The body is parsed as an integer only when the button is clicked, so non-numeric
                // text throws at that point.
                operation.setOnClickListener(v ->
                        getRestaurant(Integer.parseInt(object.getBody())
                        ));
                break;

        }

    }

    /**
     * Shows a progress indicator, then waits for the LiveData from GetRestaurants. The first
     * emission hides the progress and dismisses this dialog, and only a response with a restaurant
     * opens the next screen.
     */
    void getRestaurant(int id) {
        Utils.showProgress(getContext());
        mainViewModel.GetRestaurants(id).observe(this, new Observer<GetRestaurant>() {
            @Override
            public void onChanged(GetRestaurant data) {
                Utils.hideProgress();
                dismiss();

                if (data.getRestaurant() != null) {
                    Intent intent = new Intent(getActivity(), ActivityRestaurantScroll.class);
                    Gson gson = new Gson();
                    // The whole GetRestaurant response is serialized, not just its restaurant, and
                    // passed under the "restaurant" extra.
                    String res = gson.toJson(data);
                    intent.putExtra("restaurant", res);
                    startActivity(intent);

                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This removes every sticky event on the default bus, not just Inbox, so an old message is
        // not delivered again the next time a sticky subscriber registers.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    public DialogBaseBottom getFragment() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_message;
    }
}
