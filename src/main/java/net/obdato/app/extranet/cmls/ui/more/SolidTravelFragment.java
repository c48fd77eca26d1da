/*
 * Loads the signed-in user's order list with one signed request and shows it in a pull-to-refresh
 * list, under a header that gives the order count. Each response entry is copied field by field
 * into a SolidOrderBean and appended to solidOrderBeanList, which the adapter reads directly, so
 * notifyDataSetChanged is what makes new rows appear. A pull-to-refresh and a "SolidOrderSucceed3"
 * notification both clear that list before asking again, because parsing only appends. The
 * listener registered in onCreate is removed in onDestroy, which also cancels pending requests
 * tagged with TAG.
 */
package net.obdato.app.extranet.cmls.ui.more;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.BvinApp;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.interf.INotifyListener;
import net.obdato.app.extranet.cmls.manager.NotifyListenerMangager;
import net.obdato.app.extranet.cmls.manager.NotifyObject;
import net.obdato.app.extranet.cmls.model.SolidOrderBean;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.adapter.SolidTravelAdapter;
import net.obdato.app.extranet.cmls.ui.base.BaseFragment;
import net.obdato.app.extranet.cmls.view.P2RListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SolidTravelFragment extends BaseFragment implements P2RListView.OnRefreshListener, P2RListView.OnLoadMoreListener,INotifyListener{
    /**
     * Also used as the Volley request tag in startGetData, so onDestroy can cancel this screen's
     * pending requests.
     */
    public final static String TAG = "SolidTravelFragment";
    private P2RListView mListView;
    private SolidTravelAdapter solidTravelAdapter;
    /**
     * The same list instance is handed to the adapter, so it is changed in place with clear and
     * add rather than reassigned; a new list would leave the adapter showing the old one.
     */
    private List<SolidOrderBean> solidOrderBeanList;//实景拍摄订单列表
    private TextView tv_solid_order_num;//订单个数
    private View ll_solid_order_title;//标题

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Pairs with unRegisterListener in onDestroy; while registered, a "SolidOrderSucceed3"
        // notice reaches notifyContext and reloads the list.
        super.onCreate(savedInstanceState);
        //注册监听的通告
        NotifyListenerMangager.getInstance().registerListener(this, "SolidOrderSucceed3");

    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData must run before initView, because initView ends in startGetData, which reads
        // mUrlParams and user.
        initData();
        View view = inflater.inflate(R.layout.fragment_solid_travel, container, false);
        initView(view);
        return view;
    }

    protected void initData() {
        super.initData();
        mUrlParams = new UrlParams();
        // If this yields null, user.usersid in startGetData throws, and the exception goes to
        // onError instead of a request being sent.
        user = SharedPrefsUtil.getUser(getActivity());//获取当前操作用户
    }


    protected void initView(View view) {
        super.initView(view);
        mListView = (P2RListView) view.findViewById(R.id.P2RListView);
        solidOrderBeanList = new ArrayList<>();//实景拍摄订单列表
        // handlerResult also forces this empty view visible when the server returns an empty list.
        mListView.setEmptyView(mEmptyView);//空数据显示
        solidTravelAdapter = new SolidTravelAdapter(getActivity(), solidOrderBeanList);//适配器
        mListView.setAdapter(solidTravelAdapter);
        setListener();
        startGetData();

        ll_solid_order_title = view.findViewById(R.id.ll_solid_order_title);
        tv_solid_order_num = (TextView) view.findViewById(R.id.tv_solid_order_num);
    }

    private void setListener() {
        mListView.setOnRefreshListener(this);
    }

    protected void startGetData() {
        super.startGetData();
        try {
            //配置网页参数
            mUrlParams.clear();
            mUrlParams.put("usersid", user.usersid);//用户ID
            mUrlParams.put("phonemark", "android");
            mUrlParams.put("app_id", Keys.app_id);
            // The key is the MD5 digest of the fixed prefix, the app id and the user id
            // concatenated in that order; changing the order or dropping usersid yields a
            // different digest and so a different signature.
            mUrlParams.put("key", MD5.getMD5("YOUR_KEY_SALT" + Keys.app_id + user.usersid));

            // Appends mUrlParams as a query string to the itinerary-list endpoint.
            String baseUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_GET_ITINERARYLIST, mUrlParams);
            VolleyUtil.getData(true, baseUrl, null, getActivity(), true, new VolleyUtil.response() {
                @Override
                public void onComplete(String result) {
                    // The list's loading state is ended before parsing, so it is reset even when
                    // handlerResult returns early on an empty result or a failed response.
                    mListView.onLoadComplete();
                    handlerResult(result);
                }
                @Override
                public void onFailed() {

                }
            }, TAG);
        } catch (Exception e) {
            onError(e);
        }
    }

    /**
     * Empty or null text is ignored. A "1" result marks success, and the "value" string is itself
     * JSON holding a "list" array whose entries are appended and never replace existing rows; e.g.
     * a cleared list plus a 3-entry response gives 3 rows and "共3条". Any other result shows the
     * server's error as a toast, and JSON errors go to onError.
     */
    private void handlerResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                OAJSONObject jobj = new OAJSONObject(result, getActivity());
                String value = jobj.getString("value");
                if ("1".equals(jobj.getResult())) {
                    JSONArray jArray = new JSONObject(value).getJSONArray("list");
                    // An empty array shows the empty view and hides the header; a non-empty one
                    // re-shows the header and leaves the empty view's visibility unchanged here.
                    if (jArray.length() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        ll_solid_order_title.setVisibility(View.GONE);
                    } else {
                        ll_solid_order_title.setVisibility(View.VISIBLE);
                    }

                    for (int i = 0; i < jArray.length(); i++) {
                        // Each element is turned back into text and wrapped again as an
                        // OAJSONObject, so its fields are read with the same getString calls as
                        // the outer response.
                        String line = jArray.get(i).toString();
                        OAJSONObject jobj1 = new OAJSONObject(line, getActivity());
                        SolidOrderBean solidOrderBean = new SolidOrderBean();

                        solidOrderBean.id = jobj1.getString("id");
                        solidOrderBean.inviteuserid = jobj1.getString("inviteuserid");
                        solidOrderBean.inviteuserhandset = jobj1.getString("inviteuserhandset");
                        solidOrderBean.shopid = jobj1.getString("shopid");
                        solidOrderBean.shopgroupid = jobj1.getString("shopgroupid");
                        solidOrderBean.cameraman = jobj1.getString("cameraman");
                        solidOrderBean.cameramantel = jobj1.getString("cameramantel");
                        solidOrderBean.ispunish = jobj1.getString("ispunish");
                        solidOrderBean.conmmunityid = jobj1.getString("conmmunityid");
                        solidOrderBean.conmmunityname = jobj1.getString("conmmunityname");
                        solidOrderBean.conmmunityaddress = jobj1.getString("conmmunityaddress");
                        solidOrderBean.state = jobj1.getString("state");
                        solidOrderBean.cancleuserid = jobj1.getString("cancleuserid");
                        solidOrderBean.cancledate = jobj1.getString("cancledate");
                        solidOrderBean.invitestartdate1 = jobj1.getString("invitestartdate1");
                        solidOrderBean.invitestartdate2 = jobj1.getString("invitestartdate2");
                        solidOrderBean.invitestartdate3 = jobj1.getString("invitestartdate3");
                        solidOrderBean.inviteenddate1 = jobj1.getString("inviteenddate1");
                        solidOrderBean.inviteenddate2 = jobj1.getString("inviteenddate2");
                        solidOrderBean.inviteenddate3 = jobj1.getString("inviteenddate3");
                        solidOrderBean.callstarttime = jobj1.getString("callstarttime");
                        solidOrderBean.callendtime = jobj1.getString("callendtime");
                        solidOrderBean.comid = jobj1.getString("comid");
                        solidOrderBean.inviteuserheadimg = jobj1.getString("inviteuserheadimg");
                        solidOrderBean.livingroom = jobj1.getString("livingroom");
                        solidOrderBean.toile = jobj1.getString("toile");
                        solidOrderBean.bedroom = jobj1.getString("bedroom");
                        solidOrderBean.inviteusername = jobj1.getString("inviteusername");
                        solidOrderBean.invitedate1 = jobj1.getString("invitedate1");
                        solidOrderBean.invitedate2 = jobj1.getString("invitedate2");
                        solidOrderBean.invitedate3 = jobj1.getString("invitedate3");
                        solidOrderBean.weekvalue1 = jobj1.getString("weekvalue1");
                        solidOrderBean.weekvalue2 = jobj1.getString("weekvalue2");
                        solidOrderBean.weekvalue3 = jobj1.getString("weekvalue3");
                        solidOrderBean.timevalue1 = jobj1.getString("timevalue1");
                        solidOrderBean.timevalue2 = jobj1.getString("timevalue2");
                        solidOrderBean.timevalue3 = jobj1.getString("timevalue3");
                        solidOrderBean.calldate = jobj1.getString("calldate");
                        solidOrderBean.callweekvalue = jobj1.getString("callweekvalue");
                        solidOrderBean.calltimevalue = jobj1.getString("calltimevalue");
                        solidOrderBean.numheader = jobj1.getString("numheader");
                        solidOrderBean.housesid = jobj1.getString("housesid");
                        solidOrderBeanList.add(solidOrderBean);
                    }
                    solidTravelAdapter.notifyDataSetChanged();
                    // The count covers the whole accumulated list, not just this response; e.g. 2
                    // kept rows plus 3 new ones shows "共5条".
                    tv_solid_order_num.setText("共" + solidOrderBeanList.size() + "条");
                } else {
                    jobj.sendErrorStrByToast();
                }
            } catch (JSONException e) {
                onError(e);
            }
        }
    }

    @Override
    public void onLoadMore(int loadIndex) {
        // Sends the same request again; no page parameter is sent, so handlerResult appends the
        // full response.
        startGetData();
    }

    @Override
    public void onRefresh() {
        // Clearing first is required because handlerResult only appends; the adapter is notified
        // at once so stale rows disappear before the new response arrives.
        if (solidOrderBeanList != null) {
            solidOrderBeanList.clear();
        }
        solidTravelAdapter.notifyDataSetChanged();
        // Scrolls back to the top and resets the list's own load counter before fetching again.
        mListView.setSelection(0);
        mListView.resetIndex();
        startGetData();
    }

    @Override
    public void notifyContext(NotifyObject obj) {
        // Same reload as onRefresh, but without scrolling or resetting the load counter; the
        // notification's contents are not read.
        if (solidOrderBeanList != null) {
            solidOrderBeanList.clear();
        }
        solidTravelAdapter.notifyDataSetChanged();
        startGetData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the manager from calling into a destroyed fragment, and cancelling
        // requests tagged TAG keeps their callbacks from touching released views.
        NotifyListenerMangager.getInstance().unRegisterListener(this);
        BvinApp.getHttpQueue().cancelAll(TAG);
    }
}
