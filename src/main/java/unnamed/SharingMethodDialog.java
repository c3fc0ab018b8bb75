/*
 * Shows a dialog where the user picks how the app is shared and toggles two file options, then
 * saves the choice to default shared preferences and notifies the host activity. onCreateDialog
 * inflates the layout, restores the radio selection and the checkbox states from preferences, and
 * wires a listener that hides the extension checkbox while the store-link option is selected.
 * Pressing OK runs saveSharingOptions, which writes the preferences and returns the chosen method,
 * and that result goes to the listener captured in onAttach. Cancel dismisses the dialog without
 * saving.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.evribex.R;

public class SharingMethodDialog extends DialogFragment {

    /**
     * Holds the host activity from onAttach until onDetach; the OK handler calls it, so it is
     * usable only while the fragment is attached.
     */
    SharingMethodListener listener;

    /**
     * Host activities implement this to receive the newly saved sharing method.
     */
    public interface SharingMethodListener {
        /**
         * Each constant is stored as the string "com.evribex.PREFERENCE_SHARING_METHOD." followed
         * by its name.
         */
        enum SharingMethod {
            GOOGLE_PLAY_LINK,
            DEVICE_APK,
            BOTH
        }
        void onSharingMethodChanged(SharingMethod sharingMethod);
    }

    /**
     * Maps the checked radio button to a SharingMethod and writes its preference string, then
     * always writes both checkbox states, including the extension option even when its checkbox is
     * hidden. If no known button is checked, BOTH is returned but no method preference is written,
     * so the stored value stays as it was. apply() writes asynchronously, so the returned value is
     * available before the preference reaches disk.
     */
    final SharingMethodListener.SharingMethod saveSharingOptions(
            RadioGroup sharingMethodGroup,
            CheckBox changeFileExtension,
            CheckBox changeFileNaming) {
        SharingMethodListener.SharingMethod sharingMethod =
                SharingMethodListener.SharingMethod.BOTH;
        Editor editor =
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        if (sharingMethodGroup.getCheckedRadioButtonId() ==
                R.id.radio_button_sharing_method_google_play_link) {
            sharingMethod = SharingMethodListener.SharingMethod.GOOGLE_PLAY_LINK;
            editor.putString("com.evribex.PREFERENCE_SHARING_METHOD",
                    "com.evribex.PREFERENCE_SHARING_METHOD.GOOGLE_PLAY_LINK");
        } else if (sharingMethodGroup.getCheckedRadioButtonId() ==
                R.id.radio_button_sharing_method_device_apk) {
            sharingMethod = SharingMethodListener.SharingMethod.DEVICE_APK;
            editor.putString("com.evribex.PREFERENCE_SHARING_METHOD",
                    "com.evribex.PREFERENCE_SHARING_METHOD.DEVICE_APK");
        } else if (sharingMethodGroup.getCheckedRadioButtonId() ==
                R.id.radio_button_sharing_method_both) {
            sharingMethod = SharingMethodListener.SharingMethod.BOTH;
            editor.putString("com.evribex.PREFERENCE_SHARING_METHOD",
                    "com.evribex.PREFERENCE_SHARING_METHOD.BOTH");
        }
        editor.putBoolean("com.evribex.PREFERENCE_SHARING_CHANGE_FILE_EXTENSION",
                changeFileExtension.isChecked());
        editor.putBoolean("com.evribex.PREFERENCE_SHARING_NAMING_APP_NAME_AND_VERSION",
                changeFileNaming.isChecked());
        editor.apply();
        return sharingMethod;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement SharingMethodListener makes this cast fail, and the
            // ClassCastException is rethrown as IllegalStateException, so the problem surfaces at
            // attach time rather than on OK.
            listener = (SharingMethodListener) context;
        } catch (ClassCastException e) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field means the fragment no longer references the activity after detaching.
        listener = null;
    }

    @Override
    public AlertDialog onCreateDialog(Bundle savedInstanceState) {
        View view =
                getActivity().getLayoutInflater().inflate(R.layout.dialog_sharing_method, null);
        RadioGroup sharingMethodRadioGroup =
                view.findViewById(R.id.radio_group_sharing_method);
        CheckBox changeFileExtension =
                view.findViewById(R.id.check_box_sharing_change_extension);
        CheckBox changeFileNaming =
                view.findViewById(R.id.check_box_sharing_change_naming);
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(getActivity());
        // With nothing stored, the dialog starts on DEVICE_APK, although saveSharingOptions itself
        // falls back to BOTH.
        String sharingMethod = preferences.getString(
                "com.evribex.PREFERENCE_SHARING_METHOD",
                "com.evribex.PREFERENCE_SHARING_METHOD.DEVICE_APK");
        // Restoring runs before bindListeners, so the initial check() does not go through the
        // visibility listener; restoreSharingMethod therefore hides the extension checkbox itself
        // for the store-link case.
        restoreSharingMethod(sharingMethodRadioGroup, sharingMethod, changeFileExtension, changeFileNaming);
        bindListeners(sharingMethodRadioGroup, changeFileExtension, changeFileNaming);
        // Both checkboxes start unchecked when their preferences are missing.
        changeFileExtension.setChecked(preferences.getBoolean(
                "com.evribex.PREFERENCE_SHARING_CHANGE_FILE_EXTENSION", false));
        changeFileNaming.setChecked(preferences.getBoolean(
                "com.evribex.PREFERENCE_SHARING_NAMING_APP_NAME_AND_VERSION", false));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.settings_menu_share_options);
        builder.setView(view);
        builder.setPositiveButton(android.R.string.ok,
                new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Save sharing method
                        SharingMethodListener.SharingMethod newSharingMethod =
                                saveSharingOptions(
                                sharingMethodRadioGroup,
                                changeFileExtension,
                                changeFileNaming);
                        // Runs after saving, so the host receives the same value that was just
                        // written.
                        listener.onSharingMethodChanged(newSharingMethod);
                    }
                });
        // A null click listener simply dismisses the dialog and leaves the preferences untouched.
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    /**
     * Checks the radio button that matches the stored string; an unrecognized string checks
     * nothing.
     */
    private void restoreSharingMethod(
            RadioGroup sharingMethodGroup,
            String preferenceMethod,
            CheckBox sharingChangeFileExtension,
            CheckBox sharingChangeFileNaming) {
        if ("com.evribex.PREFERENCE_SHARING_METHOD.GOOGLE_PLAY_LINK"
                .equals(preferenceMethod)) {
            sharingMethodGroup.check(R.id.radio_button_sharing_method_google_play_link);
            sharingChangeFileExtension.setVisibility(View.GONE);
        } else if ("com.evribex.PREFERENCE_SHARING_METHOD.DEVICE_APK"
                .equals(preferenceMethod)) {
            sharingMethodGroup.check(R.id.radio_button_sharing_method_device_apk);
        } else if ("com.evribex.PREFERENCE_SHARING_METHOD.BOTH"
                .equals(preferenceMethod)) {
            sharingMethodGroup.check(R.id.radio_button_sharing_method_both);
        }
    }

    /**
     * Keeps the extension checkbox visible for every choice except the store-link button, matching
     * what restoreSharingMethod does when the dialog opens.
     */
    private void bindListeners(
            RadioGroup sharingMethodGroup,
            final CheckBox changeFileExtension,
            CheckBox changeFileNaming) {
        sharingMethodGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_button_sharing_method_google_play_link) {
                    changeFileExtension.setVisibility(View.GONE);
                } else {
                    changeFileExtension.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
