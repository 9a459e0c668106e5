/*
 * Sends form POST and query-string GET requests through one shared Volley queue and blocks the
 * calling thread on a RequestFuture until a string body or an error arrives. Both request kinds
 * attach the stored access token when logged in, store responses in the cache, make a single
 * attempt with a 3-second timeout, and hand back a cached body instead of an error when there is
 * no connection. The parse helpers then turn a body into JSON. The result variants throw an
 * AppException for any code other than 0.
 */
package com.quamelia.zbb.api;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.OperationCanceledException;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quamelia.zbb.AppContext;
import com.quamelia.zbb.AppException;
import com.quamelia.zbb.helper.AppPrefs;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiHttpClient {

    private static final String logTag = ApiHttpClient.class.getSimpleName();

    private ApiHttpClient() {
    }

    /**
     * Every request here goes through this one queue, so cancel(tag) acts on all of them. The
     * second argument caps the disk cache at 25 × 1024 × 1024 = 26,214,400 bytes.
     */
    private static RequestQueue requestQueue = Volley.newRequestQueue(AppContext.getInstance(), 25 * 1024 * 1024);

    public static void cancel(Object tag) {
        requestQueue.cancelAll(tag);
    }

    /**
     * Plain POST with no tag and no cache-first read, delegating to the four-argument overload.
     */
    public static String post(String url, final Map<String, String> params) throws AppException {
        return post(url, params, null);
    }

    /**
     * shouldCached 为 true 时先读取缓存，命中则直接返回，不再发出请求
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static String post(String url, final Map<String, String> params, Object tag, boolean shouldCached) throws AppException {
        RequestFuture<String> future = RequestFuture.newFuture();
        // The future serves as both the success listener and the error listener.
        StringRequest request = new StringRequest(Request.Method.POST, url, future, future) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public String getCacheKey() {
                // Appends the parameter string so each parameter set gets its own cache entry; for
                // example, params {page=2} add "?page=2&" to the base key. The shouldCached lookup
                // below depends on this same key.
                StringBuilder key = new StringBuilder(super.getCacheKey());
                return key.append(parseParams(params)).toString();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // When logged in, the only header sent is the token; otherwise the default headers
                // are used.
                if (AppPrefs.isAlreadyLogin()) {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("ys-db-token", AppPrefs.getAccessToken());
                    return headers;
                }
                return super.getHeaders();
            }

            @Override
            public void deliverError(VolleyError error) {
                // 用户在没有网络的时候要获取缓存
                if (error instanceof NoConnectionError) {
                    // Takes the cache entry the queue attached to this request and parses it the
                    // same way as a network body. It then delivers that body to the future as a
                    // success, so get() returns it instead of throwing.
                    Cache.Entry entry = getCacheEntry();
                    if (entry != null) {
                        NetworkResponse res = new NetworkResponse(entry.data, entry.responseHeaders);
                        String parsed = parseNetworkResponse(res).result;
                        deliverResponse(parsed);
                        return;
                    }
                }

                // Any other error, and a lost connection with no cached entry, completes the
                // future exceptionally.
                super.deliverError(error);
            }
        };
        if (tag != null)
            request.setTag(tag);
        // Responses must be stored for both the shouldCached read and the offline fallback to find
        // anything under the custom key.
        request.setShouldCache(true);
        // 3000 ms timeout, zero retries and no backoff multiplier, so a slow server fails after
        // one try.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 0f));  // 设置超时重试机制

        if (shouldCached) { // 直接读取缓存
            Cache cache = requestQueue.getCache();
            // The entry's expiry is not checked here; any stored body is returned and no request
            // is sent.
            Cache.Entry entry = cache.get(request.getCacheKey());
            if (entry != null) {
                NetworkResponse res = new NetworkResponse(entry.data, entry.responseHeaders);
                try {
                    // Without a default argument, parseCharset falls back to ISO-8859-1 when the
                    // cached headers name no charset.
                    return new String(res.data, HttpHeaderParser.parseCharset(res.headers));
                } catch (UnsupportedEncodingException e) {
                    return new String(res.data);
                }
            }
        }

        // 发出请求并同步等待网络返回
        requestQueue.add(request);
        try {
            // Waits until the response or error reaches the future, so this must run off the main
            // thread, where Volley delivers results.
            return future.get();
        } catch (InterruptedException e) {
            // The request is cancelled so its result is dropped, and the unchecked
            // OperationCanceledException is thrown instead; that class needs API 16, hence the
            // TargetApi annotation.
            request.cancel();
            throw new OperationCanceledException();
        } catch (ExecutionException e) {
            // The ExecutionException wraps the VolleyError given to the future and is rethrown as
            // a network AppException.
            throw AppException.network(e);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static String post(String url, final Map<String, String> params, Object tag) throws AppException {
        // Network first: cached data is used only when deliverError sees no connection.
        return post(url, params, tag, false);
    }

    public static String get(String url, final Map<String, String> params) throws AppException {
        return get(url, params, null);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static String get(String url, final Map<String, String> params, Object tag) throws AppException {
        // Parameters go into the URL as given, without URL encoding; for example, "/list" with
        // {page=2} becomes "/list?page=2&". Because of this, the default URL-based cache key
        // already separates parameter sets, and no getCacheKey override is needed.
        url += parseParams(params);

        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.GET, url, future, future) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                if (AppPrefs.isAlreadyLogin()) {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("ys-db-token", AppPrefs.getAccessToken());
                    return headers;
                }
                return super.getHeaders();
            }

            @Override
            public void deliverError(VolleyError error) {
                // 用户在没有网络的时候要获取缓存
                if (error instanceof NoConnectionError) {
                    Cache.Entry entry = getCacheEntry();
                    if (entry != null) {
                        NetworkResponse res = new NetworkResponse(entry.data, entry.responseHeaders);
                        String parsed = parseNetworkResponse(res).result;
                        deliverResponse(parsed);
                        return;
                    }
                }

                super.deliverError(error);
            }

            /**
             * 响应头未声明编码时默认按 utf-8 解码
             */
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    parsed = new String(response.data);
                }
                // The cache entry comes from the response headers, so the offline fallback has
                // data to read.
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        if (tag != null)
            request.setTag(tag);
        request.setShouldCache(true);
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 0f));

        // 发出请求并同步等待网络返回
        requestQueue.add(request);
        try {
            return future.get();
        } catch (InterruptedException e) {
            request.cancel();
            throw new OperationCanceledException();
        } catch (ExecutionException e) {
            throw AppException.network(e);
        }
    }

    /**
     * Builds "k=v&" pairs in the map's iteration order and keeps the trailing "&", so {a=1, b=2}
     * may give "?a=1&b=2&". A null or empty map gives "", which leaves URLs and cache keys
     * unchanged.
     */
    public static String parseParams(Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            StringBuilder url = new StringBuilder("?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            return url.toString();
        }
        return "";
    }

    public static JSONObject parseResultObject(String jsonString) throws AppException {
        JSONObject objectJson;
        try {
            objectJson = new JSONObject(jsonString);
        } catch (JSONException e) {
            throw AppException.json(e);
        }
        // A missing or non-numeric code reads as -1, so it counts as a failure.
        int code = objectJson.optInt("code", -1);
        String info = objectJson.optString("info");
        if (code != 0) {
            // The server's info text becomes the exception message, and the code is carried along
            // with it.
            throw AppException.logic(new Exception(info), code);
        }
        // Returns null when data is absent or not an object, even if the code is 0.
        return objectJson.optJSONObject("data");
    }

    /**
     * Only parses the body; the code is not checked.
     */
    public static JSONObject parseJsonString(String jsonString) throws AppException {
        JSONObject objectJson;
        try {
            objectJson = new JSONObject(jsonString);
        } catch (JSONException e) {
            throw AppException.json(e);
        }
        return objectJson;
    }

    /**
     * code == 0 才正确，否则直接抛出异常
     */
    public static JSONArray parseResultArray(String jsonString) throws AppException {
        JSONObject objectJson;
        try {
            objectJson = new JSONObject(jsonString);
        } catch (JSONException e) {
            throw AppException.json(e);
        }
        // A missing code reads as -1, just as in parseResultObject.
        int code = objectJson.optInt("code", -1);
        if (code != 0) {
            String info = objectJson.optString("info");
            throw AppException.logic(new Exception(info), code);
        }
        // Returns null when data is absent or not an array.
        return objectJson.optJSONArray("data");
    }

    /**
     * For bodies whose top level is a JSON array; any parse error becomes a JSON AppException.
     */
    public static JSONArray parseJsonArrayString(String jsonString) throws AppException {
        JSONArray objectJson;
        try {
            objectJson = new JSONArray(jsonString);
        } catch (JSONException e) {
            throw AppException.json(e);
        }
        return objectJson;
    }

}
