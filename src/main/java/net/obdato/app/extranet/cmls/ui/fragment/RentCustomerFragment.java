/*
 * Shows a server-side customer list page by page, with pull-to-refresh and loading more on
 * reaching the bottom. onCreateView resets to page 1 and calls initData, which builds the item
 * list and adapter and requests the first page; initView then wires the list view to that adapter
 * and to the scroll and refresh listeners. startGetData sends a signed query built from the
 * CustomerData filters and pageIndex, and handlerResult appends the parsed rows and updates the
 * footer and the empty view. The fields pageIndex, isLodDataComp and requestSeq are shared by the
 * scroll listener, the refresh path and the response callbacks, and keep at most one next-page
 * load going while dropping stale responses.
 */
package net.obdato.app.extranet.cmls.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.BvinApp;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.ui.adapter.CustomerList_Adapter;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.data.CustomerData;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.model.Customer;
import net.obdato.app.extranet.cmls.tools.AppUtils;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.customer.CustomerList_Item;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.view.ExListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RentCustomerFragment extends NavItemFragment<Customer> {
    private View view;
    private View footView;
    private boolean isShowLoading;
    private UrlParams ajaxParams = null;

    private int pageIndex = 1;
    /**
     * Static, so every instance and the request signature read the same value; initData overwrites
     * it only when a stored user exists and otherwise keeps whatever was there before.
     */
    public static String userId;
    public String mothodName = "CustomerList";
    private TextView tv_CustomerCount;
    private ExListView lvCustomer;
    private List<CustomerList_Item> listCustomer = null;
    private CustomerList_Adapter adapter = null;
    private int totalpage = 0;
    private int pagesize;
    private int totalsize;
    private Context ctx;
    private User user;
    private View empty_frame;
    private int lastVisiblePositionY = 0;
    private int getLastVisiblePosition = 0;
    private boolean isLodDataComp = false;
    private int requestSeq = 0;

    public RentCustomerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept across view recreation, so the layout is inflated only the
        // first time.
        if (view == null) {
            view = inflater.inflate(R.layout.deal_fragment_customer_list,
                    container, false);
        }
        // A reused view may still be attached to its old container, and Android throws when a view
        // that has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // The previous footer is taken off the old list before footView is replaced, so the list
        // does not keep a footer this field no longer points to.
        if (lvCustomer != null && footView != null) {
            lvCustomer.removeFooterView(footView);
        }
        footView = inflater.inflate(R.layout.listview_footer, null);
        TextView tv = (TextView) footView.findViewById(R.id.tvLoadTips);
        tv.setText("正在获取更多客源,请稍等!");
        // Resetting to page 1 before initData means the new request and the fresh, empty item list
        // start from the first page; initData runs before initView so the adapter exists when it
        // is attached.
        pageIndex = 1;
        initData();
        initView(view);
        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tv_CustomerCount = (TextView) view
                .findViewById(R.id.tv_CustomerCount);
        lvCustomer = (ExListView) view.findViewById(R.id.lvCustomer);

        empty_frame = view.findViewById(R.id.empty_frame);
        lvCustomer.setAdapter(adapter);
        lvCustomer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            @SuppressLint("ShowToast")
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes header and footer rows, so this fires when the last row of any
                // kind is visible.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    View v = (View) view.getChildAt(view.getChildCount() - 1);
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);// 获取在整个屏幕内的绝对坐标
                    int y = location[1];
                    if (view.getLastVisiblePosition() != getLastVisiblePosition
                            && lastVisiblePositionY != y) {
                        // 第一次拖至底部

                        getLastVisiblePosition = view.getLastVisiblePosition();
                        lastVisiblePositionY = y;
                        // Stays false from request until a successful parse, so only one page
                        // request is in flight. An empty or rejected response leaves it false,
                        // and scrolling then loads nothing more until a refresh succeeds. A
                        // failed next-page request restores the page index and sets it again.
                        if (isLodDataComp) {

                            isLodDataComp = false;
                            pageIndex++;
                            // Example: with totalpage 3, a bottom scroll on page 3 makes pageIndex
                            // 4, which is past the end, so the footer is removed and the toast is
                            // shown with no request; isLodDataComp stays false until a refresh.
                            if (pageIndex > totalpage) {
                                lvCustomer.removeFooterView(footView);
                                Toast.makeText(ctx, "已全部加载完", Toast.LENGTH_LONG).show();
                            } else {
                                startGetData();
                            }
                        }
                    }
                }

                // Both trackers are cleared after every scroll state change, so the check above
                // compares against zero on each call.
                getLastVisiblePosition = 0;
                lastVisiblePositionY = 0;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Keeps the list's mFirstItemIndex in step with the first visible row.
                lvCustomer.mFirstItemIndex = firstVisibleItem;

            }

        });
        lvCustomer.setOnRefreshListener(new ExListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refListData();
            }

        });
    }

    /**
     * Clears the items and notifies the adapter so the old rows disappear at once. It then
     * restarts at page 1 with no footer; handlerResult adds the footer back if page 1 comes back
     * full.
     */
    private void refListData() {
        if (listCustomer != null)
            listCustomer.clear();
        tv_CustomerCount.setText("玩命加载中...");

        adapter.notifyDataSetChanged();
        lvCustomer.setSelection(0);
        pageIndex = 1;
        lvCustomer.removeFooterView(footView);
        startGetData();

    }

    /**
     * 初始化 adapter 和数据参数
     */
    public void initData() {
        // The context is the hosting activity, and the user comes from shared preferences.
        ctx = getActivity();
        ajaxParams = new UrlParams();
        user = SharedPrefsUtil.getUser(ctx);
        if (user != null) {
            userId = user.usersid;
        }

        listCustomer = new ArrayList<CustomerList_Item>();
        adapter = new CustomerList_Adapter(ctx, listCustomer);
        startGetData();
    }

    /**
     * With no network, only a toast is shown: no request is sent, and pageIndex and isLodDataComp
     * are left as the caller set them.
     */
    private void startGetData() {
        try {
            if (AppUtils.checkNetWork(ctx)) {
                ajaxParams.clear();
                ajaxParams.put("p0", CustomerData.p0);
                ajaxParams.put("p1", CustomerData.p1);
                ajaxParams.put("p2", CustomerData.p2);
                ajaxParams.put("p3", CustomerData.p3);
                ajaxParams.put("p4", CustomerData.p4);
                ajaxParams.put("p5", CustomerData.p5);
                ajaxParams.put("p6", CustomerData.p6);
                ajaxParams.put("p7", CustomerData.p7);
                ajaxParams.put("p8", CustomerData.p8);
                ajaxParams.put("p9", CustomerData.p9);
                ajaxParams.put("p10", CustomerData.p10);
                // These two values are fixed for every request, unlike the filter values from
                // CustomerData.
                ajaxParams.put("p13", "10");
                ajaxParams.put("p14", "0");
                ajaxParams.put("p15", CustomerData.p15);
                ajaxParams.put("p16", CustomerData.p16);
                ajaxParams.put("p17", CustomerData.p17);
                ajaxParams.put("p18", CustomerData.p18);
                ajaxParams.put("p19", CustomerData.p19);
                ajaxParams.put("p20", CustomerData.p20);
                ajaxParams.put("phonemark", BvinApp.getInstance().getIMEI());
                ajaxParams.put("app_id", Config.app_id);
                ajaxParams.put("usersid", RentCustomerFragment.userId);
                ajaxParams.put("page", String.valueOf(pageIndex));
                // The signature is an MD5 of a fixed prefix followed by app_id, IMEI and userId in
                // that order; changing the order or any part changes the digest.
                String key = Config.app_id + BvinApp.getInstance().getIMEI()
                        + RentCustomerFragment.userId;
                key = MD5.getMD5("YOUR_APP_KEY" + key);
                ajaxParams.put("key", key);
                String url = Config.BASEURL_CUSTOMER_LISTTWO;
                final String reqUrl = UrlParams.getUrlWithQueryString(url,
                        ajaxParams);
                Debuger.log_e("reqUrl:买卖", reqUrl);
                // Each request gets a new number, and both callbacks ignore any result whose
                // number is no longer the latest. Example: a page-2 request takes 5, then a
                // refresh takes 6; the page-2 reply with 5 is dropped, so it is not added to the
                // cleared list.
                final int seq = ++requestSeq;
                VolleyUtil.getData(true, reqUrl, null, ctx, true, new VolleyUtil.response() {
                    @Override
                    public void onComplete(String result) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // Ends the pull-to-refresh state for any completed response, before its
                        // content is checked.
                        lvCustomer.onRefreshComplete();
                        handlerResult(result);
                        setText();

                    }

                    @Override
                    public void onFailed() {
                        if (seq != requestSeq) {
                            return;
                        }
                        // Example: if page 3 fails, pageIndex goes back to 2, so the next bottom
                        // scroll asks for page 3 again; a failure on page 1 changes nothing here.
                        if (pageIndex > 1) {
                            pageIndex--;
                            isLodDataComp = true;
                        }
                    }

                });

            } else {
                Toast.makeText(ctx, "网络未连接", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            onError(e);
        }

    }

    /**
     * Shows totalsize from the last accepted response; it starts at 0, and a rejected response
     * leaves the previous total shown.
     */
    private void setText() {
        StringBuffer sb = new StringBuffer();
        sb.append("共有");
        sb.append("客户");
        sb.append(totalsize);
        sb.append("条");
        tv_CustomerCount.setText(sb.toString());

    }

    /**
     * An empty result is ignored entirely. Otherwise, an envelope whose result is "1" carries a
     * JSON string in value with the paging numbers and the row list.
     */
    private void handlerResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                OAJSONObject jobj = new OAJSONObject(result, ctx);
                String value = jobj.getString("value");
                if ("1".equals(jobj.getResult())) {
                    JSONObject jObject = new JSONObject(value);
                    pagesize = Integer.valueOf(jObject.getString("pagesize"));
                    Integer.valueOf(jObject.getString("page"));
                    totalpage = Integer.valueOf(jObject.getString("totalpage"));
                    totalsize = Integer.valueOf(jObject.getString("totalsize"));
                    JSONArray jArray = jObject.getJSONArray("list");
                    Debuger.log_e("共有" + jArray.length() + "条数据：", jArray.toString());
                    for (int i = 0; i < jArray.length(); i++) {
                        // Each array element is serialised again and wrapped in OAJSONObject so
                        // the fields are read the same way as the envelope.
                        String line = (String) jArray.get(i).toString();
                        Debuger.log_e("第" + i + "条数据：", line);
                        jobj = new OAJSONObject(line, ctx);
                        CustomerList_Item item = new CustomerList_Item();
                        item.customersid = jobj.getString("customersid");
                        item.customername = jobj.getString("customername");
                        item.firstprice = jobj.getString("beginprice");
                        item.endprice = jobj.getString("endprice");
                        item.housecount = jobj.getString("watchhousetimes");
                        item.brokername = jobj.getString("uusername");
                        item.customerstate = jobj.getString("finalstatusid");
                        item.bedroom1 = jobj.getString("bedroom1");
                        item.bedroom2 = jobj.getString("bedroom2");
                        item.livingroom = jobj.getString("livingroom");
                        item.sex = jobj.getString("sex");
                        item.customertype = jobj.getString("customertype");
                        item.customerassess = jobj.getString("finalassessmentid");
                        item.address = jobj.getString("unitaddr");
                        item.phone = jobj.getString("customertel");
                        listCustomer.add(item);
                    }
                    // Chosen by the length of this response's list alone, not by the total shown
                    // so far.
                    if (jArray.length() == 0) {
                        empty_frame.setVisibility(View.VISIBLE);
                        lvCustomer.setVisibility(View.GONE);
                    } else {
                        empty_frame.setVisibility(View.GONE);
                        lvCustomer.setVisibility(View.VISIBLE);
                    }
                    // Example with pagesize 10: a full page 1 of 10 rows adds the footer; a later
                    // page of 4 rows removes it. A pagesize under 10 or an empty adapter also
                    // removes it. The footer is added only on page 1, so later full pages keep the
                    // one added then.
                    if (jArray.length() >= pagesize && pageIndex == 1) {
                        lvCustomer.addFooterView(footView);
                    }
                    if (jArray.length() < pagesize) {
                        lvCustomer.removeFooterView(footView);
                    }
                    if (pagesize < 10) {
                        lvCustomer.removeFooterView(footView);
                    }
                    if (adapter.getCount() <= 0) {
                        lvCustomer.removeFooterView(footView);
                    }

                    adapter.notifyDataSetChanged();
                    // Set only after a fully parsed response, which lets the scroll listener
                    // request the next page.
                    isLodDataComp = true;
                } else {
                    // A result other than "1" shows the server's error text, adds no rows and
                    // leaves isLodDataComp unchanged.
                    jobj.sendErrorStrByToast();
                }
            } catch (JSONException e) {
                onError(e);
            }
        }
    }



}
