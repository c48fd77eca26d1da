/*
 * Lets the user pick a customer from a paged, searchable list fetched from the server, and returns
 * the choice to the caller. getListData builds each request from the current page, the search text
 * and the stored user. onRequestSuccess either replaces or appends rows depending on shouldReLoad,
 * which getListData sets from mLoadMode. Pull-to-refresh, load-more and every edit of the search
 * box set mLoadMode before fetching, so mLoadMode must be set before each getListData call.
 * Tapping a row finishes the activity with RESULT_OK and the customer's id and number as extras.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.talretia.lib.app.PlaceViewHolder;
import cn.talretia.lib.debug.DebugeHelper;
import cn.talretia.lib.debug.SimpleLogger;
import cn.talretia.lib.utils.SystemUtils;
import cn.talretia.lib.widget.P2RListView;

import com.android.volley.VolleyError;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestActivity;
import net.obdato.app.extranet.cmls.config.ApiConfig;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.model.Customer;
import net.obdato.app.extranet.cmls.request.GsonRequest;
import net.obdato.app.extranet.cmls.request.ReqParams;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;

/**
 * 选择带看客户，选中后返回 customerId 与 customerNumber
 */
public class ChooseCustomerActivity extends CmlsRequestActivity<Customer> implements P2RListView.OnRefreshListener, P2RListView.OnLoadMoreListener {

    private P2RListView lvCustomer;
    private QuickAdapter<Customer> adapter;
    // 缓存数据列表
    private List<Customer> listCustomer;
    /**
     * Last response received; it stays null until the first request succeeds, which is what makes
     * initViews create the backing list and start a fetch.
     */
    private Customer customer;

