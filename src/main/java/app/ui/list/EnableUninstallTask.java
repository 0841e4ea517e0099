/*
 * Runs on the activity's handler after an uninstall tap and makes the holder's uninstall button
 * clickable again.
 */
package app.ui.list;

public final class EnableUninstallTask implements Runnable {
    public final AppViewHolder holder;

    public EnableUninstallTask(AppViewHolder holder) { this.holder = holder; }

    @Override
    public final void run() {
        holder.binding.uninstallButton.setClickable(true);
    }
}
