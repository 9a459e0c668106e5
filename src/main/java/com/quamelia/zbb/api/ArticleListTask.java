/*
 * Fetches one page of articles for a category and type, and delivers a List<ArticleInfo> through
 * ResultCallback. request posts category_id, page and type and returns either the body or the
 * caught AppException. onPostExecute reports an exception as a generic network failure and a
 * non-zero code as the server's "info" message. On code 0 it converts the "data" array with
 * fastjson, and a body that cannot be parsed is reported with the return-data message.
 */
package com.quamelia.zbb.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ys.zjjx.R;
import com.quamelia.zbb.AppContext;
import com.quamelia.zbb.AppException;
import com.quamelia.zbb.bean.ArticleInfo;
import com.quamelia.zbb.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class ArticleListTask extends MyAsyncTask<Void, Void, Object> {

    final ResultCallback callback;

    final int categoryId;
    final int page;
    final String type;
    /**
     * Forwarded as the fourth argument of ApiHttpClient.post; the caching behaviour lives there.
     */
    final boolean cache;

    ArticleListTask(int categoryId, int page, String type, boolean cache, ResultCallback callback) {
        this.categoryId = categoryId;
        this.page = page;
        this.type = type;
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... params) {
        return request();
    }

    private Object request() {
        final String path = "http://app.backend.example/appv2/post/postlist";

        // Numbers are sent as decimal strings, so page 2 of category 7 goes out as "2" and "7".
        Map<String, String> ps = new HashMap<String, String>();
        ps.put("category_id", String.valueOf(categoryId));
        ps.put("page", String.valueOf(page));
        ps.put("type", type);

        Object obj;
        try {
            // Catching here turns a failed request into a return value, which keeps doInBackground
            // from throwing.
            obj = ApiHttpClient.post(path, ps, null, cache);
        } catch (AppException e) {
            obj = e;
        }
        return obj;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        // Any request failure maps to the same network message; the cause is not passed on.
        if (o instanceof AppException) {
            callback.onFail(AppException.msg(AppContext.getInstance().getResources().getString(R.string.network_exception)));
            return;
        }
        String str = o.toString();

        try {
            JSONObject json = ApiHttpClient.parseJsonString(str);
            int code = json.optInt("code");
            String message = json.optString("info");
            // A non-zero code hands the server's own "info" text to the caller unchanged.
            if (code != 0) {
                callback.onFail(AppException.msg(message));
                return;
            }

            JSONArray data = json.optJSONArray("data");
            // No array in "data" comes back as a null list, which callers show as empty.
            List<ArticleInfo> list = data == null ? null : JSON.parseObject(data.toString(), new TypeReference<List<ArticleInfo>>() {
            });
            callback.onSuccess(list);
        } catch (AppException e) {
            // Covers a body that parseJsonString cannot turn into JSON.
            callback.onFail(AppException.msg(AppContext.getInstance().getResources().getString(R.string.return_data_exception)));
        }
    }
}
