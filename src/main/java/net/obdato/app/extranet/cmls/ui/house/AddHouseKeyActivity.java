/*
 * Screen for adding a house key that inflates its own layout on top of the shared request
 * activity. Each lifecycle hook and the failure callback pass straight to the base class, and a
 * successful JsonResponse is not acted on here.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.os.Bundle;

import com.android.volley.VolleyError;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestActivity;
import net.obdato.app.extranet.cmls.model.JsonResponse;

public class AddHouseKeyActivity extends CmlsRequestActivity<JsonResponse> {

    @Override
    public void parserIntent() {
        super.parserIntent();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initViews() {
        super.initViews();

    }

    /**
     * The base hooks run in the order parse intent, set layout, init data, init views, so the
     * layout exists before initViews runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parserIntent();
        setContentView(R.layout.activity_add_house_key);
        initData();
        initViews();
    }

    @Override
    public void onRequestFailure(VolleyError error) {
        super.onRequestFailure(error);
    }

    @Override
    public void onRequestSuccess(JsonResponse result) {
    }

    private void getListData() {
    }


}
