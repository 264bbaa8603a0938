/*
 * This fragment is the home screen for a timed auto-reply mode. The user picks a reply message, a
 * duration in hours and minutes, and a SIM slot, then presses Start, which silences the ringer and
 * shows an on-screen countdown. Everything that must outlive the screen is kept in the MyPrefs
 * SharedPreferences: Start_Mode, Timer, SetSystemTime, Message_String, hour, minute, Sim and
 * CopiedMessage. At creation, a saved Start_Mode of true sends control to setPreviousState, which
 * works out the time left from the saved start instant and either resumes the countdown or clears
 * the mode. Start, Stop, the countdown's onFinish and an expired restore all write Start_Mode and
 * set the ringer mode.
 */
package com.torlemex.khatriman.autocallreply;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.judemanutd.autostarter.AutoStartPermissionHelper;

import java.util.List;

public class Home_Fragment extends Fragment{
    /**
     * Name of the SharedPreferences file used for every read and write in this fragment.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    EditText hour_et,min_et;
    Button time_btn,msg_btn,start_btn,hr_btn1,hr_btn2,hr_btn3;
    EditText msg_et;
    /**
     * Mirrors the Start_Mode preference and is true while the mode runs. It is reloaded from
     * preferences at creation and on each Start press, set by the auto-start dialog, and cleared
     * by Stop, an expired restore and onFinish.
     */
    public boolean FLAG=false;
    /**
     * An empty string means no message has been chosen, which blocks Start. Prefilling msg_et at
     * creation or in setPreviousState does not set this field; only a preset or the Set button
     * does.
     */
    public String msgToSend="";
    /**
     * Stays null until timer runs for the first time; onDestroy checks for that before cancelling.
     */
    CountDownTimer count;
    RadioButton rb1,rb2,rb3;
    ImageView sim1,sim2;
    TextView sim1_tv,sim2_tv;
    private AudioManager myAudioManager;
    AdView homeAdView;
    SharedPreferences preferences;
    /**
     * Start and setPreviousState store milliseconds here, but once onTick runs it holds whole
     * seconds left (millisUntilFinished / 1000).
     */
    public long totalTime=0;
    /**
     * These hold a duration, not a clock time. Both being zero means no time was set, which blocks
     * Start.
     */
    public int hourOfDay,minute;
    /**
     * Matched against requestCode in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    String hrStr="";
    String mnStr="";
    String secStr="";
    TextView timer_text;
    /**
     * 0 selects the first slot and 1 the second, stored under "Sim". At creation the highlight is
     * read straight from preferences, so this field stays 0 until a SIM icon is tapped.
     */
    public int sim=0;
    public String time_msg;
    boolean isAutoStart=false;
    /**
     * Shared by the Do Not Disturb dialog and the auto-start dialog. Inner listeners read this
     * field, so they dismiss whichever dialog was built last.
     */
    Dialog dialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home_, container, false);
        myAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        preferences = getContext().getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
        // Runs on each view creation. It prompts only while READ_PHONE_STATE is still missing.
        requestPermission();
        msg_btn= view.findViewById(R.id.msgSet_btn);
        time_btn=view.findViewById(R.id.timeSet_btn);
        start_btn=view.findViewById(R.id.start_btn);
        hr_btn1=view.findViewById(R.id.hr1_btn);
        hr_btn2=view.findViewById(R.id.hr2_btn);
        hr_btn3=view.findViewById(R.id.hr3_btn);
        msg_et=view.findViewById(R.id.msg_et);
        hour_et=view.findViewById(R.id.timeHour_et);
        min_et=view.findViewById(R.id.timeMin_et);
        rb1=view.findViewById(R.id.radioButton1);
        rb2=view.findViewById(R.id.radioButton2);
        rb3=view.findViewById(R.id.radioButton3);
        timer_text=view.findViewById(R.id.timer_text);
        sim1=view.findViewById(R.id.sim1_iv);
        sim2=view.findViewById(R.id.sim2_iv);
        sim1_tv=view.findViewById(R.id.sim1_tv);
        sim2_tv=view.findViewById(R.id.sim2_tv);

        homeAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        homeAdView.loadAd(adRequest);
        // Hidden until a running mode is started or restored; Start and setPreviousState make it
        // visible again.
        timer_text.setVisibility(View.GONE);
        // Defaults to false when nothing was ever saved, so a first launch skips the restore.
        FLAG = preferences.getBoolean("Start_Mode",false);
        Log.i("StartFlag",""+FLAG);
        // onDestroy writes an empty string under CopiedMessage, so text shows up here only if that
        // key was written after the last destroy.
        String copied_msg=preferences.getString("CopiedMessage","");
        Log.i("CopiedMsg",copied_msg);
        msg_et.setText(copied_msg);
        // A value of 0, or a missing key, highlights the first slot; any other value highlights
        // the second. setPreviousState repeats the same block.
        if(preferences.getInt("Sim",0)==0)
        {
            sim1.setBackgroundResource(R.drawable.sim_card_blue);
            sim2.setBackgroundResource(R.drawable.sim_card);
            sim1_tv.setTextColor(Color.parseColor("#1b8bd6"));
            sim2_tv.setTextColor(Color.parseColor("#CFCFCF"));
        }
        else {
            sim2.setBackgroundResource(R.drawable.sim_card_blue);
            sim1.setBackgroundResource(R.drawable.sim_card);
            sim2_tv.setTextColor(Color.parseColor("#1b8bd6"));
            sim1_tv.setTextColor(Color.parseColor("#CFCFCF"));
        }

        // Runs only if the mode was on at the last save. setPreviousState then decides whether to
        // resume the countdown or clear it.
        if(FLAG){
            setPreviousState();
            Log.i("StartFlagInIf",String.valueOf(preferences.getBoolean("Start_Mode",false)));
            Log.i("Total Time",String.valueOf(totalTime));
        }

        // Picking a preset both makes it the message to send and copies it into the field. The
        // other two are cleared here by hand so only one stays checked. Un-checking a preset,
        // which Set also does, leaves the message as it is.
        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) return;
                rb2.setChecked(false);
                rb3.setChecked(false);
                msgToSend=rb1.getText().toString();
                msg_et.setText(rb1.getText());
            }
        });
        rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) return;
                rb1.setChecked(false);
                rb3.setChecked(false);
                msgToSend=rb2.getText().toString();
                msg_et.setText(rb2.getText());
            }
        });
        rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) return;
                rb1.setChecked(false);
                rb2.setChecked(false);
                msgToSend=rb3.getText().toString();
                msg_et.setText(rb3.getText());
            }
        });

        // Each hour preset sets the duration directly and writes it into the fields, so Set Time
        // is not needed afterwards. Example: the second button gives hourOfDay=2, minute=0 and
        // shows "2" and "00".
        hr_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hr_btn1.setBackgroundResource(R.drawable.background_btn);
                hourOfDay=1;
                minute=0;
                hr_btn2.setBackgroundResource(R.drawable.background_black_btn);
                hr_btn3.setBackgroundResource(R.drawable.background_black_btn);
                hour_et.setText(Integer.toString(hourOfDay));
                // minute is always 0 here, so adding "0" makes the field read "00".
                min_et.setText(Integer.toString(minute)+"0");
            }
        });

        hr_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hr_btn2.setBackgroundResource(R.drawable.background_btn);
                hourOfDay=2;
                minute=0;
                hr_btn1.setBackgroundResource(R.drawable.background_black_btn);
                hr_btn3.setBackgroundResource(R.drawable.background_black_btn);
                hour_et.setText(Integer.toString(hourOfDay));
                min_et.setText(Integer.toString(minute)+"0");
            }
        });

        hr_btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hr_btn3.setBackgroundResource(R.drawable.background_btn);
                hourOfDay=3;
                minute=0;
                hr_btn2.setBackgroundResource(R.drawable.background_black_btn);
                hr_btn1.setBackgroundResource(R.drawable.background_black_btn);
                hour_et.setText(Integer.toString(hourOfDay));
                min_et.setText(Integer.toString(minute)+"0");
            }
        });

        // Blank or whitespace-only text only shows an error and keeps the previous msgToSend.
        // Otherwise the untrimmed text is used as the message.
        msg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msg_et.getText().toString().trim().equalsIgnoreCase(""))
                {
                    msg_et.setError("This field can not be blank");
                }
                else {
                    msgToSend=msg_et.getText().toString();
                    Toast.makeText(getContext(),"Message Set to - "+msgToSend,Toast.LENGTH_LONG).show();
                }
                // Clearing the presets fires their listeners with isChecked false. Those return
                // early, so the message just set is not overwritten.
                rb1.setChecked(false);
                rb2.setChecked(false);
                rb3.setChecked(false);
            }
        });

        // Set Time drops any preset highlight and zeroes the duration before reading the fields.
        // Typing into the fields without pressing this leaves the duration unchanged.
        time_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hr_btn1.setBackgroundResource(R.drawable.background_black_btn);
                hr_btn2.setBackgroundResource(R.drawable.background_black_btn);
                hr_btn3.setBackgroundResource(R.drawable.background_black_btn);
                hourOfDay=0;
                minute=0;
                String hour="";
                if (hour_et.getText().toString().trim().equalsIgnoreCase(""))
                {
                    hour_et.setError("This field can not be blank");
                }
                else {
                    hour =hour_et.getText().toString();
                }
                // A blank field counts as 0. Example: hour "1" and minute "" give a duration of 1
                // hour, which is enough to pass the Start check.
                if (hour.equals("")) {
                    hour="0";
                }
                // Integer.parseInt throws NumberFormatException on text that is not a plain
                // integer, and nothing here catches it.
                hourOfDay= Integer.parseInt(hour);

                String min = "";
                if (min_et.getText().toString().trim().equalsIgnoreCase(""))
                {
                    min_et.setError("This field can not be blank");
                }
                else {
                    min = min_et.getText().toString();
                }
                if (min.equals("")) {
                    min="0";
                }
                minute= Integer.parseInt(min);

                Toast.makeText(getContext(),"Hour = "+hourOfDay+" Minute =" + minute,Toast.LENGTH_LONG).show();
            }
        });

        // commit writes synchronously, so the choice is on disk before the toast appears.
        sim1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sim=0;
                SharedPreferences.Editor simeditor=preferences.edit();
                simeditor.putInt("Sim",sim);
                simeditor.commit();
                sim1.setBackgroundResource(R.drawable.sim_card_blue);
                sim2.setBackgroundResource(R.drawable.sim_card);
                sim1_tv.setTextColor(Color.parseColor("#1b8bd6"));
                sim2_tv.setTextColor(Color.parseColor("#CFCFCF"));
                Toast.makeText(getContext(),"Sim 1 is selected for send message",Toast.LENGTH_LONG).show();

            }
        });
        sim2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sim=1;
                SharedPreferences.Editor simeditor=preferences.edit();
                simeditor.putInt("Sim",sim);
                simeditor.commit();
                sim2.setBackgroundResource(R.drawable.sim_card_blue);
                sim1.setBackgroundResource(R.drawable.sim_card);
                sim2_tv.setTextColor(Color.parseColor("#1b8bd6"));
                sim1_tv.setTextColor(Color.parseColor("#CFCFCF"));
                Toast.makeText(getContext(),"Sim 2 is selected for send message",Toast.LENGTH_LONG).show();

            }
        });

        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final NotificationManager notifManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // Before Android M there is no policy-access check. On M and later without access,
                // this press only shows a dialog whose button opens the system access screen; the
                // user must press Start again afterwards.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !notifManager.isNotificationPolicyAccessGranted()) {
                    dialog = new Dialog(getContext());
                    dialog.setContentView(R.layout.start_do_not_disturb_dialog);
                    dialog.setTitle("Allow Do Not Disturb Mode");
                    dialog.show();
                    dialog.findViewById(R.id.set_do_not_disturb_btn_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });



                    // Both toasts are queued, so the second one appears after the first has gone.
                    Toast.makeText(getContext(), "Please allow the app for Do Not Disturb Mode for start Auto Call Message Mode.", Toast.LENGTH_LONG).show();
                    Toast.makeText(getContext(), "Please allow the app for AutoStart Mode for start Auto Call Message Mode.", Toast.LENGTH_LONG).show();

                } else {

                    // Created once per press and captured by the auto-start dialog's listener
                    // below, which commits through it later.
                    final SharedPreferences.Editor editor = preferences.edit();
                    // Re-read from preferences rather than trusting the field. Because onFinish
                    // writes false, a countdown that has already ended is treated as stopped and
                    // this press starts a new one.
                    FLAG = preferences.getBoolean("Start_Mode", false);

                    // Stop path: it resets the UI and the duration and writes Start_Mode false,
                    // Timer 0 and an empty Message_String before restoring the ringer.
                    if (FLAG) {
                        FLAG = false;
                        hr_btn1.setBackgroundResource(R.drawable.background_black_btn);
                        hr_btn2.setBackgroundResource(R.drawable.background_black_btn);
                        hr_btn3.setBackgroundResource(R.drawable.background_black_btn);
                        rb1.setChecked(false);
                        rb2.setChecked(false);
                        rb3.setChecked(false);
                        Log.i("Start_Flag", String.valueOf(FLAG));
                        totalTime = 0;
                        editor.putBoolean("Start_Mode", FLAG);
                        start_btn.setBackgroundResource(R.drawable.backgroud_main_btn);
                        editor.putLong("Timer", totalTime);
                        msgToSend = "";
                        msg_et.setText("");
                        editor.putString("Message_String", "");
                        editor.commit();
                        hour_et.setText("");
                        hourOfDay = 0;
                        min_et.setText("");
                        minute = 0;
                        timer_text.setText("00.00.00");
                        timer_text.setVisibility(View.GONE);
                        start_btn.setText("Start");
                        // setRingerMode can throw when Do Not Disturb access is missing. The
                        // exception is caught and reported with a toast.
                        try {
                            myAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        }
                        catch (Exception e){
                            Toast.makeText(getContext(),"Please allow the app for Do Not Disturb Mode ",Toast.LENGTH_LONG).show();
                        }
                        Toast.makeText(getContext(), "Auto Call Message Mode Stop.", Toast.LENGTH_LONG).show();
                        // Cancelling stops further ticks. onFinish is then called directly so the
                        // same cleanup runs: Start_Mode false, the button reset and the ringer
                        // restored.
                        count.cancel();
                        count.onFinish();
                    } else {

                        // Built before validation but shown only after the message and the time
                        // both pass their checks.
                        dialog = new Dialog(getContext());
                        dialog.setContentView(R.layout.allow_autostart_dialog);
                        dialog.setTitle("Allow Do Not Disturb Mode");
                        // The message is checked before the time, so if both are missing only the
                        // message toast appears.
                        if (msgToSend.equals("")) {
                            Toast.makeText(getContext(), "Please Set the Message for start Auto Call Mode.", Toast.LENGTH_LONG).show();

                        }
                        else if (hourOfDay == 0 && minute == 0) {
                            Toast.makeText(getContext(), "Please Set the Time for start Auto Call Mode.", Toast.LENGTH_LONG).show();

                        }
                        else {

                            // The mode starts only from this dialog's first button. The second
                            // button leaves it off until Start is pressed again.
                            dialog.show();
                            dialog.findViewById(R.id.already_allow_AutoStart).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The L literals make the arithmetic long. Example: 1 hour 30
                                    // minutes gives 3,600,000 + 1,800,000 = 5,400,000 ms.
                                    long hr_totalTime = hourOfDay * 1000L * 60 * 60;
                                    long min_totalTime = minute * 1000L * 60;
                                    totalTime = hr_totalTime + min_totalTime;
                                    // Timer is committed here on its own; the remaining keys
                                    // follow in the second commit below.
                                    editor.putLong("Timer", totalTime);
                                    editor.commit();
                                    Log.i("TotalTime", String.valueOf(totalTime));
                                    FLAG = true;
                                    Log.i("Start_Flag", String.valueOf(FLAG));
                                    // Starts the countdown from the full duration. The start
                                    // instant saved next is paired with Timer so that
                                    // setPreviousState can later subtract the time already
                                    // elapsed.
                                    timer(totalTime);
                                    Time time = new Time();
                                    time.setToNow();
                                    // Epoch milliseconds computed the same way as in
                                    // setPreviousState, so the difference between the two is
                                    // wall-clock time elapsed.
                                    long currentSystemTime = time.toMillis(false);
                                    editor.putLong("SetSystemTime", currentSystemTime);
                                    editor.putString("Message_String", msgToSend);
                                    editor.putBoolean("Start_Mode", FLAG);
                                    editor.putInt("hour", hourOfDay);
                                    editor.putInt("minute", minute);
                                    editor.commit();
                                    start_btn.setBackgroundResource(R.drawable.backgroud_main_red_btn);
                                    start_btn.setText("Stop");
                                    try {
                                        // The ringer stays silent until Stop, onFinish or an
                                        // expired restore sets it back to normal.
                                        myAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                    }catch(Exception e){
                                        Toast.makeText(getContext(),"Please allow the app for Do Not Disturb Mode ",Toast.LENGTH_LONG).show();
                                    }
                                    timer_text.setVisibility(View.VISIBLE);
                                    Toast.makeText(getContext(), "Auto Call Message Mode Start.", Toast.LENGTH_LONG).show();
                                    dialog.dismiss();
                                }
                            });

                            // Dismisses without starting anything. The user comes back, presses
                            // Start and picks the other button to begin.
                            dialog.findViewById(R.id.click_to_allow_AutoStart).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    /**
                                     * Opens the permission Activity for Auto Start Enabler
                                     */
                                    AutoStartPermissionHelper.getInstance().getAutoStartPermission(getContext());

                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                }
            }
        });
        return view;
    }


    // When App Restart
    public void setPreviousState(){
        // Read in milliseconds, as Start saved it. The toast shows this raw value.
        totalTime = preferences.getLong("Timer",0);
        Toast.makeText(getContext(),"Time Remaining ="+totalTime,Toast.LENGTH_LONG).show();
        Time time = new Time();

        time.setToNow();
        long currentSystemTime = time.toMillis(false);
        Log.i("currentSystemTime ",String.valueOf(currentSystemTime/1000));
        long setSystemTime = preferences.getLong("SetSystemTime",0);
        Log.i("setSystemTime",String.valueOf(setSystemTime/1000));
        // Example: Timer 5,400,000 started 2,000,000 ms ago leaves 3,400,000 ms. That resumes as
        // timer(3,400,000), and the first tick shows 00.56.39. A missing SetSystemTime reads as 0,
        // which makes the elapsed time the whole epoch and the remainder negative.
        long timeCheck = currentSystemTime - setSystemTime;
        long getTimeWhenAppStart = preferences.getLong("Timer",0);
        Log.i("getTimeWhenAppStart",String.valueOf(getTimeWhenAppStart/1000));
        Log.i("timeCheck",String.valueOf(timeCheck/1000));
        long remaningTime = getTimeWhenAppStart - timeCheck;
        Log.i("remaningTime",String.valueOf(remaningTime/1000));

        // Zero or negative means the duration ran out while the screen was gone, or the clock
        // moved. That branch clears everything the way Stop does.
        if(remaningTime > 0)
        {
            start_btn.setBackgroundResource(R.drawable.backgroud_main_red_btn);

            // The default text applies only when the key is missing. msgToSend is not restored
            // here.
            String message = preferences.getString("Message_String","Please call me later");
            msg_et.setText(message);
            // Only the field texts are restored from the hour and minute keys; hourOfDay and
            // minute stay 0.
            hour_et.setText(""+preferences.getInt("hour",0));
            min_et.setText(""+preferences.getInt("minute",0));
            Log.i("intosavepreviosstate", "Calltimer");
            Log.i("timerSending",String.valueOf(preferences.getLong("Timer",0)));
            timer_text.setVisibility(View.VISIBLE);
            // Resumes from the time remaining, not from the original duration.
            timer(remaningTime);
            start_btn.setText("Stop");

        }
        else
        {
            Log.i("intosavepreviosstate", "timeSetTozero, Flag false");
            start_btn.setBackgroundResource(R.drawable.backgroud_main_btn);
            FLAG=false;
            hour_et.setText("");
            hourOfDay=0;
            min_et.setText("");
            minute=0;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("Timer",0);
            editor.putBoolean("Start_Mode", FLAG);
            msgToSend="";
            msg_et.setText("");
            editor.putString("Message_String", "");
            // apply writes asynchronously, unlike the commit calls used elsewhere in this
            // fragment.
            editor.apply();
            try {
                myAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
            catch (Exception e){
                Toast.makeText(getContext(), "Please allow the app for Do Not Disturb Mode ",Toast.LENGTH_LONG).show();
            }
            start_btn.setText("Start");
        }

        // Same highlight choice as in onCreateView, driven by the saved Sim value.
        if(preferences.getInt("Sim",0)==0)
        {
            sim1.setBackgroundResource(R.drawable.sim_card_blue);
            sim2.setBackgroundResource(R.drawable.sim_card);
            sim1_tv.setTextColor(Color.parseColor("#1b8bd6"));
            sim2_tv.setTextColor(Color.parseColor("#CFCFCF"));
        }
        else {
            sim2.setBackgroundResource(R.drawable.sim_card_blue);
            sim1.setBackgroundResource(R.drawable.sim_card);
            sim2_tv.setTextColor(Color.parseColor("#1b8bd6"));
            sim1_tv.setTextColor(Color.parseColor("#CFCFCF"));
        }


    }

    /**
     * The parameter shadows the field, so the field is reached as this.totalTime. During a restore
     * the log prints the saved Timer while the countdown runs on the argument.
     */
    public void timer(long totalTime){
        Log.i("StartTimer",String.valueOf(this.totalTime/1000));
        final SharedPreferences.Editor editor = preferences.edit();
        // Ticks every 1000 ms and stores the new timer in count, which Stop and onDestroy cancel.
        count = new CountDownTimer(totalTime, 1000) {

            public void onTick(long millisUntilFinished) {
                // Example: millisUntilFinished 3,723,000 gives 3723 s, so hr 1, min (3723 % 3600)
                // / 60 = 2 and sec 3, shown as "01.02.03". Only single digits get a leading zero,
                // so 100 hours and more print in full.
                Home_Fragment.this.totalTime = millisUntilFinished / 1000;
                long hr = (Home_Fragment.this.totalTime / 60) / 60;
                long min = ((Home_Fragment.this.totalTime % 3600) / 60);
                long sec = (Home_Fragment.this.totalTime % 60);
                hrStr = (hr < 10 ? "0" : "") + hr;
                mnStr = (min < 10 ? "0" : "") + min;
                secStr = (sec < 10 ? "0" : "") + sec;

                timer_text.setText(hrStr + "." + mnStr + "." + secStr);
                Log.i("EndTimer", String.valueOf(Home_Fragment.this.totalTime));
            }

            // Runs when the time runs out, and also when Stop calls it directly. It clears
            // Start_Mode but leaves Timer and Message_String as they were; setPreviousState is
            // skipped on the next creation because Start_Mode is false.
            public void onFinish() {
                FLAG = false;
                editor.putBoolean("Start_Mode", FLAG);
                editor.commit();
                start_btn.setBackgroundResource(R.drawable.backgroud_main_btn);
                start_btn.setText("Start");

                Log.i("FlagFinishState", String.valueOf(FLAG));

                Log.i("FinishTimer", String.valueOf(Home_Fragment.this.totalTime/1000));

                try {
                    myAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                }
                catch (Exception e){
                    Toast.makeText(getContext(),"Please allow the app for Do Not Disturb Mode ",Toast.LENGTH_LONG).show();
                }
            }
        }.start();

    }

    /**
     * Only READ_PHONE_STATE is checked. If it is missing, all five permissions are asked for in
     * one prompt; if it is granted, nothing is asked even when the others are missing.
     */
    private void requestPermission() {
        if ((ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)) {
            // Asked through the fragment, so the answer reaches onRequestPermissionsResult below.
            requestPermissions(
                    new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_PHONE_NUMBERS,
                            Manifest.permission.READ_CALL_LOG,
                            Manifest.permission.SEND_SMS
                    }, REQUEST_CODE_ASK_PERMISSIONS);
            Log.i("Permission","READ_PHONE_STATE");
        }
    }
    /**
     * Only grantResults[0], the READ_PHONE_STATE answer, decides which toast appears. An empty
     * array, as after a cancelled prompt, counts as denied. Any other request code goes to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(getContext(), "Permission Granted", Toast.LENGTH_SHORT).show();
                } else {
                    // Permission Denied
                    Toast.makeText(getContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the copied message so the next instance of this screen starts with an empty
        // field. A running countdown is cancelled; the next Home resumes it from MyPrefs.
        if (count != null) count.cancel();
        // commit writes synchronously, so the empty value is stored before super.onDestroy runs.
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("CopiedMessage","");
        editor.commit();
        msg_et.setText("");
        super.onDestroy();
    }

    /**
     * For five device makers, matched case-insensitively against Build.MANUFACTURER, this points
     * the intent at that maker's auto-start settings activity. For any other maker the intent gets
     * no component.
     */
    private void addAutoStartup() {

        try {
            Intent intent = new Intent();
            String manufacturer = android.os.Build.MANUFACTURER;
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            }
            else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            }
            else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            }
            else if ("Letv".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
            }
            else if ("Honor".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            }

            // startActivity runs only when the package manager resolves the intent to at least one
            // activity. Any exception along the way is caught and logged.
            List<ResolveInfo> list = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if  (list.size() > 0) {
                startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("exc" , String.valueOf(e));
        }
    }
}
