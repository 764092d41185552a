/*
 * Sends form-encoded HTTP POST requests to a push-messaging server on AsyncTask background threads
 * and passes the parsed JSON replies to listeners supplied by the caller; it can also download an
 * image as a Bitmap. Most public request methods first check connectivity through networkInfo.
 * While busy is set they drop the call without any callback; otherwise they store the params and
 * listener in shared fields and execute one inner task class. The task's onPreExecute sets busy
 * and empties response, and doInBackground calls sendRequest to fill response. onPostExecute then
 * clears busy, reads code and message, and calls onComplete or onError according to the success
 * codes that task accepts, while failures inside sendRequest go through reportFailure instead.
 * Because busy, response, params and the listener fields are shared by the whole instance, one
 * instance runs only one request at a time.
 */
package com.belnovex.android.ssts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belnovex.android.ssts.dataset.PushContent;
import com.belnovex.android.ssts.dataset.PushList;
import com.belnovex.android.ssts.dataset.TagList;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint DefaultLocale warning is suppressed for the class because the String.format calls in
 * buildUserAgent use the device's default locale; the protocol checks lowercase with Locale.KOREAN
 * instead.
 */
@SuppressLint("DefaultLocale")
/**
 * 
 * @desc Network 처리 Class
 **/
public class NetworkUtility {

	/**
	 * Network 처리결과 json 을 받기 위한 Listener
	 * 
	 * @desc
	 */
	public interface ObjectListener {
		/**
		 * 성공시 처리
		 * 
		 * @param code
		 *            "200"
		 * @param message
		 *            "SUCCESS"
		 * @param obj
		 *            return json
		 * @throws org.json.JSONException
		 */
		public void onComplete(String code, String message, JSONObject obj)
				throws JSONException;

		/**
		 * 에러처리
		 * 
		 * @param code
		 *            "400"
		 * @param message
		 *            "문제가 발생했습니다."
		 */
		public void onError(String code, String message);
	}

	/**
	 * 디바이스 토큰를 받기 위한 Listener
	 * 
	 * @desc
	 */
	public interface NetworkDeviceListener {
		/**
		 * 성공시 처리
		 * 
		 * @param code
		 *            "200" or "201"
		 * @param message
		 *            "SUCCESS"
		 * @param token_idx
		 *            network 결과 디바이스 토큰
		 */
		public void onComplete(String code, String message, String token_idx)
				throws JSONException;

		/**
		 * 에러처리
		 * 
		 * @param code
		 *            "400"
		 * @param message
		 *            "문제가 발생했습니다."
		 */
		public void onError(String code, String message);

	}

	/**
	 * PushImage Listener
	 * 
	 * @desc
	 */
	public interface NetworkBitmapListener {
		/**
		 * 성공시 처리
		 * 
		 * @param code
		 *            "200"
		 * @param message
		 *            "SUCCESS"
		 * @param bitmap
		 *            network 결과 PushImage
		 */
		public void onComplete(String code, String message, Bitmap bitmap);

		/**
		 * 에러처리
		 * 
		 * @param code
		 *            "400"
		 * @param message
		 *            "문제가 발생했습니다."
		 */
		public void onError(String code, String message);
	}

	/**
	 * The isConnected result of this object decides, before each request starts, whether the
	 * request runs or the listener gets the not-connected error.
	 */
	public NetworkInfo networkInfo = null;
	/**
	 * Kept for buildUserAgent, which reads the stored device idx through it.
	 */
	public Context context = null;

	/**
	 * Single-flight guard. It is set in onPreExecute and cleared in onPostExecute, in the runnable
	 * that reportFailure posts, or in ReceiveUrlClass.onCancelled. While it is true, a request
	 * that passes the connectivity and URL checks is dropped with no callback at all.
	 */
	public boolean busy = false;
	/**
	 * Written only by the image task, which stores the result of its own isConnected check from
	 * doInBackground.
	 */
	public boolean connected = false;

	/**
	 * Raw reply body of the latest sendRequest. onPreExecute resets it to "", so a request that
	 * fails leaves it empty, and that empty value is how onPostExecute knows there is nothing to
	 * parse.
	 */
	public String response = "";

	/**
	 * This is kept by reference from the latest start call.
	 */
	public HashMap<String, Object> params;

	/**
	 * Replaced on every JSON request through setListener. reportFailure also notifies it,
	 * whichever request failed.
	 */
	public ObjectListener objectListener;
	/**
	 * Set by setListener when the listener passed in is a NetworkDeviceListener. Only
	 * setDeviceClass and chgDeviceTokenClass report success to it.
	 */
	public NetworkDeviceListener deviceListener;
	/**
	 * Set only by loadPushImage and never cleared by setListener. It keeps the last image
	 * listener, so reportFailure also reaches it when a later non-image request fails.
	 */
	public NetworkBitmapListener bitmapListener;

	/**
	 * Code passed to every onError that reportFailure raises.
	 */
	public final String defaultErrorCode = "400";
	/**
	 * Milliseconds allowed for opening each connection made here. It covers only the connect
	 * phase; it sets no limit on reading the reply.
	 */
	public final int connectTimeout = 10000;

	/**
	 * NetworkUtility Constructor
	 * 
	 * @param context
	 *            context of application
	 */
	public NetworkUtility(Context context) {
		this.context = context;

		// Built once per instance, so every request method of this instance checks connectivity
		// through the same object.
		networkInfo = new NetworkInfo(context);
	}

