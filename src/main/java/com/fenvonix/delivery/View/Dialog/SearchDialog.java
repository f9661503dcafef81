/*
 * Full-screen location search dialog. Each edit of search_text longer than two characters asks
 * MainViewModel.SearchLocation for matches and, when the response still matches the current text,
 * replaces the AdapterSearchLocation list; a click on a result goes through ClickLocation to the
 * listener given by setCallbackListener and closes the dialog. The microphone button starts speech
 * recognition, and its first result is written into search_text, which starts the same search
 * path.
 */
package com.fenvonix.delivery.View.Dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.View.Adapter.AdapterSearchLocation;
import com.fenvonix.delivery.View.Base.BaseFullScrean;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jakewharton.rxbinding3.widget.RxTextView;

import ir.zallenex.sdk_services.models.MaptexSearchItem;

import java.util.ArrayList;

public class SearchDialog extends BaseFullScrean implements AdapterSearchLocation.CallbackListener {

    View view;
    MainViewModel mainViewModel;
    RecyclerView list;
    AdapterSearchLocation adapter;
    AdapterSearchLocation.CallbackListener listener;
    AppCompatEditText search_text;
    ProgressBar progressBar;
    FloatingActionButton recognizer;
    /**
     * Links the speech request made in recognizer to its result in onActivityResult.
     */
    private static final int REQ_CODE_SPEECH_INPUT = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_search, container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this dialog, so the view model lives as long as the dialog does.
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        list = view.findViewById(R.id.rv_items);
        search_text = view.findViewById(R.id.search_text);
        recognizer = view.findViewById(R.id.recognizer);
        recognizer.setOnClickListener(v-> recognizer());
        progressBar = view.findViewById(R.id.progress);
        search_text.requestFocus();
        adapter = new AdapterSearchLocation(new ArrayList<>());
        adapter.setCallbackListener(this);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        list.setHasFixedSize(true);
        RxTextView.textChanges(search_text).subscribe(charSequence -> {
            // Fewer than two characters empties the list; exactly two characters neither clears
            // nor searches, so the previous results stay.
            if (charSequence.length() < 2) {
                adapter.Clear();
            }
            if (charSequence.length() > 2) {
                progressBar.setVisibility(View.VISIBLE);
                String query = charSequence.toString();
                // Each qualifying change starts its own request and observer, bound to this
                // dialog's lifecycle; the second argument is a fixed string and the key comes from
                // the MAP_API_KEY string resource.
                mainViewModel.SearchLocation(query, "تهران", getString(R.string.MAP_API_KEY)).observe(SearchDialog.this, maptexSearchResponse -> {
                    progressBar.setVisibility(View.GONE);
                    // Results for a superseded query are dropped: typing "abc" then "abcd" makes
                    // the "abc" response fail this check, though it still hides the progress bar.
                    if (maptexSearchResponse != null && query.equals(String.valueOf(search_text.getText()))) {
                        adapter.Clear();
                        adapter.addAll(maptexSearchResponse.getValues());
                    }
                });
            }
        });

    }

    public void setCallbackListener(AdapterSearchLocation.CallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void ClickLocation(MaptexSearchItem item) {
        // listener is set only through setCallbackListener, so that must be called before any
        // result can be clicked.
        listener.ClickLocation(item);
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for the keyboard to show when the window appears, matching the focus requested on
        // search_text.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Showing speech input prompt window
     **/
    public void recognizer() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Asks the recognizer for the fa-IR locale with free-form language and a prompt string.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa-IR");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "لطفا صحبت کنید");
        try {
            // When no activity can handle the speech intent, nothing happens and no message is
            // shown.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
        }
    }

    /**
     * Receiving speech input
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled recognition or missing data leaves the field unchanged.
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Setting the text fires the textChanges subscriber, so a result of three or
                    // more characters searches at once; the selection moves the cursor to the end.
                    search_text.setText((result.get(0)));
                    search_text.setSelection(search_text.getText().length());
                }
                break;
            }

        }
    }
}
