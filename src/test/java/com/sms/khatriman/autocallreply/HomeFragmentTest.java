/*
 * Robolectric tests that drive the Home fragment of MainActivity through its widgets, then check
 * the fragment's fields, the shared preferences and the ringer mode. start builds and sets up a
 * fresh activity, keeps it in the activity field and returns the Home view. startWith needs that
 * view: it clicks a preset message, an hour button and Start, then presses the already-allowed
 * button on the dialog the Start press shows.
 */
package com.sms.khatriman.autocallreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The com.sms copy of Home, hosted by its own MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private MainActivity activity;

    private View start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity.home_fragment.getView();
    }

    /**
     * ShadowDialog.getLatestDialog returns the newest dialog, so the last click reaches the
     * intended button only if Start was the last thing to open one.
     */
    private static void startWith(View home, int preset, int hours) {
        home.findViewById(preset).performClick();
        home.findViewById(hours).performClick();
        home.findViewById(R.id.start_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.already_allow_AutoStart).performClick();
    }

    @Test
    public void typedTextSetAfterAPresetStaysTheMessage() {
        View view = start();
        view.findViewById(R.id.radioButton1).performClick();
        ((TextView) view.findViewById(R.id.msg_et)).setText("At the gym, call you soon");
        view.findViewById(R.id.msgSet_btn).performClick();
        assertEquals("At the gym, call you soon", activity.home_fragment.msgToSend);
    }

    @Test
    public void countdownOfALeftHomeDoesNotEndALaterStart() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(true);
        startWith(start(), R.id.radioButton1, R.id.hr1_btn);

        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_slideshow, 0);
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
        ShadowLooper.idleMainLooper();
        View view = activity.home_fragment.getView();
        // Pressed on the resumed mode to stop it, so startWith begins the 2-hour run from a
        // stopped state.
        view.findViewById(R.id.start_btn).performClick();
        startWith(view, R.id.radioButton2, R.id.hr2_btn);

        // 61 minutes passes the 60-minute end of the first run but not the 120-minute end of the
        // second, so a countdown left from the first Home would show here as the mode turned off.
        ShadowLooper.idleMainLooper(61, TimeUnit.MINUTES);

        assertTrue(app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("Start_Mode", false));
        assertEquals(AudioManager.RINGER_MODE_SILENT,
                ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
    }
}
