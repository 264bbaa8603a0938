/*
 * Runs the auto-reply screen: the user picks a reply message, a duration in whole hours and
 * minutes, and a SIM, then starts a timed mode that silences the ringer and shows a countdown.
 * Starting saves the message, duration, start time and hour and minute values to the "MyPrefs"
 * SharedPreferences, and sets "Start_Mode" to true. Stopping by hand or reaching the end of the
 * countdown restores the normal ringer and sets "Start_Mode" to false. When the view is created
 * with "Start_Mode" still true, setPreviousState works out the time left from the saved start time
 * and either resumes the countdown or resets everything. On Android M and later, starting first
 * needs notification-policy access.
 */
package com.sms.khatriman.autocallreply;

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
import android.os.Build;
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

public class Home_Fragment extends Fragment {
    /**
     * A duration, not a clock time. The preset buttons or time_btn set these values, and the start
     * handler reads them directly rather than the edit boxes. If both are 0, starting is refused.
     */
    public int hourOfDay, minute;
    public String time_msg;
    Button start_btn;
    Button msg_btn, time_btn, hr_btn1, hr_btn2, hr_btn3;
    EditText msg_et, min_et, hour_et;
    RadioButton rb1, rb2, rb3;
    SharedPreferences preferences;
    public static final String MyPREFERENCES = "MyPrefs";
    ImageView sim1, sim2;
    TextView sim1_tv, sim2_tv;
    public int sim;
    public boolean FLAG = false;
    /**
     * An empty string means no message is set. Only a preset radio button or msg_btn sets it, so
     * typing in msg_et alone does not count.
     */
    public String msgToSend = "";
    /**
     * Holds milliseconds when it is saved under "Timer", but onTick overwrites it with whole
     * seconds left. Its unit depends on which code wrote it last.
     */
    public long totalTime = 0;
    /**
     * Matched in onRequestPermissionsResult to tell this fragment's permission request from
     * others.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private AudioManager myAudioManager;
    /**
     * Stays null until timer() first runs. Each call to timer() replaces it with a new running
     * countdown.
     */
    CountDownTimer count;
    TextView timer_text;
    String hrStr = "", mnStr = "", secStr = "";
    AdView homeAdView;
    Dialog dialog;
    boolean isAutoStart = false;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. SIM 1
     * (index 0) is the default until a SIM image is tapped.
     */
    public Home_Fragment() {
        sim = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_, container, false);
        // Looked up before setPreviousState can run, because the reset and finish paths change the
        // ringer mode through it.
        myAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        preferences = getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Runs every time the view is created. A dialog appears only while READ_PHONE_STATE is not
        // granted.
        requestPermission();
        msg_btn = view.findViewById(R.id.msgSet_btn);
        time_btn = view.findViewById(R.id.timeSet_btn);
        start_btn = view.findViewById(R.id.start_btn);
        hr_btn1 = view.findViewById(R.id.hr1_btn);
        hr_btn2 = view.findViewById(R.id.hr2_btn);
        hr_btn3 = view.findViewById(R.id.hr3_btn);
        msg_et = view.findViewById(R.id.msg_et);
        hour_et = view.findViewById(R.id.timeHour_et);
        min_et = view.findViewById(R.id.timeMin_et);
        rb1 = view.findViewById(R.id.radioButton1);
        rb2 = view.findViewById(R.id.radioButton2);
        rb3 = view.findViewById(R.id.radioButton3);
        timer_text = view.findViewById(R.id.timer_text);
        sim1 = view.findViewById(R.id.sim1_iv);
        sim2 = view.findViewById(R.id.sim2_iv);
        sim1_tv = view.findViewById(R.id.sim1_tv);
        sim2_tv = view.findViewById(R.id.sim2_tv);
        homeAdView = view.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        homeAdView.loadAd(adRequest);

        // Hidden until a countdown is started or resumed.
        timer_text.setVisibility(View.GONE);
        // Read before the check below so that a mode left running when the last view was destroyed
        // can be resumed.
        FLAG = preferences.getBoolean("Start_Mode", false);
        Log.i("StartFlag", "" + FLAG);
        // Pre-fills the message box with any text saved under "CopiedMessage". onDestroy clears
        // this key.
        String CopiedTextMsg = preferences.getString("CopiedMessage", "");
        Log.i("CopiedMsg", CopiedTextMsg);
        msg_et.setText(CopiedTextMsg);

