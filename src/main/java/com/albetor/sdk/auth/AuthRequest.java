/*
 * Sends one authorization call over HTTP and turns the JSON reply into a status, an error message
 * or a configuration string. execute copies the fields set by the setters into an AuthHttpRequest
 * builder and submits it through ProxyManager, so setters must be called before execute. Either
 * the error listener or handleResponse then fills status and errorMsg or configuration and calls
 * the single AuthCallback, which reads them back through the getters.
 */
package com.albetor.sdk.auth;

import com.albetor.sdk.http.HttpListeners;
import com.albetor.sdk.log.Logger;
import com.albetor.sdk.proxy.ProxyManager;
import com.albetor.sdk.report.error.ErrorReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 鉴权请求
* 
*/
public final class AuthRequest {

    private static final String TAG = Logger.tag("AuthJob");

    /**
     * 鉴权成功并加载到配置
     */
    public static final int STATUS_SUCCESS = 0;

    /**
     * 鉴权失败，鉴权请求发生网络错误
     */
    public static final int STATUS_FAILURE = 1;

    /**
     * 远端返回鉴权不成功
     */
    public static final int STATUS_BLOCKED = 2;

    public interface AuthCallback {
        void onSuccess(AuthRequest request);

        void onFailure(AuthRequest request);

    }

    private int authType;
    private String localConfig;
    private int appUrlCounts;
    private String deviceId;
    private int appExistTime;
    private int status;
    private String errorMsg;
    private String configuration;

    private AuthHttpRequest.Builder request;

    private AuthCallback callback;

    private static String AUTH_URL = "https://mauth.service.example/frontoffice/checkAuthority";

    /**
     * A reply with success false becomes STATUS_BLOCKED with its errorMsg (empty if absent), and
     * success true becomes STATUS_SUCCESS with its configuration. If reading the reply throws, for
     * example because the success key is missing, the error is reported with the reply text. The
     * finally block calls the callback once either way: onSuccess only when result was set,
     * otherwise onFailure.
     */
    private void handleResponse(JSONObject response) throws JSONException {
        boolean result = false;
        try {
            if (!response.getBoolean("success")) {
                status = STATUS_BLOCKED;
                errorMsg = response.optString("errorMsg", "");
            } else {
                status = STATUS_SUCCESS;
                configuration = response.optString("configuration", "");
                result = true;
            }

        } catch (Throwable e) {
            Logger.log(TAG, "error to handle response success", e);
            // The reply text goes with the report, or an empty string when there is no reply
            // object.
            String message = "";
            if(response != null)
                message = response.toString();
            ErrorReporter.getInstance().report(e, message);
        } finally {
            if (callback != null) {
                if (result) {
                    callback.onSuccess(this);
                } else {
                    callback.onFailure(this);
                }
            }
        }
    }

    /**
     * Marks a network failure with the fixed message NETWORK_ERROR and notifies the callback; an
     * exception thrown by the callback is logged and reported rather than propagated.
     */
    private void handleFailure() {

        try {
            status = STATUS_FAILURE;
            errorMsg = "NETWORK_ERROR";
            if (callback != null) {
                callback.onFailure(this);
            }
        } catch (Exception e) {
            Logger.log(TAG, "error to handle response failure", e);
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Parses a raw reply string and handles it like an HTTP response; text that is not valid JSON
     * is dropped without calling the callback.
     */
    public void parseResponse(String msgRsp) {
        try {
            JSONObject obj = new JSONObject(msgRsp);
            handleResponse(obj);
        } catch (JSONException e) {
        }
    }

    public void execute() {
        final AuthRequest authRequest = this;
        // The int URL count is widened to long for the builder.
        request = new AuthHttpRequest.Builder().url(AUTH_URL).authType(authType).localConfig(localConfig)
                .deviceId(deviceId).appExistTime(appExistTime).appUrlCounts((long) appUrlCounts)
                .errorListener(new HttpListeners.ErrorListener() {
                    @Override
                    public void onError(final Throwable error) {
                        Logger.log("error response", error);
                        try {
                            // Network errors get the same handling as handleFailure:
                            // STATUS_FAILURE with the message NETWORK_ERROR.
                            status = STATUS_FAILURE;
                            errorMsg = "NETWORK_ERROR";
                            if (callback != null) {
                                callback.onFailure(authRequest);
                            }
                        } catch (Exception e) {
                            Logger.log(TAG, "error to handle response failure", e);
                            ErrorReporter.getInstance().report(e);
                        }
                    }
                }).responseListener(new HttpListeners.ResponseListener() {
                    @Override
                    public void onResponse(final Object o) {
                        // The response object is cast to JSONObject, so the HTTP layer must
                        // deliver parsed JSON here.
                        JSONObject response = (JSONObject) o;
                        try {
                            handleResponse(response);
                        } catch (JSONException e) {
                        }
                    }
                });
        ProxyManager.getInstance().submit(request.build());
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getStatus() {
        return status;
    }

    public void setAuthType(final int authType) {
        this.authType = authType;

    }

    public void setAppExistTime(final int appExistTime) {
        this.appExistTime = appExistTime;

    }

    public void setAppUrlCounts(final int appUrlCounts) {
        this.appUrlCounts = appUrlCounts;

    }

    public void setLocalConfig(final String localConfig) {
        this.localConfig = localConfig;

    }

    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;

    }

    public String getConfiguration() {
        return configuration;
    }

    public void setCallback(AuthCallback callback) {
        this.callback = callback;
    }
}
