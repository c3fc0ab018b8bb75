/*
 * Lists saved APK files, shows the space used by two folders, and lets the user reload the list,
 * delete the selected apps, delete one app from a context menu, or clear a temporary folder. Each
 * of the three long jobs runs in a worker fragment added under a fixed tag. The worker gets its
 * result callback from getLoaderCallbacks, which hands out one lazily created callback per kind of
 * worker. Every start method first checks storage permission. Without it, a request goes out with
 * an action code, and onRequestPermissionsResult either restarts the job or sets a pending flag
 * that onResume replays.
 */
package com.evribex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsEvents;
import unnamed.AppInfo;
import unnamed.AppListManager;
import unnamed.CacheDirectories;
import unnamed.ClearTempFolderWorker;
import unnamed.AppsDeleter;
import unnamed.DeleteAppsWorker;
import unnamed.ItemComparator;
import unnamed.SavedAppsDataLoader;
import unnamed.SavedAppsLoader;
import unnamed.WorkerTask.ResultCallback;
import unnamed.WorkerFragment;

public class SavedAppsActivity extends BaseActivity implements WorkerFragment.WorkerListener, DeleteAppsWorker.DeleteAppsListener, SavedAppsDataLoader.SavedAppsDataListener, View.OnClickListener {

    /**
     * Static, so the loaded list outlives this activity instance. Null means "not loaded":
     * onCreate starts the loader only in that case and otherwise reuses the list. start resets it
     * so each fresh launch reloads.
     */
    static List<AppInfo> savedApps;
    /**
     * Folder sizes in bytes, shown by updateSizeDisplay. Deleting an APK from the context menu
     * subtracts its file length from shareAppFolderSize. When both sizes are zero, the empty view
     * replaces the list.
     */
    long tempFolderSize;
    long shareAppFolderSize;

    /**
     * Keys under which onSaveInstanceState writes the selection, the loading-dialog state and both
     * folder sizes.
     */
    private final String selectedAppsKey = "com.evribex.SAVED_INSTANCE_SELECTED_APPS_PACKAGES";
    private final String shareAppFolderSizeKey = "com.evribex.SAVED_INSTANCE_SHARE_APP_FOLDER_SIZE";
    private final String tempFolderSizeKey = "com.evribex.SAVED_INSTANCE_TEMP_FOLDER_SIZE";
    private final String showingLoadingDialogKey = "com.evribex.SAVED_INSTANCE_SHOWING_LOADING_DIALOG";
    private final String loadingMessageKey = "com.evribex.SAVED_INSTANCE_LOADING_MESSAGE";
    private final String loadingCancelableKey = "com.evribex.SAVED_INSTANCE_LOADING_CANCELABLE";
    private final String loadingCancelOnTouchOutsideKey = "com.evribex.SAVED_INSTANCE_LOADING_CANCEL_ON_TOUCH_OUTSIDE";
    /**
     * Tags under which worker fragments are added. The start methods look a tag up first, so only
     * one worker of each kind is attached at a time.
     */
    private final String clearTempFolderWorkerTag = "com.example.android.core.FRAGMENT_TAG_WORKER.CLEAR_TEMP_FOLDER";
    private final String deleteAppsWorkerTag = "com.example.android.core.FRAGMENT_TAG_WORKER.DELETE_APPS";
    private final String dataLoaderWorkerTag = "com.example.android.core.FRAGMENT_TAG_WORKER.DATA_LOADER";
  

    /**
     * Codes passed to showMessageDialog and matched in onDialogButtonClicked. They are separate
     * from the permission request codes.
     */
    private final int deleteAppsDialogCode = 1;
    private final int clearTempFolderDialogCode = 2;
    /**
     * Used as a permission request code with requestStoragePermission, next to the two action
     * codes below, and matched in onRequestPermissionsResult.
     */
    private final int loadDataRequestCode = 3;


    RecyclerView appsList;
    private TextView sizeText;
    private TextView emptyView;

    /**
     * Configured from the saved sort preferences in initSortOrder.
     */
    ItemComparator appSorter;
    AppListManager appsAdapter;
    private DialogInterface.OnCancelListener loadingCancelListener;
    

    /**
     * Created on first request by the matching accessor and reused afterwards; getLoaderCallbacks
     * returns them to the workers.
     */
    private ResultCallback<SavedAppsLoader.Result> dataLoaderCallbacks;
    private ResultCallback<AppsDeleter.Result> deleteAppsCallbacks;
    private ResultCallback<Boolean> clearTempFolderCallbacks;

