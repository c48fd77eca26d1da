/*
 * Shows a paged, pull-to-refresh list of customers of one of two types, "20" or "10", picked with
 * two tab buttons and stored in Config.app_CustomType. Each load builds a signed query from the
 * static filter fields of CustomerData and ResourceData plus the current type and page, then
 * fetches it with VolleyUtil. The JSON reply is parsed into CustomerList_Item rows that are
 * appended to listCustomer, and the count label is updated. A quick-query popup fills three filter
 * keys in CustomerData, and startGetData starts again from page one when those keys have changed
 * since the last read. The fragment registers under TAG with NotifyListenerMangager and reapplies
 * the tab whenever it is notified.
 */
package net.obdato.app.extranet.cmls.ui.customer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.data.BaseData;
import net.obdato.app.extranet.cmls.data.CustomerData;
import net.obdato.app.extranet.cmls.data.ResourceData;
import net.obdato.app.extranet.cmls.interf.INotifyListener;
import net.obdato.app.extranet.cmls.manager.NotifyListenerMangager;
import net.obdato.app.extranet.cmls.manager.NotifyObject;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.adapter.CustomerList_Adapter;
import net.obdato.app.extranet.cmls.ui.base.BaseFragment;
import net.obdato.app.extranet.cmls.view.P2RListView;
import net.obdato.app.extranet.cmls.view.QuickQueryPopView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户列表
 */
public class CustomFragment extends BaseFragment implements View.OnClickListener, INotifyListener {
    /**
     * Key used to register this fragment with NotifyListenerMangager.
     */
    public static final String TAG = "CustomFragment";
    private Intent intent;
    // 列表显示数据
    private List<CustomerList_Item> listCustomer = null;
    /**
     * Wraps listCustomer itself, so rows added to or cleared from that list appear after
     * notifyDataSetChanged.
     */
    private CustomerList_Adapter adapter = null;
    private QuickQueryPopView popView;
    /**
     * Read from the host activity's "customer" extra, defaulting to 0.
     */
    private int intCode;
    private Button btnErshoufang;
    private Button btnZufang;
    private TextView tv_CustomerCount;
    private ImageView img_mark, img_rent, img_denl;
    private RelativeLayout ll_show_popwindow;
    private SharedPreferences.Editor edit;
    /**
     * totalsize comes from the last reply's "totalsize" and feeds setText; redColor marks the
     * selected tab's text and grayColor the other one.
     */
    private int totalsize, redColor, grayColor;
    private BaseData baseData;

