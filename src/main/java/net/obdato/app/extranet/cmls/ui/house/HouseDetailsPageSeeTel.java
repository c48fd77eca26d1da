/*
 * Fragment page of the house details screen that lists the phone-call log for a house in one
 * non-paged list. initView builds the adapter over listShowing and starts in FirstLoad mode.
 * getData posts the request for a house id, and onRequestSuccess replaces the rows and caches the
 * response on the hosting HouseDetailActivity. mLoadMode decides which list indicator is stopped
 * and whether the list stays visible after a failure.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talretia.lib.app.PlaceViewHolder;
import cn.talretia.lib.debug.SimpleLogger;
import cn.talretia.lib.widget.P2RListView;

import com.android.volley.VolleyError;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.model.HouseSeeTel;
import net.obdato.app.extranet.cmls.request.GsonRequest;
import net.obdato.app.extranet.cmls.request.ReqParams;

/**
 * 房源调电记录
 */
public class HouseDetailsPageSeeTel extends BaseHouseDetailsPage<HouseSeeTel> implements P2RListView.OnRefreshListener {
    public static final int PAGE_ID = 4;

    public static final String BUNDLE_KEY_HOUSE_ID = "HouseId";
    /**
     * Server method name sent as the Method parameter.
     */
    public String mothodName = "GetTelLogList";
    private String compId = "";

    private QuickAdapter<HouseSeeTel> adapter;
    private P2RListView lvHouseShowing;
    /**
     * Rows currently shown; the list is cleared and refilled on each successful load.
     */
    private List<HouseSeeTel> listShowing;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_customerfollow_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        lvHouseShowing = (P2RListView) view.findViewById(R.id.lvfollowUp);
        listShowing = new ArrayList<>();
        adapter = new QuickAdapter<HouseSeeTel>(getActivity(), R.layout.listitem_house_showing, listShowing) {
            @Override
            protected void convert(BaseAdapterHelper helper, HouseSeeTel item) {
                // Reuses the showing-record row layout: the org and employee names go in the
                // content view and the date in the org-name view, and the two unused views are
                // hidden.
                helper.setText(R.id.tvShowingContent, item.orgName + " " + item.emName);
                helper.setText(R.id.tvOrgName, item.date);
                helper.setVisible(R.id.tvDate, false);
                helper.setVisible(R.id.tvHouseNumber, false);
            }
        };
        lvHouseShowing.setAdapter(adapter);
        lvHouseShowing.setEmptyView(mPlaceViewHolder.emptyView);
        lvHouseShowing.setOnRefreshListener(this);
        // Pull-to-refresh and load-more are both disabled here, even though the fragment is
        // registered as the refresh listener.
        lvHouseShowing.setCanLoadMore(false);
        lvHouseShowing.setCanRefresh(false);

        // FirstLoad makes getData hide the list until the first response makes it visible.
        mLoadMode = PlaceViewHolder.LoadMode.FirstLoad;
    }

    @Override
    public void onRequestSuccess(HouseSeeTel result) {
        super.onRequestSuccess(result);
        if (result != null) {
            if (result.isDone()) {
                lvHouseShowing.setVisibility(View.VISIBLE);
                // Caches the log on the host activity only while the fragment is attached, since
                // getActivity is null after detach.
                if (getActivity() != null) {
                    ((HouseDetailActivity) getActivity()).houseSeeTel = result;
                }

                // A null list leaves the previous rows untouched, while an empty list clears them
                // and shows the empty view.
                if (result.getListData() != null) {
                    listShowing.clear();
                    listShowing.addAll(result.getListData());
                    adapter.replaceAll(result.getListData());
                }

                notifyListViewState();
                if (adapter.isEmpty()) {
                    mPlaceViewHolder.setEmptyViewVisibility(true);
                } else {
                    adapter.notifyDataSetChanged();
                }

            } else {
                mPlaceViewHolder.setErrorTips(result.message);
                mPlaceViewHolder.setErrorViewVisibility(true);
            }
        }

    }

    @Override
    public void onRequestFailure(VolleyError error) {
        super.onRequestFailure(error);
        notifyListViewState();
        // A failed first load hides the list; a failed refresh or load-more keeps the rows already
        // shown.
        if (mLoadMode != PlaceViewHolder.LoadMode.PullRefreshLoad && mLoadMode != PlaceViewHolder.LoadMode.LoadMoreLoad) {
            lvHouseShowing.setVisibility(View.GONE);
        }
    }

    @Override
    public void getData(String houseId) {
        // The base getData runs first. Then, in FirstLoad, the list is hidden until
        // onRequestSuccess shows it again.
        super.getData(houseId);
        if (mLoadMode == PlaceViewHolder.LoadMode.FirstLoad) {
            lvHouseShowing.setVisibility(View.GONE);
        }
        ReqParams params = new ReqParams();
        params.put("Method", mothodName);
        params.put("ComId", compId);
        params.put("HouseId", houseId);

        GsonRequest<HouseSeeTel> gsonRequest = new GsonRequest<>(net.obdato.app.extranet.cmls.config.Config.HOST_URL + "PhoneOA/ReqWeb/Houses/House.ashx", params, HouseSeeTel.class, this, this);
        SimpleLogger.Log_e(gsonRequest.getDebugUrl());
        addRequest(gsonRequest);
    }

    @Override
    public void onRefresh() {
        mLoadMode = PlaceViewHolder.LoadMode.PullRefreshLoad;
        getData(houseId);
    }

    /**
     * Only pull-refresh and load-more have indicators to stop; FirstLoad is just logged.
     */
    private void notifyListViewState() {
        if (mLoadMode == PlaceViewHolder.LoadMode.PullRefreshLoad) {
            lvHouseShowing.onRefreshComplete();
        } else if (mLoadMode == PlaceViewHolder.LoadMode.LoadMoreLoad) {
            lvHouseShowing.onLoadMoreComplete();
        } else {
            SimpleLogger.log_i("数据加载模式", mLoadMode.name());
        }
    }
    /**
     * Analytics page start and end are paired with resume and pause to time the call-log page.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("房源调电记录");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("房源调电记录");
    }
}
