/*
 * Lists installed apps that have a launch intent, lets the user tick them, and saves each tick per
 * package. onCreate sets up the toolbar and ads and attaches an empty adapter, then starts
 * LoadApplications. LoadApplications builds the list off the main thread, swaps in a filled
 * adapter and dismisses its progress dialog. The static selected counter and static tv label are
 * shared with ListApps, whose checkbox clicks change the count and relabel the toolbar. The
 * action-bar switch stores a flag and enables or disables the checkboxes, and onPause writes every
 * entry's status back to Setting, which the next load reads.
 */
package com.seltavik.activity;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.seltavik.R;
import com.seltavik.adapter.ListApps;
import com.seltavik.manager.Setting;
import com.seltavik.object.ItemApplication;
import com.seltavik.utils.Constant;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class ViewApps extends AppCompatActivity {

    // Views
    private Toolbar mToolbar;
    private ToggleButton swActionbar;


    private PackageManager packageManager = null;
    /**
     * Starts as an adapter with no list; doInBackground replaces it with one built around the
     * loaded apps.
     */
    private ListApps listApps = null;

    private RecyclerView recyclerView;
    /**
     * Empty until doInBackground assigns the loaded list; ListApps edits the same entries when
     * boxes are clicked.
     */
    private ArrayList<ItemApplication> itemApplicationArrayList = new ArrayList<ItemApplication>();

    public static TextView tv;
    /**
     * Count of checked apps, raised during loading and moved up or down by one on each checkbox
     * click in ListApps.
     */
    public static int selected;
    private Handler handler;
    private LoadApplications loadApplications;

    // other
    private Setting setting;

    private InterstitialAd mInterstitialAd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_screen_notification_app);

        // init toolbar
        initToolBar();

        // show banner only when online
        if(Constant.isOnline(this)){
            initBannerAdView();
        }
        initLoadInterstitialAds();
        // Each close starts loading the next ad on the same instance, so a later back press can
        // find one loaded.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

        });

        recyclerView = findViewById(R.id.list_app);

        // An adapter built with no list shows zero rows until onPostExecute swaps in the filled
        // one.
        listApps = new ListApps(this);
        recyclerView.setAdapter(listApps);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        packageManager = getPackageManager();

        // the background load uses these, so create them first
        setting = new Setting(this);
        handler = new Handler();
        // Reset here because a static field keeps its value across activity instances;
        // checkForLaunchIntent counts up from this zero.
        selected = 0;
        loadApplications = new LoadApplications();
        loadApplications.execute();

        // Created after execute(), but the label update that checkForLaunchIntent posts runs on
        // the main thread only after onCreate returns, so tv is set by then.
        tv = new TextView(this);
        mToolbar.addView(tv);
    }

    public void initLoadInterstitialAds(){

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Constant.ADMOB_INTERSTITIAL);

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void initBannerAdView() {
        // banner ads
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(Constant.ADMOB_BANNER);
        LinearLayout adWrapperLayout = findViewById(R.id.layout_ads);
        adWrapperLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {

        // The ad is shown only if it has already loaded; either way, super.onBackPressed() then
        // runs.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("HUNGND", "onresum");
        // Builds and starts loading a new InterstitialAd on every resume, including the first
        // resume right after onCreate.
        initLoadInterstitialAds();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The load may still run; its dialog must not outlive this window.
        loadApplications.progress.dismiss();

    }


    // check for launcher
    private ArrayList<ItemApplication> checkForLaunchIntent(List<PackageInfo> list) {
        // Two buckets keep apps in Constant.listTopApp ahead of the rest, and within each bucket
        // checked apps go to the front. For example, A (checked), B (unchecked), C (checked) in
        // the other bucket give [A], then [A, B], then [C, A, B].
        ArrayList<ItemApplication> otherApps = new ArrayList<ItemApplication>();
        ArrayList<ItemApplication> topApps = new ArrayList<ItemApplication>();
        for (PackageInfo info : list) {
            try {
                // For getting launchable intent for package name (applications)
                if (packageManager.getLaunchIntentForPackage(info.packageName) != null) {
                    ItemApplication itemApplication = new ItemApplication();
                    itemApplication.setNameApp(info.applicationInfo.loadLabel(packageManager).toString());
                    itemApplication.setPackageApp(info.packageName);
                    itemApplication.setIconApp(info.applicationInfo.loadIcon(packageManager));
                    // Status is read from Setting by package name, the same key onPause writes
                    // with.
                    itemApplication.setStatusApps(setting.getPackageStatus(info.packageName));
                    if (setting.getPackageStatus(info.packageName)) {
                        selected++;
                    }
                    // fill list contain top app
                    if (findAppTop(itemApplication.getPackageApp())) {
                        if (itemApplication.getStatusApps()) {
                            topApps.add(0, itemApplication);
                        } else {
                            topApps.add(itemApplication);
                        }
                    } else {
                        if (itemApplication.getStatusApps()) {
                            otherApps.add(0, itemApplication);
                        } else {
                            otherApps.add(itemApplication);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure on one package skips that package, and the loop goes on with the next.
                e.printStackTrace();
            }
        }

        // This method runs inside doInBackground, so the label is updated by posting to the
        // handler created on the main thread in onCreate; XXX in the string becomes the count.
        handler.post(new Runnable() {
            @Override
            public void run() {
                tv.setText(getResources().getText(R.string.selected).toString().replace("XXX", selected + ""));
            }

        });

        // app_other is at the end of list top app
        topApps.addAll(otherApps);
        return topApps;
    }

    /**
     * Method check is that package name in list top app?
     */

    private boolean findAppTop(String packageName) {
        // Linear scan with an exact, case-sensitive match against each name in
        // Constant.listTopApp.
        for (String name : Constant.listTopApp) {
            if (name.equals(packageName))
                return true;
        }
        return false;
    }

    /**
     * The switch in the action bar turns checking apps in the list on/off.
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The label starts at 0 in white 14sp text; the load and the checkbox clicks later write
        // the real count.
        tv.setText(getResources().getText(R.string.selected).toString().replace("XXX", "0"));
        tv.setTextColor(Color.WHITE);
        tv.setPadding(5, 0, 5, 0);
        tv.setTypeface(null, Typeface.NORMAL);
        tv.setTextSize(14f);

        setting = new Setting(this);
        swActionbar = menu.findItem(R.id.switchId).getActionView().findViewById(R.id.switchForActionBar);
        // The switch starts from the stored notification flag.
        swActionbar.setChecked(setting.getNotificationApp());
        swActionbar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Stores the flag, then redraws so every visible checkbox is enabled or disabled
                // to match.
                setting.setNotificationApp(b);
                listApps.setIsCheckBox(b);
                listApps.notifyDataSetChanged();
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            // The back icon set in initToolBar arrives as android.R.id.home and takes the same
            // path as the back key, interstitial included; other ids return false.
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return false;
    }

    private void initToolBar() {

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);

    }

    /**
     * Set all apps to the given status
     */
    private void setStatusList(boolean b) {
        // Changes only the in-memory entries; they reach Setting when onPause runs.
        for (int i = 0; i < itemApplicationArrayList.size(); i++) {
            itemApplicationArrayList.get(i).setStatusApps(b);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("HUNGND", "view app activity onPause");
        // Every entry's status, checked or not, is written to the setting.
        // Before the load finishes, the list is empty and the loop does nothing.
        for (ItemApplication itemApp : itemApplicationArrayList) {
            // Keyed by package name, so checkForLaunchIntent reads these values back on the next
            // load.
            setting.setPackageStatus(itemApp.getPackageApp(), itemApp.getStatusApps());

        }

    }

    /**
     * Loads the applications on the device and stores them into a List
     */
    private class LoadApplications extends AsyncTask<Void, Void, Void> {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute or in the activity's onDestroy.
         */
        private ProgressDialog progress = null;

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread: reads each installed package's label and icon, then wraps
            // the result in a new adapter, which is attached only later in onPostExecute on the
            // main thread.
            itemApplicationArrayList = checkForLaunchIntent(packageManager.getInstalledPackages(0));
            listApps = new ListApps(getBaseContext(), itemApplicationArrayList);
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Attaching the new adapter makes the view show the loaded list; any error here is
                // printed, not thrown.
                recyclerView.setAdapter(listApps);
                progress.dismiss();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);

        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the dialog is up while packages
            // are read.
            progress = ProgressDialog.show(ViewApps.this, null, getBaseContext().getResources().getString(R.string.loading_application));
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }
}
