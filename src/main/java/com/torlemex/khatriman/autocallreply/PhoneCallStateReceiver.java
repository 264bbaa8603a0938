/*
 * Reacts to phone-state broadcasts. When a call is ringing, auto-reply mode is on and the stored
 * timer has not run out, it texts the caller the stored message from the SIM chosen in
 * preferences. It also records the number, message, time and date through DatabaseHelper. Once the
 * timer has run out, the next ringing call turns the mode off instead. All settings are read from
 * the MyPrefs file on each broadcast. onReceive must store its context in the shared field before
 * simselect runs, because simselect reads that field.
 */
package com.torlemex.khatriman.autocallreply;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PhoneCallStateReceiver extends BroadcastReceiver {

    AudioManager myAudioManager;
    TelephonyManager telephonyManager;




    /**
     * These stay null until simselect runs, which fills them on API 22 and above.
     */
    SubscriptionManager subscriptionManager=null;
    List<SubscriptionInfo> subscriptionInfoList=null;


    public static final String MyPREFERENCES = "MyPrefs" ;

    private Calendar calendar;
    private SimpleDateFormat dateFormat;

    String date;
    DatabaseHelper databaseHelper;


    /**
     * Set from onReceive's argument before simselect is called; simselect uses it for the
     * subscription manager and the permission check.
     */
    Context context;



    @Override
    public void onReceive(Context mcontext, Intent intent) {

        SharedPreferences sharedPreferences = mcontext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // Defaults to false, so no reply is sent and nothing is reset until Start_Mode has been
        // stored as true.
        boolean flageAtPhoneCall=sharedPreferences.getBoolean("Start_Mode",false);
        String Content_msg=sharedPreferences.getString("Message_String","Please call me later");

        context=mcontext;

        myAudioManager = (AudioManager) mcontext.getSystemService(Context.AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) mcontext.getSystemService(Context.TELEPHONY_SERVICE);



        try {

            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // An index into the list simselect returns, defaulting to the first active
            // subscription.
            int simCard=sharedPreferences.getInt("Sim",0);

            String phone_no = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

            // Only the ringing state does any work. A broadcast without a state extra throws here
            // and lands in the catch below.
            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                Toast.makeText(mcontext, "Ringing State Number is - " + phone_no, Toast.LENGTH_LONG).show();

                Toast.makeText(mcontext,"Incoming Call Ringing", Toast.LENGTH_SHORT ).show();

                Log.i("CallRinging","True");




                Time now=new Time();
                now.setToNow();

                long currentSystemTime=now.toMillis(false);

                Log.i("currentSystemTime ", String.valueOf(currentSystemTime));

                long setSystemTime=sharedPreferences.getLong("SetSystemTime",0);

                Log.i("setSystemTime", String.valueOf(setSystemTime));

                // If SetSystemTime was never stored it reads as 0, so the elapsed time equals the
                // whole epoch time and the remaining time comes out negative.
                long  timeCheck =currentSystemTime-setSystemTime;           // ex 5000 =5000-0

                long runtimer=sharedPreferences.getLong("Timer",0);     //2000

                Log.i("timeCheck", String.valueOf(timeCheck));


                // For example, with Timer 600000 armed at 1000000, a call at 1240000 gives elapsed
                // 240000 and remaining 360000, so a reply is sent. A call at 1700000 gives
                // remaining -100000 and takes the expiry branch.
                long remaningTime=runtimer-timeCheck;                       //-3000=2000-5000      //1000=2000-1000

                Log.i("remaningTime", String.valueOf(remaningTime));


                // Splits the timer length into zero-padded parts: 3725000 ms is 3725 s, giving
                // hours 1, minutes 3725 % 3600 / 60 = 2 and seconds 5, so 01, 02 and 05.
                long totalSeconds = runtimer / 1000;
                long hours = (totalSeconds / 60) / 60;
                long minutes = totalSeconds % 3600 / 60;
                long seconds = totalSeconds % 60;
                String HH = ((hours < 10) ? "0" : "") + hours;
                String MM = ((minutes < 10) ? "0" : "") + minutes;
                String SS = ((seconds < 10) ? "0" : "") + seconds;


                calendar = Calendar.getInstance();


                // The literal bar joins the date and time so the split below can separate them
                // again; a bar, unlike a dot, is in no month name or AM/PM marker.
                dateFormat = new SimpleDateFormat("dd/MMM/yyyy" + "|" + "h:mm a");

                date=dateFormat.format(calendar.getTime());

                // Inside a character class the bar is literal. Index 0 holds the day/month/year
                // part and index 1 holds the hour:minute AM/PM part.
                String[] arrayOfString = date.split("[|]", 0); //bar represents , to separate

                Log.i("FlagStateAtPhoneCall", String.valueOf(flageAtPhoneCall));

                if (flageAtPhoneCall) {
                    Toast.makeText(mcontext, "IN Flag incoming", Toast.LENGTH_LONG).show();
                    // Zero counts as expired, so a call landing exactly at the timer's end resets
                    // the mode.
                    if (remaningTime>0) {

                        Log.i("FlagStateAtPhoneCallB", String.valueOf(flageAtPhoneCall));

                        Toast.makeText(mcontext, "IN if incoming", Toast.LENGTH_LONG).show();


                        // Per-subscription SMS needs API 22; on older versions only a toast
                        // appears and no text is sent.
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1) {

                            List<Integer> getMultipleSim = simselect();
                            // Passed as the sent intent, so MainActivity is opened when the SMS
                            // layer reports the send result.
                            PendingIntent pi = PendingIntent.getActivity(mcontext, 0,
                                    new Intent(mcontext, MainActivity.class), 0);
                            Log.d("simCard", String.valueOf(simCard));

                            // simCard is a position in simselect's list, not a subscription id. A
                            // position past the list's end throws into the catch, so no text goes
                            // out and no row is added.
                            SmsManager.getSmsManagerForSubscriptionId(getMultipleSim.get(simCard))       //0 is SIM1 , 1 = sim2//
                                    .sendTextMessage(phone_no, null, Content_msg, pi, null);

                            Log.i("Message= ","send");
                            Toast.makeText(mcontext,"Massage Send ",Toast.LENGTH_LONG).show();

                                Log.i("FlagStateAtPhoneCallIN", String.valueOf(flageAtPhoneCall));

                                databaseHelper=new DatabaseHelper(mcontext);

                                // Passes the time part (index 1) and then the date part (index 0)
                                // of the split string.
                                databaseHelper.addContact(new CallInfoData(phone_no,Content_msg,arrayOfString[1],arrayOfString[0]));



                        }
                        else{
                            Toast.makeText(mcontext,"IN else 115 incoming ",Toast.LENGTH_LONG).show();
                        }
                    }
                    else{

                        // Once the timer has expired, the first ringing call clears the flag and
                        // sets the ringer back to normal, so later calls get no reply.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("Start_Mode",false);
                        editor.commit();
                        myAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

                    }

                }
            }
        } catch (Exception e) {
            // Any failure in the ringing path only prints a stack trace.
            e.printStackTrace();
        }



    }


    /**
     * Returns the subscription ids of the active SIMs in the order the subscription manager lists
     * them. Without READ_PHONE_STATE it returns an empty list before querying anything.
     */
    public ArrayList<Integer> simselect() {
        int subscription_id;
        ArrayList<Integer> simcardList = new ArrayList<Integer>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            subscriptionManager = SubscriptionManager.from(context);
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            Log.d("simCardListInIf","simselect: "+simcardList);
            return simcardList;

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        }
        for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
            subscription_id = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                subscription_id = subscriptionInfo.getSubscriptionId();
            }
            simcardList.add(subscription_id);
        }

        Log.d("simCardListInFor","simselect: "+simcardList);
        return simcardList;

    }




}
