/*
 * Collects a new property listing, either for sale (kind "21") or for rent (kind "11"), and
 * submits it to the house-add endpoint as a signed URL query. Location ids and names, agent
 * context and any prefilled floor, area and orientation arrive in the launching Intent. onCreate
 * reads them, picks a layout by kind, loads the stored user and binds the views, in that order.
 * Picker rows open list dialogs whose handlers set both a visible label and a numeric code field,
 * and the channel row opens a second screen whose result fills the channel ids. On save, addHouse
 * validates the form and builds the query from those code fields and text inputs. On success it
 * copies the new house id to the clipboard, notifies the house list and returns to the main tab
 * screen.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.dialog.DialogFragment;
import net.obdato.app.extranet.cmls.manager.NotifyListenerMangager;
import net.obdato.app.extranet.cmls.manager.NotifyObject;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.SystemUtils;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;
import net.obdato.app.extranet.cmls.ui.customer.Second_LevelMenuActivity;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;

/**
 * Acts as its own click listener. onClick dispatches on the view id of the save button, the home
 * icon and each picker row registered in initViews, so a new row does nothing until it is both
 * registered there and given a case in onClick.
 */
public class AddHouseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read-only displays of the Intent's location names and the agent name. tvAddress shows them
     * joined into one line.
     */
    private TextView tvCommunityName;
    private TextView tvBuildingName;
    private TextView tvBuildingUtilName;
    private TextView tvBuildingHouseName;
    private TextView tvAddress;
    private TextView tvUserName;
    /**
     * Owner and phone must both be non-blank for every kind, and the phone must be exactly 11
     * characters; they are sent as p2 and p3.
     */
    private EditText edOwner;
    private EditText edPhoneNumber;
    /**
     * Two sale prices, sent as p10 and p11. addHouse requires both, rejects a literal "0", and
     * requires the first not to exceed the second.
     */
    private EditText edSellPrice1;
    private EditText edSellPrice2;
    /**
     * Rent price, checked and sent as p9 only when houseKind is "11".
     */
    private EditText edRentPrice;
    private ImageView homeImage;
    /**
     * Floor, total-floor and area inputs. convertHouseInfo prefills them from the Intent; addHouse
     * requires each to be non-blank and sends the trimmed text as p28, p29 and p24.
     */
    private EditText etBuildingFloor1, etBuildingFloor2, et_houseadd_area;
    private Button btSave;
    /**
     * These empty initial values are overwritten in parserIntent by getStringExtra, which yields
     * null for a missing extra. Later code therefore passes the ids through replaceText or
     * TextUtils.isEmpty before use.
     */
    private String communityId = "";
    private String communityName = "";
    private String buildingId = "";
    private String buildingName = "";
    private String buildingUtilId = "";
    private String buildingUtilName = "";
    private String buildingFloorId = "";
    private String buildingFloorName = "";
    private String buildingHouseId = "";
    private String buildingHouseName = "";
    /**
     * Sent as p14. It starts at "1", the code the picker gives its first label, so the floor-type
     * check in addHouse passes even if the picker is never opened.
     */
    private String floorType = "1";//楼型
    /**
     * Empty until the property-nature picker runs. Both sale and rent listings refuse to submit
     * while it is empty; it is sent as p15.
     */
    private String propertyNature = "";//性质
    private String usageType = "";//用途
    /**
     * Required and sent as p17 only for sale listings; its row gets a listener only when houseKind
     * is "21".
     */
    private String vacancyStatus = "";//现状
    /**
     * Required and sent as p18 only for sale listings, like vacancyStatus.
     */
    private String loanStatus = "";//证贷情况
    /**
     * Rent-only code sent as p19. It defaults to "1", the same code as the first picker entry.
     */
    private String rentalType = "1";//出租形式
    /**
     * Sent as p20 for every kind. addHouse checks the label tv_zhuangxiu rather than this field,
     * so the visible text is what gates submission.
     */
    private String decorationLevel = "";//装修情况
    /**
     * Both channel ids are filled from the channel screen's result in onActivityResult. addHouse
     * needs at least one of the pair to be non-empty.
     */
    private String channelParentId = "";//渠道父级id
    private String channelChildId = "";//渠道子级id
    /**
     * Holds a code from "1" to "10". It starts as the Intent's "heading" extra, which
     * convertHouseInfo turns into a label, and the orientation picker overwrites it.
     */
    private String orientation = "";//朝向
    /**
     * Used only as a prefill: convertHouseInfo copies it into et_houseadd_area, and the request
     * reads the edit text, not this field.
     */
    private String buildArea = "";//面积
    /**
     * These defaults match the "2", "1", "1" labels that convertHouseInfo writes, so the shown
     * counts agree with the codes sent as p25 to p27 before any picker is used.
     */
    private String bedroomCount = "2";//室
    private String livingRoomCount = "1";//厅
    private String bathroomCount = "1";//卫
    /**
     * Prefill values for the two floor edit texts. p28 and p29 are read back from the edit texts,
     * so user edits take precedence.
     */
    private String floorNumber = "";//所在楼层
    private String totalFloors = "";//总楼层
    /**
     * Any other value, null included, gets the rent layout, no action-bar title and none of the
     * kind-specific checks or price parameters.
     */
    private String houseKind = "";// 21---买卖 11---出租
    /**
     * Taken from the stored user in initData and sent as p0 after replaceText.
     */
    private String companyId = "";
    private String shopId = "";
    private String userId = "";
    private String userName = "";
    private String floor = "";
    private String sumfloor = "";
    private String buildarea = "";
    private String heading = "";
    private String bedroom = "";
    private String livingroom = "";
    private String toilet = "";

    /**
     * Created once in initData; addHouse fills it with every request parameter on each save.
     */
    private UrlParams mUrlParams = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parserIntent must run before setContentView because houseKind decides which layout is
        // inflated: "21" gets the sale form, and anything else, null included, gets the rent form.
        parserIntent();
        if ("21".equals(houseKind)) {
            setContentView(R.layout.activity_add_house);
        } else {
            setContentView(R.layout.activity_add_house_rent);
        }
        // initData loads the user whose companysid initViews reads, and convertHouseInfo writes
        // into views that exist only after initViews, so these three calls must keep this order.
        initData();
        initViews();
        convertHouseInfo();
    }

    /**
     * 将传入的房源信息填入表单
     */
    private void convertHouseInfo() {
        // A missing extra leaves these values null, which the edit texts show as empty text.
        etBuildingFloor1.setText(floorNumber);
        etBuildingFloor2.setText(totalFloors);
        et_houseadd_area.setText(buildArea);
        // These labels are written as fixed text that mirrors the initial bedroomCount,
        // livingRoomCount and bathroomCount codes; the fields themselves are not read here.
        tv_houseadd_shi.setText("2");
        tv_houseadd_ting.setText("1");
        tv_houseadd_wei.setText("1");
        // replaceText turns a null or "null" extra into "", because switching on a null String
        // throws NullPointerException. An empty or unknown code matches no case and leaves the
        // label blank, which later makes addHouse shake this row. For example, heading "5" shows
        // the fifth label of the orientation picker, which maps back to code "5".
        switch (replaceText(orientation)) {
            case "1":
                tv_houseadd_head.setText("东");
                break;
            case "2":
                tv_houseadd_head.setText("西");
                break;
            case "3":
                tv_houseadd_head.setText("南");
                break;
            case "4":
                tv_houseadd_head.setText("北");
                break;
            case "5":
                tv_houseadd_head.setText("东南");
                break;
            case "6":
                tv_houseadd_head.setText("西南");
                break;
            case "7":
                tv_houseadd_head.setText("东北");
                break;
            case "8":
                tv_houseadd_head.setText("西北");
                break;
            case "9":
                tv_houseadd_head.setText("东西");
                break;
            case "10":
                tv_houseadd_head.setText("南北");
                break;
        }

    }

    @Override
    public void parserIntent() {
        super.parserIntent();
        // Every extra here comes from getStringExtra and is null when the caller did not set it.
        // No defaults are substituted, so a missing key also replaces the field's initial value
        // with null.
        communityId = getIntent().getStringExtra("communityId");
        communityName = getIntent().getStringExtra("communityName");
        buildingId = getIntent().getStringExtra("buildingId");
        buildingName = getIntent().getStringExtra("buildingName");
        buildingUtilId = getIntent().getStringExtra("buildingUtilId");
        buildingUtilName = getIntent().getStringExtra("buildingUtilName");
        buildingFloorId = getIntent().getStringExtra("buildingFloorId");
        buildingFloorName = getIntent().getStringExtra("buildingFloorName");
        buildingHouseId = getIntent().getStringExtra("buildingHouseId");
        buildingHouseName = getIntent().getStringExtra("buildingHouseName");
        houseKind = getIntent().getStringExtra("houseKind");
        shopId = getIntent().getStringExtra("shopId");
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");

        // The prefill extras are read under the keys "floor", "sumfloor", "buildarea" and
        // "heading", which differ from the names of the fields they fill.
        floorNumber = getIntent().getStringExtra("floor");
        totalFloors = getIntent().getStringExtra("sumfloor");
        buildArea = getIntent().getStringExtra("buildarea");
        orientation = getIntent().getStringExtra("heading");
        
        Debuger.log_d("---houseKind:" + houseKind);
        Debuger.log_d("---communityId:" + communityId);
        Debuger.log_d("---buildingId:" + buildingId);
        Debuger.log_d("---buildingUtilId:" + buildingUtilId);
        Debuger.log_d("---buildingFloorId:" + buildingFloorId);
        Debuger.log_d("---buildingHouseId:" + buildingHouseId);
    }

    @Override
    public void initData() {
        super.initData();
        // Everything here is in one try block. If loading the user or reading companysid throws,
        // the exception is printed, not thrown, and companyId keeps its previous value.
        try {
            // ctx and user are inherited fields. Setting ctx here is what lets the dialogs,
            // toasts, shakes and requests below use it.
            ctx = this;
            mUrlParams = new UrlParams();
            user = SharedPrefsUtil.getUser(ctx);
            companyId = user.companysid;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // All lookups and listener registrations sit in one try block. An exception part way
        // through is printed and the remaining binding steps are skipped.
        try {
            LinearLayout ll_houseadd_unit = (LinearLayout) findViewById(R.id.ll_houseadd_unit);
            // The unit row is hidden for company id "1". The unit name still appears in the
            // combined address text.
            if (user.companysid.equals("1")) {
                ll_houseadd_unit.setVisibility(View.GONE);
            }
            tvCommunityName = (TextView) findViewById(R.id.tvCommunityName);
            tvBuildingName = (TextView) findViewById(R.id.tvBuilding);
            tvBuildingUtilName = (TextView) findViewById(R.id.tvBuildingUnit);
            etBuildingFloor1 = (EditText) findViewById(R.id.etBuildingFloor1);
            etBuildingFloor2 = (EditText) findViewById(R.id.etBuildingFloor2);
            et_houseadd_area = (EditText) findViewById(R.id.et_houseadd_area);
            tvBuildingHouseName = (TextView) findViewById(R.id.tvBuildingHouse);
            tvAddress = (TextView) findViewById(R.id.tvAddress);
            tvUserName = (TextView) findViewById(R.id.tvUserName);

            edOwner = (EditText) findViewById(R.id.edOwner);
            edPhoneNumber = (EditText) findViewById(R.id.edPhoneNumber);
            edSellPrice1 = (EditText) findViewById(R.id.edSellPrice1);
            edSellPrice2 = (EditText) findViewById(R.id.edSellPrice2);

            edRentPrice = (EditText) findViewById(R.id.edRentPrice);

            etBuildingFloor1 = (EditText) findViewById(R.id.etBuildingFloor1);
            etBuildingFloor2 = (EditText) findViewById(R.id.etBuildingFloor2);
            et_houseadd_area = (EditText) findViewById(R.id.et_houseadd_area);

            rl_louxing = (RelativeLayout) findViewById(R.id.rl_louxing);
            rl_xingzhi = (RelativeLayout) findViewById(R.id.rl_xingzhi);
            rl_yongtu = (RelativeLayout) findViewById(R.id.rl_yongtu);
            rl_xianzhuang = (RelativeLayout) findViewById(R.id.rl_xianzhuang);
            rl_zhengdai = (RelativeLayout) findViewById(R.id.rl_zhengdai);
            rl_qudao = (RelativeLayout) findViewById(R.id.rl_qudao);

            tv_louxing = (TextView) findViewById(R.id.tv_louxing);
            tv_xingzhi = (TextView) findViewById(R.id.tv_xingzhi);
            tv_yongtu = (TextView) findViewById(R.id.tv_yongtu);
            tv_xianzhuang = (TextView) findViewById(R.id.tv_xianzhuang);
            tv_zhengdai = (TextView) findViewById(R.id.tv_zhengdai);
            tv_qudao = (TextView) findViewById(R.id.tv_qudao);
            rl_chuzuxingshi = (RelativeLayout) findViewById(R.id.rl_chuzuxingshi);
            rl_zhuangxiu = (RelativeLayout) findViewById(R.id.rl_zhuangxiu);
            tv_chuzuxingshi = (TextView) findViewById(R.id.tv_chuzuxingshi);
            tv_zhuangxiu = (TextView) findViewById(R.id.tv_zhuangxiu);
            rl_houseadd_shi = (RelativeLayout) findViewById(R.id.rl_houseadd_shi);
            rl_houseadd_ting = (RelativeLayout) findViewById(R.id.rl_houseadd_ting);
            rl_houseadd_wei = (RelativeLayout) findViewById(R.id.rl_houseadd_wei);
            rl_houseadd_head = (RelativeLayout) findViewById(R.id.rl_houseadd_head);
            tv_houseadd_shi = (TextView) findViewById(R.id.tv_houseadd_shi);
            tv_houseadd_ting = (TextView) findViewById(R.id.tv_houseadd_ting);
            tv_houseadd_wei = (TextView) findViewById(R.id.tv_houseadd_wei);
            tv_houseadd_head = (TextView) findViewById(R.id.tv_houseadd_head);

            // The rows registered here open their pickers for every kind; the kind-specific rows
            // are registered in the branch below.
            rl_louxing.setOnClickListener(this);
            rl_xingzhi.setOnClickListener(this);
            rl_yongtu.setOnClickListener(this);
            rl_qudao.setOnClickListener(this);

            rl_houseadd_shi.setOnClickListener(this);
            rl_houseadd_ting.setOnClickListener(this);
            rl_houseadd_wei.setOnClickListener(this);
            rl_houseadd_head.setOnClickListener(this);
            rl_zhuangxiu.setOnClickListener(this);

            // Only the rows matching the kind get listeners here. On the sale form the rental-type
            // row stays inert, and on the rent form the vacancy and loan rows do; for any other
            // kind neither set is registered and no title is set.
            if ("21".equals(houseKind)) {
                setActionBarTitle(true, "买卖房源录入");
                rl_xianzhuang.setOnClickListener(this);
                rl_zhengdai.setOnClickListener(this);
            } else if ("11".equals(houseKind)) {
                setActionBarTitle(true, "租赁房源录入");
                rl_chuzuxingshi.setOnClickListener(this);
                rl_zhuangxiu.setOnClickListener(this);
            }

            tvCommunityName.setText(communityName);
            tvBuildingName.setText(buildingName);
            tvBuildingUtilName.setText(buildingUtilName);
            tvBuildingHouseName.setText(buildingHouseName);
            // The address joins the non-empty names with no separator, in community, building,
            // unit, floor, house order. For example, "A", "B", an empty unit, floor "3" and house
            // "301" give "AB3301".
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(communityName)) {
                sb.append(communityName);
            }
            if (!TextUtils.isEmpty(buildingName)) {
                sb.append(buildingName);
            }
            if (!TextUtils.isEmpty(buildingUtilName)) {
                sb.append(buildingUtilName);
            }
            if (!TextUtils.isEmpty(buildingFloorName)) {
                sb.append(buildingFloorName);
            }
            if (!TextUtils.isEmpty(buildingHouseName)) {
                sb.append(buildingHouseName);
            }
            tvAddress.setText(sb.toString());
            tvUserName.setText(userName);
            btSave = (Button) findViewById(R.id.bt_save);
            btSave.setOnClickListener(this);
            homeImage = (ImageView) findViewById(R.id.home);
            homeImage.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Each picker case builds its label list fresh and passes it to DialogFragment.Builder.
        // The handler looks up the chosen label by index and maps it to a code with a string
        // switch, so a label edited in a list must also be edited in its case, or the default
        // branch applies.
        switch (v.getId()) {
            case R.id.bt_save:
                addHouse();
                break;
            case R.id.home:
                finish();
                break;
            case R.id.rl_chuzuxingshi:
                // The first label sends rental type "1" and the second sends "2". The default
                // branch also gives "1" and is reached only if a label falls outside these cases.
                final ArrayList<String> chuzuxingshiList = new ArrayList<String>();
                chuzuxingshiList.add("整套");
                chuzuxingshiList.add("合住");
                new DialogFragment.Builder(getSupportFragmentManager()).setTitle("选择出租形式")
                        .setListItemss(chuzuxingshiList, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String selectvalue = chuzuxingshiList.get(which);
                                tv_chuzuxingshi.setText(selectvalue);
                                switch (selectvalue) {
                                    case "整套":
                                        rentalType = "1";
                                        break;
                                    case "合住":
                                        rentalType = "2";
                                        break;
                                    default:
                                        rentalType = "1";
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.rl_houseadd_head:
                // The ten labels are in the same order as codes "1" to "10", matching the table in
                // convertHouseInfo, so a prefilled code and a picked label always agree.
                final ArrayList<String> headList = new ArrayList<String>();
                headList.add("东");
                headList.add("西");
                headList.add("南");
                headList.add("北");
                headList.add("东南");
                headList.add("西南");
                headList.add("东北");
                headList.add("西北");
                headList.add("东西");
                headList.add("南北");

                new DialogFragment.Builder(getSupportFragmentManager()).setTitle("选择朝向")
                        .setListItemss(headList, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String selectvalue = headList.get(which);
                                tv_houseadd_head.setText(selectvalue);
                                switch (selectvalue) {
                                    case "东":
                                        orientation = "1";
                                        break;
                                    case "西":
                                        orientation = "2";
                                        break;
                                    case "南":
                                        orientation = "3";
                                        break;
                                    case "北":
                                        orientation = "4";
                                        break;
                                    case "东南":
                                        orientation = "5";
                                        break;
                                    case "西南":
                                        orientation = "6";
                                        break;
                                    case "东北":
                                        orientation = "7";
                                        break;
                                    case "西北":
                                        orientation = "8";
                                        break;
                                    case "东西":
                                        orientation = "9";
                                        break;
                                    case "南北":
                                        orientation = "10";
                                        break;
                                    // There is no default code here: an unrecognised label leaves
                                    // orientation at its previous value.
                                    default:
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.rl_houseadd_shi:
                // Labels "1" to "6" are sent as their own value, and the last label sends "9".
                final ArrayList<String> shiList = new ArrayList<String>();
                shiList.add("1");
                shiList.add("2");
                shiList.add("3");
                shiList.add("4");
                shiList.add("5");
                shiList.add("6");
                shiList.add("多");
                new DialogFragment.Builder(getSupportFragmentManager()).setTitle("选择室数")
                        .setListItemss(shiList, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String selectvalue = shiList.get(which);
                                tv_houseadd_shi.setText(selectvalue);
                                switch (selectvalue) {
                                    case "1":
                                        bedroomCount = "1";
                                        break;
                                    case "2":
                                        bedroomCount = "2";
                                        break;
                                    case "3":
                                        bedroomCount = "3";
                                        break;
                                    case "4":
                                        bedroomCount = "4";
                                        break;
                                    case "5":
                                        bedroomCount = "5";
                                        break;
                                    case "6":
                                        bedroomCount = "6";
                                        break;
                                    case "多":
                                        bedroomCount = "9";
                                        break;
                                    default:
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.rl_houseadd_ting:
                // The last label sends "3", one past the numeric labels; the bathroom picker below
                // follows the same scheme.
                final ArrayList<String> tingList = new ArrayList<String>();
                tingList.add("1");
                tingList.add("2");
                tingList.add("多");
                new DialogFragment.Builder(getSupportFragmentManager()).setTitle("选择厅数")
                        .setListItemss(tingList, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String selectvalue = tingList.get(which);
                                tv_houseadd_ting.setText(selectvalue);
                                switch (selectvalue) {
                                    case "1":
                                        livingRoomCount = "1";
                                        break;
                                    case "2":
                                        livingRoomCount = "2";
                                        break;
                                    case "多":
                                        livingRoomCount = "3";
                                        break;
                                    default:
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.rl_houseadd_wei:
                final ArrayList<String> weiList = new ArrayList<String>();
                weiList.add("1");
                weiList.add("2");
                weiList.add("多");
                new DialogFragment.Builder(getSupportFragmentManager()).setTitle("选择卫数")
                        .setListItemss(weiList, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String selectvalue = weiList.get(which);
                                tv_houseadd_wei.setText(selectvalue);
                                switch (selectvalue) {
                                    case "1":
                                        bathroomCount = "1";
                                        break;
                                    case "2":
                                        bathroomCount = "2";
                                        break;
                                    case "多":
                                        bathroomCount = "3";
                                        break;
                                    default:
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.rl_louxing:
                // Floor-type codes run from "1" to "5" in list order, and the default falls back
                // to "1".
                final ArrayList<String> louxingList = new ArrayList<String>();
                louxingList.add("高层");
                louxingList.add("多层");
                louxingList.add("平房");
                louxingList.add("别墅");
                louxingList.add("其它");
                new DialogFragment.Builder(getSupportFragmentManager()).setTitle("选择楼型")
                        .setListItemss(louxingList, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String selectvalue = louxingList.get(which);
                                tv_louxing.setText(selectvalue);
                                switch (selectvalue) {
                                    case "高层":
                                        floorType = "1";
                                        break;
                                    case "多层":
                                        floorType = "2";
                                        break;
                                    case "平房":
                                        floorType = "3";
                                        break;
                                    case "别墅":
                                        floorType = "4";
                                        break;
                                    case "其它":
                                        floorType = "5";
                                        break;
                                    default:
                                        floorType = "1";
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.rl_xingzhi:
                // Property-nature codes run from "1" to "6" in list order, and the default falls
                // back to "1".
                final ArrayList<String> xingzhiList = new ArrayList<String>();
                xingzhiList.add("已购公房");
                xingzhiList.add("商品房");
                xingzhiList.add("空置房");
                xingzhiList.add("使用权房");
                xingzhiList.add("央产");
                xingzhiList.add("经济适用房");
                new DialogFragment.Builder(getSupportFragmentManager()).setTitle("选择房屋性质")
                        .setListItemss(xingzhiList, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String selectvalue = xingzhiList.get(which);
                                tv_xingzhi.setText(selectvalue);
                                switch (selectvalue) {
                                    case "已购公房":
                                        propertyNature = "1";
                                        break;
                                    case "商品房":
                                        propertyNature = "2";
                                        break;
                                    case "空置房":
                                        propertyNature = "3";
                                        break;
                                    case "使用权房":
                                        propertyNature = "4";
                                        break;
                                    case "央产":
                                        propertyNature = "5";
                                        break;
                                    case "经济适用房":
                                        propertyNature = "6";
                                        break;
                                    default:
                                        propertyNature = "1";
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).show();
                break;
            // The channel is chosen on a separate screen. Request code 777 must match the check in
            // onActivityResult, or the result is ignored.
            case R.id.rl_qudao:
                Intent intent = new Intent(ctx, Second_LevelMenuActivity.class);
                startActivityForResult(intent, 777);
                break;
            case R.id.rl_yongtu:
                // title is final and set in exactly one of the two branches below. The ninth list
                // entry also depends on the kind.
                final String title;
                final ArrayList<String> yongtuList = new ArrayList<String>();
                yongtuList.add("普通住宅");
                yongtuList.add("公寓");
                yongtuList.add("别墅");
                yongtuList.add("商铺");
                yongtuList.add("写字楼");
                yongtuList.add("工业厂房");
                yongtuList.add("车库");
                yongtuList.add("其它");

                // The first eight labels map to "1" to "7" and then "10". The kind-specific ninth
                // label maps to "21" for sale and "22" for any other kind.
                if ("21".equals(houseKind)) {
                    title = "选择规划用途";
                    yongtuList.add("经济适用房");
                } else {
                    title = "选择使用类别";
                    yongtuList.add("商住不限购");
                }
                new DialogFragment.Builder(getSupportFragmentManager()).setTitle(title).setListItemss(yongtuList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selectvalue = yongtuList.get(which);
                        tv_yongtu.setText(selectvalue);
                        switch (selectvalue) {
                            case "普通住宅":
                                usageType = "1";
                                break;
                            case "公寓":
                                usageType = "2";
                                break;
                            case "别墅":
                                usageType = "3";
                                break;
                            case "商铺":
                                usageType = "4";
                                break;
                            case "写字楼":
                                usageType = "5";
                                break;
                            case "工业厂房":
                                usageType = "6";
                                break;
                            case "车库":
                                usageType = "7";
                                break;
                            case "其它":
                                usageType = "10";
                                break;
                            case "经济适用房":
                                usageType = "21";
                                break;
                            case "商住不限购":
                                usageType = "22";
                                break;
                            default:
                                usageType = "1";
                                break;
                        }
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.rl_xianzhuang:
                // Vacancy codes run from "1" to "3" in list order, and the default is "1".
                final ArrayList<String> xianzhuangList = new ArrayList<String>();
                xianzhuangList.add("空置");
                xianzhuangList.add("出租");
                xianzhuangList.add("自住");
                new DialogFragment.Builder(getSupportFragmentManager()).setTitle("选择使用现状")
                        .setListItemss(xianzhuangList, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String selectvalue = xianzhuangList.get(which);
                                tv_xianzhuang.setText(selectvalue);
                                switch (selectvalue) {
                                    case "空置":
                                        vacancyStatus = "1";
                                        break;
                                    case "出租":
                                        vacancyStatus = "2";
                                        break;
                                    case "自住":
                                        vacancyStatus = "3";
                                        break;
                                    default:
                                        vacancyStatus = "1";
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.rl_zhengdai:
                // Loan codes run from "1" to "4" in list order, and the default is "1".
                final ArrayList<String> zhengdaiList = new ArrayList<String>();
                zhengdaiList.add("有证无贷");
                zhengdaiList.add("有证有贷");
                zhengdaiList.add("无证无贷");
                zhengdaiList.add("无证有贷");

                new DialogFragment.Builder(getSupportFragmentManager()).setTitle("选择证贷情况")
                        .setListItemss(zhengdaiList, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String selectvalue = zhengdaiList.get(which);
                                tv_zhengdai.setText(selectvalue);

                                switch (selectvalue) {
                                    case "有证无贷":
                                        loanStatus = "1";
                                        break;
                                    case "有证有贷":
                                        loanStatus = "2";
                                        break;
                                    case "无证无贷":
                                        loanStatus = "3";
                                        break;
                                    case "无证有贷":
                                        loanStatus = "4";
                                        break;
                                    default:
                                        loanStatus = "1";
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.rl_zhuangxiu:
                // Here the codes do not follow list order: the third label sends "4" and the
                // fourth sends "3", while the others send their position.
                final ArrayList<String> zhuangxiuList = new ArrayList<String>();
                zhuangxiuList.add("毛坯");
                zhuangxiuList.add("简装");
                zhuangxiuList.add("中装");
                zhuangxiuList.add("精装");
                zhuangxiuList.add("豪装");
                new DialogFragment.Builder(getSupportFragmentManager()).setTitle("选择装修情况")
                        .setListItemss(zhuangxiuList, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String selectvalue = zhuangxiuList.get(which);
                                tv_zhuangxiu.setText(selectvalue);

                                switch (selectvalue) {
                                    case "毛坯":
                                        decorationLevel = "1";
                                        break;
                                    case "简装":
                                        decorationLevel = "2";
                                        break;
                                    case "中装":
                                        decorationLevel = "4";
                                        break;
                                    case "精装":
                                        decorationLevel = "3";
                                        break;
                                    case "豪装":
                                        decorationLevel = "5";
                                        break;
                                    default:
                                        decorationLevel = "1";
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).show();
                break;
        }
    }

    /**
     * Picker rows bound in initViews; clicks on them reach onClick through their view ids.
     */
    RelativeLayout rl_louxing;
    RelativeLayout rl_xingzhi;
    RelativeLayout rl_yongtu;
    RelativeLayout rl_qudao;
    RelativeLayout rl_xianzhuang;
    RelativeLayout rl_zhengdai;
    RelativeLayout rl_chuzuxingshi;
    RelativeLayout rl_zhuangxiu;
    RelativeLayout rl_houseadd_shi;
    RelativeLayout rl_houseadd_ting;
    RelativeLayout rl_houseadd_wei;
    RelativeLayout rl_houseadd_head;

    /**
     * Labels shown beside the picker rows. The pickers and convertHouseInfo write them, and
     * addHouse shakes the matching label when its code or text is missing.
     */
    TextView tv_louxing;
    TextView tv_xingzhi;
    TextView tv_yongtu;
    TextView tv_qudao;
    TextView tv_xianzhuang;
    TextView tv_zhengdai;
    TextView tv_chuzuxingshi;
    TextView tv_zhuangxiu;
    TextView tv_houseadd_shi;
    TextView tv_houseadd_ting;
    TextView tv_houseadd_wei;
    TextView tv_houseadd_head;

    /**
     * Validates in a fixed order and stops at the first problem, shaking that view; no request is
     * sent unless every check passes. Shared checks run before the kind-specific ones, so an empty
     * sale price is reported only after floors, area, orientation, decoration, owner and phone are
     * filled.
     */
    private void addHouse() {
        String owner = edOwner.getText().toString();

        String phoneNumber = edPhoneNumber.getText().toString();
        // An empty phone passes this step but fails the owner-and-phone check below, so the number
        // must be exactly 11 characters. For example, a 10-digit entry shows the toast, shakes the
        // field and sends nothing.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() != 11) {
            Toast.makeText(this, "手机号码位数不够", Toast.LENGTH_SHORT).show();
            SystemUtils.slightShake(ctx, edPhoneNumber);
        } else if (TextUtils.isEmpty(etBuildingFloor1.getText().toString().trim())) {
            SystemUtils.slightShake(ctx, etBuildingFloor1);
        } else if (TextUtils.isEmpty(etBuildingFloor2.getText().toString().trim())) {
            SystemUtils.slightShake(ctx, etBuildingFloor2);
        } else if (TextUtils.isEmpty(et_houseadd_area.getText().toString().trim())) {
            SystemUtils.slightShake(ctx, et_houseadd_area);
        } else if (TextUtils.isEmpty(bedroomCount)) {
            SystemUtils.slightShake(ctx, tv_houseadd_shi);
        } else if (TextUtils.isEmpty(livingRoomCount)) {
            SystemUtils.slightShake(ctx, tv_houseadd_ting);
        } else if (TextUtils.isEmpty(bathroomCount)) {
            SystemUtils.slightShake(ctx, tv_houseadd_wei);
        } else if (TextUtils.isEmpty(tv_houseadd_head.getText().toString().trim())) {
            SystemUtils.slightShake(ctx, tv_houseadd_head);
        } else if (TextUtils.isEmpty(tv_zhuangxiu.getText().toString().trim())) {
            SystemUtils.slightShake(ctx, tv_zhuangxiu);
        } else if (checkEditTextIsEmpty(edOwner, edPhoneNumber)) {
            if ("21".equals(houseKind)) {
                String sellPrice1 = edSellPrice1.getText().toString();
                String sellPrice2 = edSellPrice2.getText().toString();
                // Each failing check below has already shaken a view or shown a toast, so the
                // method just returns.
                if (!checkEditTextIsEmpty(edSellPrice1, edSellPrice2)) {
                    return;
                } else if (isZero(sellPrice1, sellPrice2)) {
                    return;
                } else if (!isLegalArea(sellPrice1, sellPrice2)) {
                    return;
                } else if (TextUtils.isEmpty(floorType)) {
                    SystemUtils.slightShake(ctx, tv_louxing);
                    return;
                } else if (TextUtils.isEmpty(propertyNature)) {
                    SystemUtils.slightShake(ctx, tv_xingzhi);
                    return;
                } else if (TextUtils.isEmpty(usageType)) {
                    SystemUtils.slightShake(ctx, tv_yongtu);
                    return;
                } else if (TextUtils.isEmpty(vacancyStatus)) {
                    SystemUtils.slightShake(ctx, tv_xianzhuang);
                    return;
                } else if (TextUtils.isEmpty(loanStatus)) {
                    SystemUtils.slightShake(ctx, tv_zhengdai);
                    return;
                } else if (TextUtils.isEmpty(channelParentId) && TextUtils.isEmpty(channelChildId)) {
                    SystemUtils.slightShake(ctx, tv_qudao);
                    return;
                }
            } else if ("11".equals(houseKind)) {
                // The rent path checks a single price and the rental type in place of the two sale
                // prices; vacancy and loan status are not required here.
                String rentPrice = edRentPrice.getText().toString();
                if (!checkEditTextIsEmpty(edRentPrice)) {
                    return;
                } else if (isZero(rentPrice)) {
                    return;
                } else if (TextUtils.isEmpty(floorType)) {
                    SystemUtils.slightShake(ctx, tv_louxing);
                    return;
                } else if (TextUtils.isEmpty(rentalType)) {
                    SystemUtils.slightShake(ctx, tv_chuzuxingshi);
                    return;
                } else if (TextUtils.isEmpty(propertyNature)) {
                    SystemUtils.slightShake(ctx, tv_xingzhi);
                    return;
                } else if (TextUtils.isEmpty(usageType)) {
                    SystemUtils.slightShake(ctx, tv_yongtu);
                    return;
                } else if (TextUtils.isEmpty(channelParentId) && TextUtils.isEmpty(channelChildId)) {
                    SystemUtils.slightShake(ctx, tv_qudao);
                    return;
                }

            }

            // Ids go through replaceText so that a missing or literal "null" value is sent as "".
            // buildingHouseId must be normalised before it is signed below, so the key and the p8
            // value agree.
            companyId = replaceText(companyId);
            communityId = replaceText(communityId);
            buildingId = replaceText(buildingId);
            buildingUtilId = replaceText(buildingUtilId);
            buildingFloorId = replaceText(buildingFloorId);
            buildingHouseId = replaceText(buildingHouseId);

            // Parameters use positional names p0 to p29, plus app_id, usersid and key. For
            // example, p1 carries the kind and p8 the house id.
            mUrlParams.put("app_id", Keys.app_id);
            mUrlParams.put("p0", companyId);
            mUrlParams.put("p1", houseKind);
            mUrlParams.put("p2", owner);
            mUrlParams.put("p3", phoneNumber);
            mUrlParams.put("p4", communityId);
            mUrlParams.put("p5", buildingId);
            mUrlParams.put("p6", buildingUtilId);
            mUrlParams.put("p7", buildingFloorId);
            mUrlParams.put("p8", buildingHouseId);
            // shopId and userId are sent as they arrived in the Intent, without replaceText.
            mUrlParams.put("p12", shopId);
            mUrlParams.put("p13", userId);
            mUrlParams.put("usersid", user.usersid);
            mUrlParams.addExtraParams();

            // Sale listings add two prices plus the vacancy and loan codes; rent listings add the
            // rent price and rental type; any other kind adds no price at all.
            if ("21".equals(houseKind)) {
                String sellPrice1 = edSellPrice1.getText().toString();
                String sellPrice2 = edSellPrice2.getText().toString();
                mUrlParams.put("p10", sellPrice1);
                mUrlParams.put("p11", sellPrice2);
                mUrlParams.put("p17", vacancyStatus);
                mUrlParams.put("p18", loanStatus);
            } else if ("11".equals(houseKind)) {
                mUrlParams.put("p9", edRentPrice.getText().toString());
                mUrlParams.put("p19", rentalType);
            }
            //公共参数
            mUrlParams.put("p20", decorationLevel);
            // Picker codes are sent as stored, including their initial values when a picker was
            // never opened, such as floorType "1" or an empty decorationLevel.
            mUrlParams.put("p14", floorType);
            mUrlParams.put("p15", propertyNature);
            mUrlParams.put("p16", usageType);
            mUrlParams.put("p21", channelParentId);
            mUrlParams.put("p22", channelChildId);

            mUrlParams.put("p23", orientation);
            // Area and floor values are read from the edit texts and trimmed, so any edit after
            // the prefill is what gets sent.
            mUrlParams.put("p24", et_houseadd_area.getText().toString().trim());
            mUrlParams.put("p25", bedroomCount);
            mUrlParams.put("p26", livingRoomCount);
            mUrlParams.put("p27", bathroomCount);

            mUrlParams.put("p28", etBuildingFloor1.getText().toString().trim());
            mUrlParams.put("p29", etBuildingFloor2.getText().toString().trim());

            // 请求签名
            mUrlParams.put("key", MD5.getMD5("YOUR_SIGN_SALT" + Keys.app_id + "android" + buildingHouseId));

            // All parameters, including key, go into the query string. key is the MD5 digest of a
            // fixed prefix, the app id, "android" and the normalised house id.
            String baseUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_HOUSE_ADD, mUrlParams);
            Debuger.log_e("reqUrl:", baseUrl);

            // The analytics event fires before the request is sent, so it counts attempts, not
            // successful saves.
            MobclickAgent.onEvent(ctx, "house_add");
            VolleyUtil.getData(true, baseUrl, null, ctx, true, new VolleyUtil.response() {
                @Override
                public void onComplete(String result) {
                    // An empty or null result does nothing: no message is shown and the form stays
                    // open.
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            final OAJSONObject jobj = new OAJSONObject(result, ctx);
                            String value = jobj.getString("value");
                            // The server signals success with result "1". Its "value" field is
                            // itself a JSON string, parsed a second time to get the new house id.
                            if ("1".equals(jobj.getResult())) {
                                final String houseid = new OAJSONObject(value, ctx).getString("id");
                                Toast.makeText(ctx, "房源 " + houseid + "录入成功,编号已复制到剪贴板", Toast.LENGTH_SHORT).show();
                                // The new id is copied to the clipboard as plain text, as the
                                // toast above tells the user.
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData myClip = ClipData.newPlainText("text", houseid);
                                cmb.setPrimaryClip(myClip);

                                // Config.currentTab is set from the numeric kind, 21 or 11, before
                                // the main screen starts. Integer.valueOf throws
                                // NumberFormatException for a non-numeric kind, which the catch
                                // passes to onError after the toast and clipboard steps have
                                // already run.
                                Intent intent = new Intent(new Intent(AddHouseActivity.this, MainTabActivity.class));
                                Config.currentTab = Integer.valueOf(houseKind);
                                startActivity(intent);
                                // A notification with what = 2 goes to listeners registered under
                                // HouseListFragment's tag after the main screen is started, and
                                // the activity then finishes.
                                NotifyObject obj = new NotifyObject();
                                obj.what = 2;
                                NotifyListenerMangager.getInstance().nofityContext(obj, HouseListFragment.getTAG());

                                finish();
                            } else {
                                // Any other result shows the server's error text through the JSON
                                // wrapper and leaves the form open so the user can try again.
                                jobj.sendErrorStrByToast();
                            }
                        } catch (Exception e) {
                            // Parse errors and any exception from the success path are handed to
                            // onError.
                            onError(e);
                        }
                    }
                }

                // The failure callback is empty, so a failed request leaves the form unchanged and
                // shows no message here.
                @Override
                public void onFailed() {

                }
            });

        }
    }

    /**
     * Returns "" for null, empty or any casing of "null", and the input unchanged otherwise. For
     * example, "NULL" gives "" and "12" gives "12".
     */
    private String replaceText(String txt) {
        return TextUtils.isEmpty(txt) ? "" : txt.equalsIgnoreCase("null") ? "" : txt;
    }

    /**
     * Returns true at the first argument exactly equal to "0", after a single toast. With no
     * arguments, or with values such as "0.00", it returns false.
     */
    private boolean isZero(String... str) {
        boolean isEmpty = false;
        for (int i = 0; i < str.length; i++) {
            if ("0".equals(str[i])) {
                Toast.makeText(ctx, "不能输入0", Toast.LENGTH_SHORT).show();
                isEmpty = true;
                break;
            }
        }
        return isEmpty;
    }

    /**
     * Returns true only when every field has non-blank text after trimming. At the first blank
     * field it shakes that field and returns false without checking the rest; called with no
     * fields, it returns true.
     */
    private boolean checkEditTextIsEmpty(EditText... et) {
        boolean isLegal = true;
        for (int i = 0; i < et.length; i++) {
            if (TextUtils.isEmpty(et[i].getText().toString().trim())) {
                isLegal = false;
                SystemUtils.slightShake(ctx, et[i]);
                break;
            }
        }
        return isLegal;
    }

    /**
     * 左边不大于右边时返回 true
     *
     * @param sellPrice1
     * @param sellPrice2
     * @return
     */
    private boolean isLegalArea(String sellPrice1, String sellPrice2) {
        // Text that BigDecimal does not accept fails the check. compareTo ignores scale, so
        // "280.0" and "280" count as equal and pass.
        boolean bool = false;
        BigDecimal littleBD;
        BigDecimal largeBD;
        try {
            littleBD = new BigDecimal(sellPrice1);
            largeBD = new BigDecimal(sellPrice2);
        } catch (NumberFormatException e) {
            // A parse failure on either price shakes the first price field, even when only the
            // second price is malformed.
            SystemUtils.slightShake(ctx, edSellPrice1);
            return false;
        }
        // BigDecimal.compareTo returns 1 only when the first price is greater. For example, 300
        // against 280 shows the toast and returns false, while 280 against 300, or two equal
        // prices, return true.
        if (1 == littleBD.compareTo(largeBD)) {
            Toast.makeText(getApplicationContext(), "净得价位不应大于对外报价!", Toast.LENGTH_SHORT).show();
        } else {
            bool = true;
        }
        return bool;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the channel request 777 is handled. resultCode is not checked, so any returned
        // non-null Intent updates the channel.
        if (requestCode == 777 && data != null) {
            String parentid = data.getStringExtra("parentid");
            String childid = data.getStringExtra("childid");
            String childname = data.getStringExtra("childname");
            String parentname = data.getStringExtra("parentname");
            String showtext;
            // The label shows the child name if present and falls back to the parent name. Both
            // ids are stored as returned, null included, and addHouse treats null as empty.
            if (TextUtils.isEmpty(childname)) {
                showtext = parentname;
            } else {
                showtext = childname;
            }
            tv_qudao.setText(showtext);
            channelParentId = parentid;
            channelChildId = childid;
        }
    }

}