    private ProgressDialog loadingDialog;
    /**
     * Loading-dialog state kept apart from the dialog itself. It survives recreation through the
     * bundle and lets onResume show the dialog again after onPause has dismissed it.
     */
    boolean showingLoadingDialog;
    boolean loadingCancelable;
    boolean loadingCancelOnTouchOutside;
    String loadingMessage;

    /**
     * Set when permission was granted but storage was not available. onResume calls the matching
     * start method again, and that method clears the flag first.
     */
    boolean clearTempFolderPending;
    boolean deleteAppsPending;
    boolean loadDataPending;
    /**
     * Permission request codes routed back through onRequestPermissionsResult.
     */
    private final int DELETE_APPS_ACTION = 2;
    private final int CLEAR_TEMP_FOLDER_ACTION = 1;
    /**
     * App whose row opened the context menu, taken from the row view's tag in onCreateContextMenu.
     */
    private AppInfo selectedApp;

    @Override
    public boolean isCleanupAllowed() {
        return false;
    }

    public static void start(Context context) {
        // Clearing the shared list forces the new activity's onCreate to run the loader instead of
        // showing stale data.
        savedApps = null;
        Intent intent = new Intent(context.getApplicationContext(), SavedAppsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public List<AppInfo> getSelectedApps() {
        return appsAdapter.getSelectedApps();
    }

    @Override
    public HashMap<String, Drawable> getIconCache() {
        return loadIconCache();
    }

    /**
     * Creates the shared icon map on MainActivity on first use, so the adapter and getIconCache
     * use one map.
     */
    private HashMap<String, Drawable> loadIconCache() {
        if (MainActivity.iconCache == null) {
            MainActivity.iconCache = new HashMap<>();
        }
        return MainActivity.iconCache;
    }

    final void updateSizeDisplay() {
        // The empty state needs both sizes to be zero. For example, shareAppFolderSize 0 and
        // tempFolderSize 4096 still show the list and the size text.
        if (shareAppFolderSize == 0L && tempFolderSize == 0L) {
            emptyView.setVisibility(View.VISIBLE);
            appsList.setVisibility(View.GONE);
            sizeText.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            appsList.setVisibility(View.VISIBLE);
            sizeText.setVisibility(View.VISIBLE);
            // The text shows the share folder size first and the temporary folder size second.
            sizeText.setText(getString(R.string.saved_apps_size, CacheDirectories.formatSize(shareAppFolderSize, false), CacheDirectories.formatSize(tempFolderSize, false)));
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private void setupViews() {
        findViewById(R.id.image_view_select_all).setOnClickListener(this);
        findViewById(R.id.image_button_delete_selected).setOnClickListener(this);
        findViewById(R.id.image_button_refresh).setOnClickListener(this);
        findViewById(R.id.image_button_clear_temporary_folder).setOnClickListener(this);


        emptyView = findViewById(android.R.id.text1);
        sizeText = findViewById(android.R.id.text2);
        appsList = findViewById(R.id.apps_list);
        appsList.setLayoutManager(new LinearLayoutManager(this));
        appsList.setAdapter(appsAdapter);
    }

    private void setupListeners() {
        // NO LISTENERS
    }

    /**
     * Also builds the adapter, so it must run before setupViews attaches the adapter to the list.
     * Preference values it does not recognise leave the comparator's defaults in place.
     */
    private void initSortOrder() {
        appSorter = new ItemComparator();
        appsAdapter = new AppListManager(getApplicationContext(), loadIconCache());
        appsAdapter.setListener(this);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String option = preferences.getString("com.evribex.PREFERENCE_SORT_BY", "com.evribex.PREFERENCE_SORT_BY.NAME");
        String order = preferences.getString("com.evribex.PREFERENCE_SORT_TYPE", "com.evribex.PREFERENCE_SORT_TYPE.ASC");
        // Apply order
        if ("com.evribex.PREFERENCE_SORT_BY.NAME".equals(option)) {
            appSorter.setSortBy(ItemComparator.SortBy.LABEL);
        } else if ("com.evribex.PREFERENCE_SORT_BY.SIZE".equals(option)) {
            appSorter.setSortBy(ItemComparator.SortBy.APK_SIZE);
        } else if ("com.evribex.PREFERENCE_SORT_BY.MODIFIED".equals(option)) {
            appSorter.setSortBy(ItemComparator.SortBy.APK_LAST_MODIFIED);
        }

        // Apply order by preference
        if ("com.evribex.PREFERENCE_SORT_TYPE.ASC".equals(order)) {
            appSorter.setSortOrder(ItemComparator.SortOrder.ASC);
        } else if ("com.evribex.PREFERENCE_SORT_TYPE.DESC".equals(order)) {
            appSorter.setSortOrder(ItemComparator.SortOrder.DESC);
        }
    }

    private void selectAllApps() {
        if (appsAdapter.getApps().size() > 0) {
            appsAdapter.selectAll();
        }
    }

    /**
     * Built once and reused, so a worker receives the same callback object on every call.
     */
    public ResultCallback<Boolean> clearTempFolderCallbacks() {
        if (clearTempFolderCallbacks == null) {
            clearTempFolderCallbacks = new ClearTempFolderCallback(this);
        }
        return clearTempFolderCallbacks;
    }

    public ResultCallback<AppsDeleter.Result> deleteAppsCallbacks() {
        if (deleteAppsCallbacks == null) {
            deleteAppsCallbacks = new DeleteAppsCallback(this);
        }
        return deleteAppsCallbacks;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.image_view_select_all) {
            AnalyticsEvents.logToggleSelectAllSavedSelected(this);
            selectAllApps();
        } else if (view.getId() == R.id.image_button_delete_selected) {
            // Confirmation is asked only when something is selected. Otherwise the snackbar is
            // anchored to the list if it holds apps, else to the empty view.
            if (getSelectedApps().size() > 0) {
                showMessageDialog(deleteAppsDialogCode, getString(R.string.saved_apps_delete_confirmation_title), getString(R.string.saved_apps_delete_confirmation_message));
            } else if (appsAdapter.getApps().size() > 0) {
                Snackbar.make(appsList, R.string.saved_apps_delete_apps_not_selected, Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(emptyView, R.string.saved_apps_delete_apps_not_selected, Snackbar.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.image_button_refresh) {
            startDataLoader();
        } else if (view.getId() == R.id.image_button_clear_temporary_folder) {
            // Clearing always asks for confirmation first; the OK button reaches
            // startClearTempFolder through onDialogButtonClicked.
            showMessageDialog(clearTempFolderDialogCode, getString(R.string.saved_apps_clearing_temporary_confirmation_title), getString(R.string.saved_apps_clearing_temporary_confirmation_message));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean stopPropagation = false;

        if (selectedApp != null) {
            if (item.getItemId() == R.id.context_menu_saved_apps_delete) {
                File apk = new File(selectedApp.getSourceDir());
                // The length is read before deleting because a missing file reports a length of 0.
                shareAppFolderSize -= apk.length();
                //noinspection ResultOfMethodCallIgnored
                apk.delete();
                updateSizeDisplay();
                stopPropagation = true;
                // The app is removed from the static list so the removal lasts across recreation.
                // The adapter is then reloaded and notified over the new list size.
                if (savedApps.contains(selectedApp)) {
                    savedApps.remove(selectedApp);
                    appsAdapter.setApps(savedApps);
                    appsAdapter.notifyItemRangeChanged(0, savedApps.size());
                }
            }
        }

        // Items this method did not handle go to the superclass; true is returned if either side
        // handled the item.
        if (!stopPropagation) {
            if (!super.onContextItemSelected(item)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_saved_apps);

        // Order matters: initSortOrder creates the adapter, then setupViews finds the views and
        // attaches the adapter, and only then can updateSizeDisplay touch those views.
        initSortOrder();
        setupListeners();
        setupViews();
        setupToolbar();
        setupBaseActivity();

        if (savedInstanceState != null) {
            savedInstanceState.getParcelableArrayList(selectedAppsKey);
            // Restores the dialog state for onResume and the sizes for the updateSizeDisplay call
            // below.
            this.showingLoadingDialog = savedInstanceState.getBoolean(showingLoadingDialogKey, false);
            this.loadingCancelable = savedInstanceState.getBoolean(loadingCancelableKey, false);
            this.loadingCancelOnTouchOutside = savedInstanceState.getBoolean(loadingCancelOnTouchOutsideKey, false);
            this.loadingMessage = savedInstanceState.getString(loadingMessageKey);

            this.shareAppFolderSize = savedInstanceState.getLong(shareAppFolderSizeKey);
            this.tempFolderSize = savedInstanceState.getLong(tempFolderSizeKey);
        }

        // Either starts a fresh load, which may first ask for permission, or redraws from the kept
        // list and the restored sizes.
        if (savedApps == null) {
            startDataLoader();
        } else {
            appsAdapter.setApps(savedApps);
            updateSizeDisplay();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.context_menu_saved_apps, menu);
        // Each row view must carry its AppInfo as its tag, or this cast throws.
        selectedApp = (AppInfo) v.getTag();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.saved_apps, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // The icon map lives on MainActivity and outlives this activity, so each cached drawable's
        // callback is cleared to drop its tie to views that are being destroyed.
        Iterator<Map.Entry<String, Drawable>> cacheIterator = getIconCache().entrySet().iterator();
        while (cacheIterator.hasNext()) {
            Map.Entry<String, Drawable> cacheItem = cacheIterator.next();
            if (cacheItem.getValue() != null) {
                cacheItem.getValue().setCallback(null);
            }
        }

        // Clean icon cache on adapter
        Iterator<AppInfo> appIterator = appsAdapter.getApps().iterator();
        while (appIterator.hasNext()) {
            AppInfo app = appIterator.next();
            if (app.getIcon() != null) {
                app.getIcon().setCallback(null);
            }
        }

        // Finish destroy
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // The dialog is closed while the activity is paused, but the showing flags are kept so
        // onResume can show it again.
        dismissLoadingDialog();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Read once before the switch. When a rationale applies, the snackbar offers a retry;
        // otherwise it offers the settings screen.
        boolean showRationale = shouldShowWritePermissionRationale();

        switch (requestCode) {
            case CLEAR_TEMP_FOLDER_ACTION:
                // Only the first grant result is checked; an interrupted request gives none and
                // counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // With permission granted but storage missing, the job is marked pending and
                    // retried in the next onResume.
                    if (isStorageAvailable()) {
                        startClearTempFolder();
                    } else {
                        clearTempFolderPending = true;
                    }
                } else {
                    if (showRationale) {
                        Snackbar.make(appsList, R.string.saved_apps_clearing_temporary_folder_failed, Snackbar.LENGTH_LONG).setAction(R.string.try_again, new SavedAppsClearTempClickListener(this)).show();
                    } else {
                        Snackbar.make(appsList, R.string.need_write_to_external_permission, Snackbar.LENGTH_LONG).setAction(R.string.open_settings, new OpenSettingsListener(this)).show();
                    }
                }
                break;
            case DELETE_APPS_ACTION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isStorageAvailable()) {
                        startDeleteApps();
                    } else {
                        deleteAppsPending = true;
                    }
                } else {
                    if (showRationale) {
                        Snackbar.make(appsList, R.string.saved_apps_deleting_apps_failed, Snackbar.LENGTH_LONG).setAction(R.string.try_again, new SavedAppsDeleteClickListener(this)).show();
                    } else {
                        Snackbar.make(appsList, R.string.need_write_to_external_permission, Snackbar.LENGTH_LONG).setAction(R.string.open_settings, new OpenSettingsListener(this)).show();
                    }
                }
                break;
            case loadDataRequestCode:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isStorageAvailable()) {
                        startDataLoader();
                    } else {
                        loadDataPending = true;
                    }
                } else {
                    if (showRationale) {
                        Snackbar.make(appsList, R.string.need_write_to_external_permission, Snackbar.LENGTH_LONG).setAction(R.string.try_again, new SavedAppsLoadClickListener(this)).show();
                    } else {
                        Snackbar.make(appsList, R.string.need_write_to_external_permission, Snackbar.LENGTH_LONG).setAction(R.string.open_settings, new OpenSettingsListener(this)).show();
                    }
                }
                break;
            default:
                // Request codes this activity does not own go to BaseActivity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores a dialog that onPause dismissed or that was saved across recreation.
        if (showingLoadingDialog) {
            showLoadingDialog(loadingMessage, loadingCancelable, loadingCancelOnTouchOutside);
        }

        // Replays jobs deferred because storage was unavailable; each start method re-checks
        // permission.
        if (deleteAppsPending) {
            startDeleteApps();
        }

        if (clearTempFolderPending) {
            startClearTempFolder();
        }

        if (loadDataPending) {
            startDataLoader();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Copied into an ArrayList because putParcelableArrayList accepts only that type.
        outState.putParcelableArrayList(selectedAppsKey, new ArrayList<>(appsAdapter.getSelectedApps()));
        outState.putBoolean(showingLoadingDialogKey, showingLoadingDialog);
        outState.putBoolean(loadingCancelableKey, loadingCancelable);
        outState.putBoolean(loadingCancelOnTouchOutsideKey, loadingCancelOnTouchOutside);
        outState.putString(loadingMessageKey, loadingMessage);
        outState.putLong(shareAppFolderSizeKey, shareAppFolderSize);
        outState.putLong(tempFolderSizeKey, tempFolderSize);
    }


    protected void startClearTempFolder() {
        // The flag is cleared up front so onResume does not repeat the job, whether it starts or a
        // permission request goes out.
        this.clearTempFolderPending = false;
        if (hasStoragePermission()) {
            // A worker already attached under this tag is left running, so repeated taps add no
            // second worker.
            if (!(getSupportFragmentManager().findFragmentByTag(clearTempFolderWorkerTag) instanceof ClearTempFolderWorker)) {
                ClearTempFolderWorker fragment = new ClearTempFolderWorker();
                getSupportFragmentManager().beginTransaction().add(fragment, clearTempFolderWorkerTag).commit();
            }
        } else {
            // The action code brings the permission result back to the CLEAR_TEMP_FOLDER_ACTION
            // case, which restarts this method.
            requestStoragePermission(CLEAR_TEMP_FOLDER_ACTION);
        }
    }

    protected void startDeleteApps() {
        this.deleteAppsPending = false;
        if (hasStoragePermission()) {
            // Same single-worker guard as startClearTempFolder, under the delete tag.
            if (!(getSupportFragmentManager().findFragmentByTag(deleteAppsWorkerTag) instanceof DeleteAppsWorker)) {
                DeleteAppsWorker fragment = new DeleteAppsWorker();
                getSupportFragmentManager().beginTransaction().add(fragment, deleteAppsWorkerTag).commit();
            }
        } else {
            requestStoragePermission(DELETE_APPS_ACTION);
        }
    }

    public ResultCallback<SavedAppsLoader.Result> dataLoaderCallbacks() {
        if (dataLoaderCallbacks == null) {
            dataLoaderCallbacks = new SavedAppsLoaderCallback(this);
        }
        return dataLoaderCallbacks;
    }

    protected void startDataLoader() {
        this.loadDataPending = false;

        if (hasStoragePermission()) {
            // Same single-worker guard, under the data loader tag; the refresh button and onCreate
            // both come through here.
            if (!(getSupportFragmentManager().findFragmentByTag(dataLoaderWorkerTag) instanceof SavedAppsDataLoader)) {
                SavedAppsDataLoader fragment = new SavedAppsDataLoader();
                getSupportFragmentManager().beginTransaction().add(fragment, dataLoaderWorkerTag).commit();
            }
        } else {
            // On grant, the loadDataRequestCode case calls this method again.
            requestStoragePermission(loadDataRequestCode);
        }
    }

    @Override
    public void onDialogButtonClicked(int dialogCode, boolean cancelable, Bundle extras) {
        // Only OK calls this (Cancel reaches onDialogDismissed), so cancelable, which tells whether
        // the dialog was cancelable, and extras are not consulted.
        if (dialogCode == deleteAppsDialogCode) {
            startDeleteApps();
        } else if (dialogCode == clearTempFolderDialogCode) {
            startClearTempFolder();
        }
    }

    @Override
    public void onDialogDismissed(int dialogCode, boolean cancelable, Bundle extras) {

    }


    @Override
    public ResultCallback getLoaderCallbacks(WorkerFragment fragment) {
        if (fragment instanceof DeleteAppsWorker) {
            return deleteAppsCallbacks();
        } else if (fragment instanceof ClearTempFolderWorker) {
            return clearTempFolderCallbacks();
        } else if (fragment instanceof SavedAppsDataLoader) {
            return dataLoaderCallbacks();
        }
        return null;
    }

    /**
     * The field is nulled so the next showLoadingDialog call creates a new dialog.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private DialogInterface.OnCancelListener getLoadingCancelListener() {
        if (loadingCancelListener == null) {
            loadingCancelListener = new SavedAppsCancelListener(this);
        }
        return loadingCancelListener;
    }

    void showLoadingDialog(String message, boolean cancelable, boolean cancelOnTouchOutside) {
        // At most one dialog at a time: a second call while one is open keeps the first dialog's
        // message and flags.
        if (loadingDialog == null) {
            // Shown as indeterminate with no title; cancel behaviour follows the given flags, and
            // a cancel goes to the shared listener.
            loadingDialog = ProgressDialog.show(this, null, message, true);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            loadingDialog.setOnCancelListener(getLoadingCancelListener());
        }
    }

}
