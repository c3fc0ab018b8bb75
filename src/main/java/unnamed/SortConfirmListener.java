/*
 * Handles OK on the sort dialog by reading both radio groups through the dialog's save methods,
 * which persist the choices, and then passing both results to the dialog's listener. Sort-by is
 * saved before sort type, each with its own commit. The dialog must still be attached, because
 * onDetach clears the listener.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.RadioGroup;

import unnamed.SortOptionsDialog.SortOptionsListener.SortBy;
import unnamed.SortOptionsDialog.SortOptionsListener.SortType;

class SortConfirmListener implements DialogInterface.OnClickListener {

    final SortOptionsDialog sortDialog;
    final RadioGroup sortByGroup;
    final RadioGroup sortTypeGroup;

    SortConfirmListener(SortOptionsDialog sortDialog, RadioGroup sortByGroup, RadioGroup sortTypeGroup) {
        this.sortDialog = sortDialog;
        this.sortByGroup = sortByGroup;
        this.sortTypeGroup = sortTypeGroup;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Save sort type and sort by preference
        SortBy sortOption = sortDialog.saveSortBy(sortByGroup);
        SortType sortType = sortDialog.saveSortType(sortTypeGroup);
        sortDialog.listener.onSortChanged(sortOption, sortType);
    }
}
