/*
 * Collects customer search criteria from a form and writes each chosen value into static fields of
 * CustomerData, then returns to MainTabActivity on its tab index 1 and finishes. Free-text fields
 * are read when the search menu action runs, while pick-list fields are filled from BaseData names
 * and turned back into ids through getBaseDataId inside each dialog's click handler. Typing in the
 * address field starts an AsyncTask that queries a community lookup URL and fills the
 * auto-complete drop-down; picking a suggestion stores that community's id in CustomerData.p0. The
 * shared infoList and wheelStrs fields link opening a dialog to its click handler, so the index
 * `which` only means something while neither field has been rebuilt by another dialog.
 */
package net.obdato.app.extranet.cmls.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.talretia.lib.utils.StringUtils;
import cn.talretia.lib.utils.SystemUtils;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Calendar;

import net.obdato.app.extranet.cmls.BvinApp;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestActivity;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.data.BaseData;
import net.obdato.app.extranet.cmls.data.Community;
import net.obdato.app.extranet.cmls.data.CustomerData;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.db.BasicData;
import net.obdato.app.extranet.cmls.dialog.DatePickerFragment;
import net.obdato.app.extranet.cmls.dialog.DialogFragment;
import net.obdato.app.extranet.cmls.tools.AppUtils;
import net.obdato.app.extranet.cmls.tools.BvinHttp;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.ui.customer.CustomerList_Item;
import net.obdato.app.extranet.cmls.utils.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.widget.DatePicker;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Suppresses the lint warning for the anonymous, non-static Handler subclass assigned to the
 * handler field at the end of the class.
 */
@SuppressLint("HandlerLeak")
public class SearchCustomerActivity extends CmlsRequestActivity<CustomerList_Item> implements View.OnClickListener {

    public static final String NAME      = "客户";

    /**
     * Labels for the customer-kind dialog; their order matches the p14 codes chosen in onClick and
     * getEditext: "私客" gives "1", "组店公客" gives "2", "组团公客" gives "3".
     */
    public static String[]     CUSTOMERKIND = {
        "私客", "组店公客", "组团公客"
                                            };

    public static String[]     ISGOODDATA   = {
        "非优质", "优质"
                                            };
    private Context            ctx;
    private User               user;
    /**
     * Names for the pick list opened most recently; each dialog handler indexes this array with
     * the tapped position, relying on infoList having been built from it in the same order.
     */
    private String[]           wheelStrs;
    EditText ev_CustomerCode, ev_Condition, ev_RegistrationDate, ev_Follow_update, ev_CustomerName, ev_customerKind, ev_EmployeeName, ev_NeedType, ev_NeedPrice, ev_NeedRegion, ev_CustomerType, ev_NeedArea;
    private EditText ev_NeedRoom, ev_NeedGuard, ev_LouXing, ev_NeedPrice2;
    LinearLayout iv_Allorgan;
    TextView tv_needprice;
    AutoCompleteTextView autoShop, ev_NeedAddress;
    private ImageView          back;
    private BaseData baseData;
    /**
     * Follow-up range shown to the date picker as its starting values; months are zero-based as in
     * Calendar, so month index 0 is the first month.
     */
    private int mEndYear, mfollowYear, mfollowEndYear, mfollowMonth, mfollowEndMonth, mfollowDay, mfollowEndDay;
    protected String VisitID = "", atype = "", LevelID = "", IntentID = "", TypeID = "", NeedHouseTypeID = "", NeedBuildAreaID = "", NeedAreaID = "";

