/*
 * Wraps an AppListAdapter so each AppViewHolder and its ExpandClickListener can read the adapter's
 * items and notify it of changes.
 */
package app.ui.list;

public class AdapterRef {
    public final AppListAdapter adapter;

    public AdapterRef(AppListAdapter adapter) {
        this.adapter = adapter;
    }
}
