/*
 * Robolectric tests for the saved-apps screen. Each test writes zero-filled files into the
 * saved-apps folder and its temporary subfolder, opens the screen through the main activity's
 * drawer, and checks the listed APK names, the size line, dialogs and snackbars. Loading, deleting
 * and clearing run in worker fragments, so each such action is followed by waitWorkers before
 * anything is asserted. The static lists on MainActivity and SavedAppsActivity are reset before
 * each test, because a loaded list outlives the activity instance. Permission replies go through
 * the activity's result dispatch, and snackbars are found by walking the decor view after idling
 * the main looper.
 */
package com.evribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.CacheDirectories;

@RunWith(RobolectricTestRunner.class)
public class SavedAppsTest {
    /**
     * View ids of the support library snackbar's message and action; snackbar() and said() look
     * them up to read or click what is shown.
     */
    private static final int TEXT = android.support.design.R.id.snackbar_text;
    private static final int ACTION = android.support.design.R.id.snackbar_action;
    /**
     * Files here count toward the "Temporary folder" figure of the size line, never toward the
     * saved apps.
     */
    private File tempDir;
    /**
     * Parent of tempDir; the .apk files written here are the saved apps the screen lists.
     */
    private File savedDir;

    @Before
    public void setUp() throws Exception {
        // Both lists are static caches, and a new SavedAppsActivity shows a list that is already
        // loaded, so they are cleared to make each test load from disk.
        MainActivity.appList = null;
        SavedAppsActivity.savedApps = null;
        // Installs one app for the launcher start in open() and grants storage; tests that check
        // refusal deny the permission afterwards.
        AppTestSupport.install("org.example.alpha", "Alpha Mail", "1.4", false, 100);
        AppTestSupport.grantStorage();
        // The saved folder is taken as tempDir's parent, so each of the screen's two size figures
        // can be driven by writing into one folder or the other.
        tempDir = new File(CacheDirectories.getDir(AppTestSupport.app(), CacheDirectories.getBaseDir(), true));
        savedDir = tempDir.getParentFile();
    }

    /**
     * Writes a zero-filled file of exactly size bytes, replacing any file of that name, and
     * returns it so a test can later check whether it still exists.
     */
    private static File write(File folder, String name, int size) throws IOException {
        return Files.write(new File(folder, name).toPath(), new byte[size]).toFile();
    }

