/*
 * Shows a paged list of house listings fetched from a web service. Filter bars cover area, price,
 * room count and an assess field, alongside a quick-query panel, two sort arrows and an overflow
 * menu. Every filter lives in static ResourceData fields; UI handlers write those fields and call
 * refListData, which clears the list and has startGetData build one GET request from all of them.
 * handlerResult turns the response into HouseList_Item rows appended to the list the adapter
 * shares, then resetTips shows the total count. Other screens steer the list through
 * notifyContext, which restores the navigation labels and reloads.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import net.obdato.app.extranet.cmls.data.ResourceData;
import net.obdato.app.extranet.cmls.db.BasicData;
import net.obdato.app.extranet.cmls.interf.INotifyListener;
import net.obdato.app.extranet.cmls.manager.NotifyListenerMangager;
import net.obdato.app.extranet.cmls.manager.NotifyObject;
import net.obdato.app.extranet.cmls.model.HouseList_Item;
import net.obdato.app.extranet.cmls.service.LocationService;
import net.obdato.app.extranet.cmls.utils.BasicUtils;
import net.obdato.app.extranet.cmls.tools.DateUtils;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.LocationManager;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.adapter.HouseList_Adapter;
import net.obdato.app.extranet.cmls.ui.base.BaseFragment;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.popupWindow.HouseSortWindow;
import net.obdato.app.extranet.cmls.view.P2RListView;
import net.obdato.app.extranet.cmls.view.QuickQueryPopView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for its own clicks and for the quick-query panel's buttons through onClick, and receives
 * cross-screen messages through notifyContext once registered in onCreate.
 */
public class HouseListFragment extends BaseFragment implements View.OnClickListener, INotifyListener {
    /**
     * Sort direction values that getQuickQueryData stores in key_Price and key_Area;
     * isTranslateInfo then copies them into p37 and p38 for the request.
     */
    public static final String ASC = "asc";
    public static final String DESC = "desc";
    public final static String TAG = "HouseListFragment";
    // 房源列表
    public static List<HouseList_Item> houseList = null;
    //userID
    public static String userId;
    //企业SID
    public static String companysid;
    /**
     * Created in initData around the static houseList. Refreshes clear that list in place and
     * responses append to it, so the adapter keeps pointing at the same list object.
     */
    private HouseList_Adapter adapter = null;
    private PopupWindow mPopupMenu;
    private UrlParams mUrlParams;
    private BaseData mBaseData = null;
    private TextView areaView, priceView, assessView, statusView;
    private ImageView areaArrowView, priceArrowView, assessArrowView, statusArrowView;
    // 快速查询筛选新增控件
    private ImageView iv_sort_price, iv_sort_area;
    /**
     * Built by refilterPopupWindow from base data; all four share one item-click listener that
     * tells them apart by the list's tag string.
     */
    private HouseSortWindow areaWindow, assessWindow, priceWindow, statusWindow;
    private List<BasicData> areaList;
    /**
     * Scratch values reused for each window in refilterPopupWindow. After it finishes, areaList
     * holds the price window's items, and onClick passes that list to isAreaListNull.
     */
    private String[] datas;
    private RelativeLayout rlAreaWindow, rlAssessWindow, rlPriceWindow, rlStatusWindow;

    //P2RListView 分页显示
    private int pageIndex = 1;

    /**
     * Total number of matching rows, read from the response's "totalsize" field and shown by
     * resetTips.
     */
    private int totalRow;

    /**
     * Page count from the last response; onLoadMore stops requesting once the next page number
     * exceeds it. It is 0 before the first response.
     */
    private int totalpage = 0;
    private QuickQueryPopView popView;
    /**
     * True only when the list is empty, so VolleyUtil shows its loading indicator for a first page
     * but not while appending later pages.
     */
    private boolean isShowLoading = false;

    private LinearLayout layoutLoadding, ll_show_popwindow;

    /**
     * Base-data field names picked in onCreateView by house type. They fill the filter windows and
     * map a picked label back to its id.
     */
    private String assessFiled = null;
    private String priceFiled = null;
    private String areaFiled = null;
    private String statusFiled = null;

    private CheckBox check_expand;
    /**
     * Label put on the expand checkbox. getQuickQueryData compares the checkbox text with "限递" and
     * "房管", so this label decides whether p5 becomes "2" or "3".
     */
    private String checkExpand = "限递";

    /**
     * House type sent as p25, refreshed from Config.app_HouseType before each request.
     */
    public static String p25 = "";

    private RelativeLayout house_list_tips;
    private TextView tipsView;

    /**
     * Holds the response's "pagesize" value; handlerResult compares it with the number of rows
     * returned.
     */
    private int totalsize;

    /**
     * Date-range hint shown when the default date range is in force; tapping it opens the search
     * screen.
     */
    private TextView tv_limit_tips;

    private boolean broadFlag = false;

    /**
     * Copy of p4 taken before opening the search screen; resetNavigation writes it back when that
     * screen reports back.
     */
    private String recordDataP4 = "";


    /**
     * Appends the house type to TAG, e.g. "HouseListFragment21" when app_HouseType is 21, so
     * fragments for different house types register under separate keys.
     */
    public static String getTAG() {
        return TAG + Config.app_HouseType + "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unRegisterListener in onDestroy; getTAG must give the same
        // key the notifying side uses.
        NotifyListenerMangager.getInstance().registerListener(this, getTAG());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_list, null);

