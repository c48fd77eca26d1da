/*
 * Shows one viewing invitation passed in as a serialized SolidOrderBean and lets the user pick one
 * of up to three offered time slots, then grab the order, cancel it or change its time through
 * signed GET requests. onCreate binds the data, then the views, then fills them and attaches
 * listeners. The bean's isOneChecked, isTwoChecked and isThreeChecked flags are the shared
 * selection state: tap handling writes them, timeLayoutState paints them and the request builders
 * read them. The changeTimeClick flag switches the two bottom buttons and the slot rows between
 * view mode and edit mode. Every request is tagged with TAG so that onDestroy can drop any still
 * pending, and each success is broadcast through NotifyListenerMangager under a string key.
 */
package net.obdato.app.extranet.cmls.ui.more;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import net.obdato.app.extranet.cmls.BvinApp;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.manager.NotifyListenerMangager;
import net.obdato.app.extranet.cmls.model.SolidOrderBean;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.DialogUtils;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;
import net.obdato.app.extranet.cmls.view.CircleImageView;

import org.json.JSONException;

/**
 * 拟约带看行程详情
 */
public class SolidDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the Volley tag on all three requests and again in onDestroy to cancel them, so it
     * must stay the same in both places.
     */
    public static final String TAG = "SolidDetailActivity";

    /**
     * Read from the launching Intent; this screen changes its three checked flags in place, and
     * those flags, not the views, are what the requests read.
     */
    private SolidOrderBean solidOrderBean;
    private TextView tv_actionbar_title;
    private TextView tv_solid_num;// 拟约带看编号
    private TextView tv_house_num;// 房源对接号
    private TextView tv_solid_community_name;// 拟约带看小区名称
    private TextView tv_solid_second_name;// 拟约带看小区地址
    private TextView tv_solid_house_type;// 拟约带看房源户型
    /**
     * The ll_ views are the outer slot containers whose background shows selection and which
     * become INVISIBLE for an empty slot; the rl_ views below are the tap targets inside them.
     */
    private View ll_order_time1;
    private View ll_order_time2;
    private View ll_order_time3;
    private View rl_order_time1;
    private View rl_order_time2;
    private View rl_order_time3;
    private ImageView iv_time_selected1;
    private ImageView iv_time_selected2;
    private ImageView iv_time_selected3;
    private TextView tv_data_and_week1;// 拟约带看可约时间
    private TextView tv_order_time1;// 拟约带看可约时间上下午
    private TextView tv_data_and_week2;// 拟约带看可约时间
    private TextView tv_order_time2;// 拟约带看可约时间上下午
    private TextView tv_data_and_week3;// 拟约带看可约时间
    private TextView tv_order_time3;// 拟约带看可约时间上下午
    private CircleImageView iv_invent_header;
    private TextView tv_name_and_id;// 邀约人名称及工号
    private TextView tv_invent_user_tel;// 邀约人的联系电话
    private ImageView iv_solid_tel;
    private View ll_solid_button_layout;
    private Button btn_loot_solid;// 抢单按钮
    private Button btn_change_time;// 更改时间按钮
    private Button btn_cancel_order;// 取消行程按钮
    /**
     * True only while editing the time; set solely by titleAndButtonState and read by onClick to
     * decide what the bottom buttons and slot taps do.
     */
    private boolean changeTimeClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solid_detail);
        // Order matters: initData loads the bean and initViews finds the views, and setData needs
        // both.
        initData();
        initViews();
        setData();
        setListener();
    }

    @Override
    protected void initData() {
        super.initData();
        // setData dereferences this without a null check, so the Intent must carry the
        // "solidOrderBean" extra.
        solidOrderBean = (SolidOrderBean) getIntent().getSerializableExtra("solidOrderBean");
        // mUrlParams and user are inherited fields shared by all three request methods, which
        // clear and refill mUrlParams on each call.
        mUrlParams = new UrlParams();
        user = SharedPrefsUtil.getUser(this);
    }

    private void setData() {
        // The shown number is the header prefix joined to the id, e.g. "NY" and "12" give "NY12".
        tv_solid_num.setText(solidOrderBean.numheader + solidOrderBean.id);
        tv_house_num.setText(solidOrderBean.housesid);
        tv_solid_community_name.setText(solidOrderBean.conmmunityname);
        tv_solid_second_name.setText(solidOrderBean.conmmunityaddress);
        // Builds the layout text from the three counts, e.g. bedroom 3, livingroom 2, toile 1 give
        // "3室2厅1卫".
        tv_solid_house_type.setText(solidOrderBean.bedroom + "室" + solidOrderBean.livingroom + "厅" + solidOrderBean.toile + "卫");
        // A slot is shown only when its start date is non-empty; otherwise its whole container
        // turns INVISIBLE, which keeps its space so the other slots do not shift. The first line
        // joins invitedate and weekvalue with a space, and the second holds timevalue.
        if (!TextUtils.isEmpty(solidOrderBean.invitestartdate1) && solidOrderBean.invitestartdate1 != null) {
            rl_order_time1.setVisibility(View.VISIBLE);
            tv_data_and_week1.setText(solidOrderBean.invitedate1 + " " + solidOrderBean.weekvalue1);
            tv_order_time1.setText(solidOrderBean.timevalue1);
        } else {
            ll_order_time1.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(solidOrderBean.invitestartdate2) && solidOrderBean.invitestartdate2 != null) {
            rl_order_time2.setVisibility(View.VISIBLE);
            tv_data_and_week2.setText(solidOrderBean.invitedate2 + " " + solidOrderBean.weekvalue2);
            tv_order_time2.setText(solidOrderBean.timevalue2);
        } else {
            ll_order_time2.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(solidOrderBean.invitestartdate3) && solidOrderBean.invitestartdate3 != null) {
            rl_order_time3.setVisibility(View.VISIBLE);
            tv_data_and_week3.setText(solidOrderBean.invitedate3 + " " + solidOrderBean.weekvalue3);
            tv_order_time3.setText(solidOrderBean.timevalue3);
        } else {
            ll_order_time3.setVisibility(View.INVISIBLE);
        }
        // Runs after the slot texts are set because it may change visibility and repaints all
        // three rows.
        initTimeSelect();
        loadImg(iv_invent_header, solidOrderBean.inviteuserheadimg);
        tv_name_and_id.setText(solidOrderBean.inviteusername + "(" + solidOrderBean.inviteuserid + ")");
        tv_invent_user_tel.setText(solidOrderBean.inviteuserhandset);
    }


    /**
     * 初始化时间选择
     */
    private void initTimeSelect() {
        // Preselects the slot whose start date equals callstarttime, the time already booked. The
        // checks run in order 1, 2, 3, so if two slots share that start only the lower one is
        // checked. The other two flags are always cleared, which lets the cancel path in onClick
        // call this again to undo edits.
        if (!solidOrderBean.callstarttime.isEmpty() && solidOrderBean.callstarttime.equals(solidOrderBean.invitestartdate1)) {
            solidOrderBean.isOneChecked = true;
            solidOrderBean.isTwoChecked = false;
            solidOrderBean.isThreeChecked = false;
        } else if (!solidOrderBean.callstarttime.isEmpty() && solidOrderBean.callstarttime.equals(solidOrderBean.invitestartdate2)) {
            solidOrderBean.isOneChecked = false;
            solidOrderBean.isTwoChecked = true;
            solidOrderBean.isThreeChecked = false;
        } else if (!solidOrderBean.callstarttime.isEmpty() && solidOrderBean.callstarttime.equals(solidOrderBean.invitestartdate3)) {
            solidOrderBean.isOneChecked = false;
            solidOrderBean.isTwoChecked = false;
            solidOrderBean.isThreeChecked = true;
        } else if (solidOrderBean.isSolid) {
            iv_time_selected1.setVisibility(View.VISIBLE);
            iv_time_selected2.setVisibility(View.VISIBLE);
            iv_time_selected3.setVisibility(View.VISIBLE);
            ll_solid_button_layout.setVisibility(View.GONE);
            btn_loot_solid.setVisibility(View.VISIBLE);
        }
        // Repaints from the flags in every branch, including when none matched and the bean's own
        // flags are left as they were.
        timeLayoutState(solidOrderBean);
    }

    /**
     * The slot rows are always registered, but onClick ignores their taps unless editing or the
     * order is grabbable.
     */
    private void setListener() {
        btn_loot_solid.setOnClickListener(this);
        btn_cancel_order.setOnClickListener(this);
        btn_change_time.setOnClickListener(this);
        iv_solid_tel.setOnClickListener(this);
        rl_order_time1.setOnClickListener(this);
        rl_order_time2.setOnClickListener(this);
        rl_order_time3.setOnClickListener(this);
    }

    /**
     * 加载图片
     *
     * @param container
     * @param uri
     */
    public void loadImg(ImageView container, String uri) {
        // A null container is skipped; Glide shows the default header while loading, the error
        // drawable if loading fails, and no fade because of dontAnimate.
        if (container != null) {
            Glide.with(this).load(uri)
                    .placeholder(R.drawable.icon_default_header)
                    .dontAnimate()
                    .error(R.drawable.img_place_holder_error)
                    .into(container);
        }
    }

    /**
     * 改变时间选择布局的状态
     *
     * @param solidOrderBean
     */
    private void timeLayoutState(SolidOrderBean solidOrderBean) {
        // Pure repaint: each of the three rows independently gets the selected or plain background
        // and tick image from its own flag, so several rows could look selected if several flags
        // were true.
        if (solidOrderBean.isOneChecked) {
            ll_order_time1.setBackgroundResource(R.drawable.solid_button_bg_select);
            iv_time_selected1.setImageResource(R.drawable.icon_select);
        } else {
            ll_order_time1.setBackgroundResource(R.drawable.solid_button_bg);
            iv_time_selected1.setImageResource(R.drawable.icon_un_select);
        }
        if (solidOrderBean.isTwoChecked) {
            iv_time_selected2.setImageResource(R.drawable.icon_select);
            ll_order_time2.setBackgroundResource(R.drawable.solid_button_bg_select);
        } else {
            ll_order_time2.setBackgroundResource(R.drawable.solid_button_bg);
            iv_time_selected2.setImageResource(R.drawable.icon_un_select);
        }
        if (solidOrderBean.isThreeChecked) {
            iv_time_selected3.setImageResource(R.drawable.icon_select);
            ll_order_time3.setBackgroundResource(R.drawable.solid_button_bg_select);
        } else {
            iv_time_selected3.setImageResource(R.drawable.icon_un_select);
            ll_order_time3.setBackgroundResource(R.drawable.solid_button_bg);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The title text is set first and then the title view is looked up to recolour it.
        setActionBarTitle(true, "行程详情");
        tv_actionbar_title = (TextView) findViewById(R.id.tv_actionbar_title);
        tv_actionbar_title.setTextColor(getResources().getColor(R.color.tab_txt_color));
        tv_solid_num = (TextView) findViewById(R.id.tv_solid_num);
        tv_house_num = (TextView) findViewById(R.id.tv_house_num);
        tv_solid_community_name = (TextView) findViewById(R.id.tv_solid_community_name);
        tv_solid_second_name = (TextView) findViewById(R.id.tv_solid_second_name);
        tv_solid_house_type = (TextView) findViewById(R.id.tv_solid_house_type);
        ll_order_time1 = findViewById(R.id.ll_order_time1);
        ll_order_time2 = findViewById(R.id.ll_order_time2);
        ll_order_time3 = findViewById(R.id.ll_order_time3);
        rl_order_time1 = findViewById(R.id.rl_order_time1);
        rl_order_time2 = findViewById(R.id.rl_order_time2);
        rl_order_time3 = findViewById(R.id.rl_order_time3);
        iv_time_selected1 = (ImageView) findViewById(R.id.iv_time_selected1);
        iv_time_selected2 = (ImageView) findViewById(R.id.iv_time_selected2);
        iv_time_selected3 = (ImageView) findViewById(R.id.iv_time_selected3);
        tv_data_and_week1 = (TextView) findViewById(R.id.tv_data_and_week1);
        tv_order_time1 = (TextView) findViewById(R.id.tv_order_time1);
        tv_data_and_week2 = (TextView) findViewById(R.id.tv_data_and_week2);
        tv_order_time2 = (TextView) findViewById(R.id.tv_order_time2);
        tv_data_and_week3 = (TextView) findViewById(R.id.tv_data_and_week3);
        tv_order_time3 = (TextView) findViewById(R.id.tv_order_time3);
        iv_invent_header = (CircleImageView) findViewById(R.id.iv_invent_header);
        tv_name_and_id = (TextView) findViewById(R.id.tv_name_and_id);
        tv_invent_user_tel = (TextView) findViewById(R.id.tv_invent_user_tel);
        iv_solid_tel = (ImageView) findViewById(R.id.iv_solid_tel);
        ll_solid_button_layout = findViewById(R.id.ll_solid_button_layout);
        btn_loot_solid = (Button) findViewById(R.id.btn_loot_solid);
        btn_change_time = (Button) findViewById(R.id.btn_change_time);
        btn_cancel_order = (Button) findViewById(R.id.btn_cancel_order);
    }

    /**
     * 选择修改的时间段
     *
     * @param timePos 时间段位置
     */
    private void whichTimeSelect(int timePos) {
        // Toggles the tapped slot and clears the other two, so afterwards at most one flag is
        // true. For example, with slot 1 checked, tapping 2 leaves only 2 checked, and tapping 2
        // again leaves none. Any other position changes nothing but still repaints.
        switch (timePos) {
            case 1:
                if (solidOrderBean.isOneChecked) {
                    solidOrderBean.isOneChecked = false;
                } else {
                    solidOrderBean.isOneChecked = true;
                }
                solidOrderBean.isTwoChecked = false;
                solidOrderBean.isThreeChecked = false;
                break;
            case 2:
                if (solidOrderBean.isTwoChecked) {
                    solidOrderBean.isTwoChecked = false;
                } else {
                    solidOrderBean.isTwoChecked = true;
                }
                solidOrderBean.isOneChecked = false;
                solidOrderBean.isThreeChecked = false;
                break;
            case 3:
                if (solidOrderBean.isThreeChecked) {
                    solidOrderBean.isThreeChecked = false;
                } else {
                    solidOrderBean.isThreeChecked = true;
                }
                solidOrderBean.isOneChecked = false;
                solidOrderBean.isTwoChecked = false;
                break;
            default:
                break;
        }
        timeLayoutState(solidOrderBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_order:// 取消订单
                // In edit mode this button reads "取消": it leaves edit mode and restores the booked
                // slot through initTimeSelect. Otherwise it asks to cancel the whole order.
                if (changeTimeClick) {
                    titleAndButtonState(false, "更改时间", "行程详情");
                    initTimeSelect();
                } else {
                    showSubmitDialog(this, true);
                }
                break;
            case R.id.btn_change_time:

                // In edit mode this button reads "提交" and submits after a confirmation dialog, but
                // only when a slot is checked. In view mode it enters edit mode and repaints.
                if (changeTimeClick) {
                    if (!solidOrderBean.isOneChecked && !solidOrderBean.isTwoChecked && !solidOrderBean.isThreeChecked) {
                        Toast.makeText(this, "请选择一个更改的时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showSubmitDialog(this, false);
                } else {
                    titleAndButtonState(true, "提交", "更改时间");
                    timeLayoutState(solidOrderBean);
                }

                break;
            case R.id.btn_loot_solid:
                // Grabbing needs exactly one chosen slot, because lootOrder takes the times from
                // the checked flag.
                if (!solidOrderBean.isOneChecked && !solidOrderBean.isTwoChecked && !solidOrderBean.isThreeChecked) {
                    Toast.makeText(this, "请选择一个更改的时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        lootOrder(solidOrderBean);
                    }
                });

                break;
            case R.id.iv_solid_tel:
                // ACTION_CALL dials at once instead of opening the dialer, which needs the
                // CALL_PHONE permission; a null or empty number only shows a toast.
                if (solidOrderBean.inviteuserhandset != null && !"".equals(solidOrderBean.inviteuserhandset)) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + solidOrderBean.inviteuserhandset));
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "暂无经纪人电话", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_order_time1:
                // Slot taps count only in edit mode or for a grabbable order; otherwise they
                // return without touching the selection.
                if (changeTimeClick || solidOrderBean.isSolid) {
                    whichTimeSelect(1);
                } else {
                    return;
                }
                break;
            case R.id.rl_order_time2:
                if (changeTimeClick || solidOrderBean.isSolid) {
                    whichTimeSelect(2);
                } else {
                    return;
                }
                break;
            case R.id.rl_order_time3:
                if (changeTimeClick || solidOrderBean.isSolid) {
                    whichTimeSelect(3);
                } else {
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 抢邀约单
     *
     * @param solidOrderBean
     */
    public void lootOrder(SolidOrderBean solidOrderBean) {
        // Shows the progress dialog for this request; the error branches and the delayed success
        // runnable each close it with DialogUtils.cancle.
        DialogUtils.show(this);
        try {
            // mUrlParams is shared with cancelOrder and changeTime, so it is cleared before the
            // parameters for this call are added.
            mUrlParams.clear();
            mUrlParams.put("usersid", user.usersid);
            mUrlParams.put("phonemark", "android");
            mUrlParams.put("app_id", Keys.app_id);
            // The checked slot's start and end become callstarttime and callendtime.
            // whichTimeSelect keeps at most one flag set, so at most one pair is put.
            if (solidOrderBean.isOneChecked) {
                mUrlParams.put("callstarttime", solidOrderBean.invitestartdate1);
                mUrlParams.put("callendtime", solidOrderBean.inviteenddate1);
            }
            if (solidOrderBean.isTwoChecked) {
                mUrlParams.put("callstarttime", solidOrderBean.invitestartdate2);
                mUrlParams.put("callendtime", solidOrderBean.inviteenddate2);
            }
            if (solidOrderBean.isThreeChecked) {
                mUrlParams.put("callstarttime", solidOrderBean.invitestartdate3);
                mUrlParams.put("callendtime", solidOrderBean.inviteenddate3);
            }
            mUrlParams.put("inquisitinviteId", solidOrderBean.id);
            // The key is the MD5 of a fixed prefix followed by app_id and usersid, e.g. prefix +
            // "7" + "1001"; it stays the same for every order that user requests.
            mUrlParams.put("key", MD5.getMD5("YOUR_APP_SECRET" + Keys.app_id + user.usersid));
            // All parameters go into the query string of the pick-one endpoint, so this is a GET
            // with no body.
            String baseUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_GET_PICKONE, mUrlParams);
            VolleyUtil.getData(true, baseUrl, null, this, false, new VolleyUtil.response() {

                @Override
                public void onComplete(String result) {
                    try {
                        OAJSONObject jobj = new OAJSONObject(result, SolidDetailActivity.this);

                        jobj.getString("value");
                        String errorstr = jobj.getString("errorstr");

                        // A result of "1" means the grab succeeded: two listener keys are fired so
                        // other screens can refresh, then after 2000 ms the toast is shown, the
                        // screen finishes and the progress dialog closes.
                        if ("1".equals(jobj.getResult())) {
                            NotifyListenerMangager.getInstance().nofityContext("SolidOrderSucceed1");
                            NotifyListenerMangager.getInstance().nofityContext("SolidOrderSucceed2");
                            btn_loot_solid.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(SolidDetailActivity.this, "邀约单抢单成功！", Toast.LENGTH_SHORT).show();

                                    finish();
                                    DialogUtils.cancle();
                                }
                            }, 2000);
                        } else if ("0".equals(jobj.getResult())) {

                            // Known errorstr codes map to fixed messages; 416 and any unrecognised
                            // code both show the generic failure text.
                            if ("417".equals(errorstr)) {
                                Toast.makeText(SolidDetailActivity.this, "同时间不能重复接单", Toast.LENGTH_SHORT).show();
                            } else if ("416".equals(errorstr)) {
                                Toast.makeText(SolidDetailActivity.this, "邀约抢单失败", Toast.LENGTH_SHORT).show();
                            } else if ("400".equals(errorstr)) {
                                Toast.makeText(SolidDetailActivity.this, "对不起，约看时间早于系统时间，不能约看，请重新填写约看时间", Toast.LENGTH_SHORT).show();
                            } else if ("105".equals(errorstr)) {
                                Toast.makeText(SolidDetailActivity.this, "系统错误，代码异常抛出", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SolidDetailActivity.this, "邀约抢单失败", Toast.LENGTH_SHORT).show();
                            }

                            DialogUtils.cancle();
                        }
                    } catch (JSONException e) {
                        // A malformed response is passed to onError and the progress dialog is
                        // closed so the screen does not stay blocked.
                        onError(e);
                        DialogUtils.cancle();
                    }
                }

                @Override
                public void onFailed() {
                }
            }, TAG);
        } catch (Exception e) {
            // Catches failures while building the URL or queuing the request, and closes the
            // dialog opened at the top.
            onError(e);
            DialogUtils.cancle();
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // Unlike lootOrder, this shows no progress dialog of its own; only the order id is sent,
        // with no time fields.
        try {
            mUrlParams.clear();
            mUrlParams.put("usersid", user.usersid);
            mUrlParams.put("phonemark", "android");
            mUrlParams.put("app_id", Keys.app_id);
            mUrlParams.put("inquisitinviteId", solidOrderBean.id);
            mUrlParams.put("key", MD5.getMD5("YOUR_APP_SECRET" + Keys.app_id + user.usersid));
            String baseUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_GET_GIVEUP, mUrlParams);
            // the full URL carries the signed key, so only the endpoint is logged
            Debuger.log_e("reqUrl111:", "baseUrl = " + URLs.BASEURL_GET_GIVEUP);
            VolleyUtil.getData(true, baseUrl, null, this, true, new VolleyUtil.response() {

                @Override
                public void onComplete(String result) {
                    Debuger.log_e("reqUrl111:", "result = " + result);
                    try {
                        OAJSONObject jobj = new OAJSONObject(result, SolidDetailActivity.this);

                        jobj.getString("value");
                        String errorstr = jobj.getString("errorstr");

                        // On "1" it fires "SolidOrderSucceed3" and closes the screen; on "0" it
                        // shows the server's errorstr text as the toast as it is.
                        if ("1".equals(jobj.getResult())) {
                            NotifyListenerMangager.getInstance().nofityContext("SolidOrderSucceed3");
                            Toast.makeText(SolidDetailActivity.this, "邀约单取消成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if ("0".equals(jobj.getResult())) {
                            Toast.makeText(SolidDetailActivity.this, errorstr, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        onError(e);
                    }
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
     * 确定修改时间
     */
    private void changeTime() {
        try {
            mUrlParams.clear();
            mUrlParams.put("usersid", user.usersid);
            mUrlParams.put("phonemark", "android");
            mUrlParams.put("app_id", Keys.app_id);
            // Same slot-to-time mapping as in lootOrder, read from the flags set by taps in edit
            // mode.
            if (solidOrderBean.isOneChecked) {
                mUrlParams.put("callstarttime", solidOrderBean.invitestartdate1);
                mUrlParams.put("callendtime", solidOrderBean.inviteenddate1);
            }
            if (solidOrderBean.isTwoChecked) {
                mUrlParams.put("callstarttime", solidOrderBean.invitestartdate2);
                mUrlParams.put("callendtime", solidOrderBean.inviteenddate2);
            }
            if (solidOrderBean.isThreeChecked) {
                mUrlParams.put("callstarttime", solidOrderBean.invitestartdate3);
                mUrlParams.put("callendtime", solidOrderBean.inviteenddate3);
            }
            // If no slot is checked, the booked callstarttime and callendtime are sent unchanged,
            // so the request always carries a time pair.
            if (!solidOrderBean.isOneChecked && !solidOrderBean.isTwoChecked && !solidOrderBean.isThreeChecked) {
                mUrlParams.put("callstarttime", solidOrderBean.callstarttime);
                mUrlParams.put("callendtime", solidOrderBean.callendtime);
            }
            mUrlParams.put("inquisitinviteId", solidOrderBean.id);
            mUrlParams.put("key", MD5.getMD5("YOUR_APP_SECRET" + Keys.app_id + user.usersid));
            String baseUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_GET_CHANGEORDER, mUrlParams);
            VolleyUtil.getData(true, baseUrl, null, this, true, new VolleyUtil.response() {

                @Override
                public void onComplete(String result) {
                    try {
                        OAJSONObject jobj = new OAJSONObject(result, SolidDetailActivity.this);
                        jobj.getString("value");
                        jobj.getString("errorstr");

                        // On success it leaves edit mode but keeps the screen open, and the newly
                        // checked slot stays highlighted through the bean's flags.
                        if ("1".equals(jobj.getResult())) {
                            NotifyListenerMangager.getInstance().nofityContext("SolidOrderSucceed3");
                            Toast.makeText(SolidDetailActivity.this, "时间更改成功！", Toast.LENGTH_SHORT).show();
                            titleAndButtonState(false, "更改时间", "行程详情");
                        } else if ("0".equals(jobj.getResult())) {
                            Toast.makeText(SolidDetailActivity.this, "时间更改失败！请重试", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        onError(e);
                    }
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
     * 更改时间时标题跟按钮状态
     *
     * @param isClicked true表示点击了更改时间 false表示没点击更改时间
     * @param btnStr
     * @param titleStr
     */
    private void titleAndButtonState(boolean isClicked, String btnStr, String titleStr) {
        // Stores the mode first so that later taps in onClick see it. Tick icons show only in edit
        // mode; in view mode they are GONE and only the row background marks the booked slot.
        changeTimeClick = isClicked;
        if (isClicked) {
            iv_time_selected1.setVisibility(View.VISIBLE);
            iv_time_selected2.setVisibility(View.VISIBLE);
            iv_time_selected3.setVisibility(View.VISIBLE);
        } else {
            iv_time_selected1.setVisibility(View.GONE);
            iv_time_selected2.setVisibility(View.GONE);
            iv_time_selected3.setVisibility(View.GONE);
        }
        btn_change_time.setText(btnStr);
        if (isClicked) {
            // The second button doubles as "leave edit mode" while editing and as "cancel the
            // trip" otherwise, matching the two branches in onClick.
            btn_cancel_order.setText("取消");
        } else {
            btn_cancel_order.setText("取消行程");
        }
        setActionBarTitle(true, titleStr);
    }

    /**
     * isCancel picks both the prompt text and which request the OK button starts: cancelOrder when
     * true, changeTime when false. The dialog is dismissed before the request is made.
     */
    public void showSubmitDialog(Context context, final boolean isCancel) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.solid_hint_dialog, null);
        dialog.setView(view);
        TextView tv_dialog_hint = (TextView) view.findViewById(R.id.tv_dialog_hint);
        Button btn_dialog_ok = (Button) view.findViewById(R.id.btn_dialog_ok);
        Button btn_dialog_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);

        if (isCancel) {
            tv_dialog_hint.setText("    此操作会将此房源的邀约单取消，取消后请联系经纪人重新发起邀约！确认执行此操作？");
        } else {
            tv_dialog_hint.setText("确认更改上门时间吗？");
        }
        btn_dialog_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isCancel) {
                    cancelOrder();
                } else {
                    changeTime();
                }
            }
        });
        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window animation is set before show so that the opening itself is animated.
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any request still queued under TAG so that its callbacks do not run against this
        // finished activity.
        BvinApp.getHttpQueue().cancelAll(TAG);
    }
}
