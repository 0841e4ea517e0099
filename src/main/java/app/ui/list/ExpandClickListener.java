package app.ui.list;

import android.text.TextUtils;
import android.view.View;

import com.briraro.apps.struct.AppItem;

/**
 * Handles taps on a whole row, toggling that row's changelog panel.
 */
public final class ExpandClickListener implements View.OnClickListener {
    public final AppViewHolder holder;

    public ExpandClickListener(AppViewHolder x) { holder = x; }

    @Override
    public final void onClick(View v) {
        AdapterRef xr = holder.adapterRef;
        int pos = holder.getAdapterPosition();
        AppItem item = xr.adapter.items.get(pos);
        // Only rows with a changelog and an installable update can expand; taps on other rows do
        // nothing.
        if (!TextUtils.isEmpty(item.changelog) && item.updateAvailable && item.isInstallable){
            item.isExpended = !item.isExpended;
            xr.adapter.notifyItemRangeChanged(pos, 1, null);
        }
    }
}
