/*
 * Robolectric tests of the Home fragment hosted by MainActivity, driven by clicking its widgets
 * and read back through its fields, field texts and errors, toasts, the MyPrefs shared preferences
 * and the AudioManager ringer mode. Each test calls start for a fresh activity, and calling it
 * again rebuilds the screen from whatever the preferences then hold, which is how restores are
 * checked. Preferences written before start, or the notification policy grant from
 * allowDoNotDisturb, set the state the new Home reads. The running mode lives in the keys
 * Start_Mode, Timer, SetSystemTime, Message_String, hour and minute.
 */
package com.torlemex.khatriman.autocallreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Text colours of the SIM labels: the chosen SIM's label is BLUE and the other is GREY.
     */
    private static final int BLUE = Color.parseColor("#1b8bd6");
    private static final int GREY = Color.parseColor("#CFCFCF");

    private Application app;
    private SharedPreferences prefs;
    private AudioManager audio;
    private MainActivity activity;
    private Home_Fragment home;

    /**
     * Only looks up shared services; the activity is built later by start, so a test can seed
     * preferences or permissions first.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Also stores the fragment in home, so that field always points at the Home of the latest
     * start call.
     */
    private View start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = activity.home_fragment;
        return home.getView();
    }

    private void allowDoNotDisturb() {
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(true);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void type(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    /**
     * String.valueOf turns an unset error into the text "null", so a missing error fails the
     * equality checks instead of throwing.
     */
    private static String error(View parent, int id) {
        return String.valueOf(((TextView) parent.findViewById(id)).getError());
    }

    /**
     * The second click lands on whichever dialog is newest, so the Start press must open the
     * auto-start dialog; that needs do not disturb access, a message and a time beforehand.
     */
    private void pressStartThenAlreadyAllowed(View home) {
        home.findViewById(R.id.start_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.already_allow_AutoStart).performClick();
    }

    @Test
    public void presetOrTypedTextBecomesTheMessage() {
        View view = start();
        RadioButton preset = view.findViewById(R.id.radioButton2);
        // Clicking a preset copies its label into both msgToSend and the message field.
        preset.performClick();
        assertEquals(preset.getText().toString(), home.msgToSend);
        assertEquals(preset.getText().toString(), text(view, R.id.msg_et));

        // Set un-checks the preset; the typed text stays the message.
        type(view, R.id.msg_et, "At the gym, call you soon");
        view.findViewById(R.id.msgSet_btn).performClick();
        assertFalse(preset.isChecked());
        assertEquals("At the gym, call you soon", home.msgToSend);
        assertEquals("Message Set to - At the gym, call you soon", ShadowToast.getTextOfLatestToast());

        // Two spaces count as blank, so the field gets the error and msgToSend keeps the previous
        // message.
        type(view, R.id.msg_et, "  ");
        view.findViewById(R.id.msgSet_btn).performClick();
        assertEquals("This field can not be blank", error(view, R.id.msg_et));
        assertEquals("At the gym, call you soon", home.msgToSend);
    }

    @Test
    public void hourButtonsOrTypedFieldsSetTheDuration() {
        View view = start();
        // An hour button sets hourOfDay and fills the fields with the hour and "00".
        view.findViewById(R.id.hr2_btn).performClick();
        assertEquals(2, home.hourOfDay);
        assertEquals("2", text(view, R.id.timeHour_et));
        assertEquals("00", text(view, R.id.timeMin_et));

        // A blank field shows the error and counts as 0.
        type(view, R.id.timeHour_et, "");
        type(view, R.id.timeMin_et, "45");
        // As the toast shows, the blank hour becomes 0 and the minute 45, giving a 45-minute
        // duration.
        view.findViewById(R.id.timeSet_btn).performClick();
        assertEquals("This field can not be blank", error(view, R.id.timeHour_et));
        assertEquals(0, home.hourOfDay);
        assertEquals(45, home.minute);
        assertEquals("Hour = 0 Minute =45", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chosenSimIsStoredHighlightedAndRestored() {
        View view = start();
        assertEquals(BLUE, ((TextView) view.findViewById(R.id.sim1_tv)).getCurrentTextColor());

        // The second SIM is stored under Sim as 1, a zero-based slot, and both labels recolour at
        // once.
        view.findViewById(R.id.sim2_iv).performClick();
        assertEquals(1, prefs.getInt("Sim", 0));
        assertEquals(BLUE, ((TextView) view.findViewById(R.id.sim2_tv)).getCurrentTextColor());
        assertEquals(GREY, ((TextView) view.findViewById(R.id.sim1_tv)).getCurrentTextColor());

        // A fresh activity reads Sim back and highlights the second SIM without any click.
        View again = start();
        assertEquals(BLUE, ((TextView) again.findViewById(R.id.sim2_tv)).getCurrentTextColor());
        assertEquals(GREY, ((TextView) again.findViewById(R.id.sim1_tv)).getCurrentTextColor());
    }

    @Test
    public void startWithoutDoNotDisturbAccessOpensItsSettings() {
        View view = start();
        // Clears activities started during setup, so the next started one is the settings screen
        // opened below.
        shadowOf(activity).clearNextStartedActivities();
        view.findViewById(R.id.start_btn).performClick();

        // Without policy access, Start shows the do not disturb dialog instead of starting the
        // mode.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.set_do_not_disturb_btn_ok).performClick();

        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
        assertFalse(prefs.getBoolean("Start_Mode", false));
    }

    @Test
    public void startIsRefusedWithoutMessageOrTime() {
        allowDoNotDisturb();
        View view = start();
        // Time only: Start is refused for the missing message.
        view.findViewById(R.id.hr1_btn).performClick();
        view.findViewById(R.id.start_btn).performClick();
        assertEquals("Please Set the Message for start Auto Call Mode.", ShadowToast.getTextOfLatestToast());

        // A fresh activity drops the time set above, leaving a message with no time.
        view = start();
        view.findViewById(R.id.radioButton1).performClick();
        view.findViewById(R.id.start_btn).performClick();
        assertEquals("Please Set the Time for start Auto Call Mode.", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("Start_Mode", false));
    }

    @Test
    public void startCountsDownSilentAndStopResetsAll() {
        allowDoNotDisturb();
        View view = start();
        view.findViewById(R.id.radioButton1).performClick();
        view.findViewById(R.id.hr1_btn).performClick();
        // Read before Start so the stored start time can be checked against it.
        long before = ShadowSystem.currentTimeMillis();

        pressStartThenAlreadyAllowed(view);
        assertTrue(prefs.getBoolean("Start_Mode", false));
        // One hour from hr1_btn becomes 1 × 60 × 60 × 1000 = 3,600,000 ms.
        assertEquals(3_600_000L, prefs.getLong("Timer", 0));
        // Allows up to a second of clock difference between this read and the time Start stores.
        assertTrue(prefs.getLong("SetSystemTime", 0) >= before - 1000);
        assertEquals(text(view, R.id.radioButton1), prefs.getString("Message_String", null));
        assertEquals(1, prefs.getInt("hour", 0));
        assertEquals(0, prefs.getInt("minute", -1));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals("Stop", text(view, R.id.start_btn));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second into 3,600,000 ms leaves 59 min 59 s, shown as hours, minutes and seconds
        // split by dots.
        assertEquals("00.59.59", text(view, R.id.timer_text));

        // While the mode runs the same button acts as Stop and undoes every change Start made
        // above.
        view.findViewById(R.id.start_btn).performClick();
        assertFalse(prefs.getBoolean("Start_Mode", true));
        assertEquals(0, prefs.getLong("Timer", -1));
        assertEquals("", prefs.getString("Message_String", null));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals("Start", text(view, R.id.start_btn));
        assertEquals(View.GONE, view.findViewById(R.id.timer_text).getVisibility());
    }

    @Test
    public void countdownThatEndsClearsTheMode() {
        allowDoNotDisturb();
        View view = start();
        view.findViewById(R.id.radioButton3).performClick();
        type(view, R.id.timeHour_et, "0");
        type(view, R.id.timeMin_et, "1");
        // Zero hours and one minute give a 60,000 ms run.
        view.findViewById(R.id.timeSet_btn).performClick();
        pressStartThenAlreadyAllowed(view);

        // 61 s passes the 60 s end, so the countdown itself clears the mode without a Stop press.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);

        assertFalse(prefs.getBoolean("Start_Mode", true));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals("Start", text(view, R.id.start_btn));
    }

    @Test
    public void countdownOfALeftHomeDoesNotEndALaterStart() {
        allowDoNotDisturb();
        View view = start();
        view.findViewById(R.id.radioButton1).performClick();
        view.findViewById(R.id.hr1_btn).performClick();
        pressStartThenAlreadyAllowed(view);

        // Help then Home: the new Home resumes the countdown; Stop, then a 2 h start.
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_slideshow, 0);
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
        ShadowLooper.idleMainLooper();
        view = activity.home_fragment.getView();
        view.findViewById(R.id.start_btn).performClick();
        view.findViewById(R.id.radioButton2).performClick();
        view.findViewById(R.id.hr2_btn).performClick();
        pressStartThenAlreadyAllowed(view);

        // 61 minutes is past the first run's 60-minute end but inside the second run's 120
        // minutes; the mode still being on shows that the first Home's countdown did not end the
        // later start.
        ShadowLooper.idleMainLooper(61, TimeUnit.MINUTES);

        assertTrue(prefs.getBoolean("Start_Mode", false));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals("Stop", text(view, R.id.start_btn));
    }

    @Test
    public void otherDialogButtonOpensTheMakersAutoStartScreen() {
        // The auto-start settings screen the dialog targets when the manufacturer set below is
        // reported.
        ComponentName screen = new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity");
        ShadowBuild.setManufacturer("Xiaomi");
        // Registering the activity lets the package manager resolve it, so the intent can name
        // this exact component.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(screen);
        allowDoNotDisturb();
        View view = start();
        view.findViewById(R.id.radioButton1).performClick();
        view.findViewById(R.id.hr3_btn).performClick();
        shadowOf(activity).clearNextStartedActivities();

        view.findViewById(R.id.start_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.click_to_allow_AutoStart).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen, started.getComponent());
        // Choosing the maker's screen closes the dialog without starting the mode.
        assertFalse(dialog.isShowing());
        assertFalse(prefs.getBoolean("Start_Mode", false));
    }

    @Test
    public void newHomeResumesTheRunningCountdown() {
        // Seeds a 2-hour run started 30 minutes ago: 7,200,000 − 1,800,000 leaves 5,400,000 ms, or
        // 1 h 30 min.
        prefs.edit().putBoolean("Start_Mode", true).putLong("Timer", 7_200_000L)
                .putLong("SetSystemTime", ShadowSystem.currentTimeMillis() - 1_800_000L)
                .putString("Message_String", "Driving now").putInt("hour", 2).putInt("minute", 0)
                .commit();

        // start comes after the seed, so the new Home reads it while being created.
        View view = start();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals("Driving now", text(view, R.id.msg_et));
        assertEquals("2", text(view, R.id.timeHour_et));
        // The minute comes back from the stored int, so it shows "0", not the "00" an hour button
        // writes.
        assertEquals("0", text(view, R.id.timeMin_et));
        assertEquals("Stop", text(view, R.id.start_btn));
        // One tick after resuming, 1 h 30 min minus 1 s prints as 01.29.59.
        assertEquals("01.29.59", text(view, R.id.timer_text));
    }

    @Test
    public void newHomeAfterTheTimeIsUpClearsTheMode() {
        // Started 3,700,000 ms ago on a 3,600,000 ms timer, so the run ended 100 s before the
        // screen opens.
        prefs.edit().putBoolean("Start_Mode", true).putLong("Timer", 3_600_000L)
                .putLong("SetSystemTime", ShadowSystem.currentTimeMillis() - 3_700_000L)
                .putString("Message_String", "Driving now").commit();
        // Set to silent by hand so the test sees Home restore the normal ringer when it finds the
        // run over.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);

        View view = start();

        assertFalse(prefs.getBoolean("Start_Mode", true));
        assertEquals("", prefs.getString("Message_String", null));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals("", text(view, R.id.msg_et));
        assertEquals("Start", text(view, R.id.start_btn));
    }

    @Test
    public void homeAsksForPhonePermissionsAndShowsTheAnswer() {
        // The five permissions Home requests together, in this order.
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.SEND_SMS};
        start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(asked), Arrays.asList(request.requestedPermissions));
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED.
        int[] granted = new int[asked.length];
        activity.onRequestPermissionsResult(request.requestCode, asked, granted);
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());

        start();
        request = shadowOf(activity).getLastRequestedPermission();
        int[] denied = new int[asked.length];
        // PERMISSION_DENIED is -1; with every entry refused, the denied toast shows.
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, asked, denied);
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());

        // With READ_PHONE_STATE already held, the next Home makes no request at all.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        start();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
