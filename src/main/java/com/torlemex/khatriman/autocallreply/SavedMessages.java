/*
 * Shows the saved reply messages newest first in a RecyclerView and lets the user add more through
 * a dialog opened by the floating button. Saving rejects blank text and stores the message through
 * DatabaseHelper. It then reloads the whole list, reverses it and installs a new adapter. A banner
 * ad loads when the view is created. An interstitial is requested once per view and shown on
 * button taps whenever it has finished loading. updateRecycleView swaps in a list supplied by the
 * caller.
 */
package com.torlemex.khatriman.autocallreply;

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

    DatabaseHelper databaseHelper;
    RecyclerView recyclerView;
    FloatingActionButton fab ;

    EditText addMsg_et;
    Button saveMsg;
    Button cancel_dialog;
    View view;

    private InterstitialAd mInterstitialAd;

    AdView banner_ofSavedMsg;



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }



    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The dialog and the views found inside it are created once per onCreateView and reused on
        // every button tap.
        final Dialog dialog=new Dialog(getContext());
        dialog.setContentView(R.layout.add_msg_dialog);
        dialog.setTitle("Add Message");








        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN");

        // Loaded once here; the tap handlers show it only when isLoaded reports it ready, and
        // otherwise just log.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());







        addMsg_et=dialog.findViewById(R.id.add_msg_et);
        saveMsg=dialog.findViewById(R.id.saved_msg_btn);
        cancel_dialog=dialog.findViewById(R.id.cancel_msg_dialog);

        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_saved_messages, container, false);

        databaseHelper = new DatabaseHelper(getContext());

        // Read in storage order; it is logged in that order below and reversed only afterwards for
        // display.
        List<SavedMessagesData> getAllSaved =databaseHelper.getAllSavedMsg();



        recyclerView=view.findViewById(R.id.recyclerView);

        banner_ofSavedMsg=view.findViewById(R.id.adView_OfSavedMsg);

        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        banner_ofSavedMsg.loadAd(adRequest);








        fab=view.findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

                // The field is cleared after showing, so each open starts with an empty box rather
                // than the last saved text.
                dialog.show();
                addMsg_et.setText("");

            }
        });

        saveMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is refused, but the text saved below keeps its surrounding
                // spaces.
                if(addMsg_et.getText().toString().trim().equals("")){
                    addMsg_et.setError("Please write message.");

                }else{
                    databaseHelper.addSavedMsg(new SavedMessagesData(addMsg_et.getText().toString()));
                    Toast.makeText(getContext(),"Message added Successfully.",Toast.LENGTH_SHORT).show();

                    // Reloading the full list and reversing it keeps the same newest-first order
                    // as the first display.
                    List<SavedMessagesData> getAllSaved =databaseHelper.getAllSavedMsg();

                    Collections.reverse(getAllSaved);

                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setAdapter(new MyMsgListAdapter(getContext(),getAllSaved));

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

        for (SavedMessagesData cm : getAllSaved) {
            String log = "Id: " + cm.getSavedMessage() ;

            Log.d("Name: ", log);

        }





        // Newest messages first
        Collections.reverse(getAllSaved);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.setAdapter(new MyMsgListAdapter(getContext(),getAllSaved));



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
     * Installs the given list as it is, without reversing it, so callers must pass it in display
     * order. It needs onCreateView to have run first, since recyclerView is assigned there.
     */
    public void updateRecycleView(List<SavedMessagesData> savedMessagesDatas){


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new MyMsgListAdapter(getContext(),savedMessagesDatas));


    }

}