        // Highlights the SIM saved under "Sim" (0 for SIM 1, anything else for SIM 2). Only the
        // images change here; the sim field keeps its default until a SIM is tapped.
        if (preferences.getInt("Sim", 0) == 0) {
            sim1.setBackgroundResource(R.drawable.sim_card_blue);
            sim2.setBackgroundResource(R.drawable.sim_card);
            sim1_tv.setTextColor(Color.parseColor("#1b8bd6"));
            sim2_tv.setTextColor(Color.parseColor("#CFCFCF"));
        } else {
            sim2.setBackgroundResource(R.drawable.sim_card_blue);
            sim1.setBackgroundResource(R.drawable.sim_card);
            sim2_tv.setTextColor(Color.parseColor("#1b8bd6"));
            sim1_tv.setTextColor(Color.parseColor("#CFCFCF"));
        }
        if (FLAG == true) {
            setPreviousState();
            Log.i("StartFlagInIf", String.valueOf(preferences.getBoolean("Start_Mode", false)));
            Log.i("Total Time", String.valueOf(totalTime));
        }


        // Each listener unchecks the other two by hand, so only one preset stays checked. The
        // preset text becomes the message and fills the edit box; un-checking leaves both as
        // they are.
        rb1.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) return;
                rb2.setChecked(false);
                rb3.setChecked(false);
                msgToSend = rb1.getText().toString();
                msg_et.setText(rb1.getText());

            }
        });
        rb2.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) return;
                rb1.setChecked(false);
                rb3.setChecked(false);
                msgToSend = rb2.getText().toString();
                msg_et.setText(rb2.getText());
            }
        });
        rb3.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) return;
                rb1.setChecked(false);
                rb2.setChecked(false);
                msgToSend = rb3.getText().toString();
                msg_et.setText(rb3.getText());
            }
        });

        // Each hour preset highlights its own button, greys the other two and fills the boxes. The
        // minute box shows "00" because the text is the string "0" followed by "0".
        hr_btn1.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                hr_btn1.setBackgroundResource(R.drawable.background_btn);
                // Only the fields and edit boxes change here. The preset takes effect when Start
                // reads hourOfDay and minute.
                hourOfDay = 1;
                minute = 0;
                hr_btn2.setBackgroundResource(R.drawable.background_black_btn);
                hr_btn3.setBackgroundResource(R.drawable.background_black_btn);
                hour_et.setText(Integer.toString(hourOfDay));
                min_et.setText(Integer.toString(minute)+"0");
            }
        });

        hr_btn2.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                hr_btn2.setBackgroundResource(R.drawable.background_btn);
                hourOfDay = 2;
                minute = 0;
                hr_btn1.setBackgroundResource(R.drawable.background_black_btn);
                hr_btn3.setBackgroundResource(R.drawable.background_black_btn);
                hour_et.setText(Integer.toString(hourOfDay));
                min_et.setText(Integer.toString(minute)+"0");
            }
        });

        hr_btn3.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                hr_btn3.setBackgroundResource(R.drawable.background_btn);
                hourOfDay= 3;
                minute = 0;
                hr_btn2.setBackgroundResource(R.drawable.background_black_btn);
                hr_btn1.setBackgroundResource(R.drawable.background_black_btn);
                hour_et.setText(Integer.toString(hourOfDay));
                min_et.setText(Integer.toString(minute)+"0");

            }
        });

        // A blank or spaces-only box shows an error and leaves msgToSend as it was. The presets
        // are unchecked in both cases. Their listeners return early on un-check, so the text just
        // set is not overwritten.
        msg_btn.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (msg_et.getText().toString().trim().equalsIgnoreCase("")) {
                    msg_et.setError("This field can not be blank");
                } else {
                    msgToSend = msg_et.getText().toString();
                    Toast.makeText(getContext(), "Message Set to - " + msgToSend, Toast.LENGTH_LONG).show();
                }
                rb1.setChecked(false);
                rb2.setChecked(false);
                rb3.setChecked(false);
            }
        });

        // Clears the preset highlights and starts from 0 h 0 min, so a blank box counts as 0. For
        // example, hour "2" with a blank minute box gives hourOfDay 2 and minute 0, and marks the
        // minute box with an error.
        time_btn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                hr_btn1.setBackgroundResource(R.drawable.background_black_btn);
                hr_btn2.setBackgroundResource(R.drawable.background_black_btn);
                hr_btn3.setBackgroundResource(R.drawable.background_black_btn);
                hourOfDay = 0;
                minute = 0;
                String hr = "";
                String min = "";

                // The blank check trims spaces, but the value passed on below is the untrimmed
                // text.
                if (hour_et.getText().toString().trim().equalsIgnoreCase("")) {
                    hour_et.setError("This field can not be blank");
                } else {
                    hr = hour_et.getText().toString();
                }

                if (hr.equals(""))
                    hr = "0";
                hourOfDay = Integer.parseInt(hr);
                if (min_et.getText().toString().trim().equalsIgnoreCase("")) {
                    min_et.setError("This field can not be blank");
                } else {
                    min = min_et.getText().toString();
                }


                if (min.equals(""))
                    min = "0";

                // Any minute value the parser accepts is kept as it is. For example, 90 adds
                // 5,400,000 ms to the duration.
                minute = Integer.parseInt(min);

                Toast.makeText(getContext(), "Hour = " + hourOfDay + " Minute =" + minute, Toast.LENGTH_LONG).show();

            }
        });


        // commit() writes the choice synchronously before the toast appears. Both SIM handlers
        // keep "Sim" and the sim field in step.
        sim1.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                sim = 0;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("Sim", sim);
                editor.commit();
                sim1.setBackgroundResource(R.drawable.sim_card_blue);
                sim2.setBackgroundResource(R.drawable.sim_card);
                sim1_tv.setTextColor(Color.parseColor("#1b8bd6"));
                sim2_tv.setTextColor(Color.parseColor("#CFCFCF"));
                Toast.makeText(getContext(), "Sim 1 is selected for send message", Toast.LENGTH_LONG).show();
            }
        });

        sim2.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                sim = 1;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("Sim", sim);
                editor.commit();
                sim2.setBackgroundResource(R.drawable.sim_card_blue);
                sim1.setBackgroundResource(R.drawable.sim_card);
                sim2_tv.setTextColor(Color.parseColor("#1b8bd6"));
                sim1_tv.setTextColor(Color.parseColor("#CFCFCF"));
                Toast.makeText(getContext(), "Sim 2 is selected for send message", Toast.LENGTH_LONG).show();
            }
        });

        // Toggles the mode. Without notification-policy access on M and later, the user is first
        // sent to the system settings. Otherwise the saved "Start_Mode" decides whether this press
        // stops or starts.
        start_btn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // Changing the ringer to silent needs this access on newer Android versions. That
                // is why Start asks for it first and why each ringer change below is wrapped in
                // try/catch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notificationManager.isNotificationPolicyAccessGranted() == false) {

                    dialog = new Dialog(getContext());
                    dialog.setContentView(R.layout.start_do_not_disturb_dialog);
                    dialog.setTitle("Allow Do Not Disturb Mode");

                    dialog.show();

                    // The OK button opens the system settings screen for Do Not Disturb access.
                    // The user must press Start again after granting it.
                    dialog.findViewById(R.id.set_do_not_disturb_btn_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    Toast.makeText(getContext(), "Please allow the app for Do Not Disturb Mode for start Auto Call Message Mode.", Toast.LENGTH_LONG).show();
                    Toast.makeText(getContext(), "Please allow the app for AutoStart Mode for start Auto Call Message Mode.", Toast.LENGTH_LONG).show();
                } else {

                    final SharedPreferences.Editor editor = preferences.edit();
                    // Re-read from preferences rather than trusting the field, so a countdown
                    // whose onFinish already saved false counts as stopped.
                    FLAG = preferences.getBoolean("Start_Mode", false);
                    if (FLAG == true) {
                        FLAG = false;
                        hr_btn1.setBackgroundResource(R.drawable.background_black_btn);
                        hr_btn2.setBackgroundResource(R.drawable.background_black_btn);
                        hr_btn3.setBackgroundResource(R.drawable.background_black_btn);
                        rb1.setChecked(false);
                        rb2.setChecked(false);
                        rb3.setChecked(false);
                        Log.i("Start_Flag", String.valueOf(FLAG));
                        // Clears the saved duration, message and mode in one commit, then resets
                        // the on-screen fields and edit boxes to their empty state.
                        totalTime = (long) 00000000;
                        editor.putBoolean("Start_Mode", FLAG);
                        start_btn.setBackgroundResource(R.drawable.backgroud_main_btn);
                        editor.putLong("Timer", totalTime);
                        msgToSend = "";
                        msg_et.setText("");
                        editor.putString("Message_String", msgToSend);
                        editor.commit();
                        hour_et.setText("");
                        hourOfDay = 0;
                        min_et.setText("");
                        minute = 0;
                        timer_text.setText("00.00.00");
                        timer_text.setVisibility(View.GONE);
                        start_btn.setText("Start");
                        try {
                            myAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        } catch (Exception e) {
                            Toast.makeText(getContext(), "Please allow the app for Do Not Disturb Mode ", Toast.LENGTH_LONG).show();
                        }
                        Toast.makeText(getContext(), "Auto Call Message Mode Stop.", Toast.LENGTH_LONG).show();
                        // cancel() alone does not run onFinish, so it is called by hand. It saves
                        // "Start_Mode" as false again and restores the normal ringer.
                        count.cancel();
                        count.onFinish();

                    } else {

                        // The dialog is built here but only shown once both checks below pass. If
                        // a check fails, only a toast appears.
                        dialog = new Dialog(getContext());
                        dialog.setContentView(R.layout.allow_autostart_dialog);
                        dialog.setTitle("Allow Do Not Disturb Mode");
                        // Checks the accepted message in msgToSend, not the edit box. Text typed
                        // but never confirmed with msg_btn or a preset does not count.
                        if (msgToSend.equals("")) {
                            Toast.makeText(getContext(), "Please Set the Message for start Auto Call Mode.", Toast.LENGTH_LONG).show();
                        } else if (hourOfDay == 0 && minute == 0) {
                            Toast.makeText(getContext(), "Please Set the Time for start Auto Call Mode.", Toast.LENGTH_LONG).show();
                        } else {
                            dialog.show();
                            dialog.findViewById(R.id.already_allow_AutoStart).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Long multipliers keep the arithmetic in 64 bits. For
                                    // example, 2 h 30 min gives 2 × 3,600,000 + 30 × 60,000 =
                                    // 9,000,000 ms.
                                    totalTime = (hourOfDay * 3600L * 1000) + (minute * 60000L);
                                    editor.putLong("Timer", totalTime);
                                    editor.commit();
                                    Log.i("TotalTime", String.valueOf(totalTime));
                                    FLAG = true;
                                    Log.i("Start_Flag", String.valueOf(FLAG));
                                    // The countdown starts a moment before "SetSystemTime" is
                                    // recorded. setPreviousState subtracts that saved time, so the
                                    // two differ by only a few milliseconds.
                                    timer(totalTime);
                                    // Wall-clock milliseconds. Together with "Timer", this lets
                                    // setPreviousState rebuild the remaining time without the
                                    // countdown ever saving its progress.
                                    Time currentSystemTime = new Time();
                                    currentSystemTime.setToNow();
                                    long systemTimeInMills = currentSystemTime.toMillis(false);
                                    editor.putLong("SetSystemTime", systemTimeInMills);
                                    editor.putString("Message_String", msgToSend);
                                    // The final commit also writes "Timer" again, so all of the
                                    // start state is on disk before the ringer changes.
                                    editor.putBoolean("Start_Mode", FLAG);
                                    editor.putInt("hour", hourOfDay);
                                    editor.putInt("minute", minute);
                                    editor.commit();
                                    start_btn.setBackgroundResource(R.drawable.backgroud_main_red_btn);
                                    start_btn.setText("Stop");
                                    try {
                                        myAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                    } catch (Exception e) {
                                        Toast.makeText(getContext(), "Please allow the app for Do Not Disturb Mode ", Toast.LENGTH_LONG).show();
                                    }
                                    timer_text.setVisibility(View.VISIBLE);
                                    Toast.makeText(getContext(), "Auto Call Message Mode Start.", Toast.LENGTH_LONG).show();

                                    dialog.dismiss();
                                }
                            });

                            // This button only opens the auto-start settings and closes the
                            // dialog. The mode is not started, and the user must press Start
                            // again.
                            dialog.findViewById(R.id.click_to_allow_AutoStart).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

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

    /**
     * Rebuilds the running state from preferences: remaining = Timer − (now − SetSystemTime). For
     * example, with Timer 3,600,000 ms set 1,200,000 ms ago, the result is 2,400,000 ms, so the
     * countdown resumes with 40 minutes left.
     */
    public void setPreviousState() {
        totalTime = preferences.getLong("Timer", 0);
        // Shows the saved duration in raw milliseconds, not the time left.
        Toast.makeText(getContext(), "Time Remaining =" + totalTime, Toast.LENGTH_LONG).show();
        Time currentSystemTime = new Time();
        currentSystemTime.setToNow();
        long systemTimeInMills = currentSystemTime.toMillis(false);
        Log.i("currentSystemTime ", String.valueOf(systemTimeInMills / 1000));

        long setSystemTime = preferences.getLong("SetSystemTime", 0);
        Log.i("setSystemTime", String.valueOf(setSystemTime / 1000));
        // The milliseconds passed since Start was confirmed. If the clock was set back, this is
        // negative and makes the remaining time larger than the saved duration.
        long timeCheck = systemTimeInMills - setSystemTime;

        long getTimeWhenAppStart = preferences.getLong("Timer", 0);
        Log.i("getTimeWhenAppStart", String.valueOf(getTimeWhenAppStart / 1000));
        Log.i("timeCheck", String.valueOf(timeCheck / 1000));
        long remaningTime = getTimeWhenAppStart - timeCheck;
        Log.i("remaningTime", String.valueOf(remaningTime / 1000));
        // In the resume branch, the edit boxes are filled from the saved values, but msgToSend,
        // hourOfDay and minute keep their current values.
        if (remaningTime > 0) {
            start_btn.setBackgroundResource(R.drawable.backgroud_main_red_btn);
            String message = preferences.getString("Message_String", "Please call me later");
            msg_et.setText(message);
            hour_et.setText("" + preferences.getInt("hour", 0));
            min_et.setText("" + preferences.getInt("minute", 0));
            Log.i("intosavepreviosstate", "Calltimer");
            Log.i("timerSending", String.valueOf(preferences.getLong("Timer", 0)));
            timer_text.setVisibility(View.VISIBLE);
            // A new countdown for only the time left. Its onFinish restores the ringer at the
            // original end time.
            timer(remaningTime);
            start_btn.setText("Stop");
        } else {
            Log.i("intosavepreviosstate", "timeSetTozero, Flag false");
            start_btn.setBackgroundResource(R.drawable.backgroud_main_btn);
            FLAG = false;
            hour_et.setText("");
            hourOfDay = 0;
            min_et.setText("");
            minute = 0;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("Timer", 0);
            editor.putBoolean("Start_Mode", FLAG);
            msgToSend = "";
            msg_et.setText(msgToSend);
            editor.putString("Message_String", msgToSend);
            // apply() writes in the background, unlike the commit() calls elsewhere. The in-memory
            // preferences show the new values at once.
            editor.apply();
            try {
                myAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            } catch (Exception e) {
                Toast.makeText(getContext(), "Please allow the app for Do Not Disturb Mode ", Toast.LENGTH_LONG).show();
            }
            start_btn.setText("Start");
        }


        // Repeats the SIM highlight from onCreateView, using the same saved "Sim" value.
        if (preferences.getInt("Sim", 0) == 0) {
            sim1.setBackgroundResource(R.drawable.sim_card_blue);
            sim2.setBackgroundResource(R.drawable.sim_card);
            sim1_tv.setTextColor(Color.parseColor("#1b8bd6"));
            sim2_tv.setTextColor(Color.parseColor("#CFCFCF"));
        } else {
            sim2.setBackgroundResource(R.drawable.sim_card_blue);
            sim1.setBackgroundResource(R.drawable.sim_card);
            sim2_tv.setTextColor(Color.parseColor("#1b8bd6"));
            sim1_tv.setTextColor(Color.parseColor("#CFCFCF"));
        }
    }


    /**
     * Counts down from the given milliseconds in one-second steps, showing the time left as
     * "hh.mm.ss". The time left is never saved, so resuming always relies on "SetSystemTime".
     */
    public void timer(long time) {
        Log.i("StartTimer", String.valueOf(totalTime / 1000));
        final SharedPreferences.Editor editor = preferences.edit();
        // The editor is created once and reused in onFinish, which saves "Start_Mode" as false
        // when the count ends or is finished by hand.
        count = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 5,025,000 ms gives 5025 s, which is 1 h, 23 min and 45 s, shown as
                // "01.23.45".
                totalTime = (millisUntilFinished / 1000);
                // Hours are not wrapped, so a count of 100 hours or more shows three digits.
                long hrs = (totalTime / 60) / 60;
                long mins = (totalTime % 3600) / 60;
                long sec = totalTime % 60;

                hrStr = (hrs < 10 ? "0" : "") + hrs;
                mnStr = (mins < 10 ? "0" : "") + mins;
                secStr = (sec < 10 ? "0" : "") + sec;
                timer_text.setText(hrStr + "." + mnStr + "." + secStr);

                Log.i("EndTimer", String.valueOf(totalTime));
            }

            @Override
            public void onFinish() {
                // Sets only the mode flag and the button. The message, duration and edit boxes are
                // left as they are until Start is pressed again or the view is recreated.
                FLAG = false;
                editor.putBoolean("Start_Mode", FLAG);
                editor.commit();
                start_btn.setBackgroundResource(R.drawable.backgroud_main_btn);
                start_btn.setText("Start");
                Log.i("FlagFinishState", String.valueOf(FLAG));
                Log.i("FinishTimer", String.valueOf(totalTime / 1000));

                try {
                    myAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "Please allow the app for Do Not Disturb Mode ", Toast.LENGTH_LONG).show();
                }

            }
        }.start();

    }


    /**
     * Only READ_PHONE_STATE is checked. If it is already granted, none of the other four
     * permissions are requested here, even if they are missing.
     */
    private void requestPermission() {

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // Asked through the fragment, so the answer reaches onRequestPermissionsResult below.
            requestPermissions(new String[]{
                            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_CALL_LOG,
                            Manifest.permission.SEND_SMS},
                    REQUEST_CODE_ASK_PERMISSIONS);
            Log.i("Permission", "READ_PHONE_STATE");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only the first result, for READ_PHONE_STATE, decides which toast appears. A
                // refusal of any later permission is not reported.
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getContext(), "Permission Granted", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(getContext(), "Permission Denied", Toast.LENGTH_SHORT)
                            .show();
                }

                break;
            default:
                // Results for other request codes go to the base class unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Runs when the fragment itself is destroyed, not only its view. The saved mode, duration and
     * start time stay in preferences so the next view can resume from them.
     */
    @Override
    public void onDestroy() {
        // Clearing CopiedMessage here means the next view starts with an empty message box unless
        // it is set again. A running countdown is cancelled; the next view resumes it.
        if (count != null) count.cancel();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CopiedMessage", "");
        editor.commit();
        msg_et.setText("");
        super.onDestroy();

    }

    // Opens the manufacturer's auto-start settings screen when the device has one.
    private void addAutoStartup()
    {
        try
        {
            Intent intent = new Intent();
            String manufacturer = android.os.Build.MANUFACTURER;
            // Each branch aims the intent at one manufacturer's settings screen. Matching on the
            // manufacturer name ignores letter case.
            if ("xiaomi".equalsIgnoreCase(manufacturer))
            {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            }
            else if ("oppo".equalsIgnoreCase(manufacturer))
            {
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            }
            else if ("vivo".equalsIgnoreCase(manufacturer))
            {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            }
            else if ("Letv".equalsIgnoreCase(manufacturer))
            {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
            }
            else if ("Honor".equalsIgnoreCase(manufacturer))
            {
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            }
            // The intent is launched only if some installed activity matches it. Devices without
            // that screen just skip the launch, and any exception is only logged.
            List<ResolveInfo> list = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0)
            {
                startActivity(intent);
            }
        }
        catch (Exception e)
        {
            Log.e("exc", String.valueOf(e));
        }
    }
}
