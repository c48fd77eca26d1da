/*
 * Shows a paged list of notifications for the current user's company and opens a notification's
 * url in a viewer app when its row is tapped. Each request asks for page pageIndex. Parsed entries
 * are appended to mData, and the adapter then gets the whole accumulated list through replaceAll.
 * Pull-to-refresh empties everything and restarts at page 1, while load-more moves to the next
 * page only while it does not exceed the server's totalPage. initData has to run before
 * startGetData because it creates mUrlParams and sets ctx.
 */
package net.obdato.app.extranet.cmls.ui.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.model.JNotification;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;
import net.obdato.app.extranet.cmls.view.P2RListView;

import org.json.JSONArray;

public class SystemNotificationListActivity extends BaseActivity implements P2RListView.OnRefreshListener,
        P2RListView.OnLoadMoreListener {

    private QuickAdapter<JNotification> adapter;
    private JNotification localNotification;
    private List<JNotification> mData;

    /**
     * Both come from each successful response: totalPage bounds onLoadMore, and totalsize tells
     * handlerResult when every item has arrived.
     */
    private int totalsize;
    private boolean isFlash = false;
    private int totalPage;

    /**
     * The views must exist before startGetData, since handlerResult writes into adapter and
     * mListView.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_systemnotification_list);
        initData();
        initViews();
        setActionBarTitle(true, false, 0, "通知列表");
        startGetData();

    }

    @Override
    public void initData() {
        super.initData();
        ctx = this;
        mUrlParams = new UrlParams();
    }


    @Override
    protected void initViews() {
        super.initViews();
        mListView = (P2RListView) this.findViewById(R.id.lvsnotification);

        if (isFlash) {
            localNotification = null;
            isFlash = false;
        }
        if (localNotification == null) {
            mData = new ArrayList<JNotification>();
        }

        adapter = new QuickAdapter<JNotification>(ctx, R.layout.system_notification_item, mData) {


            @Override
            protected void convert(BaseAdapterHelper helper, final JNotification item) {
                helper.setText(R.id.title, item.Title);
                helper.setText(R.id.publishtime, item.publishtime);
                helper.setTag(R.id.title, item);
                helper.setVisible(R.id.publisher,false);


            }
        };
        mListView.setAdapter(adapter);

        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item was stored as the tag of its title view in convert()
                View titleView = view.findViewById(R.id.title);
                JNotification notification = titleView == null ? null : (JNotification) titleView.getTag();
                // Rows without a tagged item or without a url are ignored, so Uri.parse is never
                // given null.
                if (notification == null || notification.url == null) {
                    return;
                }

                Uri uri = Uri.parse(notification.url);
                // ACTION_VIEW lets the system pick an app for the uri, e.g. a browser for an http
                // address.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });
        initData();

    }

    //刷新列表
    private void refListData() {
        // Resets to a first-page state: both lists emptied, scroll at the top, pageIndex 1, then a
        // new request.
        if (mData != null) {
            mData.clear();
        }
        adapter.clear();
        mListView.setSelection(0);
        pageIndex = 1;
        startGetData();
    }


    @Override
    protected void startGetData() {
        super.startGetData();
        try {
            //配置网页参数
            mUrlParams.clear();
            mUrlParams.put("p0", user.companysid);
            // pageIndex is 1 after a refresh and loadIndex + 1 after a load-more.
            mUrlParams.put("page", pageIndex + "");
            mUrlParams.put("phonemark", "android");
            mUrlParams.put("app_id", Keys.app_id);
            mUrlParams.put("usersid", user.usersid);
            // The digest covers the fixed prefix, the app id, the literal "android" and the user
            // id, in that order; companysid and page are not part of it.
            mUrlParams.put("key", MD5.getMD5("YOUR_KEY_SALT" + Keys.app_id + "android" + user.usersid));

            String baseUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_CALENDAR_LIST, mUrlParams);
            Log.e("reqUrl:", baseUrl);
            VolleyUtil.getData(true, baseUrl, null, ctx, false, new VolleyUtil.response() {
                @Override
                public void onComplete(String result) {
                    handlerResult(result);
                }

                @Override
                public void onFailed() {

                }
            });

        } catch (Exception e) {
            onError(e);
        }
    }


    private void handlerResult(String t) {


        try {
            OAJSONObject jobj = new OAJSONObject(t, ctx);
            String value = jobj.getString("value");
            if ("1".equals(jobj.getResult())) {
                OAJSONObject jvalue = new OAJSONObject(value, ctx);
                // A non-numeric totalpage or totalsize throws NumberFormatException, which is
                // caught below and passed to onError.
                totalPage = Integer.parseInt(jvalue.getString("totalpage"));
                totalsize = Integer.parseInt(jvalue.getString("totalsize"));
                JSONArray ja = jvalue.getJSONArray("list");
                for (int i = 0; i < ja.length(); i++) {
                    OAJSONObject line = new OAJSONObject(ja.get(i).toString(), ctx);
                    JNotification notification = new JNotification();
                    notification.Title = line.getString("title");
                    notification.url = line.getString("url");
                    notification.InformID = line.getString("messageid");
                    notification.publisher = line.getString("publisher");
                    notification.publishtime = line.getString("time");
                    mData.add(notification);
                }
                // Hands the adapter the full accumulated list; e.g. after pages 1 and 2 of 10
                // items each, it shows 20 rows.
                adapter.replaceAll(mData);
                // Only an exact match ends loading; e.g. totalsize 20 with 20 collected items
                // calls onLoadComplete, while 10 of 20 does not.
                if (totalsize == mData.size()) {
                    mListView.onLoadComplete();
                }
                // The empty view is only ever shown here, never hidden.
                if (adapter.isEmpty()){
                    mEmptyView.setVisibility(View.VISIBLE);
                }

            } else {
                jobj.sendErrorStrByToast();
            }

        } catch (Exception e) {

            e.printStackTrace();
            onError(e);
        }

    }


    @Override
    public void onLoadMore(int loadIndex) {

        // loadIndex comes from the list; e.g. loadIndex 1 asks for page 2, which is fetched when
        // totalPage is at least 2; otherwise a toast is shown and the list is marked fully loaded.
        pageIndex = loadIndex + 1;
        if (totalPage >= pageIndex) {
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


}
