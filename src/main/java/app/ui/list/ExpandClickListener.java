/*
 * Toggles a row's changelog panel when the row is tapped, flipping the item's expanded flag and
 * asking the adapter to rebind that row. Only rows with a non-empty changelog, an available update
 * and installable state can toggle; taps on other rows do nothing.
 */
package app.ui.list;

import android.text.TextUtils;
import android.view.View;

import com.briraro.apps.struct.AppItem;

public final class ExpandClickListener implements View.OnClickListener {
    public final AppViewHolder holder;

    public ExpandClickListener(AppViewHolder holder) { this.holder = holder; }

    @Override
    public final void onClick(View v) {
        AdapterRef adapterRef = holder.adapterRef;
        int pos = holder.getAdapterPosition();
        AppItem item = adapterRef.adapter.items.get(pos);
        if (!TextUtils.isEmpty(item.changelog) && item.updateAvailable && item.isInstallable){
            // The flag is stored on the shared item, so it survives recycling and onBindViewHolder
            // reads it to show or hide the panel.
            item.isExpended = !item.isExpended;
            // Rebinds just this one row so the new flag takes effect.
            adapterRef.adapter.notifyItemRangeChanged(pos, 1, null);
        }
    }
}
