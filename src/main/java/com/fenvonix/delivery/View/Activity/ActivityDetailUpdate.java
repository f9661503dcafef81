/*
 * Shows one inbox message that the caller passes as JSON in the "detail" extra. The JSON is parsed
 * with Gson into an Inbox. Its title and description go into two text views, and its body is split
 * into two string arrays, each shown in its own RecyclerView through an AdapterUpdateDetail. If
 * the intent has no extras, the activity finishes at once. Two buttons open fixed web pages with
 * ACTION_VIEW. The toolbar's up arrow leads into the same back handling.
 */
package com.fenvonix.delivery.View.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Repository.Storage.Inbox;
import com.fenvonix.delivery.View.Adapter.AdapterUpdateDetail;
import com.google.gson.Gson;

public class ActivityDetailUpdate extends AppCompatActivity {

    AdapterUpdateDetail adapterUi, adapterOther;
    @BindView(R.id.ui_list)
    RecyclerView ui_list;

    @BindView(R.id.other_list)
    RecyclerView otherlist;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.description)
    TextView description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acticity_detail_update);
        // Must follow setContentView: the generated binding looks up the annotated views in the
        // inflated layout and attaches the two click handlers.
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_gray);
        }
        // A launcher must put the serialized message under "detail", because only that key is read
        // below.
        if (getIntent().getExtras() != null) {
            Inbox inbox = new Gson().fromJson(getIntent().getStringExtra("detail"), Inbox.class);
            title.setText(inbox.getTitle());
            description.setText(inbox.getDescription());
            // The body has the form "ui;other", each part a "-"-separated list. For example,
            // "a-b;c" gives ["a","b"] and ["c"]. Without a second part the other list is left
            // empty.
            String[] bodyPart = inbox.getBody().split(";");
            String[] bodyUi = bodyPart[0].split("-");
            // The length check prevents an ArrayIndexOutOfBoundsException when the body has no
            // ";".
            String[] bodyOther = bodyPart.length > 1 ? bodyPart[1].split("-") : new String[0];
            // The two adapters are kept in fields, but after this method only the RecyclerViews
            // use them.
            adapterUi = new AdapterUpdateDetail(bodyUi);
            adapterOther = new AdapterUpdateDetail(bodyOther);
            ui_list.setLayoutManager(new LinearLayoutManager(ActivityDetailUpdate.this));
            ui_list.setAdapter(adapterUi);
            // Tells the RecyclerView that item changes do not alter its own size, so it can skip
            // some layout passes.
            ui_list.setHasFixedSize(true);
            otherlist.setLayoutManager(new LinearLayoutManager(ActivityDetailUpdate.this));
            otherlist.setAdapter(adapterOther);
            otherlist.setHasFixedSize(true);
        } else {
            finish();
        }
    }

    @OnClick(R.id.cafe)
    public void clickCafe() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://campaign.delivery.example/cafebazaar?utm_source=linkcheck&utm_medium=app-android"));
        startActivity(browserIntent);
    }

    @OnClick(R.id.playstore)
    public void playstore() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.fenvonix.delivery&hl=en"));
        startActivity(browserIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the up arrow through onBackPressed, so both ways out end in the same finish call.
        // The event is still passed to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends the activity explicitly after the default back handling has run.
        finish();
    }

}
