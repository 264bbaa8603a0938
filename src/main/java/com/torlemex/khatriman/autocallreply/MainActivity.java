/*
 * Hosts the app's screens in one container under a toolbar and navigation drawer. As drawer items
 * are picked, it swaps in Home_Fragment, SavedMessages, CallInfo or Help, and it sends a share
 * intent for the share item. A header name and email are read from the "MyPrefs" preferences at
 * start and can be changed through a dialog that writes them back. The isHomeTab flag records
 * whether the container holds the home screen: drawer selection sets it, and the back button reads
 * it to choose between returning home and leaving the activity.
 */
package com.torlemex.khatriman.autocallreply;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    Home_Fragment home_fragment;
    CallInfo callInfo;
    SavedMessages savedMessages;
    Help help;
    DrawerLayout drawer;
    NavigationView navigationView;
    FragmentManager fragmentManager;
    /**
     * This field is reused by every screen switch, and each switch takes a fresh transaction from
     * the fragment manager because a committed transaction cannot be committed again.
     */
    FragmentTransaction transaction;
    ActionBarDrawerToggle toggle;
    TextView nav_name, nav_email;
    ImageView nav_edit;
    Dialog dialog2;
    EditText nameNav, emailNav;
    Button cancelNav, saveNav;

    /**
     * Public, so other classes can name the same preferences file; MyMsgListAdapter holds the same
     * value in its own constant and writes to this file.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedPreferences;


    /**
     * True while Home_Fragment fills the container. onCreate and a Home selection set it, other
     * drawer screens clear it, and onBackPressed reads it.
     */
    public boolean isHomeTab = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Initialization is started before super.onCreate, and its callback is empty, so nothing
        // in this activity waits for it to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //-------------------------------- Toolbar --------------------------//
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ////
        sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        ////

        //-------------------------- getting Id of drawer and setting connection to toggle for changing button -------------------//
        drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation button to the drawer, and the two string
        // resources are the accessibility descriptions for opening and closing it.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar icon match whether the drawer is currently open or closed.
        toggle.syncState();
        //-------------------------- For Navigation Drawer --------------------//
        navigationView = findViewById(R.id.nav_view);
        //----------------------- linking header view like here imageView or textView------//
        View headerView = navigationView.getHeaderView(0);
        // The name, email and edit views live in the drawer's first header, index 0, not in the
        // activity layout, so they are looked up there.
        nav_name = headerView.findViewById(R.id.nav_header_name);
        nav_email = headerView.findViewById(R.id.nav_header_email);
        nav_edit = headerView.findViewById(R.id.nav_header_edit);

        navigationView.setNavigationItemSelectedListener(this);

        ////////////////dialog for editing the navigation header///////////////////////////
        dialog2 = new Dialog(MainActivity.this);
        // The dialog is built once and reused, so its fields keep whatever was last typed between
        // openings.
        dialog2.setContentView(R.layout.change_nav_dialog);
        dialog2.setTitle("Change Navigation");
        ////////////inner view of dialog box/////////
        nameNav = dialog2.findViewById(R.id.change_nav_name);
        emailNav = dialog2.findViewById(R.id.change_nav_email);
        cancelNav = dialog2.findViewById(R.id.cancel_nav_dialog);
        saveNav = dialog2.findViewById(R.id.saved_nav_btn);

        //////////////////////  getting data from sharedPreferences and set it on naviagtion header //////////////
        nav_name.setText(sharedPreferences.getString("Navigation_header_name", "Auto Call Reply"));
        // These fallbacks show until a header is saved, and the keys must match the ones written
        // in the save handler below.
        nav_email.setText(sharedPreferences.getString("Navigation_header_email", "contact@example.com"));

        ////////////////////////     open dialog box to change nav header on click of edit  /////
        nav_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.show();
            }
        });

        cancelNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });

        ///////////////// save information in dialog and saved it in sharedPreferences and set in nav_header /////////
        saveNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nameNavStr = nameNav.getText().toString();
                String emailNavStr = emailNav.getText().toString();
                // Only an exact empty string is rejected, so a name made of spaces passes. The
                // name is checked before the email, so only one error shows at a time.
                if (nameNavStr.equals("")) {
                    nameNav.setError("Please enter name");
                } else if (emailNavStr.equals("")) {
                    emailNav.setError("Please enter email");
                } else {
                    nav_name.setText(nameNavStr);
                    nav_email.setText(emailNavStr);

                    ////////////////  saving into sharedPreference ///////////////////////////
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("Navigation_header_name", nameNavStr);
                    editor.putString("Navigation_header_email", emailNavStr);
                    // commit writes to storage before returning, so a header saved just before the
                    // app closes is still read back by onCreate.
                    editor.commit();
                    // Only a valid save closes the dialog, so an error stays in view.
                    dialog2.dismiss();
                }

            }
        });
        //---------------- for starting with Home_Fragment --------------//
        home_fragment = new Home_Fragment();
        // The first screen is Home_Fragment. replace swaps out whatever the container holds, and
        // no transaction here is added to a back stack, so onBackPressed handles going back.
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        //----------- for replacing framelayout with fragment ------------//
        transaction.replace(R.id.container_fragment, home_fragment);
        transaction.commit();

        isHomeTab  = true;
    }

    @Override
    public void onBackPressed() {

        // When the drawer is open, back only closes it and leaves the screen and isHomeTab as they
        // are.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            //----------- for starting with Home fragment ---------//
            home_fragment = new Home_Fragment();
            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            //----------- for replacing framelayout with fragment ------------//
            transaction.replace(R.id.container_fragment, home_fragment);
            transaction.commit();

            // Example: on Help, isHomeTab is false, so the first back shows Home and sets the
            // flag. The second back, with the flag true, replaces Home again and then lets the
            // activity handle back as usual, which leaves it.
            if(isHomeTab)
                super.onBackPressed();
            else
                isHomeTab = true;

        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            // Choosing Home while already on it does nothing, so the home screen is not rebuilt.
            if(!isHomeTab)
            {

                //----------- for starting with Home_Fragment ---------//
                home_fragment = new Home_Fragment();
                fragmentManager = getSupportFragmentManager();
                transaction = fragmentManager.beginTransaction();
                //----------- for replacing framelayout with fragment ------------//
                transaction.replace(R.id.container_fragment, home_fragment);
                transaction.commit();

                isHomeTab = true;
            }
        } else if (id == R.id.nav_camera) {

            //----------- for starting with SavedMessages fragment ---------//
            savedMessages = new  SavedMessages();
            // The other screens are rebuilt on every selection, even when already shown, and each
            // one clears isHomeTab.
            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            //----------- for replacing framelayout with fragment ------------//
            transaction.replace(R.id.container_fragment, savedMessages);
            transaction.commit();

            isHomeTab = false;

        } else if (id == R.id.nav_gallery) {

            //----------- for starting with CallInfo fragment ---------//
            callInfo = new CallInfo();
            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            //----------- for replacing framelayout with fragment ------------//
            transaction.replace(R.id.container_fragment, callInfo);
            transaction.commit();

            isHomeTab = false;

        } else if (id == R.id.nav_slideshow) {

            //----------- for starting with Help fragment ---------//
            help = new  Help();
            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            //----------- for replacing framelayout with fragment ------------//
            transaction.replace(R.id.container_fragment, help);
            transaction.commit();

            isHomeTab = false;

        }  else if (id == R.id.nav_share)
        {
            // The share item starts a plain-text ACTION_SEND intent and leaves the current screen
            // and isHomeTab unchanged.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.example.replyapp");
            shareIntent.setType("text/plain");
            startActivity(shareIntent);

        }

        // The drawer closes for every item, and returning true marks the chosen item as selected
        // in the drawer.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


}
