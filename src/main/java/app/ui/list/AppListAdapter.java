/*
 * Shows the items list as rows of the item_app layout. onCreateViewHolder inflates a row, finds
 * its views into an ItemAppBinding and wraps it in an AppViewHolder that can reach this adapter;
 * onBindViewHolder then sets that row's icon, name, changelog, button visibility and transparency
 * from one AppItem. The items list is public and changed from outside, so every change must be
 * followed by a notify call or rows and data drift apart.
 */
package app.ui.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.briraro.apps.struct.AppItem;
import com.briraro.metroapps.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.ItemAppBinding;

public final class AppListAdapter extends RecyclerView.Adapter {
    /**
     * Not copied or guarded; callers replace or edit entries directly, as ExpandClickListener
     * does, and then notify the adapter.
     */
    public final List<AppItem> items = new ArrayList<>();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false);
        // Each view is looked up in turn; the id of the first missing one is reported.
        int missingId = R.id.appIcon;
        ImageView icon = v.findViewById(R.id.appIcon);
        if (icon != null) {
            missingId = R.id.appName;
            TextView nameText = v.findViewById(R.id.appName);
            if (nameText != null) {
                missingId = R.id.changelog;
                TextView changelogText = v.findViewById(R.id.changelog);
                if (changelogText != null) {
                    missingId = R.id.changelogContainer;
                    CardView changelogContainer = v.findViewById(R.id.changelogContainer);
                    if (changelogContainer != null) {
                        missingId = R.id.installBtn;
                        Button installButton = v.findViewById(R.id.installBtn);
                        if (installButton != null) {
                            missingId = R.id.openBtn;
                            Button openButton = v.findViewById(R.id.openBtn);
                            if (openButton != null) {
                                missingId = R.id.uninstallBtn;
                                Button uninstallButton = v.findViewById(R.id.uninstallBtn);
                                if (uninstallButton != null) {
                                    missingId = R.id.updateBtn;
                                    Button updateButton = v.findViewById(R.id.updateBtn);
                                    if (updateButton != null) {
                                        // The cast requires the item_app root element to be a
                                        // ConstraintLayout; any other root throws
                                        // ClassCastException here.
                                        ItemAppBinding binding = new ItemAppBinding((ConstraintLayout) v, icon, nameText,
                                                changelogText, changelogContainer, installButton, openButton,
                                                uninstallButton, updateButton);
                                        // Each holder gets its own AdapterRef, but all of them
                                        // point to this one adapter.
                                        AdapterRef adapterRef = new AdapterRef(this);
                                        return new AppViewHolder(binding, adapterRef);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId was set just before that lookup, so
        // if openBtn is absent the message names openBtn.
        throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        AppViewHolder h = (AppViewHolder) holder;
        AppItem app = items.get(pos);

        // Every view is set on every bind because holders are recycled; a value left unset would
        // keep the previous row's state.
        h.binding.icon.setImageBitmap(app.iconBitmap);
        h.binding.nameText.setText(!TextUtils.isEmpty(app.name) ? app.name : "?");
        // Example: installed, installable, update available gives update and uninstall visible;
        // not installed but installable gives only install; not installable and not installed
        // gives no buttons.
        h.binding.updateButton.setVisibility(app.updateAvailable && app.isInstallable? View.VISIBLE : View.GONE);
        h.binding.installButton.setVisibility(!app.isInstalled && app.isInstallable? View.VISIBLE : View.GONE);
        // Open is hidden while an update is offered, so update replaces it rather than appearing
        // beside it.
        h.binding.openButton.setVisibility(app.isInstalled && !app.updateAvailable? View.VISIBLE : View.GONE);
        h.binding.uninstallButton.setVisibility(app.isInstalled? View.VISIBLE : View.GONE);
        // With version 1.2 and changelog Fixes the text is 1.2, a colon, a line break, then Fixes;
        // an empty changelog clears the text.
        h.binding.changelogText.setText(!TextUtils.isEmpty(app.changelog)? app.version + ":\n" + app.changelog : "");
        h.binding.changelogContainer.setVisibility(app.isExpended? View.VISIBLE : View.GONE);
        // Rows that cannot be installed are drawn at half opacity but still respond to taps.
        h.itemView.setAlpha(app.isInstallable? 1F : 0.5F);
    }

    @Override
    public final int getItemCount() { return items.size(); }
}
