/*
 * Shows one agreement record that arrives as the serializable "agreement" intent extra. onCreate
 * inflates the layout, then initData reads the record, initViews binds views and shows or hides
 * rows by businesstype, and setViewData writes the texts. Type "1" gets lease wording such as
 * monthly rent, and type "2" gets the net price, ghdata rows and the tracking button. The
 * underlined house and buyer numbers open the house and customer detail screens with the record's
 * ids.
 */
package net.obdato.app.extranet.cmls.ui.more;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.model.AgreementList_Item;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;
import net.obdato.app.extranet.cmls.ui.customer.CustomerDetailActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseDetailActivity;

public class AgreementDetailActivity extends BaseActivity {

	/**
	 * These rows are only ever switched to VISIBLE in initViews, never hidden here, so whatever
	 * they show for other business types comes from the layout.
	 */
	private LinearLayout llPassPrice, llNetPrice, llGhData,llAddress;
	private TextView agreementNOView, houseNOView, brokerNOView,
			shopNameView, paymentViewName, paymentView, priceView,
			tvPassPrice,tvRealPrice,
			netPrice, agreeShouldPrice, agreeShouldTotalPrice,tvShouldTotalPrice,
			tvRealTotalPrice, companyRealTotalPrice,addressView,
			sellerNameView, sellerPhoneView, sellerMoney, buyyerNOView,
			buyyerName, buyyerPhone, buyyerMoney, assignDate, transferDate,
			centDate, hasTransferName,hasTransfer, memoView;

	/**
	 * Set once in initData and read by every later step, so the "agreement" extra must be present
	 * before initViews runs.
	 */
	private AgreementList_Item agreement;
	/**
	 * Suffix appended to each money text. Only realprice goes through isNull first, so the other
	 * amounts are concatenated as they are.
	 */
	private String unit = "元";
	/**
	 * Placeholder shown for empty dates and an empty memo.
	 */
	private String nowNull = "暂无";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setContentView(R.layout.agreement_detail);

