/*
 * Shows one contract's details, read from the serialized AgreementList_Item passed under the
 * intent extra "agreement". onCreate runs initData first to read that item, then inflates the
 * layout. initViews then binds the views and sets row visibility and click handlers by business
 * type, and setViewData fills in the text. Business types "1" and "2" select different labels,
 * value mappings and visible rows. Any other type keeps the layout defaults for most rows and only
 * gets the payment-method label. The house number, the customer id and, for type "2", a process
 * button open other screens keyed by ids from the same item.
 */
package net.obdato.app.extranet.cmls.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestActivity;
import net.obdato.app.extranet.cmls.model.AgreementDetail;
import net.obdato.app.extranet.cmls.model.AgreementList_Item;
import net.obdato.app.extranet.cmls.ui.customer.CustomerDetailActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseDetailActivity;

/**
 * 
 * @ClassName: AgreementDetailActivity.java
 * @Description: 合同详情页
 * 
 */
public class AgreementDetailActivity extends CmlsRequestActivity<AgreementDetail> {

	/** 合同 */
	private AgreementList_Item agreement;
	/** 上下文 */
	private Context context;
	/** 合同编号 */
	private TextView agreementNOView;
	/** 房屋编号 */
	private TextView houseNOView;
	/** 经纪人 */
	private TextView brokerNOView;
	/** 店名 */
	private TextView shopNameView;
	/** 支付方式 */
	private TextView paymentViewName;
	/**
	 * Value paired with paymentViewName. It means invoice yes/no for business type "1" and a
	 * payment method for type "2".
	 */
	private TextView paymentView;
	/** 签约价格 */
	private TextView priceView;
	/**
	 * Label beside priceView. It is relabelled as monthly rent for business type "1".
	 */
	private TextView tvRealPrice;
	/**
	 * Shows money1 inside llPassPrice, which initViews makes visible only for business type "1".
	 */
	private TextView tvPassPrice;
	/** 网签价格 */
	private TextView netPrice;
	private LinearLayout llPassPrice;
	private TextView agreeShouldPrice;
	/** 应收总价 */
	private TextView agreeShouldTotalPrice;
	/**
	 * Label for agreeShouldTotalPrice. It is relabelled only for business type "2", as is
	 * tvRealTotalPrice for companyRealTotalPrice.
	 */
	private TextView tvShouldTotalPrice;
	/** 公司实收总额 */
	private TextView tvRealTotalPrice;
	private TextView companyRealTotalPrice;
	/** 地址 */
	private TextView addressView;
	/** 业主姓名 */
	private TextView sellerNameView;
	/** 业主电话 */
	private TextView sellerPhoneView;
	/** 业主佣金金额 */
	private TextView sellerMoney;
	/** 买方ID */
	private TextView buyyerNOView;
	/** 买方姓名 */
	private TextView buyyerName;
	/** 买方电话 */
	private TextView buyyerPhone;
	/** 买方佣金金额 */
	private TextView buyyerMoney;
	/** 签约日期 */
	private TextView assignDate;
	/** 过户日期 */
	private TextView transferDate;
	/** 收入日期 */
	private TextView centDate;
	/** 是否委托过户 */
	private TextView hasTransferName;
	/**
	 * Value under hasTransferName. The same isagent codes map to different texts per business
	 * type.
	 */
	private TextView hasTransfer;
	private TextView memoView;
	private TextView agentView;
	/**
	 * llNetPrice and llGhData are switched to visible only for business type "2"; otherwise they
	 * keep the layout's own visibility.
	 */
	private LinearLayout llNetPrice;
	private LinearLayout llGhData;
	private LinearLayout llAddress;

