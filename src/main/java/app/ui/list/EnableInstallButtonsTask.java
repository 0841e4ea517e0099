package app.ui.list;

/**
 * Makes the install and update buttons clickable again after a tap disabled them.
 */
public final class EnableInstallButtonsTask implements Runnable {
    public final AppViewHolder holder;

    public EnableInstallButtonsTask(AppViewHolder x) { holder = x; }

    @Override
    public final void run() {
        AppViewHolder a = holder;
        a.binding.installButton.setClickable(true);
        a.binding.updateButton.setClickable(true);
    }
}