        // Type "21" selects the buy field names and the "限递" label; any other type uses the rent
        // fields and "房管". Both branches reset the two sort arrows to unsorted.
        if ("21".equals(Config.app_HouseType + "")) {
            areaFiled = "buyarearange";
            priceFiled = "buypricerange";
            assessFiled = "assess_b";
            statusFiled = "bedroom";
            arrowStatusPrice = 0;
            arrowStatusArea = 0;
            checkExpand = "限递";
        } else {
            arrowStatusPrice = 0;
            arrowStatusArea = 0;
            areaFiled = "rentarearange";
            priceFiled = "rentpricerange";
            assessFiled = "rent_assess_b";
            statusFiled = "bedroom";
            checkExpand = "房管";
        }
        broadFlag = true;
        // The order matters. initData creates the list and adapter that initView binds,
        // setDefaultDates fills p20/p21 before the first request, and initView must finish before
        // refListData, which touches house_list_tips, adapter and mListView.
        initData();
        setDefaultDates();
        initView(view);
        refListData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        super.initData();
        mUrlParams = new UrlParams();
        // The logged-in user comes from shared preferences; userId is only updated when a user is
        // stored, otherwise it keeps its earlier static value.
        user = SharedPrefsUtil.getUser(getActivity());
        if (user != null) {
            userId = user.usersid;
            Debuger.log_e("userid=", userId);
        }

        mBaseData = BaseData.getInstance(getActivity());
        // A fresh list per view; the static field is replaced, and the adapter below is built on
        // the new object.
        houseList = new ArrayList<>();

        //绑定数据
        adapter = new HouseList_Adapter(getActivity(), houseList);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ll_show_popwindow = (LinearLayout) view.findViewById(R.id.ll_show_popwindow);
        ll_show_popwindow.setOnClickListener(this);

        house_list_tips = (RelativeLayout) view.findViewById(R.id.house_list_tips);
        house_list_tips.setOnClickListener(this);

        // The panel is a shared singleton initialised with this fragment as click listener, so its
        // buttons such as btn_ok, btn_reset and ll_close_pop arrive in onClick.
        popView = QuickQueryPopView.getInstance();
        popView.initPopView(getActivity(), R.layout.popwindow_house_search, this);
        if (popView != null && popView.ParentView != null) {
            check_expand = (CheckBox) (popView.ParentView.findViewById(R.id.check_expand));

            // The expand checkbox sits inside the panel view, so it is looked up there rather than
            // in this fragment's layout.
            if (check_expand != null && checkExpand != null) {
                check_expand.setText(checkExpand);
            }
        }
        mListView = (P2RListView) view.findViewById(R.id.house_listView);
        mListView.setAdapter(adapter);

        tipsView = (TextView) view.findViewById(R.id.search_house_tips);

        rlAreaWindow = (RelativeLayout) view.findViewById(R.id.rl_pop_area);
        rlPriceWindow = (RelativeLayout) view.findViewById(R.id.rl_pop_price);
        rlAssessWindow = (RelativeLayout) view.findViewById(R.id.rl_pop_assess);
        rlStatusWindow = (RelativeLayout) view.findViewById(R.id.rl_pop_status);

        areaView = (TextView) view.findViewById(R.id.area_view);
        priceView = (TextView) view.findViewById(R.id.price_view);
        assessView = (TextView) view.findViewById(R.id.assess_view);
        statusView = (TextView) view.findViewById(R.id.status_view);

        areaArrowView = (ImageView) view.findViewById(R.id.area_arrow);
        priceArrowView = (ImageView) view.findViewById(R.id.price_arrow);
        assessArrowView = (ImageView) view.findViewById(R.id.assess_arrow);
        statusArrowView = (ImageView) view.findViewById(R.id.status_arrow);

        iv_sort_price = (ImageView) view.findViewById(R.id.iv_sort_price);
        iv_sort_area = (ImageView) view.findViewById(R.id.iv_sort_area);

        tv_limit_tips = (TextView) view.findViewById(R.id.tv_limit_tips);

        rlAreaWindow.setOnClickListener(this);
        rlPriceWindow.setOnClickListener(this);
        rlAssessWindow.setOnClickListener(this);
        rlStatusWindow.setOnClickListener(this);

        iv_sort_price.setOnClickListener(this);
        iv_sort_area.setOnClickListener(this);
        tv_limit_tips.setOnClickListener(this);


