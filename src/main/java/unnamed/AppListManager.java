/*
 * A RecyclerView adapter with two lists: allApps, the full list handed in, and apps, the rows
 * shown after dropping hidden system apps and labels that do not match the query. Every change of
 * content goes through filter, which rebuilds apps from allApps, redraws the whole view and tells
 * the AdapterListener that the selection may have changed. Selection lives on the AppInfo objects
 * themselves, so it survives filtering and sorting and is shared with any other holder of the same
 * objects.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evribex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The rows of a list of apps: icon, label, version and APK size. A tap selects or unselects an
 * app (the selection is kept in each AppInfo); a long press opens the context menu of the
 * activity given to setListener, with the row's AppInfo as the view's tag. System apps are left
 * out unless they are shown.
 */
public class AppListManager extends RecyclerView.Adapter<AppListManager.ViewHolder> {

    public interface AdapterListener {
        void onSelectionChanged();
    }

    /**
     * Used only to resolve the selected row colour.
     */
    private final Context context;
    /**
     * Fallback icons by package name, for AppInfo objects that carry no icon of their own.
     */
    private final HashMap<String, Drawable> iconCache;
    private final List<AppInfo> apps = new ArrayList<>();
    private List<AppInfo> allApps = new ArrayList<>();
    /**
     * Null until the first filter, which treats null as empty; afterwards always stored
     * lower-cased, so sort and setApps can reapply it as is.
     */
    private String query;
    /**
     * Read only inside filter, so a change shows on the next setApps, filter or sort.
     */
    private boolean showSystemPackages;
    private AdapterListener adapterListener;
    /**
     * When null, rows are not registered for the context menu.
     */
    private Activity activity;

    public AppListManager(Context context, HashMap<String, Drawable> iconCache) {
        this.context = context;
        this.iconCache = iconCache;
    }

    public void setListener(Activity activity) {
        this.activity = activity;
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public void setShowSystemPackages(boolean showSystemPackages) {
        this.showSystemPackages = showSystemPackages;
    }

    /**
     * Shows the list given, without the hidden system apps and with the same filter. The manager
     * keeps that list itself, not a copy: sorting or adding through getApps changes it.
     */
    public void setApps(List<AppInfo> list) {
        filter(list, query);
    }

    /**
     * The whole list last given, the apps that are not shown included.
     */
    public List<AppInfo> getApps() {
        return allApps;
    }

    /**
     * Shows the apps of the list whose label holds the text, ignoring case; an empty text shows
     * them all.
     */
    public void filter(List<AppInfo> list, String text) {
        // A null list is replaced by a new empty one, so getApps never returns null.
        allApps = list != null ? list : new ArrayList<AppInfo>();
        // Example: the text CAL matches the label Calendar, since both sides are lower-cased with
        // the default locale; an empty text matches every label.
        query = text != null ? text.toLowerCase(Locale.getDefault()) : "";
        apps.clear();
        for (AppInfo app : allApps) {
            if ((showSystemPackages || !app.isSystemApp())
                    && app.getAppName().toLowerCase(Locale.getDefault()).contains(query)) {
                apps.add(app);
            }
        }
        notifyDataSetChanged();
        // Rows holding selected apps may have appeared or vanished, so the listener is told after
        // every filter.
        onSelectionChanged();
    }

    public void setItemComparator(Comparator<AppInfo> itemComparator) {
        sort(itemComparator);
    }

    /**
     * Sorts the whole list in place, and shows it again with the same filter.
     */
    public void sort(Comparator<AppInfo> comparator) {
        // Sorting comes before filter so that apps is rebuilt in the new order.
        Collections.sort(allApps, comparator);
        filter(allApps, query);
    }

    public List<AppInfo> getSelectedApps() {
        final List<AppInfo> selected = new ArrayList<>();
        // Only shown rows count; a selected app hidden by the query or as a system app is left
        // out.
        for (AppInfo app : apps) {
            if (app.isSelected()) {
                selected.add(app);
            }
        }
        return selected;
    }

    /**
     * Selects every app shown, or unselects them all when all are selected already.
     */
    public void selectAll() {
        // Example: 3 of 5 shown apps selected, 3 < 5, so all five become selected; with 5 of 5 all
        // are cleared. With no apps shown, 0 < 0 is false and nothing changes.
        final boolean select = getSelectedApps().size() < apps.size();
        for (AppInfo app : apps) {
            app.setSelected(select);
        }
        notifyDataSetChanged();
        onSelectionChanged();
    }

    private void onSelectionChanged() {
        if (adapterListener != null) {
            adapterListener.onSelectionChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_app, parent, false));
        // Registration happens when a holder is created, so holders created before setListener
        // stay without a context menu.
        if (activity != null) {
            activity.registerForContextMenu(holder.itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final AppInfo app = apps.get(position);
        Drawable icon = app.getIcon();
        // An AppInfo whose icon was lost, as after a parcel round trip, falls back to the cache; a
        // package with no cache entry shows no icon.
        if (icon == null && app.getPackageName() != null) {
            icon = iconCache.get(app.getPackageName());
        }
        holder.icon.setImageDrawable(icon);
        holder.label.setText(app.getAppName());
        holder.version.setText(app.getVersionName());
        holder.size.setText(CacheDirectories.formatSize(app.getApkSize(), false));
        holder.itemView.setTag(app);
        // Colour 0 is transparent, clearing a highlight that a recycled view may still carry.
        holder.itemView.setBackgroundColor(app.isSelected()
                ? ContextCompat.getColor(context, R.color.selected_row) : 0);
        // A new listener is set on every bind because holders are reused for other rows; it
        // captures this row's app.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.setSelected(!app.isSelected());
                // getAdapterPosition is read at click time, since the bound position may be stale
                // after later changes.
                notifyItemChanged(holder.getAdapterPosition());
                onSelectionChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Looks up the row's views once per holder, so binding only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label, version, size;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.image_view_icon);
            label = itemView.findViewById(R.id.text_view_label);
            version = itemView.findViewById(R.id.text_view_version);
            size = itemView.findViewById(R.id.text_view_size);
        }
    }
}
