/*
 * Lets the logged-in user set the phone number used for hidden-number calling. initData loads the
 * saved user and initViews fills the edit field with its handset. The confirm button checks the
 * entry and sends a signed request. On success the new number is saved back into the stored user
 * and the screen closes. When the stored number is the empty string, the options menu offers an
 * add item. That item opens AddHidedTelActivity, and a successful return hides the menu and puts
 * the returned phone into the field.
 */
package net.obdato.app.extranet.cmls.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.SystemUtils;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;

import org.json.JSONException;

/**
 * 管理隐号码
 */
public class PersonHidedTelActivity extends BaseActivity implements View.OnClickListener {

    private EditText etOldPasswordf;
    private Button modifyPawButton;
    private Button addTel;

    private ArrayList<Map<String, String>> dataList;
    private ArrayList<String> InternetTelID;
    private ArrayList<String> hidedTelList;           //已经绑定隐形号码
    private LinearLayout llHidedTel;
    private Menu menu;

    private String EmployeeId, ComId;

    /**
     * Request code passed to startActivityForResult. onActivityResult checks only resultCode, not
     * this code.
     */
    private int HIDE_PHONE = 0x0065;

    private String userId;
    private String newPhone;
    private int pageIndex = 1;  // 页码
    /**
     * Replaced in initData by user.handset. It then decides whether the add menu item exists and
     * what the field shows first.
     */
    private String phone = ""; //隐号
    boolean Tag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first. initData must run before initViews, because initViews writes
        // phone into the field.
        parserIntent();
        setContentView(R.layout.activity_manager_hide_tel);
        initData();
        initViews();
        Log.d("onCreate","OnCreate");
    }

    @Override
    public void parserIntent() {
        super.parserIntent();
        Intent intent = getIntent();
        if (intent.hasExtra("EmployeeId"))
            EmployeeId = intent.getStringExtra("EmployeeId");
        if (intent.hasExtra("ComId"))
            ComId = intent.getStringExtra("ComId");
    }

    @Override
    public void initData() {
        super.initData();
        dataList = new ArrayList<Map<String, String>>();
        InternetTelID = new ArrayList<String>();
        hidedTelList = new ArrayList<String>();
        user = SharedPrefsUtil.getUser(this);
        phone = user.handset;
        mUrlParams = new UrlParams();
    }

    @Override
    public void initViews() {
        super.initViews();
        setActionBarTitle(true, "隐号拨打号码绑定");
        etOldPasswordf = (EditText) findViewById(R.id.etOldPasswordf);
        modifyPawButton = (Button) findViewById(R.id.modifyPawButton);
        modifyPawButton.setOnClickListener(this);
        llHidedTel = (LinearLayout) findViewById(R.id.llHidedTel);

        etOldPasswordf.setText(phone);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 0 is the add item created in onCreateOptionsMenu with group 0, id 0 and order 0.
        if (item.getItemId() == 0) {
            Intent localIntent = new Intent();
            localIntent.putExtra("EmployeeId", EmployeeId);
            localIntent.putExtra("ComId", ComId);
            localIntent.putStringArrayListExtra("HidedTelList", hidedTelList);
            localIntent.putExtra("handset",phone);
            localIntent.setClass(this, net.obdato.app.extranet.cmls.ui.personal.AddHidedTelActivity.class);
            startActivityForResult(localIntent, HIDE_PHONE);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // The add item appears only when phone equals the empty string; a null handset gets no
        // item. clear() removes any items added before. The second argument of setShowAsAction, 1,
        // is the show-if-room flag.
        if("".equals(phone))
        {
        	menu.clear();
        MenuItemCompat.setShowAsAction(
                menu.add(0, 0, 0, "添加").setIcon(R.drawable.icon_add), 1);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modifyPawButton:      //  确定修改按钮
                startGetData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void startGetData() {
        super.startGetData();
        try {
            userId = user.usersid;
            newPhone = etOldPasswordf.getText().toString().trim();
            // An empty entry only shakes the field, and no request is sent.
            if ("".equals(newPhone)) {
                SystemUtils.slightShake(ctx, etOldPasswordf);
            }
            else if(newPhone.length() != 11){
                Toast.makeText(this, "请输入11手机号码", Toast.LENGTH_SHORT).show();
            }
            else {
                SystemUtils.hideSoftInput(ctx, etOldPasswordf);

                // mUrlParams is reused on every click, so earlier entries are cleared first.
                mUrlParams.clear();
                mUrlParams.put("p0", userId);
                mUrlParams.put("p1", newPhone);
                mUrlParams.put("app_id", Keys.app_id);
                mUrlParams.put("phonemark", "android");

                // The signature is the MD5 of a fixed prefix, then the app id, then userId and
                // newPhone joined in that order. Changing the order or the parameters breaks the
                // key.
                String params = userId + newPhone;
                mUrlParams.put("key", MD5.getMD5("YOUR_API_SECRET" + Keys.app_id + params));

                String reqUrl = UrlParams.getUrlWithQueryString(
                        URLs.HIDE_PHONE, mUrlParams);
                Debuger.log_e("reqUrl:", reqUrl);
                // An empty result is ignored and onFailed does nothing, so a failed request leaves
                // the screen unchanged with no message.
                VolleyUtil.getData(true, reqUrl, null, ctx, true, new VolleyUtil.response() {
                    @Override
                    public void onComplete(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            handlerResult(result, newPhone);
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    /**
     * A result code of "1" writes the new number into the user and stores it through
     * SharedPrefsUtil, so later getUser calls see it. The activity then finishes. Any other code
     * shows the server's error as a toast.
     */
    private void handlerResult(String result, String newPhone) {
        try {
            OAJSONObject jobj = new OAJSONObject(result, this);
            String value = jobj.getString("value");
            if ("1".equals(jobj.getResult())) {
                user.handset = newPhone;
                SharedPrefsUtil.setUser(this, user);
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                this.finish();
            } else
                jobj.sendErrorStrByToast();
        } catch (JSONException e) {
            onError(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK return lands here, whatever request started it.
        if (resultCode == RESULT_OK) {
            try {
                if(menu != null)
                {
                	// Group 0 holds only the add item, so it cannot be used again after a number
                	// is returned. menu is null if the options menu was never created.
                	menu.setGroupVisible(0, false);   //隐藏添加菜单
                }
                etOldPasswordf.setVisibility(View.VISIBLE);
                modifyPawButton.setVisibility(View.VISIBLE);

                // A null data or a missing extras bundle throws here, and onError handles it.
                phone = data.getExtras().getString("phone");
                etOldPasswordf.setText(phone);
            } catch (Exception e) {
                onError(e);
            }
        }
    }
}
