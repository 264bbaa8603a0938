/*
 * Robolectric tests of MainActivity's shell: the toolbar and drawer, the header editing dialog,
 * the drawer items that swap fragments in container_fragment or share the app, and back handling.
 * Each test builds its own activity with start. select performs a drawer item and idles the main
 * looper before the container is read. Header values are checked in the MyPrefs preferences and in
 * a second activity that reads them back.
 */
package com.torlemex.khatriman.autocallreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A fresh activity on each call, so state carries between calls through stored preferences, as
     * the header test shows.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The idle runs the queued transaction before the container is looked up.
     */
    private Fragment select(MainActivity activity, int item) {
        activity.navigationView.getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void startsWithToolbarDrawerAndHome() {
        MainActivity activity = start();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(toolbar.getNavigationIcon());
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        // Home is in the container right after setup, with no drawer selection made.
        assertSame(activity.home_fragment,
                activity.getSupportFragmentManager().findFragmentById(R.id.container_fragment));
        assertNotNull(activity.findViewById(R.id.start_btn));
    }

    @Test
    public void headerEditChecksNameThenEmailAndSavesBoth() {
        MainActivity activity = start();
        View header = activity.navigationView.getHeaderView(0);
        assertEquals("Auto Call Reply", text(header, R.id.nav_header_name));
        assertEquals("contact@example.com", text(header, R.id.nav_header_email));

        header.findViewById(R.id.nav_header_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText name = dialog.findViewById(R.id.change_nav_name);
        EditText email = dialog.findViewById(R.id.change_nav_email);
        // With both fields empty only the name error appears, so the name is checked first.
        dialog.findViewById(R.id.saved_nav_btn).performClick();
        assertEquals("Please enter name", name.getError().toString());
        // A refused save leaves the header text as it was.
        assertEquals("Auto Call Reply", text(header, R.id.nav_header_name));

        name.setText("Ravi");
        dialog.findViewById(R.id.saved_nav_btn).performClick();
        // With a name in place, the save now stops on the empty email.
        assertEquals("Please enter email", email.getError().toString());

        email.setText("ravi@example.com");
        dialog.findViewById(R.id.saved_nav_btn).performClick();
        assertEquals("Ravi", text(header, R.id.nav_header_name));
        assertEquals("ravi@example.com", text(header, R.id.nav_header_email));
        assertEquals("Ravi", activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .getString("Navigation_header_name", null));

        // A second activity reads the saved name and email back into its header.
        View restarted = start().navigationView.getHeaderView(0);
        assertEquals("Ravi", text(restarted, R.id.nav_header_name));
        assertEquals("ravi@example.com", text(restarted, R.id.nav_header_email));
    }

    @Test
    public void headerCancelClosesTheDialog() {
        MainActivity activity = start();
        activity.navigationView.getHeaderView(0).findViewById(R.id.nav_header_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.cancel_nav_dialog).performClick();

        assertFalse(dialog.isShowing());
    }

    /**
     * Each drawer item is checked by the fragment class it puts in the container; share starts an
     * activity instead of swapping.
     */
    @Test
    public void drawerItemsSwapScreensShareAndBack() {
        MainActivity activity = start();
        assertTrue(select(activity, R.id.nav_camera) instanceof SavedMessages);
        assertTrue(select(activity, R.id.nav_gallery) instanceof CallInfo);
        assertTrue(select(activity, R.id.nav_slideshow) instanceof Help);
        assertTrue(select(activity, R.id.nav_home) instanceof Home_Fragment);

        // Clears earlier starts so getNextStartedActivity returns the share intent.
        shadowOf(activity).clearNextStartedActivities();
        select(activity, R.id.nav_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey check out my app"));

        // Back closes an open drawer first.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // The drawer slides shut over frames, which Robolectric doesn't draw: step them by hand.
        for (int frame = 0; frame < 60 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // computeScroll advances the drawer's settle animation by one step after each 16 ms
            // idle; the loop stops once the drawer is closed or after 60 steps, about a second.
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Back used on the open drawer does not finish the activity.
        assertFalse(activity.isFinishing());

        // From another tab, back returns to Home; from Home, it leaves.
        select(activity, R.id.nav_gallery);
        activity.onBackPressed();
        // Idles so the return to Home commits before the container is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.getSupportFragmentManager()
                .findFragmentById(R.id.container_fragment) instanceof Home_Fragment);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpShowsHowToUse() {
        Fragment help = select(start(), R.id.nav_slideshow);

        // Only the first step of the how-to text is checked, with contains, so the rest of the
        // text can change.
        assertTrue(text(help.getView(), R.id.to_use_tv).contains("1. Click on start button"));
    }
}
