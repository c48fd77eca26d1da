/*
 * Sample list screen that shows the paging pattern. onCreate runs parserIntent, initData and
 * initViews in that order, and initViews connects the pull-to-refresh list and starts the first
 * load. startGetData builds a signed query for the current pageIndex and sends it through
 * VolleyUtil. handlerResult parses that page and appends its items to mData, which the adapter
 * displays. Pull to refresh, a notification from NotifyListenerMangager, or a tap on the error tip
 * each start loading again.
 */
package net.obdato.app.extranet.cmls.ui.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.data.CustomerData;
import net.obdato.app.extranet.cmls.interf.INotifyListener;
import net.obdato.app.extranet.cmls.manager.NotifyListenerMangager;
import net.obdato.app.extranet.cmls.manager.NotifyObject;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.adapter.CustomerList_Adapter;
import net.obdato.app.extranet.cmls.ui.customer.CustomerList_Item;
import net.obdato.app.extranet.cmls.view.P2RListView;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A single object handles the refresh, load-more and notification callbacks, so every one of them
 * shares the same mData and pageIndex.
 */
public class DemoActivity extends BaseActivity implements INotifyListener, P2RListView.OnRefreshListener, P2RListView.OnLoadMoreListener {

    private static final String TAG = "DemoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        parserIntent();
        initData();
        initViews();
    }

    @Override
    protected void parserIntent() {
        super.parserIntent();
    }

    @Override
    protected void initData() {
        super.initData();

        // Each call replaces the one before it, so the last call (back, copy, search) is what
        // stays on screen. initViews has not run yet at this point, so moreButton is still null
        // and the icon step is skipped.
        setActionBarTitle("demo样例");
        setActionBarTitle(false, "demo样例");
        setActionBarTitle(true, 1, "demo样例");//右边展示一个More图标
        setActionBarTitle(true, true, 1, "demo样例");//右边展示一个More图标
        setActionBarTitle(true, true, 2, "demo样例");//右边展示一个Add图标
        setActionBarTitle(true, true, 3, "demo样例");//右边展示一个Search图标
        // mData has to exist before initViews builds the adapter on top of it.
        mData = new ArrayList<CustomerList_Item>();
        // Registered here for the first start; onRestart registers again after each onStop.
        NotifyListenerMangager.getInstance().registerListener(this, TAG);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mListView = (P2RListView) findViewById(R.id.P2RListView);
        // The list shows mEmptyView whenever the adapter has no rows.
        mListView.setEmptyView(mEmptyView);
        adapter = new CustomerList_Adapter(ctx, mData);
        mListView.setAdapter(adapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
        // The first load runs only here, after the adapter exists, because refListData notifies
        // it.
        refListData();
    }

    //创建选项菜单
    private void createOptionMenu() {
        if (moreButton != null) {
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu menu = new PopupMenu(ctx, moreButton);
                    menu.getMenuInflater().inflate(R.menu.menu_more_house_details, menu.getMenu());
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                default:
                                    break;
                            }
                            return true;
                        }
                    });
                    menu.show();
                }
            });

        }
    }

    private List<CustomerList_Item> mData;
    private CustomerList_Adapter adapter;

    @Override
    public void onLoadMore(int loadIndex) {
        // Asks for page loadIndex + 1. For example, loadIndex 1 gives pageIndex 2, which is
        // fetched only if totalpage is at least 2; otherwise a toast appears and the list is
        // marked fully loaded.
        pageIndex = loadIndex + 1;
        if (totalpage >= pageIndex) {
            startGetData();
        } else {
            Toast.makeText(ctx, "已全部加载完成", Toast.LENGTH_SHORT).show();
            mListView.onLoadAllComplete();
        }
    }

    @Override
    public void onRefresh() {
        refListData();
    }

    /**
     * Clears the rows, scrolls to the top and resets to page 1, so a refresh replaces the list
     * instead of adding to it.
     */
    private void refListData() {
        if (mData != null) {
            mData.clear();
        }
        adapter.notifyDataSetChanged();
        mListView.setSelection(0);
        pageIndex = 1;
        startGetData();
    }

    @Override
    protected void startGetData() {
        super.startGetData();
        try {
            // Clearing first keeps values from the previous page out of the new query.
            mUrlParams.clear();
            mUrlParams.put("p0", "" + pageIndex);
            mUrlParams.put("p1", CustomerData.p1);
            mUrlParams.put("p2", CustomerData.p2);

            mUrlParams.addExtraParams();
            // The key is an MD5 of a fixed prefix followed by the app id, "android" and the user
            // id. It does not depend on the page, so every page sends the same key.
            String params = Keys.app_id + "android" + user.usersid;
            mUrlParams.put("key", MD5.getMD5("YOUR_API_SALT" + params));
            String reqUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_CUSTOMER_LISTTWO,
                    mUrlParams);
            Debuger.log_e("reqUrl:", reqUrl);
            // On success the list's loading indicator is stopped before parsing; on failure the
            // error tip is shown.
            VolleyUtil.getData(true, reqUrl, null, ctx, true, new VolleyUtil.response() {
                @Override
                public void onComplete(String result) {
                    mListView.onLoadComplete();
                    handlerResult(result);
                }

                @Override
                public void onFailed() {
                    showErrorUI();
                }
            });
        } catch (Exception e) {
            // Any exception while building the request is reported instead of being thrown.
            onError(e);
        }
    }

    @Override
    protected void showErrorUI() {
        super.showErrorUI();
        // Turns the tip into a retry button that reloads the current pageIndex.
        mErrorTips.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startGetData();
            }
        });
    }

    private void handlerResult(String result) {
        // An empty body is treated the same as a failed request.
        if (TextUtils.isEmpty(result)) {
            showErrorUI();
        } else {
            try {
                OAJSONObject jobj = new OAJSONObject(result, ctx);
                String value = jobj.getString("value");
                // Only a result of "1" counts as success; any other result shows the server's
                // message as a toast.
                if ("1".equals(jobj.getResult())) {
                    OAJSONObject jObject = new OAJSONObject(value, ctx);
                    // totalpage is updated with every page, and onLoadMore reads it to decide
                    // whether to stop.
                    totalpage = Integer.valueOf(jObject.getString("totalpage"));
                    JSONArray jArray = jObject.getJSONArray("list");
                    for (int i = 0; i < jArray.length(); i++) {
                        // Each array element is parsed as its own object, and beginprice is stored
                        // in firstprice.
                        String line = jArray.get(i).toString();
                        OAJSONObject jobj1 = new OAJSONObject(line, ctx);
                        CustomerList_Item item = new CustomerList_Item();
                        item.customersid = jobj1.getString("customersid");
                        item.customername = jobj1.getString("customername");
                        item.firstprice = jobj1.getString("beginprice");
                        // Items are only ever appended here; the list is cleared only by
                        // refListData.
                        mData.add(item);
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
    public void notifyContext(NotifyObject obj) {
        refListData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Registers again because onStop removed the listener; TAG is the name it is registered
        // under.
        NotifyListenerMangager.getInstance().registerListener(this, TAG);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NotifyListenerMangager.getInstance().unRegisterListener(this);

    }


}
