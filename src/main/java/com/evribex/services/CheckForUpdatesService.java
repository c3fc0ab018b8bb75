/*
 * Runs the update check on an IntentService worker thread: start() queues an intent carrying the
 * URL, onHandleIntent downloads the text with fetch, parses it, compares versionCode with the
 * installed one and calls notifyUpdate when it is higher. Intents are handled one at a time and
 * the service stops itself when the queue is empty, so fetch may block. The time of each check
 * that parsed is written to the default shared preferences under PREFERENCES_LAST_UPDATE_CHECK.
 */
package com.evribex.services;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.evribex.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the latest version from the update URL, a JSON object with versionCode and
 * versionName, and tells the user with a notification when it is newer than the installed one.
 * A server that doesn't answer, or an answer it can't read, ends the check quietly.
 */
public class CheckForUpdatesService extends IntentService {

    /**
     * Intent extra key under which start() passes the URL to onHandleIntent.
     */
    private static final String extraUrl = "com.evribex.services.EXTRA_UPDATE_URL";
    /**
     * Id of the notification channel created on Android O and later; the builder names it on every
     * version.
     */
    private static final String channelId = "updates";

    public CheckForUpdatesService() {
        super("CheckForUpdatesService");
    }

    public static void start(Context context, String url) {
        context.startService(new Intent(context, CheckForUpdatesService.class).putExtra(extraUrl, url));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // A null URL, a network error or a body that is not a JSON object throws here and
            // lands in the catch, before the timestamp is saved.
            final JSONObject latest = new JSONObject(fetch(intent.getStringExtra(extraUrl)));
            final int installedVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

            // Saved only after the answer parsed, so a failed check is not recorded; it is saved
            // whether or not an update exists.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putLong("PREFERENCES_LAST_UPDATE_CHECK", System.currentTimeMillis()).apply();

            // getInt throws when versionCode is missing or not a number, also ending in the catch;
            // a missing versionName becomes an empty string. Example: 42 against an installed 41
            // notifies, 41 does not.
            if (latest.getInt("versionCode") > installedVersion) {
                notifyUpdate(latest.optString("versionName"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String fetch(String url) throws Exception {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both timeouts are 10 seconds, so a server that stops answering raises a timeout
        // exception instead of holding the worker thread indefinitely.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // getInputStream throws for error statuses such as 404, so only a successful response body
        // is read.
        try (InputStream in = connection.getInputStream()) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int count;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            // The bytes are decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private void notifyUpdate(String versionName) {
        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves it in place, so repeating this for
            // every update found is harmless.
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    getString(R.string.update_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        final Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        // The fixed id 1 makes a later notice replace an earlier one instead of stacking; tapping
        // opens the market: page for this package and auto-cancel then removes the notice.
        manager.notify(1, new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.update_available_title))
                .setContentText(getString(R.string.update_available_message, versionName))
                .setContentIntent(PendingIntent.getActivity(this, 0, market, 0))
                .setAutoCancel(true)
                .build());
    }
}
