/*
 * Runs on the activity's handler after an install or update tap and makes the holder's install and
 * update buttons clickable again.
 */
package app.ui.list;

public final class EnableInstallButtonsTask implements Runnable {
    public final AppViewHolder holder;

    public EnableInstallButtonsTask(AppViewHolder holder) { this.holder = holder; }

    @Override
    public final void run() {
        holder.binding.installButton.setClickable(true);
        holder.binding.updateButton.setClickable(true);
    }
}
