/*
 * Orders AppInfo entries by label, APK size or last-modified time, in the direction given by the
 * current sort order. compare dispatches on sortBy, and ties on last-modified time fall back to
 * label order. Both settings are read on every comparison, so they should not change during a
 * sort.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.util.Comparator;

public class ItemComparator implements Comparator<AppInfo>
{
    private SortBy sortBy;
    private SortOrder sortOrder;
    
    public ItemComparator() {
        this(SortBy.LABEL, SortOrder.ASC);
    }
    
    public ItemComparator(final SortBy sortBy, final SortOrder sortOrder) {
        this.setSortBy(sortBy);
        this.setSortOrder(sortOrder);
    }
    
    /**
     * Descending order swaps the operands rather than negating the result.
     */
    private int compareByApkSize(final AppInfo appInfo, final AppInfo otherAppInfo) {
        long first;
        long second;
        if (SortOrder.ASC.equals(this.getSortOrder())) {
            first = appInfo.getApkSize();
            second = otherAppInfo.getApkSize();
        }
        else {
            first = otherAppInfo.getApkSize();
            second = appInfo.getApkSize();
        }
        return Long.compare(first, second);
    }
    
    /**
     * Returns the raw difference of the two timestamps, with operands swapped for descending
     * order; compare uses only its sign.
     */
    private long compareByLastModified(final AppInfo appInfo, final AppInfo otherAppInfo) {
        long first;
        long second;
        if (SortOrder.ASC.equals(this.getSortOrder())) {
            first = appInfo.getLastModified();
            second = otherAppInfo.getLastModified();
        }
        else {
            first = otherAppInfo.getLastModified();
            second = appInfo.getLastModified();
        }
        return first - second;
    }
    
    /**
     * Compares names case-insensitively and breaks ties between names equal in lower case with a
     * case-sensitive comparison; descending negates. E.g. "apple" and "Apple" match in lower case,
     * and "apple".compareTo("Apple") is positive, so ascending puts "Apple" first.
     */
    @SuppressLint({ "DefaultLocale" })
    private int compareByLabel(final AppInfo appInfo, final AppInfo otherAppInfo) {
        final String label = appInfo.getAppName().toLowerCase();
        final String otherLabel = otherAppInfo.getAppName().toLowerCase();
        int result;
        if (label.equals(otherLabel)) {
            if (SortOrder.ASC.equals(this.getSortOrder())) {
                return appInfo.getAppName().compareTo(otherAppInfo.getAppName());
            }
            result = appInfo.getAppName().compareTo(otherAppInfo.getAppName());
        }
        else {
            if (SortOrder.ASC.equals(this.getSortOrder())) {
                return label.compareTo(otherLabel);
            }
            result = label.compareTo(otherLabel);
        }
        return -result;
    }
    
    @Override
    public int compare(final AppInfo appInfo, final AppInfo otherAppInfo) {
        // A sortBy matched by no branch, such as null, leaves 0, so all items compare equal.
        int result = 0;
        if (SortBy.LABEL.equals(this.getSortBy())) {
            result = this.compareByLabel(appInfo, otherAppInfo);
        }
        else if (SortBy.APK_SIZE.equals(this.getSortBy())) {
            result = this.compareByApkSize(appInfo, otherAppInfo);
        }
        else if (SortBy.APK_LAST_MODIFIED.equals(this.getSortBy())) {
            final long difference = this.compareByLastModified(appInfo, otherAppInfo);
            // Equal timestamps fall back to label order, which also follows the current sort
            // order.
            if (difference == 0L) {
                result = this.compareByLabel(appInfo, otherAppInfo);
            }
            else if (difference > 0L) {
                result = 1;
            }
            else {
                result = -1;
            }
        }
        return result;
    }
    
    public SortBy getSortBy() {
        return this.sortBy;
    }
    
    public SortOrder getSortOrder() {
        return this.sortOrder;
    }
    
    public void setSortBy(final SortBy sortBy) {
        this.sortBy = sortBy;
    }
    
    public void setSortOrder(final SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }
    
    public enum SortBy
    {
        LABEL, 
        APK_SIZE, 
        APK_LAST_MODIFIED;
    }
    
    public enum SortOrder
    {
        ASC, 
        DESC;
    }
}
