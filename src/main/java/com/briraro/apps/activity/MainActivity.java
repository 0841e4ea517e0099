/*
 * Shows the signed-in user's app catalog as a grid: it fetches the list through the shared request
 * queue, marks each entry as installed, updatable or installable on this device, and diffs it into
 * the adapter. onCreate builds the view binding and needs a stored token, or a one-time .token
 * file, before anything else runs; without one it hands over to the sign-in activity. loadApps,
 * showApps and scheduleRetry form a fetch cycle that stops while paused. startDownload saves one
 * package into the external cache behind a progress dialog and wake lock, then opens the system
 * installer, whose result comes back in onActivityResult. When launched with an UPDATE extra, the
 * activity skips the list and looks up that package's app id instead, while cancelAll clears the
 * static instance, retries, queued requests and the wake lock.
 */
package com.briraro.apps.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.tasks.MainActivityHolder;
import app.ui.binding.MainBinding;
import app.ui.binding.StatusBinding;
import app.update.callbacks.CallbackHolder;
import app.update.callbacks.DownloadProgressListener;
import app.update.callbacks.NotificationCallback;
import app.update.callbacks.UpdateInstaller;
import app.update.callbacks.targets.ErrorTarget;
import app.update.callbacks.targets.ProgressTarget;
import app.ui.list.AppDiffCallback;
import app.ui.list.AppListAdapter;
import app.update.version.VersionUtils;
import app.ui.util.ViewHelper;

import com.google.android.material.appbar.MaterialToolbar;
import com.briraro.apps.NgApps;
import com.briraro.apps.struct.AppItem;
import com.briraro.metroapps.BuildConfig;
import com.briraro.metroapps.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import net.Networking;
import net.request.DownloadBuilder;
import net.request.GetRequestBuilder;
import net.request.NetworkRequest;
import net.request.Priority;
import net.request.RequestQueue;
import net.request.ResponseType;

/**
 * Main activity
 */
public class MainActivity extends AppCompatActivity {
	
	// Activities instance
	public static volatile MainActivity instance;
	
	// UI
	public MainBinding binding;
	/**
	 * Holds the displayed items; applyApps replaces adapter.items after computing a DiffUtil
	 * result, and onResume reuses them when the list is non-empty.
	 */
	public AppListAdapter adapter;
	
	// Util flags
	public final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Starts true so no load runs before onResume; loadApps, the list success callback and
	 * scheduleRetry all check it, and onPause and cancelAll set it back.
	 */
	public boolean paused = true;
	/**
	 * Holds the count shown before a reload, then is overwritten with the raw size of the fetched
	 * data; showApps treats zero as the empty case.
	 */
	public int pendingCount = 0;
	
	// Wakelock
	public PowerManager.WakeLock wakeLock;

	// For retry on problem
	public Handler delayHandler;

	// Only for updates
	public String updatePackage = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Cleared on each creation so onDestroy cancels pending work only if an exit is flagged
		// again later.
		NgApps.instance.exiting = false;
		super.onCreate(savedInstanceState);

		// Init layout
		View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
		// Each findViewById step first records the ID it is about to look up, so if any lookup
		// returns null the exception below names exactly that view.
		int missingId = R.id.imgHoneyLogo3;
		MainBinding inflated = null;
		AppCompatImageView logo = root.findViewById(R.id.imgHoneyLogo3);
		if (logo != null) {
			missingId = R.id.progressApps;
			ProgressBar progressBar = root.findViewById(R.id.progressApps);
			if (progressBar != null) {
				missingId = R.id.recyclerApps;
				RecyclerView list = root.findViewById(R.id.recyclerApps);
				if (list != null) {
					missingId = R.id.swipeApps;
					SwipeRefreshLayout refreshLayout = root.findViewById(R.id.swipeApps);
					if (refreshLayout != null) {
						missingId = R.id.toolbar;
						MaterialToolbar toolbar = root.findViewById(R.id.toolbar);
						if (toolbar != null) {
							missingId = R.id.txtNoApps;
							TextView emptyText = root.findViewById(R.id.txtNoApps);
							if (emptyText != null) {
								inflated = new MainBinding((CoordinatorLayout) root, logo, progressBar, list,
										refreshLayout, toolbar, emptyText);
							}
						}
					}
				}
			}
		}
		if (inflated == null) {
			throw new NullPointerException("Missing required view with ID: "
					.concat(root.getResources().getResourceName(missingId)));
		}
		binding = inflated;
		// Set only after the binding succeeds; scheduleRetry tests it against null to decide
		// whether a retry may be posted.
		instance = this;

