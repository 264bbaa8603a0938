/*
 * Robolectric tests of the reply sent when the phone state broadcast reports an incoming call.
 * setUp grants READ_PHONE_STATE, registers two active subscriptions and stores a running one-hour
 * mode with a message, so each test starts with the mode on and not expired. Tests change one
 * preference, then call sends the broadcast. Results are read from the per-subscription SmsManager
 * shadows and from the contact rows a fresh DatabaseHelper returns.
 */
package com.torlemex.khatriman.autocallreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowSystem;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneCallStateReceiverTest {

    private static final String CALLER = "+15550001234";
    private static final String MESSAGE = "In a meeting, I will call you back.";

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Subscription 7 sits in slot 0 and 9 in slot 1; the stored Sim index picks the slot, and
        // the message goes out through that slot's subscription.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(0).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(9).setSimSlotIndex(1).buildSubscriptionInfo());
        prefs = app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The start time is now and the timer one hour, so the mode counts as running in every
        // test that leaves them alone.
        prefs.edit().putBoolean("Start_Mode", true).putLong("Timer", 3_600_000L)
                .putLong("SetSystemTime", ShadowSystem.currentTimeMillis())
                .putString("Message_String", MESSAGE).commit();
    }

    private void call(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, CALLER));
        // Idling delivers the broadcast to the receiver before the test reads any result.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Gives null when nothing was sent through that subscription, which the negative checks rely
     * on.
     */
    private ShadowSmsManager.TextSmsParams sentThrough(int subscriptionId) {
        return shadowOf(SmsManager.getSmsManagerForSubscriptionId(subscriptionId))
                .getLastSentTextMessageParams();
    }

    private List<CallInfoData> logged() {
        return new DatabaseHelper(app).getAllContacts();
    }

    @Test
    public void ringingCallGetsTheMessageThroughTheFirstSimAndIsLogged() {
        call(TelephonyManager.EXTRA_STATE_RINGING);

        ShadowSmsManager.TextSmsParams sms = sentThrough(7);
        assertEquals(CALLER, sms.getDestinationAddress());
        assertEquals(MESSAGE, sms.getText());
        // Without a Sim preference the first slot is used, and the second subscription stays
        // untouched.
        assertNull(sentThrough(9));
        List<CallInfoData> rows = logged();
        assertEquals(1, rows.size());
        assertEquals(CALLER, rows.get(0).getPhone_number());
        assertEquals(MESSAGE, rows.get(0).getCall_msg());
        // The time is stored as display text, an hour of one or two digits with AM or PM, and the
        // date as two-digit day, three-letter month and four-digit year; the value itself is the
        // failure message.
        assertTrue(rows.get(0).getCall_time(), rows.get(0).getCall_time().matches("\\d{1,2}:\\d{2} [AP]M"));
        assertTrue(rows.get(0).getCall_date(), rows.get(0).getCall_date().matches("\\d{2}/\\w{3}/\\d{4}"));
    }

    @Test
    public void secondSimSendsThroughTheSecondSubscription() {
        // Index 1 selects slot 1, whose subscription id is 9.
        prefs.edit().putInt("Sim", 1).commit();

        call(TelephonyManager.EXTRA_STATE_RINGING);

        assertEquals(MESSAGE, sentThrough(9).getText());
        assertNull(sentThrough(7));
    }

    /**
     * Idle and offhook states send nothing even with the mode on; ringing sends nothing once
     * Start_Mode is false.
     */
    @Test
    public void nothingIsSentWithTheModeOffOrForOtherStates() {
        call(TelephonyManager.EXTRA_STATE_IDLE);
        call(TelephonyManager.EXTRA_STATE_OFFHOOK);
        prefs.edit().putBoolean("Start_Mode", false).commit();
        call(TelephonyManager.EXTRA_STATE_RINGING);

        assertNull(sentThrough(7));
        assertTrue(logged().isEmpty());
    }

    @Test
    public void ringingOnceTheTimeIsUpEndsTheMode() {
        // Started 3,700,000 ms ago on a 3,600,000 ms timer, so the run is 100 s past its end when
        // the call rings.
        prefs.edit().putLong("SetSystemTime", ShadowSystem.currentTimeMillis() - 3_700_000L).commit();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);

        call(TelephonyManager.EXTRA_STATE_RINGING);

        // The ringing call ends the expired mode instead of replying: the normal ringer is back,
        // no SMS goes out and no row is logged.
        assertFalse(prefs.getBoolean("Start_Mode", true));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertNull(sentThrough(7));
        assertTrue(logged().isEmpty());
    }
}
