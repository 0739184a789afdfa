/*
 * Robolectric tests of the app-choice screen ViewApps, reached from Main's row for notification
 * apps. Before each test four packages are installed, three of them with a launcher activity, one
 * of them is marked chosen in Setting, and Main is built. A test turns accessibility on or leaves
 * it off, taps the row, builds the started ViewApps, waits for its list to load and lays it out,
 * then reads rows, checkboxes and the static counter ViewApps.tv, and checks what Setting holds
 * after pause.
 */
package com.seltavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.seltavik.activity.Main;
import com.seltavik.activity.ViewApps;
import com.seltavik.manager.Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ViewAppsTest {
    private final Setting setting = new Setting(getApplication());
    private Main main;
    private RecyclerView list;

    @Before
    public void installApps() {
        ShadowPackageManager packages = shadowOf(getApplication().getPackageManager());
        // Three launchable apps plus this app's own launcher entry give four rows; the one package
        // ending in "service" is left out.
        for (String name : new String[]{"org.example.clock", "com.whatsapp", "org.example.notes", "org.example.service"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            // The label is the last name segment, so org.example.notes shows as "notes".
            info.applicationInfo.nonLocalizedLabel = name.substring(name.lastIndexOf('.') + 1);
            packages.installPackage(info);
            if (!name.endsWith("service")) {
                ComponentName launcher = new ComponentName(name, name + ".Start");
                packages.addActivityIfNotPresent(launcher);
                IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
                filter.addCategory(Intent.CATEGORY_LAUNCHER);
                packages.addIntentFilterForActivity(launcher, filter);
            }
        }
        // Marked chosen before the screen opens, so its checkbox starts checked and it sorts near
        // the top.
        setting.setPackageStatus("org.example.notes", true);
        // Main is built without the launcher intent, since only its row tap is needed.
        main = Robolectric.buildActivity(Main.class).setup().get();
    }

    /** Turns system accessibility on with the given services enabled. */
    private static void accessibilityOn(String services) {
        Settings.Secure.putInt(getApplication().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // The tests that reach the list enable "org.example.notes/.Reader:Flash Notification";
        // "org.example.notes/.Reader" alone still gets the accessibility dialog.
        Settings.Secure.putString(getApplication().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, services);
    }

    /** Taps Main's row, opens the screen it starts and waits for the app list to load. */
    private ActivityController<ViewApps> openViewApps() throws InterruptedException {
        main.findViewById(R.id.layoutNotificationApps).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewApps.class.getName(), started.getComponent().getClassName());
        ActivityController<ViewApps> controller = Robolectric.buildActivity(ViewApps.class, started).setup();
        list = controller.get().findViewById(R.id.list_app);
        // The list loads off the main thread, so the looper is idled on each poll until rows
        // appear, up to Flash.await's 5 s.
        assertTrue(Flash.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return list.getAdapter().getItemCount() > 0;
        }));
        // Without a layout there are no view holders, and row() would find none.
        layOut();
        return controller;
    }

    private void layOut() {
        shadowOf(Looper.getMainLooper()).idle();
        // 1000 by 5000 px is tall enough for all four rows to be bound at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
    }

    private TextView row(int position, int id) {
        // Returns null for a position that is not laid out, so layOut must run after any change to
        // the list.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private CheckBox box(int position) {
        return (CheckBox) row(position, R.id.checkbox_item_app);
    }

    @Test
    public void listsLaunchableAppsTopAndChosenFirstCountsAndStoresTheChoices() throws Exception {
        accessibilityOn("org.example.notes/.Reader:Flash Notification");
        ActivityController<ViewApps> controller = openViewApps();
        // Four rows: the package from Constant.listTopApp at position 0, then the chosen notes at
        // 1, then the other two.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("com.whatsapp", row(0, R.id.tv_package).getText().toString());
        assertEquals("notes", row(1, R.id.tv_name).getText().toString());
        assertTrue(box(1).isChecked() && !box(2).isChecked());
        assertTrue(ViewApps.tv.isShown());
        // The counter counts chosen apps: only notes, so "1 selected".
        assertEquals("1 selected", ViewApps.tv.getText().toString());

        // The screen's master switch stores the notification flag and disables the boxes; a second
        // tap turns them on again.
        controller.get().findViewById(R.id.switchForActionBar).performClick();
        layOut();
        assertFalse(setting.getNotificationApp() || box(2).isEnabled());
        controller.get().findViewById(R.id.switchForActionBar).performClick();
        layOut();
        assertTrue(box(2).isEnabled());

        // Checking a box raises the count to 2, but the choice is stored only on pause.
        box(2).performClick();
        assertEquals("2 selected", ViewApps.tv.getText().toString());
        String chosen = row(2, R.id.tv_package).getText().toString();
        controller.pause();
        assertTrue(setting.getPackageStatus(chosen));
    }

    @Test
    public void uncheckingAChosenAppIsStoredOnLeaving() throws Exception {
        accessibilityOn("org.example.notes/.Reader:Flash Notification");
        ActivityController<ViewApps> controller = openViewApps();
        // Unchecking the chosen app drops the count to 0; pause stores notes as not chosen.
        box(1).performClick();
        assertEquals("0 selected", ViewApps.tv.getText().toString());
        controller.pause();
        assertFalse(setting.getPackageStatus("org.example.notes"));
    }

    @Test
    public void withAccessibilityOffADialogLeadsToTheAccessibilitySettings() {
        // Accessibility is off in this test, so the row shows a dialog instead of starting
        // ViewApps.
        main.findViewById(R.id.layoutNotificationApps).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.dialog_support),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // The positive button opens the system accessibility settings and closes the dialog.
        dialog.findViewById(R.id.btn_p).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());

        accessibilityOn("org.example.notes/.Reader");
        main.findViewById(R.id.layoutNotificationApps).performClick();
        // The enabled service without the suffix still fails the check: a new dialog is shown and
        // no activity is started.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
