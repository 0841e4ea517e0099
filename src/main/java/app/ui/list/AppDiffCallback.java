/*
 * Tells DiffUtil how two snapshots of the app list differ, so a RecyclerView can apply only the
 * changed rows. Rows are matched by id, and a matched row is redrawn when any of its compared
 * fields differ. DiffUtil reads both lists by index while it runs.
 */
package app.ui.list;

import androidx.recyclerview.widget.DiffUtil;

import com.briraro.apps.struct.AppItem;

import java.util.List;
import java.util.Objects;

public final class AppDiffCallback extends DiffUtil.Callback {
    /**
     * Both lists are held by reference, not copied, so neither should be changed until DiffUtil
     * has finished comparing.
     */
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

        // Rows are matched by id alone: an item whose name or flags change keeps its row and is
        // redrawn in place, while a new id counts as one removal plus one insertion.
        return (oldItem.id == newItem.id);
    }

    @Override
    public final boolean areContentsTheSame(int oldPos, int newPos) {
        AppItem oldItem = oldItems.get(oldPos);
        AppItem newItem = newItems.get(newPos);

        // The icon is not compared, so a change in only the icon does not redraw the row. A null
        // name equals only a null name.
        return (Objects.equals(oldItem.name, newItem.name) &&
                Objects.equals(oldItem.version, newItem.version) &&
                Objects.equals(oldItem.changelog, newItem.changelog) &&
                oldItem.isInstalled == newItem.isInstalled &&
                oldItem.isInstallable == newItem.isInstallable &&
                oldItem.updateAvailable == newItem.updateAvailable &&
                oldItem.isExpended == newItem.isExpended);
    }
}