	/**
	 * Called from a task's doInBackground. Cancelling a task makes AsyncTask skip onPostExecute,
	 * and DefaultAsyncTask has no onCancelled of its own. The runnable posted here is therefore
	 * the only place busy is cleared after a failed request.
	 */
	public final void reportFailure(AsyncTask<?, ?, ?> task, String error) {
		// The error text follows a fixed notice and a newline, so an error "java.io.IOException:
		// x" arrives at the listener as that notice followed by the same text on the next line.
		final String msg = "아래와 같은 문제가 발생했습니다. 관리자에게 연락바랍니다.\n" + error;

		// This is called from doInBackground, so the onError calls are posted to the UI thread,
		// where busy is cleared first, as onPostExecute would, so that a listener may retry.
		// Every listener field still set gets the error.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				busy = false;

				if (bitmapListener != null)
					bitmapListener.onError(defaultErrorCode, msg);

				if (deviceListener != null)
					deviceListener.onError(defaultErrorCode, msg);

				if (objectListener != null)
					objectListener.onError(defaultErrorCode, msg);
			}
		});

		// Because the task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
		// no success-path callback follows the error posted above.
		task.cancel(true);
	}

	/**
	 * Builds a semicolon-terminated list of key=value pairs that sendRequest sends as the
	 * User-Agent header. For example, appid A1 and device idx 7 give
	 * "fpid=A17;model=…;sdk=…;osv=…;os=Android;". It reads this.params, so it must run after
	 * params has been set; if anything throws, such as params being null, the http.agent system
	 * property is returned instead.
	 */
	public final String buildUserAgent() {
		try {
			StringBuffer userAgent = new StringBuffer();
			String idx = GCMConstants.getDeviceIDX(context);
			// An empty or null idx leaves fpid as the appid alone. A missing appid key is
			// formatted as the text null.
			if (TextUtils.isEmpty(idx))
				userAgent.append(String.format("%s=%s;", "fpid",
						params.get("appid"))); // fpid : appid
			else
				userAgent.append(String.format("%s=%s;", "fpid",
						params.get("appid") + idx)); // fpid : appid + deviceidx

			// device model
			userAgent.append(String.format("%s=%s;", "model", Build.MODEL));

			// sdk version
			userAgent.append(String.format("%s=%s;", "sdk", GCMConstants.getFingerSdkInt()));

			// os version(android version)
			userAgent.append(String.format("%s=%s;", "osv",
					String.valueOf(Build.VERSION.RELEASE)));

			// os type(android)
			userAgent.append(String.format("%s=%s;", "os", "Android"));

			return userAgent.toString();
		} catch (Exception e) {
			GCMConstants.showLog(e.toString());
			return System.getProperty("http.agent");
		}
	}

	/**
	 * HTTP POST REQUEST 기능을 수행한다.
	 * 
	 * @param task
	 *            AsyncTask
	 * @param baseUrl
	 *            보낼 요청 URL
	 */
	public final void sendRequest(AsyncTask<Object, Void, Void> task, String baseUrl) {
		// Runs on the task's background thread. On success, the whole reply body is left in
		// response for the task's onPostExecute. On failure, response stays "" and the catch
		// blocks below decide who hears about it.
		HttpURLConnection httpConn = null;
		try {
			URL url = new URL(baseUrl);

			// The scheme is lowercased before it is compared. The https branch casts to
			// HttpsURLConnection, which is a subclass of HttpURLConnection, so both branches share
			// the setup below.
			if (url.getProtocol().toLowerCase(Locale.KOREAN).equals("https")) {
				httpConn = (HttpsURLConnection) url.openConnection();
			} else {
				httpConn = (HttpURLConnection) url.openConnection();
			}

			httpConn.setConnectTimeout(connectTimeout);
			httpConn.setDoInput(true);
			// Output has to be enabled before getOutputStream is called further down, or the form
			// body cannot be written.
			httpConn.setDoOutput(true);
			// Redirects are not followed, so for a 3xx reply the body of that reply is what gets
			// read.
			httpConn.setInstanceFollowRedirects(false);
			httpConn.setRequestMethod("POST");
			httpConn.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");
			// buildUserAgent reads this.params, so this line depends on the request method having
			// stored params before execute.
			httpConn.setRequestProperty("User-Agent", buildUserAgent());

			String queryString = "";
			// params is read from the shared field, not passed in. A null map throws here, lands
			// in the generic catch and is reported through reportFailure.
			Iterator<String> iter = this.params.keySet().iterator();
			Uri.Builder builder = new Uri.Builder();

			while (iter.hasNext()) {
				String key = iter.next();
				// String.valueOf turns a null value into the text null, and turns numbers into
				// their decimal text.
				String value = String.valueOf(this.params.get(key));
				// Uri.Builder percent-encodes each key and value, so params {appid=A1, tag=a b}
				// produce the query appid=A1&tag=a%20b. Keys follow HashMap iteration order, which
				// is not fixed.
				builder.appendQueryParameter(key, value);
			}
			queryString = builder.build().getEncodedQuery();

			// The URL-style string is only for the log; the query is sent as the request body, not
			// appended to the URL.
			GCMConstants.showLog("Api params ::: " + baseUrl + "?" + queryString);

			OutputStreamWriter osr = new OutputStreamWriter(
					httpConn.getOutputStream(), "UTF-8");
			PrintWriter out = new PrintWriter(osr);

			out.write(queryString);
			// Both PrintWriter and OutputStreamWriter buffer output, so without this flush the
			// server could receive a partial body before the reply is requested.
			out.flush();

			// getInputStream sends the request and waits for the reply. For a status of 400 or
			// higher HttpURLConnection throws an IOException here, so error replies reach the
			// catch blocks instead of response.
			InputStreamReader isr = new InputStreamReader(
					httpConn.getInputStream(), "UTF-8");
			BufferedReader br = new BufferedReader(isr);

			StringBuilder sb = new StringBuilder();
			String line = null;
			// readLine drops line terminators, so a reply spread over several lines is joined into
			// one string; JSON parsing does not depend on those breaks.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			// Written on the background thread and read in onPostExecute. AsyncTask runs
			// doInBackground before onPostExecute, so the read sees this value.
			response = sb.toString();

			GCMConstants.showLog("result ::: " + response);

		} catch (MalformedURLException e) {
			e.printStackTrace();
			// A malformed URL cancels the task, and every listener field that is set receives the
			// error on the main thread.
			reportFailure(task, e.toString());
		} catch (IOException e) {
			e.printStackTrace();

			// There is no cancel and no reportFailure here: the task goes on to onPostExecute,
			// which clears busy and, finding response still empty, returns without a second
			// callback. Only an ObjectListener is told, on the UI thread, with an empty code; a
			// device or bitmap listener hears nothing.
			if (e instanceof UnknownHostException) {
				if (objectListener != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							objectListener.onError("",
									"호스트가 유효하지않습니다. 관리지한테 문의바랍니다.");
						}
					});
				}
				return;
			}
			// Any other I/O failure, such as a connect timeout or an HTTP error status, cancels
			// the task and is reported through reportFailure.
			task.cancel(true);
			reportFailure(task, e.toString());
		} catch (OutOfMemoryError e) {
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch to reach
			// reportFailure.
			e.printStackTrace();
			task.cancel(true);
			reportFailure(task, e.toString());
		} catch (Exception e) {
			// Runtime exceptions end up here, for example the NullPointerException from a null
			// params map.
			e.printStackTrace();
			task.cancel(true);
			reportFailure(task, e.toString());
		} finally {
			// Releases the connection's socket and streams, whether the request succeeded or not.
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
	}

	/**
	 * The field matching the listener's interface is replaced and the other one cleared, so an
	 * earlier call's listener does not hear this call's errors. A null or unrelated object clears
	 * both, and bitmapListener is never set here.
	 */
	public final void setListener(Object listener) {
		objectListener = null;
		deviceListener = null;
		if (listener instanceof ObjectListener) {
			objectListener = (ObjectListener) listener;
		} else if (listener instanceof NetworkDeviceListener) {
			deviceListener = (NetworkDeviceListener) listener;
		}
	}

	/**
	 * <pre>
	 * 	Set Device To Server API
	 * 		- 디바이스를 생성하는 API
	 * </pre>
	 * 
	 * @param url
	 *            request URL
	 * @param params
	 *            network parameters
	 * @param listener
	 *            NetworkDeviceListener
	 */
	public void setDevice(String url, HashMap<String, Object> params,
			NetworkDeviceListener listener) {
		// There are three outcomes. Offline, the listener gets the not-connected error at once.
		// While busy, the call is dropped with no callback. Otherwise params and the listener are
		// stored and setDeviceClass runs. AsyncTask requires execute to be called on the main
		// thread.
		if (this.networkInfo.isConnected()) {
			if (!busy) {
				// sendRequest and buildUserAgent read this map later on the background thread, so
				// any change the caller makes to the map before the request is sent is included in
				// what is sent.
				this.params = params;
				setListener(listener);
				// setDeviceClass treats 200, 201 and 504 as success and passes the reply's
				// token_idx to onComplete.
				new setDeviceClass().execute(url);
			}
		} else {
			// notifyNotConnected calls the listener directly, so onError runs before this method
			// returns.
			notifyNotConnected(listener);
		}
	}

	/**
	 * <pre>
	 * 	Set Push App API
	 * </pre>
	 * 
	 * @param url
	 *            request URL
	 * @param params
	 *            network parameters
	 * @param listener
	 *            Network Listener
	 */
	public void setBePushApp(String url, HashMap<String, Object> params,
			Object listener) {
		// This follows the same pattern as setDevice: the call is dropped without a callback while
		// busy, and when offline the listener is told through notifyNotConnected.
		if (this.networkInfo.isConnected()) {
			if (!busy) {
				this.params = params;
				setListener(listener);
				// setBePushAppClass treats 200 and 201 as success and calls onComplete with a null
				// object.
				new setBePushAppClass().execute(url);
			}
		} else {
			notifyNotConnected(listener);
		}
	}

	/**
	 * <pre>
	 * 	Check Push API
	 * </pre>
	 * 
	 * @param url
	 *            request URL
	 * @param params
	 *            network parameters
	 * @param listener
	 *            Network Listener
	 */
	public void checkPush(String url, HashMap<String, Object> params,
			Object listener) {
		if (this.networkInfo.isConnected()) {
			if (!busy) {
				this.params = params;
				setListener(listener);
				// checkPushClass accepts only code 200 and calls onComplete with a null object.
				new checkPushClass().execute(url);
			}
		} else {
			notifyNotConnected(listener);
		}
	}

	/**
	 * <pre>
	 * 	BeAd Push App API
	 * </pre>
	 * 
	 * @param url
	 *            request URL
	 * @param params
	 *            network parameters
	 * @param listener
	 *            Network Listener
	 */
	public void setBeAdPush(String url, HashMap<String, Object> params,
			Object listener) {
		if (this.networkInfo.isConnected()) {
			if (!busy) {
				this.params = params;
				setListener(listener);
				// setBeAdPushClass accepts 200 or 201, the same as setBePushAppClass.
				new setBeAdPushClass().execute(url);
			}
		} else {
			notifyNotConnected(listener);
		}
	}

	/**
	 * <pre>
	 * 	Request PushContent Info API
	 * 		- 푸쉬 상세정보를 요청하는 API
	 * </pre>
	 * 
	 * @param url
	 *            request URL
	 * @param params
	 *            network parameters
	 * @param listener
	 *            Network Listener
	 */
	public void getPushContent(String url, HashMap<String, Object> params,
			Object listener) {
		if (this.networkInfo.isConnected()) {
			if (!busy) {
				this.params = params;
				setListener(listener);
				// On 200, getPushContentClass passes onComplete a rebuilt copy of the reply's push
				// object in which image URLs are made absolute.
				new getPushContentClass().execute(url);
			}
		} else {
			notifyNotConnected(listener);
		}
	}

	/**
	 * <pre>
	 * 	Request PushImage Info API
	 * 		- PushImage 정보를 요청하는 API
	 * </pre>
	 * 
	 * @param url
	 *            image URL
	 * @param listener
	 *            NetworkBitmapListener
	 */
	public void loadPushImage(String url, NetworkBitmapListener listener) {
		if (url == null || url.trim().equals("")
				|| url.toLowerCase(Locale.KOREAN).indexOf("http") == -1) {
			if (listener != null) {
				listener.onError("100", "정상적인 이미지 URL이 아닙니다.");
			}
			return;
		}

		// No connectivity check or setListener call happens here. The task checks connectivity
		// itself, and objectListener and deviceListener keep whatever an earlier request stored.
		if (!busy) {
			this.bitmapListener = listener;
			new getPushImageURLClass().execute(url);
		}
	}

	/**
	 * <pre>
	 *  Change Device Token API
	 *      - 디바이스토큰을 변경하는 API
	 * </pre>
	 * 
	 * @param url
	 *            request URL
	 * @param params
	 *            network parameters
	 * @param listener
	 *            NetworkDeviceListener
	 */
	public void changeDeviceToken(String url, HashMap<String, Object> params,
			NetworkDeviceListener listener) {
		if (this.networkInfo.isConnected()) {
			if (!busy) {
				this.params = params;
				setListener(listener);
				// chgDeviceTokenClass reports to deviceListener, accepts 200 or 201, and always
				// passes a null token_idx.
				new chgDeviceTokenClass().execute(url);
			}
		} else {
			notifyNotConnected(listener);
		}
	}

	/**
	 * <pre>
	 * 	Get Device Info API
	 * 		- 디바이스 정보를 가져오는 API
	 * </pre>
	 * 
	 * @param url
	 *            request URL
	 * @param params
	 *            network parameters
	 * @param listener
	 *            Network Listener
	 */
	public void getDeviceInfo(String url, HashMap<String, Object> params,
			Object listener) {
		if (this.networkInfo.isConnected()) {
			if (!busy) {
				this.params = params;
				setListener(listener);
				// On 200, getDeviceInfoClass returns the reply's info object with its identity
				// value HTML-unescaped.
				new getDeviceInfoClass().execute(url);
			}
		} else {
			notifyNotConnected(listener);
		}
	}

	/**
	 * <pre>
	 * 	Set Unique Identity API
	 * </pre>
	 * 
	 * @param url
	 *            request URL
	 * @param params
	 *            network parameters
	 * @param listener
	 *            Network Listener
	 */
	public void setUniqueIdentity(String url, HashMap<String, Object> params,
			Object listener) {
		if (this.networkInfo.isConnected()) {
			if (!busy) {
				this.params = params;
				setListener(listener);
				// setUniqueIdentityClass also counts 504 as success, alongside 200.
				new setUniqueIdentityClass().execute(url);
			}
		} else {
			notifyNotConnected(listener);
		}
	}

	/**
	 * <pre>
	 * 	Set Install App API
	 * </pre>
	 * 
	 * @param url
	 *            request URL
	 * @param params
	 *            network parameters
	 * @param listener
	 *            Network Listener
	 */
	public void setInstallApp(String url, HashMap<String, Object> params,
			Object listener) {
		if (this.networkInfo.isConnected()) {
			if (!busy) {
				this.params = params;
				setListener(listener);
				// setInstallAppClass treats only 200 as success.
				new setInstallAppClass().execute(url);
			}
		} else {
			notifyNotConnected(listener);
		}
	}

	/**
	 * <pre>
	 * 	Set Tag API
	 * 		- 디바이스 태그를 추가하는 API
	 * </pre>
	 * 
	 * @param url
	 *            request URL
	 * @param params
	 *            network parameters
	 * @param listener
	 *            Network Listener
	 */
	public void setTag(String url, HashMap<String, Object> params,
			Object listener) {
		if (this.networkInfo.isConnected()) {
			if (!busy) {
				this.params = params;
				setListener(listener);
				// setTagClass sends 200 to onComplete with a null object and any other code to
				// onError.
				new setTagClass().execute(url);
			}
		} else {
			notifyNotConnected(listener);
		}
	}

	/**
	 * <pre>
	 * 	Remove Tag API
	 * 		- 디바이스 태그를 삭제하는 API
	 * </pre>
	 * 
	 * @param url
	 *            request URL
	 * @param params
	 *            network parameters
	 * @param listener
	 *            Network Listener
	 */
	public void removeTag(String url, HashMap<String, Object> params,
			Object listener) {
		if (this.networkInfo.isConnected()) {
			if (!busy) {
				this.params = params;
				setListener(listener);
				// removeTagClass uses the same 200-only handling as setTagClass.
				new removeTagClass().execute(url);
			}
		} else {
			notifyNotConnected(listener);
		}
	}

	/**
	 * <pre>
	 * 	Remove All Tag API
	 * 		- 디바이스 태그 전체 삭제하는 API
	 * </pre>
	 * 
	 * @param url
	 *            request URL
	 * @param params
	 *            network parameters
	 * @param listener
	 *            Network Listener
	 */
	public void removeAllTag(String url, HashMap<String, Object> params,
			Object listener) {
		if (this.networkInfo.isConnected()) {
			if (!busy) {
				this.params = params;
				setListener(listener);
				// removeAllTagClass also completes only on 200, with a null object.
				new removeAllTagClass().execute(url);
			}
		} else {
			notifyNotConnected(listener);
		}
	}

	/**
	 * <pre>
	 * 	Get Tag List API
	 * 		- 디바이스 태그 리스트 가져오는 API
	 * </pre>
	 * 
	 * @param url
	 *            request URL
	 * @param params
	 *            network parameters
	 * @param listener
	 *            Network Listener
	 */
	public void getTagList(String url, HashMap<String, Object> params,
			Object listener) {
		if (this.networkInfo.isConnected()) {
			if (!busy) {
				this.params = params;
				setListener(listener);
				// getTagListClass returns an object holding total and, when total is above 0, the
				// tag array.
				new getTagListClass().execute(url);
			}
		} else {
			notifyNotConnected(listener);
		}
	}

	/**
	 * <pre>
	 * 	Set Identity API
	 * 		- 디바이스의 Identity를 등록하는 API
	 * </pre>
	 * 
	 * @param url
	 *            request URL
	 * @param params
	 *            network parameters
	 * @param listener
	 *            Network Listener
	 */
	public void setIdentity(String url, HashMap<String, Object> params,
			Object listener) {
		if (this.networkInfo.isConnected()) {
			if (!busy) {
				this.params = params;
				setListener(listener);
				// setIdentityClass, like setUniqueIdentityClass, completes on 200 or 504.
				new setIdentityClass().execute(url);
			}
		} else {
			notifyNotConnected(listener);
		}
	}

	/**
	 * <pre>
	 * 	Remove Identity API
	 * 		- 디바이스 Identity 삭제하는 API
	 * </pre>
	 * 
	 * @param url
	 *            request URL
	 * @param params
	 *            network parameters
	 * @param listener
	 *            Network Listener
	 */
	public void removeIdentity(String url, HashMap<String, Object> params,
			Object listener) {
		if (this.networkInfo.isConnected()) {
			if (!busy) {
				this.params = params;
				setListener(listener);
				// removeIdentityClass counts 404 as a completion too, so a reply with code 404
				// still reaches onComplete.
				new removeIdentityClass().execute(url);
			}
		} else {
			notifyNotConnected(listener);
		}
	}

	/**
	 * <pre>
	 * 	Get Push List API
	 * </pre>
	 * 
	 * @param url
	 *            request URL
	 * @param params
	 *            network parameters
	 * @param listener
	 *            Network Listener
	 */
	@Deprecated
	public void getPushList(String url, HashMap<String, Object> params,
			Object listener) {
		if (this.networkInfo.isConnected()) {
			if (!busy) {
				this.params = params;
				setListener(listener);
				// getPushListClass returns total plus a copy of the push array in which every
				// value is a string.
				new getPushListClass().execute(url);
			}
		} else {
			notifyNotConnected(listener);
		}
	}

	/**
	 * <pre>
	 * 	Get Push List Page API
	 * </pre>
	 * 
	 * @param url
	 *            request URL
	 * @param params
	 *            network parameters
	 * @param listener
	 *            Network Listener
	 */
	@Deprecated
	public void getPushListPage(String url, HashMap<String, Object> params,
			Object listener) {
		if (this.networkInfo.isConnected()) {
			if (!busy) {
				this.params = params;
				setListener(listener);
				// getPushListPageClass returns the same shape as getPushListClass, with totalpage
				// added.
				new getPushListPageClass().execute(url);
			}
		} else {
			notifyNotConnected(listener);
		}
	}

	/**
	 * An ObjectListener or a NetworkDeviceListener is notified, with an empty code; a bitmap
	 * listener, or null, gets nothing.
	 */
	public final void notifyNotConnected(Object listener) {
		// The listener is called on the caller's thread, not posted, so it runs inside the request
		// method that detected the missing connection.
		if (listener instanceof ObjectListener) {
			((ObjectListener) listener).onError("",
					"인터넷이 연결되지 않았습니다.");
		} else if (listener instanceof NetworkDeviceListener) {
			((NetworkDeviceListener) listener).onError("",
					"인터넷이 연결되지 않았습니다.");
		}
	}

	/**
	 * Be Connected를 수행한다.
	 * 
	 * @param url
	 *            request URL
	 */
	public void sendBeConnected(String url) {
		// The receipt is an empty POST to the given URL.
		if (this.networkInfo.isConnected()) {
			// There are no params, no listener and no callback here: when offline or busy the call
			// is simply skipped.
			if (!busy) {
				ReceiveUrlClass task = new ReceiveUrlClass();
				// owner decides whose response field receives the reply and whose objectListener
				// hears about an unknown host; here that is this instance.
				task.owner = this;
				task.execute(url);
			}
		}
	}

	/**
	 * Posts params to url through beConnectedClass. Code 200 reaches onComplete with a null object
	 * and any other code reaches onError; offline gives the not-connected error, and a busy
	 * instance drops the call.
	 */
	public void beConnected(String url, HashMap<String, Object> params,
			Object listener) {
		if (this.networkInfo.isConnected()) {
			if (!busy) {
				this.params = params;
				setListener(listener);
				new beConnectedClass().execute(url);
			}
		} else {
			notifyNotConnected(listener);
		}
	}

	/**
	 * Base class for the POST tasks. It sets busy, resets response and clears busy again.
	 * Subclasses call super.onPostExecute first, so busy is already false when their listener
	 * callback runs, and the listener may start the next request from inside that callback.
	 */
	public class DefaultAsyncTask extends AsyncTask<Object, Void, Void> {

		@Override
		public Void doInBackground(Object... args) {
			// Placeholder that does nothing; each subclass replaces it with its own request.
			return null;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			// onPreExecute runs inside execute on the calling thread, before doInBackground
			// starts, so busy is already true by the time the request method returns.
			busy = true;
			/** response 초기화 **/
			response = "";
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs only when the task was not cancelled; after a cancel, busy is cleared by the
			// runnable that reportFailure posts.
			busy = false;
		}
	}

	/**
	 * owner must be assigned before execute(); nothing in this class sets it. The inherited
	 * callbacks reset busy and response on the enclosing instance, while the reply is stored in
	 * owner.response. This class posts an empty body without a User-Agent. Failures only cancel
	 * the task, which clears busy in onCancelled, and apart from an unknown host no listener is
	 * told.
	 */
	public class ReceiveUrlClass extends DefaultAsyncTask {

		// instance whose response and listener this task uses
		public NetworkUtility owner;

		protected ReceiveUrlClass() {
			super();
		}

		@Override
		public Void doInBackground(Object... args) {
			try {
				// args[0] is the URL string given to execute.
				String baseUrl = (String) args[0];

				URL url = new URL(baseUrl);
				HttpURLConnection httpConn;
				if (url.getProtocol().toLowerCase(Locale.KOREAN).equals("https")) {
					httpConn = (HttpsURLConnection) url.openConnection();
				} else {
					httpConn = (HttpURLConnection) url.openConnection();
				}

				// connectTimeout is read from the enclosing instance, not from owner.
				httpConn.setConnectTimeout(connectTimeout);
				httpConn.setDoInput(true);
				httpConn.setDoOutput(true);
				httpConn.setInstanceFollowRedirects(false);
				httpConn.setRequestMethod("POST");
				httpConn.setRequestProperty("content-type",
						"application/x-www-form-urlencoded");

				String queryString = "";

				GCMConstants.showLog("Receive Url ::: " + baseUrl);

				OutputStreamWriter osr = new OutputStreamWriter(
						httpConn.getOutputStream(), "UTF-8");
				PrintWriter out = new PrintWriter(osr);

				out.write(queryString);
				out.flush();

				InputStreamReader isr = new InputStreamReader(
						httpConn.getInputStream(), "UTF-8");
				BufferedReader br = new BufferedReader(isr);

				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				owner.response = sb.toString();

				GCMConstants.showLog("result ::: " + owner.response);

			} catch (MalformedURLException e) {
				e.printStackTrace();
				// Cancelling makes AsyncTask call onCancelled below instead of onPostExecute.
				cancel(true);
			} catch (IOException e) {
				e.printStackTrace();

				// Unlike in sendRequest, this error is delivered directly on the background
				// thread, not posted. The task then finishes normally, and the inherited
				// onPostExecute clears busy.
				if (e instanceof UnknownHostException) {
					if (owner.objectListener != null) {
						owner.objectListener
								.onError("",
										"호스트가 유효하지않습니다. 관리지한테 문의바랍니다.");
					}
					return null;
				}
				cancel(true);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				cancel(true);
			} catch (Exception e) {
				e.printStackTrace();
				cancel(true);
			}

			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		public void onCancelled() {
			// Needed because a cancelled task skips onPostExecute, and nothing else in this class
			// clears busy after a cancel. It clears the busy flag of the enclosing instance.
			busy = false;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Posts the stored params and treats only code 200 as success.
	 */
	public class beConnectedClass extends DefaultAsyncTask {

		@Override
		public Void doInBackground(Object... args) {
			sendRequest(this, (String) args[0]);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			// An empty body, after an unknown host or when the server sent nothing, ends the
			// request here with no further callback.
			if (response == null || response.equals(""))
				return;

			try {
				// A reply that is not JSON throws JSONException, which is only printed, so the
				// listener gets no callback at all.
				JSONObject json = new JSONObject(response);

				// optString returns "" for a missing key, so a reply without code goes to onError
				// with an empty code.
				String code = json.optString("code");
				String message = json.optString("message");

				if (objectListener != null) {
					if (code.equals("200")) {
						objectListener.onComplete(code, message, null);
					} else {
						objectListener.onError(code, message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Follows the same flow as beConnectedClass: 200 completes with a null object, and any other
	 * code is an error.
	 */
	public class checkPushClass extends DefaultAsyncTask {

		@Override
		public Void doInBackground(Object... args) {
			sendRequest(this, (String) args[0]);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (response == null || response.equals(""))
				return;

			try {
				JSONObject json = new JSONObject(response);

				String code = json.optString("code");
				String message = json.optString("message");

				if (objectListener != null) {
					if (code.equals("200")) {
						objectListener.onComplete(code, message, null);
					} else {
						objectListener.onError(code, message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}

	public class chgDeviceTokenClass extends DefaultAsyncTask {

		@Override
		public Void doInBackground(Object... args) {
			sendRequest(this, (String) args[0]);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (response == null || response.equals(""))
				return;

			try {
				JSONObject json = new JSONObject(response);

				String code = json.optString("code");
				String message = json.optString("message");

				// Success and error are sent to deviceListener, not objectListener. Unlike
				// setDeviceClass, no token is passed on.
				if (deviceListener != null) {
					if (code.equals("200") || code.equals("201")) {
						deviceListener.onComplete(code, message, null);
					} else {
						deviceListener.onError(code, message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Downloads and decodes an image and returns the Bitmap from doInBackground rather than
	 * through response. It does not extend DefaultAsyncTask, so it sets and clears busy itself. On
	 * the normal path it reports only to bitmapListener.
	 */
	public class getPushImageURLClass extends AsyncTask<Object, Void, Bitmap> {

		@Override
		public Bitmap doInBackground(Object... args) {
			connected = networkInfo.isConnected();
			Bitmap bmImg = null;
			if (connected) {
				try {
					URL url = new URL((String) args[0]);
					URLConnection conn;

					if (url.getProtocol().toLowerCase(Locale.KOREAN)
							.equals("https")) {
						conn = (HttpsURLConnection) url.openConnection();
					} else {
						conn = (HttpURLConnection) url.openConnection();
					}
					conn.setConnectTimeout(connectTimeout);
					/** Disable cache **/
					conn.setDefaultUseCaches(false);
					conn.setDoInput(true);
					conn.setRequestProperty("content-type",
							"application/x-www-form-urlencoded");

					GCMConstants.showLog("==== getPushImageURL ===== ::: "
							+ args[0]);

					// InputStream의 decode를 수행한다.
					InputStream in = conn.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(in);
					// decodeStream returns null when the bytes are not a decodable image;
					// onPostExecute reports that as code 404.
					bmImg = BitmapFactory.decodeStream(bis);
					bis.close();
					in.close();
				} catch (OutOfMemoryError e) {
					// reportFailure cancels the task, so onPostExecute and its 404 path do not run
					// as well; busy is cleared by the posted runnable.
					reportFailure(this, e.toString());
				} catch (Exception e) {
					reportFailure(this, e.toString());
				}
			} else {
				// When offline, only objectListener is told, and the call runs on this background
				// thread. The objectListener called is whichever one an earlier request stored.
				// The task still finishes with a null bitmap, so bitmapListener then also gets the
				// 404 error.
				if (objectListener != null) {
					objectListener.onError("", "인터넷이 연결되지 않았습니다.");
				}
			}
			return bmImg;
		}

		@Override
		public void onPostExecute(Bitmap result) {
			super.onPostExecute(result);

			// busy is cleared before the callback, so the listener can start another load from
			// inside onComplete or onError.
			busy = false;

			if (bitmapListener != null) {
				if (result != null) {
					// Success uses code 200 and an empty message.
					bitmapListener.onComplete("200", "", result);
				} else {
					bitmapListener.onError("404", "Bitamp is null");
				}
			}

		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			busy = true;

			/** response 초기화 **/
			response = "";
		}
	}

	public class getPushContentClass extends DefaultAsyncTask {

		@Override
		public Void doInBackground(Object... args) {
			sendRequest(this, (String) args[0]);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (response == null || response.equals("")) {
				return;
			}

			try {
				JSONObject json = new JSONObject(response);

				String code = json.optString("code");
				String message = json.optString("message");

				if (objectListener != null) {
					if (code.equals("200")) {

						// push is read as text and parsed again. If the push key is missing,
						// optString gives "", new JSONObject("") throws, and onComplete is never
						// called.
						JSONObject obj = new JSONObject(json.optString("push"));
						JSONObject resultJson = null;

						/** key 탐색 **/
						Iterator<String> keys = obj.keys();
						resultJson = new JSONObject();
						// Every key of push is copied into resultJson as a string, so a number 3
						// becomes "3". The image URL, content and PushContent.LNGT values get the
						// special handling below.
						while (keys.hasNext()) {
							String key = keys.next();
							if (key.equals(PushContent.IMGURL)) {
								String imgUrl = obj.optString(key);
								if (imgUrl != null) {
									GCMConstants.showLog("mode :: "
											+ obj.optString(PushContent.MODE));
									/**
									 * http가 이미지 URL 앞에 정상적으로
									 * 삽입된경우엔 그대로 사용
									 */
									if (imgUrl.contains("http://")
											|| imgUrl.contains("https://")) {
										imgUrl = imgUrl.trim();
									} else {
										/** 이미지가 없을시엔 값은 빈값이 된다. **/
										imgUrl = imgUrl
												.equals("") ? "" : (GCMConstants.baseUrl + imgUrl
														.trim());
									}
									resultJson.put(key, imgUrl);
								}
							} else if (key.equals(PushContent.CONTENT)) {
								String strContent = obj.optString(key);
								/** 태그 풀기시도 **/
								strContent = SPUtility.unescapeTags(strContent);
								resultJson.put(key, strContent);
							} else if (key.equals(PushContent.LNGT)) {
								String strContent = obj.optString(key);
								/** 태그 풀기시도 **/
								strContent = SPUtility.unescapeTags(strContent);
								resultJson.put(key, strContent);
							} else {
								String value = obj.optString(key);
								resultJson.put(key, value);
							}
						}

						PushContent preDefContent = new PushContent();
						preDefContent.msgTag = obj
								.optString(PushContent.MSGTAG);
						preDefContent.date = obj.optString(PushContent.DATE);
						preDefContent.title = obj.optString(PushContent.TITLE);
						preDefContent.content = obj
								.optString(PushContent.CONTENT);
						String imgUrl = obj.optString(PushContent.IMGURL);
						preDefContent.link = obj.optString(PushContent.LINK);
						preDefContent.mode = obj.optString(PushContent.MODE);
						preDefContent.lngt_message = obj
								.optString(PushContent.LNGT);

						if (imgUrl != null && !imgUrl.trim().equals("")) {
							GCMConstants.showLog(preDefContent.mode);
							/**
							 * http가 이미지 URL 앞에 정상적으로 삽입된경우엔 그대로
							 * 사용
							 */
							if (imgUrl.contains("http://")
									|| imgUrl.contains("https://")) {
								imgUrl = imgUrl.trim();
							} else {
								/** 이미지가 없을시엔 값은 빈값이 된다. **/
								imgUrl = imgUrl.equals("") ? "" : (GCMConstants.baseUrl + imgUrl
										.trim());
							}
							preDefContent.imgUrl = imgUrl;
						}

						GCMConstants.showLog("getPushContent return value ::: "
								+ resultJson.toString());

						// The listener receives resultJson, the rewritten copy, not the raw push
						// object.
						objectListener.onComplete(code, message, resultJson);
					} else {
						objectListener.onError(code, message);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}

	public class setDeviceClass extends DefaultAsyncTask {

		@Override
		public Void doInBackground(Object... args) {
			sendRequest(this, (String) args[0]);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (response == null || response.equals("")) {
				return;
			}

			try {
				JSONObject json = new JSONObject(response);

				String code = json.optString("code");
				String message = json.optString("message");
				// token_idx is read for every reply but passed on only with a success code; when
				// missing it is "".
				String token_idx = json.optString("token_idx");

				// 504 counts as success together with 200 and 201, so onComplete receives the
				// actual code and the listener has to tell these apart.
				if (code.equals("200") || code.equals("201")
						|| code.equals("504")) {
					GCMConstants.showLog("setDevice return value ::: "
							+ json.toString());

					if (deviceListener != null)
						deviceListener.onComplete(code, message, token_idx);
				} else {
					if (deviceListener != null)
						deviceListener.onError(code, message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}

	public class setBePushAppClass extends DefaultAsyncTask {

		@Override
		public Void doInBackground(Object... args) {
			sendRequest(this, (String) args[0]);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (response == null || response.equals(""))
				return;

			try {
				JSONObject json = new JSONObject(response);

				String code = json.optString("code");
				String message = json.optString("message");

				// Like setBeAdPushClass, this accepts 200 or 201 and passes no object.
				if (objectListener != null) {
					if (code.equals("200") || code.equals("201")) {
						objectListener.onComplete(code, message, null);
					} else {
						objectListener.onError(code, message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}

	public class setBeAdPushClass extends DefaultAsyncTask {

		@Override
		public Void doInBackground(Object... args) {
			sendRequest(this, (String) args[0]);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (response == null || response.equals(""))
				return;

			try {
				JSONObject json = new JSONObject(response);

				String code = json.optString("code");
				String message = json.optString("message");

				if (objectListener != null) {
					if (code.equals("200") || code.equals("201")) {
						objectListener.onComplete(code, message, null);
					} else {
						objectListener.onError(code, message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * owner must be assigned before execute, or doInBackground throws a NullPointerException. The
	 * inherited onPreExecute resets the enclosing instance's busy and response, while the reply is
	 * written to and read from owner.response, so both should be the same instance. On 200, the
	 * parsed info object goes to onComplete.
	 */
	@Deprecated
	public class getAppInfoClass extends DefaultAsyncTask {

		// instance whose request, response and listener this task uses
		public NetworkUtility owner;

		protected getAppInfoClass() {
			super();
		}

		@Override
		public Void doInBackground(Object... args) {
			owner.sendRequest(this, (String) args[0]);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (owner.response == null || owner.response.equals(""))
				return;

			try {
				JSONObject json = new JSONObject(owner.response);

				String code = json.optString("code");
				String message = json.optString("message");

				if (owner.objectListener != null) {
					if (code.equals("200")) {
						JSONObject obj = new JSONObject(json.optString("info"));
						owner.objectListener.onComplete(code, message, obj);
					} else {
						owner.objectListener.onError(code, message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}

	public class getDeviceInfoClass extends DefaultAsyncTask {

		@Override
		public Void doInBackground(Object... args) {
			sendRequest(this, (String) args[0]);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (response == null || response.equals(""))
				return;

			try {
				JSONObject json = new JSONObject(response);

				String code = json.optString("code");
				String message = json.optString("message");

				if (objectListener != null) {
					if (code.equals("200")) {
						// info is read as text and parsed again. If info is missing, new
						// JSONObject("") throws and no callback follows.
						JSONObject obj = new JSONObject(json.optString("info"));
						// A missing "identity" reads as "". The identity value is HTML-unescaped
						// before it is returned.
						String identity = obj.optString("identity");
						obj.put("identity", SPUtility.unescapeHtml(identity));
						objectListener.onComplete(code, message, obj);
					} else {
						objectListener.onError(code, message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}

	public class setInstallAppClass extends DefaultAsyncTask {

		@Override
		public Void doInBackground(Object... args) {
			sendRequest(this, (String) args[0]);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (response == null || response.equals("")) {
				return;
			}

			try {
				JSONObject json = new JSONObject(response);

				String code = json.optString("code");
				String message = json.optString("message");

				if (objectListener != null) {
					// Only 200 reaches onComplete, with a null object.
					if (code.equals("200")) {
						objectListener.onComplete(code, message, null);
					} else {
						objectListener.onError(code, message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}

	public class setTagClass extends DefaultAsyncTask {
		@Override
		public Void doInBackground(Object... args) {
			sendRequest(this, (String) args[0]);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (response == null || response.equals(""))
				return;

			try {
				JSONObject json = new JSONObject(response);

				String code = json.optString("code");
				String message = json.optString("message");

				if (objectListener != null) {
					// Any code other than 200 goes to onError with the server's message.
					if (code.equals("200")) {
						objectListener.onComplete(code, message, null);
					} else {
						objectListener.onError(code, message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}

	public class setUniqueIdentityClass extends DefaultAsyncTask {

		@Override
		public Void doInBackground(Object... args) {
			sendRequest(this, (String) args[0]);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (response == null || response.equals(""))
				return;

			try {
				JSONObject json = new JSONObject(response);

				String code = json.optString("code");
				String message = json.optString("message");

				if (objectListener != null) {
					// 504 is accepted as completion together with 200; the listener sees which one
					// through code.
					if (code.equals("200") || code.equals("504")) {
						objectListener.onComplete(code, message, null);
					} else {
						objectListener.onError(code, message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}

	public class setIdentityClass extends DefaultAsyncTask {

		@Override
		public Void doInBackground(Object... args) {
			sendRequest(this, (String) args[0]);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (response == null || response.equals(""))
				return;

			try {
				JSONObject json = new JSONObject(response);

				String code = json.optString("code");
				String message = json.optString("message");

				if (objectListener != null) {
					// Same acceptance rule as setUniqueIdentityClass: 200 or 504.
					if (code.equals("200") || code.equals("504")) {
						objectListener.onComplete(code, message, null);
					} else {
						objectListener.onError(code, message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}

	public class removeTagClass extends DefaultAsyncTask {
		@Override
		public Void doInBackground(Object... args) {
			sendRequest(this, (String) args[0]);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (response == null || response.equals(""))
				return;

			try {
				JSONObject json = new JSONObject(response);

				String code = json.optString("code");
				String message = json.optString("message");

				if (objectListener != null) {
					// A reply without a code gives "", which goes to onError.
					if (code.equals("200")) {
						objectListener.onComplete(code, message, null);
					} else {
						objectListener.onError(code, message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}

	public class removeAllTagClass extends DefaultAsyncTask {
		@Override
		public Void doInBackground(Object... args) {
			sendRequest(this, (String) args[0]);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (response == null || response.equals(""))
				return;

			try {
				JSONObject json = new JSONObject(response);

				String code = json.optString("code");
				String message = json.optString("message");

				if (objectListener != null) {
					// Same handling as removeTagClass.
					if (code.equals("200")) {
						objectListener.onComplete(code, message, null);
					} else {
						objectListener.onError(code, message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}

	public class removeIdentityClass extends DefaultAsyncTask {

		@Override
		public Void doInBackground(Object... args) {
			sendRequest(this, (String) args[0]);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (response == null || response.equals(""))
				return;

			try {
				JSONObject json = new JSONObject(response);

				String code = json.optString("code");
				String message = json.optString("message");

				if (objectListener != null) {
					if (code.equals("200") || code.equals("404")) {
						objectListener.onComplete(code, message, null);
					} else {
						objectListener.onError(code, message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}

	public class getTagListClass extends DefaultAsyncTask {
		@Override
		public Void doInBackground(Object... args) {
			sendRequest(this, (String) args[0]);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (response == null || response.equals(""))
				return;

			try {
				JSONObject json = new JSONObject(response);

				String code = json.optString("code");
				String message = json.optString("message");
				// optInt gives 0 when total is missing or not a number, which takes the empty-list
				// branch below.
				int total = json.optInt("total");

				JSONObject jsonResult = new JSONObject();
				jsonResult.put("total", total);

				if (objectListener != null) {
					if (code.equals("200")) {
						// total decides the branch, not the length of the array. A total of 2 with
						// the taglist key missing makes new JSONArray("") throw, and no callback
						// follows.
						if (total > 0) {
							JSONArray ary = new JSONArray(json.optString(TagList.TAGLIST));

							for (int i = 0; i < ary.length(); i++) {
								JSONObject obj = ary.getJSONObject(i);

								/** key 탐색 **/
								Iterator<String> keys = obj.keys();
								while (keys.hasNext()) {
									String key = keys.next();
									String value = obj.getString(key);
									// Only the TagList.TAG value of each entry is HTML-unescaped,
									// and the change is made in place in the parsed array.
									if (key.equals(TagList.TAG)) {
										obj.put(key, SPUtility.unescapeHtml(value));
										ary.put(i, obj);
									}
								}
							}

							jsonResult.put(TagList.TAGLIST, ary);
						} else {
							// In org.json, putting null removes the key, so for a total of 0 the
							// listener gets an object holding only total.
							jsonResult.put(TagList.TAGLIST, null);
						}
						objectListener.onComplete(code, message, jsonResult);
					} else {
						objectListener.onError(code, message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}

	@Deprecated
	public class getPushListClass extends DefaultAsyncTask {

		@Override
		public Void doInBackground(Object... args) {
			sendRequest(this, (String) args[0]);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (response == null || response.equals(""))
				return;

			try {
				JSONObject json = new JSONObject(response);

				String code = json.optString("code");
				String message = json.optString("message");
				// total defaults to 0 when absent, which skips the array entirely.
				int total = json.optInt("total");

				if (objectListener != null) {
					JSONObject jsonResult = new JSONObject();
					jsonResult.put("total", total);

					if (code.equals("200")) {
						if (total > 0) {
							// The array is read as text and parsed again, as the tag list is; if
							// the key is missing, the JSONException ends the request with no
							// callback.
							JSONArray ary = new JSONArray(
									json.optString(PushList.PUSHLIST));

							JSONArray aryResult = new JSONArray();
							for (int i = 0; i < ary.length(); i++) {
								JSONObject obj = ary.getJSONObject(i);
								JSONObject objResult = null;

								/** key 탐색 **/
								Iterator<String> keys = obj.keys();
								objResult = new JSONObject();
								while (keys.hasNext()) {
									String key = keys.next();
									if (key.equals("content")) {
										// Values are copied as strings; only "content" is passed
										// through SPUtility.unescapeTags.
										String strContent = ary.getJSONObject(i).optString(key);
										/** 태그 풀기시도 **/
										strContent = SPUtility.unescapeTags(strContent);
										objResult.put(key, strContent);
									} else {
										String value = ary.getJSONObject(i).optString(key);
										// For example, an entry {"opened":1,"content":"x"} is
										// returned as {"opened":"1","content":unescapeTags("x")}.
										objResult.put(key, value);
									}
								}
								aryResult.put(objResult);
							}
							jsonResult.put(PushList.PUSHLIST, aryResult);

							ArrayList<PushList> pushLists = new ArrayList<PushList>();
							for (int i = 0; i < ary.length(); i++) {
								JSONObject obj = ary.getJSONObject(i);

								PushList pushList = new PushList();
								pushList.msgTag = obj.optString(PushList.MSGTAG);
								pushList.date = obj.optString(PushList.DATE);
								pushList.title = obj.optString(PushList.TITLE);
								String content = obj.optString(PushList.CONTENT);
								/** 태그 풀기시도 **/
								content = SPUtility.unescapeTags(content);
								pushList.content = content;
								pushList.opened = obj.optString(PushList.OPENED);
								pushList.mode = obj.optString(PushList.MODE);
								pushList.labelCode = obj.optString(PushList.LABELCODE);

								pushLists.add(pushList);
							}
						} else {
							// As in getTagListClass, putting null removes the key, leaving only
							// total.
							jsonResult.put(PushList.PUSHLIST, null);
						}

						objectListener.onComplete(code, message, jsonResult);
					} else {
						objectListener.onError(code, message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}

	@Deprecated
	public class getPushListPageClass extends DefaultAsyncTask {

		@Override
		public Void doInBackground(Object... args) {
			sendRequest(this, (String) args[0]);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (response == null || response.equals(""))
				return;

			try {
				JSONObject json = new JSONObject(response);

				String code = json.optString("code");
				String message = json.optString("message");
				int total = json.optInt("total");
				// totalpage defaults to 0 when absent and is copied into the result next to total.
				int totalPage = json.optInt("totalpage");

				if (objectListener != null) {
					if (code.equals("200")) {
						JSONObject jsonResult = new JSONObject();
						jsonResult.put("total", total);
						jsonResult.put("totalpage", totalPage);

						// The list is copied only when total is above 0, whatever totalpage says.
						if (total > 0) {
							JSONArray ary = new JSONArray(
									json.optString(PushList.PUSHLIST));

							JSONArray aryResult = new JSONArray();
							for (int i = 0; i < ary.length(); i++) {
								JSONObject obj = ary.getJSONObject(i);
								JSONObject objResult = null;

								/** key 탐색 **/
								Iterator<String> keys = obj.keys();
								objResult = new JSONObject();
								while (keys.hasNext()) {
									String key = keys.next();
									if (key.equals("content")) {
										String strContent = ary.getJSONObject(i).optString(key);
										/** 태그 풀기시도 **/
										strContent = SPUtility.unescapeTags(strContent);
										objResult.put(key, strContent);
									} else {
										String value = ary.getJSONObject(i).optString(key);
										objResult.put(key, value);
									}
								}
								aryResult.put(objResult);
							}
							jsonResult.put(PushList.PUSHLIST, aryResult);

							ArrayList<PushList> pushLists = new ArrayList<PushList>();
							for (int i = 0; i < ary.length(); i++) {
								JSONObject obj = ary.getJSONObject(i);

								PushList pushList = new PushList();
								pushList.msgTag = obj.optString(PushList.MSGTAG);
								pushList.date = obj.optString(PushList.DATE);
								pushList.title = obj.optString(PushList.TITLE);
								String content = obj.optString(PushList.CONTENT);
								/** 태그 풀기시도 **/
								content = SPUtility.unescapeTags(content);
								pushList.content = content;
								pushList.opened = obj.optString(PushList.OPENED);
								pushList.mode = obj.optString(PushList.MODE);
								pushList.labelCode = obj.optString(PushList.LABELCODE);

								pushLists.add(pushList);
							}
						} else {
							jsonResult.put(PushList.PUSHLIST, null);
						}
						objectListener.onComplete(code, message, jsonResult);
					} else {
						objectListener.onError(code, message);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Get App Report API
	 * 
	 * @param url
	 *            request URL
	 * @param params
	 *            network parameters
	 * @param listener
	 *            Network Listener
	 */
	public void getAppReport(String url, HashMap<String, Object> params,
			Object listener) {
		// getAppReportClass passes the parsed info object to onComplete on code 200; other codes
		// go to onError.
		if (this.networkInfo.isConnected()) {
			if (!busy) {
				this.params = params;
				setListener(listener);
				new getAppReportClass().execute(url);
			}
		} else {
			notifyNotConnected(listener);
		}
	}

	public class getAppReportClass extends DefaultAsyncTask {

		@Override
		public Void doInBackground(Object... args) {
			sendRequest(this, (String) args[0]);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (response == null || response.equals(""))
				return;

			try {
				JSONObject json = new JSONObject(response);

				String code = json.optString("code");
				String message = json.optString("message");
				// info is read before the code is checked but parsed only on 200. If info is then
				// missing, the JSONException means the listener hears nothing.
				String info = json.optString("info");

				if (objectListener != null) {
					if (code.equals("200")) {
						JSONObject obj = new JSONObject(info);
						objectListener.onComplete(code, message, obj);
					} else {
						objectListener.onError(code, message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}
}
