/*
 * Holds the views of one app row in the list. AppListAdapter builds it after finding every view by
 * id, and throws before construction if one is missing, so every field is non-null there.
 * AppViewHolder passes root to the RecyclerView holder and registers click listeners on the four
 * buttons and the root.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ItemAppBinding {
    public final ConstraintLayout root;
    public final ImageView icon;
    public final TextView nameText;
    public final TextView changelogText;
    /**
     * Shown or hidden on each bind from the item's expanded flag; the changelog text is set
     * whether or not it is visible.
     */
    public final CardView changelogContainer;
    public final Button installButton;
    public final Button openButton;
    public final Button uninstallButton;
    public final Button updateButton;

    /**
     * Four arguments are Buttons, so order alone decides which field each lands in; the adapter
     * passes install, open, uninstall, update in that order.
     */
    public ItemAppBinding(
            ConstraintLayout root,
            ImageView icon,
            TextView nameText,
            TextView changelogText,
            CardView changelogContainer,
            Button installButton,
            Button openButton,
            Button uninstallButton, 
            Button updateButton) {
        this.root = root;
        this.icon = icon;
        this.nameText = nameText;
        this.changelogText = changelogText;
        this.changelogContainer = changelogContainer;
        this.installButton = installButton;
        this.openButton = openButton;
        this.uninstallButton = uninstallButton;
        this.updateButton = updateButton;
    }
}
