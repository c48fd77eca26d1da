/*
 * Binds AgreementList_Item rows to the lessee list layout, showing the lease and entrust contract
 * numbers, customer, rent, handler, contract state, first approval, renewal flag and term. Empty
 * or null text shows the nowNull placeholder, coded fields become labels, and term dates are
 * reformatted from yyyyMMdd to yyyy-MM-dd by getDateStr. Rows are recycled through a ViewHolder
 * stored in the view tag, and a tap opens LesseeAgreementDetailActivity with the item as the
 * "agreement" extra.
 */
package net.obdato.app.extranet.cmls.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.model.AgreementList_Item;
import net.obdato.app.extranet.cmls.ui.more.LesseeAgreementDetailActivity;

public class AgreementList_Adapter_Lessee extends BaseAdapter {
	
	private String unit = "元";
	private List<AgreementList_Item> list;
	private Context ctx = null;
	private LayoutInflater inflater = null;
	/**
	 * Date formats and formatted dates are fields, but each getView call rebuilds them for its own
	 * row before using them.
	 */
	private SimpleDateFormat sdf;
	private SimpleDateFormat sdf1;
	private String begindate1;
	private String enddate1;
	/**
	 * Placeholder used for empty or null values and for codes with no label.
	 */
	private String nowNull = "暂无";

	public AgreementList_Adapter_Lessee(Context ctx, List<AgreementList_Item> list) {
		this.list = list;
		this.ctx = ctx;
		this.inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates and caches views only when convertView is null. Otherwise it reuses the holder,
	 * then overwrites every field so no value from the row's earlier item remains.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent view.
			convertView = inflater.inflate(R.layout.agreement_list_item_lessee, null);
			holder.tv_contract_number_lessee = (TextView) convertView
					.findViewById(R.id.tv_contract_number_lessee);
			holder.tv_contract_number_entrust = (TextView) convertView
					.findViewById(R.id.tv_contract_number_entrust);
			holder.tv_customer_name = (TextView) convertView
					.findViewById(R.id.tv_customer_name);
			holder.tv_contract_broker = (TextView) convertView
					.findViewById(R.id.tv_contract_broker);
			holder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);
			holder.tv_first_approve = (TextView) convertView
					.findViewById(R.id.tv_first_approve);
			holder.tv_is_renew_customer = (TextView) convertView
					.findViewById(R.id.tv_is_renew_customer);
			holder.tv_lessee_price = (TextView) convertView
					.findViewById(R.id.tv_lessee_price);
			holder.tv_lessee_time = (TextView) convertView
					.findViewById(R.id.tv_lessee_time);
			// Later calls for a recycled row read the holder back from this tag and skip the
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_contract_number_lessee.setText(isNull(list.get(position).contractno));		// 租约合同编号
		// wtno fills the entrust contract number on a lessee row.
		holder.tv_contract_number_entrust.setText(isNull(list.get(position).wtno));				// 委托合同编号
		holder.tv_customer_name.setText(isNull(list.get(position).customername));						// 客户名称
		// An empty or null price shows the placeholder without the unit. Otherwise the unit is
		// appended, so "2500" becomes "2500元".
		holder.tv_lessee_price.setText(TextUtils.isEmpty(list.get(position).price) ? this.nowNull
				: list.get(position).price + unit);							// 租金
		holder.tv_contract_broker.setText(isNull(list.get(position).username));							// 经办人
		// contractstate codes "1" to "7" and also "11" map to labels. Any other value, null
		// included, shows the placeholder.
		if ("1".equals(list.get(position).contractstate)) {
			holder.tv_state.setText("正常执行");
		} else if ("2".equals(list.get(position).contractstate)) {
			holder.tv_state.setText("延期");
		} else if ("3".equals(list.get(position).contractstate)) {
			holder.tv_state.setText("转续租");
		} else if ("4".equals(list.get(position).contractstate)) {
			holder.tv_state.setText("中途退租");
		} else if ("5".equals(list.get(position).contractstate)) {
			holder.tv_state.setText("正常结束");
		} else if ("6".equals(list.get(position).contractstate)) {
			holder.tv_state.setText("业主退租");
		} else if ("7".equals(list.get(position).contractstate)) {
			holder.tv_state.setText("撤单");
		} else if ("11".equals(list.get(position).contractstate)) {
			holder.tv_state.setText("预退租");
		} else {
			holder.tv_state.setText(nowNull);
		}
		
