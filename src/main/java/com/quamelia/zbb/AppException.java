/*
 * Exception carrying a category (type), an optional status code and an optional message, created
 * through the static factories. network() sorts a wrapped Volley failure by its cause into the
 * HTTP, JSON or plain network category. toast() then turns the category into a short on-screen
 * text, using the application instance from AppContext. Because it shows an Android Toast, toast()
 * must run on a thread with a Looper, normally the main thread.
 */
package com.quamelia.zbb;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

/**
 * Description: 应用程序异常类：用于捕获异常和提示错误信息
 */
public class AppException extends Exception {

    public final static int TYPE_NETWORK = 0x01;// 网络异常
    public final static int TYPE_HTTP = 0x02;// HTTP状态异常
    public final static int TYPE_JSON = 0x03;// JSON解析异常
    public final static int TYPE_LOGIC = 0x04;// 逻辑异常
    public final static int TYPE_RUN = 0x05;// 运行异常
    public final static int TYPE_TIMEOUT = 0x06;// 超时异常
    public final static int TYPE_MSG = 0x07;//提示消息

    /**
     * 异常类型
     */
    private int type;

    /**
     * 状态码
     */
    private int code;

    /**
     * custom msg
     */
    private String msg;
    
    /**
     * Used by the category factories; msg stays null here, so getMsg() returns null for these
     * exceptions.
     */
    public AppException(int type, int code, Exception excp) {
        super(excp);
        this.type = type;
        this.code = code;
    }

    /**
     * Used for message-only exceptions; code stays 0 and there is no cause.
     */
    public AppException(int type, String msg) {
        super(msg);
        this.type = type;
        this.msg = msg;
    }

    /**
     * 构建自定义异常
     *
     * @param msg 异常消息
     */
    public static AppException msg(String msg) {
        return new AppException(TYPE_MSG, msg);
    }
    
    /**
     * 构建网络异常
     *
     * @param excp
     */
    public static AppException network(Exception excp) {
        // Inspects the cause, not excp itself, so the Volley error must be wrapped one level deep.
        // For server or auth errors, the response's HTTP status becomes the code; for example, a
        // ServerError with status 500 yields TYPE_HTTP with code 500.
        if (excp.getCause() instanceof ServerError || excp.getCause() instanceof AuthFailureError) {
            if (excp.getCause() instanceof ServerError) {
                return http(excp, ((VolleyError) excp.getCause()).networkResponse.statusCode);
            }
            return http(excp, ((VolleyError) excp.getCause()).networkResponse.statusCode);
        } else if (excp.getCause() instanceof ParseError) {
            return json(excp);
        }
        // Any other cause, including none, falls back to TYPE_NETWORK with code 0.
        return new AppException(TYPE_NETWORK, 0, excp);
    }

    /**
     * 构建HTTP状态异常
     *
     * @param excp
     * @param code
     */
    public static AppException http(Exception excp, int code) {
        return new AppException(TYPE_HTTP, code, excp);
    }

    /**
     * 构建JSON异常
     *
     * @param exp
     */
    public static AppException json(Exception exp) {
        return new AppException(TYPE_JSON, 0, exp);
    }

    /**
     * 构建逻辑异常
     *
     * @param excp
     * @param code
     */
    public static AppException logic(Exception excp, int code) {
        return new AppException(TYPE_LOGIC, code, excp);
    }

    /**
     * 构建运行时异常
     *
     * @param exp
     */
    public static AppException run(Exception exp) {
        return new AppException(TYPE_RUN, 0, exp);
    }

    /**
     * 获取异常类型
     */
    public int getType() {
        return type;
    }

    /**
     * 获取状态码
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取信息
     */
    public String getMsg() {
        return msg;
    }

    /**
     * Picks the text by type. HTTP shows the status, e.g. "http error 404"; LOGIC shows the
     * cause's message; MSG shows msg only when it is non-empty and otherwise shows nothing. An
     * unlisted type shows a generic text.
     */
    public void toast() {
        AppContext context = AppContext.getInstance();
        switch (type) {
            case TYPE_HTTP: {//HTTP状态异常
                String errorMsg = "http error " + code;
                toast(context, errorMsg);
                break;
            }
            case TYPE_LOGIC: {//逻辑异常
                // Appending "" turns a null message into the text "null" instead of handing null
                // to the Toast.
                String errorMsg = getCause().getMessage() + "";
                toast(context, errorMsg);
                break;
            }
            case TYPE_JSON: {//JSON解析异常
                String errorMsg = "json error";
                toast(context, errorMsg);
                break;
            }
            case TYPE_NETWORK: {//网络异常
                String errorMsg = "network error";
                toast(context, errorMsg);
                break;
            }
            case TYPE_RUN: {//运行时异常
                String errorMsg = "run error";
                toast(context, errorMsg);
                break;
            }
            case TYPE_MSG:{// 消息提示
                if(!TextUtils.isEmpty(msg)) {
                    toast(context, msg);
                }
                break;
            }
            default: {
                String errorMsg = "unknown error";
                toast(context, errorMsg);
                break;
            }
        }
    }

    private void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
