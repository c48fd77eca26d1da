/*
 * Fragment page of the house details screen that shows where a house's keys are kept and the
 * history of keys taken in and out. When the activity is created, it reuses the key history cached
 * on the hosting HouseDetailActivity, or requests it for the inherited houseId. A successful
 * response is written back to that cache, so later instances of the page skip the request.
 * setHouseValue renders both the location text and the history list from one response. The casts
 * require the host to be a HouseDetailActivity.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talretia.lib.debug.SimpleLogger;
import cn.talretia.lib.module.net.volley.RequestManager;
import cn.talretia.lib.widget.P2RListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.umeng.analytics.MobclickAgent;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.model.HouseKeyHistory;
import net.obdato.app.extranet.cmls.request.GsonRequest;
import net.obdato.app.extranet.cmls.request.ReqParams;

/**
 * 房源详情：钥匙位置及钥匙记录
 */
public class HouseDetailsPageKey extends BaseHouseDetailsPage<HouseKeyHistory> {
    public static final int PAGE_ID = 7;

    public static final String BUNDLE_KEY_HOUSE_ID = "HouseId";
    private String compId = "";

    private HouseKeyHistory houseHistory;

    private QuickAdapter<HouseKeyHistory> adapter;

    private View layoutHouseKey;
    private TextView tvKey;
    private P2RListView lvHouseKeyHistory;

    public static HouseDetailsPageKey newInstance() {

        HouseDetailsPageKey fragment = new HouseDetailsPageKey();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_house_details_key, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A history cached by an earlier instance avoids a second network request; otherwise
        // getData fetches it for the inherited houseId.
        houseHistory = ((HouseDetailActivity) getActivity()).houseKeyHistory;

        if (houseHistory != null) {
            setHouseValue(houseHistory);
        } else {
            getData(houseId);
        }

    }

    @Override
    public void onRequestStart(Request<HouseKeyHistory> resquest) {
        super.onRequestStart(resquest);

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        layoutHouseKey = view.findViewById(R.id.layoutHouseKey);
        tvKey = (TextView) view.findViewById(R.id.tvKey);
        lvHouseKeyHistory = (P2RListView) view.findViewById(R.id.lvHouseKeyHistory);
        // Refresh and load-more are switched off because the request carries no paging parameters,
        // and the whole history comes in one response.
        lvHouseKeyHistory.setCanRefresh(false);
        lvHouseKeyHistory.setCanLoadMore(false);
    }

    @SuppressLint("NewApi")
    @Override
    public void getData(String houseId) {
        // Hides the key section while loading, and setHouseValue shows it again when data arrives.
        // The null check covers getData running before initView has found the view.
        if (layoutHouseKey != null) {
            layoutHouseKey.setVisibility(View.GONE);
        }
        ReqParams params = new ReqParams();
        params.put("Method", "HouseKey");
        params.put("ComId", compId);
        params.put("houseId", houseId);

        GsonRequest<HouseKeyHistory> gsonRequest = new GsonRequest<>(net.obdato.app.extranet.cmls.config.Config.HOST_URL + "PhoneOA/ReqWeb/Houses/House.ashx", params, HouseKeyHistory.class, this, this);
        // The request goes straight to RequestManager, tagged with its debug URL, rather than
        // through addRequest as on the call-log page.
        RequestManager.addRequest(gsonRequest, gsonRequest.getDebugUrl());
        SimpleLogger.Log_e(gsonRequest.getDebugUrl());
    }

    @Override
    public void onRequestSuccess(HouseKeyHistory result) {
        super.onRequestSuccess(result);
        if (result != null) {
            if (result.isDone()) {
                // getActivity returns null once the fragment is detached, so the cache is written
                // only while the page is attached.
                if (getActivity() != null) {
                    ((HouseDetailActivity) getActivity()).houseKeyHistory = result;
                }
                setHouseValue(result);
            } else {
                mPlaceViewHolder.setErrorTips(result.message);
                mPlaceViewHolder.setErrorViewVisibility(true);
            }
        }
    }

    @Override
    public void onRequestFailure(VolleyError error) {
        super.onRequestFailure(error);

    }


    /**
     * Renders only when there is at least one record. The first record's keylocation becomes the
     * location text for the whole house, and all records feed the history list.
     */
    public void setHouseValue(HouseKeyHistory lists) {
        if (lists != null && lists.getListData() != null && !lists.getListData().isEmpty()) {
            mPlaceViewHolder.setEmptyViewVisibility(false);
            if (layoutHouseKey != null) {
                layoutHouseKey.setVisibility(View.VISIBLE);
            }
            String keyLocation = lists.getListData().get(0).keylocation;
            // Locations separated by the break tag are split on it, otherwise on semicolons; for
            // example "A;B" shows as two lines.
            if (keyLocation.contains("</br>")) {
                keyLocation = keyLocation.replaceAll("</br>", "\n");
            } else {
                keyLocation = keyLocation.replaceAll(";", "\n");
            }

            tvKey.setText(keyLocation);
            // A new adapter is built on each call, so calling setHouseValue again replaces the
            // history instead of appending to it.
            adapter = new QuickAdapter<HouseKeyHistory>(getActivity(), R.layout.listitem_house_key, lists.getListData()) {
                @Override
                protected void convert(BaseAdapterHelper helper, HouseKeyHistory item) {
                    helper.setText(R.id.tvItemTitle, item.orgName + "    " + item.emName);
                    String isIn = item.isIn;
                    // isIn values other than true or false, in any letter case, are shown
                    // unchanged.
                    if (isIn.equalsIgnoreCase("true"))
                        isIn = "钥匙拿入";
                    else if (isIn.equalsIgnoreCase("false"))
                        isIn = "钥匙拿走";
                    helper.setText(R.id.tvItemContent, isIn);
                    helper.setText(R.id.tvDate, item.date);
                }
            };

            if (adapter.isEmpty()) {
                mPlaceViewHolder.setEmptyViewVisibility(true);
            } else if (lvHouseKeyHistory != null) {
                lvHouseKeyHistory.setVisibility(View.VISIBLE);
                lvHouseKeyHistory.setAdapter(adapter);
            }
        } else {
            mPlaceViewHolder.setEmptyViewVisibility(true);
        }

    }
    /**
     * Analytics page start and end are paired with resume and pause, so the time spent on the key
     * page is recorded.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("房源查看钥匙记录");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("房源查看钥匙记录");
    }
}
