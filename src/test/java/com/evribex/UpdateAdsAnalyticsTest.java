/*
 * Tests three behaviours of MainActivity: the update check it queues on start, the interstitial ad
 * it shows before shares and after backups, and the analytics events it logs. The update tests
 * take the queued intent with nextUpdateCheck, answer it from a loopback HttpServer serving
 * stubs/update-server/version.json, and run CheckForUpdatesService by hand. Tests share default
 * SharedPreferences, the static MainActivity.appList, InterstitialAd's static serving flag and
 * shown count, and AnalyticsHolder.analytics, so setUp and tearDown reset them. Analytics events
 * are read back from ShadowLog under the FirebaseAnalytics tag.
 */
package com.evribex;

import static com.evribex.AppTestSupport.app;
import static com.evribex.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.evribex.services.CheckForUpdatesService;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsHolder;

@RunWith(RobolectricTestRunner.class)
public class UpdateAdsAnalyticsTest {
    /**
     * Holds the time of the last completed check in milliseconds; a check that gets no answer
     * leaves 0 here.
     */
    private static final String LAST_CHECK = "PREFERENCES_LAST_UPDATE_CHECK";
    private static final String LAST_AD = "PREFERENCES_LAST_INTERSTITIAL";
    /**
     * Log messages are compared as whole strings, so the parameter order and wording must match
     * exactly.
     */
    private static final String INTERSTITIAL_EVENT = "select_content content_type=Compartilhar"
            + " item_category=Listagem de Apps item_id=Anúncio Intersticial item_name=Compartilhar";
    private final byte[] versionFile;

    public UpdateAdsAnalyticsTest() throws Exception {
        // JUnit 4 creates a new instance for each test method, so the file is read once per test,
        // relative to the working directory.
        versionFile = Files.readAllBytes(Paths.get("stubs/update-server/version.json"));
    }

    @Before
    public void setUp() throws Exception {
        MainActivity.appList = null;
        // Ads are off by default so only the interstitial tests see one.
        InterstitialAd.serveAds(false);
        AppTestSupport.install("org.example.alpha", "Alpha Mail", "1.4", false, 100);
    }

    @After
    public void tearDown() {
        // The next test's application has to set it again.
        AnalyticsHolder.analytics = null;
    }

    // ---------- Update check ----------

    @Test
    public void firstStartChecksAndNotifiesNewerVersionOpeningMarketPage() throws Exception {
        // Starting queues the service intent; the request is made only inside runUpdateService, so
        // the server only has to run around that call.
        AppTestSupport.startFromLauncher();
        final HttpServer server = serveUpdates();
        try {
            runUpdateService(nextUpdateCheck());
        } finally {
            // stop(0) releases the port at once, and the finally block does so even on failure, so
            // the next test can bind the same port.
            server.stop(0);
        }

        final List<Notification> notifications = notifications();
        assertEquals(1, notifications.size());
        // versionName comes from the served file, so the test follows whatever version the stub
        // declares.
        assertTrue(notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString()
                .contains(new JSONObject(new String(versionFile, "UTF-8")).getString("versionName")));
        final Intent market = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.evribex", market.getDataString());
        assertTrue(preferences().getLong(LAST_CHECK, 0L) > 0L);
    }

    @Test
    public void sameVersionRecordsTheCheckSilentlyAndTheNextStartWaitsTheInterval() throws Exception {
        // Giving the installed package the served versionCode means the server offers nothing
        // newer.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .setLongVersionCode(new JSONObject(new String(versionFile, "UTF-8")).getInt("versionCode"));
        // Running through destroy makes each later startFromLauncher a fresh start.
        AppTestSupport.startFromLauncher().pause().stop().destroy();
        final HttpServer server = serveUpdates();
        try {
            runUpdateService(nextUpdateCheck());
        } finally {
            server.stop(0);
        }
        assertTrue(notifications().isEmpty());
        final long checked = preferences().getLong(LAST_CHECK, 0L);
        assertTrue(checked > System.currentTimeMillis() - 60000L);

        // Within a day: no check.
        AppTestSupport.startFromLauncher().pause().stop().destroy();
        // nextUpdateCheck already removed the first queued intent, so null means this second start
        // queued none.
        assertNull(shadowOf(app()).getNextStartedService());
        // Once more than a day has passed: checks again.
        preferences().edit().putLong(LAST_CHECK, checked - 24 * 3600 * 1000L - 1000L).commit();
        AppTestSupport.startFromLauncher();
        assertNotNull(nextUpdateCheck());
    }

    @Test
    public void noAnswerEndsQuietlyAndTheNextStartChecksAgain() throws Exception {
        // No server is started here, so the request to update_url gets no answer.
        AppTestSupport.startFromLauncher().pause().stop().destroy();
        runUpdateService(nextUpdateCheck());

        assertTrue(notifications().isEmpty());
        // The default of -1 makes this pass only if the key exists and holds 0, not if it is
        // simply absent.
        assertEquals(0L, preferences().getLong(LAST_CHECK, -1L));
        AppTestSupport.startFromLauncher();
        assertNotNull(nextUpdateCheck());
    }

    // ---------- Interstitial ----------

