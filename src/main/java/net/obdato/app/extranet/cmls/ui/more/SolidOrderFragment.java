/*
 * Shows a list of waiting shoot orders fetched from the server and lets the user grab one for a
 * chosen visit slot or phone the inviter. Creation registers the fragment for "SolidOrderSucceed1"
 * notifications, and onCreateView runs initData, then initView, then setListener. The start/stop
 * toggle, pull-to-refresh and incoming notifications all lead to startGetData, whose callback
 * hands the response to handlerResult to fill solidOrderBeanList, the list the adapter draws. Row
 * buttons go through itemClick to lootOrder, and a successful grab posts "SolidOrderSucceed2" and
 * reloads. The fields mUrlParams and user are shared by every request, and onDestroy unregisters
 * the listener and cancels requests tagged with TAG.
 */
package net.obdato.app.extranet.cmls.ui.more;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.adapter.SolidOrderAdapter;
import net.obdato.app.extranet.cmls.ui.base.BaseFragment;
import net.obdato.app.extranet.cmls.view.P2RListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实拍抢单
 *
 */
public class SolidOrderFragment extends BaseFragment implements P2RListView.OnRefreshListener, P2RListView.OnLoadMoreListener,
        View.OnClickListener,INotifyListener,SolidOrderAdapter.InnerItemOnclickListener {
    /**
     * Used both as the tag on every VolleyUtil request and as the tag passed to cancelAll in
     * onDestroy, so pending requests from this fragment can be dropped together.
     */
    public static final String TAG = "SolidOrderFragment";
    private P2RListView mListView;
    private SolidOrderAdapter solidOrderAdapter;
    /**
     * The same instance is handed to SolidOrderAdapter, so every add, clear or removeAll on it
     * must be followed by notifyDataSetChanged for the list view to match.
     */
    private List<SolidOrderBean> solidOrderBeanList;
    private TextView tv_order_state,tv_start_order_hint,tv_solid_order_num;
    /**
     * Tracks which face the ll_order_state toggle shows: false means the "开始" state, and a tap
     * flips it and either loads the list or empties it.
     */
    private boolean isStart=false;
    private View ll_order_state;
    /**
     * Index of the most recently tapped row, read from the tapped view's tag in itemClick and used
     * to pick the bean from solidOrderBeanList.
     */
    private Integer position;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every notification under this name reaches notifyContext, which reloads the list; the
        // registration is removed in onDestroy.
        NotifyListenerMangager.getInstance().registerListener(this, "SolidOrderSucceed1");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before initView so mUrlParams and user are already set when the listeners wired in
        // setListener can trigger a request.
        initData();
        View view = inflater.inflate(R.layout.fragment_solid_order, container, false);
        initView(view);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        mUrlParams = new UrlParams();
        user = SharedPrefsUtil.getUser(getActivity());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mListView = (P2RListView)view.findViewById(R.id.P2RListView);
        // The list only exists from this point, which is why onRefresh checks it for null before
        // clearing.
        solidOrderBeanList = new ArrayList<>();
        solidOrderAdapter = new SolidOrderAdapter(getActivity(), solidOrderBeanList);
        mListView.setAdapter(solidOrderAdapter);

        ll_order_state = view.findViewById(R.id.ll_order_state);
        tv_order_state = (TextView) view.findViewById(R.id.tv_order_state);
        tv_start_order_hint = (TextView) view.findViewById(R.id.tv_start_order_hint);
        tv_solid_order_num = (TextView) view.findViewById(R.id.tv_solid_order_num);

        setListener();
    }

    private void setListener() {
        solidOrderAdapter.setOnInnerItemOnClickListener(this);
        mListView.setOnRefreshListener(this);
        ll_order_state.setOnClickListener(this);

    }

    /**
     * Sends the grab request for one order, using the visit slot whose checked flag is set;
     * itemClick only calls it after confirming at least one of the three flags is true. On server
     * result "1" it confirms with a toast, broadcasts success and reloads; on "0" it maps errorstr
     * to a message.
     */
    public void lootOrder(SolidOrderBean solidOrderBean){
        try {
            mUrlParams.clear();
            mUrlParams.put("usersid", user.usersid);
            mUrlParams.put("phonemark", "android");
            mUrlParams.put("app_id", Keys.app_id);
            // All three blocks write the same two keys, callstarttime and callendtime, taken from
            // the matching invitestartdate and inviteenddate fields of slot 1, 2 or 3.
            if (solidOrderBean.isOneChecked){
                mUrlParams.put("callstarttime", solidOrderBean.invitestartdate1);
                mUrlParams.put("callendtime", solidOrderBean.inviteenddate1);
            }
            if ( solidOrderBean.isTwoChecked){
                mUrlParams.put("callstarttime", solidOrderBean.invitestartdate2);
                mUrlParams.put("callendtime", solidOrderBean.inviteenddate2);
            }
            if (solidOrderBean.isThreeChecked){
                mUrlParams.put("callstarttime", solidOrderBean.invitestartdate3);
                mUrlParams.put("callendtime", solidOrderBean.inviteenddate3);
            }
            mUrlParams.put("inquisitinviteId", solidOrderBean.id);
            // The request signature is the MD5 of a fixed prefix joined with the app id and the
            // user id, built the same way in startGetData.
            mUrlParams.put("key", MD5.getMD5("YOUR_API_SECRET" + Keys.app_id + user.usersid));
            String baseUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_GET_PICKONE,mUrlParams);
            Debuger.log_e("reqUrl111:","baseUrl = "+baseUrl);
            // The response arrives asynchronously in onComplete; passing TAG lets onDestroy cancel
            // it if the fragment goes away first.
            VolleyUtil.getData(true, baseUrl, null, getActivity(), true, new VolleyUtil.response() {
                @Override
                public void onComplete(String result) {
                    try {
                        OAJSONObject jobj = new OAJSONObject(result, getActivity());
                        jobj.getString("value");
                        String errorstr=  jobj.getString("errorstr");
                        // After a successful grab the success name is broadcast and onRefresh
                        // clears and refetches the whole list.
                        if ("1".equals(jobj.getResult())) {//邀约抢单成功
                            Toast.makeText(getActivity(), "邀约单抢单成功！", Toast.LENGTH_SHORT).show();
                            NotifyListenerMangager.getInstance().nofityContext("SolidOrderSucceed2");
                            onRefresh();
                        }else if ("0".equals(jobj.getResult())){
                            // These codes are checked only when the result is "0"; any other code
                            // gets the generic failure toast, and a result that is neither "1" nor
                            // "0" shows nothing.
                            if ("417".equals(errorstr)){
                                Toast.makeText(getActivity(),"同时间不能重复接单",Toast.LENGTH_SHORT).show();
                            }else if ("416".equals(errorstr)){
                                Toast.makeText(getActivity(),"邀约抢单失败",Toast.LENGTH_SHORT).show();
                            }else if ("400".equals(errorstr)){
                                Toast.makeText(getActivity(),"对不起，约看时间早于系统时间，不能约看，请重新填写约看时间",Toast.LENGTH_SHORT).show();
                            }else if ("105".equals(errorstr)){
                                Toast.makeText(getActivity(),"系统错误，代码异常抛出",Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(getActivity(), "邀约抢单失败", Toast.LENGTH_SHORT).show();
                            }

                        }}catch (JSONException e) {
                        onError(e);
                    }
                }

                @Override
                public void onFailed() {

                }
            }, TAG);

        }catch (Exception e){
            // Any exception while building or sending the request goes to onError instead of
            // propagating.
            onError(e);
        }
    }

    @Override
    protected void startGetData() {
        super.startGetData();
        try {
            mUrlParams.clear();
            mUrlParams.put("usersid", user.usersid);
            mUrlParams.put("phonemark", "android");
            mUrlParams.put("app_id", Keys.app_id);
            mUrlParams.put("key", MD5.getMD5("YOUR_API_SECRET" + Keys.app_id + user.usersid));
            String baseUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_GET_WAITINGLIST,mUrlParams);
            VolleyUtil.getData(true, baseUrl, null, getActivity(), true, new VolleyUtil.response() {
                @Override
                public void onComplete(String result) {
                    // Ends the list view's loading state before parsing, so the indicator stops
                    // even if handlerResult hits a JSON error.
                    mListView.onLoadComplete();
                    handlerResult(result);
                }

                @Override
                public void onFailed() {

                }
            }, TAG);

        }catch (Exception e){
            onError(e);
        }
    }

    /**
     * Appends the parsed orders to solidOrderBeanList rather than replacing them, so callers that
     * want a fresh list, such as onRefresh or the stop branch of onClick, must clear it first. An
     * empty or null response is ignored without any message.
     */
    private void handlerResult(String result) {
        if (!TextUtils.isEmpty(result)){
            try {
                OAJSONObject jobj = new OAJSONObject(result,getActivity());
                String value = jobj.getString("value");
                if ("1".equals(jobj.getResult())){
                    JSONObject json = new JSONObject(value);
                    JSONArray jArray = json.getJSONArray("list");

                    // An empty "list" array shows mEmptyView and hides the count label; a
                    // non-empty one only makes the count visible.
                    if (jArray.length()==0){
                        mEmptyView.setVisibility(View.VISIBLE);
                        tv_solid_order_num.setVisibility(View.GONE);
                    }else {
                        tv_solid_order_num.setVisibility(View.VISIBLE);
                    }

                    // Each array element is turned back into a JSON string and wrapped in
                    // OAJSONObject, and every bean field is copied from the key of the same name.
                    for (int i = 0; i < jArray.length(); i++) {
                        String line = (String) jArray.get(i).toString();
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
                    // Refreshes the adapter once after the loop rather than once per added row.
                    solidOrderAdapter.notifyDataSetChanged();
                    // The count is the whole list size, so it includes earlier rows; for example,
                    // 3 rows already present plus 2 new ones gives "共5条".
                    tv_solid_order_num.setText("共"+solidOrderBeanList.size()+"条");
                }else {
                    // When the result is not "1", OAJSONObject itself shows the server's error
                    // text as a toast.
                    jobj.sendErrorStrByToast();
                }
            } catch (JSONException e) {
                onError(e);
            }
        }
    }



    @Override
    public void onLoadMore(int loadIndex) {
        startGetData();
    }

    @Override
    public void onRefresh() {
        // Clears old rows first because handlerResult only appends.
        if (solidOrderBeanList != null) {
            solidOrderBeanList.clear();
        }
        solidOrderAdapter.notifyDataSetChanged();
        // Scrolls back to the top and resets the list's load index before the new fetch, so it
        // starts from the top.
        mListView.setSelection(0);
        mListView.resetIndex();
        startGetData();
    }

    @Override
    public void onClick(View v) {
        // Stopping empties the list, brings back the start hint and hides both the count and the
        // empty view; starting hides the hint and fetches.
        if (v.getId()==R.id.ll_order_state){
            if (isStart){
                isStart = false;
                ll_order_state.setBackgroundResource(R.drawable.take_plan);
                tv_order_state.setText("开始");
                // Removing the list's own contents empties it; the adapter is then refreshed and
                // set on the list view again.
                solidOrderBeanList.removeAll(solidOrderBeanList);
                solidOrderAdapter.notifyDataSetChanged();
                mListView.setAdapter(solidOrderAdapter);
                tv_start_order_hint.setVisibility(View.VISIBLE);
                tv_solid_order_num.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
            }else {
                isStart = true;
                ll_order_state.setBackgroundResource(R.drawable.take_plan_gray);
                tv_order_state.setText("停止");
                tv_start_order_hint.setVisibility(View.GONE);
                // No clear is needed here because the list starts empty and the stop branch
                // empties it.
                startGetData();
            }
        }

    }


    @Override
    public void itemClick(View v) {
        // The adapter is expected to store an Integer row index in the tag of each inner button;
        // that index is unboxed when used with get.
        position = (Integer) v.getTag();//获取当前listview中item的位置
        switch (v.getId()) {
            case R.id.btn_order_todo:
                // With no visit slot chosen, a dialog without a cancel button asks for one instead
                // of sending a request.
                if (!solidOrderBeanList.get(position).isOneChecked && !solidOrderBeanList.get(position).isTwoChecked
                        && !solidOrderBeanList.get(position).isThreeChecked){
                    showSubmitDialog(getActivity(), "请选择一个上门时间", false);
                }else {
                    lootOrder(solidOrderBeanList.get(position));
                }
                break;
            case R.id.iv_solid_tel:
                // ACTION_CALL places the call directly without opening the dialer, which on
                // Android needs the CALL_PHONE permission; an empty or missing number only shows a
                // toast.
                if (solidOrderBeanList.get(position).inviteuserhandset!=null && ! "".equals(solidOrderBeanList.get(position).inviteuserhandset)){
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+solidOrderBeanList.get(position).inviteuserhandset));
                    getActivity().startActivity(intent);
                }else {
                    Toast.makeText(getActivity(),"暂无经纪人电话",Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 提示对话框
     *
     * @param context
     * @param hint
     * @param canCancel
     */
    public void showSubmitDialog(Context context, String hint, boolean canCancel) {
        // Builds a custom hint dialog from solid_hint_dialog; both buttons just dismiss it, and
        // canCancel only controls whether the cancel button is visible.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.solid_hint_dialog, null);
        dialog.setView(view);

        TextView tv_dialog_hint = (TextView) view.findViewById(R.id.tv_dialog_hint);
        tv_dialog_hint.setText(hint);

        Button btn_dialog_ok = (Button) view.findViewById(R.id.btn_dialog_ok);
        Button btn_dialog_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        if (canCancel) {
            btn_dialog_cancel.setVisibility(View.VISIBLE);
        } else {
            btn_dialog_cancel.setVisibility(View.GONE);
        }
        btn_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window animation is set before show so it applies to the dialog's entrance.
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();
    }

    @Override
    public void notifyContext(NotifyObject obj) {
        onRefresh();
    }

    @Override
    public void onDestroy() {
        // Unregistering and cancelling requests tagged TAG here stops later notifications and
        // responses from calling back into the destroyed fragment.
        super.onDestroy();
        NotifyListenerMangager.getInstance().unRegisterListener(this);
        BvinApp.getHttpQueue().cancelAll(TAG);
    }
}