		//审核状态
		if ("1".equals(list.get(position).firstpassstate)){
			// firstpassstate "1", "2" and "3" map to labels, and anything else shows the
			// placeholder.
			holder.tv_first_approve.setText("未审批");
		} else if ("2".equals(list.get(position).firstpassstate)) {
			holder.tv_first_approve.setText("已审批");
		} else if ("3".equals(list.get(position).firstpassstate)) {
			holder.tv_first_approve.setText("财务审批");
		}  else {
			holder.tv_first_approve.setText(nowNull);
		}
		
		// flag1 "1" shows the yes label and "2" shows the no label. Other values show the
		// placeholder.
		if ("1".equals(list.get(position).flag1)) {
			holder.tv_is_renew_customer.setText("是");
		} else if("2".equals(list.get(position).flag1)) {
			holder.tv_is_renew_customer.setText("否");
		} else {
			holder.tv_is_renew_customer.setText(nowNull);
		}
			
		// The source pattern reads compact eight-digit values and the target adds hyphens, taking
		// 8 characters to 10.
		this.sdf = new SimpleDateFormat("yyyyMMdd");
		this.sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		String begindate = list.get(position).begindate; //租期开始时间
		String enddate = list.get(position).enddate; 		//租去结束时间
		
		// Each end is checked separately. An empty or null value never reaches the parser and
		// becomes the placeholder.
		if (!TextUtils.isEmpty(begindate)) {
			begindate1 = getDateStr(begindate, sdf, sdf1);
		} else {
			begindate1 = nowNull;
		}
		if (!TextUtils.isEmpty(enddate)) {
			enddate1 = getDateStr(enddate, sdf, sdf1);
		} else {
			enddate1 = nowNull;
		}
		// Both ends are joined around a separator label, so a missing end shows the placeholder
		// only on its own side.
		holder.tv_lessee_time.setText(begindate1 + " 至 " + enddate1);
		
		// Set on every bind so a recycled row's click opens the item at its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, LesseeAgreementDetailActivity.class);
				intent.putExtra("agreement", (Serializable) list.get(position));
				ctx.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_contract_number_lessee; 	//租约合同编号
		TextView tv_contract_number_entrust; 	//委托合同编号
		TextView tv_customer_name;							//客户姓名
		TextView tv_contract_broker;						//经办人
		TextView tv_state; 											//合同状态	
		TextView tv_first_approve;							//初审
		TextView tv_is_renew_customer;					//是否是续租客户
		TextView tv_lessee_price;								//租金
		TextView tv_lessee_time;								//租期
	}
	
	/**
	 * Returns the placeholder for null or "", since TextUtils.isEmpty treats them the same, and
	 * returns any other string unchanged.
	 */
	private String isNull(String str) {
		return TextUtils.isEmpty(str) ? this.nowNull : str;
	}
	
	/**
	 * 格式化日期
	 * @param String date 原时间
	 * SimpleDateFormat sdf 转换时间格式
	 * SimpleDateFormat returnSdf  返回时间格式
	 */
	private String getDateStr(String date, SimpleDateFormat sdf, SimpleDateFormat returnSdf) {
		// Parses with sdf and formats with returnSdf. On ParseException the trace is printed and
		// the input is returned unchanged, so text not in the source pattern is displayed as
		// received.
		Date tempDate;
		try {
			tempDate = sdf.parse(date);
			date = returnSdf.format(tempDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
}
