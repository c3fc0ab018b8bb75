/*
 * Robolectric tests of the main app list, driven as a user would drive it: start from the
 * launcher, tap and long-press rows, type in the search view, use the drawer and the sort dialog,
 * and send package broadcasts. setUp installs two user apps of 100 and 300 bytes and a 50-byte
 * system app; together with the app under test, three labels are visible. A restart clears the
 * static app list so the next start reloads it, while recreation keeps it. The recommendation
 * tests move the stored time of the last recommendation back by whole days.
 */
package com.evribex;

import static com.evribex.AppTestSupport.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.List;

import unnamed.SortOptionsDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;
    private static final String DFF_TIME = "SAVED_DUPLICATED_FILES_FINDER_TIME";
    private static final String NO_MARKET = "No app can open Google Play";
    private static final int OK = AlertDialog.BUTTON_POSITIVE;
    /**
     * The three visible labels in the default name order, with the system app hidden.
     */
    private final List<String> all = asList("Alpha Mail", "Evribex", "zeta notes");
    private SharedPreferences prefs;
    private File alpha, zeta;
    private String dff, cleaner;

    @Before
    public void setUp() throws Exception {
        // The list is static and outlives a test, so clearing it makes each test load afresh.
        MainActivity.appList = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(app());
        dff = app().getString(R.string.dff_message);
        cleaner = app().getString(R.string.whatsapp_cleaner_message);
        zeta = install("org.example.zeta", "zeta notes", "2.0", false, 300);
        alpha = install("org.example.alpha", "Alpha Mail", "1.4", false, 100);
        install("org.example.system", "Bluetooth", "9", true, 50);
    }

    @Test
    public void loadsAppsBehindLoadingDialogInSavedOrderAndKeepsThemAcrossRecreation() throws Exception {
        // The sort preference is saved before the start, so the first load already sorts by size,
        // ascending by default: 100-byte Alpha Mail comes before 300-byte zeta notes.
        prefs.edit().putString("com.evribex.PREFERENCE_SORT_BY", "com.evribex.PREFERENCE_SORT_BY.SIZE").apply();
        final ActivityController<MainActivity> controller = startFromLauncher();
        // The first dialog shown is the loading dialog, which is dismissed once the load ends.
        final ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Loading apps…", shadowOf(loading).getMessage().toString());
        assertFalse(loading.isShowing());
        assertEquals(asList("Alpha Mail", "zeta notes", "Evribex"), labels(controller.get()));

        final List<?> kept = MainActivity.appList;
        tap(controller.get(), "zeta notes");
        // This package is installed after the load and before recreation. Recreation reuses the
        // kept list, so it is not shown.
        install("org.example.late", "Late", "1", false, 10);
        controller.recreate();
        idle();
        assertSame(kept, MainActivity.appList);
        assertEquals(asList("Alpha Mail", "zeta notes", "Evribex"), labels(controller.get()));
        // The selection of zeta notes survives recreation, so the share button stays visible.
        assertEquals(View.VISIBLE, controller.get().shareFab.getVisibility());
    }

    @Test
    public void tapSelectsRowsShareButtonFollowsAndSelectAllToggles() throws Exception {
        final MainActivity a = start();
        assertEquals(View.GONE, a.shareFab.getVisibility());
        tap(a, "Alpha Mail");
        assertSelected(a, 1, View.VISIBLE);
        tap(a, "Alpha Mail");
        assertSelected(a, 0, View.GONE);

        // Select all picks the three shown rows, and a second click clears them.
        a.findViewById(R.id.image_view_select_all).performClick();
        assertSelected(a, 3, View.VISIBLE);
        a.findViewById(R.id.image_view_select_all).performClick();
        assertSelected(a, 0, View.GONE);
    }

    @Test
    public void searchFiltersByLabelAsUserTypesAndWidensOnDelete() throws Exception {
        final MainActivity a = start();
        final SearchView search = openSearch(a);
        // Matching is by substring: "a" matches Alpha Mail and zeta notes but not Evribex.
        search.setQuery("a", false);
        assertEquals(asList("Alpha Mail", "zeta notes"), labels(a));
        // Mixed case still matches, so the filter ignores case.
        search.setQuery("aLP", false);
        assertEquals(asList("Alpha Mail"), labels(a));
        // Bluetooth matches the text but is a hidden system app, so nothing is shown.
        search.setQuery("blue", false);
        assertEquals(asList(), labels(a));
        search.setQuery("", false);
        assertEquals(all, labels(a));
    }

    @Test
    public void sortOptionsSaveTheChoiceResortAtOnceAndReopenOnIt() throws Exception {
        final MainActivity a = start();
        assertChecked(openSortOptions(a), R.id.radio_button_sort_by_name, R.id.radio_button_sort_type_asc);

        // Size descending: the app's own entry, then 300-byte zeta notes, then 100-byte Alpha
        // Mail.
        sort(a, R.id.radio_button_sort_by_size, R.id.radio_button_sort_type_desc);
        assertEquals(asList("Evribex", "zeta notes", "Alpha Mail"), labels(a));
        assertEquals("com.evribex.PREFERENCE_SORT_BY.SIZE", prefs.getString("com.evribex.PREFERENCE_SORT_BY", null));
        assertEquals("com.evribex.PREFERENCE_SORT_TYPE.DESC", prefs.getString("com.evribex.PREFERENCE_SORT_TYPE", null));
        // Reopening the dialog shows the saved choice checked.
        assertChecked(openSortOptions(a), R.id.radio_button_sort_by_size, R.id.radio_button_sort_type_desc);
    }

    @Test
    public void showSystemAppsTogglesFilterCheckAndSavedPreference() throws Exception {
        final List<String> withSystem = asList("Alpha Mail", "Bluetooth", "Evribex", "zeta notes");
        final MainActivity first = start();
        drawer(first, R.id.action_settings_menu_show_system_apps);
        assertEquals(withSystem, labels(first));
        // restart drops the kept list, so the system app shows again only because the choice was
        // saved.
        final MainActivity a = restart();
        assertEquals(withSystem, labels(a));
        assertTrue(drawerMenu(a).findItem(R.id.action_settings_menu_show_system_apps).isChecked());

        drawer(a, R.id.action_settings_menu_show_system_apps);
        assertEquals(all, labels(a));
        assertFalse(drawerMenu(a).findItem(R.id.action_settings_menu_show_system_apps).isChecked());
        // The default passed is true, so reading false proves the toggle wrote the preference.
        assertFalse(prefs.getBoolean("com.evribex.PREFERENCE_SHOW_SYSTEM_PACKAGES", true));
    }

    @Test
    public void drawerLinksOpenTheirScreensAndTheTranslatorEmail() throws Exception {
        final MainActivity a = start();
        assertEquals(SavedAppsActivity.class.getName(), target(drawerIntent(a, R.id.action_settings_menu_saved_apps)));
        assertEquals("market://details?id=com.evribex", target(drawerIntent(a, R.id.action_settings_menu_rate_google_play)));
        assertTrue(target(drawerIntent(a, R.id.action_settings_menu_more_apps)).startsWith("market://search?q=pub:"));
        assertTrue(target(drawerIntent(a, R.id.action_settings_menu_privacy_policy)).startsWith("http://"));
        assertEquals(AboutActivity.class.getName(), target(drawerIntent(a, R.id.action_settings_menu_credits)));
        final Intent translate = drawerIntent(a, R.id.action_translate_app);
        assertEquals(TranslateThisAppActivity.class.getName(), target(translate));

        // The translate screen is built from the drawer's intent, and its button's chooser is
        // unwrapped to reach the e-mail intent inside.
        final TranslateThisAppActivity t = Robolectric.buildActivity(TranslateThisAppActivity.class, translate).setup().get();
        t.findViewById(R.id.button_send_email).performClick();
        final Intent email = shadowOf(t).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:translator@mail.example", email.getDataString());
    }

    @Test
    public void contextMenuLaunchesPlayStoreSettingsAndUninstall() throws Exception {
        final MainActivity a = start();
        // Launching the app under test resolves to its own launcher activity.
        assertEquals(MainActivity.class.getName(), target(contextIntent(a, "Evribex", R.id.context_menu_launch_app)));
        assertEquals("market://details?id=org.example.alpha", target(contextIntent(a, "Alpha Mail", R.id.context_menu_google_play)));
        Intent intent = contextIntent(a, "Alpha Mail", R.id.context_menu_settings);
        // Action and package URI are compared in one string, so a mismatch shows both.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:org.example.alpha", intent.getAction() + " " + target(intent));
        intent = contextIntent(a, "Alpha Mail", R.id.context_menu_uninstall);
        assertEquals(Intent.ACTION_DELETE + " package:org.example.alpha", intent.getAction() + " " + target(intent));
    }

    @Test
    public void packageInstalledOrRemovedWhileOpenIsAddedInPlaceOrRemovedWithItsSelection() throws Exception {
        final MainActivity a = start();
        final int uid = installMid();
        broadcast(Intent.ACTION_PACKAGE_ADDED, uid);
        // The added app is placed in name order, between Evribex and zeta notes.
        assertEquals(asList("Alpha Mail", "Evribex", "Mid Radio", "zeta notes"), labels(a));

        tap(a, "Mid Radio");
        // The filter "a" still shows the selected Mid Radio when its package is removed.
        openSearch(a).setQuery("a", false);
        shadowOf(app().getPackageManager()).removePackage("org.example.mid");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, uid);
        assertEquals(asList("Alpha Mail", "zeta notes"), labels(a));
        // Removing the package also drops its selection, so no row is selected and the share
        // button hides.
        assertSelected(a, 0, View.GONE);
    }

    @Test
    public void cleanerOfferedWhenMessengerInstalledAndOkOpensMarket() throws Exception {
        install("com.whatsapp", "WhatsApp", "2", false, 10);
        final MainActivity a = start();
        // With the messenger installed and no cleaner, the first start recommends the cleaner.
        assertEquals(cleaner, recommendation());
        clickDialog(OK);
        // The cleaner's market link may carry further parameters, hence startsWith.
        assertTrue(target(shadowOf(a).getNextStartedActivity()).startsWith("market://details?id=com.orban.flash"));
    }

    @Test
    public void backClosesOpenDrawerFirstThenLeavesAndClearsTheList() throws Exception {
        final MainActivity a = start();
        a.findViewById(R.id.image_view_button_settings).performClick();
        // The drawer slides, and settle runs frames until it is fully open.
        settle(a, true);
        a.onBackPressed();
        settle(a, false);
        // With the drawer open, back only closes it and the list is kept.
        assertFalse(a.isFinishing());
        assertNotNull(MainActivity.appList);

        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Leaving the screen clears the static list, so the next start reloads it.
        assertNull(MainActivity.appList);
    }

    @Test
    public void eachSortChoiceOrdersTheListAndHoldsOnRecreationRestartAndFiltering() throws Exception {
        try (RandomAccessFile apk = new RandomAccessFile(alpha, "rw")) {
            // A 3,000,000,000-byte file is larger than Integer.MAX_VALUE, 2,147,483,647, so the
            // size must be held as a long for Alpha Mail to sort first below.
            apk.setLength(3000000000L);
        }
        // File times in milliseconds: Alpha Mail and the second alpha mail share the later time
        // and zeta notes has the earlier one. The test expects the install-date order to follow
        // these times.
        alpha.setLastModified(3000000000000L);
        zeta.setLastModified(1000000000000L);
        // A second package whose label differs from Alpha Mail only in case.
        install("org.example.beta", "alpha mail", "1", false, 150).setLastModified(3000000000000L);
        final ActivityController<MainActivity> controller = startFromLauncher();
        final MainActivity a = controller.get();

        sort(a, R.id.radio_button_sort_by_name, R.id.radio_button_sort_type_desc);
        // Name descending: the two alpha labels come last, with lowercase alpha mail before Alpha
        // Mail.
        assertEquals(asList("zeta notes", "Evribex", "alpha mail", "Alpha Mail"), labels(a));
        sort(a, R.id.radio_button_sort_by_install_date, R.id.radio_button_sort_type_asc);
        // Install date ascending puts zeta notes, which has the earliest file time, first.
        assertEquals(asList("zeta notes", "Evribex", "Alpha Mail", "alpha mail"), labels(a));
        sort(a, R.id.radio_button_sort_by_install_date, R.id.radio_button_sort_type_desc);
        assertEquals(asList("alpha mail", "Alpha Mail", "Evribex", "zeta notes"), labels(a));
        controller.recreate();
        idle();
        // Recreation and a full restart both keep the chosen order.
        assertEquals(labels(a), labels(controller.get()));
        final MainActivity next = restart();
        assertEquals(labels(a), labels(next));

        sort(next, R.id.radio_button_sort_by_size, R.id.radio_button_sort_type_desc);
        openSearch(next).setQuery("a", false);
        // Size descending after filtering by "a": 3,000,000,000-byte Alpha Mail, 300-byte zeta
        // notes, then 150-byte alpha mail; Evribex is filtered out.
        assertEquals(asList("Alpha Mail", "zeta notes", "alpha mail"), labels(next));
    }

    @Test
    public void withoutAHandlerMarketLinksShowASnackbarAndContextActionsAToast() throws Exception {
        install("com.whatsapp", "WhatsApp", "2", false, 10);
        final MainActivity a = start();
        // From here startActivity fails for intents that nothing resolves, as on a device with no
        // store or matching handler installed.
        shadowOf(app()).checkActivities(true);
        // The shown dialog is the cleaner recommendation, and its OK tries to open the store.
        clickDialog(OK);
        assertEquals(NO_MARKET, snackbar(a));
        drawer(a, R.id.action_settings_menu_rate_google_play);
        assertEquals(NO_MARKET, snackbar(a));
        drawer(a, R.id.action_settings_menu_more_apps);
        assertEquals(NO_MARKET, snackbar(a));

        // Each context action reports its failure in a toast that names the app.
        assertEquals("Alpha Mail can't be opened", toast(a, R.id.context_menu_launch_app));
        assertEquals(NO_MARKET, toast(a, R.id.context_menu_google_play));
        assertEquals("No app can open the settings of Alpha Mail", toast(a, R.id.context_menu_settings));
        assertEquals("No app can uninstall Alpha Mail", toast(a, R.id.context_menu_uninstall));
    }

    @Test
    public void addedPackageStaysThroughSearchAndRecreationAndUnknownUidAddsNothing() throws Exception {
        final ActivityController<MainActivity> controller = startFromLauncher();
        // A uid the package manager doesn't know leaves the list unchanged.
        broadcast(Intent.ACTION_PACKAGE_ADDED, 99999);
        assertEquals(all, labels(controller.get()));

        broadcast(Intent.ACTION_PACKAGE_ADDED, installMid());
        final SearchView search = openSearch(controller.get());
        // Narrowing and then clearing the search must bring back the added app along with the
        // rest.
        search.setQuery("i", false);
        search.setQuery("", false);
        assertEquals(asList("Alpha Mail", "Evribex", "Mid Radio", "zeta notes"), labels(controller.get()));
        // The added app is kept in the static list, so recreation still shows it.
        controller.recreate();
        idle();
        assertEquals(asList("Alpha Mail", "Evribex", "Mid Radio", "zeta notes"), labels(controller.get()));
    }

    @Test
    public void cleanerOfferedOnceAndNotWithCleanerInstalledOtherwiseDuplicatesFinderAndCancelIsLogged() throws Exception {
        install("com.whatsapp", "WhatsApp", "2", false, 10);
        install("com.orban.flash", "Flash", "1", false, 10);
        // With both the messenger and its cleaner installed, the cleaner isn't offered, and the
        // duplicates finder is recommended after 8 days.
        assertEquals(dff, runAfterDays(8));

        shadowOf(app().getPackageManager()).removePackage("com.orban.flash");
        // Without the cleaner installed, the next start offers it.
        restart();
        assertEquals(cleaner, recommendation());
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        // Cancelling the offer is recorded under the analytics log tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.contains("WhatsApp Cleaner Cancelado")));

        // On a later run the cleaner offer is not repeated; the duplicates finder, 15 days after
        // its last time, is shown instead.
        assertEquals(dff, runAfterDays(15));
    }

    @Test
    public void duplicatesFinderIsRecommendedOnItsGrowingBackOffAndOkOpensItsPage() throws Exception {
        final String remember = DFF_TIME + "_TO_REMEMBER";
        final long before = System.currentTimeMillis();
        // With no stored time nothing is recommended, and the time of this run is stored.
        assertNull(runAfterDays(-1));
        assertTrue(prefs.getLong(DFF_TIME, 0) >= before);
        assertNull(runAfterDays(6));
        // 6 days later is too soon: nothing is shown and the stored time is left as it was.
        assertTrue(prefs.getLong(DFF_TIME, 0) < before);

        assertEquals(dff, runAfterDays(8));
        // After 8 days it is shown, the time is reset to now, and the wait before the next showing
        // becomes 14 days.
        assertTrue(prefs.getLong(DFF_TIME, 0) >= before);
        assertEquals(14 * DAY, prefs.getLong(remember, 0));
        clickDialog(OK);
        // Only the part before the first & is compared, so the extra link parameters are ignored.
        assertEquals("market://details?id=br.com.tattobr.duplicatedfilesfinder", target(shadowOf(app()).getNextStartedActivity()).split("&")[0]);
        // 8 days is now inside the 14-day wait.
        assertNull(runAfterDays(8));
        prefs.edit().putLong(remember, 28 * DAY).apply();
        // With the wait set to 28 days, a run 29 days later shows it again and keeps the 28-day
        // wait.
        assertEquals(dff, runAfterDays(29));
        assertEquals(28 * DAY, prefs.getLong(remember, 0));

        install("br.com.tattobr.duplicatedfilesfinder", "Duplicates", "1", false, 10);
        // With the duplicates finder installed, a run 8 days later shows nothing.
        assertNull(runAfterDays(8));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity start() throws Exception {
        return startFromLauncher().get();
    }

    /** The next run of the app: the kept list is gone. */
    private static MainActivity restart() throws Exception {
        MainActivity.appList = null;
        return start();
    }

    /** Runs the app again, the recommendation last recorded days ago (none when negative); returns the recommendation. */
    private String runAfterDays(int days) throws Exception {
        if (days >= 0) {
            // DAY is a long, so days × DAY is a long product: 8 days subtracts 691,200,000 ms from
            // now.
            prefs.edit().putLong(DFF_TIME, System.currentTimeMillis() - days * DAY).apply();
        }
        restart();
        return recommendation();
    }

    private static String target(Intent intent) {
        // Explicit intents give their activity class name, and others give their data URI.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    private static String toast(MainActivity a, int itemId) {
        // When the action fails, no activity is started, and the toast holds the message.
        assertNull(contextIntent(a, "Alpha Mail", itemId));
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<String> labels(MainActivity a) {
        return shownLabels(a.appsRecyclerView);
    }

    private static void tap(MainActivity a, String label) {
        row(a.appsRecyclerView, label).performClick();
        idle();
    }

    private static void assertSelected(MainActivity a, int count, int fab) {
        idle();
        // The count of selected apps and the share button's visibility are checked together,
        // because the button follows the selection.
        assertEquals(count, a.appListManager.getSelectedApps().size());
        assertEquals(fab, a.shareFab.getVisibility());
    }

    /** Installs a package after the start; the device gives each app an icon. Returns its uid. */
    private static int installMid() throws Exception {
        install("org.example.mid", "Mid Radio", "3", false, 20);
        shadowOf(app().getPackageManager()).setApplicationIcon("org.example.mid", new ColorDrawable());
        // The uid is read back from the package manager, so it is the one install assigned.
        return app().getPackageManager().getApplicationInfo("org.example.mid", 0).uid;
    }

    private static void broadcast(String action, int uid) {
        // The broadcast carries the package URI and the uid, and idling lets the app handle it
        // before the list is read.
        app().sendBroadcast(new Intent(action, Uri.parse("package:org.example.mid")).putExtra(Intent.EXTRA_UID, uid));
        idle();
    }

    private static SearchView openSearch(MainActivity a) {
        final MenuItem item = shadowOf(a).getOptionsMenu().findItem(R.id.action_search);
        // Expanding the action item creates the search view, and idling lets it attach before a
        // query is set.
        item.expandActionView();
        idle();
        return (SearchView) item.getActionView();
    }

    private static Menu drawerMenu(MainActivity a) {
        return ((NavigationView) a.findViewById(R.id.left_drawer)).getMenu();
    }

    private static void drawer(MainActivity a, int id) {
        // Performs the item's action as a drawer tap would, without opening the drawer.
        drawerMenu(a).performIdentifierAction(id, 0);
        idle();
    }

    private static Intent drawerIntent(MainActivity a, int id) {
        drawer(a, id);
        return shadowOf(a).getNextStartedActivity();
    }

    private static AlertDialog openSortOptions(MainActivity a) {
        drawer(a, R.id.action_settings_menu_sort_options);
        // The dialog is found through its fragment's tag, which is the class name of
        // SortOptionsDialog.
        return (AlertDialog) ((DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag(SortOptionsDialog.class.getName())).getDialog();
    }

    private static void sort(MainActivity a, int by, int type) {
        final AlertDialog dialog = openSortOptions(a);
        dialog.findViewById(by).performClick();
        dialog.findViewById(type).performClick();
        // OK saves the choice and resorts the list, and idling applies it before the list is read.
        dialog.getButton(OK).performClick();
        idle();
    }

    private static void assertChecked(AlertDialog dialog, int by, int type) {
        assertEquals(by, ((RadioGroup) dialog.findViewById(R.id.radio_group_sort_by)).getCheckedRadioButtonId());
        assertEquals(type, ((RadioGroup) dialog.findViewById(R.id.radio_group_sort_type)).getCheckedRadioButtonId());
    }

    /** Long-presses the row, picks the item of its context menu and returns the intent started. */
    private static Intent contextIntent(MainActivity a, String label, int itemId) {
        row(a.appsRecyclerView, label).performLongClick();
        idle();
        // The context menu is shown as a platform AlertDialog that lists the menu items.
        final ListView list = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int i = 0;
        // Walks to the position of the wanted item; an item missing from the menu ends in an
        // exception from the adapter.
        while (((MenuItem) list.getAdapter().getItem(i)).getItemId() != itemId) {
            i++;
        }
        list.performItemClick(null, i, 0);
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /** The message of the startup recommendation shown, or null. */
    private static String recommendation() {
        // Only a support AlertDialog that is still showing counts, so a closed dialog left in the
        // history is ignored.
        final boolean shown = ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        return shown ? ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString() : null;
    }

    /** The text of the snackbar shown; waits until it has gone. */
    private static String snackbar(MainActivity a) {
        idle();
        final TextView text = a.findViewById(android.support.design.R.id.snackbar_text);
        assertNotNull("no snackbar", text);
        // After 5 seconds the snackbar has been dismissed, so the next call finds a fresh one and
        // not this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(a.findViewById(android.support.design.R.id.snackbar_text));
        return text.getText().toString();
    }

    /** Runs frames (a drawn frame scrolls the drawer) until its slide has settled open or closed. */
    private static void settle(MainActivity a, boolean open) {
        // At most 60 frames of 20 ms, 1.2 seconds in all, run before the final assert fails.
        for (int i = 0; i < 60 && a.drawerLayout.isDrawerOpen(GravityCompat.START) != open; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // computeScroll moves the drawer's slide forward, which drawn frames would do on a
            // device.
            a.drawerLayout.computeScroll();
        }
        assertEquals(open, a.drawerLayout.isDrawerOpen(GravityCompat.START));
    }
}
