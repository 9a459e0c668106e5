/*
 * Loads the user's level data and delivers a LevelInfo through ResultCallback. request posts with
 * no parameters and returns either the body or the caught AppException for onPostExecute. There an
 * exception becomes a fixed network message and a non-zero code becomes the server's "info" text.
 * On code 0 the "data" object is converted to LevelInfo with fastjson.
 */
package com.quamelia.zbb.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ys.zjjx.R;
import com.quamelia.zbb.AppContext;
import com.quamelia.zbb.AppException;
import com.quamelia.zbb.bean.LevelInfo;
import com.quamelia.zbb.util.MyAsyncTask;

import org.json.JSONObject;

final class UserLevelTask extends MyAsyncTask<Void, Void, Object> {

    final ResultCallback callback;

    UserLevelTask(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... params) {
        return request();
    }

    /**
     * Needs no instance state, so it is static; the post carries no parameters.
     */
    private static Object request() {
        final String path = "http://app.backend.example/appv2/user/level";

        Object obj;
        try {
            obj = ApiHttpClient.post(path, null);
        } catch (AppException e) {
            obj = e;
        }
        return obj;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        // Whatever went wrong in the request, the caller only sees the network string.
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

            // A single "data" object maps to one LevelInfo instance.
            JSONObject data = json.optJSONObject("data");
            LevelInfo info = JSON.parseObject(data.toString(), new TypeReference<LevelInfo>() {
            });
            callback.onSuccess(info);
        } catch (AppException e) {
            // Reached when parseJsonString cannot read the body.
            callback.onFail(AppException.msg(AppContext.getInstance().getResources().getString(R.string.return_data_exception)));
        }
    }
}