		// The order matters: initViews reads agreement.businesstype, so initData must run first,
		// and setViewData writes into views that initViews looks up.
		initData();
		initViews();
		setViewData();
	}

	@Override
	public void initData() {
		agreement = (AgreementList_Item) getIntent().getSerializableExtra(
				"agreement");
		ctx = this;
		super.initData();

	}

	@Override
	public void initViews() {
		super.initViews();

		setActionBarTitle(true, "合同详情");

		agreementNOView = (TextView) findViewById(R.id.agreement_detail_number);
		houseNOView = (TextView) findViewById(R.id.agreement_detail_house_number);
		// setFlags replaces the paint's whole flag set, so anti-aliasing is passed again along
		// with the underline that marks the number as tappable.
		houseNOView.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		houseNOView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(AgreementDetailActivity.this,
						HouseDetailActivity.class);
				// The same housesid shown as this view's text is passed as the "houseId" extra.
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

		// Only type "1" reveals the pass-price row.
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
		buyyerNOView.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		buyyerNOView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(AgreementDetailActivity.this,
						CustomerDetailActivity.class);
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
		hasTransferName=(TextView)findViewById(R.id.transfer_name);
		hasTransfer = (TextView) findViewById(R.id.agreement_detail_has_transfer);
		memoView = (TextView) findViewById(R.id.agreement_detail_memo);

		llNetPrice = (LinearLayout) findViewById(R.id.ll_net_price);
		llGhData = (LinearLayout) findViewById(R.id.ll_ghdata);

		llAddress=(LinearLayout)findViewById(R.id.ll_address);
		// Type "2" reveals both the ghdata block and the net-price row. Type "1" leaves them as
		// the layout defines them.
		if ("2".equals(agreement.businesstype)) {
			llGhData.setVisibility(View.VISIBLE);
			llNetPrice.setVisibility(View.VISIBLE);
		}
		// 合同追踪
		Button btn = (Button) findViewById(R.id.bt_agreement_process);

		// The tracking button gets its listener only for type "2". For other types it keeps its
		// layout visibility and does nothing when tapped.
		if ("2".equals(agreement.businesstype)) {
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent intent = new Intent();
					intent.setClass(AgreementDetailActivity.this,
							AgreementTrackActivity.class);
					// The record's tblid is passed under the "agreementid" key.
					intent.putExtra("agreementid", agreement.tblid);
					startActivity(intent);
				}
			});
		}

	}

	/**
	 * Fills every bound view from the record. Several fields carry codes whose meaning depends on
	 * businesstype, so the same value can show different labels.
	 */
	private void setViewData() {
		// 合同号
		agreementNOView.setText(agreement.contractno);
		// 房源号
		houseNOView.setText(agreement.housesid);
		// 经纪人
		brokerNOView.setText(agreement.username);
		// 门店
		shopNameView.setText(agreement.shopid);
		// 付款方式
		if ("1".equals(agreement.businesstype)) {
			// For type "1", isloan is read as a yes/no invoice flag: "1" is yes, "2" is no. Any
			// other code leaves paymentView at its layout text.
			paymentViewName.setText("是否代开发票：");
			if ("1".equals(agreement.isloan)) {
				paymentView.setText("是");

			} else if ("2".equals(agreement.isloan)) {
				paymentView.setText("否");

			}
		} else if ("2".equals(agreement.businesstype)) {

			paymentViewName.setText("付款方式：");

			// For type "2", isloan holds a payment-method code from "1" to "10". A code outside
			// that set, such as "11", matches no branch and leaves paymentView unchanged.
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

		} else
			paymentViewName.setText("付款方式：");

		// 客购价 通过价
		tvPassPrice.setText(agreement.money1 + unit);

		// 实际价格
		priceView.setText(isNull(agreement.realprice) + unit);
		// 租赁合同 字样
		if ("1".equals(agreement.businesstype)) {
			// Type "1" relabels the real price as monthly rent. Other types keep the layout's
			// label.
			tvRealPrice.setText("月租金：");
		}

		// 净签价
		netPrice.setText(agreement.netSignPrice + unit);

		// 合同应收金额
		agreeShouldPrice.setText(agreement.agreementShouldPrice + unit);

		// 应收总收入
		agreeShouldTotalPrice.setText(agreement.shouldTotalPrice + unit);
		// 应收总收入字样
		if("2".equals(agreement.businesstype)){
			// Only type "2" overrides the total-income label. For other types both total-income
			// labels keep their layout text.
			tvShouldTotalPrice.setText("应收总收入：");
		}
		// 公司实收总额字样
		if ("2".equals(agreement.businesstype)) {
			tvRealTotalPrice.setText("公司实收收入总额：");
		}
		// 公司实际总金额
		companyRealTotalPrice.setText(agreement.companyRealTotalPrice + unit);

		// 地址
		addressView.setText(agreement.houseaddr);
		// 卖方及其客源
		// 卖方姓名
		sellerNameView.setText(agreement.ownername);
		// 卖方电话
		sellerPhoneView.setText(agreement.ownertel);
		// 业主佣金
		sellerMoney.setText(agreement.ownercommission + unit);

		// 买方及其客源
		// 买方编号
		buyyerNOView.setText(agreement.customerid);
		// 买方客源名称
		buyyerName.setText(agreement.customernname);
		// 买方客源电话
		buyyerPhone.setText(agreement.customertel);
		// 买方客源佣金
		buyyerMoney.setText(agreement.customercommission + unit);

		// 输入日期
		String datas = agreement.inputdate;
		// A value with a space keeps only the text before the first space, so "A B" shows "A". A
		// value with no space is shown whole, and an empty or null one shows nowNull.
		assignDate.setText(TextUtils.isEmpty(datas) ? nowNull : datas
				.split(" ")[0]);
		// 过户日期
		transferDate.setText(TextUtils.isEmpty(agreement.transferdate) ? nowNull
				: agreement.transferdate.split(" ")[0]);

		// incomedate follows the same trimming and empty rule as the other two dates.
		centDate.setText(TextUtils.isEmpty(agreement.incomedate) ? nowNull
				: agreement.incomedate.split(" ")[0]);
		
		// isagent codes mean different things by type. For type "2", "2" is yes and "1" is no. For
		// type "1", "1" and "2" select the two rent-collection texts. Unmatched codes leave
		// hasTransfer at its layout text.
		if("2".equals(agreement.businesstype)){
			hasTransferName.setText("是否委托过户：");
			if ("2".equals(agreement.isagent)) {
				hasTransfer.setText("是");
			} else if ("1".equals(agreement.isagent)) {
				hasTransfer.setText("否");
			}

		} else if("1".equals(agreement.businesstype)){
			hasTransferName.setText("是否代收代付：");
			if ("1".equals(agreement.isagent)) {
				hasTransfer.setText("客户自交公司不开发票");
			} else if ("2".equals(agreement.isagent)) {
				hasTransfer.setText("公司代收代付房租");
			}

		}else
			hasTransferName.setText("付款方式：");
		
		
		
	
		// 合同备注
		memoView.setText(TextUtils.isEmpty(agreement.bankid) ? nowNull
				: agreement.bankid);
		

	}

	/**
	 * Returns "0" for null or empty input and the input unchanged otherwise. Only realprice uses
	 * it.
	 */
	private String isNull(String value) {
		return TextUtils.isEmpty(value) ? "0" : value;
	}

	/**
	 * Looks up the fragment tagged "progressDialog" and removes it if one is attached. When none
	 * is found it does nothing. The removal is committed asynchronously by the fragment manager.
	 */
	private void dismissProgressDialogFragment() {
		Fragment prev = getSupportFragmentManager().findFragmentByTag(
				"progressDialog");
		if (prev != null) {
			getSupportFragmentManager().beginTransaction().remove(prev)
					.commit();
		}
	}

}
