package com.calvirio.sdk.ir;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.calvirio.sdk.api.YkanSDKManager;
import com.calvirio.sdk.model.BaseResult;
import com.calvirio.sdk.model.BrandResult;
import com.calvirio.sdk.model.DeviceTypeResult;
import com.calvirio.sdk.model.MatchRemoteControlResult;
import com.calvirio.sdk.model.RemoteControl;
import com.calvirio.sdk.model.YKError;
import com.calvirio.sdk.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The IR-code cloud over HTTP. Its address is the manifest meta-data "yk_url"; each request is a
 * GET of {yk_url}/{what} with the app id, the blaster's MAC and the request's own parameters, and
 * each answer is JSON: the result, or (with an error status) a YKError. The listener hears the
 * answer on the calling thread.
 */
public class YkanIRInterfaceImpl {

	private static final String TAG = "YkanIRInterfaceImpl";
	private static final String URL_KEY = "yk_url";
	/**
	 * In milliseconds, applied to the connect and to each read of every request.
	 */
	private static final int TIMEOUT = 10000;
	private final Context context;

	public YkanIRInterfaceImpl(Context context) {
		// The application context is kept, so no activity is held.
		this.context = context.getApplicationContext();
	}

	/**
	 * The app's Gizwits app and products, as a JSON array of {giz_appid, giz_app_secret,
	 * giz_product_key, giz_product_secret, giz_product_type}; null when the cloud can't be asked.
	 */
	public String init() {
		try {
			// Blocks the calling thread for up to the timeouts.
			return get(url("init", null));
		} catch (IOException e) {
			// An error status is an IOException too (HttpError), so it also gives null.
			Logger.e(TAG, "init: " + e);
			return null;
		}
	}

	public void getDeviceType(String mac, YKanHttpListener listener) {
		request(url("types", mac), DeviceTypeResult.class, listener);
	}

	public void getBrandsByType(String mac, int tid, YKanHttpListener listener) {
		request(url("brands", mac).appendQueryParameter("tid", String.valueOf(tid)), BrandResult.class, listener);
	}

	public void getRemoteMatched(String mac, int bid, int tid, YKanHttpListener listener) {
		request(url("remotes", mac).appendQueryParameter("bid", String.valueOf(bid))
				.appendQueryParameter("tid", String.valueOf(tid)), MatchRemoteControlResult.class, listener);
	}

	public void getRemoteDetails(String mac, String rid, YKanHttpListener listener) {
		request(url("remote", mac).appendQueryParameter("rid", rid), RemoteControl.class, listener);
	}

	private Uri.Builder url(String what, String mac) {
		String base = "";
		try {
			base = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(URL_KEY);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(TAG, URL_KEY + " 没有在androidmanifest.xml 中配置");
		}
		// Appends what as a path segment. The query then holds appid, mac when given, and the
		// request's own parameters.
		Uri.Builder builder = Uri.parse(base).buildUpon().appendPath(what)
				.appendQueryParameter("appid", YkanSDKManager.getYKAppID(context));
		if (mac != null) {
			builder.appendQueryParameter("mac", mac);
		}
		return builder;
	}

	private void request(Uri.Builder url, Class<? extends BaseResult> type, YKanHttpListener listener) {
		BaseResult result;
		try {
			result = JSON.parseObject(get(url), type);
		} catch (HttpError e) {
			YKError error;
			try {
				error = JSON.parseObject(e.body, YKError.class);
			} catch (JSONException je) {
				error = null;
			}
			// When the body is not a YKError, or parses to nothing, code "-1" carries the
			// exception's text, which is the body.
			listener.onFail(error != null ? error : new YKError("-1", String.valueOf(e)));
			return;
		} catch (IOException | JSONException e) {
			listener.onFail(new YKError("-1", String.valueOf(e)));
			return;
		}
		// Called outside the try, so an exception from onSuccess is not reported as onFail.
		listener.onSuccess(result);
	}

	private static String get(Uri.Builder url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url.build().toString()).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		try {
			int status = connection.getResponseCode();
			// getErrorStream may be null when there is no body; the loop then reads nothing.
			InputStream in = status == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) > 0; ) {
				body.write(buffer, 0, n);
			}
			String text = body.toString(StandardCharsets.UTF_8.name());
			// The body is read first, so HttpError carries it.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new HttpError(text);
			}
			return text;
		} finally {
			// Runs on failure too, so the connection is always released.
			connection.disconnect();
		}
	}

	/** An answer with an error status; its body is the cloud's YKError. */
	private static class HttpError extends IOException {
		final String body;

		HttpError(String body) {
			super(body);
			this.body = body;
		}
	}
}
