package com.normetor.hyc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normetor.hyc.helper.HYCDbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopapi.ShopApiServer;

/**
 * Does the host's part under Robolectric, as Android would: starts the launcher activity that the
 * manifest names, runs the services and activities that the app starts, and lets the app's worker
 * threads finish. The shop API is the stand-in in stubs/shopapi.
 */
class AppHost {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the app from its launcher and returns MainActivity once its first page has loaded. */
	static MainActivity launch() {
		ShopApiServer.start();
		// Robolectric's native graphics abort when a worker thread is the first to decode a file
		BitmapFactory.decodeFile("stubs/shopapi/pics/bag.png");
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		start(launcher);
		waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		if (shadowOf(app()).peekNextStartedService() != null) {
			awaitStop(startService());
		}
		MainActivity ma = (MainActivity) start(shadowOf(app()).getNextStartedActivity());
		settle();
		return ma;
	}

	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the service that the app started; ActivityManager lists it until it stops itself. */
	@SuppressWarnings("unchecked")
	static Service startService() {
		Intent intent = shadowOf(app()).getNextStartedService();
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = intent.getComponent();
		shadowOf(activityManager()).setServices(new ArrayList<>(Collections.singletonList(info)));
		try {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(info.service.getClassName());
			return Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static void awaitStop(Service service) {
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		shadowOf(activityManager()).setServices(new ArrayList<>());
	}

	private static ActivityManager activityManager() {
		return (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
	}

	/** Waits until none of the app's worker threads runs and all they posted has been handled. */
	static void settle() {
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith("com.normetor.hyc.")));
	}

	static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				shadowOf(Looper.getMainLooper()).idle();
				if (done.getAsBoolean()) {
					return;
				}
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Clicks a view and lets what it starts finish. */
	static void click(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
		settle();
	}

	/** The row that a list shows at a position, as the list would build it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	static int count(Activity activity, int id) {
		return list(activity, id).getAdapter().getCount();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Opens the row's page: a tap on the row, or on the view in it that takes the tap. */
	static void open(ListView list, int position, int id) {
		View row = row(list, position);
		assertTrue((id == 0 ? row : row.findViewById(id)).performClick());
		settle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static int favourites(Context context) {
		HYCDbHelper db = new HYCDbHelper(context).open();
		Cursor cursor = db.selectFavor();
		int n = cursor.getCount();
		cursor.close();
		db.close();
		return n;
	}
}
