/*
 * Runs the app's main screen as a FragmentTabHost with five tabs: four built from the channel list
 * (二手房, 租房, 客户, 我) plus a fixed 更多 tab. onCreate loads the stored user and sets the update and
 * analytics channel to the city name getCityName gives for the user's company id. It then runs
 * parserIntent, initData and initViews in that order. Tab selection, whether at start or later
 * through the listener, drives shared static state: Config.app_HouseType, ResourceData.p4, cleared
 * CustomerData and ResourceData filters, and two flags in the "config" preferences. A
 * LocationService is started in onCreate and stopped in onDestroy.
 */
package net.obdato.app.extranet.cmls.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.talretia.lib.app.AppManager;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestActivity;
import net.obdato.app.extranet.cmls.data.CustomerData;
import net.obdato.app.extranet.cmls.data.ResourceData;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.model.CustomerSearch;
import net.obdato.app.extranet.cmls.request.ReqParams;
import net.obdato.app.extranet.cmls.service.LocationService;
import net.obdato.app.extranet.cmls.ui.customer.CustomFragment;
import net.obdato.app.extranet.cmls.ui.house.HouseListFragment;
import net.obdato.app.extranet.cmls.ui.fragment.MeFragment;
import net.obdato.app.extranet.cmls.ui.fragment.NewMoreFragment;
import net.obdato.app.extranet.cmls.utils.SerializableMap;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.utils.SystemUtils;
import net.obdato.app.extranet.cmls.utils.ToastUtils;
import net.obdato.app.extranet.cmls.view.ChannelItem;

public class MainTabActivity<T> extends CmlsRequestActivity<T> {
    /**
     * onActivityResult handles only results whose request code equals this value, 0.
     */
    private static final int requestCode = 0;
    /** The house type (21 二手房, 11 租房) of the house tab last shown; HouseListFragment keeps it. */
    public static int currentHouseTab = 21;
    private FragmentTabHost fragmentTabHost;
    /**
     * Tag of the tab the user last switched to. It stays empty until the first tab change, since
     * it is set only in the OnTabChangeListener.
     */
    private String CurTag = "";

    private ToastUtils toastUtils;

    /**
     * Editor for the private "config" preferences. It is opened in onCreate before initViews,
     * because initTabSpec writes through it at once.
     */
    private SharedPreferences.Editor edit;
    private SharedPreferences sp;
    public List<ChannelItem> getChannelList() {
        return userChannelList;
    }

    /**
     * Replacing the list rebuilds all tabs right away. The list must still hold at least four
     * items, since initTabSpec reads indexes 0 to 3.
     */
    public void setChannelList(List<ChannelItem> userChannelList) {
        this.userChannelList = userChannelList;
        initTabSpec();
    }
    private List<ChannelItem> userChannelList;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user is read first because getCityName and setDefaultP4, run below and in initData,
        // both read user.companysid.
        user = SharedPrefsUtil.getUser(this);

        // The channel is the user's city name; for example, companysid "8" gives "nanjing".
        // Updates are checked on any network, not only on Wi-Fi.
        UmengUpdateAgent.setChannel(getCityName(user.companysid));
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
		sp = getSharedPreferences("config",Context.MODE_PRIVATE);
		edit = sp.edit();
		AnalyticsConfig.setChannel(getCityName(user.companysid));//设置渠道
		// Order matters: initData fills userChannelList, setContentView supplies
		// android.R.id.tabhost, and initViews then builds the tabs from both.
		parserIntent();
        initData();
        setContentView(R.layout.activity_main_tab);
        initViews();
        Intent i = new Intent(MainTabActivity.this, LocationService.class);
        startService(i);

    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void parserIntent() {
        super.parserIntent();
    }

    @Override
    public void initData() {
        super.initData();
        // p4 is set before any tab is built, so the first house list sees the company's default.
        setDefaultP4();//设置p4
        toastUtils = new ToastUtils(this);
        //初始化频道栏目项

        if (userChannelList == null) {
            userChannelList = new ArrayList<ChannelItem>();
        } else
            userChannelList.clear();

        ChannelItem newHouse = new ChannelItem();
        newHouse.setName("二手房");
        // Both house tabs use HouseListFragment. They differ only by tag, which the tab listener
        // maps to house type 21 or 11.
        newHouse.setFragmentClass(HouseListFragment.class);
        newHouse.setIcon(R.drawable.tab_ic_sell_selector);
        newHouse.setBigIcon(R.drawable.ic_launcher);

        //二手房
        userChannelList.add(newHouse);

        ChannelItem mHouse = new ChannelItem();
        mHouse.setName("租房");
        mHouse.setFragmentClass(HouseListFragment.class);
        mHouse.setIcon(R.drawable.tab_ic_rent_selector);
        mHouse.setBigIcon(R.drawable.ic_launcher);

        //租房
        userChannelList.add(mHouse);

        ChannelItem custome = new ChannelItem();
        custome.setName("客户");
        custome.setFragmentClass(CustomFragment.class);
        custome.setIcon(R.drawable.tab_ic_custom_selector);
        custome.setBigIcon(R.drawable.ic_launcher);

        //客户管理
        userChannelList.add(custome);

        ChannelItem me = new ChannelItem();
        me.setName("我");
        me.setFragmentClass(MeFragment.class);
        me.setIcon(R.drawable.tab_ic_me_selector);
        me.setBigIcon(R.drawable.ic_launcher);

        //我
        userChannelList.add(me);
    }