    @Test
    public void fabShareShowsInterstitialOnceAndSharesOnResumeThenSharesAtOnceInsideInterval() throws Exception {
        InterstitialAd.serveAds(true);
        AppTestSupport.grantStorage();
        final ActivityController<MainActivity> controller = AppTestSupport.startFromLauncher();
        final MainActivity activity = controller.get();
        // The shown count is static and builds up across tests, so assertions are made relative to
        // this baseline.
        final int shown = InterstitialAd.getShownCount();

        AppTestSupport.row(activity.appsRecyclerView, "Alpha Mail").performClick();
        activity.findViewById(R.id.fab_share_selected).performClick();

        assertEquals(shown + 1, InterstitialAd.getShownCount());
        assertTrue(preferences().getLong(LAST_AD, 0L) > System.currentTimeMillis() - 60000L);
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(l -> l.msg.equals(INTERSTITIAL_EVENT)).count());
        // While the ad covers the screen the share is held back and no chooser starts.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The ad covered the screen; back on it, the share runs.
        controller.pause().resume();
        assertChooserStarted(activity);

        // The row is clicked only when the selection is empty, so the second share has one app
        // selected whether or not the first share kept it.
        if (activity.appListManager.getSelectedApps().isEmpty()) {
            AppTestSupport.row(activity.appsRecyclerView, "Alpha Mail").performClick();
        }
        activity.findViewById(R.id.fab_share_selected).performClick();
        assertChooserStarted(activity);
        // Inside the interval the second share starts the chooser at once and shows no new ad.
        assertEquals(shown + 1, InterstitialAd.getShownCount());
    }

    @Test
    public void backupCompleteOkShowsInterstitialOnlyOnceTheIntervalHasPassed() throws Exception {
        InterstitialAd.serveAds(true);
        AppTestSupport.grantStorage();
        final MainActivity activity = AppTestSupport.startFromLauncher().get();
        final int shown = InterstitialAd.getShownCount();

        // Five hours ago is inside the interval, so this backup shows no ad; seven hours ago below
        // is outside it.
        preferences().edit().putLong(LAST_AD, System.currentTimeMillis() - 5 * 3600 * 1000L).commit();
        backUpAndConfirm(activity);
        assertEquals(shown, InterstitialAd.getShownCount());

        final long past = System.currentTimeMillis() - 7 * 3600 * 1000L;
        preferences().edit().putLong(LAST_AD, past).commit();
        backUpAndConfirm(activity);
        assertEquals(shown + 1, InterstitialAd.getShownCount());
        // The stored time moved to about now, well over an hour past the seven-hour-old value.
        assertTrue(preferences().getLong(LAST_AD, 0L) > past + 3600 * 1000L);
        // Two backups ran, but only the second showed an ad, so exactly one event is logged.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(l -> l.msg.equals(INTERSTITIAL_EVENT)).count());
    }

    // ---------- Analytics ----------

    @Test
    public void openingTheDrawerRecordsItsEventWithFourParameters() throws Exception {
        final MainActivity activity = AppTestSupport.startFromLauncher().get();
        // Clearing drops events logged during start-up, so only the click's events are counted.
        ShadowLog.clear();

        activity.findViewById(R.id.image_view_button_settings).performClick();

        final List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        assertEquals(1, events.size());
        assertEquals("select_content content_type=Abrir Menu da Esquerda item_category=Listagem de Apps"
                + " item_id=Menu do Topo item_name=Abrir Menu da Esquerda", events.get(0));
    }

    // ---------- Helpers ----------

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    private static List<Notification> notifications() {
        // The shadow returns every notification posted during the test.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    /**
     * getNextStartedService removes the intent it returns, so each queued start can be taken only
     * once.
     */
    private static Intent nextUpdateCheck() {
        final Intent started = shadowOf(app()).getNextStartedService();
        assertNotNull(started);
        assertEquals(CheckForUpdatesService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Serves the update server's file at update_url, on loopback.
     */
    private HttpServer serveUpdates() throws Exception {
        // update_url must carry an explicit port: getPort returns -1 otherwise, which
        // InetSocketAddress rejects.
        final URL url = new URL(app().getString(R.string.update_url));
        final InetAddress host = InetAddress.getByName(url.getHost());
        // Checking for loopback keeps the test from binding a non-local address.
        assertTrue(host.isLoopbackAddress());
        final HttpServer server = HttpServer.create(new InetSocketAddress(host, url.getPort()), 0);
        // HttpServer matches contexts by path prefix, so requests below the URL's path get the
        // same file.
        server.createContext(url.getPath(), exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The exact length is sent before the body, and closing the body stream completes the
            // exchange.
            exchange.sendResponseHeaders(200, versionFile.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(versionFile);
            }
        });
        server.start();
        return server;
    }

    /**
     * Runs the started service as Android does: it handles the intent, then stops itself.
     */
    private static void runUpdateService(Intent started) {
        // Creating, starting with startId 1 and then destroying the service reproduces the order
        // Android uses.
        Robolectric.buildIntentService(CheckForUpdatesService.class, started).create().startCommand(0, 1).destroy();
    }

    private static void assertChooserStarted(MainActivity activity) throws Exception {
        // A one-element array lets the lambda keep the activity it reads, since
        // getNextStartedActivity removes what it returns.
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
    }

    private static void backUpAndConfirm(MainActivity activity) throws Exception {
        // The dialog open before the click is kept so the wait below accepts only a new alert.
        final Dialog before = ShadowDialog.getLatestDialog();
        if (activity.appListManager.getSelectedApps().isEmpty()) {
            AppTestSupport.row(activity.appsRecyclerView, "Alpha Mail").performClick();
        }
        activity.findViewById(R.id.image_view_backup_selected).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((TextView) AppTestSupport.latestAlert().findViewById(android.R.id.message)).getText()
                .toString().startsWith("The APKs are saved in"));
        // Pressing the positive button on the completion alert is what may show the interstitial.
        AppTestSupport.clickDialog(DialogInterface.BUTTON_POSITIVE);
    }
}
