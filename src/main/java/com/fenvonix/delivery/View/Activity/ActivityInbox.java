/*
 * Lists the stored inbox messages under four tabs: all, promos, updates and restaurant
 * recommendations. Each emission of MainViewModel's message LiveData is reversed and copied into
 * data, which is the source every tab filters from. A tab click highlights its row and gives the
 * adapter the matching subset. The adapter calls back when a message is clicked, read or deleted.
 * The menu's delete item, shown only when there are messages, clears all of them. Back and up both
 * start MainActivity and finish this one.
 */
package com.fenvonix.delivery.View.Activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvonix.delivery.Executor.ExecutorManager;
import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.GetRestaurant;
import com.fenvonix.delivery.Service.Repository.Storage.Inbox;
import com.fenvonix.delivery.View.Adapter.AdapterInbox;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.utils.Const;
import com.fenvonix.delivery.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityInbox extends AppCompatActivity implements AdapterInbox.CallbackListener {

    @BindView(R.id.all_notif)
    LinearLayout all;
    @BindView(R.id.promos)
    LinearLayout promos;
    @BindView(R.id.updates)
    LinearLayout updates;
    @BindView(R.id.resturant)
    LinearLayout resturant;
    @BindView(R.id.listview)
    RecyclerView listView;
    @BindView(R.id.empty)
    TextView empty;
    MainViewModel mainViewModel;
    List<LinearLayout> menu;
    /**
     * The full, reversed message list that filter draws from. The adapter receives only subsets of
     * it.
     */
    ArrayList<Inbox> data;
    private AdapterInbox adapter;
    /**
     * Read by onCreateOptionsMenu to decide whether the delete item is shown.
     */
    boolean has_message = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_gray);
        }
        if (Pref.getInstance().getToken().equals("")) Utils.exit(this);
        data = new ArrayList<>();
        menu = new ArrayList<>();
        menu.add(all);
        menu.add(promos);
        menu.add(updates);
        menu.add(resturant);
        // At this point the adapter is still null, so filter returns early and only the All
        // highlight is applied.
        all();

        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        adapter = new AdapterInbox(new ArrayList<>(), this, listView);
        adapter.setCallbackListener(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        listView.setHasFixedSize(true);
        mainViewModel.getallmessage().observe(this, new Observer<List<Inbox>>() {
            @Override
            public void onChanged(List<Inbox> inboxes) {
                // Requests a menu rebuild, so the delete item's visibility follows has_message.
                invalidateOptionsMenu();
                if (inboxes.size() == 0) {
                    has_message = false;
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                    has_message = true;
                }
                // Reverses the delivered list in place, so both the adapter and data receive the
                // reversed order.
                Collections.reverse(inboxes);
                data.clear();
                adapter.addAll(inboxes);
                data.addAll(inboxes);
                // Resets the screen to the All tab after every change in the stored messages.
                all();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(ActivityInbox.this, MainActivity.class));
            ActivityInbox.this.finish();
        }
        if (item.getItemId() == R.id.delete) {
            // On the positive button, this clears the stored messages, cancels all notifications
            // this app posted, and empties data.
            Utils.showAlertOkCancel(this, R.string.clear_messages, R.string.clear_message, (dialogInterface, i) -> {
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    mainViewModel.clearmessage();
                    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                    data.clear();
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void ClickMessage(Inbox inbox) {
        // Only recommendation messages react to a click. Their body must be a decimal restaurant
        // id; for example, "42" requests restaurant 42. Any other body makes parseInt throw
        // NumberFormatException.
        if (inbox.getType() == Const.TYPE_RECOMMEND) {
            Utils.showProgress(ActivityInbox.this);
            mainViewModel.GetRestaurants(Integer.parseInt(inbox.getBody())).observe(this, new Observer<GetRestaurant>() {
                @Override
                public void onChanged(GetRestaurant getRestaurant) {
                    // The progress indicator is hidden before any branch, so it is dismissed for
                    // every outcome, including a null response.
                    Utils.hideProgress();
                    if (getRestaurant != null) {
                        if (getRestaurant.error == 0) {
                            Intent intent = new Intent(ActivityInbox.this, ActivityRestaurantScroll.class);
                            // The restaurant screen receives the whole response as JSON under
                            // "restaurant".
                            intent.putExtra("restaurant", new Gson().toJson(getRestaurant));
                            startActivity(intent);
                        } else
                            Utils.showError(ActivityInbox.this, Utils.getError(getRestaurant.error));
                    } else
                        Utils.showError(ActivityInbox.this, Utils.getError(R.string.error_default_title));
                }
            });
        }
    }

    @Override
    public void ReadMessage(long _id) {
        // Marks the message with this id as read. The flag passed is always true.
        mainViewModel.readMessage(true, _id);
    }

    @Override
    public void DeleteMessage(long _id) {
        mainViewModel.removeMessage(_id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_message, menu);
        MenuItem item = menu.findItem(R.id.delete);
        // has_message is set by the messages observer, which calls invalidateOptionsMenu so this
        // method runs again.
        if (has_message == false) {
            item.setVisible(false);
        } else item.setVisible(true);
        return true;
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then MainActivity is opened in its place.
        super.onBackPressed();
        startActivity(new Intent(ActivityInbox.this, MainActivity.class));
        ActivityInbox.this.finish();
    }

    @OnClick(R.id.all_notif)
    public void all() {
        select(R.id.all_notif);
        filter(0);
    }

    @OnClick(R.id.updates)
    public void updates() {
        select(R.id.updates);
        filter(Const.TYPE_UPDATE);
    }

    @OnClick(R.id.resturant)
    public void resturant() {
        select(R.id.resturant);
        filter(Const.TYPE_RECOMMEND);
    }

    @OnClick(R.id.promos)
    public void promos() {
        select(R.id.promos);
        filter(Const.TYPE_VOUCHER);
    }

    /**
     * The recolouring runs as a task on an ExecutorManager executor, not directly in this call.
     * The tapped row turns light grey and every other row turns white.
     */
    public void select(int id) {
        ExecutorManager.getInstance().forMainThreadTasks200delay().execute(() -> {
            for (LinearLayout menus : menu) {
                if (menus.getId() != id)
                    menus.setBackgroundColor(Color.parseColor("#ffffff"));
                else
                    menus.setBackgroundColor(Color.parseColor("#e7e7e7"));
            }
        });
    }

    /**
     * Type 0 means no filter, so all of data is shown. Any other value keeps only messages whose
     * type equals it. For example, data with types [UPDATE, VOUCHER, UPDATE] and type TYPE_UPDATE
     * gives the two UPDATE messages in their order.
     */
    public void filter(int type) {
        if (adapter == null) return;
        if (type == 0) {
            adapter.addAll(data);
        } else {
            ArrayList<Inbox> temp = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getType() == type) {// Filter Message By Type
                    temp.add(data.get(i));
                }
            }
            adapter.addAll(temp);
        }
    }
}