    private String companyId;
    private String userId;
    private ProgressBar        pbSearchLoading;                                                                         // 当搜索小区时出现的加载符
    private ArrayList<Community> addresslists;                                                                            // 存放搜索小区数据的集合
    private Community          community;                                                                                 // 小区对象
    /**
     * Start and end of the chosen follow-up range as year-month-day strings joined by "-"; both
     * are empty when no range is set or after a reset.
     */
    private String             _followstartTime      = "", _followendTime = "";
    private LinearLayout       llSearchItemExpand;
    private View               llCollapseContent;
    private TextView           tvExpandToggle;
    private BasicData basicData;
    private ArrayList<BasicData> infoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getApplicationContext();
        // The user has to be loaded before initViews, because the address lookup reads its ids on
        // the first keystroke.
        parserIntent();
        initData();
        setContentView(R.layout.activity_customer_query);
        // Views are looked up only after setContentView, since findViewById in initView depends on
        // the inflated layout.
        initViews();

    }

    @Override
    public void parserIntent() {
        super.parserIntent();
        user = SharedPrefsUtil.getUser(ctx);
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews() {
        super.initViews();
        setActionBarTitle(true, "客户搜索");
        // CustomerData is cleared here and again by the home button, but not by the hardware back
        // key or the search action, which both leave through isBack with the values kept.
        CustomerData.clearData();
        // 新建小区数据集合
        addresslists = new ArrayList<Community>();
        // Both lists have to exist before initView registers the listeners that read and clear
        // them.
        infoList = new ArrayList<BasicData>();
        initView();
    }

    @Override
    public void onRequestFailure(VolleyError error) {
        super.onRequestFailure(error);
    }

    private void initView() {
        // 实例化基础数据库
        baseData = BaseData.getInstance(ctx);

        llCollapseContent = findViewById(R.id.llCollapseLayout);
        tvExpandToggle = (TextView) findViewById(R.id.tvExpandToggle);
        llSearchItemExpand = (LinearLayout) findViewById(R.id.llSearchItemExpand);
        ev_CustomerCode = (EditText) findViewById(R.id.ev_CustomerCod);
        ev_Condition = (EditText) findViewById(R.id.ev_Condition);
        ev_RegistrationDate = (EditText) findViewById(R.id.ev_RegistrationDate);
        ev_Follow_update = (EditText) findViewById(R.id.ev_Follow_update);
        ev_CustomerName = (EditText) findViewById(R.id.ev_CustomerName);
        ev_customerKind = (EditText) findViewById(R.id.ev_customerKind);
        ev_EmployeeName = (EditText) findViewById(R.id.ev_EmployeeName);

        ev_NeedAddress = (AutoCompleteTextView) findViewById(R.id.ev_NeedAddress);
        ev_NeedType = (EditText) findViewById(R.id.ev_NeedType);
        ev_NeedPrice = (EditText) findViewById(R.id.ev_NeedPriceStart);
        ev_NeedPrice2 = (EditText) findViewById(R.id.ev_NeedPriceEnd);
        iv_Allorgan = (LinearLayout) findViewById(R.id.iv_Allorgan);
        ev_NeedRegion = (EditText) findViewById(R.id.ev_NeedRegion);
        ev_LouXing = (EditText) findViewById(R.id.ev_LouXing);
        ev_NeedRoom = (EditText) findViewById(R.id.ev_NeedRoom);
        ev_NeedGuard = (EditText) findViewById(R.id.ev_NeedGuard);

        back = (ImageView) findViewById(R.id.home);
        pbSearchLoading = (ProgressBar) findViewById(R.id.pbSearchLoading);
        Calendar c = Calendar.getInstance();
        c.get(Calendar.YEAR);
        c.get(Calendar.MONTH);
        c.get(Calendar.DAY_OF_MONTH);
        mEndYear = c.get(Calendar.YEAR);
        c.get(Calendar.MONTH);
        c.get(Calendar.DAY_OF_MONTH);
        // Start and end of the follow-up range both begin at today's date, so the first picker
        // opens on a one-day range.
        mfollowYear = c.get(Calendar.YEAR);
        mfollowMonth = c.get(Calendar.MONTH);
        mfollowDay = c.get(Calendar.DAY_OF_MONTH);
        mfollowEndYear = c.get(Calendar.YEAR);
        mfollowEndMonth = c.get(Calendar.MONTH);
        mfollowEndDay = c.get(Calendar.DAY_OF_MONTH);

        // 获得输入的地名

        String input = ev_NeedAddress.getText().toString().trim();

        back.setOnClickListener(this);
        ev_Condition.setOnClickListener(this);
        ev_RegistrationDate.setOnClickListener(this);
        ev_Follow_update.setOnClickListener(this);
        ev_NeedType.setOnClickListener(this);
        iv_Allorgan.setOnClickListener(this);
        ev_NeedRegion.setOnClickListener(this);
        ev_LouXing.setOnClickListener(this);
        ev_NeedRoom.setOnClickListener(this);
        ev_NeedGuard.setOnClickListener(this);
        ev_customerKind.setOnClickListener(this);

        // Each change that leaves text and does not come from choosing a suggestion starts a new
        // network lookup; isPerformingCompletion stops the text written by a chosen suggestion
        // from starting another search. An empty field only hides the drop-down.
        ev_NeedAddress.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hiding happens here as well as in afterTextChanged, so the list disappears once
                // the last character is deleted.
                if (s.length() <= 0) {
                    ev_NeedAddress.dismissDropDown();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();

                if (key.length() > 0 && !ev_NeedAddress.isPerformingCompletion()) {
                    getOneAdress(key);
                } else {
                    ev_NeedAddress.dismissDropDown();
                }
            }
        });

        // 搜索自动补全控件点击事件
        ev_NeedAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                // 取出点击对象
                String name = (String) arg0.getItemAtPosition(position);
                // The tapped label is matched to a community by name; with duplicate names the
                // first one in addresslists wins, and if nothing matches, p0 keeps its earlier
                // value.
                for (Community bean : addresslists) {
                    if (name != null && name.equals(bean.name)) {
                        // The integer id is turned into a string by concatenating it with an empty
                        // string.
                        CustomerData.p0 = "" + bean.id;
                        break;
                    }
                }
                ev_NeedAddress.dismissDropDown();
            }
        });

        llSearchItemExpand.setOnClickListener(this);
    }

    public static enum CustomerType {
        FIRST, SECOND
    }

    public void setCustomerType(CustomerType customerType) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_house_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search action is the only path that copies the free-text fields into CustomerData
        // before returning to the main screen.
        if (item.getItemId() == R.id.action_search) {
            getEditext();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.home:
            // Unlike the back key, the home button discards every criterion gathered so far before
            // leaving.
            CustomerData.clearData();
            isBack();
            break;
        case R.id.ev_customerKind:
            // The list is rebuilt from the fixed CUSTOMERKIND labels each time, and each handler
            // clears it again after a selection.
            infoList.clear();
            if (CUSTOMERKIND.length != 0) {
                for (int i = 0; i < CUSTOMERKIND.length; i++) {
                    basicData = new BasicData();
                    basicData.setValue(CUSTOMERKIND[i]);
                    infoList.add(basicData);
                }
            }
            
            new DialogFragment.Builder(getSupportFragmentManager()).setTitle("选择客户类型").setListItems(infoList, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ev_customerKind.setText(infoList.get(which).getValue());
                    // contains() is tested against "组店公客" first, then "组团公客"; any other label,
                    // including "私客", falls through to "1".
                    if (infoList.get(which).getValue().contains("组店公客")) {
                        CustomerData.p14 = "2";
                    } else if (infoList.get(which).getValue().contains("组团公客")) {
                        CustomerData.p14 = "3";
                    } else {
                        CustomerData.p14 = "1";
                    }
                    dialog.dismiss();
                    infoList.clear();
                }
            }).show();
            break;
        case R.id.ev_RegistrationDate:
            infoList.clear();
            // The names come straight from getDataFromNet for the "buydatetype" key, and the
            // handler below maps the tapped label to one of two p1 values.
            wheelStrs = getDataFromNet("buydatetype");
            if (wheelStrs.length != 0) {
                for (int i = 0; i < wheelStrs.length; i++) {
                    basicData = new BasicData();
                    basicData.setValue(wheelStrs[i]);
                    infoList.add(basicData);
                }
            }
            new DialogFragment.Builder(getSupportFragmentManager()).setTitle("选择登记时间").setListItems(infoList, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ev_RegistrationDate.setText(infoList.get(which).getValue());
                    // A label containing "登记时间" selects "REDATEVALUE"; every other label selects
                    // "LASTTOUCHDTVALUE".
                    if (ev_RegistrationDate.getText().toString().trim().contains("登记时间")) {
                        CustomerData.p1 = "REDATEVALUE";
                    } else {
                        CustomerData.p1 = "LASTTOUCHDTVALUE";
                    }
                    dialog.dismiss();
                    infoList.clear();
                }
            }).show();
            break;
        case R.id.ev_Follow_update:
            // The picker opens on the last chosen range; onReset puts both ends back to today and
            // clears p2 and p3, while onDateSet stores the new range.
            new DatePickerFragment.Builder(getSupportFragmentManager(), new DatePickerFragment.OnDateSetListener() {
                @Override
                public void onReset() {
                    ev_Follow_update.setText("");
                    Calendar c1 = Calendar.getInstance();
                    mfollowEndYear = c1.get(Calendar.YEAR);
                    mfollowEndMonth = c1.get(Calendar.MONTH);
                    mfollowEndDay = c1.get(Calendar.DAY_OF_MONTH);

                    mfollowYear = c1.get(Calendar.YEAR);// 开始默认时间
                    mfollowMonth = c1.get(Calendar.MONTH);
                    mfollowDay = c1.get(Calendar.DAY_OF_MONTH);
                    _followstartTime = "";
                    _followendTime = "";
                    CustomerData.p2 = "";
                    CustomerData.p3 = "";
                }

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth, int endyear, int endmonthOfYear, int enddayOfMonth) {

                    mfollowYear = year;
                    mfollowMonth = monthOfYear;// 记录数据
                    mfollowDay = dayOfMonth;
                    mfollowEndYear = endyear;
                    mfollowEndMonth = endmonthOfYear;// 记录数据
                    mfollowEndDay = enddayOfMonth;

                    int yearInt = mfollowYear;
                    // The picker month is zero-based, so one is added before formatting, e.g.
                    // month index 2 becomes 3; the day is used as given.
                    String monthInt = StringUtils.AddZero(mfollowMonth + 1);
                    String dayInt = StringUtils.AddZero(mfollowDay);
                    int endyearInt = mfollowEndYear;
                    String endmonthInt = StringUtils.AddZero(mfollowEndMonth + 1);
                    String enddayInt = StringUtils.AddZero(mfollowEndDay);

                    StringBuilder _followendTimes = new StringBuilder().append(endyearInt).append("-").append(endmonthInt).append("-").append(enddayInt).append("");
                    _followstartTime = (yearInt + "-" + monthInt + "-" + dayInt);
                    _followendTime = (_followendTimes.toString());

                    // The field shows the two dates joined by "至", while CustomerData gets the
                    // same dates with the "-" separators removed.
                    ev_Follow_update.setText(_followstartTime + "至" + _followendTime);
                    // Stripping the dashes leaves only the digits of year, month and day, in that
                    // order, for p2 and p3.
                    CustomerData.p2 = _followstartTime.replace("-", "");
                    CustomerData.p3 = _followendTime.replace("-", "");
                }

            }, mfollowYear, mfollowMonth, mfollowDay, mfollowEndYear, mfollowEndMonth, mfollowEndDay).setTitle("选择跟进日期").show();
            break;
        case R.id.ev_NeedType:
            infoList.clear();
            wheelStrs = getDataFromNet("bedroom");
            if (wheelStrs.length != 0) {
                for (int i = 0; i < wheelStrs.length; i++) {
                    basicData = new BasicData();
                    basicData.setValue(wheelStrs[i]);
                    infoList.add(basicData);
                }
            }
            // The room-count handler below relies on infoList and wheelStrs sharing the same
            // order, because it writes the label from one and looks up the id from the other.
            new DialogFragment.Builder(getSupportFragmentManager()).setTitle("选择需求室数").setListItems(infoList, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ev_NeedType.setText(infoList.get(which).getValue());
                    // A label containing "所有" clears both p16 and p17; any other label writes the
                    // same "bedroom" id into both.
                    if (infoList.get(which).getValue().contains("所有")) {
                        CustomerData.p16 = "";
                        CustomerData.p17 = "";
                    } else {
                        CustomerData.p17 = CustomerData.p16 = baseData.getBaseDataId("bedroom", wheelStrs[which]);
                    }
                    dialog.dismiss();
                    infoList.clear();
                }
            }).show();
            break;
        case R.id.ev_NeedRoom:
            infoList.clear();
            wheelStrs = getDataFromNet("hall");
            if (wheelStrs.length != 0) {
                for (int i = 0; i < wheelStrs.length; i++) {
                    basicData = new BasicData();
                    basicData.setValue(wheelStrs[i]);
                    infoList.add(basicData);
                }
            }
            new DialogFragment.Builder(getSupportFragmentManager()).setTitle("选择需求厅数").setListItems(infoList, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ev_NeedRoom.setText(infoList.get(which).getValue());
                    // A label containing "所有" clears p18; otherwise p18 receives the "hall" id for
                    // the tapped name.
                    if (infoList.get(which).getValue().contains("所有")) {
                        CustomerData.p18 = "";
                    } else {
                        CustomerData.p18 = baseData.getBaseDataId("hall", wheelStrs[which]);
                    }
                    dialog.dismiss();
                    infoList.clear();
                }
            }).show();
            break;
        case R.id.ev_Condition:
            infoList.clear();
            wheelStrs = getDataFromNet("finalstatusid");
            if (wheelStrs.length != 0) {
                for (int i = 0; i < wheelStrs.length; i++) {
                    basicData = new BasicData();
                    basicData.setValue(wheelStrs[i]);
                    infoList.add(basicData);
                }
            }
            new DialogFragment.Builder(getSupportFragmentManager()).setTitle("选择客户状态").setListItems(infoList, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ev_Condition.setText(infoList.get(which).getValue());
                    // The status has no "all" case here: every label, whatever its text, is looked
                    // up as a "finalstatusid" id.
                    CustomerData.p7 = baseData.getBaseDataId("finalstatusid", wheelStrs[which]);
                    dialog.dismiss();
                    infoList.clear();
                }
            }).show();
            break;
        case R.id.ev_NeedRegion:
            infoList.clear();
            wheelStrs = getDataFromNet("finalassessmentid");
            if (wheelStrs.length != 0) {
                for (int i = 0; i < wheelStrs.length; i++) {
                    basicData = new BasicData();
                    basicData.setValue(wheelStrs[i]);
                    infoList.add(basicData);
                }
            }
            new DialogFragment.Builder(getSupportFragmentManager()).setTitle("选择客户评价").setListItems(infoList, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ev_NeedRegion.setText(infoList.get(which).getValue());
                    // Three labels are matched exactly and given fixed values: "所有" gives "",
                    // "所有有效" gives "-1", "所有未评价" gives "0"; all others are looked up as
                    // "finalassessmentid" ids.
                    if (infoList.get(which).getValue().equals("所有")) {
                        CustomerData.p8 = "";
                    } else if (infoList.get(which).getValue().equals("所有有效")) {
                        CustomerData.p8 = "-1";
                    } else if (infoList.get(which).getValue().equals("所有未评价")) {
                        CustomerData.p8 = "0";
                    } else {
                        CustomerData.p8 = baseData.getBaseDataId("finalassessmentid", wheelStrs[which]);
                    }
                    dialog.dismiss();
                    infoList.clear();
                }
            }).show();
            break;
        case R.id.ev_LouXing:
            infoList.clear();
            wheelStrs = getDataFromNet("houseshape");
            if (wheelStrs.length != 0) {
                for (int i = 0; i < wheelStrs.length; i++) {
                    basicData = new BasicData();
                    basicData.setValue(wheelStrs[i]);
                    infoList.add(basicData);
                }
            }
            new DialogFragment.Builder(getSupportFragmentManager()).setTitle("选择需求楼型").setListItems(infoList, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ev_LouXing.setText(infoList.get(which).getValue());
                    // Every floor-type label is looked up as a "houseshape" id and stored in p20.
                    CustomerData.p20 = baseData.getBaseDataId("houseshape", wheelStrs[which]);
                    dialog.dismiss();
                    infoList.clear();
                }
            }).show();
            break;
        case R.id.llSearchItemExpand:
            // When the extra section is visible the animation runs with flag 1 and the toggle
            // reads "更多▼"; otherwise it runs with flag 0 and reads "收起▲".
            if (llCollapseContent.isShown()) {
                SystemUtils.AnimUtils.startExpandCollapseAnimate(llCollapseContent, 1, null);
                tvExpandToggle.setText("更多▼");
            } else {
                SystemUtils.AnimUtils.startExpandCollapseAnimate(llCollapseContent, 0, null);
                tvExpandToggle.setText("收起▲");
            }
            break;
        case R.id.iv_Allorgan:

            break;
        }

    }

    /**
     * Only the two price fields are trimmed; the code, name and employee fields go into p4, p5 and
     * p6 exactly as typed, and empty text is stored as an empty string.
     */
    public void getEditext() {
        // 获取最终价格
        String startPrice = ev_NeedPrice.getText().toString().trim();

        CustomerData.p9 = startPrice;
        String endPrice = ev_NeedPrice2.getText().toString().trim();
        CustomerData.p10 = endPrice;
        String CustomerNumber = ev_CustomerCode.getText().toString();
        CustomerData.p4 = CustomerNumber;
        String CustomerName = ev_CustomerName.getText().toString();
        CustomerData.p5 = CustomerName;
        String CustomerPhone = ev_EmployeeName.getText().toString();
        CustomerData.p6 = CustomerPhone;

        // p14 is worked out again from the field text, overriding the dialog's value; an empty
        // field counts as "私客" and gives "1", while text matching none of the three labels leaves
        // p14 unchanged.
        String customerKind = ev_customerKind.getText().toString();
        if (TextUtils.isEmpty(customerKind) || customerKind.equals("私客")) {
            CustomerData.p14 = "1";
        } else if (customerKind.equals("组店公客")) {
            CustomerData.p14 = "2";
        } else if (customerKind.equals("组团公客")) {
            CustomerData.p14 = "3";
        }
        isBack();
    }

    /* 返回主界面的第二个标签页 */
    private void isBack() {
        // The main screen is started with currentTab 1 and this activity finishes, so it is
        // removed from the back stack instead of staying beneath the main screen.
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.putExtra("currentTab", 1);
        startActivity(intent);
        finish();

    }

    /**
     * Returns whatever getBaseDataName gives for the key, without copying it; every caller reads
     * .length on the result at once.
     */
    public String[] getDataFromNet(String basetype) {
        String[] baseStrs = baseData.getBaseDataName(basetype);

        return baseStrs;
    }

    /**
     * Suggestion labels for the drop-down, kept at the same indexes as addresslists and rebuilt on
     * each successful lookup that returns entries.
     */
    private String[] areas = null;

    private void getOneAdress(String addre) {
        // The ids are read from the user on every call; with no user, userId and companyId keep
        // their earlier values, which start out null, and are passed as they are.
        if (user != null) {
            userId = user.usersid;
            Debuger.log_e("userid=", userId);
            companyId = user.companysid;
        }
        UrlParams ajaxParams = new UrlParams();
        ajaxParams.put("usersid", userId);
        ajaxParams.put("app_id", Config.app_id);
        ajaxParams.put("system", "android");
        String phonemark = BvinApp.getInstance().getIMEI();
        ajaxParams.put("phonemark", phonemark);
        ajaxParams.put("areaname", addre);
        ajaxParams.put("companyid", companyId);

        // The key is the MD5 of a fixed prefix followed by app_id, phonemark and userId,
        // concatenated in that order with no separators.
        String keyString = Config.app_id + phonemark + userId;
        ajaxParams.put("key", MD5.getMD5("YOUR_API_SALT" + keyString));
        String reqUrl = BvinHttp.getUrlWithQueryString(Config.BASEURL_HOUSE_AREAS, ajaxParams);
        Debuger.log_e("地名reqUrl:", reqUrl);
        // Each qualifying edit runs a new task and none is cancelled, so whichever response
        // arrives last fills the drop-down.
        new httpGetTask().execute(reqUrl);

    }

    /**
     * onPreExecute, on the UI thread, clears old results and shows the spinner; doInBackground
     * fetches the response text; onPostExecute, back on the UI thread, hides the spinner and
     * parses that text into addresslists and areas.
     */
    class httpGetTask extends AsyncTask<String, Integer, String> {

        private ArrayAdapter<String> arrayAdapter;

        @Override
        protected String doInBackground(String... params) {

            String reqUrl = params[0];
            String result = null;
            try {
                result = AppUtils.getStringFromUrl(reqUrl);

            } catch (Exception e) {
                // doInBackground runs off the UI thread, so the spinner is hidden through the
                // handler's message 1; result stays null, and onPostExecute then does nothing
                // beyond hiding the spinner again.
                handler.sendEmptyMessage(1);
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pbSearchLoading.setVisibility(View.GONE);
            // A null or empty body leaves the current suggestions and the drop-down as they are.
            if (!TextUtils.isEmpty(result)) {
                OAJSONObject jobj;
                try {
                    jobj = new OAJSONObject(result, ctx);
                    jobj.setResult(jobj.getString("result"));
                    jobj.setErrorstr(jobj.getString("errorstr"));
                    // Only a "result" of "1" counts as success; any other value shows the "无数据"
                    // toast, and errorstr is stored on the object without being shown.
                    if ("1".equals(jobj.getResult())) {
                        JSONArray jsonArea = jobj.getJSONArray("value");
                        int length = jsonArea.length();
                        // A successful reply with zero entries does not replace the adapter,
                        // because the size check below then finds addresslists empty.
                        if (length > 0) {
                            addresslists.clear();
                            areas = new String[length];
                            for (int i = 0; i < jsonArea.length(); i++) {
                                // Each element is parsed again as its own object, and its areasid
                                // and areaname fill one Community; e.g. two elements give areas of
                                // length 2, with areas[1] holding the second element's name.
                                String line = jsonArea.get(i).toString();
                                community = new Community();
                                OAJSONObject jobj1 = new OAJSONObject(line, ctx);
                                community.id = jobj1.getInt("areasid");
                                community.name = jobj1.getString("areaname");
                                addresslists.add(community);
                                areas[i] = community.name;
                            }
                        }
                        // 为适配器设置数据
                        if (addresslists != null && addresslists.size() > 0) {
                            arrayAdapter = new ArrayAdapter<String>(ctx, R.layout.listitem, R.id.autocompleteitem_tv, areas);
                            // The activity may have finished while the request was running, for
                            // example after the search action or the back key, so the view is only
                            // updated if it is still active.
                            if (!isFinishing()) {

                                ev_NeedAddress.setAdapter(arrayAdapter);
                                // 显示自动补全下滑框
                                ev_NeedAddress.showDropDown();
                            }

                        }
                    } else {
                        Toast.makeText(ctx, "无数据", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (arrayAdapter != null)
                arrayAdapter.clear();
            if (addresslists != null)
                addresslists.clear();
            // The spinner appears before the fetch starts, and both failure paths hide it again.
            pbSearchLoading.setVisibility(View.VISIBLE);
        }
    }

    // 按下返回键时返回主界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to isBack, so the default back handling never runs and
        // CustomerData is kept.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created while the activity is being constructed on the UI thread, so handleMessage runs
     * there; only message 1 is handled, and it hides the lookup spinner.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                pbSearchLoading.setVisibility(View.GONE);
                break;
            }
        }
    };
    

}
