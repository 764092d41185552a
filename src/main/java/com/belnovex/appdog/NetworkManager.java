/*
 * Runs a three-step exchange with a server and passes the final verdict to a listener. First it
 * fetches a key, then it posts an encrypted timestamp to get a list of package entries, then it
 * posts an encrypted device report. requestAuthKey starts the chain. On success, each task's
 * handleResult builds the next request and calls it: getAuthKeyClass calls requestBlackApps,
 * getBlackAppsClass calls reportInstalledApps, and that calls requestVerify. All requests share
 * the params and listener fields and one executor, and postRequest reads params when the task runs
 * on a worker thread. Each response is parsed as JSON with "code" and "message"; "200" moves on,
 * and any other code goes to onError.
 */
package com.belnovex.appdog;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.belnovex.appdog.callback.OnVerifyListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {
	/**
	 * Up to ten tasks run at once; every step is queued here through executeOnExecutor, not on
	 * AsyncTask's default serial executor.
	 */
	public ExecutorService executor = Executors.newFixedThreadPool(10);
	
    public Context context = null;
	/**
	 * Milliseconds, passed to setConnectTimeout and setReadTimeout in postRequest.
	 */
	public final int connectTimeout = 6000;
    public final int readTimeout = 8000;
    
    /**
     * Parameters of the next request to send. Each request method sets them before queuing its
     * task, and postRequest reads them later on the worker thread. A request queued before an
     * earlier one has sent therefore replaces that earlier request's parameters.
     */
    public HashMap<Object, Object> params = null;
    /**
     * Set only by requestAuthKey. requestBlackApps and requestVerify use their listener argument
     * only when offline, so all later results of a chain go to the listener given at its start.
     */
    public OnVerifyListener listener = null;
    
    public NetworkManager(Context context) {
        this.context = context;
    }
    
    /**
     * Sends code "400" to the listener, with a fixed message prefix followed by log, then cancels
     * task if one is given. A task cancelled from postRequest gets onCancelled instead of
     * onPostExecute, so its handleResult is skipped. Callers inside handleResult pass null because
     * their task has already finished. When called from postRequest, onError runs on the worker
     * thread.
     */
    public final void reportError(AsyncTask<?, ?, ?> task, String log) {
    	if (listener != null) {
    		listener.onError("400", "아래와 같은 문제가 발생했습니다. 관리자에게 연락바랍니다." + log);
    	}
    	
    	if (task != null) {
    		task.cancel(true);
    	}
    }
    
    /**
     * Entry point of the chain. When offline, the error goes straight to the given listener and no
     * task starts.
     */
    public void requestAuthKey(HashMap<Object, Object> parm, OnVerifyListener listener) {
        if (AppDogUtility.getInstance(context).isNetworkConnected()) {
            this.params = parm;
            this.listener = listener;
            // The URL from k() arrives as data[0] in runInBackground.
            new getAuthKeyClass().executeOnExecutor(executor, AppDogConstants.getInstance().k());
        } else {
        	listener.onError("-2", "INTERNET_DISCONNECTED.");
        }
    }
    
    /**
     * Called by getAuthKeyClass with the encrypted parameters; getBlackAppsClass handles the
     * response.
     */
    public void requestBlackApps(HashMap<Object, Object> parm, OnVerifyListener listener) {
        if (AppDogUtility.getInstance(context).isNetworkConnected()) {
            this.params = parm;
            new getBlackAppsClass().executeOnExecutor(executor, AppDogConstants.getInstance().b());
        } else {
        	listener.onError("-2", "INTERNET_DISCONNECTED.");
        }
    }
	
	/**
	 * Called by reportInstalledApps; verifyClass reports the final outcome.
	 */
	public void requestVerify(HashMap<Object, Object> parm, OnVerifyListener listener) {
        if (AppDogUtility.getInstance(context).isNetworkConnected()) {
            this.params = parm;
            new verifyClass().executeOnExecutor(executor, AppDogConstants.getInstance().v());
        } else {
        	listener.onError("-2", "INTERNET_DISCONNECTED.");
        }
    }
    
    public class verifyClass extends DefaultAsyncTask {
        private verifyClass() {
            super();
        }

        @Override
        public String runInBackground(Object... data) {
            return postRequest(this, (String) data[0]);
        }
    
        @Override
        public void handleResult(String result) {
        	super.handleResult(result);
        	
            // A null or empty result means postRequest failed and has already reported it, so
            // nothing more is sent.
            if (!TextUtils.isEmpty(result)) {
                try {
                	JSONObject jo = new JSONObject(result);
                	String code = jo.optString("code");
                	String message = jo.optString("message");
                	// optString returns "" when the field is missing.
                	String blocked = jo.optString(AppDogConstants.getInstance().pbb());
                	
                	if(listener != null) {
                		if ("200".equals(code)) {
                			// The listener gets the remaining response object; code and message
                			// arrive as separate arguments.
                			jo.remove("code");
                    		jo.remove("message");
                    		// Only the exact value "N" counts as success. Any other value,
                    		// including "" for a missing field, goes to onBlock.
                    		if("N".equals(blocked)) {
                    			listener.onSuccess(code, message, jo);
                    		} else {
                    			listener.onBlock(code, message, jo);
                    		}
                		} else {
                			listener.onError(code, message);
                		}
                	}
                } catch (JSONException e) {
                	reportError(null, e.toString());
                }
            }
        }
    }
    
    public class getBlackAppsClass extends DefaultAsyncTask {
        private getBlackAppsClass() {
            super();
        }

        @Override
        public String runInBackground(Object... data) {
            return postRequest(this, (String) data[0]);
        }
    
        @Override
        public void handleResult(String result) {
            super.handleResult(result);
            
            if (!TextUtils.isEmpty(result)) {
                try {
                	JSONObject jo = new JSONObject(result);
                	String code = jo.optString("code");
                	String message = jo.optString("message");
                    
                	if(listener != null) {
                		if ("200".equals(code)) {
                			ArrayList<String> installed = new ArrayList<String>();
                			// getJSONArray and getString throw JSONException when a field is
                			// missing or has another type. That drops the whole list and ends in
                			// reportError.
                			JSONArray blackApps = jo.getJSONArray(AppDogConstants.getInstance().pba());
                			for (int i = 0; i < blackApps.length(); i++) {
                				JSONObject app = blackApps.getJSONObject(i);
                				String osType  = app.getString(AppDogConstants.getInstance().pot());
                				String packageName  = app.getString(AppDogConstants.getInstance().ppn());
                				// value unused, but the entry must carry this field
                				app.getString(AppDogConstants.getInstance().pan());
                				
                				// Only entries with type "A" whose package is enabled on this
                				// device are collected. For example, an enabled package listed
                				// with another type is skipped.
                				if("A".equals(osType) && AppDogUtility.getInstance(context).isAppEnabled(packageName, context.getPackageManager())) {
                					installed.add(packageName);
                				}
                			}
                			
                			// Called even with an empty list, so the verify step follows every 200
                			// response here.
                			reportInstalledApps(installed);
                		} else {
                			listener.onError(code, message);
                		}
                	}
                } catch (JSONException e) {
                	reportError(null, e.toString());
                }
            }
        }
    }
    
    public class getAuthKeyClass extends DefaultAsyncTask {
        private getAuthKeyClass() {
            super();
        }

        @Override
        public String runInBackground(Object... data) {
            return postRequest(this, (String) data[0]);
        }
    
        @Override
        public void handleResult(String result) {
            super.handleResult(result);
            
            if (!TextUtils.isEmpty(result)) {
                try {
                	JSONObject jo = new JSONObject(result);
                	String code = jo.optString("code");
                	String message = jo.optString("message");
                    
                	if(listener != null) {
                		if ("200".equals(code)) {
                			// Stored for reportInstalledApps and also used right here as the
                			// encryptRsa key.
                			String authkey = jo.optString(AppDogConstants.getInstance().pk());
                			AppDogManager.getInstance(context).setToken(authkey);
                			
                			JSONObject payload = new JSONObject();
                    		payload.put(AppDogConstants.getInstance().pcd(), AppDogUtility.getInstance(context).getUtcTimestamp());
                    		
                    		HashMap<Object, Object> parm = new HashMap<Object, Object>();
            				parm.put(AppDogConstants.getInstance().pak(), AppDogManager.getInstance(context).getApiKey());
                    		
                			// hex-encode the payload, then encrypt it in chunks of 100 characters
                			byte[] array = payload.toString().getBytes();
                            StringBuffer strbuf = new StringBuffer();
                            // Each byte becomes two lowercase hex digits, high nibble first. For
                            // example, byte 0x7B gives "7" then "b", so the hex text is twice the
                            // byte length.
                            for (byte b : array) {
                                strbuf.append(Integer.toString((b & 0xf0) >> 4, 16));
                                strbuf.append(Integer.toString(b & 0x0f, 16));
                            }
                            
                            byte[] hexBytes = strbuf.toString().getBytes();

            				// Example: 250 hex characters give fullChunks 2 and remainder 50. That makes
            				// chunks of 100, 100 and 50, stored under keys 1, 2 and 3, with
            				// codeLength 3.
            				int codeLength = 1;
            				if (hexBytes.length > 100) {
            					int fullChunks = (hexBytes.length / 100);
            					int remainder = (hexBytes.length % 100);
            					codeLength = (fullChunks + 1);

            					for (int i = 0; i <= fullChunks; i++) {
            						String txt = (i != fullChunks)? new String(hexBytes, i * 100, 100) : new String(hexBytes, i * 100, remainder);
            						String encrypted = AppDogUtility.getInstance(context).encryptRsa(authkey, txt);
            						// The integer keys 1 to codeLength become the form names "1",
            						// "2" and so on through toString in postRequest.
            						parm.put((i+1), encrypted);
            					}
            				} else {
            					String txt = new String(hexBytes, 0, hexBytes.length);
            					String encrypted = AppDogUtility.getInstance(context).encryptRsa(authkey, txt);
            					parm.put(1, encrypted);
            				}

                			// Tells the receiver how many numbered chunks to join.
                			parm.put(AppDogConstants.getInstance().pe(), codeLength);
                			// Passes the listener field on, so the chain keeps the same listener.
                			requestBlackApps(parm, listener);
                		} else {
                			listener.onError(code, message);
                		}
                	}
                } catch (JSONException e) {
                	reportError(null, e.toString());
                }
            }
        }
    }
    
    /**
     * Runs on the main thread from getBlackAppsClass.handleResult. It needs the token stored by
     * getAuthKeyClass, because the chunks are encrypted with getToken.
     */
    public final void reportInstalledApps(ArrayList<String> installedApps) {
    	try {
			HashSet<String> installed = new HashSet<String>();
			// The HashSet drops duplicates but not in order: ["x","y","x"] becomes two entries in
			// no fixed order. The list is then rewritten in place.
			installed.addAll(installedApps);
			
			installedApps.clear();
			installedApps.addAll(installed);
				
			// Stays null for an empty list. org.json's put removes a key whose value is null, so
			// pdal is left out while pbba is "N".
			String appList = null;
			if (installedApps.size() > 0) {
				appList = TextUtils.join(",", installedApps);
			}
			
			JSONObject payload = new JSONObject();
			payload.put(AppDogConstants.getInstance().pcd(), AppDogUtility.getInstance(context).getUtcTimestamp());
			payload.put(AppDogConstants.getInstance().ppn(), context.getPackageName());
			payload.put(AppDogConstants.getInstance().pvc(), String.valueOf(AppDogUtility.getInstance(context).getVersionCode()));
			payload.put(AppDogConstants.getInstance().pot(), "A");
			payload.put(AppDogConstants.getInstance().ph(), AppDogUtility.getInstance(context).getSignatureHash());
			payload.put(AppDogConstants.getInstance().pbr(), AppDogUtility.getInstance(context).isDeviceRooted());
			payload.put(AppDogConstants.getInstance().pbba(), ((installedApps.size() > 0)? "Y" : "N"));
			payload.put(AppDogConstants.getInstance().pbd(), AppDogUtility.getInstance(context).isDebuggable());
			payload.put(AppDogConstants.getInstance().pdm(), Build.MODEL);
            payload.put(AppDogConstants.getInstance().pdal(), appList);
			payload.put(AppDogConstants.getInstance().pi(), AppDogManager.getInstance(context).getDeviceId());
			payload.put(AppDogConstants.getInstance().pdi(), AppDogUtility.getInstance(context).getDeviceId());

			HashMap<Object, Object> parm = new HashMap<Object, Object>();
			parm.put(AppDogConstants.getInstance().pak(), AppDogManager.getInstance(context).getApiKey());
            
			// hex-encode the payload, then encrypt it in chunks of 100 characters
			byte[] array = payload.toString().getBytes();
            StringBuffer strbuf = new StringBuffer();
            for (byte b : array) {
                strbuf.append(Integer.toString((b & 0xf0) >> 4, 16));
                strbuf.append(Integer.toString(b & 0x0f, 16));
            }
            
            byte[] hexBytes = strbuf.toString().getBytes();
            
			// Same chunking as in getAuthKeyClass, but encrypted with the stored token rather than
			// a key taken from the current response.
			int codeLength = 1;
            if (hexBytes.length > 100) {
                int fullChunks = (hexBytes.length / 100);
                int remainder = (hexBytes.length % 100);
                codeLength = (fullChunks + 1);

                for (int i = 0; i <= fullChunks; i++) {
                    String txt = (i != fullChunks)? new String(hexBytes, i * 100, 100) : new String(hexBytes, i * 100, remainder);
                    String encrypted = AppDogUtility.getInstance(context).encryptRsa(AppDogManager.getInstance(context).getToken(), txt);
                    parm.put((i+1), encrypted);
                }
            } else {
            	String txt = new String(hexBytes, 0, hexBytes.length);
                String encrypted = AppDogUtility.getInstance(context).encryptRsa(AppDogManager.getInstance(context).getToken(), txt);
            	parm.put(1, encrypted);
            }

			parm.put(AppDogConstants.getInstance().pe(), codeLength);
			
			// The verdict reaches the listener field through verifyClass.
			requestVerify(parm, listener);
		} catch (JSONException e) {
			reportError(null, e.toString());
		}
    }
    
    /**
     * Runs on the worker thread. Returns the response body with its line breaks removed, or null
     * on any failure. Failures other than an unknown host are reported and cancel task.
     */
    public final String postRequest(AsyncTask<Object, String, String> task, String url) {
    	String result = null;
    	HttpURLConnection httpURLConnection = null;
    	
        try {
            URL PageURL = new URL(url);
            // openConnection returns an HttpsURLConnection for https URLs, so the cast holds; both
            // branches are then used through HttpURLConnection.
            if(PageURL.getProtocol().toLowerCase(Locale.KOREAN).equals("https")) {
                httpURLConnection = (HttpsURLConnection) PageURL.openConnection();
            } else {
                httpURLConnection = (HttpURLConnection) PageURL.openConnection();
            }
            
            httpURLConnection.setConnectTimeout(connectTimeout);
            httpURLConnection.setReadTimeout(readTimeout);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("content-type", "application/x-www-form-urlencoded");

            // Each entry becomes one form field. String.valueOf turns a null value into the text
            // "null", and Uri.Builder percent-encodes names and values.
            Iterator<Object> it = params.keySet().iterator();
            Uri.Builder builder = new Uri.Builder();
            while (it.hasNext()) {
                Object key = it.next();
                Object value = params.get(key);
                builder.appendQueryParameter(key.toString(), String.valueOf(value));
            }
            
            String parmStr = builder.build().getEncodedQuery();
            
            OutputStreamWriter os = new OutputStreamWriter(httpURLConnection.getOutputStream(), "UTF-8");
            PrintWriter writer = new PrintWriter(os);
            writer.write(parmStr);
            writer.flush();

            // getInputStream throws an IOException for HTTP status 400 and above, which reaches
            // reportError with the exception text.
            InputStreamReader inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder output = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line != null) {
                    output.append(line);
                } else {
                    result = output.toString();
                    break;
                }
            }
        } catch (MalformedURLException e) {
        	reportError(task, e.toString());
        } catch (IOException e) {
        	// An unknown host gets code "-1" and leaves the task uncancelled. handleResult then
        	// runs with null and returns without action.
        	if(e instanceof UnknownHostException) {
        		if(listener != null) {
        			listener.onError("-1", "UNKNOWN_HOST.");
        		}
        		result = null;
        	} else {
        		reportError(task, e.toString());
        	}
        } catch (OutOfMemoryError e) {
        	// Running out of memory while reading a large body is reported like any other failure.
        	reportError(task, e.toString());
        } catch (Exception e) {
        	reportError(task, e.toString());
        } finally {
        	// Releases the connection's socket and streams, whether the request succeeded or not.
        	if (httpURLConnection != null) {
        		httpURLConnection.disconnect();
        	}
        }
        
        return result;
    }
    
    /**
     * Base for the three tasks: doInBackground calls runInBackground and onPostExecute calls
     * handleResult, which subclasses override. The base versions return null or do nothing.
     */
    public class DefaultAsyncTask extends AsyncTask<Object, String, String> {
        /**
         * Private, so only NetworkManager and its nested classes create tasks.
         */
        private DefaultAsyncTask() {}

        public String runInBackground(Object... data) {
            return null;
        }
        
        public void handleResult(String result) {
            // Calls AsyncTask's own onPostExecute. Calling the overridden one here would call
            // handleResult again without end.
            super.onPostExecute(result);
        }
        
        @Override
        public String doInBackground(Object... data) {
            return runInBackground(data);
        }
        
        @Override
        public void onPostExecute(String result) {
            handleResult(result);
        }
        
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }
}
