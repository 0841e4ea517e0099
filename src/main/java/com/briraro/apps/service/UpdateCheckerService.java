/*
 * Started service that runs the store's own update check at most once per process. The static
 * status moves from 0 to 1 when the request is queued and to 2 when onUpdateChecked runs, so later
 * start commands send nothing. The request carries this build's version code, and
 * UpdateCheckCallback answers through an UpdateContext wrapping the service. When an update exists
 * a notification is posted whose tap opens MainActivity with the UPDATE extra set to this package
 * name; either way the service then stops itself.
 */
package com.briraro.apps.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.update.UpdateNotifier;
import app.update.callbacks.UpdateCheckCallback;
import app.update.context.UpdateContext;

import com.briraro.apps.activity.MainActivity;
import com.briraro.metroapps.BuildConfig;
import com.briraro.metroapps.R;

import net.request.GetRequestBuilder;
import net.request.NetworkRequest;
import net.request.Priority;
import net.request.RequestQueue;
import net.request.ResponseType;

/**
 * Asks the server once whether the store itself has a newer version, and if so posts a
 * notification that opens MainActivity in update mode for the store's own package.
 */
public class UpdateCheckerService extends Service implements UpdateNotifier {

    // 0 before the check, 1 while it runs, 2 once answered
    public static int status = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is refused.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (status == 0) {
            status = 1;
            GetRequestBuilder builder = new GetRequestBuilder<>("https://apps.example");
            builder.addQueryParameter("api", "v3");
            builder.addQueryParameter("m", "checkUpdate");
            builder.addQueryParameter("v", String.valueOf(BuildConfig.VERSION_CODE));
            builder.tag = "check_update";
            builder.priority = Priority.IMMEDIATE;
            NetworkRequest request = new NetworkRequest<>(builder);
            request.responseType = ResponseType.JSON_OBJECT;
            request.responseCallback = new UpdateCheckCallback(new UpdateContext(this));
            RequestQueue.getInstance().addRequest(request);
        }
        // If the process is killed, the system will not restart the service to repeat the check.
        return START_NOT_STICKY;
    }

    @Override
    public void onUpdateChecked(boolean update, String changelog) {
        status = 2;
        if (update) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Channels exist from Android 8.0 on; creating one again with the same id is allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel("update",
                        getString(R.string.update_channel), NotificationManager.IMPORTANCE_DEFAULT));
            }
            Intent open = new Intent(this, MainActivity.class).putExtra("UPDATE", getPackageName());
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with request
            // code 0; FLAG_IMMUTABLE is required on recent Android.
            PendingIntent tap = PendingIntent.getActivity(this, 0, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new NotificationCompat.Builder(this, "update")
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentTitle(getString(R.string.update_available))
                    .setContentText(changelog)
                    .setContentIntent(tap)
                    .setAutoCancel(true)
                    .build();
            // Fixed id 1, so a later notify replaces this notification instead of adding one.
            manager.notify(1, notification);
        }
        stopSelf();
    }
}
