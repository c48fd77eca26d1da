/*
 * Shows the tracking history of one agreement as a pull-to-refresh list. onCreate runs initData,
 * which builds the adapter over an empty list, then inflates the layout, then initViews, which
 * reads the stored user and the "agreementid" extra and creates the request parameters, and
 * finally startGetData. startGetData sends a signed request and passes the response text to
 * handlerResult. handlerResult parses each element of the returned "list" array into an
 * AgreementList_Item and appends it to the list that the adapter shows. A pull-to-refresh empties
 * that list and runs the same request again.
 */
package net.obdato.app.extranet.cmls.ui.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.model.AgreementList_Item;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.adapter.AgreementTraceList_Adapter;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;
import net.obdato.app.extranet.cmls.view.P2RListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 类描述：合同跟踪界面
 */

public class AgreementTrackActivity extends BaseActivity {

    private AgreementList_Item agreement;

    private TextView          houseNOView;         // 房号
    private TextView          priceView;           // 待出售价格
    private TextView          shopNameView;        // 小区名称
    private TextView          buyyerName;          // 买方客户姓名
    private TextView          buyyerMoney;         // 代收代付款
    private TextView          buyyerPhone;         // 买方客户电话
    private TextView          sellerNameView;      // 卖方客户名称
    private TextView          sellerPhoneView;     // 卖方客户电话
    private TextView          sellerMoney;         // 预收卖手续费
    private TextView          agreementNOView;
    private TextView          buyyerNOView;
    private TextView          brokerNOView;        // 经纪人编号
    private TextView          agentView;           // 经纪人
    private TextView          memoView;            // 备注
    private TextView          addressView;         // 地址
    private TextView          paymentView;         // 付款方式
    private TextView          paymentViewName;     // 付款方式
    private TextView          hasTransfer;         // 是否单方面产权转名
    private TextView          hasTransferName;     // 单方面产权转名
    private TextView          assignDate;          // 签约日期
    private TextView          centDate;            // 成交日期
    private TextView          transferDate;        // 单方面产权转名日期

    /**
     * Wraps agreementList itself, so rows change by clearing or adding to that list and then
     * binding or notifying the adapter.
     */
    private AgreementTraceList_Adapter adapter;
    private List<AgreementList_Item> agreementList;
    /**
     * Taken from the stored user in initViews and sent as "usersid"; it is also part of the signed
     * key.
     */
    private String userId;
    /**
     * Read from the "agreementid" intent extra and sent as parameter p0.
     */
    private String agreementId;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        initData();
        setContentView(R.layout.activity_list);
        initViews();
        startGetData();
    }

    public void parserIntent() {
        super.parserIntent();

    }

    @Override
    public void initData() {
        this.agreement = (AgreementList_Item) getIntent().getSerializableExtra("agreement");
        ctx = this;
        agreementList = new ArrayList<>();
        // The adapter keeps the same list instance, so later code changes that list in place
        // rather than replacing it.
        adapter = new AgreementTraceList_Adapter(ctx, agreementList);
        super.initData();
    }

    @Override
    public void initViews() {
        super.initViews();
        setActionBarTitle(true, "合同追踪");
        // The parameter object is created here, so startGetData only works after initViews has
        // run.
        mUrlParams = new UrlParams();
        user = SharedPrefsUtil.getUser(ctx);
        agreementId = getIntent().getStringExtra("agreementid");
        // When no user is stored, userId stays null and the request goes out without a real user
        // id.
        if(user !=null){
            userId = user.usersid;
            Debuger.log_e("userid=", userId);
        }

        mListView = (P2RListView) findViewById(R.id.P2RListView);
        // A pull-to-refresh reloads the whole list from the first page.
        mListView.setOnRefreshListener(new P2RListView.OnRefreshListener() {
            public void onRefresh() {
                refListData();
            }
        });

    }

    /**
     * handlerResult only appends, so the list is cleared first; without this, a refresh would add
     * a second copy of every row.
     */
    private void refListData() {
        if (agreementList != null) {
            agreementList.clear();
        }
        // Notifying right after the clear empties the visible rows at once, before the new
        // response arrives.
        adapter.notifyDataSetChanged();
        mListView.setSelection(0);
        // Resets the paging counter inherited from BaseActivity, so the reload counts as a
        // first-page load.
        pageIndex = 1;
        startGetData();
    }

    @Override
    protected void startGetData() {
        super.startGetData();
        try {
            // Clearing drops the parameters of the previous request, so a refresh does not send
            // duplicate or stale values.
            mUrlParams.clear();
            mUrlParams.put("usersid", userId);
            // The shared extra parameters are added before app_id, p0 and key; key depends only on
            // app_id and userId.
            mUrlParams.addExtraParams(); //添加必需的参数
            mUrlParams.put("app_id", Keys.app_id);
            mUrlParams.put("p0",agreementId);
            // 签名：密钥 + app_id + 平台 + 用户id 的MD5
            mUrlParams.put("key", MD5.getMD5("YOUR_APP_SECRET" + Keys.app_id + "android" + userId));
            String baseUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_CONTRACT_TRACE, mUrlParams);

            Log.e("reqUrl", baseUrl);
            // On success the refresh indicator is stopped before parsing. The failure callback
            // leaves the list and the indicator unchanged.
            VolleyUtil.getData(true, baseUrl,null, ctx, true, new VolleyUtil.response() {

                @Override
                public void onComplete(String result) {
                    Debuger.log_e("reqUrls:", "合同数据：" + result);
                    mListView.onLoadComplete();
                    handlerResult(result);
                }

                @Override
                public void onFailed() {
                }
            });
        } catch (Exception e) {
            onError(e);
        }
    }

    /**
     * 处理结果
     *
     * @param result
     */
    private void handlerResult( String result ) {
        // An empty or null response returns at once, so the list, the adapter binding and the
        // empty view stay as they were.
        if (TextUtils.isEmpty(result))
            return;
        try {
            OAJSONObject jobj = new OAJSONObject(result, ctx);
            // "value" is itself a JSON text; on success it is parsed a second time to reach its
            // "list" array.
            String value = jobj.getString("value");

            // A result of "1" means success; any other result shows the server's error message as
            // a toast and adds no rows.
            if ("1".equals(jobj.getResult())) {

                JSONArray jArray = new JSONObject(value).getJSONArray("list");
                for (int i = 0; i < jArray.length(); i++) {

                    String line = jArray.get(i).toString();
                    Debuger.log_e("reqResult:", line);
                    // jobj is reused for each element, so after the loop it no longer points at
                    // the outer response.
                    jobj = new OAJSONObject(line, ctx);
                    AgreementList_Item item = new AgreementList_Item();

                    item.node = jobj.getString("node");
                    item.memo = jobj.getString("memo");
                    item.isfinish = jobj.getString("isfinish");
                    item.usersid = jobj.getString("usersid");
                    // The server key "inputdate" goes into the field named inputdates.
                    item.inputdates = jobj.getString("inputdate");
                    item.redate = jobj.getString("redate");
                    item.usertel = jobj.getString("usertel");
                    agreementList.add(item);
                }

            } else {
                jobj.sendErrorStrByToast();
            }

            // The adapter is bound after every parsed response, success or error, and the empty
            // view appears when the list ends up with no rows.
            mListView.setAdapter(adapter);
            if (agreementList.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // A malformed payload goes to onError and is logged; rows parsed before the failure
            // stay in the list.
            onError(e);
            Log.e("error", e.getMessage());
        }

    }


}
