package unnamed;

import android.content.DialogInterface;
import android.widget.RadioGroup;

import unnamed.SortOptionsDialog.SortOptionsListener.SortBy;
import unnamed.SortOptionsDialog.SortOptionsListener.SortType;

/**
 * OK handler for SortOptionsDialog. It saves both sort choices and then notifies the dialog's
 * listener.
 */
class SortConfirmListener implements DialogInterface.OnClickListener {

    final SortOptionsDialog sortDialog;
    final RadioGroup sortByGroup;
    final RadioGroup sortTypeGroup;

    SortConfirmListener(SortOptionsDialog sortDialog1, RadioGroup sortByGroup1, RadioGroup sortTypeGroup1) {
        this.sortDialog = sortDialog1;
        this.sortByGroup = sortByGroup1;
        this.sortTypeGroup = sortTypeGroup1;
    }

    /**
     * Sort-by is saved and committed first, then sort type with a separate commit. The listener
     * gets both values only after both writes.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Save sort type and sort by preference
        SortBy sortOption = sortDialog.saveSortBy(sortByGroup);
        SortType sortType = sortDialog.saveSortType(sortTypeGroup);
        sortDialog.listener.onSortChanged(sortOption, sortType);
    }
}
