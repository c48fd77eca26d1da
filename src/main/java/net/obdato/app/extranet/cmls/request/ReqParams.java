/*
 * Request parameters over RequestParams with merge and lookup on urlParams. toString renders the
 * URL params when there are any and otherwise falls back to the parent.
 */
package net.obdato.app.extranet.cmls.request;

import cn.talretia.lib.request.RequestParams;

import cn.talretia.lib.utils.StringUtils;

public class ReqParams extends RequestParams {

    @Override
    public String toString() {
        return !urlParams.isEmpty() ? StringUtils.getStringFromMap(urlParams) : super.toString();
    }

    public void addAll(ReqParams params) {
        // putAll overwrites any key that is already present with the value from params.
        urlParams.putAll(params.urlParams);
    }

    public Object getValue(String key) {
        return urlParams.get(key);
    }

}
