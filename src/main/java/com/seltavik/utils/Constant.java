package com.seltavik.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Constant {
    public static final String ADMOB_APP_ID = "ca-app-pub-3940256099942544~3347511713";
    public static final String ADMOB_BANNER = "ca-app-pub-3940256099942544/6300978111";
    public static final String ADMOB_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Packages that ViewApps lists before all others: widely used messaging and social apps.
     */
    public static final String[] listTopApp = {
            "com.whatsapp", "com.facebook.orca", "com.facebook.katana", "com.viber.voip",
            "com.skype.raider", "org.telegram.messenger", "jp.naver.line.android",
            "com.instagram.android", "com.twitter.android", "com.google.android.gm",
            "com.google.android.apps.messaging"};

    /**
     * True when the active network is connected or connecting, as Main.isOnline reads it.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
