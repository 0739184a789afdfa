package com.seltavik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.seltavik.activity.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void startsFromTheLauncherShowingTheStoredValues() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.seltavik");
        assertEquals(Main.class.getName(), launch.getComponent().getClassName());
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        assertEquals("15%", ((TextView) main.findViewById(R.id.txt_Battery_Percent)).getText().toString());
        assertEquals("00:00", ((TextView) main.findViewById(R.id.txtStartTimer)).getText().toString());
        assertEquals("23:59", ((TextView) main.findViewById(R.id.txtStopTimer)).getText().toString());
    }
}
