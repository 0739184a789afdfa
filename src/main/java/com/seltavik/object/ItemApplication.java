/*
 * Plain mutable holder for one app row: four fields with paired getters and setters and no checks,
 * so a field stays null or false until its setter is called.
 */
package com.seltavik.object;

import android.graphics.drawable.Drawable;

/**
 * One launchable app in ViewApps' list: its label, package, icon and whether the user chose it.
 */
public class ItemApplication {
    private String nameApp;
    private String packageApp;
    private Drawable iconApp;
    /**
     * The user's choice for this app; false until set, and read back through getStatusApps.
     */
    private boolean statusApps;

    public String getNameApp() {
        return nameApp;
    }

    public void setNameApp(String nameApp) {
        this.nameApp = nameApp;
    }

    public String getPackageApp() {
        return packageApp;
    }

    public void setPackageApp(String packageApp) {
        this.packageApp = packageApp;
    }

    public Drawable getIconApp() {
        return iconApp;
    }

    public void setIconApp(Drawable iconApp) {
        this.iconApp = iconApp;
    }

    public boolean getStatusApps() {
        return statusApps;
    }

    public void setStatusApps(boolean statusApps) {
        this.statusApps = statusApps;
    }
}
