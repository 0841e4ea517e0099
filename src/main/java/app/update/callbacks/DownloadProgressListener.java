package app.update.callbacks;

import android.os.Handler;

import app.ui.binding.StatusBinding;
import app.ui.tasks.ProgressPoster;
import app.update.callbacks.targets.ProgressTarget;

import com.briraro.apps.activity.MainActivity$b;

import net.listener.ProgressListener;

public final class DownloadProgressListener implements ProgressListener {
    public final ProgressTarget target;

    @Override
    public final void onProgress(long downloaded, long total) {
        ProgressTarget progressTarget = target;
        // Multiplying before dividing keeps integer precision, e.g. 512 of 2048 gives 25. The
        // total must be non-zero.
        int percent = (int) (downloaded * 100L / total);
        MainActivity$b mainTarget = (MainActivity$b) progressTarget;
        Handler handler = mainTarget.activity.handler;
        StatusBinding binding = mainTarget.binding;
        // Posting through the activity handler means the binding is touched on that handler's
        // thread, not this one.
        handler.post(new ProgressPoster(mainTarget, binding, percent));
    }

    public DownloadProgressListener(ProgressTarget progressTarget) {
        this.target = progressTarget;
    }
}
