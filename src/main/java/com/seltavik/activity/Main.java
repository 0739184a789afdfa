/*
 * Runs the app's settings screen: stored flags are read from Setting into switches and labels, and
 * each toggle change is written back through Setting. A master switch in the toolbar menu stores
 * the controller status and calls disableView or enableView to grey out and lock every row;
 * onCreate applies the same stored status at start. Row clicks either flip the matching switch,
 * whose listener then persists the value, or open the call, SMS and battery dialogs, the time
 * pickers, an app list, the store page or the accessibility check. A battery receiver registered
 * in onCreate and unregistered in onDestroy stores the current level, and banner and interstitial
 * ads are set up at creation, with the interstitial reloaded on each resume.
 */
package com.seltavik.activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.seltavik.R;
import com.seltavik.dialog.BatterySetting;
import com.seltavik.dialog.CallSetting;
import com.seltavik.dialog.SmsSetting;
import com.seltavik.listapp.ListAppActivity;
import com.seltavik.manager.Setting;
import com.seltavik.utils.Constant;
import com.seltavik.view.CustomTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Calendar;

import me.drakeet.materialdialog.MaterialDialog;

public class Main extends AppCompatActivity implements View.OnClickListener, BatterySetting.OnDismisListener {
    /**
     * Reassigned with a new Setting in onCreate, onCreateOptionsMenu and onClick; callbacks read
     * whichever instance the field holds when they run.
     */
    private Setting setting;
    private Toolbar mToolbar;
    private RelativeLayout layoutComingCall, layoutComingSms, layoutBatteryPercent, layoutStartTimer, layoutStopTimer, layoutTimer, layoutRate;
    private RelativeLayout layoutAppMore, layoutNotificationApps;
    private RelativeLayout layoutNormalMode, layoutSilentMode, layoutVibrate;
    private TextView txtTimeBegin, txtTimeEnd;
    private SwitchCompat swTimer;
    /**
     * swActionbar lives in the menu's action view, so it stays null until onCreateOptionsMenu has
     * run.
     */
    private ToggleButton swComingCall, swComingSms, swNormalMode, swSilentMode, swVibrateMode, swActionbar;
    /**
     * The label fields other than tv_percent_batery stay null until initTextViewChangeColor
     * assigns them, which is why enableView and disableView call it before setting colours.
     */
    private CustomTextView tv_percent_batery, tv_incoming_call, tv_incoming_sms, tv_mode_nomal, tv_mode_vibrate, tv_mode_slient, tv_battery, tv_notification, tv_rate, tv_time_begin, tv_time_end;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    TimePickerDialog.OnTimeSetListener timerStart = new TimePickerDialog.OnTimeSetListener() {

        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        }
    };
    TimePickerDialog.OnTimeSetListener timerStop = new TimePickerDialog.OnTimeSetListener() {

        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        }
    };
    /**
     * Receives ACTION_BATTERY_CHANGED and stores the raw EXTRA_LEVEL value through Setting; the
     * screen's labels are not updated from here.
     */
    private BroadcastReceiver batteryStatusReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // EXTRA_LEVEL falls back to 0 when the extra is absent, so a missing level is stored
            // as 0.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            Log.d("FlashApp", "Battery level: " + level + "%");
            setting.setCurrentBattery(level);

        }
    };

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before initToolBar and initView, because both look views up by id and
    // would get null otherwise.
    this.setContentView(R.layout.settingactivity);
   initToolBar();
    MobileAds.initialize(this, Constant.ADMOB_APP_ID);
    // Setting has to exist before initView, which reads every stored value from it to fill the
    // switches and texts.
    setting = new Setting(this);
    initView();
    // The banner is added only when Constant.isOnline returns true at creation; it is not retried
    // later if the device comes online.
    if (Constant.isOnline(this)) {
        initBannerAds();
    }
    // interstitial ads

    mInterstitialAd = new InterstitialAd(this);
    // set the ad unit ID
    mInterstitialAd.setAdUnitId(Constant.ADMOB_INTERSTITIAL);
    // loadAdMob skips the request if an ad is already loading or loaded, so calling it here and
    // again in onResume does not stack requests.
    loadAdMob();
    mInterstitialAd.setAdListener(new AdListener() {
        public void onAdClosed() {

            Log.d("close", "close ads");

        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Log.d("Load ads", "load asf");
        }
    });

    // Applies the stored master status to the rows at start, before the menu and its switch exist.
    if (!setting.getStatusController()) {
        disableView();

    } else {
        enableView();
    }
    // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level at
    // once, not only on the next change.
    registerReceiver(this.batteryStatusReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    ImageView imvRate = this.findViewById(R.id.imvRate);
    // MULTIPLY tints the rate icon with the accent colour; the other icons use
    // PorterDuff.Mode.DST, which keeps the icon's own pixels and draws none of the filter colour.
    imvRate.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
    ImageView imvBattery = this.findViewById(R.id.imvBatteryPercent);
    imvBattery.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.DST);
    ImageView imvNormal = this.findViewById(R.id.imvNormalMode);
    imvNormal.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.DST);

    ImageView imvCommingCall = this.findViewById(R.id.imvPhone);
    imvCommingCall.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.DST);
    ImageView imvSms = this.findViewById(R.id.imvSms);
    imvSms.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.DST);

    ImageView imvSilent = this.findViewById(R.id.imvSilentMode);
    imvSilent.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.DST);

    ImageView imvVibrate = this.findViewById(R.id.imvVibrateMode);
    imvVibrate.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.DST);
}

    /**
     * Builds a standard banner in code and appends it to the layout_ads container; each call adds
     * another AdView to that container.
     */
    public void initBannerAds() {
        Log.d("FlashApp", "banner: " + Constant.ADMOB_BANNER);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(Constant.ADMOB_BANNER);
        LinearLayout layout = findViewById(R.id.layout_ads);
        layout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Requests a new interstitial only when none is in flight and none is waiting to be shown.
     */
    public void loadAdMob() {
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Yes starts the home screen as a new task, which sends this activity to the background
     * without finishing it; No passes no listener, so the dialog only closes.
     */
    private void dialogExitApp() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getResources().getString(R.string.title_diaglog_exit_app))
                .setMessage(getResources().getString(R.string.description_diaglog_exit_app))
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent pushIntent = new Intent(Intent.ACTION_MAIN);
                        pushIntent.addCategory(Intent.CATEGORY_HOME);
                        pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(pushIntent);
                    }

                })
                .setNegativeButton("No", null).show();

    }

    /**
     * Binds the rows, texts and switches, copies the stored values into them, then attaches the
     * listeners.
     */
    private void initView() {
        layoutComingCall = findViewById(R.id.layoutComingCall);
        layoutComingSms = findViewById(R.id.layoutComingSms);
        layoutBatteryPercent = findViewById(R.id.layoutBatteryPercent);
        layoutStartTimer = findViewById(R.id.layoutStartTimer);
        layoutStopTimer = findViewById(R.id.layoutStopTimer);
        layoutTimer = findViewById(R.id.layoutTimer);
        layoutNotificationApps = findViewById(R.id.layoutNotificationApps);
        layoutNormalMode = findViewById(R.id.layoutNormalMode);
        layoutVibrate = findViewById(R.id.layoutVibrateMode);
        layoutSilentMode = findViewById(R.id.layoutSilentMode);
        layoutRate = findViewById(R.id.layoutRate);
        layoutAppMore = findViewById(R.id.layoutAppmore);
        tv_percent_batery = findViewById(R.id.txt_Battery_Percent);
        txtTimeBegin = findViewById(R.id.txtStartTimer);
        txtTimeEnd = findViewById(R.id.txtStopTimer);

        swComingCall = findViewById(R.id.switchIncomingCall);
        swComingSms = findViewById(R.id.switchIncomingSms);
        swNormalMode = findViewById(R.id.swichNormalMode);
        swVibrateMode = findViewById(R.id.swichVibrateMode);
        swSilentMode = findViewById(R.id.swichSilentMode);
        swTimer = findViewById(R.id.swichTimer);
        // Start and end times are shown exactly as stored, in the "hour:minute" form that the time
        // pickers in onClick write.
        txtTimeBegin.setText(setting.getTimeBegin());
        txtTimeEnd.setText(setting.getTimeEnd());

        // The stored battery threshold is shown with a percent sign, e.g. a stored 20 reads "20%";
        // onDismis updates the same view later.
        tv_percent_batery.setText(setting.getBattery() + "%");
        swComingCall.setChecked(setting.getInComingCall());
        swComingSms.setChecked(setting.getInComingSms());
        swNormalMode.setChecked(setting.getNormalMode());
        swVibrateMode.setChecked(setting.getVibrateMode());
        swSilentMode.setChecked(setting.getSilentMode());
        swTimer.setChecked(setting.getTimer());

        // Every row goes to this activity's onClick, which picks the action by view id.
        layoutComingCall.setOnClickListener(this);
        layoutComingSms.setOnClickListener(this);
        layoutNormalMode.setOnClickListener(this);
        layoutVibrate.setOnClickListener(this);
        layoutSilentMode.setOnClickListener(this);
        layoutBatteryPercent.setOnClickListener(this);
        layoutStartTimer.setOnClickListener(this);
        layoutStopTimer.setOnClickListener(this);

        layoutNotificationApps.setOnClickListener(this);
        layoutTimer.setOnClickListener(this);
        layoutRate.setOnClickListener(this);
        layoutAppMore.setOnClickListener(this);
        // Switch listeners are attached after setChecked has restored the stored states, so
        // loading the screen does not write the same values back.
        swComingCall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton btn, boolean flag) {
                setting.setInComingCall(flag);
            }
        });
        swComingSms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton btn, boolean flag) {
                setting.setInComingSms(flag);
            }
        });

        swNormalMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton btn, boolean flag) {
                // The switch is already in state flag here, and setChecked with an unchanged value
                // does not fire the listener again, so this causes no loop.
                swNormalMode.setChecked(flag);
                Log.d("FlashApp", "swNormalMode:" + flag);
                setting.setNormalMode(flag);
            }
        });
        swVibrateMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton btn, boolean flag) {
                swVibrateMode.setChecked(flag);
                Log.d("FlashApp", "swVibrateMode:" + flag);

                setting.setVibrateMode(flag);
            }
        });
        swSilentMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton btn, boolean flag) {
                swSilentMode.setChecked(flag);
                Log.d("FlashApp", "swSilentMode:" + flag);
                setting.setSilentMode(flag);
            }
        });
        swTimer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton btn, boolean flag) {
                setting.setTimer(flag);
            }
        });

    }

    /**
     * Back never finishes the activity directly; it only opens the exit dialog.
     */
    @Override
    public void onBackPressed() {
            dialogExitApp();

    }

    private void initToolBar() {
        this.mToolbar = this.findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.icon_toolbar);
        this.setSupportActionBar(mToolbar);
    }

    private void initActionBar() {
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setLogo(R.drawable.ic_action_flash);
        this.getSupportActionBar().setDisplayUseLogoEnabled(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Reads the master status into the action bar switch; onResume's invalidateOptionsMenu
        // brings this method back so the switch reflects the stored status each time.
        setting = new Setting(this);
        MenuItem item = menu.findItem(R.id.switchId);
        View view = item.getActionView();
        swActionbar = view.findViewById(R.id.switchForActionBar);
        // The checked state is set before the listener is attached, so restoring it does not
        // re-run disableView or enableView.
        swActionbar.setChecked(setting.getStatusController());
        swActionbar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton btn, boolean flag) {
                // The status is stored first, then the rows are greyed or restored to match.
                setting.setStatusController(flag);
                if (!flag) {
                    disableView();

                } else {
                    enableView();
                }

            }
        });
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces the menu to be rebuilt, which reruns onCreateOptionsMenu and re-reads the stored
        // master status.
        invalidateOptionsMenu();
        loadAdMob();
    }

    @Override
    public void onClick(View v) {
        // The current hour and minute become the initial values of both time pickers.
        setting = new Setting(this);
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        switch (v.getId()) {
            case R.id.layoutComingCall:

                Dialog dialogCall = new CallSetting(this);
                Log.d("FlashApp", "commingcall: " + setting.getInComingCall());
                dialogCall.show();
                break;
            case R.id.layoutComingSms:
                Dialog dialogSms = new SmsSetting(this);
                dialogSms.show();
                break;
            case R.id.layoutBatteryPercent:
                // The dialog reports back through onDismis, which refreshes the percent label when
                // it closes.
                BatterySetting dialogBattery = new BatterySetting(this);
                dialogBattery.setCustomClickListener(this);
                dialogBattery.show();

                break;
            case R.id.layoutStartTimer:
                TimePickerDialog starTimer = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // The time is stored without zero padding; picking 9:05 stores and shows
                        // "9:5".
                        setting.setTimeBegin(hourOfDay + ":" + minute);
                        txtTimeBegin.setText(hourOfDay + ":" + minute);
                    }
                }, hour, min, true);
                starTimer.setTitle(getResources().getString(R.string.time_begin));
                starTimer.show();
                break;
            case R.id.layoutStopTimer:
                TimePickerDialog stopTimer = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        setting.setTimeEnd(hourOfDay + ":" + minute);
                        txtTimeEnd.setText(hourOfDay + ":" + minute);
                    }
                }, hour, min, true);
                stopTimer.setTitle(getResources().getString(R.string.time_end));
                stopTimer.show();
                break;
            case R.id.layoutNormalMode:
                // Flips the switch from the stored value, not from the switch itself; the switch's
                // listener then persists the new value, e.g. stored true gives setChecked(false)
                // and then setNormalMode(false).
                if (setting.getNormalMode()) {
                    swNormalMode.setChecked(false);
                    Log.d("FlashApp", "normal: " + setting.getNormalMode());
                } else {

                    swNormalMode.setChecked(true);
                }
                break;
            case R.id.layoutVibrateMode:
                if (setting.getVibrateMode()) {
                    swVibrateMode.setChecked(false);
                    Log.d("FlashApp", "vibrare: " + setting.getVibrateMode());
                } else {

                    swVibrateMode.setChecked(true);
                }
                break;
            case R.id.layoutSilentMode:
                if (setting.getSilentMode()) {
                    swSilentMode.setChecked(false);
                } else {
                    swSilentMode.setChecked(true);
                }
                break;
            case R.id.layoutAppmore:
                Intent intenAppMore = new Intent(Main.this, ListAppActivity.class);
                startActivity(intenAppMore);

                break;
            case R.id.layoutRate:
                // Opens the app's store page through whatever handles ACTION_VIEW for that URL.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.seltavik"));
                startActivity(intent);
                break;
            case R.id.layoutNotificationApps:
                // Called for its side effect: it writes the accessibility flag into Setting, and
                // its return value is ignored. The flag it stores is true only when the matching
                // service entry is found.
                isAccessibilityEnabled();
                if (!setting.getAccessibility())
                    dialogSupportAccessibility();
                else {
                    Intent intentApps = new Intent(this, ViewApps.class);
                    // FLAG_ACTIVITY_NEW_TASK starts ViewApps as a new task instead of on this
                    // activity's stack.
                    intentApps.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentApps);

                }
                break;
            case R.id.layoutTimer:
                if (setting.getTimer()) {
                    swTimer.setChecked(false);
                } else {
                    swTimer.setChecked(true);

                }
                break;
        }
    }

    /**
     * A network that is still connecting counts as online; no active network gives null and so
     * false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult", "onActivityResult");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; the receiver is registered once, so it
        // is unregistered once here.
        this.unregisterReceiver(this.batteryStatusReceiver);

    }

    /**
     * Shows the system settings page where the user can enable/disable accessibility services individually.
     */
    public void showAccessibilitySettings() {
        Log.d("NEXTS", "showAccessibilitySettings");
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The only button opens the system accessibility settings and then closes the dialog.
     */
    public void dialogSupportAccessibility() {

        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle(getResources().getString(R.string.title_waring));
        mMaterialDialog.setMessage(getResources().getString(R.string.dialog_support));
        mMaterialDialog.setPositiveButton("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccessibilitySettings();
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    /**
     * Checks the global accessibility switch, then scans the enabled services list for an entry
     * named "Flash Notification", storing the result through Setting as well as returning it.
     */
    public boolean isAccessibilityEnabled() {
        // If the secure setting is missing, the exception is logged and the value stays 0, which
        // is handled as disabled.
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.d("log", "ACCESSIBILITY: " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Log.d("Log",
                    "Error finding setting, default accessibility to not found: "
                            + e.getMessage());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(
                ':');

        // Only the value 1 counts as enabled; 0 or any other value takes the disabled branch.
        if (accessibilityEnabled == 1) {
            Log.d("log", "***ACCESSIBILIY IS ENABLED***: ");
            // The stored flag is cleared before the scan, so it stays false unless a matching
            // entry is found.
            setting.setAccessibility(false);
            String settingValue = Settings.Secure.getString(
                    getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            Log.d("log", "Setting: " + settingValue);
            if (settingValue != null) {

                // The list is split on ':', e.g. "a/b:c/d" yields "a/b" and then "c/d", and each
                // entry is compared case-insensitively.
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    Log.d("log", "Setting: " + accessibilityService);
                    if (accessibilityService.equalsIgnoreCase("Flash Notification")) {
                        Log.d("log",
                                "We've found the correct setting - accessibility is switched on!");
                        setting.setAccessibility(true);
                        return true;
                    }
                }
            }

            Log.d("log", "***END***");
        } else {
            Log.d("log", "***ACCESSIBILIY IS DISABLED***");
            setting.setAccessibility(false);
        }

        return false;
    }

    @Override
    public void onDismis(String percent) {
        tv_percent_batery.setText(percent + "%");


    }


    /**
     * Greys every row label with the background_fragment colour and disables the rows, texts and
     * switches so they no longer respond to clicks or toggles.
     */
    private void disableView() {

        // Looks each view up again by id, so this also works when called from the menu switch
        // after the activity has been created.
        layoutComingCall = findViewById(R.id.layoutComingCall);
        layoutComingSms = findViewById(R.id.layoutComingSms);
        layoutBatteryPercent = findViewById(R.id.layoutBatteryPercent);
        layoutStartTimer = findViewById(R.id.layoutStartTimer);
        layoutStopTimer = findViewById(R.id.layoutStopTimer);
        layoutTimer = findViewById(R.id.layoutTimer);
        layoutNotificationApps = findViewById(R.id.layoutNotificationApps);
        layoutNormalMode = findViewById(R.id.layoutNormalMode);
        layoutVibrate = findViewById(R.id.layoutVibrateMode);
        layoutSilentMode = findViewById(R.id.layoutSilentMode);
        layoutRate = findViewById(R.id.layoutRate);
        layoutAppMore = findViewById(R.id.layoutAppmore);
        tv_percent_batery = findViewById(R.id.txt_Battery_Percent);
        txtTimeBegin = findViewById(R.id.txtStartTimer);
        txtTimeEnd = findViewById(R.id.txtStopTimer);

        swComingCall = findViewById(R.id.switchIncomingCall);
        swComingSms = findViewById(R.id.switchIncomingSms);
        swNormalMode = findViewById(R.id.swichNormalMode);
        swVibrateMode = findViewById(R.id.swichVibrateMode);
        swSilentMode = findViewById(R.id.swichSilentMode);
        swTimer = findViewById(R.id.swichTimer);
        // Must run before the setTextColor calls, because the label fields are null until this
        // assigns them.
        initTextViewChangeColor();
        tv_incoming_call.setTextColor(getResources().getColor(R.color.background_fragment));
        tv_incoming_sms.setTextColor(getResources().getColor(R.color.background_fragment));
        tv_mode_nomal.setTextColor(getResources().getColor(R.color.background_fragment));
        tv_mode_vibrate.setTextColor(getResources().getColor(R.color.background_fragment));
        tv_mode_slient.setTextColor(getResources().getColor(R.color.background_fragment));
        tv_battery.setTextColor(getResources().getColor(R.color.background_fragment));
        tv_notification.setTextColor(getResources().getColor(R.color.background_fragment));
        tv_rate.setTextColor(getResources().getColor(R.color.background_fragment));
        tv_time_begin.setTextColor(getResources().getColor(R.color.background_fragment));
        tv_time_end.setTextColor(getResources().getColor(R.color.background_fragment));


        // Disabling a RelativeLayout does not disable its children, so the texts and switches
        // below are disabled one by one as well.
        layoutComingCall.setEnabled(false);
        layoutComingSms.setEnabled(false);
        layoutBatteryPercent.setEnabled(false);
        layoutStartTimer.setEnabled(false);
        layoutStopTimer.setEnabled(false);
        layoutTimer.setEnabled(false);
        layoutNotificationApps.setEnabled(false);
        layoutNormalMode.setEnabled(false);
        layoutSilentMode.setEnabled(false);
        layoutVibrate.setEnabled(false);
        layoutRate.setEnabled(false);
        layoutAppMore.setEnabled(false);

        tv_percent_batery.setEnabled(false);
        txtTimeBegin.setEnabled(false);
        txtTimeEnd.setEnabled(false);

        swComingCall.setEnabled(false);
        swComingSms.setEnabled(false);
        swNormalMode.setEnabled(false);
        swVibrateMode.setEnabled(false);
        swSilentMode.setEnabled(false);
        swTimer.setEnabled(false);


    }

    /**
     * Mirror of disableView. It restores the normal label colour and re-enables the same set of
     * views; keep both lists identical when rows are added.
     */
    private void enableView() {
        layoutComingCall = findViewById(R.id.layoutComingCall);
        layoutComingSms = findViewById(R.id.layoutComingSms);
        layoutBatteryPercent = findViewById(R.id.layoutBatteryPercent);
        layoutStartTimer = findViewById(R.id.layoutStartTimer);
        layoutStopTimer = findViewById(R.id.layoutStopTimer);
        layoutTimer = findViewById(R.id.layoutTimer);
        layoutNotificationApps = findViewById(R.id.layoutNotificationApps);
        layoutNormalMode = findViewById(R.id.layoutNormalMode);
        layoutVibrate = findViewById(R.id.layoutVibrateMode);
        layoutSilentMode = findViewById(R.id.layoutSilentMode);
        layoutRate = findViewById(R.id.layoutRate);
        layoutAppMore = findViewById(R.id.layoutAppmore);
        tv_percent_batery = findViewById(R.id.txt_Battery_Percent);
        txtTimeBegin = findViewById(R.id.txtStartTimer);
        txtTimeEnd = findViewById(R.id.txtStopTimer);

        swComingCall = findViewById(R.id.switchIncomingCall);
        swComingSms = findViewById(R.id.switchIncomingSms);
        swNormalMode = findViewById(R.id.swichNormalMode);
        swVibrateMode = findViewById(R.id.swichVibrateMode);
        swSilentMode = findViewById(R.id.swichSilentMode);
        swTimer = findViewById(R.id.swichTimer);
        // Must run first for the same reason as in disableView.
        initTextViewChangeColor();
        tv_incoming_call.setTextColor(getResources().getColor(R.color.black_de));
        tv_incoming_sms.setTextColor(getResources().getColor(R.color.black_de));
        tv_mode_nomal.setTextColor(getResources().getColor(R.color.black_de));
        tv_mode_vibrate.setTextColor(getResources().getColor(R.color.black_de));
        tv_mode_slient.setTextColor(getResources().getColor(R.color.black_de));
        tv_battery.setTextColor(getResources().getColor(R.color.black_de));
        tv_notification.setTextColor(getResources().getColor(R.color.black_de));
        tv_rate.setTextColor(getResources().getColor(R.color.black_de));
        tv_time_begin.setTextColor(getResources().getColor(R.color.black_de));
        tv_time_end.setTextColor(getResources().getColor(R.color.black_de));


        layoutComingCall.setEnabled(true);
        layoutComingSms.setEnabled(true);
        layoutBatteryPercent.setEnabled(true);
        layoutStartTimer.setEnabled(true);
        layoutStopTimer.setEnabled(true);
        layoutTimer.setEnabled(true);
        layoutNotificationApps.setEnabled(true);
        layoutNormalMode.setEnabled(true);
        layoutSilentMode.setEnabled(true);
        layoutVibrate.setEnabled(true);
        layoutRate.setEnabled(true);
        layoutAppMore.setEnabled(true);

        tv_percent_batery.setEnabled(true);
        txtTimeBegin.setEnabled(true);
        txtTimeEnd.setEnabled(true);

        swComingCall.setEnabled(true);
        swComingSms.setEnabled(true);
        swNormalMode.setEnabled(true);
        swVibrateMode.setEnabled(true);
        swSilentMode.setEnabled(true);
        swTimer.setEnabled(true);

    }

    /**
     * Assigns the label fields used by enableView and disableView. Each id must be a
     * CustomTextView in the layout, or the cast fails.
     */
    public void initTextViewChangeColor() {
        tv_incoming_call = findViewById(R.id.tv_in_coming_call);
        tv_incoming_sms = findViewById(R.id.tv_incoming_sms);
        tv_mode_nomal = findViewById(R.id.tv_nomal_mode);
        tv_mode_vibrate = findViewById(R.id.tv_vibrate_mode);
        tv_mode_slient = findViewById(R.id.tv_slient_mode);
        tv_battery = findViewById(R.id.tv_batery_percent);
        tv_notification = findViewById(R.id.tv_notification_app);
        tv_rate = findViewById(R.id.tv_rate5);
        tv_time_begin = findViewById(R.id.tv_time_begin);
        tv_time_end = findViewById(R.id.tv_time_end);
    }
}
