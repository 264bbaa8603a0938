/*
 * Shows the stored call log as a scrolling list with ad views. When its view is created, it loads
 * an interstitial ad and reads every row of the calls table through DatabaseHelper. It then logs
 * each phone number, inflates the layout, starts the Mobile Ads SDK, loads the banner and hands
 * the row list to MyInfoListAdapter. The adapter gets the same list object, so rows it deletes
 * also leave this list.
 */
package com.sms.khatriman.autocallreply;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.torlemex.khatriman.autocallreply.CallInfoData;

import java.util.List;

public class CallInfo extends Fragment {

    RecyclerView recyclerView;
    DatabaseHelper databaseHelper;

    private InterstitialAd mInterstitialAd;
    AdView banner_OfCallInfo;

    public CallInfo() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        databaseHelper = new DatabaseHelper(getContext());

        // Read before inflation; an empty table yields an empty list, and the recycler view then
        // shows no rows.
        List<CallInfoData> contacts = databaseHelper.getAllContacts();

        for (CallInfoData call_info : contacts) {
            // Debug logging only, under the tag "Name: ", with one line per stored call.
            String log = "Id: " + call_info.getPhone_number();
            Log.d("Name: ", log);
        }

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_call_info, container, false);

        recyclerView = v.findViewById(R.id.call_info_recycle_view);

        //banner____________
        banner_OfCallInfo = v.findViewById(R.id.adView_OfCallInfo);
        // The completion callback is empty, so the banner request below is sent without waiting
        // for initialization to finish.
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest_OfBanner = new AdRequest.Builder().build();
        banner_OfCallInfo.loadAd(adRequest_OfBanner);

        // A layout manager must be set, or the recycler view lays out no rows; this one stacks
        // them vertically.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new MyInfoListAdapter(getContext(), contacts));
        return v;
    }
}
