package com.quamelia.zbb.util;

import android.os.AsyncTask;

/**
 * 后台任务基类：doInBackground 在后台线程运行，onPostExecute 回到主线程
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
