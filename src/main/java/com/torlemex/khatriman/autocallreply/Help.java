/*
 * Fills a help screen with a fixed description and numbered usage steps, and loads a banner ad at
 * the bottom. An interstitial ad is also created and requested each time the view is built.
 * Nothing is shared with other screens, and MainActivity creates a new instance each time the Help
 * drawer item is chosen, so the view and both ads are rebuilt on every visit.
 */
package com.torlemex.khatriman.autocallreply;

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

    private InterstitialAd mInterstitialAd;
    AdView banner_ofHelp;
    TextView toUseTV;

    public Help() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    /**
     * The lint warning about building displayed text in code is suppressed because the help text
     * is a literal in this method rather than a string resource.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //----- Interstitial Ad ---------- //
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container on its own.
        View view = inflater.inflate(R.layout.fragment_help, container, false);

        //------------ Banner AD at bottom --------------//
        banner_ofHelp = view.findViewById(R.id.adView_ofHelp);
        // The text view is looked up in the view just inflated, so this lookup has to come after
        // the inflate call and before setText.
        toUseTV = view.findViewById(R.id.to_use_tv);
        // The text is joined from literals with "\n" line breaks. The standalone "\n" pieces add
        // the blank lines between sections, and the leading spaces indent the numbered steps.
        toUseTV.setText("Auto Call Reply - automation app that help you to automatically reply with text / sms messages to INCOMING CALLS when you are busy, away, in a meeting, in school, on vacation, on leave, out of office. In addition, while you are driving, watching a movie, sleeping, or just when you would prefer not to be disturbed.\n" +
                "\n" +
                "Do you want to enjoy your holiday without getting disturbed all the time? Set easily automatic call replies messages on your cell phone for any occasion and don't be disturbed any more when you're busy or away. You can choose between an elaborated answer or simply a short message like \"text me later\".\n" +
                "\n" +
                "Since Google Play has restricted use of SMS, Calls etc permissions, our app now can auto reply ONLY to INCOMING CALL with TEXTS (SMS). \n" +
                "\n" +
                "To Use: " +
                "\n" +
                "     1. Click on start button to enable auto call reply mode.\n" +
                "     2. Then you have to write message to send to incoming call and set timer.\n" +
                "     3. Allow do not disturb permission only ones when app is installed.\n" +
                "     4. You must have to allow AutoStart permission for sending message, when app is closed.\n" +
                "     5. If you already have allowed AutoStart permission then you need to click on 'Already allowed' button.\n" +
                "\nWhat our android Call Autoresponder app has to offer:\n" +
                "✔ Setup multiple text auto replies for incoming CALLS - one SMS response for driving, one response for sleeping, one for class etc).\n" +
                "✔ Customize auto reply messages\n" +
                "✔ auto respond to calls only of your contacts\n" +
                "✔ auto response to calls only of non-contacts\n" +
                "✔ Set ringer mode to silent during auto call reply mode\n" +
                "✔ Recurring auto call reply mode activated at a specific time on a scheduled basis.\n" +
                "✔ Option to set time\n" +
                "✔ Archive of sent text messages\n" +
                "✔ Archive of incoming calls\n"
        );


        // A new request is made on every view creation, so the banner reloads whenever the user
        // comes back to Help.
        AdRequest adRequest = new AdRequest.Builder().build();
        banner_ofHelp.loadAd(adRequest);
        return view;
    }



}
