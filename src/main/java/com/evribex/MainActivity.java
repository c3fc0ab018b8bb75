/*
 * Hosts the main app list screen: it reads sort and visibility preferences, fills a RecyclerView
 * through AppListManager, and starts headless worker fragments (app data loading, backup,
 * compress-and-share) that report back through the ResultCallback objects returned by
 * getLoaderCallbacks. The loaded list of installed apps is kept in the static appList, so a
 * re-created activity reuses it and only a null list starts the loader. Work that writes storage
 * checks permission first, and a granted result only sets pendingBackup or pendingCompress for
 * onResume to act on. Loading dialog state is kept in fields and saved in the instance state, so
 * onResume can show the dialog again after re-creation.
 */
package com.evribex;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsEvents;
import unnamed.AppDataLoaderFragment;
import unnamed.AppInfo;
import unnamed.AppIntents;
import unnamed.AppListManager;
import unnamed.BackupFragment;
import unnamed.CompressFragment;
import unnamed.ItemComparator;
import unnamed.SharingMethodDialog;
import unnamed.SortOptionsDialog;
import unnamed.WorkerTask.ResultCallback;
import unnamed.VersionHelper;
import unnamed.WorkerFragment;

/**
 * Implements the listener interfaces of the worker fragments and dialogs it starts, so they all
 * call back into this one activity; View.OnClickListener covers the toolbar buttons and the share
 * FAB wired in setupViews.
 */
