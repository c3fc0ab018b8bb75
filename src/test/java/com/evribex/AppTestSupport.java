/*
 * Test helpers built on Robolectric. install puts packages with real APK files into the shadow
 * package manager, and startFromLauncher starts the app as the launcher would and waits for its
 * first load. waitFor, shownLabels and the dialog helpers let tests drive the main looper and read
 * what the screen shows. Worker results arrive from AsyncTask threads, so the main looper must be
 * idled, as waitFor and clickDialog do, before the screen is checked.
 */
package com.evribex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.AppInfo;

/**
 * The host's part for the tests and the start: a device with installed apps whose APK files are
 * real, the app started from its launcher entry, and waiting for its workers.
 */
final class AppTestSupport {
    /**
     * Each install takes the next uid and maps it to its package name, so broadcasts that carry
     * only EXTRA_UID can be traced back to the package. The counter is static and keeps rising
     * across tests.
     */
    private static int nextUid = 10100;

    private AppTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Installs a package whose APK file holds size bytes; returns the APK file.
     */
    static File install(String packageName, String label, String version, boolean system, int size)
            throws IOException {
        final File folder = new File(app().getCacheDir(), "installed");
        folder.mkdirs();
        final File apk = new File(folder, packageName + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            final byte[] bytes = new byte[size];
            // The bytes vary with the package and the position, so different packages get
            // different file contents. size sets the file length: 300 gives a 300-byte APK.
            for (int i = 0; i < size; i++) {
                bytes[i] = (byte) (packageName.hashCode() + i);
            }
            out.write(bytes);
        }
        final ApplicationInfo info = new ApplicationInfo();
        info.packageName = packageName;
        info.nonLocalizedLabel = label;
        info.sourceDir = apk.getAbsolutePath();
        info.publicSourceDir = apk.getAbsolutePath();
        // FLAG_SYSTEM marks the system package, which the main list hides unless system apps are
        // shown.
        info.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.uid = nextUid++;
        final PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.versionName = version;
        packageInfo.applicationInfo = info;
        shadowOf(app().getPackageManager()).installPackage(packageInfo);
        shadowOf(app().getPackageManager()).setNameForUid(info.uid, packageName);
        return apk;
    }

    static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Starts the activity of the manifest's MAIN/LAUNCHER entry and waits until its list has
     * loaded.
     */
    static ActivityController<MainActivity> startFromLauncher() throws Exception {
        final Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        @SuppressWarnings("unchecked")
        final Class<MainActivity> launcher = (Class<MainActivity>) Class.forName(launch.getComponent().getClassName());
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(launcher, launch).setup();
        // The load has ended once the static list is filled and the loader fragment has removed
        // itself.
        waitFor(() -> MainActivity.appList != null && controller.get().getSupportFragmentManager()
                .findFragmentByTag("br.com.tattobr.android.core.FRAGMENT_TAG_WORKER.APP_DATA_LOADER") == null);
        return controller;
    }

    /**
     * Idles the main looper until the condition holds: worker results reach it from their threads.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        final long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each turn runs the main-thread messages posted so far, which is where AsyncTask
            // delivers its results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is checked after the condition, so a condition met at the deadline
            // still passes; otherwise the wait fails after 10 seconds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /**
     * The labels of the rows that the list shows, laid out.
     */
    static List<String> shownLabels(RecyclerView list) {
        // A 1080 × 4000 pixel layout makes the RecyclerView create its row views; only rows that
        // fit in 4000 pixels are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        final List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.text_view_label)).getText().toString());
        }
        return labels;
    }

    static View row(RecyclerView list, String label) {
        shownLabels(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched through the AppInfo in their tag, not the text shown.
            if (((AppInfo) list.getChildAt(i).getTag()).getAppName().equals(label)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + label);
    }

    static AlertDialog latestAlert() {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        return (AlertDialog) dialog;
    }

    static void clickDialog(int button) {
        latestAlert().getButton(button).performClick();
        // Idling lets the button's handler, and anything it posts, run before the test checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
