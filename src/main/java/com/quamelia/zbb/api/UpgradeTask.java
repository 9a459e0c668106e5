/*
 * Asks the backend to move the user to the given level and reports the result through
 * ResultCallback. request posts the level and returns either the body or the caught AppException
 * for onPostExecute to sort. A failed request gives a fixed network message and a non-zero code
 * gives the server's "info" text. On success the caller gets that "info" text as a String rather
 * than any data object.
 */
package com.quamelia.zbb.api;

import com.ys.zjjx.R;
import com.quamelia.zbb.AppContext;
import com.quamelia.zbb.AppException;
import com.quamelia.zbb.util.MyAsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class UpgradeTask extends MyAsyncTask<Void, Void, Object> {

    final ResultCallback callback;

    final int level;

    UpgradeTask(int level, ResultCallback callback) {
        this.level = level;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... params) {
        return request();
    }

    private Object request() {
        final String path = "http://app.backend.example/appv2/user/buff";

        Map<String, String> ps = new HashMap<String, String>();
        ps.put("level", String.valueOf(level));

        Object obj;
        try {
            // Uses the two-argument post, so no caching flag is sent, unlike the article tasks.
            obj = ApiHttpClient.post(path, ps);
        } catch (AppException e) {
            obj = e;
        }
        return obj;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        // The request error itself is replaced by the generic network string.
        if (o instanceof AppException) {
            callback.onFail(AppException.msg(AppContext.getInstance().getResources().getString(R.string.network_exception)));
            return;
        }
        String str = o.toString();

        try {
            JSONObject json = ApiHttpClient.parseJsonString(str);
            int code = json.optInt("code");
            String message = json.optString("info");
            if (code != 0) {
                callback.onFail(AppException.msg(message));
                return;
            }

            // The success payload is the server's message String, for example one the caller can
            // show directly.
            callback.onSuccess(message);
        } catch (AppException e) {
            callback.onFail(AppException.msg(AppContext.getInstance().getResources().getString(R.string.return_data_exception)));
        }
    }
}
