/*
 * Shows a fixed help text that describes the auto-reply feature and its setup steps, plus a banner
 * ad. onCreateView inflates the layout, fills the text view with a hardcoded string and loads the
 * banner. It also builds and loads an interstitial ad held in mInterstitialAd. The text shown does
 * not depend on any stored data.
 */
package com.sms.khatriman.autocallreply;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Help extends Fragment {
    TextView toUseTV;

    private InterstitialAd mInterstitialAd;
    AdView banner_ofHelp;

    public Help() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Suppresses the lint warning about passing a hardcoded, untranslated string to setText below.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A new interstitial object is created and its request started each time the view is
        // created.
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_help, container, false);

        //banner____________
        banner_ofHelp = v.findViewById(R.id.adView_ofHelp);

        // The view must exist in fragment_help, since setText is called on the result directly.
        toUseTV = v.findViewById(R.id.to_use_tv);
        toUseTV.setText("Auto Call Reply - automation app that help you to automatically reply with text / sms messages to INCOMING CALLS when you are busy, away, in a meeting, in school, on vacation, on leave, out of office. " +
                "In addition, while you are driving, watching a movie, sleeping, or just when you would prefer not to be disturbed.\n\nDo you want to enjoy your holiday without getting disturbed all the time? Set easily automatic call replies messages on your cell phone for any occasion and don't be disturbed " +
                "any more when you're busy or away. You can choose between an elaborated answer or simply a short message like \"text me later\".\n\nSince Google Play has restricted use of SMS, Calls etc permissions, " +
                "our app now can auto reply ONLY to INCOMING CALL with TEXTS (SMS). \n\nTo Use: " +
                "\n     1. Click on start button to enable auto call reply mode." +
                "\n     2. Then you have to write message to send to incoming call and set timer." +
                "\n     3. Allow do not disturb permission only ones when app is installed." +
                "\n     4. You must have to allow AutoStart permission for sending message, when app is closed." +
                "\n     5. If you already have allowed AutoStart permission then you need to click on 'Already allowed' button." +
                "\n\nWhat our android Call Autoresponder app has to offer:" +
                "\n\u2714 Setup multiple text auto replies for incoming CALLS - one SMS response for driving, one response for sleeping, one for class etc)." +
                "\n\u2714 Customize auto reply messages\n\u2714 auto respond to calls only of your contacts\n\u2714 auto response to calls only of non-contacts\n\u2714 " +
                "Set ringer mode to silent during auto call reply mode\n\u2714 Recurring auto call reply mode activated at a specific time on a scheduled basis.\n\u2714 Option to set time\n\u2714 " +
                "Archive of sent text messages\n\u2714 Archive of incoming calls\n");

        // This fragment does not call MobileAds.initialize itself; MainActivity calls it in its
        // onCreate.
        AdRequest adRequest_OfBanner = new AdRequest.Builder().build();
        banner_ofHelp.loadAd(adRequest_OfBanner);

        return v;
    }
}