public class MainActivity extends UpdateCheckActivity
        implements WorkerFragment.WorkerListener, AppDataLoaderFragment.AppDataLoaderListener,
        BackupFragment.BackupListener, CompressFragment.CompressListener,
        SortOptionsDialog.SortOptionsListener, SharingMethodDialog.SharingMethodListener,
        View.OnClickListener {

    /* ---------- Constants ---------- */

    private final String savedShowingLoadingDialogKey = "com.evribex.SAVED_INSTANCE_SHOWING_LOADING_DIALOG",
            savedLoadingMessageKey = "com.evribex.SAVED_INSTANCE_LOADING_MESSAGE",
            savedLoadingCancelableKey = "com.evribex.SAVED_INSTANCE_LOADING_CANCELABLE",
            savedLoadingCancelOnTouchOutsideKey = "com.evribex.SAVED_INSTANCE_LOADING_CANCEL_ON_TOUCH_OUTSIDE",
            savedOpenShareAppsFromFabKey = "com.evribex.SAVED_INSTANCE_OPEN_SHARE_APPS_FROM_FAB",
            backupFragmentTag = "br.com.tattobr.android.core.FRAGMENT_TAG_WORKER.BACKUP",
            appDataLoaderFragmentTag = "br.com.tattobr.android.core.FRAGMENT_TAG_WORKER.APP_DATA_LOADER",
            compressFragmentTag = "br.com.tattobr.android.core.FRAGMENT_TAG_WORKER.COMPRESS_AS_ZIP_OR_BACKUP",
            orbanFlashPackage = "com.orban.flash",
            duplicatedFilesFinderPackage = "br.com.tattobr.duplicatedfilesfinder";

    /**
     * Request codes 1 and 2 go to requestStoragePermission and are matched in
     * onRequestPermissionsResult, while dialog codes 1 to 5 go to showMessageDialog and are routed
     * in onDialogButtonClicked and onDialogDismissed; the two sets share values but travel on
     * separate paths.
     */
    final int permissionRequestBackup = 1,
            permissionRequestShare = 2,
            dialogResultBackup = 1,
            dialogResultBackupComplete = 2,
            dialogResultCompress = 3,
            dialogResultWhatsAppCleaner = 4,
            dialogResultDuplicatesFinder = 5;

    /* ---------- Variables ---------- */

    ItemComparator itemComparator;
    /**
     * showingLoadingDialog, the two loading flags and loadingMessage describe the loading dialog
     * to rebuild; onSaveInstanceState writes them and onCreate reads them back.
     */
    boolean showSystemPackages, showingLoadingDialog, loadingCancelable, loadingCancelOnTouchOutside;
    AppListManager appListManager;
    FloatingActionButton shareFab;
    DrawerLayout drawerLayout;
    String loadingMessage;
    RecyclerView appsRecyclerView;
    /**
     * List filled from the context menu for a single-app share or backup; getSelectedApps prefers
     * it over the adapter's selection while it has entries.
     */
    List<AppInfo> selectedApps;
    /**
     * Static so the loaded list outlives a re-created activity; onCreate reuses it instead of
     * reloading, the promotion checks scan it, and onBackPressed sets it to null when the activity
     * is left.
     */
    static List<AppInfo> appList;
    /**
     * Static map shared by every instance of this activity; created lazily by ensureIconCache,
     * passed to AppListManager and returned from getIconCache.
     */
    public static HashMap<String, Drawable> iconCache;
    /**
     * Set from the long-pressed row's tag in onCreateContextMenu and read in
     * onContextItemSelected.
     */
    private AppInfo selectedApp;
    private MenuItem searchMenuItem;
    private ActionBarDrawerToggle drawerToggle;
    private SharedPreferences preferences;
    private NavigationView.OnNavigationItemSelectedListener navigationListener;
    private AppListManager.AdapterListener adapterListener;
    private DialogInterface.OnCancelListener progressCancelListener;
    private SearchView.OnQueryTextListener searchQueryListener;
    private BroadcastReceiver packageReceiver;
    private ProgressDialog loadingDialog;
    private ResultCallback<List<AppInfo>> appListCallbacks;
    private ResultCallback<String> backupCallbacks, compressCallbacks;
    /**
     * Set when a permission result arrives (openShareAppsFromFab: when the interstitial ad defers
     * a FAB share) and consumed in onResume, so worker fragments are added only while the
     * activity is resumed.
     */
    private boolean pendingBackup, pendingCompress, openShareAppsFromFab;

    /**
     * Builds the adapter and comparator, then applies the stored preferences to them. A sort
     * string that matches none of the known values leaves the comparator at its own default; for
     * example a stored sort-by of SIZE with type DESC gives APK_SIZE in DESC order. Must run
     * before setupViews, which attaches appListManager to the RecyclerView.
     */
    private void loadPreferences() {
        selectedApps = new ArrayList<>();
        itemComparator = new ItemComparator();
        appListManager = new AppListManager(getApplicationContext(), ensureIconCache());
        appListManager.setListener(this);

        final String shareAppsPreferenceSortBy = preferences.getString("com.evribex.PREFERENCE_SORT_BY",
                "com.evribex.PREFERENCE_SORT_BY.NAME");
        final String shareAppsPreferenceSortType = preferences.getString("com.evribex.PREFERENCE_SORT_TYPE",
                "com.evribex.PREFERENCE_SORT_TYPE.ASC");

        // Defaults to hiding system packages when the preference has never been saved.
        showSystemPackages = preferences.getBoolean("com.evribex.PREFERENCE_SHOW_SYSTEM_PACKAGES", false);
        appListManager.setShowSystemPackages(showSystemPackages);

        if ("com.evribex.PREFERENCE_SORT_BY.NAME".equals(shareAppsPreferenceSortBy)) {
            itemComparator.setSortBy(ItemComparator.SortBy.LABEL);
        } else if ("com.evribex.PREFERENCE_SORT_BY.SIZE".equals(shareAppsPreferenceSortBy)) {
            itemComparator.setSortBy(ItemComparator.SortBy.APK_SIZE);
        } else if ("com.evribex.PREFERENCE_SORT_BY.MODIFIED".equals(shareAppsPreferenceSortBy)) {
            itemComparator.setSortBy(ItemComparator.SortBy.APK_LAST_MODIFIED);
        }

        if ("com.evribex.PREFERENCE_SORT_TYPE.ASC".equals(shareAppsPreferenceSortType)) {
            itemComparator.setSortOrder(ItemComparator.SortOrder.ASC);
        } else if ("com.evribex.PREFERENCE_SORT_TYPE.DESC".equals(shareAppsPreferenceSortType)) {
            itemComparator.setSortOrder(ItemComparator.SortOrder.DESC);
        }
    }

    /**
     * Each listener is a separate class built around this activity; they must exist before
     * setupViews and onCreateOptionsMenu attach them.
     */
    private void initListeners() {
        searchQueryListener = new SearchQueryListener(this);
        navigationListener = new NavigationItemListener(this);
        adapterListener = new FabVisibilityListener(this);
    }

    /* ---------- Private methods ---------- */

    final void dismissLoadingDialog() {
        // Nulling the field matters because showLoadingDialog only builds a new dialog while the
        // field is null.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Any failure of the package lookup is printed and reported as "-", so the drawer header still
     * shows text.
     */
    private String getAppVersionName() {
        String versionName;

        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Throwable e) {
            e.printStackTrace();
            versionName = "-";
        }

        return versionName;
    }

    /**
     * Every access to the static map in this class goes through here, so it is never read as null.
     */
    private HashMap<String, Drawable> ensureIconCache() {
        if (iconCache == null) {
            iconCache = new HashMap<>();
        }

        return iconCache;
    }

    private DialogInterface.OnCancelListener getProgressCancelListener() {
        // Built once per activity and reused for every loading dialog shown afterwards.
        if (progressCancelListener == null) {
            progressCancelListener = new ShareCancelListener(this);
        }

        return progressCancelListener;
    }

    /**
     * Listens for app installs and removals. The package data scheme is required because these
     * broadcasts carry a package: URI, and a filter without a matching scheme would not receive
     * them. onDestroy unregisters the same cached instance.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");

        registerReceiver(getPackageReceiver(), filter);
    }

    /**
     * Only the show-system-packages flag is written here, and apply stores it asynchronously.
     */
    final void savePreferences() {
        preferences.edit()
                .putBoolean("com.evribex.PREFERENCE_SHOW_SYSTEM_PACKAGES", showSystemPackages)
                .apply();
    }

    /**
     * Needs drawerLayout, which setupViews finds, so onCreate calls it after setupViews; the
     * toggle draws the drawer indicator and is synced in onPostCreate and on configuration
     * changes.
     */
    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(true);
        }

        // The same string serves as both the open and the close accessibility description.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Every view lookup is null-checked, so a layout missing one of these views just skips that
     * wiring instead of failing.
     */
    private void setupViews() {
        final NavigationView navigationView = findViewById(R.id.left_drawer);

        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(navigationListener);

            final View headerView = navigationView.getHeaderView(0);

            if (headerView != null) {
                final TextView textView = headerView.findViewById(android.R.id.text1);

                if (textView != null) {
                    final String versionName = getAppVersionName();

                    // The header reads as the app name followed by " v" and the version, for
                    // example name v1.2.3, or name v- when the lookup failed.
                    textView.setText(TextUtils.concat(getString(R.string.app_name), " v", versionName));
                    // Dots become spaces in the content description, so 1.2.3 is spoken as "1 2 3"
                    // rather than as a number.
                    textView.setContentDescription(getString(R.string.content_description_nav_view_header_version,
                            versionName.replace(".", " ")));
                }
            }

            final Menu menu = navigationView.getMenu();

            if (menu != null) {
                final MenuItem showSystemAppsItem = menu.findItem(R.id.action_settings_menu_show_system_apps);

                if (showSystemAppsItem != null) {
                    showSystemAppsItem.setChecked(showSystemPackages);
                    showSystemAppsItem.setCheckable(showSystemPackages);
                }
            }
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        appsRecyclerView = findViewById(R.id.apps_list);

        if (appsRecyclerView != null) {
            appsRecyclerView.setLayoutManager(layoutManager);
            // appListManager is itself the adapter; the adapter listener built in initListeners
            // receives its selection changes.
            appsRecyclerView.setAdapter(appListManager);
            appListManager.setAdapterListener(adapterListener);
        }

        final View selectAll = findViewById(R.id.image_view_select_all);

        if (selectAll != null) {
            selectAll.setOnClickListener(this);
        }

        shareFab = findViewById(R.id.fab_share_selected);

        if (shareFab != null) {
            shareFab.setOnClickListener(this);
        }

        final View backupSelected = findViewById(R.id.image_view_backup_selected);

        if (backupSelected != null) {
            backupSelected.setOnClickListener(this);
        }

        final View moreOptions = findViewById(R.id.image_view_button_settings);

        if (moreOptions != null) {
            moreOptions.setOnClickListener(this);
        }

        // Looked up last here, yet it is set before setupToolbar uses it, since onCreate calls
        // setupToolbar after this method.
        drawerLayout = findViewById(R.id.drawer_layout);

        if (drawerLayout != null) {
            drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        }
    }

    private void selectAllApps() {
        // The size check skips selectAll when the list is empty.
        if (appListManager.getApps().size() > 0) {
            appListManager.selectAll();
        }
    }

    /**
     * Recommends the duplicated files finder package at growing intervals while it is absent from
     * appList. With no stored time the call only records the current time; a later call past the
     * stored interval records the time again, lengthens the interval and shows the dialog.
     */
    private void checkDuplicatedFilesFinder() {
        if (appList != null) {
            boolean duplicatedFilesFinderInstalled = false;

            for (AppInfo appInfo : appList) {
                if (appInfo == null) {
                    continue;
                }

                if (duplicatedFilesFinderPackage.equalsIgnoreCase(appInfo.getPackageName())) {
                    duplicatedFilesFinderInstalled = true;
                    break;
                }
            }

            if (!duplicatedFilesFinderInstalled) {
                //Check if the recommendation should be shown again
                final boolean hasLastCheckTime = preferences.contains("SAVED_DUPLICATED_FILES_FINDER_TIME");
                // With no stored time, lastCheckTime defaults to now, so the difference is 0 and
                // the first call only reaches the branch that saves the timestamp.
                final long now = System.currentTimeMillis(),
                        lastCheckTime = preferences.getLong("SAVED_DUPLICATED_FILES_FINDER_TIME", now);
                //Time to remember until next recommendation
                final long remindInterval = preferences.getLong("SAVED_DUPLICATED_FILES_FINDER_TIME_TO_REMEMBER", 604800000L);

                // Example: the interval starts at one week; once more than a week has passed the
                // dialog shows and the interval becomes two weeks, then three, then four, and at
                // four weeks the check below fails so it stays at four.
                if (now - lastCheckTime > remindInterval) {
                    long newRemindInterval = remindInterval;

                    //If remindInterval is lower than four weeks, increase by another week the time to show it again
                    if (newRemindInterval < 2419200000L) {
                        newRemindInterval += 604800000L;
                    }

                    preferences.edit().putLong("SAVED_DUPLICATED_FILES_FINDER_TIME", now)
                            .putLong("SAVED_DUPLICATED_FILES_FINDER_TIME_TO_REMEMBER", newRemindInterval)
                            .apply();

                    // Passes no title; result code 5 makes a button click open the store page in
                    // onDialogButtonClicked.
                    showMessageDialog(dialogResultDuplicatesFinder, null, getString(R.string.dff_message), true);
                } else if (!hasLastCheckTime) {
                    preferences.edit()
                            .putLong("SAVED_DUPLICATED_FILES_FINDER_TIME", now)
                            .apply();
                }
            }
        }
    }

    /**
     * Shows one promotion per call at most. If the com.whatsapp package is present,
     * orbanFlashPackage is absent and the prompt was never shown, it marks the prompt shown and
     * shows the cleaner dialog. In every other case, including a null appList, it falls through to
     * checkDuplicatedFilesFinder.
     */
    final void checkWhatsAppCleaner() {
        if (appList != null
                && !preferences.getBoolean("SAVED_WHATS_APP_CLEANER_SHOWED", false)) {
            // The loop stops early once both packages have been seen; each flag is set whichever
            // order the packages appear in, so the outcome matches a full scan.
            boolean whatsAppInstalled = false, orbanFlashInstalled = false;

            for (AppInfo appInfo : appList) {
                if (appInfo == null) {
                    continue;
                }

                if ("com.whatsapp".equalsIgnoreCase(appInfo.getPackageName())) {
                    if (!orbanFlashInstalled) {
                        whatsAppInstalled = true;
                        continue;
                    } else {
                        whatsAppInstalled = true;
                        break;
                    }
                }

                if (orbanFlashPackage.equalsIgnoreCase(appInfo.getPackageName())) {
                    if (!whatsAppInstalled) {
                        orbanFlashInstalled = true;
                        continue;
                    } else {
                        orbanFlashInstalled = true;
                        break;
                    }
                }
            }

            if (whatsAppInstalled && !orbanFlashInstalled) {
                // The shown flag is saved before the dialog appears, so the prompt comes at most
                // once even if the dialog is dismissed without an answer.
                preferences.edit().putBoolean("SAVED_WHATS_APP_CLEANER_SHOWED", true)
                        .apply();

                onCleanerDialogShown();

                showMessageDialog(dialogResultWhatsAppCleaner, getString(R.string.whatsapp_cleaner_title),
                        getString(R.string.whatsapp_cleaner_message), true);
            } else {
                checkDuplicatedFilesFinder();
            }
        } else {
            checkDuplicatedFilesFinder();
        }
    }

    /* ---------- Protected methods ---------- */

    protected void notifyCompressFragment() {
        // Looks the compress worker up by its tag; if none is attached the confirmation is simply
        // dropped.
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final Fragment fragment = fragmentManager.findFragmentByTag(compressFragmentTag);

        if (fragment != null && fragment instanceof CompressFragment) {
            ((CompressFragment) fragment).onDialogConfirmed();
        }
    }

    /* ---------- Public methods ---------- */

    public ResultCallback<List<AppInfo>> getAppListCallbacks() {
        // Created lazily and cached, so every request for this kind of callback gets one object
        // per activity instance; the backup and compress callbacks and the package receiver follow
        // the same pattern.
        if (appListCallbacks == null) {
            appListCallbacks = new AppDataLoaderCallback(this);
        }

        return appListCallbacks;
    }

    public ResultCallback<String> getBackupCallbacks() {
        if (backupCallbacks == null) {
            backupCallbacks = new BackupAppsCallback(this);
        }

        return backupCallbacks;
    }

    public ResultCallback<String> getCompressCallbacks() {
        if (compressCallbacks == null) {
            compressCallbacks = new ShareAppsCallback(this);
        }

        return compressCallbacks;
    }

    public BroadcastReceiver getPackageReceiver() {
        // Caching matters here because unregisterReceiver in onDestroy must receive the very
        // instance registered in registerPackageReceiver.
        if (packageReceiver == null) {
            packageReceiver = new PackageChangeReceiver(this);
        }

        return packageReceiver;
    }

    /* ---------- Activity methods ---------- */

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does the activity go
        // back and drop the static list, so the next launch reloads the apps.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
            //Unset static appList
            appList = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab_share_selected) {
            AnalyticsEvents.logTopMenuShareSelected(this);

            // If the interstitial ad is shown, sharing is deferred. openShareAppsFromFab makes
            // onResume run it after the ad.
            if (appListManager.getSelectedApps().size() > 0) {
                if (!showInterstitialAd(true)) {
                    shareSelectedApps(appListManager.getSelectedApps());
                } else {
                    openShareAppsFromFab = true;
                }
            } else {
                // With nothing selected, a short snackbar replaces the share.
                Snackbar.make(appsRecyclerView, R.string.saved_apps_delete_apps_not_selected, Snackbar.LENGTH_SHORT)
                        .show();
            }
        } else if (v.getId() == R.id.image_view_select_all) {
            AnalyticsEvents.logTopMenuToggleSelectAllSelected(this);

            selectAllApps();
        } else if (v.getId() == R.id.image_view_backup_selected) {
            AnalyticsEvents.logTopMenuBackupSelected(this);

            if (appListManager.getSelectedApps().size() > 0) {
                startBackup();
            } else {
                Snackbar.make(appsRecyclerView, R.string.saved_apps_delete_apps_not_selected, Snackbar.LENGTH_SHORT)
                        .show();
            }
        } else if (v.getId() == R.id.image_view_button_settings) {
            // Logs and opens the drawer only when it is not already visible, so repeated taps
            // while it slides in do nothing.
            if (!drawerLayout.isDrawerVisible(GravityCompat.START)) {
                AnalyticsEvents.logOpenLeftMenuSelected(this);

                drawerLayout.openDrawer(GravityCompat.START);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle must be told about configuration changes so it can redraw its indicator.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // status stays true for any handled item and is reset only by the default branch; with no
        // selectedApp or an unknown id, the superclass decides.
        boolean status = false;

        if (selectedApp != null) {
            status = true;

            switch (item.getItemId()) {
                case R.id.context_menu_launch_app: {
                    AnalyticsEvents.logOpenAppSelected(this);

                    AppIntents.launchApp(this, selectedApp);
                    break;
                }
                case R.id.context_menu_share: {
                    AnalyticsEvents.logShareSelected(this);

                    shareApp(selectedApp);
                    break;
                }
                case R.id.context_menu_backup: {
                    AnalyticsEvents.logBackupSelected(this);

                    // A context-menu backup replaces the selection list with just this app, and
                    // getSelectedApps then returns that one app instead of the adapter's
                    // selection.
                    selectedApps.clear();
                    selectedApps.add(selectedApp);

                    startBackup();
                    break;
                }
                case R.id.context_menu_google_play: {
                    AnalyticsEvents.logViewOnGooglePlaySelected(this);

                    AppIntents.openInPlayStore(this, selectedApp);
                    break;
                }
                case R.id.context_menu_settings: {
                    AnalyticsEvents.logAppSettingsSelected(this);

                    AppIntents.openAppSettings(this, selectedApp);
                    break;
                }
                case R.id.context_menu_uninstall:
                    AnalyticsEvents.logUninstallSelected(this);

                    AppIntents.uninstallApp(this, selectedApp);
                    break;
                default:
                    status = false;
                    break;
            }
        }

        return status || super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Order matters: loadPreferences creates appListManager, initListeners builds the
        // listeners, setupViews attaches both and finds drawerLayout, and setupToolbar then needs
        // drawerLayout.
        loadPreferences();
        initListeners();
        setupViews();
        setupToolbar();
        setupBaseActivity();
        registerPackageReceiver();

        // Restores the loading dialog state and any FAB share deferred by the ad; onResume acts on
        // both.
        if (savedInstanceState != null) {
            showingLoadingDialog = savedInstanceState.getBoolean(savedShowingLoadingDialogKey, false);
            loadingCancelable = savedInstanceState.getBoolean(savedLoadingCancelableKey, false);
            loadingCancelOnTouchOutside = savedInstanceState.getBoolean(savedLoadingCancelOnTouchOutsideKey, false);
            loadingMessage = savedInstanceState.getString(savedLoadingMessageKey);
            openShareAppsFromFab = savedInstanceState.getBoolean(savedOpenShareAppsFromFabKey, false);
        }

        // On the first creation in the process, or after back cleared appList, the FAB is hidden
        // and the loader is started. Otherwise the cached list is reused and the FAB stays visible
        // only when the adapter already reports a selection.
        if (appList == null) {
            shareFab.hide();
            startAppDataLoader();
        } else {
            appListManager.setApps(appList);

            if (appListManager.getSelectedApps().size() == 0) {
                shareFab.hide();
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);

        // Rows are expected to carry their AppInfo as the view tag; any other tag type throws
        // ClassCastException at this cast.
        selectedApp = (AppInfo) v.getTag();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);

        searchMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        searchView.setQueryHint(getString(R.string.action_search));
        searchView.setOnQueryTextListener(searchQueryListener);
        // Expand and collapse events of the search item go to SearchExpandListener, which is built
        // around this activity.
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new SearchExpandListener(this));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Drawable callbacks are cleared on both cached and listed icons, so the static cache,
        // which outlives this activity, no longer points back at its views.
        for (Map.Entry<String, Drawable> entry : ensureIconCache().entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().setCallback(null);
            }
        }

        for (AppInfo app : appListManager.getApps()) {
            if (app.getIcon() != null) {
                app.getIcon().setCallback(null);
            }
        }

        // Pairs with the registration in onCreate and uses the same cached receiver instance.
        unregisterReceiver(getPackageReceiver());

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the drawer indicator; any other item goes to the superclass.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Any open loading dialog is dismissed so it does not outlive the window; onResume
        // rebuilds it from the stored fields when showingLoadingDialog is set.
        savePreferences();
        dismissLoadingDialog();
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        drawerToggle.syncState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The rationale flag chooses the denial message: when it is true, a try-again action
        // repeats the step; otherwise the snackbar action opens the app settings.
        final boolean showRationale = shouldShowWritePermissionRationale();

        switch (requestCode) {
            case permissionRequestBackup: {
                // An empty grantResults array, which the platform delivers when the request is
                // interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pendingBackup = true;
                } else {
                    if (showRationale) {
                        Snackbar.make(appsRecyclerView, R.string.backup_apps_failed, Snackbar.LENGTH_LONG)
                                .setAction(R.string.try_again, new MainActivityBackupClickListener(this))
                                .show();
                    } else {
                        Snackbar.make(appsRecyclerView, R.string.need_write_to_external_permission, Snackbar.LENGTH_LONG)
                                .setAction(R.string.open_settings, new OpenSettingsListener(this))
                                .show();
                    }
                }

                break;
            }
            case permissionRequestShare: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pendingCompress = true;
                } else {
                    if (showRationale) {
                        Snackbar.make(appsRecyclerView, R.string.share_apps_failed, Snackbar.LENGTH_LONG)
                                .setAction(R.string.try_again, new MainActivityCompressClickListener(this))
                                .show();
                    } else {
                        Snackbar.make(appsRecyclerView, R.string.need_write_to_external_permission, Snackbar.LENGTH_LONG)
                                .setAction(R.string.open_settings, new OpenSettingsListener(this))
                                .show();
                    }
                }

                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Order: the loading dialog first, then pending backup and compress, then a deferred FAB
        // share; startBackup and startCompress clear their own pending flags.
        if (showingLoadingDialog) {
            showLoadingDialog(loadingMessage, loadingCancelable, loadingCancelOnTouchOutside);
        }

        if (pendingBackup) {
            startBackup();
        }

        if (pendingCompress) {
            startCompress();
        }

        if (openShareAppsFromFab) {
            // Cleared before sharing so a later resume does not share the same apps again.
            openShareAppsFromFab = false;

            shareSelectedApps(appListManager.getSelectedApps());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(savedShowingLoadingDialogKey, showingLoadingDialog);
        outState.putBoolean(savedLoadingCancelableKey, loadingCancelable);
        outState.putBoolean(savedLoadingCancelOnTouchOutsideKey, loadingCancelOnTouchOutside);
        outState.putString(savedLoadingMessageKey, loadingMessage);
        // Saving this flag means a share deferred by the ad still runs if the activity is
        // re-created in the meantime.
        outState.putBoolean(savedOpenShareAppsFromFabKey, openShareAppsFromFab);
    }

    @Override
    public boolean onSearchRequested() {
        // Null until onCreateOptionsMenu has run; after that the search key expands the search
        // view.
        if (searchMenuItem != null) {
            MenuItemCompat.expandActionView(searchMenuItem);
        }

        return super.onSearchRequested();
    }

    /* ---------- Worker Fragments ---------- */

    protected void startAppDataLoader() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // The tag lookup stops a second loader from being added while one is already attached
        // under the same tag.
        final Fragment fragment = fragmentManager.findFragmentByTag(appDataLoaderFragmentTag);

        if (!(fragment instanceof AppDataLoaderFragment)) {
            final AppDataLoaderFragment loaderFragment = new AppDataLoaderFragment();
            fragmentManager.beginTransaction()
                    .add(loaderFragment, appDataLoaderFragmentTag)
                    .commit();
        }
    }

    protected void startBackup() {
        // Cleared on entry so a granted backup runs once from onResume; without storage permission
        // it asks again with request code 1, and only a grant sets the flag back.
        pendingBackup = false;

        if (hasStoragePermission()) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final Fragment fragment = fragmentManager.findFragmentByTag(backupFragmentTag);

            if (!(fragment instanceof BackupFragment)) {
                final BackupFragment backupFragment = new BackupFragment();
                fragmentManager.beginTransaction()
                        .add(backupFragment, backupFragmentTag)
                        .commit();
            }
        } else {
            requestStoragePermission(permissionRequestBackup);
        }
    }

    protected void startCompress() {
        pendingCompress = false;

        if (hasStoragePermission()) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final Fragment fragment = fragmentManager.findFragmentByTag(compressFragmentTag);

            if (!(fragment instanceof CompressFragment)) {
                final CompressFragment compressFragment = new CompressFragment();
                fragmentManager.beginTransaction()
                        .add(compressFragment, compressFragmentTag)
                        .commitAllowingStateLoss();
            }
        } else {
            requestStoragePermission(permissionRequestShare);
        }
    }

    /**
     * Notify the running BackupFragment
     */
    protected void notifyBackupFragment() {
        // Called when the backup dialog, result code 1, is confirmed; with no backup worker
        // attached the confirmation is dropped.
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final Fragment fragment = fragmentManager.findFragmentByTag(backupFragmentTag);

        if (fragment != null && fragment instanceof BackupFragment) {
            ((BackupFragment) fragment).onDialogConfirmed();
        }
    }

    /* ---------- Interfaces implementation ---------- */

    @Override
    public HashMap<String, Drawable> getIconCache() {
        // The same static map that AppListManager received in loadPreferences.
        return ensureIconCache();
    }

    @Override
    public List<AppInfo> getSelectedApps() {
        // Prefers the context-menu list when it has entries, otherwise the adapter's selection; it
        // returns null only when appListManager has not been built yet.
        return selectedApps != null && selectedApps.size() > 0
                ? selectedApps
                : (appListManager != null ? appListManager.getSelectedApps() : null);
    }

    @Override
    public boolean shouldNameWithAppVersion() {
        // Both sharing flags are read from preferences on every call, so a settings change applies
        // to the next worker run.
        return preferences.getBoolean("com.evribex.PREFERENCE_SHARING_NAMING_APP_NAME_AND_VERSION", false);
    }

    @Override
    public boolean shouldChangeFileExtension() {
        return preferences.getBoolean("com.evribex.PREFERENCE_SHARING_CHANGE_FILE_EXTENSION", false);
    }

    /* ---------- SharingMethodDialog ---------- */

    @Override
    public void onSharingMethodChanged(SharingMethodDialog.SharingMethodListener.SharingMethod method) {
        /* do nothing */
    }

    private void shareSelectedApps(List<AppInfo> selectedApps) {
        // The change-file-extension preference doubles here as the always-zip switch.
        final boolean alwaysAsZipFile = preferences.getBoolean("com.evribex.PREFERENCE_SHARING_CHANGE_FILE_EXTENSION", false);
        final String shareAppsPreferenceSharingMethod = preferences.getString("com.evribex.PREFERENCE_SHARING_METHOD",
                "com.evribex.PREFERENCE_SHARING_METHOD.DEVICE_APK");

        // With that flag, the BOTH method or the default DEVICE_APK method, the compress worker is
        // started and the parameter is not used on this path; any other method string shares the
        // given APKs directly and then clears the context-menu list.
        if (alwaysAsZipFile ||
                "com.evribex.PREFERENCE_SHARING_METHOD.BOTH".equals(shareAppsPreferenceSharingMethod)
                || "com.evribex.PREFERENCE_SHARING_METHOD.DEVICE_APK".equals(shareAppsPreferenceSharingMethod)) {
            startCompress();
        } else {
            sendAppsToShare(selectedApps);
            this.selectedApps.clear();
        }
    }

    void sendAppsToShare(List<AppInfo> selectedApps) {
        // Hands the apps straight to AppIntents.shareApps, with no compression step.
        AppIntents.shareApps(this, selectedApps);
    }

    private void shareApp(AppInfo appInfo) {
        // Reuses the activity's selection list, so getSelectedApps returns just this app if the
        // compress path is taken.
        selectedApps.clear();
        selectedApps.add(appInfo);

        shareSelectedApps(selectedApps);
    }

    @Override
    public void onDialogButtonClicked(int dialogResult, boolean cancelable, Bundle args) {
        // Routes by the dialog result codes declared above: 1 and 3 pass the confirmation to
        // running worker fragments, 4 and 5 open store pages, and 2 shows the ad again.
        if (dialogResult == dialogResultBackup) {
            notifyBackupFragment();
        } else if (dialogResult == dialogResultCompress) {
            notifyCompressFragment();
        } else if (dialogResult == dialogResultWhatsAppCleaner) {
            //Open Google Play
            try {
                AnalyticsEvents.logCleanerDownloadOk(getApplicationContext());

                // The market: URI needs an app that handles it; if none exists,
                // ActivityNotFoundException is caught and a snackbar is shown. The app version is
                // appended to the campaign parameter.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.orban.flash&utm_source=shareapps&utm_medium=dialog&utm_content=startup_dialog&utm_campaign=shareapps" +
                                VersionHelper.getAppVersion(this)
                        )
                ));
            } catch (ActivityNotFoundException err) {
                Snackbar.make(appsRecyclerView, R.string.error_no_google_play_component, Snackbar.LENGTH_LONG)
                        .show();
            }
        } else if (dialogResult == dialogResultBackupComplete) {
            // Shows the interstitial ad again. It returns true if the ad is displayed, and that
            // result is ignored here.
            showInterstitialAd(true);
        } else if (dialogResult == dialogResultDuplicatesFinder) {
            //Open Google Play
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + duplicatedFilesFinderPackage + "&utm_source=shareapps&utm_medium=dialog&utm_content=startup_dialog&utm_campaign=shareapps" +
                                VersionHelper.getAppVersion(this)
                        )
                ));
            } catch (ActivityNotFoundException err) {
                Snackbar.make(appsRecyclerView, R.string.error_no_google_play_component, Snackbar.LENGTH_LONG)
                        .show();
            }
        }
    }

    @Override
    public void onDialogDismissed(int dialogResult, boolean cancelable, Bundle args) {
        // Dismissing a backup or compress dialog shows the loading dialog again with the stored
        // message and flags.
        if (dialogResult == dialogResultBackup || dialogResult == dialogResultCompress) {
            showLoadingDialog(loadingMessage, loadingCancelable, loadingCancelOnTouchOutside);
        } else if (dialogResult == dialogResultWhatsAppCleaner) {
            AnalyticsEvents.logCleanerDownloadCancelled(getApplicationContext());
        }
    }

    /* ---------- SortOptionsListener ---------- */

    @Override
    public void onSortChanged(SortOptionsDialog.SortOptionsListener.SortBy sortBy,
                              SortOptionsDialog.SortOptionsListener.SortType sortType) {
        // Maps the dialog's enums onto the comparator's enums and then hands the same comparator
        // to the adapter; the choice is not written to preferences here.
        switch (sortBy) {
            case NAME:
                itemComparator.setSortBy(ItemComparator.SortBy.LABEL);
                break;
            case SIZE:
                itemComparator.setSortBy(ItemComparator.SortBy.APK_SIZE);
                break;
            case MODIFIED:
                itemComparator.setSortBy(ItemComparator.SortBy.APK_LAST_MODIFIED);
                break;
        }

        switch (sortType) {
            case ASC:
                itemComparator.setSortOrder(ItemComparator.SortOrder.ASC);
                break;
            case DESC:
                itemComparator.setSortOrder(ItemComparator.SortOrder.DESC);
                break;
        }

        appListManager.setItemComparator(itemComparator);
    }

    @Override
    public boolean isCleanupAllowed() {
        // Always false for this screen.
        return false;
    }

    void showLoadingDialog(String message, boolean cancelable, boolean cancelOnTouchOutside) {
        // Does nothing while a dialog exists, so calls from onResume and onDialogDismissed never
        // stack two dialogs; the new dialog is indeterminate and its cancel goes to the shared
        // cancel listener.
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog.show(this, null, message, true);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            loadingDialog.setOnCancelListener(getProgressCancelListener());
        }
    }

    @Override
    public ResultCallback getLoaderCallbacks(WorkerFragment fragment) {
        // Each worker fragment gets its callback by its own type; any other WorkerFragment subtype
        // receives null.
        if (fragment instanceof AppDataLoaderFragment) {
            return getAppListCallbacks();
        } else if (fragment instanceof BackupFragment) {
            return getBackupCallbacks();
        } else if (fragment instanceof CompressFragment) {
            return getCompressCallbacks();
        }

        return null;
    }
}