    @Override
    public void initViews() {
        super.initViews();
        setActionBarTitle(false,"二手房");
        initTabSpec();

    }

    private void setDefaultP4() {
        String user_companysid = user.companysid;
        // Company ids "1" and "8" get p4 "1"; any other id clears p4 to an empty string.
        if ("1".equals(user_companysid) || "8".equals(user_companysid)) {  //北京和南京
            ResourceData.p4 = "1";
        } else ResourceData.p4 = "";
    }


    /**
     * 初始化indicator
     */
    private void initTabSpec() {
        try {
            // setup followed by clearAllTabs lets this method run again from setChannelList
            // without duplicating tabs.
            fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
            fragmentTabHost.setup(this, getSupportFragmentManager(),
                    R.id.maincontent);
            fragmentTabHost.clearAllTabs();


            // Four channel tabs are taken from the list by index. Their names double as tab tags,
            // which the listener and onNewIntent match against.
            for (int i = 0; i < 4; i++) {
                TabHost.TabSpec tabSpec = fragmentTabHost.newTabSpec(userChannelList.get(i).getName());
                tabSpec.setIndicator(getView(userChannelList.get(i).getIcon(), userChannelList.get(i).getName()));
                //这里，才是真正设置Fragment页面在这里
                fragmentTabHost.addTab(tabSpec, userChannelList.get(i).getFragmentClass(), null);
            }

            // 更多 is always the fifth tab (index 4) and is not part of userChannelList.
            TabHost.TabSpec more = fragmentTabHost.newTabSpec("更多");
            more.setIndicator(getView(R.drawable.tab_ic_more_selector, "更多"));
            fragmentTabHost.addTab(more, NewMoreFragment.class, null);

            //去掉分割线
            int currentapiVersion = Build.VERSION.SDK_INT;
            if (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // 0 is LinearLayout.SHOW_DIVIDER_NONE, which hides the lines between tab
                // indicators.
                fragmentTabHost.getTabWidget().setShowDividers(0);
            }
            //上个页面记录的焦点页面角标
            int currentTab = getIntent().getIntExtra("currentTab", Config.currentTab);
            Config.currentTab = -1;



            // With currentTab 1, an AddcurrentTab of 2 also clears CustomerData before the 客户 tab
            // opens.
            int addcustomer = getIntent().getIntExtra("AddcurrentTab", -1);

            // Opening on any tab but the customer tab (1) resets both the "rentFramgent" and
            // "customer" flags to 0.
            if (currentTab!=1) {
                edit.putInt("rentFramgent", 0).commit();
                edit.putInt("customer", 0).commit();
            }

            // currentTab 21 opens tab 0 and 11 opens tab 1, each also setting
            // Config.app_HouseType. 1 opens tab 2 (客户).
            if (currentTab == 21) {
                fragmentTabHost.setCurrentTab(0);
                setActionBarTitle(false,"二手房");
                Config.app_HouseType=21;
            } else if (currentTab ==11) {
                fragmentTabHost.setCurrentTab(1);
                setActionBarTitle(false,"租房");
                Config.app_HouseType=11;
            } else if (currentTab ==1) {
                if(addcustomer==2)
                CustomerData.clearData();
                fragmentTabHost.setCurrentTab(2);
                setActionBarTitle(false,"客户");

            } else {
                fragmentTabHost.setCurrentTab(0);
                setActionBarTitle(false,"二手房");
                Config.app_HouseType=21;
            }



            // The listener is attached after the initial setCurrentTab, so the first selection
            // does not pass through it and CurTag stays empty.
            fragmentTabHost
                    .setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                        @Override
                        public void onTabChanged(String tabId) {
                            CurTag=tabId;

                            // Switching to any tab except 客户 resets both flags; switching to 客户
                            // leaves them as they were.
                            if(!CurTag.contains("客户")){
                                edit.putInt("rentFramgent", 0).commit();
                                edit.putInt("customer", 0).commit();
                            }

                            // Tags are matched by substring; the five tags don't overlap. The
                            // house branches also clear ResourceData, restore p4 and set
                            // Config.app_HouseType to 21 or 11.
                            if (CurTag.contains("客户")) {
                                CustomerData.clearData();
                                setActionBarTitle(false,"客户管理");
                            } else if (CurTag.contains("我")) {
                                CustomerData.clearData();
                                setActionBarTitle(false,"个人中心");
                            } else if (CurTag.contains("二手房")) {
                                CustomerData.clearData();
                                ResourceData.clearData();
                                setDefaultP4();
                                setActionBarTitle(false,"二手房");
                                Config.app_HouseType=21;
                            } else if (CurTag.contains("租房")) {
                                ResourceData.clearData();
                                CustomerData.clearData();
                                setDefaultP4();
                                setActionBarTitle(false,"租房");
                                Config.app_HouseType=11;
                            } else {
                                setActionBarTitle(false,tabId);
                            }

                        }


                    });

        } catch (Exception e) {
            // Any exception while building the tabs goes to onError, and the tabs built up to that
            // point remain.
            onError(e);
        }
    }


    /**
     * While the list of one house type (21 二手房, 11 租房) loads, the other house tab can't be
     * clicked, so the two lists' requests don't cross.
     */
    public void setAllowsToClick(int houseTab, boolean allow) {
        // A tab host without indicator views (Robolectric's) has nothing to block.
        View tab = fragmentTabHost.getTabWidget().getChildTabViewAt(houseTab == 11 ? 0 : 1);
        if (tab != null) {
            tab.setEnabled(allow);
        }
    }

    /**
     * Inflates one indicator from layout tabcontent, with the icon resource as the image
     * background and the title below it.
     */
    private View getView(int resId, String title) {
        View view = View.inflate(this, R.layout.tabcontent, null);
        ImageView iv = (ImageView) view.findViewById(R.id.image);
        TextView tv = (TextView) view.findViewById(R.id.text);
        iv.setBackgroundResource(resId);
        tv.setText(title);
        return view;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The "fragmenttag" extra selects a tab by tag. The switch is skipped when CurTag already
        // names that tab. HOUSE always goes to 二手房, even if 租房 was showing.
        if(intent.hasExtra("fragmenttag")){
            FRAGMENTTAG fragmentTag=(FRAGMENTTAG) intent.getSerializableExtra("fragmenttag");
           if(fragmentTag==FRAGMENTTAG.HOUSE){
               //表示房源
               if(!CurTag.equals("二手房"))
                fragmentTabHost.setCurrentTabByTag("二手房");
            }
            else if(fragmentTag==FRAGMENTTAG.CUSTOMER){

               if(!CurTag.equals("客户"))
                fragmentTabHost.setCurrentTabByTag("客户");

                //查询条件
                CustomerSearch cs=(CustomerSearch)intent.getSerializableExtra("customersearch");
                //客户fragment
                getSupportFragmentManager().findFragmentByTag("客户");

            }

        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Copies every entry of the returned "searchData" SerializableMap into a fresh ReqParams,
        // key by key.
        if (resultCode == Activity.RESULT_OK && requestCode == MainTabActivity.requestCode) {


            SerializableMap myMap = (SerializableMap) data.getSerializableExtra("searchData");

            Iterator<String> it = myMap.getMap().keySet().iterator();
            ReqParams ajaxParams = new ReqParams();


            while (it.hasNext()) {
                String key = it.next();

                Object object = myMap.getMap().get(key);


                    ajaxParams.put(key, object);


            }



            if(CurTag!="租房"){
                HouseListFragment houseListFragment =  ( HouseListFragment)getSupportFragmentManager().findFragmentByTag("二手房");
            }
            else {
                HouseListFragment rentFragment =  ( HouseListFragment)getSupportFragmentManager().findFragmentByTag("租房");


            }



        }
    }

    public void onBackPressed() {
        // When isNeedExit reports false, the press only shows a "press again to exit" toast with
        // the app name. Otherwise AppManager exits the app before default back handling runs.
        if(! SystemUtils.OperationUtils.isNeedExit()){
							String appName= cn.talretia.lib.utils.SystemUtils.ResourceFinder.findString(this,R.string.app_name);
                            toastUtils.show("再按一次退出"+appName+"!");
            return;
        }
        AppManager.getAppManager().AppExit(this);
        super.onBackPressed();

    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
	/**
	 * Maps a company id to the lowercase city name used as the update and analytics channel. Ids
	 * not listed, such as "3", return "未知".
	 */
	public String getCityName(String companyid) {
		String cityName="未知";

		switch (companyid) {
			case "1":
				cityName = "beijing";
				break;
			case "2":
				cityName = "hangzhou";
				break;
			case "5":
				cityName = "suzhou";
				break;
			case "6":
				cityName = "taiyuan";
				break;
			case "7":
				cityName = "tianjin";
				break;
			case "8":
				cityName = "nanjing";
				break;
			case "9":
				cityName = "shanghai";
				break;
			case "15":
				cityName = "chengdu";
				break;
			case "16":
				cityName = "nanning";
				break;


		}

		return  cityName;
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
         // Stops the LocationService that onCreate started.
         Intent i = new Intent(MainTabActivity.this, LocationService.class);
         stopService(i);
    }
    /**
     * Values carried in the "fragmenttag" intent extra that onNewIntent reads.
     */
    public enum FRAGMENTTAG{
        HOUSE,
        CUSTOMER
    }
}
