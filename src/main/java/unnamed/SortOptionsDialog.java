/*
 * Shows a dialog for choosing a sort field and a sort direction, each backed by a string
 * preference in default shared preferences. onCreateDialog restores both radio groups from the
 * stored values, defaulting to name and ascending, and installs SortConfirmListener on OK. That
 * listener calls saveSortBy and saveSortType, which commit the choices and return enums, and then
 * notifies the activity captured in onAttach. Cancel closes the dialog without saving.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioGroup;

import com.evribex.R;

import unnamed.SortOptionsDialog.SortOptionsListener.SortBy;
import unnamed.SortOptionsDialog.SortOptionsListener.SortType;

public class SortOptionsDialog extends DialogFragment {
    /**
     * Set by onAttach, cleared by onDetach, and read directly by SortConfirmListener.
     */
    SortOptionsListener listener;

    public interface SortOptionsListener {
        enum SortType {ASC, DESC}

        enum SortBy {NAME, SIZE, MODIFIED}
        void onSortChanged(SortBy sortOption, SortType sortType);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement SortOptionsListener fails here with
            // IllegalStateException, not later when OK is pressed.
            listener = (SortOptionsListener) activity;
        } catch (ClassCastException e) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public AlertDialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_sort_options, null);
        final RadioGroup sortByRadioGroup = view.findViewById(R.id.radio_group_sort_by);
        final RadioGroup sortTypeRadioGroup = view.findViewById(R.id.radio_group_sort_type);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Missing preferences fall back to name and ascending, the same values the save methods
        // return when nothing is checked.
        String sortOption = preferences.getString("com.evribex.PREFERENCE_SORT_BY", "com.evribex.PREFERENCE_SORT_BY.NAME");
        String sortType = preferences.getString("com.evribex.PREFERENCE_SORT_TYPE", "com.evribex.PREFERENCE_SORT_TYPE.ASC");
        restoreSortBy(sortByRadioGroup, sortOption);
        restoreSortType(sortTypeRadioGroup, sortType);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.settings_menu_sort_options);
        builder.setView(view);
        // The confirm listener receives the groups themselves, so it reads whatever is checked at
        // click time, not at creation.
        builder.setPositiveButton(android.R.string.ok, new SortConfirmListener(this, sortByRadioGroup, sortTypeRadioGroup));
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    /**
     * Each stored string checks one button; an unknown string checks nothing in the group.
     */
    private void restoreSortBy(RadioGroup sortByRadioGroup, String sortOption) {
        if ("com.evribex.PREFERENCE_SORT_BY.NAME".equals(sortOption)) {
            sortByRadioGroup.check(R.id.radio_button_sort_by_name);
        } else if ("com.evribex.PREFERENCE_SORT_BY.SIZE".equals(sortOption)) {
            sortByRadioGroup.check(R.id.radio_button_sort_by_size);
        } else if ("com.evribex.PREFERENCE_SORT_BY.MODIFIED".equals(sortOption)) {
            // MODIFIED is shown by the install-date button, and saveSortBy uses the same pairing
            // in reverse.
            sortByRadioGroup.check(R.id.radio_button_sort_by_install_date);
        }
    }

    private void restoreSortType(RadioGroup sortTypeRadioGroup, String sortType) {
        if ("com.evribex.PREFERENCE_SORT_TYPE.ASC".equals(sortType)) {
            sortTypeRadioGroup.check(R.id.radio_button_sort_type_asc);
        } else if ("com.evribex.PREFERENCE_SORT_TYPE.DESC".equals(sortType)) {
            sortTypeRadioGroup.check(R.id.radio_button_sort_type_desc);
        }
    }

    /**
     * Defaults to ASC. If neither button is checked, no preference is written, and the synchronous
     * commit() leaves the old stored value in place.
     */
    final SortType saveSortType(RadioGroup sortTypeRadioGroup) {
        SortType sortType = SortType.ASC;
        final Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        if (sortTypeRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_sort_type_asc) {
            sortType = SortType.ASC;
            editor.putString("com.evribex.PREFERENCE_SORT_TYPE",
                    "com.evribex.PREFERENCE_SORT_TYPE.ASC");
        } else if (sortTypeRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_sort_type_desc) {
            sortType = SortType.DESC;
            editor.putString("com.evribex.PREFERENCE_SORT_TYPE",
                    "com.evribex.PREFERENCE_SORT_TYPE.DESC");
        }
        editor.commit();
        return sortType;
    }

    /**
     * Follows the same pattern as saveSortType: it returns NAME when no recognized button is
     * checked, and the stored sort-by string then stays as it was.
     */
    final SortBy saveSortBy(RadioGroup sortByRadioGroup) {
        SortBy sortBy = SortBy.NAME;
        Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        if (sortByRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_sort_by_name) {
            sortBy = SortBy.NAME;
            editor.putString("com.evribex.PREFERENCE_SORT_BY",
                    "com.evribex.PREFERENCE_SORT_BY.NAME");
        } else if (sortByRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_sort_by_size) {
            sortBy = SortBy.SIZE;
            editor.putString("com.evribex.PREFERENCE_SORT_BY",
                    "com.evribex.PREFERENCE_SORT_BY.SIZE");
        } else if (sortByRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_sort_by_install_date) {
            sortBy = SortBy.MODIFIED;
            editor.putString("com.evribex.PREFERENCE_SORT_BY",
                    "com.evribex.PREFERENCE_SORT_BY.MODIFIED");
        }
        editor.commit();
        return sortBy;
    }
}
