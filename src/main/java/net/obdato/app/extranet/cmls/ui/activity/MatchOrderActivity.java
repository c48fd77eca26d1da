/*
 * Creates a viewing appointment (约看单) between a customer passed in the intent and a house looked
 * up by id. parserIntent reads the customer and, from the customer type, picks the house type and
 * price unit. houseidcompile fetches the typed house's details, and handlerResult fills them in;
 * only on success does it reveal the save button. Saving requires a time picked through
 * DatePickerActivity (request 909). addmatch then reformats the time and sends the appointment,
 * closing the screen on success. Both requests carry an MD5 key over their concatenated
 * parameters.
 */
package net.obdato.app.extranet.cmls.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.obdato.app.extranet.cmls.view.DatePickerActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.obdato.app.extranet.cmls.BvinApp;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestActivity;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.model.Houses;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;

import org.json.JSONException;

/**
 * 添加约看单
 *
 */
public class MatchOrderActivity extends CmlsRequestActivity<Houses> {

    private EditText et_match_houseid,et_match_matchtime;
    private Button bt_ok;
    private Context ctx;
	private String housetype = "";
	private String houseid = "";
	private String customerid = "";
	private String customername = "";
	private String customertype = "";
	private String priceUnit="";
    /**
     * Parameters for addmatch, cleared before each use; houseidcompile builds its own local
     * UrlParams instead.
     */
    private UrlParams ajaxParams;
	private boolean isFirstLoad = true;

