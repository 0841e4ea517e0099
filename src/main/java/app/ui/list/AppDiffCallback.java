package app.ui.list;

import androidx.recyclerview.widget.DiffUtil;

import com.briraro.apps.struct.AppItem;

import java.util.List;

/**
 * Compares two snapshots of the app list so only changed rows are updated.
 */
public final class AppDiffCallback extends DiffUtil.Callback {
    public final List<AppItem> oldItems;
    public final List<AppItem> newItems;

    public AppDiffCallback(List<AppItem> oldItems, List<AppItem> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public final int getOldListSize() { return oldItems.size(); }

    @Override
    public final int getNewListSize() { return newItems.size(); }

    @Override
    public final boolean areItemsTheSame(int oldPos, int newPos) {
        AppItem oldItem = oldItems.get(oldPos);
        AppItem newItem = newItems.get(newPos);

        // Identity is the id alone; an app whose name changes under the same id counts as the same
        // row.
        return (oldItem.id == newItem.id);
    }

    @Override
    public final boolean areContentsTheSame(int oldPos, int newPos) {
        AppItem oldItem = oldItems.get(oldPos);
        AppItem newItem = newItems.get(newPos);

        // Version, changelog and icon are not compared, so a change in only those does not redraw
        // the row. Throws if the old item's name is null.
        return (oldItem.name.equals(newItem.name) &&
                oldItem.isInstalled == newItem.isInstalled &&
                oldItem.isInstallable == newItem.isInstallable &&
                oldItem.updateAvailable == newItem.updateAvailable &&
                oldItem.isExpended == newItem.isExpended);
    }
}
