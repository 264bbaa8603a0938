/*
 * Hosts the app's single screen: a toolbar, a navigation drawer and one container that shows the
 * home, saved-messages, call-log or help fragment. Drawer selections replace the container's
 * fragment with a new instance and set isHomeTab. onBackPressed reads isHomeTab to choose between
 * returning to home and leaving. The drawer header's name and email come from the MyPrefs shared
 * preferences and can be edited through a dialog that checks and saves them back. The Mobile Ads
 * SDK is started first, before the layout is set.
 */
package com.sms.khatriman.autocallreply;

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
    FragmentManager fragmentManager;
    /**
     * Reassigned on every fragment switch, since a FragmentTransaction can be committed only once
     * and each switch must begin a new one.
     */
    FragmentTransaction transaction;

    SavedMessages savedMessages;
    CallInfo callInfo;
    Help help;

    DrawerLayout drawer;
    ActionBarDrawerToggle toggle;
    TextView nav_name, nav_email;
    ImageView nav_edit;
    NavigationView navigationView;
    EditText nameNav, emailNav;
    Button cancelNav, saveNav;
    Dialog dialog2;

    /**
     * True while the container shows the home fragment; every switch sets it, and onBackPressed
     * and the home menu item read it.
     */
    public boolean isHomeTab = true;

    /**
     * Name of the preferences file that holds the drawer header name and email under the keys
     * Navigation_header_name and Navigation_header_email.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // Action toggle for navigation drawer click
        drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to the drawer, and syncState sets the icon
        // to match whether the drawer is open or closed.
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Navigation drawer view

        navigationView = findViewById(R.id.nav_view);
        // The header views live inside the drawer header, so they are found through
        // getHeaderView(0) rather than by findViewById on the activity.
        View headerView = navigationView.getHeaderView(0);

        nav_name = headerView.findViewById(R.id.nav_header_name);
        nav_email = headerView.findViewById(R.id.nav_header_email);
        nav_edit = headerView.findViewById(R.id.nav_header_edit);

        navigationView.setNavigationItemSelectedListener(this);


        //Dialog for changing navigation header___________________

        dialog2 = new Dialog(this);
        // The dialog is built once and reused; show and dismiss only toggle it, so its fields keep
        // the last typed text between openings.
        dialog2.setContentView(R.layout.change_nav_dialog);
        dialog2.setTitle("Change Navigation");

        nameNav = dialog2.findViewById(R.id.change_nav_name);
        emailNav = dialog2.findViewById(R.id.change_nav_email);

        cancelNav = dialog2.findViewById(R.id.cancel_nav_dialog);
        saveNav = dialog2.findViewById(R.id.saved_nav_btn);


        // Falls back to the default name until the user saves one; the email line below does the
        // same.
        nav_name.setText(sharedPreferences.getString("Navigation_header_name", "Auto Call Reply"));
        nav_email.setText(sharedPreferences.getString("Navigation_header_email", "contact@app.example"));

        nav_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.show();


            }
        });
        cancelNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        saveNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameNav.getText().toString();
                String email = emailNav.getText().toString();
                // Checks the name first, so with both fields empty only the name field shows an
                // error; whitespace-only input passes because nothing is trimmed.
                if (name.equals("")){
                    nameNav.setError("Please enter name");
                }else if(email.equals("")){
                    emailNav.setError("Please enter email");
                }else {

                    nav_name.setText(name);
                    nav_email.setText(email);

                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("Navigation_header_name", name);
                    edit.putString("Navigation_header_email", email);
                    // commit writes synchronously, so the values are stored before the dialog
                    // closes.
                    edit.commit();
                    // Only a valid save closes the dialog, so an error stays in view.
                    dialog2.dismiss();
                }
            }
        });


        // Default home fragment on launch
        home_fragment = new Home_Fragment();
        // On launch the container gets a new home fragment.
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container_fragment, home_fragment);
        transaction.commit();
        isHomeTab = true;

    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press and closes. Otherwise the container switches to a
        // fresh home fragment, and if home was already showing, the default back handling also
        // runs. No transaction here is added to the back stack, so that finishes the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            home_fragment = new Home_Fragment();
            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container_fragment, home_fragment);
            transaction.commit();
            if (isHomeTab) {
                super.onBackPressed();
            }
            isHomeTab = true;
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Choosing home while home is shown does nothing, so the home fragment is not recreated;
        // the other tabs are recreated on every selection, even when already shown.
        if (id == R.id.nav_home) {
            // Handle Home Tab action
            if (!isHomeTab) {
                home_fragment = new Home_Fragment();
                fragmentManager = getSupportFragmentManager();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.container_fragment, home_fragment);
                transaction.commit();
                isHomeTab = true;

            }

        }else if (id == R.id.nav_camera) {
            // Handle Saved Messages Tab action
            savedMessages = new SavedMessages();
            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container_fragment, savedMessages);
            transaction.commit();
            isHomeTab = false;

        } else if (id == R.id.nav_gallery) {
            // Handle Call Info Tab action
            callInfo = new CallInfo();
            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container_fragment, callInfo);
            transaction.commit();
            isHomeTab = false;

        }   else if (id == R.id.nav_slideshow) {
            // Handle Help Tab action
            help = new Help();
            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container_fragment, help);
            transaction.commit();
            isHomeTab = false;


        } else if (id == R.id.nav_share) {
            // Sends a fixed plain-text message with an app link to an app that accepts
            // ACTION_SEND; the container and isHomeTab stay unchanged.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.example.callreply");
            intent.setType("text/plain");
            startActivity(intent);

        }

        // Runs for every item, including share, and returning true lets the drawer mark the item
        // as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