		// Make sure we have credential
		if (TextUtils.isEmpty(NgApps.instance.getToken())) {
			boolean confReceived = false;
			try {
				// The .token file in the app's files directory is deleted right after it is read,
				// whether or not its content is accepted; only a trimmed value of exactly 64
				// characters is stored.
				File confFile = new File(NgApps.instance.getFilesDir().getAbsolutePath() + "/.token");
				if (confFile.exists()) {
					String token = ViewHelper.readFileAsString(confFile).trim();
					confFile.delete();
					if (!TextUtils.isEmpty(token) && token.length() == 64) {
						NgApps.instance.setToken(token);
						confReceived = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// With no token from either source, including when reading the file throws, the
			// activity opens AuthActivity and returns before setContentView, so none of the setup
			// below runs.
			if (!confReceived) {
				startActivity(new Intent(this, AuthActivity.class));
				finish();
				return;
			}
		}

		setContentView(binding.root);

		// Setup toolbar
		setSupportActionBar(binding.toolbar);
		
		// Setup list
		adapter = new AppListAdapter();
		// Two dividers, vertical and horizontal, share the same drawable so lines are drawn
		// between both the rows and the columns of the grid.
		DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		Drawable horizontalDivider = ContextCompat.getDrawable(this, R.drawable.divider);
		divider.setDrawable(horizontalDivider);
		DividerItemDecoration dividerVertical = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
		Drawable verticalDivider = ContextCompat.getDrawable(this, R.drawable.divider);
		dividerVertical.setDrawable(verticalDivider);

		binding.list.setHasFixedSize(true);
		binding.list.addItemDecoration(divider);
		binding.list.addItemDecoration(dividerVertical);
		// Column count comes from ViewHelper.getScreenWidthClass(); onConfigurationChanged
		// recomputes it when the orientation changes.
		binding.list.setLayoutManager(new GridLayoutManager(this, ViewHelper.getScreenWidthClass()));
		// With no item animator, diff updates from applyApps appear without animation.
		binding.list.setItemAnimator(null);
		binding.list.setAdapter(adapter);

		// Setup swiper
		binding.refreshLayout.setOnRefreshListener(this::loadApps);
		
		// A non-empty UPDATE extra switches to update mode; an empty string is turned into null so
		// every later check only needs to test updatePackage against null.
		updatePackage = getIntent().getStringExtra("UPDATE");
		if (TextUtils.isEmpty(updatePackage)) {
			updatePackage = null;
		} else {
			// In update mode the please-wait text
			// replaces the progress bar and no list load starts.
			binding.progressBar.setVisibility(View.INVISIBLE);
			binding.emptyText.setText(R.string.please_wait);
			binding.emptyText.setVisibility(View.VISIBLE);
			// Look up the app id of the package to update
			MainActivityHolder holder = new MainActivityHolder(this);
			// The app-id lookup is tagged get_appid, and its JSON reply goes to a
			// NotificationCallback built around a MainActivityHolder for this activity.
			GetRequestBuilder builder = new GetRequestBuilder<>("https://apps.example");
			builder.addQueryParameter("api", "v3");
			builder.addQueryParameter("m", "getAppId");
			builder.addQueryParameter("pkg", updatePackage);
			builder.tag = "get_appid";
			builder.priority = Priority.IMMEDIATE;
			NetworkRequest request = new NetworkRequest<>(builder);
			NotificationCallback listener = new NotificationCallback(holder);
			request.responseType = ResponseType.JSON_OBJECT;
			request.responseCallback = listener;
			RequestQueue.getInstance().addRequest(request);
		}
	}

	/**
	 * @param requestCode Request code
	 * @param resultCode Result code
	 * @param data Result data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 1337 is the request code startDownload uses for the installer intent; the result picks a
		// success, cancel or error toast.
		if (requestCode == 1337) {
			if (resultCode == RESULT_OK) {
				ViewHelper.showColoredToast(this,R.string.app_install_success, Toast.LENGTH_LONG, R.color.lightgreen600, R.color.black);
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, R.string.app_install_cancel, Toast.LENGTH_SHORT).show();
			} else {
				ViewHelper.showRedToast(this, R.string.app_install_error, Toast.LENGTH_LONG);
			}
			// In update mode the activity closes after any install attempt. On success,
			// updatePackage is cleared at 75 ms, before the 250 ms task reloads and finishes.
			// loadApps returns at once while paused, so the reload only happens if the activity is
			// resumed by then.
			if (updatePackage != null) {
				if (resultCode == RESULT_OK) {
					handler.postDelayed(() -> updatePackage = null, 75);
				}
				handler.postDelayed(() -> {
					loadApps();
					runOnUiThread(this::finish);
				}, 250);
			}
		} else if (requestCode == 1336) {
			// Results for request code 1336 only show uninstall toasts; no list reload is
			// triggered here.
			if (resultCode == RESULT_OK) {
				ViewHelper.showColoredToast(this,
						R.string.app_uninstall_success,
						Toast.LENGTH_LONG,
						R.color.lightgreen600,
						R.color.black);
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, R.string.app_uninstall_cancel, Toast.LENGTH_SHORT).show();
			} else {
				ViewHelper.showRedToast(this, R.string.app_uninstall_error, Toast.LENGTH_LONG);
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		paused = true;
		// Only a finishing activity tears down its pending work here; on a plain pause, requests
		// keep running, and the list callback drops its result because paused is set.
		if (this.isFinishing()) {
			cancelAll();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		// In update mode, resuming neither re-applies nor reloads the list.
		if (updatePackage != null) {
			return;
		}
		// Existing items are cloned and passed back through applyApps, so the status flags are
		// recomputed against current package state without a network call. Copies are used because
		// applyApps changes each item and then diffs the adapter's current objects against the new
		// list. If a clone throws, the loop stops and only the items copied before it are applied.
		if (adapter.getItemCount() > 0) {
			ArrayList<AppItem> mapped = new ArrayList<>(adapter.items.size());
			try {
				for (AppItem item : adapter.items) {
					mapped.add(item.clone());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			applyApps(mapped);
		} else {
			loadApps();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only landscape and portrait changes rebuild the layout manager, which recomputes the
		// column count.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			binding.list.setLayoutManager(new GridLayoutManager(MainActivity.this, ViewHelper.getScreenWidthClass()));
		}
	}

	@Override
	public void onDestroy() {
		// Cancel WS
		if (NgApps.instance.exiting && instance != null) {
			// Pending work is cancelled on destroy only when an app exit is flagged and the static
			// instance has not already been cleared by cancelAll.
			cancelAll();
		}
		super.onDestroy();
	}

	/**
	 * @param menu The options menu
	 * @return true
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * @param item Menu item
	 * @return true on handled events
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Refresh goes through loadApps, so it does nothing while paused or while a get_apps
		// request is already running.
		if (id == R.id.action_refresh) {
			loadApps();
		} else if (id == R.id.action_settings) {
			startActivity(new Intent(this, PrefsActivity.class));
		} else if (id == R.id.action_logout) {
			// Logout
			AlertDialog.Builder dlg = new AlertDialog.Builder(this);
			dlg.setMessage(R.string.logout_msg)
					.setNegativeButton(R.string.no, null)
					.setPositiveButton(R.string.yes, (dialog, which) -> {
						// Forget the token and go back to sign in
						NgApps.instance.setToken("");
						cancelAll();
						startActivity(new Intent(this, AuthActivity.class));
						finish();
					});
			dlg.show();
		} else if (id == R.id.action_exit) {
			ViewHelper.exitApp(this);
		} else {
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/**
	 * Cancel pending work on pause/destroy
	 */
	public final void cancelAll() {
		// With the static instance cleared, scheduleRetry refuses new retries and onDestroy does
		// not repeat this teardown.
		instance = null;
		paused = true;
		if (delayHandler != null) {
			delayHandler.removeCallbacksAndMessages(null);
			// Nulled so scheduleRetry creates a fresh handler next time.
			delayHandler = null;
		}
		// Force-cancel every queued request
		RequestQueue queue = RequestQueue.getInstance();
		try {
			// cancel(true) is called on every queued request, not only those with this activity's
			// tags. Only requests whose cancelled flag is then set are finished and removed
			// through the iterator. If an exception stops the sweep, the wake lock and handler are
			// still cleared below.
			Iterator<NetworkRequest> iterator = queue.requests.iterator();
			while (iterator.hasNext()) {
				NetworkRequest request = iterator.next();
				request.cancel(true);
				if (request.cancelled) {
					request.finish();
					iterator.remove();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		releaseWakeLock();
		// Drops anything posted on the main handler, such as the delayed reload-and-finish from
		// onActivityResult.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Load the apps list
	 */
	public final void loadApps() {
		// Ignored while paused or while a get_apps request is in flight, so swipe, menu and retry
		// triggers do not stack up requests.
		if (paused || Networking.getInstance().isRequestRunning("get_apps")) {
			return;
		}

		binding.list.setVisibility(View.INVISIBLE);
		binding.emptyText.setVisibility(View.INVISIBLE);
		binding.progressBar.setVisibility(View.VISIBLE);
		// Remember how many apps were shown before reloading
		pendingCount = adapter.getItemCount();

		// Any retry still waiting is dropped, because this call sends a fresh request.
		if (delayHandler != null) {
			delayHandler.removeCallbacksAndMessages(null);
		}

		String authToken = NgApps.instance.getToken();
		ErrorTarget target = new ErrorTarget() {
			@Override
			public void onSuccess(List<Object> data) {
				// A reply that arrives after a pause is dropped; onResume will then re-apply the
				// existing items or reload.
				if (paused) {
					return;
				}
				// Keep only app entries
				ArrayList<AppItem> mapped = new ArrayList<>(data.size());
				// pendingCount takes the raw reply size, counting entries that are not AppItem
				// too, so showApps hides the no-apps text whenever the reply held anything.
				pendingCount = data.size();
				for (Object obj : data) {
					if (obj instanceof AppItem) {
						mapped.add((AppItem) obj);
					}
				}
				// Apply new apps
				applyApps(mapped);
				showApps();
			}

			// Errors never call showApps, so the progress bar stays up until a retry posted 6
			// seconds later succeeds.
			@Override
			public void onError(String error) {
				// If we have an error, we set up a retry
				scheduleRetry(MainActivity.this);
			}
		};
		// The query carries the token, the app's version code and a language flag: fr when the
		// default locale's language is fr, otherwise en.
		GetRequestBuilder builder = new GetRequestBuilder<>("https://apps.example");
		builder.addQueryParameter("api", "v3");
		builder.addQueryParameter("m", "getAppsList");
		builder.addQueryParameter("token", authToken);
		builder.addQueryParameter("v", String.valueOf(BuildConfig.VERSION_CODE));
		builder.addQueryParameter("hl", !Locale.getDefault().getLanguage().equals("fr") ? "en" : "fr");
		builder.tag = "get_apps";
		builder.priority = Priority.IMMEDIATE;
		NetworkRequest request = new NetworkRequest<>(builder);
		CallbackHolder listener = new CallbackHolder(target);
		// The reply is parsed as a list of AppItem and delivered through a CallbackHolder wrapping
		// the target above.
		request.itemClass = AppItem.class;
		request.responseType = ResponseType.OBJECT_LIST;
		request.objectListListener = listener;
		RequestQueue.getInstance().addRequest(request);
	}

	/**
	 * Hide the loading state and show the list, or the no-apps text when nothing came back
	 */
	public final void showApps() {
		binding.refreshLayout.setRefreshing(false);
		binding.progressBar.setVisibility(View.INVISIBLE);
		binding.emptyText.setText(R.string.no_apps);
		// Example: a reply with 0 entries shows the no-apps text and hides the list; a reply with
		// 3 entries does the reverse.
		binding.emptyText.setVisibility(pendingCount == 0 ? View.VISIBLE : View.INVISIBLE);
		binding.list.setVisibility(pendingCount == 0 ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Retry loading the apps after a delay
	 *
	 * @param context Activity
	 */
	public static void scheduleRetry(MainActivity context) {
		// If we have an error, we set up a retry
		if (instance != null && !context.paused) {
			// The handler is created lazily on the calling thread's looper and reused afterwards;
			// cancelAll nulls it.
			if (context.delayHandler == null) {
				context.delayHandler = new Handler();
			}
			// Each failure posts one loadApps after 6000 ms; loadApps clears any earlier pending
			// retry before it sends.
			context.delayHandler.postDelayed(context::loadApps, 6000L);
		}
	}

	/**
	 * Start an app download
	 */
	@SuppressLint("InflateParams")
	public void startDownload(long appId) {
		// Only one app_dl download runs at a time; further calls are ignored.
		if (Networking.getInstance().isRequestRunning("app_dl")) {
			return;
		}

		File downloadDir = getExternalCacheDir();
		if (downloadDir == null || !downloadDir.exists()) {
			// Unable to get cache
			ViewHelper.showRedToast(this, R.string.storage_issue, Toast.LENGTH_LONG);
			return;
		}

		// Installing requires unknown sources to be allowed
		boolean unknownSourcesAllowed;
		try {
			// Reads the global install_non_market_apps setting; if reading it throws, installs
			// count as not allowed. The user is then sent to security settings and update mode is
			// dropped.
			unknownSourcesAllowed = Settings.Secure.getInt(NgApps.instance.getContentResolver(), "install_non_market_apps") == 1;
		} catch (Exception e) {
			e.printStackTrace();
			unknownSourcesAllowed = false;
		}
		if (!unknownSourcesAllowed) {
			if (updatePackage != null) {
				updatePackage = null;
			}
			ViewHelper.showRedToast(this, R.string.enable_unknown_source, Toast.LENGTH_LONG);
			startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
			return;
		}

		// Keep the screen and the CPU on during the download
		try {
			// The screen is kept on and a partial wake lock keeps the CPU running; releaseWakeLock
			// undoes both on success, error or cancel. If this step fails, it is logged and the
			// download still starts.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NGAPPS::DLAPP");
			wakeLock.acquire();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Build UI
		View layout = getLayoutInflater().inflate(R.layout.dialog_download, null, false);
		// Same missing-view reporting as in onCreate: missingId always names the view whose lookup
		// is in progress.
		int missingId = R.id.cancelDlBtn;
		StatusBinding inflated = null;
		Button actionButton = layout.findViewById(R.id.cancelDlBtn);
		if (actionButton != null) {
			missingId = R.id.downloadPourcent;
			TextView downloadPourcent = layout.findViewById(R.id.downloadPourcent);
			if (downloadPourcent != null) {
				missingId = R.id.downloadProgress;
				ProgressBar progressBar = layout.findViewById(R.id.downloadProgress);
				if (progressBar != null) {
					missingId = R.id.txtDlProgress;
					TextView progressText = layout.findViewById(R.id.txtDlProgress);
					if (progressText != null) {
						missingId = R.id.txtPleaseWait;
						TextView pleaseWaitText = layout.findViewById(R.id.txtPleaseWait);
						if (pleaseWaitText != null) {
							inflated = new StatusBinding((ConstraintLayout) layout, actionButton, downloadPourcent,
									progressBar, progressText, pleaseWaitText);
						}
					}
				}
			}
		}
		if (inflated == null) {
			throw new NullPointerException("Missing required view with ID: "
					.concat(layout.getResources().getResourceName(missingId)));
		}
		final StatusBinding downloadBinding = inflated;
		// The dialog starts at zero percent and cannot be dismissed by tapping outside it, so its
		// button is the only way to close it early.
		downloadBinding.titleText.setText(R.string.zerop);
		downloadBinding.progressBar.setProgress(0);

		AlertDialog.Builder dlgb = new AlertDialog.Builder(MainActivity.this);
		dlgb.setView(downloadBinding.root).setCancelable(false);
		final AlertDialog d = dlgb.show();
		// The button cancels every queued app_dl request, releases the wake lock and closes the
		// dialog itself.
		downloadBinding.actionButton.setOnClickListener(view -> {
			// Cancelled requests reach onError, never onSuccess, so the installer does not open
			for (NetworkRequest request : RequestQueue.getInstance().requests) {
				if ("app_dl".equals(request.tag)) {
					request.cancel(true);
				}
			}
			releaseWakeLock();
			d.dismiss();
			runOnUiThread(() -> Toast.makeText(this, R.string.request_canceled, Toast.LENGTH_SHORT).show());
		});

		String authToken = NgApps.instance.getToken();
		String storageDir = downloadDir.getAbsolutePath();
		ProgressTarget target = new ProgressTarget() {
			@Override
			public void onSuccess(File installLocation) {
				// The saved file gets .apk appended to its name and is shared through the
				// APPLICATION_ID + ".provider" FileProvider authority, with read permission
				// granted to the installer.
				releaseWakeLock();
				installLocation.renameTo(new File(installLocation.getAbsolutePath() + ".apk"));
				installLocation = new File(installLocation.getAbsolutePath() + ".apk");
				Uri apkURI = FileProvider.getUriForFile(MainActivity.this, BuildConfig.APPLICATION_ID + ".provider", installLocation);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(apkURI, "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
				// Request code 1337 sends the installer's result back to onActivityResult.
				startActivityForResult(intent, 1337);
				d.dismiss();
			}

			@Override
			public void onError(String error) {
				// If we have an error, we close ui & display error
				releaseWakeLock();
				runOnUiThread(() -> {
					// The cancel button has closed the dialog and shown its own toast already
					if (!d.isShowing()) {
						return;
					}
					d.dismiss();
					ViewHelper.showRedToast(MainActivity.this, R.string.failed_dl_app, Toast.LENGTH_LONG);
				});
			}

			// Reset percent on start
			@Override
			public void onStart() {
				// onStart only retitles the dialog; the percent label keeps its initial zero value
				// until onProgress runs.
				runOnUiThread(() -> d.setTitle(R.string.downloading));
			}

			// Update percent on progress
			@Override
			public void onProgress(int percent) {
				runOnUiThread(() -> {
					// Each update is posted through runOnUiThread, so the views are touched on the
					// main thread whatever thread the callback comes from.
					downloadBinding.progressBar.setProgress(percent);
					downloadBinding.titleText.setText(getString(R.string.percent, percent));
				});
			}
		};
		DownloadBuilder builder = new DownloadBuilder<>("https://apps.example", storageDir, ".toInstall");
		builder.addQueryParameter("api", "v3");
		builder.addQueryParameter("m", "downloadApp");
		builder.addQueryParameter("appID", String.valueOf(appId));
		builder.addQueryParameter("token", authToken);
		builder.tag = "app_dl";
		builder.priority = Priority.IMMEDIATE;
		NetworkRequest request = new NetworkRequest<>(builder);
		// The same target receives progress through DownloadProgressListener and completion
		// through UpdateInstaller.
		request.progressListener = new DownloadProgressListener(target);
		request.downloadListener = new UpdateInstaller(target);
		RequestQueue.getInstance().addRequest(request);
	}

	/**
	 * @param apps New apps to applyApps
	 */
	public final void applyApps(List<AppItem> apps) {
		// Used to compare
		String verName;
		PackageInfo pInfo;
		String compatible;
		// Expected apps
		boolean isInstalled;
		boolean updateAvailable;
		boolean installable;
		// Map needed values & build status
		for (AppItem item : apps) {
			// Items missing a version, package or platform are skipped here: their flags and icon
			// stay as they were, but they remain in the list applied below.
			if (TextUtils.isEmpty(item.version) || TextUtils.isEmpty(item.pkg) || TextUtils.isEmpty(item.platform)) {
				continue;
			}
			// Reset val
			verName = null;
			isInstalled = false;
			updateAvailable = false;
			try {
				// Try to check if app is installed
				pInfo = NgApps.instance.getPackageManager().getPackageInfo(item.pkg, 0);
				if (!TextUtils.isEmpty(pInfo.versionName)) {
					verName = pInfo.versionName;
				}
			} catch (Exception ignored) { // NameNotFound or NPE
			}
			if (TextUtils.isEmpty(verName)) {
				isInstalled = false;
				updateAvailable = false;
			} else {
				isInstalled = true;
				// updateAvailable is the result of comparing the installed version to the catalog
				// version with the lt operator, for example installed 1.2 against catalog 1.3.
				updateAvailable = VersionUtils.compareVersions(verName, item.version, "lt");
			}
			// installable compares the device's Android release string against item.platform with
			// the ge operator, so it is set when the release is at least the required platform.
			compatible = Build.VERSION.RELEASE;
			// Check if app is supported
			installable = VersionUtils.compareVersions(compatible, item.platform, "ge");
			// Assoc status
			item.isInstalled = isInstalled;
			item.updateAvailable = updateAvailable;
			item.isInstallable = installable;
			// Convert icons base64 to bitmap
			if (item.iconBitmap == null) {
				item.iconBitmap = !TextUtils.isEmpty(item.icon)
						? BitmapFactory.decodeByteArray(Base64.decode(item.icon, Base64.DEFAULT), 0, Base64.decode(item.icon, Base64.DEFAULT).length)
						: BitmapFactory.decodeResource(getResources(), R.drawable.no_icon);
				item.icon = null;
			}
		}
		// Add app to list
		DiffUtil.DiffResult apply = DiffUtil.calculateDiff(new AppDiffCallback(adapter.items, apps), false);
		adapter.items.clear();
		adapter.items.addAll(apps);
		apply.dispatchUpdatesTo(adapter);

	}

	/**
	 * Release wake lock
	 */
	public final void releaseWakeLock() {
		try {
			// Allow the screen to turn off again
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// The null check lets repeat calls skip the release, while the keep-screen-on flag is
			// cleared every time.
			if (wakeLock != null) {
				wakeLock.release();
				wakeLock = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * On back pressed
	 */
	@Override
	public void onBackPressed() {
		// Back calls ViewHelper.exitApp instead of the default back handling.
		ViewHelper.exitApp(this);
	}
}