    /**
     * One-based page number sent as pageIndex. It is reset to 1 for first, pull-refresh and filter
     * loads, and set to loadIndex + 1 on load more.
     */
    private int pageIndex = 1;
    /**
     * Page count from the last successful response; when pageIndex equals it, the list is told
     * that all data is loaded.
     */
    private int totalPage;
    public String mothodName = "CustomerList";
    protected PlaceViewHolder.LoadMode mLoadMode;
    /**
     * True when the next response should replace the rows instead of being appended to them.
     */
    private boolean shouldReLoad;
    private EditText etSearch;
    private LinearLayout llSearch;
    /**
     * Set when the search box is tapped, so that the next touch on the list hides the soft
     * keyboard once.
     */
    private boolean isEdit = false;
    /**
     * Current search text, sent as the name parameter and updated on every text change.
     */
    private String queryData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parserIntent();
        setContentView(R.layout.fragment_customerfollow_list);
        initData();
        initViews();
        getListData();
    }

    @Override
    public void parserIntent() {
        super.parserIntent();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initViews() {
        super.initViews();
        setActionBarTitle(true, "带看客户");
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        etSearch = (EditText) findViewById(R.id.et_search);

        lvCustomer = (P2RListView) findViewById(R.id.lvfollowUp);
        // On first creation no response is held yet, so a fresh backing list is created before the
        // adapter is built from it.
        if (customer == null) {
            listCustomer = new ArrayList<Customer>();
        }
        adapter = new QuickAdapter<Customer>(this, R.layout.listitem_choose_customer, listCustomer) {
            @Override
            protected void convert(BaseAdapterHelper helper, Customer item) {
                // 客户姓名、客户编号、客户电话
                helper.setText(R.id.tvCustomerName, item.name);
                helper.setText(R.id.tvCustomerNumber, item.cus_id);
                helper.setText(R.id.tvCustomerPhone, item.Tel);
            }
        };
        lvCustomer.setAdapter(adapter);
        lvCustomer.setEmptyView(mPlaceViewHolder.emptyView);
        lvCustomer.setOnRefreshListener(this);
        lvCustomer.setOnLoadListener(this);
        lvCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's first position is not a data row, so positions are offset by one.
                // Position 3 maps to listCustomer index 2, and position 0 is ignored.
                if (position - 1 >= 0) {
                    String customerId = listCustomer.get(position - 1).CustomerID;
                    String customerNumber = listCustomer.get(position - 1).cus_id;
                    Intent intent = new Intent();
                    intent.putExtra("customerId", customerId);
                    intent.putExtra("customerNumber", customerNumber);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // FirstLoad makes getListData reset to page 1 and replace the rows.
        mLoadMode = PlaceViewHolder.LoadMode.FirstLoad;
        if (customer != null) {
            // Only reached when a response is already held; if it covered the last page, load-more
            // is turned off and an empty result hides the list.
            if (pageIndex == customer.totalPage) {
                lvCustomer.onLoadAllComplete();
            }
            if (customer.datas.size() == 0) {
                lvCustomer.setVisibility(View.GONE);
                mPlaceViewHolder.setEmptyViewVisibility(true);
            }
        } else {
            getListData();
        }
        etSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isEdit = true;
                DebugeHelper.CLog().tag_e("edittext on click");
            }
        });
        // Returns false so the list still handles the touch for scrolling and item clicks. The
        // keyboard is hidden only on the first touch after the search box was tapped.
        lvCustomer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isEdit) {
                    SystemUtils.CollectionUtils.OperationUtils.hideSoftInput(ChooseCustomerActivity.this, etSearch);
                    isEdit = false;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change, including clearing the box, restarts the search. Pending
                // requests are cancelled, the text becomes the name filter, and FilterRefreshLoad
                // makes getListData fetch page 1 and replace the rows.
                String key = s.toString();
                cancelRequest();
                queryData = key;
                mLoadMode = PlaceViewHolder.LoadMode.FilterRefreshLoad;
                getListData();
            }

        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears the menu before the base class builds it, so this picker adds no items of its
        // own.
        menu.clear();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRequestSuccess(Customer result) {
        super.onRequestSuccess(result);
        customer = result;

        // Only a response marked done updates the list; otherwise its message is shown in the
        // error view.
        if (customer.isDone()) {
            lvCustomer.setVisibility(View.VISIBLE);
            llSearch.setVisibility(View.VISIBLE);
            totalPage = customer.totalPage;
            // For example, with totalPage 3, receiving page 3 tells the list that everything is
            // loaded, so no further load-more is triggered.
            if (pageIndex == totalPage) {
                lvCustomer.onLoadAllComplete();
            }

            if (customer.getListData() != null) {
                // A reload replaces both the cached list and the adapter contents with the new
                // page.
                if (shouldReLoad) {
                    listCustomer.clear();
                    listCustomer.addAll(customer.getListData());
                    adapter.replaceAll(customer.getListData());
                } else {

                    // An appended page is skipped when every one of its rows is already cached,
                    // which keeps the same page from being added twice. The check relies on
                    // Customer's equals.
                    if (!listCustomer.containsAll(customer.getListData())) {
                        listCustomer.addAll(customer.getListData());
                        adapter.addAll(customer.getListData());
                    }
                }
            }

            // Stops the refresh or load-more indicator for the current mode before the empty state
            // is decided.
            notifyListViewState();

            if (adapter.isEmpty()) {
                mPlaceViewHolder.setEmptyViewVisibility(true);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            mPlaceViewHolder.setErrorTips(customer.message);
            mPlaceViewHolder.setErrorViewVisibility(true);
        }
    }

    @Override
    public void onRequestFailure(VolleyError error) {
        super.onRequestFailure(error);
        notifyListViewState();
        // After a failed first or filter load the list is hidden. A failed refresh or load-more
        // leaves the rows already shown in place.
        if (mLoadMode != PlaceViewHolder.LoadMode.PullRefreshLoad && mLoadMode != PlaceViewHolder.LoadMode.LoadMoreLoad) {
            lvCustomer.setVisibility(View.GONE);
        }
    }

    private void getListData() {
        // Modes that start over reset to page 1, mark the response for replacement and re-enable
        // load-more. LoadMoreLoad keeps the page set by onLoadMore and appends.
        if (mLoadMode == PlaceViewHolder.LoadMode.PullRefreshLoad || mLoadMode == PlaceViewHolder.LoadMode.FilterRefreshLoad
                || mLoadMode == PlaceViewHolder.LoadMode.FirstLoad) {
            pageIndex = 1;
            shouldReLoad = true;
            lvCustomer.setCanLoadMore(true);
        } else if (mLoadMode == PlaceViewHolder.LoadMode.LoadMoreLoad) {
            shouldReLoad = false;
        }
        // Company and employee ids come from the user saved in shared preferences, and the page
        // size is the app's default.
        User user = SharedPrefsUtil.getUser(this);
        ReqParams params = new ReqParams();
        params.put("Method", mothodName);
        params.put("ComId", user.companysid);
        params.put("EmployeeId", user.usersid);
        params.put("name", queryData);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageNum", String.valueOf(ApiConfig.DEFAULT_SIZE_OF_PAGE));
        addRequest(new GsonRequest<Customer>(ApiConfig.CUSTOMER_URL_PATH, params, Customer.class, this, this));
    }


    @Override
    public void onLoadMore(int loadIndex) {
        // loadIndex is treated as the number of pages already loaded, so loadIndex 1 requests page
        // 2.
        pageIndex = loadIndex + 1;
        mLoadMode = PlaceViewHolder.LoadMode.LoadMoreLoad;
        getListData();
    }

    @Override
    public void onRefresh() {
        mLoadMode = PlaceViewHolder.LoadMode.PullRefreshLoad;
        getListData();
    }

    /**
     * Only pull-refresh and load-more have list indicators to stop; other modes are just logged.
     */
    private void notifyListViewState() {
        if (mLoadMode == PlaceViewHolder.LoadMode.PullRefreshLoad) {
            lvCustomer.onRefreshComplete();
        } else if (mLoadMode == PlaceViewHolder.LoadMode.LoadMoreLoad) {
            lvCustomer.onLoadMoreComplete();
        } else {
            SimpleLogger.log_i("数据加载模式", mLoadMode.name());
        }
    }
}
