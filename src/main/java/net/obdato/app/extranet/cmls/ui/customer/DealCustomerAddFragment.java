/*
 * Collects a new customer's name, phone, sex, area, price range, area range and memo, and posts
 * them as an AddCustomer request. The area comes from Second_LevelMenuActivity, which returns
 * parent and child ids through onActivityResult. On success the fragment notifies the customer
 * list and finishes its host activity. RentCustomerAddFragment sets customerType and priceUnit in
 * its constructor, before onCreateView runs, so the unit label and the type sent both follow the
 * subclass.
 */
package net.obdato.app.extranet.cmls.ui.customer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.talretia.lib.module.net.volley.RequestManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.ApiConfig;
import net.obdato.app.extranet.cmls.dialog.DialogFragment;
import net.obdato.app.extranet.cmls.manager.NotifyListenerMangager;
import net.obdato.app.extranet.cmls.manager.NotifyObject;
import net.obdato.app.extranet.cmls.model.JCustomerId;
import net.obdato.app.extranet.cmls.request.GsonRequest;
import net.obdato.app.extranet.cmls.request.ReqParams;
import net.obdato.app.extranet.cmls.tools.SystemUtils;
import net.obdato.app.extranet.cmls.ui.base.BaseFragment;

/**
 * 买卖客户录入 (customer type 20, price in 万). RentCustomerAddFragment is the same form for
 * rental customers.
 */
public class DealCustomerAddFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Request code for the area picker, matched in onActivityResult.
	 */
	private static final int REQUEST_AREA = 777;

	/**
	 * Protected so a subclass constructor can replace it. save sends it as "customertype".
	 */
	protected String customerType = "20";
	protected String priceUnit = "万";

	private EditText et_customer_name, et_customer_tel, et_price_begin, et_price_end, et_area_begin,
			et_area_end, et_memo;
	private TextView tv_customer_sex, tv_customer_area, tv_price_unit;
	/**
	 * Starts at "1" to match CUSTOMERSEX[0], which initView shows, so the label and the value sent
	 * agree before any pick.
	 */
	private String sex = "1";
	/**
	 * Both area ids stay empty until an area is picked, and in that case save sends "" as
	 * "areasid".
	 */
	private String areaId = "";
	private String childAreaId = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_customer_add, container, false);
		initData();
		initView(rootView);
		return rootView;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		et_customer_name = (EditText) view.findViewById(R.id.et_customer_name);
		et_customer_tel = (EditText) view.findViewById(R.id.et_customer_tel);
		et_price_begin = (EditText) view.findViewById(R.id.et_price_begin);
		et_price_end = (EditText) view.findViewById(R.id.et_price_end);
		et_area_begin = (EditText) view.findViewById(R.id.et_area_begin);
		et_area_end = (EditText) view.findViewById(R.id.et_area_end);
		et_memo = (EditText) view.findViewById(R.id.et_memo);
		tv_customer_sex = (TextView) view.findViewById(R.id.tv_customer_sex);
		tv_customer_area = (TextView) view.findViewById(R.id.tv_customer_area);
		tv_price_unit = (TextView) view.findViewById(R.id.tv_price_unit);
		// Reads the field after any subclass constructor has set it, so a rental form shows 元/月
		// here.
		tv_price_unit.setText(priceUnit);
		tv_customer_sex.setText(CustomerRegisterActivity.CUSTOMERSEX[0]);
		tv_customer_sex.setOnClickListener(this);
		tv_customer_area.setOnClickListener(this);
		((Button) view.findViewById(R.id.btn_save)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_customer_sex:
			new DialogFragment.Builder(getFragmentManager()).setTitle("选择性别")
					.setItems(CustomerRegisterActivity.CUSTOMERSEX, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							tv_customer_sex.setText(CustomerRegisterActivity.CUSTOMERSEX[which]);
							// 1 先生, 2 女士, as the customer detail reads it
							sex = String.valueOf(which + 1);
							dialog.dismiss();
						}
					}).show();
			break;
		case R.id.tv_customer_area:
			// The pick comes back through onActivityResult under REQUEST_AREA.
			startActivityForResult(new Intent(getActivity(), Second_LevelMenuActivity.class), REQUEST_AREA);
			break;
		case R.id.btn_save:
			save();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked. A picker closed without a choice returns no Intent, and the
		// null check skips that case.
		if (requestCode == REQUEST_AREA && data != null) {
			areaId = data.getStringExtra("parentid");
			childAreaId = data.getStringExtra("childid");
			String childname = data.getStringExtra("childname");
			// The picker sends an empty child name when the first level had nothing under it, so
			// the label falls back to the parent name.
			tv_customer_area.setText(TextUtils.isEmpty(childname) ? data.getStringExtra("parentname") : childname);
		}
	}

	/**
	 * Only name and phone are required. Every other field is sent trimmed, and it may be empty.
	 */
	private void save() {
		String name = et_customer_name.getText().toString().trim();
		String tel = et_customer_tel.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			SystemUtils.slightShake(getActivity(), et_customer_name);
			Toast.makeText(getActivity(), "客户姓名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(tel)) {
			SystemUtils.slightShake(getActivity(), et_customer_tel);
			Toast.makeText(getActivity(), "联系电话不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		ReqParams params = new ReqParams();
		params.put("Method", "AddCustomer");
		params.put("ComId", user.companysid);
		params.put("EmployeeId", user.usersid);
		params.put("customertype", customerType);
		params.put("customername", name);
		params.put("customertel", tel);
		params.put("sex", sex);
		// Sends the second-level id when one was picked and the first-level id otherwise.
		params.put("areasid", TextUtils.isEmpty(childAreaId) ? areaId : childAreaId);
		params.put("beginprice", et_price_begin.getText().toString().trim());
		params.put("endprice", et_price_end.getText().toString().trim());
		params.put("firstarea", et_area_begin.getText().toString().trim());
		params.put("endarea", et_area_end.getText().toString().trim());
		params.put("memo", et_memo.getText().toString().trim());
		GsonRequest<JCustomerId> req = new GsonRequest<JCustomerId>(ApiConfig.CUSTOMER_URL_PATH, params,
				JCustomerId.class, new Response.Listener<JCustomerId>() {
					@Override
					public void onResponse(JCustomerId response) {
						// The response can arrive after the fragment has left its activity, and
						// getActivity then returns null, so nothing is shown.
						Activity activity = getActivity();
						if (activity == null) {
							return;
						}
						if (response != null && response.isDone()) {
							Toast.makeText(activity, "客户登记成功，编号" + response.datas.CUS_ID, Toast.LENGTH_SHORT).show();
							// 客户列表刷新
							NotifyListenerMangager.getInstance().nofityContext(new NotifyObject(), CustomFragment.TAG);
							// Closes the host activity, which ends the form.
							activity.finish();
						} else {
							// A null response gets a fixed message. Otherwise the server's own
							// message is shown.
							Toast.makeText(activity, response == null ? "客户登记失败" : response.message,
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						onError(error);
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "客户登记失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
		// Queued with a null tag. Both callbacks check getActivity because nothing cancels the
		// request when the screen goes away.
		RequestManager.addRequest(req, null);
	}
}
