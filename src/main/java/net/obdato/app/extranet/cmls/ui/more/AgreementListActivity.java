/*
 * Shows a paged list of contracts in one of four modes, each picked by a tab button, and fetches
 * each page from a signed HTTP request. The static Config.reqCode holds the current mode. It
 * decides which request builder, which parser and which of three adapters are used: 0 and 1 share
 * startGetData and differ only in contractType, 2 uses startGetData1 and 3 uses startGetData2. All
 * three adapters wrap the same agreementList, so each parser appends to that one list and a
 * refresh or tab switch empties it before page 1 is requested again. Search filters are read from
 * static ResourceData fields and cleared on every tab switch.
 */
package net.obdato.app.extranet.cmls.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.data.ResourceData;
import net.obdato.app.extranet.cmls.model.AgreementList_Item;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.adapter.AgreementList_Adapter;
import net.obdato.app.extranet.cmls.ui.adapter.AgreementList_Adapter_Entrust;
import net.obdato.app.extranet.cmls.ui.activity.SearchAgreementActivity;
import net.obdato.app.extranet.cmls.ui.adapter.AgreementList_Adapter_Lessee;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;
import net.obdato.app.extranet.cmls.view.P2RListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgreementListActivity extends BaseActivity implements
        android.widget.AdapterView.OnItemClickListener,android.view.View.OnClickListener {

    /**
     * The single backing list handed to all three adapters in initData; clearing or appending here
     * changes whichever adapter is currently bound.
     */
    private List<AgreementList_Item> agreementList;
    private AgreementList_Adapter adapter;
    private AgreementList_Adapter_Entrust adapter_entrust;
    private AgreementList_Adapter_Lessee adapter_lessee;
    /**
     * One-based page number sent as the "page" parameter; refListData resets it to 1 and
     * onLoadMore sets it to the next page before a request is built.
     */
    private int pageIndex = 1;
    /**
     * Total page count from the last successful response's "totalpage"; it stays 0 until then,
     * which is what onLoadMore compares against.
     */
    private int totalpage;
    /**
     * Filled from the response's "pagesize" key, not from its "totalsize".
     */
    private int totalsize;
    /**
     * Filled from the response's "totalsize" key and shown by resetTips; handlerResult sets it to
     * 0 on an empty body or a failed result.
     */
    private int totalRow;
    private LinearLayout tipsPanel;
    private TextView tipsView;
    /**
     * Set to true after a successful parse in each of the three handlers.
     */
    private boolean isLodDataComp = false;
    private static final String REQ_METHOD = "ContractList";
    private String employeeId;
    private String companyId;
    private String orgId;
    private String userId;
    private boolean shouldReLoad;
    /**
     * Sent as p11 only by startGetData; it is "21" in mode 0 and "11" in mode 1, and modes 2 and 3
     * never read it.
     */
    private String contractType;
    private Button btnMaiMai, btnPuZu,btnWeiTuo,btnChengZu;
    private ImageView img_MaiMai,img_PuZu,img_WeiTuo,img_ChengZu;
    private boolean isEntrust = false;
    private static final String NO_AUTHORITY = "******";
    private int redColor,grayColor;
    /**
     * Recomputed before every request: true only when the list is empty, so the loading indicator
     * appears for a first page or a refresh but not while more pages are appended.
     */
    private boolean isShowLoading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_list);
        // initData must run before initViews, because initViews binds the adapters and may start a
        // request that needs agreementList, mUrlParams, user and userId to exist.
        initData();
        initViews();
        setActionBarTitle(true, false,0, "合同管理列表");
    }

    @Override
    protected void initData() {
        super.initData();
        // Created once; the adapters below keep this instance, so later code clears it and never
        // replaces it.
        agreementList = new ArrayList<AgreementList_Item>();
        ctx = this;
        mUrlParams = new UrlParams();
        adapter = new AgreementList_Adapter(ctx, agreementList);
        adapter_entrust = new AgreementList_Adapter_Entrust(ctx, agreementList);
        adapter_lessee = new AgreementList_Adapter_Lessee(ctx, agreementList);
        // If no user is stored, userId stays null and the request builders later read companysid
        // from a null user, which their catch block passes to onError.
        user = SharedPrefsUtil.getUser(ctx);
        if (user != null) {
            userId = user.usersid;
            Debuger.log_e("userid=",userId);
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
		btnMaiMai = (Button) findViewById(R.id.btnMaiMai);
		btnPuZu = (Button) findViewById(R.id.btnPuZu);
        btnWeiTuo = (Button) findViewById(R.id.btnWeiTuo);
        btnChengZu = (Button) findViewById(R.id.btnChengZu);
        img_MaiMai = (ImageView) findViewById(R.id.img_MaiMai);
        img_PuZu = (ImageView) findViewById(R.id.img_PuZu);
        img_WeiTuo = (ImageView) findViewById(R.id.img_WeiTuo);
        img_ChengZu = (ImageView) findViewById(R.id.img_ChengZu);
		btnMaiMai.setOnClickListener(this);
		btnPuZu.setOnClickListener(this);
        btnWeiTuo.setOnClickListener(this);
        btnChengZu.setOnClickListener(this);

        mListView = (P2RListView) findViewById(R.id.agreement_list);

        // Both colors are read before any setButtonColor call below, since that method paints with
        // them.
        redColor=getResources().getColor(R.color.button_rd);
        grayColor=getResources().getColor(R.color.button_text);




        // Config.reqCode is static, so the tab chosen on an earlier visit is restored here; each
        // branch highlights its tab, binds the matching adapter and fetches page 1. A value
        // outside 0–3 binds no adapter and sends no request.
        if(Config.reqCode==0){
            setButtonColor(0);
            contractType="21";
            mListView.setAdapter(adapter);
            startGetData();
        }
        else if(Config.reqCode==1){
            setButtonColor(1);
            contractType="11";
            mListView.setAdapter(adapter);
            startGetData();
        }
        else if(Config.reqCode==2){
            setButtonColor(2);
            // Mode 2 leaves contractType unset because startGetData1 never sends p11.
            mListView.setAdapter(adapter_entrust);
            startGetData1();
        }
        else if(Config.reqCode==3){
            setButtonColor(3);
            mListView.setAdapter(adapter_lessee);
            startGetData2();
        }

        tipsView = (TextView) findViewById(R.id.agreement_tips);
        // Pull-to-refresh drops the loaded rows and starts again from page 1 in the current mode.
        mListView.setOnRefreshListener(new P2RListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refListData();
            }
        });
        mListView.setOnLoadListener(new P2RListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int loadIndex) {
                // loadIndex is the number of pages already loaded, so the next page is one past
                // it. For example, loadIndex 2 gives pageIndex 3: with totalpage 3 a request is
                // sent, and with totalpage 2 the toast is shown and the footer is told that
                // everything is loaded.
                pageIndex = loadIndex + 1;
                if (totalpage >= pageIndex) {
                    // Same mode dispatch as in the block above, so a later page comes from the
                    // same endpoint as the first one.
                    if (Config.reqCode == 2) {
                        startGetData1();
                    } else if (Config.reqCode == 3) {
                        startGetData2();
                    } else {
                        startGetData();
                    }
                } else {
                    Toast.makeText(ctx, "已全部加载完成", Toast.LENGTH_SHORT).show();
                    mListView.onLoadAllComplete();
                }
            }
        });
    }

    @Override
    protected void startGetData() {
        // Hides the empty view before every request in modes 0 and 1; handlerResult shows it again
        // only if the returned page has no rows.
        mEmptyView.setVisibility(View.GONE);
        try {
            // mUrlParams is shared by all three builders, so clearing it keeps keys from an
            // earlier request out of this one, p11 and page included.
            mUrlParams.clear();
            mUrlParams.put("usersid", userId);
            mUrlParams.put("p0", user.companysid);
            // p1 to p10 are the search filters from the static ResourceData fields; after
            // ResourceData.clearData they carry whatever values that method leaves.
            mUrlParams.put("p1", ResourceData.agreementNumber);
            mUrlParams.put("p2", ResourceData.houseNumber);
            mUrlParams.put("p3", ResourceData.purchaserName);
            mUrlParams.put("p4", ResourceData.sellName);
            mUrlParams.put("p5", ResourceData.turnoverShop);
            mUrlParams.put("p6", ResourceData.submitStartData);
            mUrlParams.put("p7", ResourceData.submitEndData);
            mUrlParams.put("p8", ResourceData.p44);
            mUrlParams.put("p9", ResourceData.p45);
            mUrlParams.put("p10", ResourceData.p46);
            // The mode-specific contract type; it is the only parameter startGetData adds beyond
            // the shared set.
            mUrlParams.put("p11", contractType);




            // The page is sent as text; on a refresh it is 1, and on load-more it is the value
            // onLoadMore computed.
            mUrlParams.put("page", pageIndex + "");
            mUrlParams.put("usersid", userId);
            mUrlParams.put("phonemark", "android");
            mUrlParams.put("app_id", Keys.app_id);
            // request signature: MD5 of the app secret, app id, platform and user id
            mUrlParams.put("key", MD5.getMD5("YOUR_APP_SECRET" + Keys.app_id
                   + "android" + userId));

            String baseUrl = UrlParams.getUrlWithQueryString(
                    URLs.BASEURL_CONTRACT, mUrlParams);
            Log.e("reqUrl", baseUrl);
           // An empty list means a first page, so the loading indicator is shown; appending a
           // later page keeps the rows visible without it.
           if (agreementList.size() == 0){
               isShowLoading = true;
           }else{
               isShowLoading = false;
           }
            VolleyUtil.getData(true, baseUrl, null, ctx,isShowLoading,
                    new VolleyUtil.response() {

                        @Override
                        public void onComplete(String result) {
                            Debuger.log_e("reqUrls:", "房源数据：" + result);
                            // The list footer is reset before parsing, so it stops spinning even
                            // if parsing later fails.
                            mListView.onLoadComplete();
                            handlerResult(result);
                            // Runs after every completed response, successful or not, so the count
                            // label always shows the totalRow left by the parser.
                            resetTips();
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
        } catch (Exception e) {
            // Any exception while the request is built, for example reading companysid from a null
            // user, goes to onError and no request is sent.
            onError(e);
        }
    }
    /**
     * Builds the mode 2 request with the same filters, paging and signature as startGetData,
     * without p11, sends it to the entrust endpoint and parses the reply with handlerResult1.
     */
    private void startGetData1() {
        try {

            // Cleared here as well, so a p11 left by a mode 0 or 1 request is not sent to this
            // endpoint.
            mUrlParams.clear();
            mUrlParams.put("usersid", userId);
            mUrlParams.put("p0", user.companysid);
            mUrlParams.put("p1", ResourceData.agreementNumber);
            mUrlParams.put("p2", ResourceData.houseNumber);
            mUrlParams.put("p3", ResourceData.purchaserName);
            mUrlParams.put("p4", ResourceData.sellName);
            mUrlParams.put("p5", ResourceData.turnoverShop);
            mUrlParams.put("p6", ResourceData.submitStartData);
            mUrlParams.put("p7", ResourceData.submitEndData);
            mUrlParams.put("p8", ResourceData.p44);
            mUrlParams.put("p9", ResourceData.p45);
            mUrlParams.put("p10", ResourceData.p46);


            mUrlParams.put("page", pageIndex + "");
            mUrlParams.put("usersid", userId);
            mUrlParams.put("phonemark", "android");
            mUrlParams.put("app_id", Keys.app_id);
            mUrlParams.put("key", MD5.getMD5("YOUR_APP_SECRET" + Keys.app_id
                    + "android" + userId));

            String baseUrl = UrlParams.getUrlWithQueryString(
                    URLs.BASEURL_CONTRACT_ENTRUST, mUrlParams);
            Log.e("reqUrl", baseUrl);
            if (agreementList.size() == 0){
                isShowLoading = true;
            }else{
                isShowLoading = false;
            }
            VolleyUtil.getData(true, baseUrl, null, ctx,isShowLoading,
                    new VolleyUtil.response() {

                        @Override
                        public void onComplete(String result) {
                            Debuger.log_e("reqUrls:", "房源数据：" + result);
                            mListView.onLoadComplete();
                            // Parsed with handlerResult1, which fills the entrust-specific item
                            // fields that the entrust adapter displays.
                            handlerResult1(result);
                            resetTips();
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
     * Builds the mode 3 request with the same parameters as startGetData1, sends it to the lessee
     * endpoint and parses the reply with handlerResult2.
     */
    private void startGetData2() {
        try {

            mUrlParams.clear();
            mUrlParams.put("usersid", userId);
            mUrlParams.put("p0", user.companysid);
            mUrlParams.put("p1", ResourceData.agreementNumber);
            mUrlParams.put("p2", ResourceData.houseNumber);
            mUrlParams.put("p3", ResourceData.purchaserName);
            mUrlParams.put("p4", ResourceData.sellName);
            mUrlParams.put("p5", ResourceData.turnoverShop);
            mUrlParams.put("p6", ResourceData.submitStartData);
            mUrlParams.put("p7", ResourceData.submitEndData);
            mUrlParams.put("p8", ResourceData.p44);
            mUrlParams.put("p9", ResourceData.p45);
            mUrlParams.put("p10", ResourceData.p46);


            mUrlParams.put("page", pageIndex + "");
            mUrlParams.put("usersid", userId);
            mUrlParams.put("phonemark", "android");
            mUrlParams.put("app_id", Keys.app_id);
            mUrlParams.put("key", MD5.getMD5("YOUR_APP_SECRET" + Keys.app_id
                    + "android" + userId));

            String baseUrl = UrlParams.getUrlWithQueryString(
                    URLs.BASEURL_CONTRACT_LESSEE, mUrlParams);
            Log.e("reqUrl", baseUrl);
            if (agreementList.size() == 0){
                isShowLoading = true;
            }else{
                isShowLoading = false;
            }
            VolleyUtil.getData(true, baseUrl, null, ctx,isShowLoading,
                    new VolleyUtil.response() {

                        @Override
                        public void onComplete(String result) {
                            Debuger.log_e("reqUrls:", "房源数据：" + result);
                            mListView.onLoadComplete();
                            // Parsed with handlerResult2, which fills the lessee-specific item
                            // fields.
                            handlerResult2(result);
                            resetTips();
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
     * Resets the current mode to a fresh page 1: empties the shared list, rebinds the adapter for
     * Config.reqCode, scrolls to the top and then requests page 1.
     */
    private void refListData() {
        if (agreementList != null) {
            // Emptying the shared list before the request also lets the builders see size 0, so
            // they show the loading indicator.
            agreementList.clear();
        }
        tipsView.setVisibility(View.GONE);
        // The adapter is rebound here because a tab switch changes the mode, and the list may
        // still hold the previous mode's adapter.
        if(Config.reqCode==0||Config.reqCode==1){
            mListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }else if(Config.reqCode==2){
            mListView.setAdapter(adapter_entrust);
            adapter_entrust.notifyDataSetChanged();
        }else if(Config.reqCode==3){
            mListView.setAdapter(adapter_lessee);
            adapter_lessee.notifyDataSetChanged();
        }
        // pageIndex must be reset before the fetch below, because the builders read it when they
        // put "page".
        mListView.setSelection(0);
        pageIndex = 1;
        if(Config.reqCode==0||Config.reqCode==1){
            startGetData();
        }else if(Config.reqCode==2){
            startGetData1();
        }else if(Config.reqCode==3){
            startGetData2();
        }
    }

    /**
     * Rebuilds the count label from totalRow on every call, so it always reflects the last handled
     * response or the 0 set on failure.
     */
    private void resetTips() {
        tipsView.setVisibility(View.VISIBLE);
        StringBuffer tipsText = new StringBuffer();
        tipsText.append("共有");
        tipsText.append("合同");
        tipsText.append(totalRow);
        tipsText.append("份");
        tipsView.setText(tipsText.toString());
    }

    /**
     * Parses a mode 0/1 reply. Its "value" field is itself a JSON string holding the page counters
     * and a "list" array. Each element becomes an AgreementList_Item appended to the shared list,
     * and the general adapter is then notified.
     */
    private void handlerResult(String result) {
        // An empty or null body only zeroes the count; the list and adapter are left as they were.
        if (TextUtils.isEmpty(result)) {
            totalRow = 0;


        } else {
            try {
                OAJSONObject jobj = new OAJSONObject(result, ctx);
                // "value" is read as a string and parsed again below, so the server nests a JSON
                // document inside this field.
                String value = jobj.getString("value");
                // A result of "1" marks success; any other value goes to the toast branch below.
                if ("1".equals(jobj.getResult())) {
                    JSONObject jvalue = new JSONObject(value);
                    Integer.valueOf(jvalue.getString("page"));
                    totalpage = Integer.valueOf(jvalue.getString("totalpage"));
                    totalsize = Integer.valueOf(jvalue.getString("pagesize"));
                    totalRow = Integer.valueOf(jvalue.getString("totalsize"));
                    // Integer.valueOf throws NumberFormatException on non-numeric counters, and
                    // that exception is not a JSONException, so the catch block below does not
                    // handle it.
                    JSONArray jArray = jvalue.getJSONArray("list");


                    for (int i = 0; i < jArray.length(); i++) {
                        // Each element is turned back into text and wrapped in an OAJSONObject, so
                        // every field below is read through the same getString as the top-level
                        // reply.
                        String line = jArray.get(i).toString();
                        Debuger.log_e("reqResult:",line);
                        OAJSONObject jobj1 = new OAJSONObject(line, ctx);
                        AgreementList_Item item = new AgreementList_Item();

                        item.contractno = jobj1.getString("contractno");
                        item.isloan = jobj1.getString("isloan");
                        item.bankid = jobj1.getString("bankid");
                        item.realprice = jobj1.getString("realprice");
                        item.inputdate = jobj1.getString("inputdate");
                        item.tblid = jobj1.getString("tblid");
                        item.businesstype = jobj1.getString("businesstype");
                        item.transferdate = jobj1.getString("transferdate");
                        item.incomedate = jobj1.getString("incomedate");
                        item.housesid = jobj1.getString("housesid");
                        item.ownerid = jobj1.getString("ownerid");
                        item.ownercommission = jobj1.getString("ownercommission");
                        item.isagent = jobj1.getString("isagent");
                        item.shopid = jobj1.getString("shopid");
                        item.username = jobj1.getString("username");
                        item.ownername = jobj1.getString("ownername");
                        item.customerid = jobj1.getString("customerid");
                        item.customernname = jobj1.getString("customernname");
                        item.customercommission = jobj1.getString("customercommission");
                        item.houseaddr = jobj1.getString("houseaddr");
                        item.customertel = jobj1.getString("customertel");
                        item.ownertel = jobj1.getString("ownertel");
                        item.ispass = jobj1.getString("ispass");
                        // Several display fields are filled from server keys under other names:
                        // netSignPrice from "contractprice", agreementShouldPrice from
                        // "contractysincome", and shouldTotalPrice and companyRealTotalPrice from
                        // the same keys as ownercommission and customercommission.
                        item.netSignPrice = jobj1.getString("contractprice");
                        item.shouldTotalPrice = jobj1.getString("ownercommission");
                        item.agreementShouldPrice = jobj1.getString("contractysincome");
                        item.companyRealTotalPrice = jobj1.getString("customercommission");
                        item.money1 = jobj1.getString("money1");


                        // Rows are appended, not replaced, so load-more pages accumulate; only
                        // refListData or a tab switch empties the list.
                        agreementList.add(item);

                    }
                    // Shows the empty view only when this page has no rows, even if earlier pages
                    // are still on screen.
                    if (jArray.length() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    isLodDataComp = true;
                } else {
                    // On a non-success result the server's error text is shown as a toast and the
                    // count drops to 0, while rows already in the list stay.
                    jobj.sendErrorStrByToast();
                    totalRow = 0;
                }

            } catch (JSONException e) {
                // Items added before the failing element stay in the list, but the adapter is not
                // notified in this path.
                onError(e);
                Log.e("error", e.getMessage());
            }
        }
    }
    /**
     * Parses a mode 2 reply the same way as handlerResult, but maps the entrust fields and
     * notifies the entrust adapter. On a non-success result it only shows the toast and leaves
     * totalRow unchanged.
     */
    private void handlerResult1(String result) {
        if (TextUtils.isEmpty(result)) {
            totalRow = 0;


        } else {
            try {
                OAJSONObject jobj = new OAJSONObject(result, ctx);
                String value = jobj.getString("value");
                if ("1".equals(jobj.getResult())) {
                    JSONObject jvalue = new JSONObject(value);
                    Integer.valueOf(jvalue.getString("page"));
                    totalpage = Integer.valueOf(jvalue.getString("totalpage"));
                    totalsize = Integer.valueOf(jvalue.getString("pagesize"));
                    totalRow = Integer.valueOf(jvalue.getString("totalsize"));
                    JSONArray jArray = jvalue.getJSONArray("list");


                    for (int i = 0; i < jArray.length(); i++) {
                        String line = jArray.get(i).toString();

                        Debuger.log_e("reqResult:",line);
                        OAJSONObject jobj1 = new OAJSONObject(line, ctx);
                        AgreementList_Item item = new AgreementList_Item();

                        // Only these keys are copied, so item fields filled in the other modes
                        // stay at their defaults for entrust rows.
                        item.contractno = jobj1.getString("contractno");
                        item.inputdate = jobj1.getString("inputdate");
                        item.housesid = jobj1.getString("housesid");
                        item.ownername = jobj1.getString("ownername");
                        item.username = jobj1.getString("username");
                        item.shop = jobj1.getString("shop");
                        item.areaname = jobj1.getString("areaname");
                        item.price = jobj1.getString("price");
                        item.shopgroup = jobj1.getString("shopgroup");
                        item.firstpassstate = jobj1.getString("firstpassstate");
                        item.signdate = jobj1.getString("signdate");
                        item.feepass = jobj1.getString("feepass");
                        item.wtid = jobj1.getString("wtid");
                        item.firedate = jobj1.getString("firedate");
                        item.emptydate = jobj1.getString("emptydate");
                        item.planemptydate = jobj1.getString("planemptydate");
                        item.freememo = jobj1.getString("freememo");
                        item.contractpass = jobj1.getString("contractpass");
                        item.contractstate = jobj1.getString("contractstate");
                        item.begindate = jobj1.getString("begindate");
                        item.enddate = jobj1.getString("enddate");
                        item.guideprice = jobj1.getString("guideprice");



                        agreementList.add(item);

                    }
                    if (jArray.length() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                    adapter_entrust.notifyDataSetChanged();
                    isLodDataComp = true;
                } else {
                    jobj.sendErrorStrByToast();
                }

            } catch (JSONException e) {
                onError(e);
                Log.e("error", e.getMessage());
            }
        }
    }
    /**
     * Parses a mode 3 reply with the same envelope and paging rules as handlerResult, maps the
     * lessee fields and notifies the lessee adapter.
     */
    private void handlerResult2(String result) {
        if (TextUtils.isEmpty(result)) {
            totalRow = 0;


        } else {
            try {
                OAJSONObject jobj = new OAJSONObject(result, ctx);
                String value = jobj.getString("value");
                if ("1".equals(jobj.getResult())) {
                    JSONObject jvalue = new JSONObject(value);
                    Integer.valueOf(jvalue.getString("page"));
                    totalpage = Integer.valueOf(jvalue.getString("totalpage"));
                    totalsize = Integer.valueOf(jvalue.getString("pagesize"));
                    totalRow = Integer.valueOf(jvalue.getString("totalsize"));
                    JSONArray jArray = jvalue.getJSONArray("list");


                    for (int i = 0; i < jArray.length(); i++) {
                        String line = jArray.get(i).toString();

                        Debuger.log_e("reqResult:",line);
                        OAJSONObject jobj1 = new OAJSONObject(line, ctx);
                        AgreementList_Item item = new AgreementList_Item();

                        // Lessee rows use their own key set, including "customername", which is
                        // spelled differently from the "customernname" key read in handlerResult.
                        item.contractno = jobj1.getString("contractno");
                        item.username = jobj1.getString("username");
                        item.customerid = jobj1.getString("customerid");
                        item.price = jobj1.getString("price");
                        item.contractstate = jobj1.getString("contractstate");
                        item.firstpassstate = jobj1.getString("firstpassstate");
                        item.inputdate = jobj1.getString("inputdate");
                        item.begindate = jobj1.getString("begindate");
                        item.enddate = jobj1.getString("enddate");
                        item.money1 = jobj1.getString("money1");
                        item.contractpass = jobj1.getString("contractpass");
                        item.shop = jobj1.getString("shop");
                        item.shopgroup = jobj1.getString("shopgroup");
                        item.czid = jobj1.getString("czid");
                        item.customername = jobj1.getString("customername");
                        item.wtno = jobj1.getString("wtno");
                        item.pay = jobj1.getString("pay");
                        item.flag1 = jobj1.getString("flag1");
                        item.money2 = jobj1.getString("money2");
                        item.flag3 = jobj1.getString("flag3");
                        item.feestate = jobj1.getString("feestate");
                        item.factenddate = jobj1.getString("factenddate");





                        agreementList.add(item);

                    }
                    if (jArray.length() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                    adapter_lessee.notifyDataSetChanged();
                    isLodDataComp = true;
                } else {
                    jobj.sendErrorStrByToast();
                }

            } catch (JSONException e) {
                onError(e);
                Log.e("error", e.getMessage());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a single search entry with item id 0, which onOptionsItemSelected matches; it shows
        // in the action bar when there is room.
        MenuItem item0 = menu.add(0, 0, 0, "搜索").setIcon(R.drawable.ic_menu_search);
        MenuItemCompat.setShowAsAction(item0, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            // Opens the search screen and finishes this activity, so any return to the list comes
            // through a new instance, whose initViews picks its mode from Config.reqCode again.
            Intent intent = new Intent(ctx, SearchAgreementActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    }

    @Override
    public void onClick(View v) {
        // Each tab button follows the same order: empty the list, store the new mode in
        // Config.reqCode, highlight the tab, set contractType for modes 0 and 1, clear the search
        // filters and reload page 1.
        switch (v.getId()) {
            case R.id.btnMaiMai:
                if (agreementList != null) {
                    agreementList.clear();
                }
                // The mode is stored before refListData runs, because refListData picks its
                // adapter and request builder from Config.reqCode.
                Config.reqCode=0;
                setButtonColor(0);
                contractType="21";
                // Filters typed for one tab are dropped, so the new tab's first request is sent
                // with whatever values clearData leaves in ResourceData.
                ResourceData.clearData();
                refListData();
                break;
            case R.id.btnPuZu:
                if (agreementList != null) {
                    agreementList.clear();
                }
                Config.reqCode=1;
                setButtonColor(1);
                contractType="11";
                ResourceData.clearData();
                refListData();
                break;
            case R.id.btnWeiTuo:
                if (agreementList != null) {
                    agreementList.clear();
                }
                // No contractType is needed here, because startGetData1 does not send p11.
                Config.reqCode=2;
                setButtonColor(2);
                ResourceData.clearData();
                refListData();
                break;
            case R.id.btnChengZu:
                if (agreementList != null) {
                    agreementList.clear();
                }
                Config.reqCode=3;
                setButtonColor(3);
                ResourceData.clearData();
                refListData();
                break;

            default:
                break;
        }
    }
    /**
     * Paints all four tabs gray on a white indicator, then marks only the one at index in red. An
     * index outside 0–3 leaves every tab gray, so calling it repeatedly never leaves two tabs
     * highlighted.
     */
    private void setButtonColor(int index) {
        btnMaiMai.setTextColor(grayColor);
        img_MaiMai.setBackgroundResource(R.color.white);
        btnPuZu.setTextColor(grayColor);
        img_PuZu.setBackgroundResource(R.color.white);
        btnWeiTuo.setTextColor(grayColor);
        img_WeiTuo.setBackgroundResource(R.color.white);
        btnChengZu.setTextColor(grayColor);
        img_ChengZu.setBackgroundResource(R.color.white);
        if (index == 0) {
            btnMaiMai.setTextColor(redColor);
            img_MaiMai.setBackgroundResource(R.color.button_rd);
        } else if (index == 1) {
            btnPuZu.setTextColor(redColor);
            img_PuZu.setBackgroundResource(R.color.button_rd);
        }
        else if (index == 2) {
            btnWeiTuo.setTextColor(redColor);
            img_WeiTuo.setBackgroundResource(R.color.button_rd);
        }else if (index == 3) {
            btnChengZu.setTextColor(redColor);
            img_ChengZu.setBackgroundResource(R.color.button_rd);
        }
    }
}
