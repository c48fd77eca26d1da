/*
 * Starts authorization requests for three triggers (start, network change, retry) and keeps their
 * outcome in an AuthState built from the shared Settings. Each trigger goes through doAuth, whose
 * callback records the result in that state before passing the configuration or error message to
 * the caller's listener; isBlocked and shouldAuth then read the recorded state.
 */
package com.albetor.sdk.auth;

import com.albetor.sdk.log.LogManager;
import com.albetor.sdk.log.Logger;
import com.albetor.sdk.proxy.ProxyManager;
import com.albetor.sdk.proxy.Settings;

/**
 * 鉴权管理器
 * 
 */
public final class AuthManager {

    private final Settings settings;

    private final AuthState authState;

    private static final int TYPE_START = 0;

    private static final int TYPE_NETWORK_CHANGED = 1;

    private static final int TYPE_RETRY = 2;

    private static final String TAG = Logger.tag("");

    public AuthManager(final Settings settings) {

        this.settings = settings;
        this.authState = new AuthState(settings);
    }

    /**
     * Counters missing from Settings are sent as 0. The AuthState is marked before the listener
     * runs, so a listener that calls isBlocked or shouldAuth does so after the new result has been
     * recorded.
     */
    private void doAuth(final int type, final AuthListener listener) {
        Logger.debug(TAG, "do auth");
        final AuthManager manager = this;
        AuthRequest request = new AuthRequest();
        request.setAuthType(authState.getAuthType());
        request.setAuthType(type);
        request.setAppExistTime(settings.getInt("app_exist_time", 0));
        request.setAppUrlCounts(settings.getInt("app_url_counts", 0));
        request.setDeviceId(ProxyManager.getInstance().getDeviceInfo().getDeviceId());
        request.setCallback(new AuthRequest.AuthCallback() {
            @Override
            public void onSuccess(final AuthRequest r) {
                Logger.log(TAG, "Auth success");
                manager.authState.markSuccess();
                listener.onAuthSuccess(r.getConfiguration());
            }

            @Override
            public void onFailure(final AuthRequest r) {
                Logger.log(TAG, "Auth failure");
                manager.authState.markFailure(r.getStatus());
                listener.onAuthFailure(r.getErrorMsg());
            }
        });
        LogManager.getInstance();
        LogManager.prepare();
        request.execute();
    }

    public void auth(final AuthListener listener) {
        doAuth(TYPE_START, listener);
    }

    /**
     * Compares with 2, the same value AuthRequest uses for STATUS_BLOCKED.
     */
    public boolean isBlocked() {
        return authState.getState() == 2;
    }

    /**
     * Returns true when the last auth time has expired relative to now, or when the recorded state
     * is anything other than 0, so state 2 (blocked) always asks for another auth.
     */
    public boolean shouldAuth(final long now) {

        long authTime = authState.getAuthTime();
        int state = authState.getState();
        return AuthState.isExpired(now, authTime) || state != 0;
    }

    public void authOnNetworkChange(final AuthListener listener) {

        Logger.debug(TAG, "doNetworkChangeAuth");

        doAuth(TYPE_NETWORK_CHANGED, listener);

    }

    public void authOnRetry(final AuthListener listener) {
        doAuth(TYPE_RETRY, listener);
    }

    public interface AuthListener {

        void onAuthSuccess(final String config);

        void onAuthFailure(final String errorMsg);
    }
}