    private User user;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_match_add);
		parserIntent();
		initData();
		initViews();

    }

	@Override public void onResume() {
		super.onResume();
	}

	@Override
	public void parserIntent() {
		super.parserIntent();

		customerid = getIntent().getStringExtra("customerid");
		customername = getIntent().getStringExtra("customername");
		customertype=getIntent().getStringExtra("customertype");
		// Customer type "20" selects house type 21 priced in 万. Any other value, including a
		// missing extra, selects type 11 priced in 元/月.
		if("20".equals(customertype)){
			housetype="21";
			priceUnit="万";
		}
		else{
			housetype="11";
			priceUnit="元/月";
		}


	}

    @Override
    public void initData() {
        super.initData();
		setActionBarTitle(true,"约看单");
        try {
            ctx=this;
            // The user loaded here supplies companysid, usersid and loginname to both requests.
            user=SharedPrefsUtil.getUser(ctx);
            ajaxParams=new UrlParams();

        } catch (Exception e) {
            onError(e);
            return;
        }
    }

	@Override
	public void initViews(){
		super.initViews();
        try {
            ((TextView) findViewById(R.id.tv_match_customerid)).setText(customerid);
            ((TextView) findViewById(R.id.tv_match_customername)).setText(customername);
            et_match_houseid = ((EditText) findViewById(R.id.et_match_houseid));
            et_match_matchtime = ((EditText) findViewById(R.id.et_match_matchtime));
            // The picker gets the current text and pattern "yyyy-M-d HH:mm". addmatch parses with
            // the same pattern, so the two must stay in step.
            et_match_matchtime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, DatePickerActivity.class);
                    intent.putExtra("DATE_VALUE",et_match_matchtime.getText().toString());
                    intent.putExtra("DATE_FORMAT","yyyy-M-d HH:mm");
                    startActivityForResult(intent, 909);
                }
            });
            bt_ok = (Button) findViewById(R.id.bt_match_save);
            //初始化
            bt_ok.setVisibility(View.INVISIBLE);
        }
        catch (Exception e){
            onError(e);
            return;
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		// The picked text arrives in SHOW_VALUE whenever the picker returns an intent, whatever
		// the resultCode.
		if (data != null) {
			switch (requestCode) {
				case 909:
					Bundle extras = data.getExtras();
					String str_Date = extras.getString("SHOW_VALUE");
                    et_match_matchtime.setText(str_Date);
					break;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// 根据输入的房源编号查询房源信息
	public void houseidcompile(View v) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_match_houseid.getWindowToken(), 0);    //强制隐藏键盘

        houseid = et_match_houseid.getText().toString().trim();
        // Hidden again on every lookup, so the details of an earlier house id can't be saved while
        // a new lookup is pending.
        bt_ok.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(houseid)) {
            try {
                UrlParams ajaxParams = new UrlParams();
                ajaxParams.put("app_id", Config.app_id);
                ajaxParams.put("p0", user.companysid);
                ajaxParams.put("p1", housetype);
                ajaxParams.put("p2", houseid);
                ajaxParams.put("p3", "1");
                ajaxParams.put("usersid", user.usersid);
                ajaxParams.put("phonemark", BvinApp.getInstance().getIMEI());
                // The key is the MD5 of a fixed prefix plus app_id, companysid, housetype, houseid
                // and IMEI, joined without separators; p3 and usersid are not included.
                String val = Config.app_id + user.companysid + housetype + houseid   + BvinApp.getInstance().getIMEI() ;
                ajaxParams.put("key", MD5.getMD5("YOUR_MD5_SALT" + val));

                // The house id is both appended to the details URL path and sent as p2.
                String reqUrl = UrlParams.getUrlWithQueryString(Config.BASEURL_HOUSE_DETAILS + houseid, ajaxParams);
                Debuger.log_e("reqUrl:", reqUrl);
                VolleyUtil.getData(true, reqUrl, null, ctx, true, new VolleyUtil.response(){
                    @Override public void onComplete(String result) {
                        handlerResult(result);
                    }
                    @Override public void onFailed() {
                    }
                });
            }
            catch (Exception e) {
                onError(e);
                return;
            }
        }
        else {
            // An empty id sends no request and only shakes the input.
            slightShake(et_match_houseid);    //input shake
        }
	}

	private void handlerResult(String result) {
        Debuger.log_e("result:", result);
		// An empty response changes nothing on screen.
		if (!TextUtils.isEmpty(result)) {
			OAJSONObject jobj;
			try {
				jobj = new OAJSONObject(result, ctx);
				String value = jobj.getString("value");
				// Result "1" means success, and "value" holds the nested house object. For
				// example, bedroom 3, livingroom 2, toilet 1 shows "3室2厅1卫", and price 120 with
				// type 21 shows "120万".
				if ("1".equals(jobj.getResult())) {
					OAJSONObject jObj = new OAJSONObject(value, ctx);
                    ((TextView) findViewById(R.id.tv_match_housemastername)).setText(jObj.getString("ownername"));
                    ((TextView) findViewById(R.id.tv_match_xiaoquname)).setText(jObj.getString("conmmunityname"));
                    ((TextView) findViewById(R.id.tv_match_housearea)).setText(jObj.getString("buildarea"));
                    ((TextView) findViewById(R.id.tv_match_housetype)).setText(jObj.getString("bedroom") + "室" + jObj.getString("livingroom") + "厅" + jObj.getString("toilet") + "卫");
                    ((TextView) findViewById(R.id.tv_match_houseprice)).setText(jObj.getString("price")+ priceUnit);
					((TextView) findViewById(R.id.tv_match_housefloor)).setText(jObj.getString("floor") + "/" + jObj.getString("houseallfloor"));
                    ((TextView) findViewById(R.id.tv_match_usersid)).setText(user.loginname);
                    bt_ok.setVisibility(View.VISIBLE);
                    // The listener is set again on each successful lookup. A save with no picked
                    // time only shakes the time field.
                    bt_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(TextUtils.isEmpty(et_match_matchtime.getText().toString())){
                                slightShake(et_match_matchtime);    //input shake
                            }
							else {
								addmatch();

							}
                        }
                    });
				} else {
					// On a failed lookup, the error is toasted, the button hidden and every house
					// field blanked, so no old details remain.
					jobj.sendErrorStrByToast();
                    bt_ok.setVisibility(View.INVISIBLE);
                    ((TextView) findViewById(R.id.tv_match_housemastername)).setText("");
                    ((TextView) findViewById(R.id.tv_match_xiaoquname)).setText("");
                    ((TextView) findViewById(R.id.tv_match_housearea)).setText("");
                    ((TextView) findViewById(R.id.tv_match_housetype)).setText("");
                    ((TextView) findViewById(R.id.tv_match_houseprice)).setText("");
                    ((TextView) findViewById(R.id.tv_match_housefloor)).setText("");
                    ((TextView) findViewById(R.id.tv_match_usersid)).setText("");
				}
			} catch (JSONException e) {
				onError(e);
				return;
			}
		} else {
			return;
		}

	}
    /**
     * 客户约看房客户addmatch
     *
     */
	private void addmatch() {
		String curDate =et_match_matchtime.getText().toString();
		// The picker text is re-formatted for p4, with the space and colon turned into hyphens:
		// "09:05" becomes "09-05". If parsing fails, onError runs and nothing is sent.
		SimpleDateFormat strFormat = new SimpleDateFormat("yyyy-M-d HH:mm");
		Date date;
		String str_short = "";
		try {
			date = strFormat.parse(curDate);
			SimpleDateFormat strFormat2 = new SimpleDateFormat("yyyy-M-d-HH-mm");
			str_short = strFormat2.format(date);
		} catch (ParseException e) {
			onError(e);
			return;
		}
		// Clearing drops any parameters left from an earlier save attempt.
		ajaxParams.clear();
		ajaxParams.put("app_id", Config.app_id);
		ajaxParams.put("p0", user.companysid);
		ajaxParams.put("p1", housetype);
		ajaxParams.put("p2", houseid);
		ajaxParams.put("p3", customerid);
		ajaxParams.put("p4", str_short);
		ajaxParams.put("usersid", user.usersid);
		ajaxParams.put("phonemark", BvinApp.getInstance().getIMEI());
		// Unlike the lookup key, this key also covers customerid, the reformatted time and
		// usersid, in the same order they are concatenated here.
		String val = Config.app_id + user.companysid + housetype + houseid + customerid+str_short
				+user.usersid+ BvinApp.getInstance().getIMEI() ;
		ajaxParams.put("key", MD5.getMD5("YOUR_MD5_SALT" + val));
		String reqUrl =UrlParams.getUrlWithQueryString(Config.BASEURL_MATCH_CUSTOMERMATCH, ajaxParams);
        Debuger.log_e("reqUrl:", reqUrl);
        VolleyUtil.getData(true, reqUrl, null, ctx, true, new VolleyUtil.response(){
            @Override public void onComplete(String result) {
                if (!TextUtils.isEmpty(result)) {
                    OAJSONObject jobj;
                    try {
                        jobj = new OAJSONObject(result, MatchOrderActivity.this);
                        String value= jobj.getString("value");
                        // A successful save toasts and closes the screen; a server error toasts
                        // and keeps the form for another try.
                        if ("1".equals(jobj.getResult())) {
                            Toast.makeText(ctx,"约看成功",Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            jobj.sendErrorStrByToast();
                        }
                    } catch (JSONException e) {
                        onError(e);
                    }
                }
            }
            @Override public void onFailed() {
            }
        });
	}
    /**
     * Plays the slight horizontal shake on a field to flag missing input; a null target is
     * ignored.
     */
    private void slightShake(View target){
        if(target != null) {
            Animation animCycle = AnimationUtils.loadAnimation(ctx, R.anim.slight_horizontal_shake);
            target.startAnimation(animCycle);
        }
    }


}
