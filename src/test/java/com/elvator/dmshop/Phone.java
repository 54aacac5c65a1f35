package com.elvator.dmshop;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;

import com.elvator.shopserver.ShopServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part under Robolectric, for the start and the tests: the programs a phone has besides this
 * app (dialer, browser, messages, the share chooser, settings) and those of -Dapps ("component=label",
 * comma-separated; with a label it is in the launcher), so that an intent nothing handles throws; one
 * external volume; its address book; its SMS inbox, which every SMS of the shop server replacement
 * reaches two seconds (of the phone's clock) after it is sent; a microphone; a player for audio it can fetch.
 */
public class Phone {
	/** The address book: name, number. */
	static final String[][] CONTACTS = {{"张三", "13800000000"}, {"李四", "13900000000"}};
	/** Texts that reached the inbox, oldest first. */
	static final List<String> SMS = new ArrayList<>();
	private static Application current;

	/** Sets up the phone once for the application of this run. */
	static void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		if (app == current) return;
		current = app;
		SMS.clear();
		shadowOf(app).checkActivities(true);
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		program(pm, "com.android.dialer/.Dialer", "电话", filter(Intent.ACTION_DIAL, "tel", null));
		program(pm, "com.android.browser/.Browser", "浏览器", filter(Intent.ACTION_VIEW, "http", null), filter(Intent.ACTION_VIEW, "https", null));
		program(pm, "com.android.mms/.Messages", "信息", filter(Intent.ACTION_VIEW, null, "vnd.android-dir/mms-sms"),
				filter(Intent.ACTION_SEND, null, "text/plain"), filter(Intent.ACTION_SEND, null, "image/*"));
		program(pm, "android/.Chooser", null, filter(Intent.ACTION_CHOOSER, null, null));
		// the permission controller, under the package name Robolectric gives it
		program(pm, "org.robolectric.permissioncontroller/.GrantPermissions", null, filter(PackageManager.ACTION_REQUEST_PERMISSIONS, null, null));
		program(pm, "com.android.settings/.Settings", "设置", filter(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, "package", null));
		for (String installed : System.getProperty("apps", "").split(",")) {
			String[] named = installed.split("=", 2);
			if (!installed.isEmpty()) program(pm, named[0], named.length > 1 ? named[1] : null);
		}
		// one external volume, with the public folders under it
		ShadowEnvironment.addExternalDir("sdcard");
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(Inbox.class, "sms");
		Handler main = new Handler(Looper.getMainLooper());
		ShopServer.smsGateway = (tel, text) -> main.postDelayed(() -> {
			ContentValues values = new ContentValues();
			values.put("body", text);
			app.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
		}, 2000);
		ShadowMediaPlayer.setMediaInfoProvider(Phone::fetch);
	}

	private static void program(ShadowPackageManager pm, String component, String label, IntentFilter... filters) {
		ComponentName name = ComponentName.unflattenFromString(component);
		pm.addActivityIfNotPresent(name).nonLocalizedLabel = label;
		for (IntentFilter filter : filters) pm.addIntentFilterForActivity(name, filter);
		if (label != null) pm.addIntentFilterForActivity(name, filter(Intent.ACTION_MAIN, null, null, Intent.CATEGORY_LAUNCHER));
	}

	private static IntentFilter filter(String action, String scheme, String type, String... categories) {
		IntentFilter filter = new IntentFilter(action);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		for (String category : categories) filter.addCategory(category);
		if (scheme != null) filter.addDataScheme(scheme);
		try {
			if (type != null) filter.addDataType(type);
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new IllegalArgumentException(e);
		}
		return filter;
	}

	/** The player plays what it can read: a file, or an address that answers; else it cannot play. */
	private static ShadowMediaPlayer.MediaInfo fetch(DataSource source) {
		String path = ReflectionHelpers.getField(source, "dataSource");
		try (InputStream in = path.startsWith("http") ? new URL(path).openStream() : new java.io.FileInputStream(new File(path))) {
			return new ShadowMediaPlayer.MediaInfo(Math.max(100, in.readAllBytes().length / 8), 0);
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	/** The microphone: stopping a recording leaves a small AMR file at its output path. */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void stop() {
			super.stop();
			try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
				out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 0, 1});
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The contacts provider: the address book, filtered by a name or number part. */
	public static class Contacts extends ReadOnly {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String key = uri.getPathSegments().contains("filter") ? uri.getLastPathSegment() : null;
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : CONTACTS) {
				if (key == null || row[0].contains(key) || row[1].contains(key)) cursor.addRow(row);
			}
			return cursor;
		}
	}

	/** The SMS provider: content://sms/inbox, newest first; content://sms/inbox/ID is one message. */
	public static class Inbox extends ReadOnly {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "address", "body"});
			String last = uri.getLastPathSegment();
			synchronized (SMS) {
				for (int id = SMS.size(); id > 0; id--) {
					if (last == null || !last.matches("\\d+") || last.equals(String.valueOf(id))) cursor.addRow(new Object[] {id, "10690000", SMS.get(id - 1)});
				}
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			int id;
			synchronized (SMS) {
				SMS.add(values.getAsString("body"));
				id = SMS.size();
			}
			Uri row = ContentUris.withAppendedId(Uri.parse("content://sms/inbox"), id);
			getContext().getContentResolver().notifyChange(row, null);
			return row;
		}
	}

	abstract static class ReadOnly extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}
}
