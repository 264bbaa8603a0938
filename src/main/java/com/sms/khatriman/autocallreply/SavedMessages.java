/*
 * A fragment screen that lists saved reply messages in the reverse of the order the database
 * returns them, and adds new ones through a dialog. onCreateView builds the dialog and finds its
 * controls before inflating the layout. It then loads all messages, reverses them and hands them
 * to a MyMsgListAdapter. Saving a non-blank entry writes it to the database, then reloads and
 * reverses the full list into a fresh adapter. An interstitial ad starts loading when the view is
 * created and is shown on the add button once loaded, while a banner loads in the layout.
 */
package com.sms.khatriman.autocallreply;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Collections;
import java.util.List;

public class SavedMessages extends Fragment {

    private InterstitialAd mInterstitialAd;
    RecyclerView recyclerView;
    EditText addMsg_et;
    Button saveMsg, cancel_dialog;
    View view;
    FloatingActionButton fab;
    AdView banner_ofSavedMsg;
    DatabaseHelper databaseHelper;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One dialog is created per view creation and reused on every add click. Its fields are
        // looked up in the dialog, not in the fragment layout.
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.add_msg_dialog);
        dialog.setTitle("Add Message");

        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The interstitial starts loading now so that it may be ready by the first add click.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        addMsg_et = dialog.findViewById(R.id.add_msg_et);
        saveMsg = dialog.findViewById(R.id.saved_msg_btn);
        cancel_dialog = dialog.findViewById(R.id.cancel_msg_dialog);

        view = inflater.inflate(R.layout.fragment_saved_messages, container, false);

        // create a new reference and instantiate it
        databaseHelper = new DatabaseHelper(getContext());
        // This list feeds both the log loop and the initial adapter below.
        List<SavedMessagesData> savedMessagesData = databaseHelper.getAllSavedMsg();
        recyclerView = view.findViewById(R.id.recyclerView);
        banner_ofSavedMsg = view.findViewById(R.id.adView_OfSavedMsg);
        // Initialization is not waited for; the banner request follows straight away.
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        banner_ofSavedMsg.loadAd(adRequest);
        fab = view.findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If the interstitial has not loaded yet, it is skipped; the dialog opens either
                // way.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                dialog.show();
                // Clearing the field after showing empties any text left from the previous use of
                // the reused dialog.
                addMsg_et.setText("");
            }
        });


        saveMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text that is empty after trimming is refused with an inline error and the dialog
                // stays open. Otherwise the untrimmed text is stored.
                if (addMsg_et.getText().toString().trim().equals("")) {
                    addMsg_et.setError("Please write message.");
                } else {
                    databaseHelper.addSavedMsg(new SavedMessagesData(addMsg_et.getText().toString()));

                    Toast.makeText(getContext(), "Message added Successfully.", Toast.LENGTH_SHORT).show();
                    // The whole list is reloaded and reversed as at start, so the new entry takes
                    // its place in the same ordering as the rest.
                    List<SavedMessagesData> savedMessagesData = databaseHelper.getAllSavedMsg();

                    Collections.reverse(savedMessagesData);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setAdapter(new MyMsgListAdapter(getContext(), savedMessagesData));
                    dialog.dismiss();
                }
            }
        });

        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

// Logging all saved messages
        for (SavedMessagesData savedMessagesDatas : savedMessagesData) {
            String log = "Id: " + savedMessagesDatas.getSavedMessage();

            Log.d("Name: ", log);
        }

        // Reversed in place after the log loop, so the log shows the database order and the screen
        // shows the reverse.
        Collections.reverse(savedMessagesData);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new MyMsgListAdapter(getContext(), savedMessagesData));

        // A click on the list view itself also shows the interstitial if it has loaded.
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

            }
        });
        return view;
    }

    /**
     * Replaces the adapter with one over the given list, without reversing it. recyclerView must
     * already have been set by onCreateView.
     */
    public void updateRecycleView(List<SavedMessagesData> list) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new MyMsgListAdapter(getContext(), list));
    }


}
