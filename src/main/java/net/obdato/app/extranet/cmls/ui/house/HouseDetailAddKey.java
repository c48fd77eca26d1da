/*
 * Registers a house key. It reads the house passed in the launching intent and shows its id and
 * the current user's login name. On save it checks the key and key cabinet fields, builds a signed
 * query and sends it through VolleyUtil. The order in onCreate matters: parserIntent must fill
 * house before initData reads its kind, and setContentView must run before initViews looks up the
 * views. A reply whose result is "1" shows a success toast and closes the activity, and any other
 * result is reported by toast through OAJSONObject.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.model.HouseList_Item;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.SystemUtils;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;

public class HouseDetailAddKey extends BaseActivity implements View.OnClickListener {
    
	// 房源编号
    public static String houseId = "";
    
    /**
     * Reused on every save press, which is why submit clears it before filling it.
     */
    public UrlParams mUrlParams;
	
    // id
    private TextView txtHouseId;
    
    // 跟进人
    private TextView txtUserId;
    
    // 钥匙号
    private EditText txtKeyNum;
    
    // 钥匙柜号
    private EditText txtSumNum;
    
    // 门禁卡
    private EditText txtDoorCard;

    // 提交
    private Button btnSave;
    
    // 取消
    private Button btnCancel;
    
	private User user;
	private String userId = "";
	
	private String type = "";
	
    private HouseList_Item house;
    
    private String companyid = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, because initData reads house.houseKind.
        parserIntent();
        setContentView(R.layout.activity_house_details_add_key);
        initData();
        initViews();
    }
    
    @Override
    public void parserIntent() {
        super.parserIntent();
        
        Intent intent = getIntent();
        // The intent must carry a serializable HouseList_Item under "house"; if it does not, house
        // is null and the next line throws a NullPointerException.
        house = (HouseList_Item) intent.getSerializableExtra("house");
        houseId = house.houseId;
    }
    
    @Override
    public void initData() {
        this.ctx = this;
        mUrlParams = new UrlParams();
        
        // 取到当前用户信息
        user = SharedPrefsUtil.getUser(getApplicationContext());
        // The stored user supplies usersid, which submit sends as "usersid", and loginname, which
        // initViews shows.
        userId = user.usersid;
        
        // 房源类型 21 对应 E，其余对应 R
        if ("21".equals(house.houseKind)) {
            type = "E";
        } else {
            type = "R";
        }
        companyid = user.companysid;
    }
    
    @Override
    public void initViews() {
        super.initViews();
        setActionBarTitle(true, "房源钥匙登记");
        
        txtHouseId = (TextView) findViewById(R.id.txtHouseId);
        txtUserId = (TextView) findViewById(R.id.txtUserId);
        txtKeyNum = (EditText) findViewById(R.id.txtKeyNum);
        txtSumNum = (EditText) findViewById(R.id.txtSumNum);
        txtDoorCard = (EditText) findViewById(R.id.txtDoorCard);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
        
        // submit reads this text back as p0, so the house id sent is the one displayed here.
        txtHouseId.setText(house.houseId);
        txtUserId.setText(user.loginname);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                submit();
                break;
        }
    }
    
    //提交
    private void submit() {
        try {
            // p1 is always "1", and the three text fields are trimmed, so input that is only
            // spaces counts as empty.
            String p0 = txtHouseId.getText().toString().trim();
            String p1 = "1";
            String p2 = txtKeyNum.getText().toString().trim();
            String p3 = txtSumNum.getText().toString().trim();
            String p4 = txtDoorCard.getText().toString().trim();
            
            SystemUtils.hideSoftInput(ctx, txtKeyNum);
            SystemUtils.hideSoftInput(ctx, txtSumNum);
            SystemUtils.hideSoftInput(ctx, txtDoorCard);
            
            // The key number and cabinet number are required, and the door card (p4) may be empty.
            // The first empty required field shakes and no request is sent. For example, key "A3"
            // with an empty cabinet shakes txtSumNum only.
            if ("".equals(p2)) {
                SystemUtils.slightShake(ctx, txtKeyNum);
            } else if ("".equals(p3)) {
                SystemUtils.slightShake(ctx, txtSumNum);
            } else {
                
                mUrlParams.clear();
                mUrlParams.put("app_id", Keys.app_id);
                mUrlParams.addExtraParams();
                
                mUrlParams.put("usersid", userId);
                
                mUrlParams.put("p0", p0);
                mUrlParams.put("p1", p1);
                mUrlParams.put("p2", p2);
                mUrlParams.put("p3", p3);
                mUrlParams.put("p4", p4);
                
                // Only the house id goes into the signature. For p0 "1001", the key is the MD5 of
                // the salt, then app_id, then "android1001". The key, cabinet and door card values
                // are sent but not signed.
                String params = 
                        "android" 
                        + p0;
                
                mUrlParams.put("key", MD5.getMD5("YOUR_SIGN_SALT" + Keys.app_id + params));
                
                final String reqUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_HOUSE_DETAILS_ADDKEY, mUrlParams);
                Debuger.log_e("reqUrl:", reqUrl);
                
                MobclickAgent.onEvent(this, "housemenu_key");
                
                // An empty reply and a failure both do nothing, so the screen stays open with its
                // input and the user can press save again.
                VolleyUtil.getData(true, reqUrl, null, this, true, new VolleyUtil.response() {
    
                    @Override
                    public void onComplete(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            handlerResult(result);
                        }
                    }
    
                    @Override
                    public void onFailed() {
                    }
                });
            }
        } catch (Exception e) {
            // Any exception from building or sending the request goes to the onError inherited
            // from BaseActivity.
            onError(e);
        }
    }
    
    private void handlerResult(String result) {
        try {
            OAJSONObject jobj = new OAJSONObject(result, this);
            jobj.getString("value");
            // Only a result of exactly "1" closes the screen; any other result keeps it open and
            // shows the server's error text.
            if ("1".equals(jobj.getResult())) {
                Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                jobj.sendErrorStrByToast();
            }
        } catch (Exception e) {
            onError(e);
        }
    }
}
