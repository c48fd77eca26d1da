/*
 * Lets the user type a follow-up note for one customer, identified by the "customerid" and
 * "customertype" extras, and submits it as a signed request to the trace endpoint. Input that is
 * empty or only whitespace is rejected before any request is made. When the reply's result is "1",
 * it shows a toast, notifies the listener registered as "CustomerFollowupListActivity" and
 * finishes.
 */
package net.obdato.app.extranet.cmls.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.manager.NotifyListenerMangager;
import net.obdato.app.extranet.cmls.tools.AppUtils;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SystemUtils;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;

/**
 * 添加追踪记录
 */
public class CustomerAddFollowupActivity extends BaseActivity {

    private Button btn_save;
    private EditText Content_follow;
    /**
     * Filled from the logged-in user in initData and sent as p0.
     */
    private String companyId = "";
    private String customerId = "";
    private String customerType;
    /**
     * The trimmed text of the last submission, sent as p3.
     */
    private String recordContent = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_addfollowup);

        customerId = getIntent().getStringExtra("customerid");// 客户ID
        customerType = getIntent().getStringExtra("customertype");// 客户类型

        // initData must run first because it creates the mUrlParams that startGetData fills.
        initData();
        initViews();
        setActionBarTitle(true, false, 0, "客源追踪新增");
    }

    @Override
    protected void initData() {
        super.initData();
        try {
            ctx = this;
            companyId = user.companysid;

            mUrlParams = new UrlParams();
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGetData();
            }
        });

        Content_follow = (EditText) findViewById(R.id.Content_follow);
        // The category row is hidden, and no category parameter is sent.
        findViewById(R.id.ll_fenlei).setVisibility(View.GONE);
    }

    @Override
    protected void startGetData() {
        super.startGetData();

        // Empty raw text shakes the field. Text such as "   " passes this check, but it trims to
        // empty and gets the toast below.
        if (TextUtils.isEmpty(Content_follow.getText())) {
            SystemUtils.slightShake(ctx, Content_follow);
        } else {
            try {
                String content = Content_follow.getText().toString().trim();

                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(ctx, "录入的内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    recordContent = content;
                    // When the network check fails, nothing further happens here.
                    if (AppUtils.checkNetWork(ctx)) {
                        String usersid = user.usersid;
                        // 1.拼接请求参数
                        mUrlParams.put("p0", companyId);// 企业公司id
                        mUrlParams.put("p1", customerType + "");// 客户类型
                        mUrlParams.put("p2", customerId);
                        mUrlParams.put("p3", recordContent);
                        mUrlParams.put("usersid", usersid);
                        mUrlParams.put("app_id", Keys.app_id);
                        mUrlParams.addExtraParams();
                        // 2.拼接请求键值
                        String params2 = companyId + customerType + customerId + usersid + Keys.app_id + "android";
                        // 3.封装请求
                        mUrlParams.put("key", MD5.getMD5("YOUR_API_SIGN_KEY" + params2));

                        String reqUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_CUSTOMER_ADD_TRACE, mUrlParams);

                        Log.e("reqParams:", params2);
                        Debuger.log_e("reqUrl:", reqUrl);

                        MobclickAgent.onEvent(ctx, "customer_add_trace");
                        VolleyUtil.getData(true, reqUrl, null, ctx, true, new VolleyUtil.response() {

                            @Override
                            public void onFailed() {
                            }

                            @Override
                            public void onComplete(String resultInfo) {
                                // Only the success path is handled; an empty reply is ignored by
                                // handlerResult.
                                handlerResult(resultInfo);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                onError(e);
            }
        }
    }

    private void handlerResult(String resultInfo) {
        if (!TextUtils.isEmpty(resultInfo)) {
            try {
                OAJSONObject jobj = new OAJSONObject(resultInfo, ctx);

                String result = jobj.getResult();

                if ("1".equals(result)) {
                    Toast.makeText(ctx, "录入成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ctx, CustomerFollowupListActivity.class);
                    intent.putExtra("customerid", customerId);// 客户ID
                    intent.putExtra("customertype", customerType);// 客户类型

                    // Notifies the listener registered under that key before this screen finishes
                    // and returns to the previous one.
                    NotifyListenerMangager.getInstance().nofityContext("CustomerFollowupListActivity");
                    finish();
                } else {
                    jobj.sendErrorStrByToast();
                }
            } catch (Exception e) {
                onError(e);
            }
        }
    }
}