        // Pull-to-refresh always restarts from page 1 through refListData.
        mListView.setOnRefreshListener(new P2RListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refListData();
            }
        });

        mListView.setOnLoadListener(new P2RListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int loadIndex) {
                // loadIndex is the last loaded page. For example, with totalpage 3 and loadIndex 2
                // page 3 is fetched; with loadIndex 3 pageIndex becomes 4, which exceeds
                // totalpage, so only the "all loaded" toast shows.
                pageIndex = loadIndex + 1;
                if (totalpage >= pageIndex) {
                    startGetData();
                } else {
                    Toast.makeText(getActivity(), "已全部加载完成", Toast.LENGTH_SHORT).show();
                    mListView.onLoadAllComplete();
                }
            }
        });
        //创建popuwindow菜单
        refilterPopupWindow();
        //设置按键更多按键,进行展开菜单
        View ivMore = getActivity().findViewById(R.id.tv_actionbar_more);
        ivMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openMenu(v);
            }
        });
    }

    // 设置默认日期范围
    private void setDefaultDates() {
        // The first and second elements become the start and end date filters p20 and p21 sent
        // with every request.
        String[] date = DateUtils.getDefaultDates("");
        ResourceData.p20 = date[0];
        ResourceData.p21 = date[1];
    }

    // 刷新列表
    private synchronized void refListData() {
        if (houseList != null) {
            houseList.clear();
        }
        Log.i("log", "刷新列表");
        house_list_tips.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        mListView.setSelection(0);
        pageIndex = 1;
        mListView.resetIndex();
        startGetData();
    }

    // 访问服务器获得数据！！！！
    @Override
    protected void startGetData() {
        // Each filter change and page load ends here; the request carries every ResourceData
        // field, not only the one just changed.
        super.startGetData();
        try {
            // 判断是否翻译信息一致
            if (!isTranslateInfo()) {
                refListData();
            } else {
                // 为了点击时不会重复请求Http
                ((MainTabActivity) getActivity()).setAllowsToClick(
                        MainTabActivity.currentHouseTab, false);

                p25 = Config.app_HouseType + "";
                Debuger.log_e("p25:", p25);
                mUrlParams.clear();
                mUrlParams.put("p0", ResourceData.p0);
                mUrlParams.put("p1", ResourceData.p1);
                mUrlParams.put("p2", ResourceData.p2);
                mUrlParams.put("p3", ResourceData.p3);
                mUrlParams.put("p4", ResourceData.p4); // 状态
                mUrlParams.put("p5", ResourceData.p5); // 限递/房管
                mUrlParams.put("p6", ResourceData.p6); // 户型
                mUrlParams.put("p7", ResourceData.p7);
                mUrlParams.put("p8", ResourceData.p8);
                mUrlParams.put("p9", ResourceData.p9);
                mUrlParams.put("p10", ResourceData.p10);
                mUrlParams.put("p11", ResourceData.p11);
                mUrlParams.put("p12", ResourceData.p12); // 建筑面积小
                mUrlParams.put("p13", ResourceData.p13); // 建筑面积大
                mUrlParams.put("p14", ResourceData.p14); // 价格小
                mUrlParams.put("p15", ResourceData.p15); // 价格大

                mUrlParams.put("p16", ResourceData.p16); // 我登记的
                mUrlParams.put("p17", ResourceData.p17); // 实勘
                mUrlParams.put("p18", ResourceData.p18);
                mUrlParams.put("p19", ResourceData.p19); // 是否有钥匙
                mUrlParams.put("p20", ResourceData.p20);
                mUrlParams.put("p21", ResourceData.p21);

                mUrlParams.put("p22", ResourceData.p22);
                mUrlParams.put("p23", ResourceData.p23);
                mUrlParams.put("p24", ResourceData.p24);
                mUrlParams.put("p25", p25); // 房源类型
                mUrlParams.put("p26", ResourceData.p26);
                mUrlParams.put("p27", ResourceData.p27);
                mUrlParams.put("p28", ResourceData.p28);
                mUrlParams.put("p29", ResourceData.p29);
                mUrlParams.put("p31", ResourceData.p31);
                mUrlParams.put("p32", ResourceData.p32); // 经度
                mUrlParams.put("p33", ResourceData.p33); // 纬度
                mUrlParams.put("p34", ResourceData.p34); // 半径
                mUrlParams.put("p35", ResourceData.p35);
                mUrlParams.put("p36", ResourceData.p36);
                mUrlParams.put("p37", ResourceData.p37); // 按价格排序
                mUrlParams.put("p38", ResourceData.p38); // 按面积排序
                mUrlParams.put("p39", ResourceData.p39);
                mUrlParams.put("p40", ResourceData.p40);
                mUrlParams.put("p41", ResourceData.p41);
                mUrlParams.put("p42", ResourceData.p42);
                mUrlParams.put("p43", ResourceData.p43);
                mUrlParams.put("p44", ResourceData.p44);
                mUrlParams.put("p45", ResourceData.p45);
                mUrlParams.put("p46", ResourceData.p46);
                mUrlParams.put("p47", ResourceData.p47);

                // Paging and client fields: page is the 1-based pageIndex, and pagesize is fixed
                // at 10 rows, matching the default of 10 checked in handlerResult.
                mUrlParams.put("usersid", userId);
                mUrlParams.put("page", "" + pageIndex);
                mUrlParams.put("phonemark", "android");
                mUrlParams.put("app_id", Keys.app_id);
                mUrlParams.put("system", "android");
                mUrlParams.put("pagesize", "10");
                // p30 is sent only when the user's companysid is "2"; other users' requests omit
                // it.
                if ("2".equals(user.companysid)) {
                    mUrlParams.put("p30", ResourceData.p30);
                }
                // The key is an MD5 digest of a fixed string followed by the app id, "android" and
                // the user id, so it changes with the logged-in user.
                mUrlParams.put("key", MD5.getMD5("WEBSERVICE_SECRET_PLACEHOLDER"
                        + Keys.app_id + "android" + userId));
                String baseUrl = UrlParams.getUrlWithQueryString(
                        URLs.BASEURL_HOUSERENTORDEALS, mUrlParams);
                Debuger.log_e("reqUrl:", baseUrl);

                // Page 1 after a refresh starts with an empty list and shows the loader; load-more
                // pages find rows already present and do not.
                isShowLoading = (houseList.size() == 0 ? true : false);
                VolleyUtil.getData(true, baseUrl, null, getActivity(), isShowLoading,
                        new VolleyUtil.response() {
                            @Override
                            public void onComplete(String result) {
                                // Stops the load-more spinner first, then re-enables the tab if
                                // the fragment is still attached, then appends rows and updates
                                // the count tip.
                                mListView.onLoadComplete();
                                if (getActivity() != null) {
                                    ((MainTabActivity) getActivity())
                                            .setAllowsToClick(
                                                    MainTabActivity.currentHouseTab,
                                                    true);
                                }
                                handlerResult(result);
                                resetTips();
                            }

                            @Override
                            public void onFailed() {
                            }
                        }
                );
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    // 初始化筛选菜单
    private void refilterPopupWindow() {
        // area
        datas = this.mBaseData.getBaseDataName(areaFiled);
        // 封装排序数据
        areaList = BasicUtils.getPopDatas(datas, "area");
        areaWindow = new HouseSortWindow(getActivity(), "c_needbuildarea", areaList, areaArrowView);
        // room
        datas = this.mBaseData.getBaseDataName(statusFiled);
        // 封装排序数据
        areaList = BasicUtils.getPopDatas(datas, statusFiled);
        statusWindow = new HouseSortWindow(getActivity(), "s_sort", areaList, statusArrowView);
        // assess
        datas = this.mBaseData.getBaseDataName(assessFiled);
        // 封装排序数据
        areaList = BasicUtils.getPopDatas(datas, assessFiled);
        assessWindow = new HouseSortWindow(getActivity(), "s_area", areaList, assessArrowView);
        // 当是大单子的时候，显示在售
        if (user != null && (("1".equals(user.companysid)) || ("8".equals(user.companysid)))
                && (Config.app_HouseType + "").equals("21")) {
            assessView.setText("可售");
        } else if (user != null && (("1".equals(user.companysid)) || ("8".equals(user.companysid)))
                && (Config.app_HouseType + "").equals("11")) {
            assessView.setText("可租");
        } else {
            assessView.setText("评价");
        }
        // price
        datas = this.mBaseData.getBaseDataName(priceFiled);
        // 封装排序数据
        areaList = BasicUtils.getPopDatas(datas, priceFiled);
        priceWindow = new HouseSortWindow(getActivity(), "c_needprice", areaList, priceArrowView);

        // The custom price-range callback only logs the two values; price filtering happens
        // through the item-click listener.
        priceWindow.setListener(new HouseSortWindow.SelfDefineSearchListener() {

            @Override
            public void search(String Value1, String Value2) {
                Log.e("ids", Value1 + "  " + Value2);
            }
        });

        // Each branch shows the picked label on its bar, writes the matching ResourceData fields,
        // closes the window, reloads from page 1 and records an analytics event.
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BasicData basicData = (BasicData) view.getTag(R.id.sort_obj);
                String dataType = (String) parent.getTag();
                if ("c_needprice".equalsIgnoreCase(dataType)) {
                    priceView.setText(basicData.getValue());
                    String[] priceFilter;
                    if ((Config.app_HouseType + "").equals("21")) {
                        // Sale prices (type 21) and rent prices use different label parsers; both
                        // return a two-element array for the lower and upper bounds in p14 and
                        // p15.
                        priceFilter = BasicUtils.formatSearch(basicData.getValue());
                    } else {
                        priceFilter = BasicUtils.rentPriceSearch(basicData.getValue());
                    }
                    ResourceData.p14 = priceFilter[0];
                    ResourceData.p15 = priceFilter[1];
                    priceWindow.dismiss();
                    refListData();
                    //友盟统计
                    MobclickAgent.onEvent(getActivity(), "order_price");

                } else if ("c_needbuildarea".equalsIgnoreCase(dataType)) {
                    areaView.setText(basicData.getValue());
                    // Area labels become the lower and upper bounds p12 and p13.
                    String[] priceFilter = BasicUtils.areaSearch(basicData.getValue());
                    ResourceData.p12 = priceFilter[0];
                    ResourceData.p13 = priceFilter[1];
                    areaWindow.dismiss();
                    refListData();
                    //友盟统计
                    MobclickAgent.onEvent(getActivity(), "order_area");

                } else if ("s_sort".equalsIgnoreCase(dataType)) {
                    statusView.setText(basicData.getValue());
                    // "所有" clears the room filter. "六居以上" is looked up under "多". Any other label
                    // is looked up after stripping "居", e.g. "2居" is looked up as "2".
                    if ("所有".equals(basicData.getValue())) {
                        ResourceData.p6 = "";
                    } else if ("六居以上".equals(basicData.getValue())) {
                        String baseDataId = mBaseData.getBaseDataId(statusFiled, "多");
                        ResourceData.p6 = baseDataId;
                    } else {
                        String newData = basicData.getValue().replace("居", "");
                        String baseDataId = mBaseData.getBaseDataId(statusFiled, newData);
                        ResourceData.p6 = baseDataId;
                    }
                    statusWindow.dismiss();
                    refListData();
                    //友盟统计
                    MobclickAgent.onEvent(getActivity(), "order_huxing");

                } else if ("s_area".equalsIgnoreCase(dataType)) {
                    assessView.setText(basicData.getValue());

                    // An id of "-1" from the lookup clears the state filter p4; any other id is
                    // sent as p4.
                    String baseDataId = mBaseData.getBaseDataId(assessFiled, basicData.getValue());
                    if ("-1".equals(baseDataId)) {
                        ResourceData.p4 = "";
                    } else {
                        ResourceData.p4 = baseDataId;
                    }
                    assessWindow.dismiss();
                    refListData();
                    //友盟统计
                    MobclickAgent.onEvent(getActivity(), "order_state");
                }
            }
        };

        // All four windows share one listener; the tag check above decides which filter changes.
        priceWindow.setOnItemClickListener(onItemClickListener);
        areaWindow.setOnItemClickListener(onItemClickListener);
        statusWindow.setOnItemClickListener(onItemClickListener);
        assessWindow.setOnItemClickListener(onItemClickListener);

    }

    /**
     * 打开或关闭下拉菜单
     */
    private void openMenu(View v) {
        getPopupWindowInstance();
        if (mPopupMenu.isShowing()) {
            mPopupMenu.dismiss();
        } else {
            mPopupMenu.showAsDropDown(v);
        }
    }

    /**
     * 初始化PopupWindow菜单
     */
    private void getPopupWindowInstance() {
        // The first call creates the menu; later calls reuse it.
        if (null != mPopupMenu) {
            mPopupMenu.dismiss();

        } else {
            initPopupWindow();

        }
    }

    /**
     * 创建下拉菜单
     */
    private void initPopupWindow() {
        View v = getActivity().getLayoutInflater().inflate(R.layout.menu_houselist, null);
        mPopupMenu = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupMenu.setOutsideTouchable(true);
        mPopupMenu.setFocusable(true);
        // With outside touch and focus enabled, the PopupWindow needs a background drawable so a
        // touch outside closes it.
        mPopupMenu.setBackgroundDrawable(new BitmapDrawable());
        // 菜单事件监听
        v.findViewById(R.id.menu_more_house_query).setOnClickListener(this);//查询
        v.findViewById(R.id.menu_more_house_dj).setOnClickListener(this);//房源登记
        v.findViewById(R.id.menu_more_house_dt).setOnClickListener(this);//地图找房
        v.findViewById(R.id.menu_more_house_fj).setOnClickListener(this);//附近找房

        //是否有房源登记权限 houseBook 0,1
        if (user.housebook == 0) {
            v.findViewById(R.id.menu_more_house_dj).setVisibility(View.GONE);
        }
    }


    // 获得结果
    private void handlerResult(String result) {
        // An empty result is ignored. Only a result code of "1" produces rows; any other code
        // shows the server's error text as a toast.
        if (!TextUtils.isEmpty(result)) {
            try {
                OAJSONObject jobj = new OAJSONObject(result, getActivity());
                String value = jobj.getString("value");
                if ("1".equals(jobj.getResult())) {

                    JSONObject jvalue = new JSONObject(value);
                    Integer.valueOf(jvalue.getString("page"));
                    // totalpage drives onLoadMore, totalsize holds the page size, and totalRow the
                    // overall match count shown by resetTips.
                    totalpage = Integer.valueOf(jvalue.getString("totalpage"));
                    totalsize = Integer.valueOf(jvalue.getString("pagesize"));
                    totalRow = Integer.valueOf(jvalue.getString("totalsize"));
                    JSONArray jArray = jvalue.getJSONArray("list");
                    // Each row is parsed on its own and appended, so a load-more response extends
                    // the current list rather than replacing it.
                    for (int i = 0; i < jArray.length(); i++) {
                        String line = jArray.get(i).toString();
                        OAJSONObject jobj1 = new OAJSONObject(line, getActivity());
                        jobj1.getString("memo");
                        HouseList_Item item = new HouseList_Item();
                        //房源sid
                        item.houseId = jobj1.getString("housesid");
                        //区分大小单
                        item.houseKind = jobj1.getString("housekind");
                        //楼盘小区名称
                        item.conmmunityname = jobj1.getString("conmmunityname");
                        //房源价格
                        item.price = jobj1.getString("price");

                        // The unit follows each row's own housekind: "21" shows the price in 万,
                        // anything else as 元/月.
                        if ("21".equals(item.houseKind)) {
                            item.priceUnit = item.price + "万";
                        } else {
                            item.priceUnit = item.price + "元/月";
                        }
                        //房源面积
                        item.builderArea = jobj1.getString("buildarea");
                        //房源户型bedroom
                        item.bedroom = jobj1.getString("bedroom");
                        item.livingroom = jobj1.getString("livingroom");
                        item.toilet = jobj1.getString("toilet");
                        item.isKey = jobj1.getString("iskey");
                        //房源图片url
                        item.imgUrl = jobj1.getString("path");
                        //楼层
                        item.floor = jobj1.getString("floor");
                        //楼层总数
                        item.houseallfloor = jobj1.getString("houseallfloor");
                        //业主姓名
                        item.ownername = jobj1.getString("ownername");
                        //更新时间
                        item.redatevalue = jobj1.getString("redatevalue");
                        //房源配置
                        item.furniture = jobj1.getString("furniture");
                        //房源装修
                        item.decoratelevel = BaseData.getInstance(getActivity()).getBaseDataNameById("decoratelevel", jobj1.getString("decoratelevel"));
                        item.protectinfo = jobj1.getString("protectinfo");
                        item.prompttype = jobj1.getString("prompttype");
                        item.phone = jobj1.getString("ownertel");
                        item.parentarea = jobj1.getString("parentareaname");
                        item.finalstatusid = jobj1.getString("finalstatusid");
                        item.othertype = jobj1.getString("othertype");
                        item.infostate = jobj1.getString("info_state");
                        item.ishousesinquistion = jobj1.getString("ishousesinquistion");
                        // Coordinates come from the "y" (latitude) and "x" (longitude) fields.
                        item.latitude = jobj1.getString("y");
                        item.longitude = jobj1.getString("x");
                        item.iscollect = jobj1.getString("iscollect");
                        item.issubmit = jobj1.getString("issubmit");
                        item.isuploadpic = jobj1.getString("isimgedit");
                        item.isRecording = jobj1.getString("isrecording");

                        houseList.add(item);

                    }
                    //没有记录时显示
                    mListView.setEmptyView(mEmptyView);

                    //是否限制日期
                    if (DateUtils.isDefaultDates()) {
                        tv_limit_tips.setVisibility(View.VISIBLE);
                        if (jArray.length() < totalsize || adapter.getCount() <= 0 || totalsize < 10) {
                            Log.e("totalRow", "totalRow =" + totalRow / 10);
                            if (jArray.length() == 0) {
                                mEmptyView.setVisibility(View.GONE);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();


                } else {
                    jobj.sendErrorStrByToast();
                }
            } catch (JSONException e) {
                onError(e);
                Log.e("error", e.getMessage());
            }
        }
    }

    /***
     * PageTips
     */
    private void resetTips() {
        // Builds the "共有房源N条" text from totalRow as last set by handlerResult. If a response
        // failed to parse, the previous count is shown.
        house_list_tips.setVisibility(View.VISIBLE);
        StringBuffer str = new StringBuffer();
        str.append("共有");
        str.append("房源");
        str.append(totalRow);
        str.append("条");
        tipsView.setText(str.toString());
    }

    // BtnEvent
    @Override
    public void onClick(View arg0) {
        // One handler covers the fragment's bars and arrows, the overflow menu items and the
        // quick-query panel buttons, dispatched by view id.
        switch (arg0.getId()) {
            case R.id.tvLoadComplete:
                resetAllDatas();
                break;

            case R.id.ll_close_pop:
                popView.dismiss();
                break;
            case R.id.house_list_tips:
                popView.show(arg0, house_list_tips);
                break;

            case R.id.ll_show_popwindow:
                popView.show(arg0, ll_show_popwindow);
                break;

            case R.id.btn_ok:// 提交
                // getQuickQueryData updates the key fields before the reload. When startGetData
                // then calls isTranslateInfo, the snapshots match and the request goes out without
                // an extra restart.
                getQuickQueryData();
                refListData();
                //友盟统计
                MobclickAgent.onEvent(getActivity(), "house_quickquery");
                break;
            case R.id.btn_reset:// 重置
                resetQuickPop();
                break;
            case R.id.tv_limit_tips://日期筛选

                // Saves p4 so resetNavigation can restore it, and clears the location filter
                // p32/p33 before the search screen opens.
                recordDataP4 = ResourceData.p4;
                ResourceData.p32 = "";
                ResourceData.p33 = "";

                startActivity(new Intent(getActivity(), SearchHouseActivity.class)
                        .putExtra("Source", "default")
                        .putExtra("searchType", Config.app_HouseType));
                break;

            case R.id.rl_pop_price:
                // The rebuild happens only when the last-built item list is empty, e.g. when base
                // data was not loaded at view creation.
                isAreaListNull(areaList);
                priceWindow.showAsDrop(arg0);
                break;
            case R.id.rl_pop_area:
                isAreaListNull(areaList);
                areaWindow.showAsDrop(arg0);
                break;
            case R.id.rl_pop_status:
                isAreaListNull(areaList);
                statusWindow.showAsDrop(arg0);
                break;
            case R.id.rl_pop_assess:
                isAreaListNull(areaList);
                assessWindow.showAsDrop(arg0);
                break;

            case R.id.iv_sort_price:
                isPriceDescOrAsc();
                break;
            case R.id.iv_sort_area:
                isAreaDescOrAsc();
                break;

            //查询
            case R.id.menu_more_house_query:
                // Same preparation as the date hint, but tells the search screen it was opened
                // from the menu with Source "query".
                recordDataP4 = ResourceData.p4;
                ResourceData.p32 = "";
                ResourceData.p33 = "";

                Intent intent = new Intent(getActivity(), SearchHouseActivity.class);
                intent.putExtra("searchType", Config.app_HouseType);
                intent.putExtra("Source", "query");
                startActivity(intent);
                mPopupMenu.dismiss();
                break;
            //地图找房
            case R.id.menu_more_house_dt:
                Intent nearIntent = new Intent(getActivity(), NearlyHouseActivity.class);
                startActivity(nearIntent);
                mPopupMenu.dismiss();
                break;

            //房源登记
            case R.id.menu_more_house_dj:
                Intent i = new Intent(getActivity(), HouseCommunityChoose_Activity.class);
                i.putExtra("houseKind", Config.app_HouseType + "");
                startActivity(i);
                mPopupMenu.dismiss();

                break;
            //附近找房
            case R.id.menu_more_house_fj:
                // A latitude or longitude of exactly 0 is treated as no fix. Otherwise both are
                // converted by LocationManager into p32 (longitude) and p33 (latitude).
                if (LocationService.latitude != 0 && LocationService.longitude != 0) {
                    ResourceData.p32 = LocationManager.convertIntegerLAL(LocationService.longitude);
                    ResourceData.p33 = LocationManager.convertIntegerLAL(LocationService.latitude);
                    // Sets a 1000 radius for the nearby search. p34 stays set afterwards; the
                    // search entries above clear only p32 and p33.
                    ResourceData.p34 = "1000";
                    refListData();
                } else {
                    Toast.makeText(getActivity(), "暂时没有获取到位置", Toast.LENGTH_SHORT).show();
                }
                mPopupMenu.dismiss();
                //友盟统计
                MobclickAgent.onEvent(getActivity(), "house_nearly");
                break;


            default:
                break;
        }

    }

    /**
     * p37 按价格排序
     */
    private int arrowStatusPrice = 0;

    private void isPriceDescOrAsc() {
        // The arrow checks the quick panel's matching sort, which isTranslateInfo turns into p37.
        // State 0 means unsorted, 1 ascending and 2 descending. The first tap sorts ascending, and
        // later taps alternate between 1 and 2, never returning to 0.
        if (arrowStatusPrice == 0) {
            arrowStatusPrice = 1;
            iv_sort_price.setImageResource(R.drawable.arrow_up);
            ((RadioButton) popView.ParentView.findViewById(R.id.rb_low_to_hight)).setChecked(true);
            refListData();
        } else if (arrowStatusPrice == 1) {
            arrowStatusPrice = 2;
            iv_sort_price.setImageResource(R.drawable.arrow_down);
            ((RadioButton) popView.ParentView.findViewById(R.id.rb_hight_to_low)).setChecked(true);
            refListData();
        } else if (arrowStatusPrice == 2) {
            arrowStatusPrice = 1;
            iv_sort_price.setImageResource(R.drawable.arrow_up);
            ((RadioButton) popView.ParentView.findViewById(R.id.rb_low_to_hight)).setChecked(true);
            refListData();
        }
    }

    /**
     * p38 按面积排序
     */
    private int arrowStatusArea = 0;

    /**
     * Works like the price arrow, but toggles the area radio buttons, which getQuickQueryData maps
     * to key_Area and isTranslateInfo copies into p38.
     */
    private void isAreaDescOrAsc() {
        if (arrowStatusArea == 0) {
            arrowStatusArea = 1;
            iv_sort_area.setImageResource(R.drawable.arrow_up);
            ((RadioButton) popView.ParentView.findViewById(R.id.rb_small_to_big)).setChecked(true);
            refListData();
        } else if (arrowStatusArea == 1) {
            arrowStatusArea = 2;
            iv_sort_area.setImageResource(R.drawable.arrow_down);
            ((RadioButton) popView.ParentView.findViewById(R.id.rb_big_to_small)).setChecked(true);
            refListData();
        } else if (arrowStatusArea == 2) {
            arrowStatusArea = 1;
            iv_sort_area.setImageResource(R.drawable.arrow_up);
            ((RadioButton) popView.ParentView.findViewById(R.id.rb_small_to_big)).setChecked(true);
            refListData();
        }
    }

    /**
     * Rebuilds all four windows, not only the one being opened, when the given list has no items.
     */
    private void isAreaListNull(List<BasicData> areaList) {
        if (areaList.size() <= 0) {
            refilterPopupWindow();
        }
    }

    // 判断是否翻译快速查询信息一次
    private boolean isTranslateInfo() {
        // Snapshots the quick-query keys, rereads the panel through getQuickQueryData (which also
        // closes it), snapshots again, and copies the keys into p17, p19, p5, p16, p37 and p38. It
        // returns true when nothing changed, which lets startGetData send the request.
        boolean flag = false;
        String[] strOld = new String[]{ResourceData.key_ShiKan, ResourceData.key_Key,
                ResourceData.key_Expand, ResourceData.key_Registered,
                ResourceData.key_Registered, ResourceData.key_Price, ResourceData.key_Area};
        getQuickQueryData();
        String[] strNew = new String[]{ResourceData.key_ShiKan, ResourceData.key_Key,
                ResourceData.key_Expand, ResourceData.key_Registered,
                ResourceData.key_Registered, ResourceData.key_Price, ResourceData.key_Area};

        // 输入参数赋值
        ResourceData.p17 = ResourceData.key_ShiKan;// 实勘
        ResourceData.p19 = ResourceData.key_Key;// 是否有钥匙
        ResourceData.p5 = ResourceData.key_Expand;// 限递/房管
        ResourceData.p16 = ResourceData.key_Registered; // 我登记的
        ResourceData.p37 = ResourceData.key_Price;// 价格排序
        ResourceData.p38 = ResourceData.key_Area;// 面积排序
        flag = isEqual(strOld, strNew);
        return flag;
    }

    // 判断数组是否全部一样
    private boolean isEqual(String[] strOld, String[] strNew) {
        // Arrays of different length are never equal; otherwise elements are compared in order and
        // the first mismatch ends the loop.
        boolean flag = false;
        if (strOld.length == strNew.length) {
            flag = true;
            for (int i = 0; i < strOld.length; i++) {
                if (!strOld[i].equals(strNew[i])) {
                    flag = false;
                    break;
                }
            }
        }
        return flag;
    }

    // 重置navigation menu
    private void resetfilterPop() {
        // Puts the four bar labels back to their defaults, clears the area, price and room
        // filters, and restores the default state filter.
        areaView.setText("面积");
        priceView.setText("价格");
        if ((("1".equals(user.companysid)) || ("8".equals(user.companysid)))
                && (Config.app_HouseType + "").equals("21")) {
            assessView.setText("可售");
        } else if ((("1".equals(user.companysid)) || ("8".equals(user.companysid)))
                && (Config.app_HouseType + "").equals("11")) {
            assessView.setText("可租");
        } else {
            assessView.setText("评价");
        }
        statusView.setText("户型");

        ResourceData.p14 = "";
        ResourceData.p15 = "";
        ResourceData.p12 = "";
        ResourceData.p13 = "";
        ResourceData.p6 = "";
        // 状态值设为默认
        setDefaultP4();
    }

    /**
     * Users with companysid "1" or "8" default to state "1"; everyone else sends no state filter.
     */
    private void setDefaultP4() {
        if (("1".equals(user.companysid)) || ("8".equals(user.companysid))) {
            ResourceData.p4 = "1";
        } else {
            ResourceData.p4 = "";
        }
    }


    // 重置快速筛选
    private void resetQuickPop() {
        // Clears the panel's four checkboxes and the price and area sort groups through the shared
        // panel.
        int[] checkID = new int[]{R.id.check_shi_kan, R.id.check_key,
                R.id.check_expand, R.id.check_register};
        int[] groupID = new int[]{R.id.rg_type_price, R.id.rg_type_area};
        popView.reSetPop(checkID, groupID);
    }

    // 获得快速查询数据
    private void getQuickQueryData() {
        // Closing the panel first means every call path, including isTranslateInfo before each
        // request, leaves it closed.
        popView.dismiss();
        // The four texts come back in the order of the ids passed, so index 0 is site-survey, 1
        // key, 2 expand and 3 my-registered. A checkbox counts as checked when its text matches
        // the expected label.
        String[] check = popView.getCheckBox(R.id.check_shi_kan, R.id.check_key, R.id.check_expand, R.id.check_register);
        // 实勘
        if (check[0].equals("实勘")) {
            ResourceData.key_ShiKan = "1"; // 实勘
        } else {
            ResourceData.key_ShiKan = "";
        }
        // 钥匙
        if (check[1].equals("钥匙")) {
            ResourceData.key_Key = "1"; // key
        } else {
            ResourceData.key_Key = "";
        }
        // 限递
        if (check[2].equals("限递")) {
            // "限递" maps to "2" and "房管" to "3", matching the label initView put on the checkbox
            // for sale or rent.
            ResourceData.key_Expand = "2"; // 限递
        } else if (check[2].equals("房管")) {
            ResourceData.key_Expand = "3"; // 房管
        } else {
            ResourceData.key_Expand = "";
        }

        // 我登记的
        if (check[3].equals("我登记的")) {
            ResourceData.key_Registered = "1"; // 我登记的
        } else {
            ResourceData.key_Registered = "";
        }

        // 目前字符没有变化,说明没选
        // 价格
        String price = popView.getRadioGroup(R.id.rb_hight_to_low, R.id.rb_low_to_hight);
        // A null from the group means no choice and clears the key. Text matching neither label
        // leaves the previous key unchanged.
        if (price == null) {
            ResourceData.key_Price = "";
        } else if (price.equals("价格由高到低")) {
            ResourceData.key_Price = DESC;
        } else if (price.equals("价格由低到高")) {
            ResourceData.key_Price = ASC;
        }

        // 面积
        String area = popView.getRadioGroup(R.id.rb_big_to_small,
                R.id.rb_small_to_big);
        if (area == null) {
            ResourceData.key_Area = "";
        } else if (area.equals("面积由大到小")) {
            ResourceData.key_Area = DESC;
        } else if (area.equals("面积由小到大")) {
            ResourceData.key_Area = ASC;
        }
    }

    // 重置所有数据操作
    private void resetAllDatas() {
        // Resets the bars and the panel, clears the date range p20/p21 and hides the date hint
        // before reloading, so the request carries no filters from these controls.
        resetfilterPop();
        resetQuickPop();
        tv_limit_tips.setVisibility(View.GONE);
        ResourceData.p20 = "";
        ResourceData.p21 = "";
        refListData();
    }

    // 重置首页导航的面积、价格(放在了ResourceData中)
    private void resetNavigation() {

        // Price labels use 万 for type 21 and 元 for other house types.
        String unit = "万";
        if (!"21".equals(Config.app_HouseType + "")) {
            unit = "元";
        }
        // Reset p12,p13 and Navigation TextView(Notify)
        if (!TextUtils.isEmpty(ResourceData.p12) || !TextUtils.isEmpty(ResourceData.p13)) {
            // Labels are built only when a bound is set. For example, p12 "" and p13 "90" give
            // "0-90平米", while p12 "50" and p13 "" give "50平米以上".
            String area = (TextUtils.isEmpty(ResourceData.p12) ? "0" : ResourceData.p12) + (
                    TextUtils.isEmpty(ResourceData.p13) ? "平米以上" : "-" + ResourceData.p13 + "平米");
            areaView.setText(area);
        }
        // Reset p14,p15 and Navigation TextView(Notify)
        if (!TextUtils.isEmpty(ResourceData.p14) || !TextUtils.isEmpty(ResourceData.p15)) {
            // For example, with type 21, p14 "100" and p15 "" give "100万以上".
            String price = (TextUtils.isEmpty(ResourceData.p14) ? "0" : ResourceData.p14)
                    + (TextUtils.isEmpty(ResourceData.p15) ? unit + "以上" : "-" + ResourceData.p15 + unit);
            priceView.setText(price);
        }
        // Puts back the p4 saved when the search screen was opened.
        ResourceData.p4 = recordDataP4;
    }

    @Override
    public void onPause() {
        // Records which house type was showing when leaving, which startGetData uses to lock and
        // unlock that tab.
        super.onPause();
        // 记录切换Tab之前的房源类型
        MainTabActivity.currentHouseTab = Config.app_HouseType;
    }

    @Override
    public void notifyContext(NotifyObject obj) {
        // what 1 only redraws existing rows. 2 restores the bar labels and reloads. 3 also hides
        // the date hint before reloading. Other values are ignored.
        if (obj.what == 1) {// 刷新房源一条信息
            adapter.notifyDataSetChanged();
        } else if (obj.what == 2) {
            resetNavigation();
            refListData();
        } else if (obj.what == 3) {
            resetNavigation();
            tv_limit_tips.setVisibility(View.GONE);
            refListData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销通知监听
        Log.i("onDestroyView", "ChangeTab:");
        // Matches the registration in onCreate; until this runs, notifications can still reach
        // this fragment after its view is gone.
        NotifyListenerMangager.getInstance().unRegisterListener(this);
    }
}