    /** Opens the screen from the drawer of the started app and waits until it has loaded. */
    private static SavedAppsActivity open() throws Exception {
        final MainActivity main = AppTestSupport.startFromLauncher().get();
        final NavigationView drawer = main.findViewById(R.id.left_drawer);
        drawer.getMenu().performIdentifierAction(R.id.action_settings_menu_saved_apps, 0);
        // getNextStartedActivity consumes the intent the drawer item fired, so the activity is
        // built with the same extras a real launch would carry; setup() drives it through create,
        // start and resume.
        final SavedAppsActivity activity = Robolectric.buildActivity(SavedAppsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Loading runs in a worker, so the list and the sizes are final only after waitWorkers.
        waitWorkers(activity);
        return activity;
    }

    /** Waits until no worker fragment is left: each one is removed when it ends. */
    private static void waitWorkers(SavedAppsActivity activity) throws Exception {
        // String.valueOf turns a null tag into "null", so untagged fragments never match the
        // worker prefix and never hold up the wait.
        AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> String.valueOf(f.getTag()).startsWith("com.example.android.core.FRAGMENT_TAG_WORKER.")));
    }

    private static void click(SavedAppsActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * text2 holds the one-line summary of both folders, e.g. "Saved apps: 3.0 KiB · Temporary
     * folder: 512 B".
     */
    private static String sizes(SavedAppsActivity activity) {
        return ((TextView) activity.findViewById(android.R.id.text2)).getText().toString();
    }

    private static TextView snackbar(SavedAppsActivity activity, int id) {
        // Idles the main looper first, so a snackbar posted by the last action is attached to the
        // window before the search.
        shadowOf(Looper.getMainLooper()).idle();
        return find(activity.getWindow().getDecorView(), id);
    }

    private static String said(SavedAppsActivity activity, int id) {
        return snackbar(activity, id).getText().toString();
    }

    private static TextView find(View view, int id) {
        TextView found = view.getId() == id && view instanceof TextView ? (TextView) view : null;
        // Children are searched from last to first, and the search stops at the first match, so
        // when several views share the id, the one added last, such as the newest snackbar, is
        // returned.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; found == null && i >= 0; i--) {
            found = find(((ViewGroup) view).getChildAt(i), id);
        }
        return found;
    }

    @Test
    public void loadsSavedApksBehindLoadingDialogAndShowsFolderSizes() throws Exception {
        write(savedDir, "beta.apk", 2048);
        write(savedDir, "alpha.apk", 1024);
        write(tempDir, "share.zip", 512);

        final SavedAppsActivity activity = open();

        // The names come back sorted although beta.apk was written first; share.zip in the
        // temporary folder is not listed.
        assertEquals(Arrays.asList("alpha.apk", "beta.apk"), labels(activity));
        // 1024 + 2048 bytes give 3.0 KiB for the saved folder; the 512 B in the temporary folder
        // are counted only in its own figure and shown in bytes.
        assertEquals("Saved apps: 3.0 KiB · Temporary folder: 512 B", sizes(activity));
        // A new instance shows the list that is loaded already.
        assertEquals(Arrays.asList("alpha.apk", "beta.apk"), labels(Robolectric.buildActivity(SavedAppsActivity.class).setup().get()));
        // Its loading dialog was shown, and is gone.
        assertEquals(Arrays.asList("Loading apps…"), ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog && ((ContextWrapper) d.getContext()).getBaseContext() == activity)
                .map(d -> shadowOf((ProgressDialog) d).getMessage() + (d.isShowing() ? " showing" : ""))
                .collect(Collectors.toList()));
    }

    @Test
    public void tapSelectsAndDeleteSelectedAsksThenDeletesThem() throws Exception {
        final File a = write(savedDir, "a.apk", 1024);
        write(savedDir, "b.apk", 2048);
        final File c = write(savedDir, "c.apk", 4096);
        final SavedAppsActivity activity = open();

        // Taps toggle selection: a and c are picked and b is left out, so only 1024 + 4096 bytes
        // are removed.
        tap(activity, "a.apk");
        tap(activity, "c.apk");
        click(activity, R.id.image_button_delete_selected);
        // The confirmation is shown before anything is deleted; ok() accepts it and the deletion
        // runs in a worker.
        assertEquals("Their APK files are deleted.", message());
        ok();
        waitWorkers(activity);

        assertFalse(a.exists() || c.exists());
        assertEquals(Arrays.asList("b.apk"), labels(activity));
        // Only b.apk's 2048 bytes remain; the temporary folder was empty from the start.
        assertEquals("Saved apps: 2.0 KiB · Temporary folder: 0 B", sizes(activity));
    }

    @Test
    public void contextMenuDeleteRemovesThatApk() throws Exception {
        write(savedDir, "a.apk", 1024);
        final File b = write(savedDir, "b.apk", 2048);
        final SavedAppsActivity activity = open();

        // A long press opens the row's context menu as an AlertDialog list whose first entry is
        // Delete.
        AppTestSupport.row(activity.appsList, "b.apk").performLongClick();
        final AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete", ((MenuItem) menu.getListView().getAdapter().getItem(0)).getTitle().toString());
        // No confirmation and no waitWorkers follow, so this deletion must be done by the time the
        // item click returns.
        shadowOf(menu).clickOnItem(0);

        assertFalse(b.exists());
        assertEquals(Arrays.asList("a.apk"), labels(activity));
        assertEquals("Saved apps: 1.0 KiB · Temporary folder: 0 B", sizes(activity));
    }

    @Test
    public void clearTemporaryFolderAsksThenEmptiesIt() throws Exception {
        write(savedDir, "a.apk", 1024);
        final File zip = write(tempDir, "share.zip", 512);
        final SavedAppsActivity activity = open();

        click(activity, R.id.image_button_clear_temporary_folder);
        assertEquals("The files made for sharing are deleted.", message());
        ok();
        waitWorkers(activity);

        assertFalse(zip.exists());
        assertEquals("Saved apps: 1.0 KiB · Temporary folder: 0 B", sizes(activity));
    }

    @Test
    public void refreshReloadsAgainAndAgain() throws Exception {
        write(savedDir, "a.apk", 1024);
        final SavedAppsActivity activity = open();

        write(savedDir, "b.apk", 1024);
        // Refresh is pressed twice to show that a finished reload does not block a later one; each
        // new file appears after its own reload.
        click(activity, R.id.image_button_refresh);
        waitWorkers(activity);
        assertEquals(Arrays.asList("a.apk", "b.apk"), labels(activity));

        write(savedDir, "c.apk", 1024);
        click(activity, R.id.image_button_refresh);
        waitWorkers(activity);
        assertEquals(Arrays.asList("a.apk", "b.apk", "c.apk"), labels(activity));
        // Three files of 1024 bytes each give 3.0 KiB.
        assertEquals("Saved apps: 3.0 KiB · Temporary folder: 0 B", sizes(activity));
    }

    @Test
    public void upFinishesTheScreen() throws Exception {
        final SavedAppsActivity activity = open();

        // android.R.id.home is the item id of the Up button.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));

        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionOffersTryAgainThenSettings() throws Exception {
        // The permission is denied before the screen opens, so the first load itself asks for
        // storage and gets the saved-apps rationale.
        shadowOf(AppTestSupport.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final SavedAppsActivity activity = open();

        denyTwice(activity, "Saving APKs needs the storage permission");
    }

    @Test
    public void loaderListsOnlyApksInThePreferredOrderAndEmptyViewOnlyWhenBothFoldersAreEmpty() throws Exception {
        // Sorting by size, descending: big.apk (3000 B) must come before small.apk (100 B);
        // notes.txt is not an APK and is not listed.
        PreferenceManager.getDefaultSharedPreferences(AppTestSupport.app()).edit()
                .putString("com.evribex.PREFERENCE_SORT_BY", "com.evribex.PREFERENCE_SORT_BY.SIZE")
                .putString("com.evribex.PREFERENCE_SORT_TYPE", "com.evribex.PREFERENCE_SORT_TYPE.DESC").apply();
        write(savedDir, "small.apk", 100);
        write(savedDir, "big.apk", 3000);
        write(savedDir, "notes.txt", 50);
        write(tempDir, "share.zip", 10);
        SavedAppsActivity activity = open();
        assertEquals(Arrays.asList("big.apk", "small.apk"), labels(activity));
        // The two APKs total 3100 bytes, shown as 3.0 KiB; share.zip's 10 B stay below a KiB and
        // are shown in bytes.
        assertEquals("Saved apps: 3.0 KiB · Temporary folder: 10 B", sizes(activity));

        assertTrue(new File(savedDir, "small.apk").delete() && new File(savedDir, "big.apk").delete());
        click(activity, R.id.image_button_refresh);
        waitWorkers(activity);
        assertEquals("Saved apps: 0 B · Temporary folder: 10 B", sizes(activity));
        // With no APKs left but 10 B in the temporary folder, the list stays visible and the empty
        // view text1 stays hidden.
        assertTrue(activity.appsList.isShown() && !activity.findViewById(android.R.id.text1).isShown());

        confirm(activity, R.id.image_button_clear_temporary_folder);
        // Only when both folders are empty does the empty view replace both the list and the size
        // line.
        assertTrue(activity.findViewById(android.R.id.text1).isShown());
        assertFalse(activity.appsList.isShown() || activity.findViewById(android.R.id.text2).isShown());
    }

    @Test
    public void selectionRulesOfDeleteSelected() throws Exception {
        final File a = write(savedDir, "a.apk", 1024);
        final File b = write(savedDir, "b.apk", 2048);
        final SavedAppsActivity activity = open();
        // Kept to prove that deleting with nothing selected opens no new dialog.
        final Dialog before = ShadowDialog.getLatestDialog();

        // A second tap unselects; select all selects every row, and once more unselects them.
        tap(activity, "a.apk");
        // The second tap on a.apk unselects it, so only b.apk is selected before select all.
        tap(activity, "a.apk");
        tap(activity, "b.apk");
        click(activity, R.id.image_view_select_all);
        assertEquals(2, activity.getSelectedApps().size());
        click(activity, R.id.image_view_select_all);
        click(activity, R.id.image_button_delete_selected);
        // With nothing selected, a snackbar appears instead of the confirmation dialog.
        assertEquals("No app selected", said(activity, TEXT));
        assertEquals(before, ShadowDialog.getLatestDialog());

        // Cancel keeps the files.
        tap(activity, "a.apk");
        tap(activity, "b.apk");
        click(activity, R.id.image_button_delete_selected);
        // The negative button closes the confirmation without starting a worker, so both files
        // stay.
        AppTestSupport.clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.exists() && b.exists());

        // A file that is gone already is not counted: its row and its size stay.
        b.delete();
        // a and b are still selected from before the cancel, so this deletes both, though b is
        // already gone.
        confirm(activity, R.id.image_button_delete_selected);
        assertFalse(a.exists());
        assertEquals(Arrays.asList("b.apk"), labels(activity));
        // These 2048 bytes are b.apk's, although that file no longer exists on disk.
        assertEquals("Saved apps: 2.0 KiB · Temporary folder: 0 B", sizes(activity));
    }

    @Test
    public void deleteAndClearRunAgainAfterEachOther() throws Exception {
        final File a = write(savedDir, "a.apk", 1024);
        final File b = write(savedDir, "b.apk", 2048);
        write(savedDir, "c.apk", 4096);
        final SavedAppsActivity activity = open();

        // Each round selects the one APK still present, deletes it, then clears the zip it just
        // wrote, which shows that each action runs again after the other.
        for (File apk : new File[]{a, b}) {
            write(tempDir, apk.getName() + ".zip", 100);
            tap(activity, apk.getName());
            confirm(activity, R.id.image_button_delete_selected);
            assertFalse(apk.exists());
            confirm(activity, R.id.image_button_clear_temporary_folder);
            // The temporary folder is emptied, not removed: listFiles still returns an array, and
            // it is empty.
            assertEquals(0, tempDir.listFiles().length);
        }
        assertEquals(Arrays.asList("c.apk"), labels(activity));
        // Only c.apk's 4096 bytes are left.
        assertEquals("Saved apps: 4.0 KiB · Temporary folder: 0 B", sizes(activity));
    }

    @Test
    public void deniedPermissionForDeleteAndClearOffersTryAgainOfThatActionThenSettings() throws Exception {
        write(savedDir, "a.apk", 1024);
        final SavedAppsActivity activity = open();
        // The permission is denied after the screen has loaded, so the request comes from the
        // action and not from loading.
        shadowOf(AppTestSupport.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(activity, "a.apk");

        for (int button : new int[]{R.id.image_button_delete_selected, R.id.image_button_clear_temporary_folder}) {
            click(activity, button);
            ok();
            // Each action's confirmation is accepted before the denial is answered; the rationale
            // text differs per action, while the text of the Settings stage is the same for both.
            denyTwice(activity, button == R.id.image_button_delete_selected ? "Deleting failed" : "Clearing the temporary folder failed");
        }
    }

    /** Denied with the rationale: "Try again" asks again for that action; then without: "Settings". */
    private static void denyTwice(SavedAppsActivity activity, String rationaleMessage) {
        // Captured so that the "Try again" request can be shown to be a new request with the same
        // request code.
        final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        deny(activity, true);
        assertEquals(rationaleMessage, said(activity, TEXT));
        assertEquals("Try again", said(activity, ACTION));
        snackbar(activity, ACTION).performClick();
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
        // The retry carries the first request's code, which ties it to the action that was denied.
        assertEquals(request.requestCode, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Without a rationale, the snackbar switches to a fixed message and offers the settings
        // screen.
        deny(activity, false);
        assertEquals("Saving APKs needs the storage permission", said(activity, TEXT));
        assertEquals("Settings", said(activity, ACTION));
        snackbar(activity, ACTION).performClick();
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The settings screen opens for this app's own package.
        assertEquals("package:com.evribex", intent.getDataString());
    }

    /** Answers the last permission request as the system does: the user denied it. */
    private static void deny(SavedAppsActivity activity, boolean rationale) {
        // Set before the reply is delivered, because the snackbar chosen after the denial, "Try
        // again" or "Settings", follows this flag.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, rationale);
        final ShadowActivity.PermissionsRequest last = shadowOf(activity).getLastRequestedPermission();
        // Delivered through Activity's result dispatch under the request-permissions key, the
        // route a system reply takes, instead of calling onRequestPermissionsResult directly; one
        // result is given to match the single requested permission.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", last.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", last.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
    }

    private static void tap(SavedAppsActivity activity, String label) {
        AppTestSupport.row(activity.appsList, label).performClick();
    }

    private static List<String> labels(SavedAppsActivity activity) {
        return AppTestSupport.shownLabels(activity.appsList);
    }

    /** Taps the button, confirms its dialog and waits for the worker. */
    private static void confirm(SavedAppsActivity activity, int id) throws Exception {
        click(activity, id);
        ok();
        waitWorkers(activity);
    }

    private static void ok() {
        AppTestSupport.clickDialog(DialogInterface.BUTTON_POSITIVE);
    }

    private static String message() {
        // Reads the message of the latest alert, e.g. the confirmation text shown before a
        // deletion.
        return ((TextView) AppTestSupport.latestAlert().findViewById(android.R.id.message)).getText().toString();
    }
}
