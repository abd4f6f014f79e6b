/*
 * Checks an access key and a client key, plus the host app's package name, against a remote HTTPS
 * endpoint on a background thread. The result is recorded in a static flag that `isEffective()`
 * reads. `check` returns at once. The worker thread builds a form-encoded POST and reads the whole
 * reply body. It sets the flag to true only when the body is exactly "ok". It then hands the body,
 * or an error text, to the optional callback.
 */
package com.lib.icare.comm;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class IcareTools {
	/**
	 * Static, so it is shared by every caller. It stays false until a check gets HTTP 200 with
	 * body "ok", and it is written from the worker thread.
	 */
	private static boolean isEffective = false;
	
	/**
	 * The callback runs on the new worker thread, not the caller's thread.
	 */
	public static void check(final Activity activity, final String ak, final String ck, final IcareToolsInterface icareToolsInterface) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				
				// If any argument is null, no request is sent, the flag keeps its old value, and
				// the callback gets "param(s) error".
				if((activity != null) && (ak != null) && (ck != null)) {
					String pk = activity.getPackageName();
					
					try {
						StringBuffer sb = new StringBuffer();
						// Each value is URL-encoded as UTF-8, so for example "a b" becomes "a+b"
						// and "&" becomes "%26", which keeps the three fields apart.
						sb.append("ak=").append(URLEncoder.encode(ak, "UTF-8"));
						sb.append("&").append("ck=").append(URLEncoder.encode(ck, "UTF-8"));
						sb.append("&").append("pk=").append(URLEncoder.encode(pk, "UTF-8"));
						byte[] postBody=sb.toString().getBytes();
						
						URL url = new URL("https://vendor-portal.example/customer/check.html");
						HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
						httpURLConnection.setRequestProperty("Authorization", "key=" + ck);
						httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						// The length comes from the encoded bytes; encoded text is ASCII, so the
						// byte count equals the character count.
						httpURLConnection.setRequestProperty("Content-Length", String.valueOf(postBody.length));
						httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
						httpURLConnection.setRequestMethod("POST");
						// Must be true before `getOutputStream`, or the connection cannot send a
						// body.
						httpURLConnection.setDoOutput(true);
						
						OutputStream outputStream = httpURLConnection.getOutputStream();
						outputStream.write(postBody);
						outputStream.flush();
						// Any non-200 status skips the body and leaves the flag unchanged.
						if (httpURLConnection.getResponseCode() == 200) {  
							InputStream inputStream = httpURLConnection.getInputStream();
							ByteArrayOutputStream outputSteam = new ByteArrayOutputStream();
							byte[] b = new byte[512];
							int readNumber = 0;
							// Copies the reply in 512-byte chunks until `read` returns -1 at end
							// of stream.
							while ((readNumber = inputStream.read(b)) != -1) {
								outputSteam.write(b, 0, readNumber);
					        }
							inputStream.close();
							outputSteam.close();
							result = new String(outputSteam.toByteArray());
							
							// The match is exact, so "ok\n" or "OK" counts as not effective. Any
							// other body clears a flag that an earlier check set.
							if("ok".equals(result)) {
								isEffective = true;
							} else {
								isEffective =false;
							}
							
					    } else {  
					    	result = ("http response code is " + httpURLConnection.getResponseCode());
					    }  
					} catch (Exception e) {
						// `getMessage` can be null, and then the callback receives null.
						result = (e.getMessage());
					}
				} else {
					result = ("param(s) error");
				}
				
				// A null callback is allowed; the flag is still updated.
				if(icareToolsInterface != null) {
					icareToolsInterface.onSurvey(result);
				}
			}
		}).start();
	}
	
	public static boolean isEffective() {
		return isEffective;
	}
}
