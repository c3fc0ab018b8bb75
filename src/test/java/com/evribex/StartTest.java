/*
 * Starts the app from the launcher with two ordinary packages and one system package installed,
 * then checks the labels shown in the list and the drawer header text.
 */
package com.evribex;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // appList is static and outlives a test, so a list cached by an earlier test would
        // otherwise stand in for the packages installed below.
        MainActivity.appList = null;
        AppTestSupport.install("org.example.zeta", "zeta notes", "2.0", false, 300);
        AppTestSupport.install("org.example.alpha", "Alpha Mail", "1.4", false, 100);
        AppTestSupport.install("org.example.system", "Bluetooth", "9", true, 50);
    }

    @Test
    public void startsFromLauncherWithInstalledNonSystemAppsSortedByLabel() throws Exception {
        final MainActivity activity = AppTestSupport.startFromLauncher().get();

        // Bluetooth is installed as a system app and is absent; Evribex appears with no install
        // call here, sorted between the other two.
        assertEquals(Arrays.asList("Alpha Mail", "Evribex", "zeta notes"),
                AppTestSupport.shownLabels(activity.appsRecyclerView));
        final NavigationView drawer = activity.findViewById(R.id.left_drawer);
        assertEquals("Evribex v1.0",
                ((TextView) drawer.getHeaderView(0).findViewById(android.R.id.text1)).getText().toString());
    }
}
