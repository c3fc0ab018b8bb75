/*
 * Robolectric tests for sharing and backing up the apps selected in MainActivity. Two apps are
 * installed before each test. Tests select rows, then use the share button, the backup button or a
 * row's context menu. They check the chooser intent, the files copied into the saved folder or
 * zipped into its temporary subfolder, and the text sent along. Sharing options come from
 * preferences, written either through the drawer's options dialog or directly by the test. Copying
 * runs in workers behind progress dialogs, so results are awaited with waitFor. Storage permission
 * replies are fed straight to onRequestPermissionsResult, and snackbars are found by their text.
 */
package com.evribex;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.evribex.AppTestSupport.app;
import static com.evribex.AppTestSupport.clickDialog;
import static com.evribex.AppTestSupport.grantStorage;
import static com.evribex.AppTestSupport.latestAlert;
import static com.evribex.AppTestSupport.row;
import static com.evribex.AppTestSupport.startFromLauncher;
import static com.evribex.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import unnamed.CacheDirectories;
import unnamed.SharingMethodDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareBackupTest {
    /**
     * Preference keys; the method values are METHOD plus a suffix such as ".BOTH". HEAD opens
     * every shared text, and PLAY followed by a package name forms each app's link line.
     */
    private static final String METHOD = "com.evribex.PREFERENCE_SHARING_METHOD",
            EXTENSION = "com.evribex.PREFERENCE_SHARING_CHANGE_FILE_EXTENSION",
            NAMING = "com.evribex.PREFERENCE_SHARING_NAMING_APP_NAME_AND_VERSION",
            PLAY = "https://play.google.com/store/apps/details?id=", HEAD = "Here are some apps:\n\n",
            STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Ids of the three sharing-method radio buttons and of the two check boxes in the options
     * dialog.
     */
    private static final int LINK = R.id.radio_button_sharing_method_google_play_link,
            APK = R.id.radio_button_sharing_method_device_apk, BOTH = R.id.radio_button_sharing_method_both,
            EXTENSION_BOX = R.id.check_box_sharing_change_extension, NAME_BOX = R.id.check_box_sharing_change_naming;

    /**
     * The installed APK files of the two apps; shared and saved copies are compared with their
     * bytes.
     */
    private File alpha, zeta;
    private SharedPreferences preferences;
    /**
     * The last request answered by deny, so each later deny can prove that it got a new request.
     */
    private PermissionsRequest denied;

    @Before
    public void setUp() throws Exception {
        // The static app list is cleared so no test starts with a list left by another.
        MainActivity.appList = null;
        // Ads are off unless a test turns them on to count the interstitials shown.
        InterstitialAd.serveAds(false);
        alpha = AppTestSupport.install("org.example.alpha", "Alpha Mail", "1.4", false, 100);
        zeta = AppTestSupport.install("org.example.zeta", "zeta notes", "2.0", false, 300);
        preferences = PreferenceManager.getDefaultSharedPreferences(app());
    }

    @Test
    public void sharingOptionsFromDrawerOpenOnTheSavedChoiceOkSavesCancelWritesNothing() throws Exception {
        final MainActivity activity = startFromLauncher().get();

        AlertDialog dialog = openSharingOptions(activity);
        assertEquals(APK, checkedMethod(dialog));
        // LINK alone hides the extension box; the name box is toggled as well, but Cancel must
        // store none of this.
        click(dialog, LINK, NAME_BOX);
        assertEquals(View.GONE, dialog.findViewById(EXTENSION_BOX).getVisibility());
        clickDialog(BUTTON_NEGATIVE);
        // None of the three keys exists after Cancel, so the APK method shown at first is a
        // default, not a stored value.
        assertFalse(preferences.contains(METHOD) || preferences.contains(EXTENSION) || preferences.contains(NAMING));

        dialog = openSharingOptions(activity);
        assertEquals(APK, checkedMethod(dialog));
        // With BOTH the extension box is visible; each click on a box toggles it on.
        click(dialog, BOTH, EXTENSION_BOX, NAME_BOX);
        clickDialog(BUTTON_POSITIVE);
        assertEquals(METHOD + ".BOTH", preferences.getString(METHOD, null));
        assertTrue(preferences.getBoolean(EXTENSION, false) && preferences.getBoolean(NAMING, false));

        dialog = openSharingOptions(activity);
        assertEquals(BOTH, checkedMethod(dialog));
        assertTrue(((CheckBox) dialog.findViewById(NAME_BOX)).isChecked());
        // Clicking the checked name box again unchecks it, so LINK is saved with naming off.
        click(dialog, LINK, NAME_BOX);
        clickDialog(BUTTON_POSITIVE);
        dialog = openSharingOptions(activity);
        assertEquals(LINK, checkedMethod(dialog));
        assertFalse(((CheckBox) dialog.findViewById(NAME_BOX)).isChecked());
        assertEquals(View.GONE, dialog.findViewById(EXTENSION_BOX).getVisibility());
        click(dialog, APK);
        // Going back to APK shows the extension box again.
        assertEquals(View.VISIBLE, dialog.findViewById(EXTENSION_BOX).getVisibility());
    }

    @Test
    public void fabSharesTheSelectedDeviceApksThroughTheFileProvider() throws Exception {
        grantStorage();
        final MainActivity activity = startFromLauncher().get();
        // Each row click toggles that app's selection.
        select(activity, "Alpha Mail", "zeta notes");

        activity.shareFab.performClick();

        final Intent send = awaitShare(activity, Intent.ACTION_SEND_MULTIPLE);
        // Default options copy each APK into the saved folder as "<label> <version>.apk", e.g.
        // Alpha Mail 1.4.apk, and share those copies through the FileProvider.
        assertEquals(uris(saved("Alpha Mail 1.4.apk"), saved("zeta notes 2.0.apk")), streams(send));
        assertArrayEquals(bytes(alpha), bytes(saved("Alpha Mail 1.4.apk")));
        // After HEAD, each app adds its label and version, followed by a blank line.
        assertEquals(HEAD + "Alpha Mail 1.4\n\nzeta notes 2.0\n\n", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contextMenuSharesOnlyThatRowsApp() throws Exception {
        grantStorage();
        final MainActivity activity = startFromLauncher().get();
        select(activity, "Alpha Mail");

        // The context menu acts on the pressed row only and ignores the checked Alpha Mail.
        contextMenu(activity, "zeta notes", R.id.context_menu_share);

        final Intent send = awaitShare(activity, Intent.ACTION_SEND_MULTIPLE);
        assertEquals(uris(saved("zeta notes 2.0.apk")), streams(send));
        assertEquals(HEAD + "zeta notes 2.0\n\n", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharedFileNamesZipContentAndTextFollowTheOptions() throws Exception {
        grantStorage();
        final MainActivity activity = startFromLauncher().get();
        select(activity, "Alpha Mail");

        // Both, zipped in the temporary folder: the text adds the Play link.
        preferences.edit().putString(METHOD, METHOD + ".BOTH").putBoolean(EXTENSION, true).commit();
        // With BOTH and the extension option, the APK is zipped into the temporary folder as
        // "<label> <version>.zip"; commit() makes the values readable before the click.
        activity.shareFab.performClick();
        Intent send = awaitShare(activity, Intent.ACTION_SEND_MULTIPLE);
        assertEquals(uris(temp("Alpha Mail 1.4.zip")), streams(send));
        assertZipHolds(temp("Alpha Mail 1.4.zip"), "Alpha Mail 1.4.apk");
        // BOTH adds a link line, the prefix followed by the package name, below each label and
        // version.
        assertEquals(HEAD + "Alpha Mail 1.4\n" + PLAY + "org.example.alpha\n\n",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // The version-named forms, zipped and not.
        preferences.edit().putString(METHOD, METHOD + ".DEVICE_APK").putBoolean(NAMING, true).commit();
        // EXTENSION is still true from above. With NAMING, the name becomes package + "_v" +
        // version + ".apk", so org.example.alpha and 1.4 give org.example.alpha_v1.4.apk, and
        // ".zip" is appended for the archive.
        activity.shareFab.performClick();
        send = awaitShare(activity, Intent.ACTION_SEND_MULTIPLE);
        assertEquals(uris(temp("org.example.alpha_v1.4.apk.zip")), streams(send));
        assertZipHolds(temp("org.example.alpha_v1.4.apk.zip"), "org.example.alpha_v1.4.apk");

        preferences.edit().putBoolean(EXTENSION, false).commit();
        // Without the extension option, the renamed APK is copied into the saved folder unzipped.
        activity.shareFab.performClick();
        send = awaitShare(activity, Intent.ACTION_SEND_MULTIPLE);
        assertEquals(uris(saved("org.example.alpha_v1.4.apk")), streams(send));
        assertArrayEquals(bytes(alpha), bytes(saved("org.example.alpha_v1.4.apk")));
    }

    @Test
    public void playLinkSharesTextWithOneLinkPerAppAndNoFiles() throws Exception {
        preferences.edit().putString(METHOD, METHOD + ".GOOGLE_PLAY_LINK").commit();
        final MainActivity activity = startFromLauncher().get();
        select(activity, "Alpha Mail", "zeta notes");

        activity.shareFab.performClick();

        final Intent send = awaitShare(activity, Intent.ACTION_SEND);
        // A link-only share is plain text with no stream, and each link is headed by the label
        // alone, without the version.
        assertEquals("text/plain", send.getType());
        assertFalse(send.hasExtra(Intent.EXTRA_STREAM));
        assertEquals(HEAD + "Alpha Mail\n" + PLAY + "org.example.alpha\n\nzeta notes\n" + PLAY
                + "org.example.zeta\n\n", send.getStringExtra(Intent.EXTRA_TEXT));
        // No file is copied, so no storage permission is requested.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void shareAndBackupWithNothingSelectedShowTheSnackbar() throws Exception {
        grantStorage();
        final MainActivity activity = startFromLauncher().get();

        activity.shareFab.performClick();
        // Both actions stop at the snackbar: nothing is started and no worker fragment is added.
        assertNotNull(snackbar(activity, "No app selected"));
        backup(activity);
        assertNotNull(snackbar(activity, "No app selected"));

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void backupFromToolbarSavesTheApksAndItsOkRunsTheInterstitialCheck() throws Exception {
        grantStorage();
        // Ads are on so that the OK of the completion dialog can be counted through the
        // interstitials shown.
        InterstitialAd.serveAds(true);
        final MainActivity activity = startFromLauncher().get();
        select(activity, "Alpha Mail", "zeta notes");

        backup(activity);

        awaitBackupComplete();
        assertArrayEquals(bytes(alpha), bytes(saved("Alpha Mail 1.4.apk")));
        assertArrayEquals(bytes(zeta), bytes(saved("zeta notes 2.0.apk")));
        final int shown = InterstitialAd.getShownCount();
        clickDialog(BUTTON_POSITIVE);
        // Exactly one interstitial is shown by that OK.
        assertEquals(shown + 1, InterstitialAd.getShownCount());
    }

    @Test
    public void contextMenuBacksUpOnlyThatRowsApp() throws Exception {
        grantStorage();
        final MainActivity activity = startFromLauncher().get();
        select(activity, "Alpha Mail");

        contextMenu(activity, "zeta notes", R.id.context_menu_backup);

        awaitBackupComplete();
        assertArrayEquals(bytes(zeta), bytes(saved("zeta notes 2.0.apk")));
        // Alpha Mail was checked but not backed up, because the context menu acts on its own row
        // only.
        assertFalse(saved("Alpha Mail 1.4.apk").exists());
    }

    @Test
    public void cancellingARunningWorkerAsksFirstYesCancelsNoResumes() throws Exception {
        grantStorage();
        final MainActivity activity = startFromLauncher().get();
        // The workers wait for a thread that never comes, so they are still running when cancelled.
        ShadowPausedAsyncTask.overrideExecutor(new ArrayList<Runnable>()::add);
        select(activity, "Alpha Mail");

        activity.shareFab.performClick();
        cancelProgress("Preparing apps to share…", "The apps are still being prepared.");
        // No closes the confirmation and leaves the worker running, so the same progress dialog is
        // there to cancel again.
        clickDialog(BUTTON_NEGATIVE);
        cancelProgress("Preparing apps to share…", "The apps are still being prepared.");
        // Yes ends the share with a snackbar instead of a chooser.
        clickDialog(BUTTON_POSITIVE);
        assertNotNull(snackbar(activity, "Sharing cancelled"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        backup(activity);
        cancelProgress("Backing up apps…", "The apps are still being copied.");
        clickDialog(BUTTON_POSITIVE);
        assertNotNull(snackbar(activity, "Backup cancelled"));
        // No worker fragment is left after the cancelled backup.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void cancelledBackupOpensNoFurtherFileSoAnEarlierBackupStays() throws Exception {
        grantStorage();
        // Installed only here so that this test can turn its APK into a named pipe.
        final File aardvark = AppTestSupport.install("org.example.aardvark", "Aardvark", "1", false, 10);
        final MainActivity activity = startFromLauncher().get();
        // Aardvark's APK becomes a pipe: its copy waits until the cancel is confirmed.
        assertTrue(aardvark.delete());
        // mkfifo replaces the APK with a FIFO. Opening it for reading blocks until a writer opens
        // it, which holds the copy while the cancel is confirmed. The test needs a system with the
        // mkfifo command.
        assertEquals(0, new ProcessBuilder("mkfifo", aardvark.getPath()).start().waitFor());
        // An earlier backup of zeta notes, whose contents must survive the cancelled run.
        Files.write(saved("zeta notes 2.0.apk").toPath(), bytes(zeta));
        select(activity, "Aardvark", "zeta notes");

        backup(activity);
        cancelProgress("Backing up apps…", "The apps are still being copied.");
        clickDialog(BUTTON_POSITIVE);
        // Opening the pipe's other end lets the copy go on.
        Files.write(aardvark.toPath(), new byte[0]);
        waitFor(() -> snackbar(activity, "Backup cancelled") != null);
        // zeta notes' saved file still holds its original bytes, so the cancelled run did not
        // replace it.
        assertArrayEquals(bytes(zeta), bytes(saved("zeta notes 2.0.apk")));
    }

    @Test
    public void storagePermissionIsRequestedAndTheWorkStartsOnResumeOnceGranted() throws Exception {
        // The controller is kept so that the test can pause and resume the activity around the
        // grant.
        final ActivityController<MainActivity> controller = startFromLauncher();
        final MainActivity activity = controller.get();
        select(activity, "Alpha Mail");

        backup(activity);
        // Backup asks with request code 1; grantOnResume answers while the activity is paused, and
        // the backup goes on once it is resumed.
        grantOnResume(controller, 1);
        awaitBackupComplete();
        clickDialog(BUTTON_POSITIVE);

        // The permission is revoked again so that the share must ask anew, this time with code 2.
        shadowOf(app()).denyPermissions(STORAGE);
        activity.shareFab.performClick();
        grantOnResume(controller, 2);
        assertEquals(uris(saved("Alpha Mail 1.4.apk")), files(activity));
    }

    @Test
    public void deniedStorageOffersTryAgainWithRationaleElseThisAppsSettings() throws Exception {
        final MainActivity activity = startFromLauncher().get();
        select(activity, "Alpha Mail");
        // With the rationale on, each denial offers "Try again".
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);

        // deny checks that each request is a new one: "Try again" asks anew.
        backup(activity);
        // Backup asks with code 1; "Try again" must issue a fresh request with the same code,
        // which the next deny checks.
        deny(activity, 1);
        assertEquals("Try again", clickAction(activity, "Backup failed"));
        deny(activity, 1);
        activity.shareFab.performClick();
        // Sharing uses code 2 and its own failure message.
        deny(activity, 2);
        assertEquals("Try again", clickAction(activity, "Sharing failed"));
        deny(activity, 2);

        // With the rationale off, the denial switches to the storage message with a Settings
        // action.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        backup(activity);
        deny(activity, 1);
        assertEquals("Settings", clickAction(activity, "Saving APKs needs the storage permission"));
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // Settings opens this app's details page.
        assertEquals(Uri.parse("package:com.evribex"), intent.getData());
    }

    @Test
    public void unreadableApkEndsInTheFailedSnackbarAndEveryOutcomeClearsTheSelection() throws Exception {
        grantStorage();
        final MainActivity activity = startFromLauncher().get();
        select(activity, "Alpha Mail");
        // Deleting zeta's APK makes its copy fail.
        assertTrue(zeta.delete());

        // Each next action takes the checked row again, not the app that failed.
        contextMenu(activity, "zeta notes", R.id.context_menu_share);
        // The failed share starts no chooser, and the next share still picks the checked Alpha
        // Mail.
        waitFor(() -> snackbar(activity, "Sharing failed") != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.shareFab.performClick();
        assertEquals(uris(saved("Alpha Mail 1.4.apk")), files(activity));

        contextMenu(activity, "zeta notes", R.id.context_menu_backup);
        waitFor(() -> snackbar(activity, "Backup failed") != null);
        // Alpha Mail's earlier copy is removed so that its return proves the next backup ran for
        // the checked row.
        assertTrue(saved("Alpha Mail 1.4.apk").delete());
        backup(activity);
        awaitBackupComplete();
        assertTrue(saved("Alpha Mail 1.4.apk").exists());
        clickDialog(BUTTON_POSITIVE);

        // A link share needs no worker; it too leaves the checked rows to the next action.
        preferences.edit().putString(METHOD, METHOD + ".GOOGLE_PLAY_LINK").commit();
        // Link sharing needs no copy, yet the context menu still shares only the pressed row.
        contextMenu(activity, "zeta notes", R.id.context_menu_share);
        assertEquals(HEAD + "zeta notes\n" + PLAY + "org.example.zeta\n\n",
                awaitShare(activity, Intent.ACTION_SEND).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(saved("Alpha Mail 1.4.apk").delete());
        backup(activity);
        awaitBackupComplete();
        assertTrue(saved("Alpha Mail 1.4.apk").exists());
    }

    /* ---------- helpers ---------- */

    private static void select(MainActivity activity, String... labels) {
        for (String label : labels) {
            row(activity.appsRecyclerView, label).performClick();
        }
    }

    private static void backup(MainActivity activity) {
        activity.findViewById(R.id.image_view_backup_selected).performClick();
    }

    /** Long-presses the row, then picks the item from the context menu. */
    private static void contextMenu(MainActivity activity, String label, int itemId) {
        // performLongClick must report the press as handled, or no context menu was opened.
        assertTrue(row(activity.appsRecyclerView, label).performLongClick());
        idle();
        // The context menu appears as a platform AlertDialog list, unlike the support AlertDialog
        // of the sharing options.
        final ListView items = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                // performItemClick gets no view, only the position and an id equal to it.
                items.performItemClick(null, i, i);
            }
        }
        idle();
    }

    private static AlertDialog openSharingOptions(MainActivity activity) {
        final NavigationView drawer = activity.findViewById(R.id.left_drawer);
        // performIdentifierAction returns true only when the drawer handled the item.
        assertTrue(drawer.getMenu().performIdentifierAction(R.id.action_settings_menu_share_options, 0));
        idle();
        // The options are a SharingMethodDialog fragment tagged with its class name, and its
        // dialog is a support AlertDialog.
        return (AlertDialog) ((SharingMethodDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(SharingMethodDialog.class.getName())).getDialog();
    }

    private static int checkedMethod(AlertDialog dialog) {
        return ((RadioGroup) dialog.findViewById(R.id.radio_group_sharing_method)).getCheckedRadioButtonId();
    }

    private static void click(AlertDialog dialog, int... ids) {
        for (int id : ids) {
            dialog.findViewById(id).performClick();
        }
    }

    /** Cancels the shown progress dialog, which asks to confirm with the given message. */
    private static void cancelProgress(String progressMessage, String confirmMessage) {
        idle();
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(progressMessage, shadowOf(progress).getMessage().toString());
        // Cancelling does not stop the work by itself: it opens a confirmation alert, checked here
        // by its message.
        progress.cancel();
        idle();
        assertEquals(confirmMessage, message(latestAlert()));
    }

    private static void grantOnResume(ActivityController<MainActivity> controller, int requestCode) {
        final PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        // Backup asks with code 1 and sharing with code 2, each for storage alone.
        assertEquals(requestCode, request.requestCode);
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        // Paused first so that the grant arrives while the activity is in the background; the work
        // is expected to start only on resume.
        controller.pause();
        grantStorage();
        controller.get().onRequestPermissionsResult(requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        controller.resume();
    }

    /** Denies a new request, which must have this code. */
    private void deny(MainActivity activity, int requestCode) {
        final PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same object again would mean no new request was made, e.g. "Try again" did nothing.
        assertNotSame(denied, request);
        assertEquals(requestCode, request.requestCode);
        denied = request;
        activity.onRequestPermissionsResult(requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
    }

    /** Clicks the action of the snackbar with this text; returns the action's text. */
    private static String clickAction(MainActivity activity, String text) {
        // The action id is searched inside the snackbar's own layout, so only this snackbar's
        // action is clicked.
        final TextView action = snackbar(activity, text).findViewById(android.support.design.R.id.snackbar_action);
        action.performClick();
        return action.getText().toString();
    }

    private static Intent awaitShare(MainActivity activity, String action) throws Exception {
        // Sharing finishes in a worker, so the next started activity is peeked until it appears
        // and then consumed.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, send.getAction());
        return send;
    }

    private static void awaitBackupComplete() throws Exception {
        // Completion is a showing support AlertDialog; the ProgressDialog shown before it is not
        // of that type.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && latestAlert().isShowing());
        // saved("") is the saved folder itself, the one the message names.
        assertEquals("The APKs are saved in " + saved("").getAbsolutePath(), message(latestAlert()));
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static List<Uri> files(MainActivity activity) throws Exception {
        return streams(awaitShare(activity, Intent.ACTION_SEND_MULTIPLE));
    }

    private static List<Uri> streams(Intent send) {
        return send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    private static List<Uri> uris(File... files) {
        final List<Uri> uris = new ArrayList<>();
        for (File file : files) {
            // Built for the authority com.evribex.provider; equality with the EXTRA_STREAM list
            // shows the app shares through it.
            uris.add(FileProvider.getUriForFile(app(), "com.evribex.provider", file));
        }
        return uris;
    }

    private static File temp(String name) {
        // The temporary folder as resolved by CacheDirectories; temp("") is the folder itself.
        return new File(CacheDirectories.getDir(app(), CacheDirectories.getBaseDir(), true), name);
    }

    private static File saved(String name) {
        // The saved folder is the temporary folder's parent.
        return new File(temp("").getParentFile(), name);
    }

    private static byte[] bytes(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    /** The zip holds just one entry, the APK of alpha under this name. */
    private void assertZipHolds(File zip, String entry) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // readAllBytes on a ZipInputStream reads only the current entry, so it must equal
            // alpha's APK bytes.
            assertEquals(entry, in.getNextEntry().getName());
            assertArrayEquals(bytes(alpha), in.readAllBytes());
            assertNull(in.getNextEntry());
        }
    }

    /** The shown snackbar with this text, or null. */
    private static View snackbar(MainActivity activity, String text) {
        idle();
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // Matches a snackbar text view with exactly this text and returns its parent, the snackbar
        // layout that also holds the action.
        if (view.getId() == android.support.design.R.id.snackbar_text
                && text.equals(((TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        // Children are searched from first to last and the first match wins; an absent snackbar
        // yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle() {
        // Runs the pending main-looper messages, so dialogs, snackbars and fragment changes posted
        // by a click take effect.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
