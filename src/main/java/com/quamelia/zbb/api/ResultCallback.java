/*
 * Outcome of one API call: onSuccess receives a result whose type depends on the call, and onFail
 * receives an AppException.
 */
package com.quamelia.zbb.api;

import com.quamelia.zbb.AppException;

public interface ResultCallback {

    void onSuccess(Object object);

    void onFail(AppException e);
}
