/*
 * Shows the stored call-and-reply records in a scrolling list. When the view is built, it reads
 * every row through DatabaseHelper.getAllContacts, logs each phone number, inflates the layout and
 * hands that same list object to MyInfoListAdapter. A row the adapter removes is therefore gone
 * from this list too. Each time the view is created, an interstitial ad is requested and a banner
 * ad is loaded.
 */
package com.torlemex.khatriman.autocallreply;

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

import java.util.List;

public class CallInfo extends Fragment {
    RecyclerView recyclerView;
    DatabaseHelper databaseHelper;
    AdView banner_OfCallInfo;

    private InterstitialAd mInterstitialAd;
    public CallInfo() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //----- Interstitial Ad ---------- //
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        //------------------- Connection to database-----------------------//
        databaseHelper = new DatabaseHelper(getContext());

        // An empty table gives an empty list, so the loop logs nothing and the RecyclerView shows
        // no rows.
        List<CallInfoData> infoData = databaseHelper.getAllContacts();
        for (CallInfoData call_info: infoData){
            String log = "Id: "+call_info.getPhone_number();
            Log.d("Name: ",log);
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_call_info, container, false);

        recyclerView = v.findViewById(R.id.call_info_recycle_view);

        //------------ Banner AD at bottom --------------//
        banner_OfCallInfo = v.findViewById(R.id.adView_OfCallInfo);

        // The completion listener is empty, so nothing here waits for initialization before the
        // banner request below is sent.
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        banner_OfCallInfo.loadAd(adRequest);

        // The layout manager has to be set before the RecyclerView can lay out any rows from the
        // adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new MyInfoListAdapter(getContext(), infoData));
        return v;


    }

}
