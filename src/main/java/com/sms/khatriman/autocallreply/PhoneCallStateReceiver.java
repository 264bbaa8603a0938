/*
 * Handles phone-state broadcasts. When a call starts ringing and the reply mode stored in
 * "MyPrefs" is on, it texts the caller the stored message and records the call in the database.
 * The mode counts as live while the time since "SetSystemTime" is shorter than "Timer". Once that
 * time is used up, the mode is switched off and the ringer set back to normal. The SIM to send
 * from is the stored "Sim" index into the subscription ids from simselect, which relies on
 * onReceive having set the context field first. Any exception during handling is caught and only
 * printed.
 */
package com.sms.khatriman.autocallreply;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.torlemex.khatriman.autocallreply.CallInfoData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PhoneCallStateReceiver extends BroadcastReceiver {

    AudioManager myAudioManager;
    TelephonyManager telephonyManager;

    Context context;
    SubscriptionManager subscriptionManager = null;
    List<SubscriptionInfo> subscriptionInfoList = null;
    public static final String MyPREFERENCES = "MyPrefs";

    DatabaseHelper databaseHelper;
    private Calendar calendar;
    private SimpleDateFormat dateFormat;
    String date;

    @Override
    public void onReceive(final Context context, Intent intent) {

        // All settings are read up front. Their defaults are mode off, a fixed reply text, SIM
        // index 0, and zero for both stored times.
        SharedPreferences sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        final boolean startMode = sharedPreferences.getBoolean("Start_Mode", false);
        String message_string = sharedPreferences.getString("Message_String", "Please call me later");

        // Kept in a field so simselect, which takes no arguments, can reach it.
        this.context = context;
        myAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // If the state extra is missing, state is null and the equals call below throws. The
            // catch at the end absorbs that.
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            int simCard = sharedPreferences.getInt("Sim", 0);

            String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                Toast.makeText(context, "Ringing State Number is - " + incomingNumber, Toast.LENGTH_LONG).show();
                Toast.makeText(context, "Incoming Call Ringing", Toast.LENGTH_SHORT).show();
                Log.i("CallRinging","True");
                /////////////// For Handle Time /////
                Time ttime = new Time();
                ttime.setToNow();
                // Current wall-clock time in milliseconds since the epoch, compared against the
                // stored start time.
                long currentSystemTime = ttime.toMillis(false);
                Log.i("currentSystemTime ", String.valueOf(currentSystemTime));

                long timer1 = sharedPreferences.getLong("SetSystemTime", 0);
                Log.i("setSystemTime", String.valueOf(timer1));

                // Time elapsed since the mode was started. For example, a start of 1,000,000 and a
                // current time of 1,600,000 give 600,000 ms.
                long timeCheck = currentSystemTime - timer1;
                long timer = sharedPreferences.getLong("Timer", 0);

                Log.i("timeCheck", String.valueOf(timeCheck));

                // Time left in the mode. A 900,000 ms timer with 600,000 ms elapsed leaves
                // 300,000, so replies still go out. When both stored times are at their default of
                // 0, the result is negative.
                long remaningTime = timer - timeCheck;
                Log.i("remaningTime", String.valueOf(remaningTime));


                // Formats the full timer length, not the time left, as HH:MM:SS. For example,
                // 3,725,000 ms is 3725 s, which gives 1 h, 2 min and 5 s, or "01:02:05".
                long milliseconds = timer;
                long secondsx = milliseconds/1000;
                long hours = secondsx / 60 / 60;
                long mins = secondsx % 3600 / 60;
                long secs = secondsx % 60;

                String timerString = (hours < 10 ? "0" : "") + hours
                        + ":" + (mins < 10 ? "0" : "") + mins
                        + ":" + (secs < 10 ? "0" : "") + secs;

                ////////////// Time Handling Logic End /////////

                /////////////// Cuurent Date get ////
                calendar = Calendar.getInstance();
                // The '|' in the pattern separates date from time, so the split gives parts[0] =
                // date and parts[1] = time such as "9:05 PM". Unlike a '.', no month name or AM/PM
                // marker holds a '|'.
                dateFormat = new SimpleDateFormat("dd/MMM/yyyy|h:mm a");
                date = dateFormat.format(calendar.getTime());
                String[] parts = date.split("[|]", 0);
                /////////////// Cuurent Date get End////

                Log.i("FlagStateAtPhoneCall", String.valueOf(startMode));

                // Nothing beyond the toasts and logs happens for a ringing call unless the mode is
                // on.
                if (startMode == true) {
                    Toast.makeText(context, "IN Flag incoming", Toast.LENGTH_LONG).show();
                    if (remaningTime>0){
                        Log.i("FlagStateAtPhoneCallB", String.valueOf(startMode));
                        Toast.makeText(context, "IN if incoming", Toast.LENGTH_LONG).show();
                        // Per-subscription SmsManager needs API 22, so older devices get only a
                        // toast and no reply.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            List<Integer> simIdList = simselect();
                            Intent mm = new Intent(context, MainActivity.class);
                            // Passed as the sent-status intent, so MainActivity is launched when
                            // the radio reports the send outcome.
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mm, 0);
                            Log.d("simCard", String.valueOf(simCard));
                            // simCard indexes the list of active subscription ids. An empty list
                            // (no phone-state permission) or an index past its end throws here,
                            // and the catch then skips the send and the database record.
                            SmsManager.getSmsManagerForSubscriptionId(simIdList.get(simCard)).sendTextMessage(incomingNumber, null, message_string, pendingIntent, null);
                            Log.i("Message= ", "send");
                            Toast.makeText(context, "Massage Send ", Toast.LENGTH_LONG).show();
                            Log.i("FlagStateAtPhoneCallIN", String.valueOf(startMode));
                            ///////////// Data insert In Db//////////////
                            databaseHelper = new DatabaseHelper(context);
                            // Fields go in as number, message, time, date. parts[1] is the h:mm a
                            // time and parts[0] the dd/MMM/yyyy date.
                            databaseHelper.addContact(new CallInfoData(incomingNumber,message_string,parts[1],parts[0]));
                        }
                        else {
                            Toast.makeText(context, "IN else 115 incoming ", Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        // The timer has run out, so the mode is turned off and the ringer is
                        // normal again; later calls skip the reply path until it is enabled again.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("Start_Mode", false);
                        editor.commit();
                        myAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }

                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the subscription ids of active SIMs in the order SubscriptionManager reports them,
     * which is the order the stored Sim index refers to. Without READ_PHONE_STATE it returns an
     * empty list before querying anything.
     */
    public ArrayList<Integer> simselect() {
        ArrayList<Integer> simCardList = new ArrayList<Integer>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            subscriptionManager = SubscriptionManager.from(context);
        }
        //checking the permission of sim state
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Log.d("simCardListInIf", "simselect: " + simCardList);
            return simCardList;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        }
        for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) { //getting the detail of usim card and adding it to list
            // Below API 22 the id stays 0.
            int subId = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                subId = subscriptionInfo.getSubscriptionId();
            }
            simCardList.add(subId);
        }
        Log.d("simCardListInFor", "simselect: " + simCardList);
        return simCardList;
    }
}