    /**
     * Either "20" or "10", sent as p13 and kept in step with the int Config.app_CustomType.
     */
    private String customerType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_customer_list, null);
        ViewGroup parent = (ViewGroup) rootView.getParent();

        if (parent != null) {
            parent.removeView(rootView);
        }
        // initData must run before initView because initView hands the adapter created there to
        // the list. initTab runs last because it styles the buttons and triggers the first load.
        pageIndex = 1;
        customerType = "20";
        initData();
        initView(rootView);
        initTab();

        // Paired with unRegisterListener in onDestroy.
        NotifyListenerMangager.getInstance().registerListener(this, TAG);
        return rootView;
    }

    @Override
    public void initData() {
        super.initData();

        intent = getActivity().getIntent();
        intCode = intent.getIntExtra("customer", 0);

        // 初始化数据项
        listCustomer = new ArrayList<CustomerList_Item>();

        // 初始化适配器
        adapter = new CustomerList_Adapter(getActivity(), listCustomer);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        baseData = BaseData.getInstance(getActivity());
        btnErshoufang = (Button) view.findViewById(R.id.btnErshoufang);
        btnZufang = (Button) view.findViewById(R.id.btnZufang);

        img_denl = (ImageView) view.findViewById(R.id.img_denl);
        img_rent = (ImageView) view.findViewById(R.id.img_rent);

        btnErshoufang.setOnClickListener(this);
        btnZufang.setOnClickListener(this);

        ll_show_popwindow = (RelativeLayout) view.findViewById(R.id.ll_show_popwindow);
        ll_show_popwindow.setOnClickListener(this);

        // The popup is a shared instance, and this fragment is its click listener, so its close,
        // reset and ok buttons arrive in onClick.
        popView = QuickQueryPopView.getInstance();
        popView.initPopView(getActivity(), R.layout.popwindow_custom_search, this);

        img_mark = (ImageView) view.findViewById(R.id.img_mark);
        tv_CustomerCount = (TextView) view.findViewById(R.id.tv_CustomerCount);

        // 相关数据初始化
        mListView = (P2RListView) view.findViewById(R.id.lvCustomer);
        mListView.setAdapter(adapter);

        // Pull-to-refresh drops all rows and reloads from page one.
        mListView.setOnRefreshListener(new P2RListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refListData();
            }
        });
        mListView.setOnLoadListener(new P2RListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore(int index) {
                // index is the page count the list reports, so index 2 asks for page 3, but only
                // if the last reply's totalpage is at least 3. Otherwise a toast is shown and the
                // list is marked fully loaded.
                pageIndex = index + 1;

                if (totalpage >= pageIndex) {
                    startGetData();
                } else {
                    Toast.makeText(getActivity(), "已全部加载完成", Toast.LENGTH_SHORT).show();
                    mListView.onLoadAllComplete();
                }
            }

        });

        redColor = getResources().getColor(R.color.button_rd);
        grayColor = getResources().getColor(R.color.button_text);
        // Looked up in the activity's layout rather than the fragment's view, so the host activity
        // must contain tv_actionbar_more.
        View moreButton = getActivity().findViewById(R.id.tv_actionbar_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu(v);
            }
        });
    }

    /**
     * A stored type of 10 selects the second tab and type "10"; any other value selects "20". Both
     * branches reload from page one.
     */
    private void initTab() {
        if (Config.app_CustomType == 10) {
            btnZufang.setTextColor(redColor);
            btnErshoufang.setTextColor(grayColor);
            img_rent.setBackgroundResource(R.color.button_rd);
            img_denl.setBackgroundResource(R.color.white);

            customerType = "10";
            refListData();
        } else {
            btnErshoufang.setTextColor(redColor);
            btnZufang.setTextColor(grayColor);
            img_denl.setBackgroundResource(R.color.button_rd);
            img_rent.setBackgroundResource(R.color.white);

            customerType = "20";
            refListData();
        }
    }

    /**
     * Clears the rows, shows the loading text, hides the mark and scrolls to the top. It then
     * resets both this page counter and the list's own index before fetching page one.
     */
    private void refListData() {
        if (listCustomer != null) {
            listCustomer.clear();
        }
        tv_CustomerCount.setText("玩命加载中...");
        img_mark.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        mListView.setSelection(0);

        pageIndex = 1;
        mListView.resetIndex();
        startGetData();
    }

    private PopupWindow mPopupMenu;

    /**
     * The popup menu is built on the first call and reused after that.
     */
    private void openMenu(View target) {
        getPopupWindowInstance();
        if (mPopupMenu.isShowing()) {
            mPopupMenu.dismiss();
        } else {
            mPopupMenu.showAsDropDown(target);
        }
    }

    private void getPopupWindowInstance() {
        if (null != mPopupMenu) {
            mPopupMenu.dismiss();
        } else {
            initPopupWindow();
        }
    }

    private void initPopupWindow() {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.menu_custom, null);
        mPopupMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable set, a touch outside the focusable popup dismisses it.
        mPopupMenu.setOutsideTouchable(true);
        mPopupMenu.setFocusable(true);
        mPopupMenu.setBackgroundDrawable(new BitmapDrawable());

        // Both menu items go to onClick, which starts the matching activity and dismisses the
        // menu.
        contentView.findViewById(R.id.menu_more_custom_query).setOnClickListener(this);
        contentView.findViewById(R.id.menu_more_custom_dj).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking that is closed by onPageEnd in onPause.
        MobclickAgent.onPageStart("客户列表记录");
    }

    @Override
    public void onClick(View v) {
        // Handles the tab buttons, the quick-query popup controls and the menu items, because this
        // fragment is the listener for all of them.
        switch (v.getId()) {
        // Switching tabs clears the rows, the CustomerData filters and the quick tips, and resets
        // the popup to its defaults. It then reloads page one with the new type.
        case R.id.btnErshoufang:
            if (listCustomer != null) {
                listCustomer.clear();
            }
            CustomerData.clearData();
            ((TextView) v).setTextColor(redColor);
            btnZufang.setTextColor(grayColor);
            img_denl.setBackgroundResource(R.color.button_rd);
            img_rent.setBackgroundResource(R.color.white);
            // Stored so that initTab restores this tab on later calls.
            Config.app_CustomType = 20;

            customerType = "20";

            reset();
            CustomerData.clearFastTips();
            refListData();

            break;
        case R.id.btnZufang:
            if (listCustomer != null) {
                listCustomer.clear();
            }
            CustomerData.clearData();
            ((TextView) v).setTextColor(redColor);
            btnErshoufang.setTextColor(grayColor);
            img_rent.setBackgroundResource(R.color.button_rd);
            img_denl.setBackgroundResource(R.color.white);
            Config.app_CustomType = 10;

            customerType = "10";

            reset();
            CustomerData.clearFastTips();
            refListData();
            break;
        case R.id.ll_show_popwindow:
            popView.show(v, ll_show_popwindow);
            break;
        case R.id.ll_close_pop:
            popView.dismiss();
            break;
        case R.id.btn_reset:
            reset();
            break;
        // Copies the popup's choices into CustomerData, then reloads from page one.
        case R.id.btn_ok:// 查询
            getQuickQueryData();
            refListData();
            MobclickAgent.onEvent(getActivity(), "customer_quickquery");
            break;
        case R.id.menu_more_custom_query:
            startActivity(new Intent(getActivity(), SearchCustomerActivity.class));
            mPopupMenu.dismiss();
            break;

        case R.id.menu_more_custom_dj:
            startActivity(new Intent(getActivity(), CustomerRegisterActivity.class));
            mPopupMenu.dismiss();
            break;
        default:
            break;
        }
    }

    /**
     * Dismisses the popup and turns its choices into filter keys. The evaluation label is mapped
     * through the "finalassessmentid" base data, with a null result becoming "". The type labels
     * map to "1", "2" or "3". If no type label matches, key_Type keeps its previous value.
     */
    private void getQuickQueryData() {
        popView.dismiss();
        String evaluate = popView.getRadioGroup(R.id.rb_evaluate_a, R.id.rb_evaluate_b, R.id.rb_evaluate_c, R.id.rb_evaluate_f,
                R.id.rb_evaluate_j);
        CustomerData.key_Evaluate = baseData.getBaseDataId("finalassessmentid", evaluate);
        if (CustomerData.key_Evaluate == null) {
            CustomerData.key_Evaluate = "";
        }

        String type = popView.getRadioGroup(R.id.rb_private_guest, R.id.rb_group_public, R.id.rb_group_shop);
        if (type.equals("私客")) {
            CustomerData.key_Type = "1";
        } else if (type.equals("组店公客")) {
            CustomerData.key_Type = "2";
        } else if (type.equals("组团公客")) {
            CustomerData.key_Type = "3";
        }

        // The register check box gives "1" when checked as "我登记的" and "" otherwise.
        String[] check = popView.getCheckBox(R.id.cb_register);
        if (check[0].equals("我登记的")) {
            CustomerData.key_Registered = "1";
        } else {
            CustomerData.key_Registered = "";
        }
    }

    /**
     * Clears the check box and the two radio groups, then checks the private-guest option, so the
     * next read yields key_Type "1".
     */
    private void reset() {
        int[] checkID = { R.id.cb_register };
        popView.reSetPop(checkID, new int[] { R.id.customer_type, R.id.customer_evaluate });
        RadioButton rb = (RadioButton) popView.ParentView.findViewById(R.id.rb_private_guest);
        rb.setChecked(true);
    }

    /**
     * If isTranslateInfo finds the filter keys changed, refListData runs, which clears the rows
     * and calls back here. On that second pass the keys match, so the request goes out. For
     * example, key_Type going from "1" to "2" gives one reset followed by a page-one request.
     */
    @Override
    protected void startGetData() {
        super.startGetData();
        try {
            if (!isTranslateInfo()) {// 查询信息改变时重新刷新列表
                refListData();
            } else {
                // p0 to p20 come from CustomerData, except p13, which carries the current tab
                // type. p21 to p23 come from ResourceData.
                mUrlParams.clear();
                mUrlParams.put("p0", CustomerData.p0);
                mUrlParams.put("p1", CustomerData.p1);
                mUrlParams.put("p2", CustomerData.p2);
                mUrlParams.put("p3", CustomerData.p3);
                mUrlParams.put("p4", CustomerData.p4);
                mUrlParams.put("p5", CustomerData.p5);
                mUrlParams.put("p6", CustomerData.p6);
                mUrlParams.put("p7", CustomerData.p7);
                mUrlParams.put("p8", CustomerData.p8);
                mUrlParams.put("p9", CustomerData.p9);
                mUrlParams.put("p10", CustomerData.p10);
                mUrlParams.put("p13", "" + customerType);
                mUrlParams.put("p14", CustomerData.p14);
                mUrlParams.put("p15", CustomerData.p15);
                mUrlParams.put("p16", CustomerData.p16);
                mUrlParams.put("p17", CustomerData.p17);
                mUrlParams.put("p18", CustomerData.p18);
                mUrlParams.put("p19", CustomerData.p19);
                mUrlParams.put("p20", CustomerData.p20);
                mUrlParams.put("p21", ResourceData.p44);
                mUrlParams.put("p22", ResourceData.p45);
                mUrlParams.put("p23", ResourceData.p46);

                mUrlParams.addExtraParams();
                mUrlParams.put("app_id", Keys.app_id);
                mUrlParams.put("usersid", user.usersid);
                mUrlParams.put("page", "" + pageIndex);
                mUrlParams.addExtraParams();
                // The key is an MD5 of a fixed prefix followed by app_id, "android" and usersid.
                String params2 = Keys.app_id + "android" + user.usersid;
                mUrlParams.put("key", MD5.getMD5("YOUR_API_SIGN_KEY" + params2));

                String reqUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_CUSTOMER_LISTTWO, mUrlParams);

                Debuger.log_e("reqUrl:", reqUrl);
                // On success the load-more indicator stops, the rows are parsed and the count text
                // is set. On failure the error view appears, and tapping it retries.
                VolleyUtil.getData(true, reqUrl, null, getActivity(), true, new VolleyUtil.response() {
                    @Override
                    public void onComplete(String resultInfo) {
                        mListView.onLoadComplete();
                        handlerResult(resultInfo);
                        setText();
                    }

                    @Override
                    public void onFailed() {
                        showErrorUI();
                    }
                });
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    // 判断查询信息是否未改变
    private boolean isTranslateInfo() {
        String[] strOld = { CustomerData.key_Evaluate, CustomerData.key_Type, CustomerData.key_Registered };
        getQuickQueryData();
        String[] strNew = { CustomerData.key_Evaluate, CustomerData.key_Type, CustomerData.key_Registered };

        CustomerData.p8 = CustomerData.key_Evaluate;
        CustomerData.p14 = CustomerData.key_Type;
        CustomerData.p19 = CustomerData.key_Registered;

        boolean res = isEqual(strOld, strNew);
        return res;
    }

    /**
     * Compares element by element and returns false on a length mismatch or at the first unequal
     * pair. Both arrays passed here hold three entries.
     */
    private boolean isEqual(String[] strOld, String[] strNew) {
        boolean flag = false;
        if (strOld.length == strNew.length) {
            for (int i = 0; i < strOld.length; i++) {
                if (!(strOld[i].equals(strNew[i]))) {
                    return flag;
                }
            }
            flag = true;
        }
        return flag;
    }

    /**
     * For example, a totalsize of 35 gives "共有客户35条", and the mark is shown again.
     */
    private void setText() {
        StringBuffer str = new StringBuffer();
        str.append("共有");
        str.append("客户");
        str.append(totalsize);
        str.append("条");
        tv_CustomerCount.setText(str.toString());
        img_mark.setVisibility(View.VISIBLE);
    }

    /**
     * An empty reply shows the error view. A result of "1" parses "value" as an object holding
     * totalpage, totalsize and list. Any other result shows the server's message as a toast.
     */
    private void handlerResult(String resultInfo) {
        if (TextUtils.isEmpty(resultInfo)) {
            showErrorUI();
        } else {
            try {
                OAJSONObject jobj = new OAJSONObject(resultInfo, getActivity());
                String value = jobj.getString("value");
                String result = jobj.getResult();
                if ("1".equals(result)) {
                    JSONObject jObject = new JSONObject(value);
                    totalpage = Integer.valueOf(jObject.getString("totalpage"));
                    totalsize = Integer.valueOf(jObject.getString("totalsize"));

                    JSONArray jArray = jObject.getJSONArray("list");
                    Debuger.log_e("共有" + jArray.length() + "条数据：", jArray.toString());

                    // Rows are appended rather than replaced, so pages build up until refListData
                    // clears them.
                    for (int i = 0; i < jArray.length(); i++) {
                        String str = jArray.get(i).toString();
                        Debuger.log_e("第" + i + "条数据：", str);

                        OAJSONObject jobj1 = new OAJSONObject(str, getActivity());

                        CustomerList_Item item = new CustomerList_Item();
                        item.customersid = jobj1.getString("customersid");
                        item.customername = jobj1.getString("customername");// 客户名称
                        item.firstprice = jobj1.getString("beginprice");
                        item.endprice = jobj1.getString("endprice");
                        item.housecount = jobj1.getString("watchhousetimes");
                        item.brokername = jobj1.getString("uusername");
                        item.customerstate = jobj1.getString("finalstatusid");
                        item.bedroom1 = jobj1.getString("bedroom1");
                        item.bedroom2 = jobj1.getString("bedroom2");
                        item.livingroom = jobj1.getString("livingroom");
                        item.sex = jobj1.getString("sex");
                        item.customertype = jobj1.getString("customertype");
                        item.customersort = jobj1.getString("customersort");
                        item.customerassess = jobj1.getString("finalassessmentid");
                        item.address = jobj1.getString("unitaddr");
                        item.phone = jobj1.getString("customertel");
                        item.uusername = jobj1.getString("uusername");
                        item.belongshop = jobj1.getString("belongshop");

                        listCustomer.add(item);
                    }

                    // The empty view's visibility follows the length of this reply's list only.
                    mListView.setEmptyView(mEmptyView);
                    if (jArray.length() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    jobj.sendErrorStrByToast();
                }
            } catch (JSONException e) {
                onError(e);
            }
        }
    }

    @Override
    protected void showErrorUI() {
        super.showErrorUI();
        mErrorTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGetData();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("客户列表记录");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotifyListenerMangager.getInstance().unRegisterListener(this);
    }

    @Override
    public void notifyContext(NotifyObject obj) {
        initTab();
    }

}
