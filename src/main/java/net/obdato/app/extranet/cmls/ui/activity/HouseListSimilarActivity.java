/*
 * Shows a paged, pull-to-refresh list of houses matching a community name and a p25 id passed in
 * the intent. Each page request rebuilds the full parameter set, signs it and fetches it through
 * VolleyUtil. handlerResult appends the parsed rows to houseList and updates the page totals and
 * empty view, then resetTips shows the total row count. Refresh clears the list and restarts at
 * page 1, while load-more advances pageIndex as long as it stays within totalpage. houseList and
 * p25 are static, so onResume puts back this instance's own list and id in case another instance
 * replaced them.
 */
package net.obdato.app.extranet.cmls.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.talretia.lib.widget.P2RListView;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.BvinApp;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.adapter.HouseList_Adapter;
import net.obdato.app.extranet.cmls.base.CmlsRequestActivity;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.data.BaseData;
import net.obdato.app.extranet.cmls.data.ResourceData;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.tools.BvinHttp;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.house.HouseList_Item;
import net.obdato.app.extranet.cmls.utils.SharedPrefsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseListSimilarActivity extends CmlsRequestActivity implements P2RListView.OnRefreshListener,
        P2RListView.OnLoadMoreListener {
    private UrlParams ajaxParams;
    /**
     * One-based page number sent as the page parameter; reset to 1 by refListData.
     */
    private int pageIndex = 1;
    private HouseList_Adapter adapter = null;
    public static String userId;
    public static String companysid;
    private int pagesize;
    /**
     * Page count from the last successful reply; 0 means no matches and switches on the empty
     * view.
     */
    private int totalpage = 0;
    private int totalRow;
    private User user;
    /**
     * Static and shared with the adapter, which is built on this same list object, so rows
     * appended here show after notifyDataSetChanged.
     */
    public static List<HouseList_Item> houseList = null;
    private P2RListView listView;
    private boolean isShowLoading = false;
    private String strHouseName;
    public static String p25 = "";
    /**
     * This instance's own list and p25, kept to restore the static fields when this screen returns
     * to the foreground.
     */
    private List<HouseList_Item> ownHouseList;
    private String ownP25;
    private TextView empty_frame;
    private TextView tipsView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_list_similar);
        strHouseName = getIntent().getStringExtra("HouseCommunity");
        p25 = getIntent().getStringExtra("p25");
        getSupportActionBar().setTitle(strHouseName);
        setActionBarTitle(true, strHouseName);
        ajaxParams = new UrlParams();
        user = SharedPrefsUtil.getUser(this);
        if (user != null) {
            userId = user.usersid;
            Debuger.log_e("userid=", userId);
        }
        houseList = new ArrayList<HouseList_Item>();
        ownHouseList = houseList;
        ownP25 = p25;
        adapter = new HouseList_Adapter(HouseListSimilarActivity.this, houseList);
        listView = (P2RListView) this.findViewById(R.id.list_similar_house);
        listView.setAdapter(adapter);
        listView.setOnLoadListener(this);
        listView.setOnRefreshListener(this);
        empty_frame =  (TextView) findViewById(R.id.empty_frame);
        tipsView = (TextView) this.findViewById(R.id.search_house_tips);
        
        refListData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another instance of this screen may have pointed the static fields at its own data;
        // restoring them makes later loads fill this adapter's list.
        houseList = ownHouseList;
        p25 = ownP25;
    }

    private void refListData() {
        // Clearing in place rather than replacing the list keeps the adapter bound to the same
        // object.
        if (houseList != null) {
            houseList.clear();
        }
        try {
            // Re-enables load-more, which onLoadAllComplete may have turned off on the previous
            // pass.
            listView.setCanLoadMore(true);// 设置可以加载
            tipsView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            pageIndex = 1;
            startGetData();
        } catch (Exception ex) {
            onError(ex);
        }
    }

	private void startGetData() {
        try {
            // Cleared so every request sends a complete fresh set, with only page, keyword and p25
            // varying between calls.
            ajaxParams.clear();
            ajaxParams.put("p0", ""); // *栋号
            ajaxParams.put("p1", ""); // *室号
            ajaxParams.put("p2", "0"); // *项目Id
            ajaxParams.put("p3", "");// 按小区找房类型：楼盘名
            ajaxParams.put("p4", ""); // *除上述外其他条件的权重值是否需要设置(缺省0,若值为1，则权重为严格排他、不搜索符合条件的量不够，有则多不限，不含其他都相似)
            ajaxParams.put("p5", ""); // *银行代卖否
            ajaxParams.put("p6", ""); // *周边其他代卖
            ajaxParams.put("p7", ""); // *是否独家委托
            ajaxParams.put("p8", "");// 产籍性质
            ajaxParams.put("p9", "");
            ajaxParams.put("p10", "");
            ajaxParams.put("p11", "");// 物业类型17住宅，19车位等等
            ajaxParams.put("p12", "");// 房屋状况
            ajaxParams.put("p13", "");// 付款方式
            ajaxParams.put("p14", "");// 贷款情况
            ajaxParams.put("p15", "");// 卖方意图
            ajaxParams.put("p16", ""); // 可接受的最低价
            ajaxParams.put("p17", "");// 户口情况
            ajaxParams.put("p18", strHouseName);// *关键词
            ajaxParams.put("p19", ""); // *价格下限
            ajaxParams.put("p20", ""); // *价格上限
            ajaxParams.put("p21", ""); // *开始面积
            ajaxParams.put("p22", "REDATEVALUE"); // 排序字段(REDATEVALUE更新时间)
            ajaxParams.put("p23", "");// 查询条件
            ajaxParams.put("p24", "");// 1= 显示图片
            ajaxParams.put("p25", p25);// 主键Id
            ajaxParams.put("p26", "");// 户型
            ajaxParams.put("p27", "");// 楼层属性
            ajaxParams.put("p28", "");// 电话
            ajaxParams.put("p29", "");// 房号
            ajaxParams.put("p31", ""); // 查询条件
            ajaxParams.put("p32", ""); // 查询条件
            ajaxParams.put("p33", ""); // 查询条件
            ajaxParams.put("p34", "3000");// 经纬度
            ajaxParams.put("p35", ""); // *第几页
            ajaxParams.put("p36", "");// 设定列表搜索时是否包含所有委托 0表示房盾房源
            ajaxParams.put("p37", "");// HallSid
            ajaxParams.put("p38", "");// 栋m，全互斥房源用，象p0增加，两者都有时取小的查找
            ajaxParams.put("usersid", userId);// 经纪人id
            ajaxParams.put("page", String.valueOf(pageIndex));
            ajaxParams.put("phonemark", BvinApp.getInstance().getIMEI());
            ajaxParams.put("app_id", Config.app_id);
            ajaxParams.put("system", "android");
            ajaxParams.put("pagesize", String.valueOf(pagesize));// 返回行数
            // Only company "2" sends p30, taken from ResourceData; other companies omit it
            // entirely.
            if ("2".equals(user.companysid)) {
                // P30=非公司售房排除公司、不传或空不排除
                ajaxParams.put("p30", ResourceData.p30);
            }
            /* MD5(key + app_id + phonemark + usersid) */
            String key = MD5.getMD5("YOUR_ACCESS_KEY" + Config.app_id + BvinApp.getInstance().getIMEI() + userId);
            // The signature covers the access key, app id, IMEI and userId in that order. None of
            // the query values such as page or p18 are signed.
            ajaxParams.put("key", key);
            String reqUrl = BvinHttp.getUrlWithQueryString(Config.BASEURL_HOUSERENTORDEALS, ajaxParams);
            Debuger.log_e("reqUrl:", reqUrl);
            // The loading indicator shows only for the first page, when the list is empty, and not
            // while appending further pages.
            if (houseList.size() != 0){
                isShowLoading = false;
            } else {
                isShowLoading = true;
            }
            // resetTips runs after handlerResult, so the count text reflects the totalRow just
            // parsed from this reply.
            VolleyUtil.getData(true, reqUrl, null, this, isShowLoading, new VolleyUtil.response() {
                @Override
                public void toDo(String result) {
                    handlerResult(result);
                    resetTips();
                }
            });
        } catch (Exception ex) {
            onError(ex);
        }
    }
    
    private void handlerResult(String result){
        // Both pull indicators stop whatever the outcome, so the list never stays stuck in a
        // loading state.
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
        // An empty reply ends paging and shows the empty view; the existing rows are kept.
        if (TextUtils.isEmpty(result)) {
            listView.onLoadAllComplete();
            empty_frame.setVisibility(View.VISIBLE);
        } else {
            OAJSONObject jobj;
            try {
                jobj = new OAJSONObject(result, HouseListSimilarActivity.this);
                jobj.setResult(jobj.getString("result"));
                jobj.setErrorstr(jobj.getString("errorstr"));
                String value = jobj.getString("value");
                if ("1".equals(jobj.getResult())) {
                    JSONObject valObj = new JSONObject(value);
                    Integer.valueOf(valObj.getString("page"));
                    totalpage = Integer.valueOf(valObj.getString("totalpage"));
                    totalRow = Integer.valueOf(valObj.getString("totalsize"));
                    JSONArray rows = valObj.getJSONArray("list");

                    // Rows are appended, so load-more pages accumulate below earlier ones. Only
                    // refListData clears the list.
                    for (int i = 0; i < rows.length(); i++) {
                        String rowStr = rows.get(i).toString();
                        Debuger.log_e("reqResult:", rowStr);
                        jobj = new OAJSONObject(rowStr, HouseListSimilarActivity.this);
                        String memoStr = jobj.getString("memo");
                        Debuger.log_e("reqResult:", memoStr);
                        HouseList_Item houseItem = new HouseList_Item();

                        houseItem.houseId = jobj.getString("housesid");
                        houseItem.houseKind = jobj.getString("housekind");
                        houseItem.conmmunityname = jobj.getString("conmmunityname");
                        houseItem.price = jobj.getString("price");
                        // Kind "21" gets one unit suffix and every other kind gets the other; for
                        // example price "120" with kind "21" becomes "120" followed by the first
                        // suffix.
                        if ("21".equals(houseItem.houseKind)) {
                            houseItem.priceUnit = houseItem.price + "万";
                        } else {
                            houseItem.priceUnit = houseItem.price + "元/月";
                        }
                        houseItem.builderArea = jobj.getString("buildarea");
                        houseItem.bedroom = jobj.getString("bedroom");
                        houseItem.livingroom = jobj.getString("livingroom");
                        houseItem.toilet = jobj.getString("toilet");
                        houseItem.isKey = jobj.getString("iskey");
                        houseItem.imgUrl = jobj.getString("path");
                        houseItem.floor = jobj.getString("floor");
                        houseItem.houseallfloor = jobj.getString("houseallfloor");
                        houseItem.ownername = jobj.getString("ownername");
                        houseItem.redatevalue = jobj.getString("redatevalue");
                        houseItem.furniture = jobj.getString("furniture");
                        // The raw decoration id is turned into its display name through the
                        // BaseData lookup for "decoratelevel".
                        houseItem.decoratelevel = BaseData.getInstance(HouseListSimilarActivity.this).getBaseDataNameById("decoratelevel",
                                jobj.getString("decoratelevel"));
                        // 仅自己可见
                        if ("-".equals(jobj.getString("protectinfo"))) {
                            // "-" maps to 0. An empty string leaves the item's default value, and
                            // anything else is parsed as an integer.
                            houseItem.protectinfo = 0;
                        } else {
                            String protectinfo = jobj.getString("protectinfo");
                            if (!"".equals(protectinfo)) {
                                houseItem.protectinfo = Integer.valueOf(jobj.getString("protectinfo"));
                            }
                        }
                        // 房源提示
                        houseItem.prompttype = jobj.getString("prompttype");
                        houseItem.phone = jobj.getString("ownertel");
                        // 区域
                        houseItem.parentarea = jobj.getString("parentareaname");
                        houseItem.finalstatusid = jobj.getString("finalstatusid");
                        houseItem.othertype = jobj.getString("othertype");
                        houseItem.infostate = jobj.getString("info_state");
                        houseItem.ishousesinquistion = jobj.getString("ishousesinquistion");
                        // The service's y coordinate is stored as latitude and x as longitude.
                        houseItem.latitude = jobj.getString("y");
                        houseItem.longitude = jobj.getString("x");
                        houseItem.iscollect = jobj.getString("iscollect");
                        houseItem.issubmit = jobj.getString("issubmit");
                        houseItem.isuploadpic = jobj.getString("isimgedit");

                        houseList.add(houseItem);
                    }
                    // With totalpage 0 or 1 there is nothing more to load, so load-more is
                    // disabled. Zero pages also shows the empty view, while one page hides it.
                    if (totalpage <= 1) {
                        listView.onLoadAllComplete();
                        if (totalpage == 0) {
                            empty_frame.setVisibility(View.VISIBLE);
                        } else {
                            empty_frame.setVisibility(View.GONE);
                        }
                    } else {
                        empty_frame.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A result other than "1" shows the empty view, stops paging and toasts the
                    // server's error string.
                    empty_frame.setVisibility(View.VISIBLE);
                    listView.onLoadAllComplete();
                    jobj.sendErrorStrByToast();
                }
            } catch (JSONException ex) {
                // Malformed JSON is handled like a failed request: empty view shown, paging
                // stopped. Rows parsed before the error stay in the list.
                onError(ex);
                empty_frame.setVisibility(View.VISIBLE);
                listView.onLoadAllComplete();
                Log.e("error", ex.getMessage());
            }
        }
    }
    
    /**
     * 显示房源总数提示
     * */
    private void resetTips() {
        // Called after every reply, including failed ones, so the text shows the last totalRow
        // parsed; with totalRow 12 the number 12 sits between the fixed words.
        tipsView.setVisibility(View.VISIBLE);
        StringBuffer str = new StringBuffer();
        str.append("共有");
        str.append("房源");
        str.append(totalRow);
        str.append("条");
        tipsView.setText(str.toString());
    }
    
    @Override
    public void onLoadMore(int loadIndex) {
        // pageIndex is pre-incremented before the check. With totalpage 3 and pageIndex 2 it
        // becomes 3 and page 3 is fetched; on the next pull it becomes 4, the check fails, and
        // paging stops. It stays at 4 until a refresh resets it to 1.
        if (totalpage >= ++pageIndex) {
            startGetData();
        } else {
            Toast.makeText(this, "已全部加载完成！", Toast.LENGTH_SHORT).show();
            listView.onLoadAllComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh drops all loaded rows and reloads from page 1.
        refListData();
    }
}