	/** 货币单位 */
	private String unit = "元";
	/**
	 * Placeholder shown for empty dates and an empty bankid.
	 */
	private String nowNull = "暂无";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters here. initData must fill agreement before initViews and setViewData
		// dereference it, and setContentView must come before initViews so findViewById can find
		// the views.
		initData();
		setContentView(R.layout.agreement_detail);
		initViews();
		setViewData();
	}

	/** 页面数据填充 */
	private void setViewData() {
		// Requires agreement to be non-null and every view to be bound by initViews.
		agreementNOView.setText(agreement.contractno);
		houseNOView.setText(agreement.housesid);
		brokerNOView.setText(agreement.username);
		shopNameView.setText(agreement.shopid);

		// For type "1", isloan "1" shows yes and "2" shows no. Any other code leaves paymentView
		// with its layout text.
		if ("1".equals(agreement.businesstype)) {
			paymentViewName.setText("是否代开发票：");
			if ("1".equals(agreement.isloan)) {
				paymentView.setText("是");
			} else if ("2".equals(agreement.isloan)) {
				paymentView.setText("否");
			}
		} else if ("2".equals(agreement.businesstype)) {
			paymentViewName.setText("付款方式：");
			// For type "2", isloan codes "1" to "10" each map to one payment-method name. An
			// unmatched code leaves the value untouched.
			if ("1".equals(agreement.isloan)) {
				paymentView.setText("商贷");
			} else if ("2".equals(agreement.isloan)) {
				paymentView.setText("全款");
			} else if ("3".equals(agreement.isloan)) {
				paymentView.setText("公积金");
			} else if ("4".equals(agreement.isloan)) {
				paymentView.setText("组合贷款");
			} else if ("5".equals(agreement.isloan)) {
				paymentView.setText("自行贷款");
			} else if ("6".equals(agreement.isloan)) {
				paymentView.setText("省（国）管公积金");
			} else if ("7".equals(agreement.isloan)) {
				paymentView.setText("省（国）管组合贷");
			} else if ("8".equals(agreement.isloan)) {
				paymentView.setText("补按揭");
			} else if ("9".equals(agreement.isloan)) {
				paymentView.setText("市管公积金");
			} else if ("10".equals(agreement.isloan)) {
				paymentView.setText("市管组合贷款");
			}
		} else {
			// Other business types get only the label; the value is not set.
			paymentViewName.setText("付款方式：");
		}

		// money1 is written for every type, but its row is visible only for type "1".
		tvPassPrice.setText(agreement.money1 + unit);
		// Only the signed price goes through isNull, so an empty realprice shows "0元". The other
		// amounts are concatenated with the unit as they arrive.
		priceView.setText(isNull(agreement.realprice) + unit);
		if ("1".equals(agreement.businesstype)) {
			tvRealPrice.setText("月租金：");
		}
		netPrice.setText(agreement.netSignPrice + unit);
		agreeShouldPrice.setText(agreement.agreementShouldPrice + unit);
		agreeShouldTotalPrice.setText(agreement.shouldTotalPrice + unit);
		// Two separate checks for type "2" relabel both total rows; other types keep the layout
		// labels.
		if ("2".equals(agreement.businesstype)) {
			tvShouldTotalPrice.setText("应收总收入：");
		}
		if ("2".equals(agreement.businesstype)) {
			tvRealTotalPrice.setText("公司实收收入总额：");
		}
		companyRealTotalPrice.setText(agreement.companyRealTotalPrice + unit);

		addressView.setText(agreement.houseaddr);
		sellerNameView.setText(agreement.ownername);
		sellerPhoneView.setText(agreement.ownertel);
		sellerMoney.setText(agreement.ownercommission + unit);
		buyyerNOView.setText(agreement.customerid);
		buyyerName.setText(agreement.customernname);
		buyyerPhone.setText(agreement.customertel);
		buyyerMoney.setText(agreement.customercommission + unit);

		String datas = agreement.inputdate;
		// An empty date shows the placeholder. Otherwise only the part before the first space is
		// kept, so "a b" shows "a", and a value without a space is shown whole.
		assignDate.setText(TextUtils.isEmpty(datas) ? nowNull : datas.split(" ")[0]);
		transferDate.setText(TextUtils.isEmpty(agreement.transferdate) ? nowNull : agreement.transferdate.split(" ")[0]);
		centDate.setText(TextUtils.isEmpty(agreement.incomedate) ? nowNull : agreement.incomedate.split(" ")[0]);

		// For type "2", isagent "2" means yes and "1" means no. For type "1", "1" and "2" pick
		// between two rent-collection options. Unmatched codes leave the value unset.
		if ("2".equals(agreement.businesstype)) {
			hasTransferName.setText("是否委托过户：");
			if ("2".equals(agreement.isagent)) {
				hasTransfer.setText("是");
			} else if ("1".equals(agreement.isagent)) {
				hasTransfer.setText("否");
			}
		} else if ("1".equals(agreement.businesstype)) {
			hasTransferName.setText("是否代收代付：");
			if ("1".equals(agreement.isagent)) {
				hasTransfer.setText("客户自交公司不开发票");
			} else if ("2".equals(agreement.isagent)) {
				hasTransfer.setText("公司代收代付房租");
			}
		} else {
			// Fallback label for any other business type.
			hasTransferName.setText("付款方式：");
		}
		// The memo row displays bankid, or the placeholder when it is empty.
		memoView.setText(TextUtils.isEmpty(agreement.bankid) ? nowNull : agreement.bankid);
	}

	@Override
	public void parserIntent() {
		super.parserIntent();
	}

	@Override
	public void initData() {
		// Callers must put the item under "agreement". If it is absent, agreement stays null and
		// later dereferences throw.
		agreement = (AgreementList_Item) getIntent().getSerializableExtra("agreement");
		context = this.getApplicationContext();
		super.initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initViews() {
		super.initViews();
		setActionBarTitle(true, "合同详情");
		getSupportActionBar().setTitle("合同详情");
		agreementNOView = (TextView) findViewById(R.id.agreement_detail_number);
		houseNOView = (TextView) findViewById(R.id.agreement_detail_house_number);
		// setFlags replaces all paint flags with underline plus anti-alias, marking the house
		// number as clickable.
		houseNOView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		houseNOView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AgreementDetailActivity.this, HouseDetailActivity.class);
				// Opens the house screen keyed by the contract's house id under "houseId".
				intent.putExtra("houseId", agreement.housesid);
				startActivity(intent);
			}
		});
		brokerNOView = (TextView) findViewById(R.id.agreement_detail_broker);
		shopNameView = (TextView) findViewById(R.id.agreement_detail_shop);

		paymentViewName = (TextView) findViewById(R.id.agreement_detail_payment_name);
		paymentView = (TextView) findViewById(R.id.agreement_detail_payment);

		priceView = (TextView) findViewById(R.id.agreement_detail_price);
		tvRealPrice = (TextView) findViewById(R.id.tv_real_price);

		llPassPrice = (LinearLayout) findViewById(R.id.ll_pass_price);
		tvPassPrice = (TextView) findViewById(R.id.tv_agreement_pass_price);
		// The pass-price row is made visible only for rentals (type "1").
		if ("1".equals(agreement.businesstype)) {
			llPassPrice.setVisibility(View.VISIBLE);

		}

		netPrice = (TextView) findViewById(R.id.agreement_net_price);
		agreeShouldPrice = (TextView) findViewById(R.id.agreement_should_price);
		agreeShouldTotalPrice = (TextView) findViewById(R.id.agreement_should_total_price);
		tvShouldTotalPrice = (TextView) findViewById(R.id.tv_should_total_price);
		tvRealTotalPrice = (TextView) findViewById(R.id.tv_agreement_real_total_price);
		companyRealTotalPrice = (TextView) findViewById(R.id.agreement_real_total_price);

		addressView = (TextView) findViewById(R.id.agreement_detail_address);

		sellerNameView = (TextView) findViewById(R.id.agreement_detail_seller_name);
		sellerPhoneView = (TextView) findViewById(R.id.agreement_detail_seller_phone);
		sellerMoney = (TextView) findViewById(R.id.agreement_detail_seller_money);
		buyyerNOView = (TextView) findViewById(R.id.agreement_detail_buyyer_number);
		buyyerNOView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		buyyerNOView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AgreementDetailActivity.this,
						CustomerDetailActivity.class);
				// Opens the customer screen keyed by customerid under "customerId".
				intent.putExtra("customerId", agreement.customerid);
				startActivity(intent);
			}
		});
		buyyerName = (TextView) findViewById(R.id.agreement_detail_buyyer_name);
		buyyerPhone = (TextView) findViewById(R.id.agreement_detail_buyyer_phone);
		buyyerMoney = (TextView) findViewById(R.id.agreement_detail_buyyer_money);

		assignDate = (TextView) findViewById(R.id.agreement_detail_assign_date);
		transferDate = (TextView) findViewById(R.id.agreement_detail_transfer_date);
		centDate = (TextView) findViewById(R.id.agreement_detail_cent_date);

		hasTransferName = (TextView) findViewById(R.id.transfer_name);
		hasTransfer = (TextView) findViewById(R.id.agreement_detail_has_transfer);

		memoView = (TextView) findViewById(R.id.agreement_detail_memo);

		llNetPrice = (LinearLayout) findViewById(R.id.ll_net_price);
		llGhData = (LinearLayout) findViewById(R.id.ll_ghdata);
		llAddress = (LinearLayout) findViewById(R.id.ll_address);
		if ("2".equals(agreement.businesstype)) {
			llGhData.setVisibility(View.VISIBLE);
			llNetPrice.setVisibility(View.VISIBLE);
		}

		 Button btnProcess = (Button) findViewById(R.id.bt_agreement_process);
		// The button is shown and wired only for type "2". It passes tblid under "agreementid",
		// which AgreementTrackActivity reads as the contract id.
		if("2".equals(agreement.businesstype)){
			btnProcess.setVisibility(View.VISIBLE);
		btnProcess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                 Intent intent = new Intent();
                 intent.setClass(AgreementDetailActivity.this, AgreementTrackActivity.class);
                 intent.putExtra("agreementid", agreement.tblid);
                 startActivity(intent);
			}
		});
		}
	}

	private String isNull(String str) {
		// Returns "0" for null or empty input and the string itself otherwise.
		return TextUtils.isEmpty(str) ? "0" : str;
	}

	/**
	 * 取消对话框
	 */
	private void dismissProgressDialogFragment() {
		// Removes the fragment tagged "progressDialog" if one is attached. commit schedules the
		// removal rather than running it immediately.
		Fragment progressDialogFragment = getSupportFragmentManager().findFragmentByTag(
				"progressDialog");
		if (progressDialogFragment != null) {
			getSupportFragmentManager().beginTransaction().remove(progressDialogFragment).commit();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing first keeps repeated prepare calls from stacking duplicate menu items.
		menu.clear();
		getMenuInflater().inflate(R.menu.agreement_menu, menu);
		return super.onPrepareOptionsMenu(menu);
	}
}
