/*
 * Backs one app row and handles taps on its install, update, open and uninstall buttons, while a
 * tap elsewhere on the row goes to ExpandClickListener. Actions go through the static
 * MainActivity.instance: starting a download, launching the package or asking the system to
 * uninstall it. Tapped buttons are made unclickable and re-enabled 500 ms later by a task posted
 * on the activity's handler, so quick repeated taps do not start the same action twice.
 */
package app.ui.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.briraro.apps.activity.MainActivity;
import com.briraro.metroapps.R;

import app.ui.binding.ItemAppBinding;
import app.ui.util.ViewHelper;

public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ItemAppBinding binding;
    public final AdapterRef adapterRef;

    public AppViewHolder(ItemAppBinding binding, AdapterRef adapterRef) {
        // itemView is the row root, so the listener set on root covers the whole row.
        super(binding.root);
        this.binding = binding;
        this.adapterRef = adapterRef;

        // One listener serves all four buttons; onClick tells them apart by view id.
        binding.installButton.setOnClickListener(this);
        binding.updateButton.setOnClickListener(this);
        binding.openButton.setOnClickListener(this);
        binding.uninstallButton.setOnClickListener(this);
        binding.root.setOnClickListener(new ExpandClickListener(this));
    }

    @Override
    public void onClick(View v) {
        Handler h;
        Runnable x;

        switch (v.getId()) {
            case R.id.installBtn:
            case R.id.updateBtn: {
                // Both are blocked together so an install and an update cannot be started for the
                // same row within the delay.
                binding.installButton.setClickable(false);
                binding.updateButton.setClickable(false);
                int pos = getAdapterPosition();
                if (MainActivity.instance != null) {
                    // Looks up the tapped row's item by current adapter position and passes its id
                    // to the download.
                    MainActivity.instance.startDownload(adapterRef.adapter.items.get(pos).id);
                }

                if (MainActivity.instance == null) return;
                h = MainActivity.instance.handler;
                x = new EnableInstallButtonsTask(this);
                // After 500 ms EnableInstallButtonsTask makes both buttons clickable again.
                h.postDelayed(x, 500);
                break;
            }

            case R.id.openBtn: {
                int pos = getAdapterPosition();
                // A launch that reports failure falls through to a red toast; a missing activity
                // returns with no toast.
                if (MainActivity.instance == null || ViewHelper.launchApp(adapterRef.adapter.items.get(pos).pkg)) return;
                ViewHelper.showRedToast(MainActivity.instance, R.string.app_cant_open, Toast.LENGTH_SHORT);
                break;
            }

            case R.id.uninstallBtn: {
                binding.uninstallButton.setClickable(false);
                String pkg = adapterRef.adapter.items.get(getAdapterPosition()).pkg;
                if (MainActivity.instance != null) {
                    // Asks the system to uninstall the package and to report the result back.
                    try {
                        Intent intent = new Intent("android.intent.action.UNINSTALL_PACKAGE", Uri.parse("package:" + pkg));
                        intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                        // The system sends the outcome back to MainActivity.instance with request
                        // code 1336.
                        MainActivity.instance.startActivityForResult(intent, 1336);
                    } catch (Exception ex) {
                        // A failure to start the uninstaller is only printed; the button is still
                        // re-enabled below.
                        ex.printStackTrace();
                    }
                }

                if (MainActivity.instance == null) return;
                h = MainActivity.instance.handler;
                x = new EnableUninstallTask(this);
                // After 500 ms EnableUninstallTask makes the uninstall button clickable again.
                h.postDelayed(x, 500);
                break;
            }
        }
    }
}
