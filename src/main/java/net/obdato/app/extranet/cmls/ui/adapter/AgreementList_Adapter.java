/*
 * Binds a list of AgreementList_Item rows to rows built from agreement_list_item, showing contract
 * number, house, shop, type, approval state, price, handler and date. getView reuses recycled rows
 * through a ViewHolder kept in each row's tag, fills every text field from the item at that
 * position, and turns coded fields into labels. Tapping a row opens AgreementDetailActivity with
 * the whole item passed as the "agreement" extra.
 */
package net.obdato.app.extranet.cmls.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.model.AgreementList_Item;
import net.obdato.app.extranet.cmls.ui.more.AgreementDetailActivity;

public class AgreementList_Adapter extends BaseAdapter {
	
	/**
	 * Backing items. The constructor keeps this same reference, and count and rows are read from
	 * it on every call.
	 */
	private List<AgreementList_Item> list;
	/**
	 * Suffix appended after the price value.
	 */
	private String unit = "元";
	private Context ctx = null;
	private LayoutInflater inflater = null;

	public AgreementList_Adapter(Context ctx, List<AgreementList_Item> list) {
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

	/**
	 * The row index serves as the id, so ids follow position rather than the item.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Called once per visible row. convertView is either a row built earlier that can be refilled,
	 * or null when a new one must be inflated.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent view.
			convertView = inflater.inflate(R.layout.agreement_list_item, null);
			holder.tvContractNumber = (TextView) convertView
					.findViewById(R.id.contract_number);
			holder.tvHouseNumber = (TextView) convertView
					.findViewById(R.id.contract_house_number);
			holder.tvContractShop = (TextView) convertView
					.findViewById(R.id.contract_shop);
			holder.tvContractType = (TextView) convertView
					.findViewById(R.id.contract_type);
			holder.tvContractPrice = (TextView) convertView
					.findViewById(R.id.contract_price);
			holder.tvContractPerson = (TextView) convertView
					.findViewById(R.id.contract_person);
			holder.tvContractDate = (TextView) convertView
					.findViewById(R.id.contract_date);
			holder.tvApproveState = (TextView) convertView
					.findViewById(R.id.approve_state);
			
			// Keeping the holder in the tag lets later calls skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			// On a reused row, the tag set at creation holds that row's views, and every field is
			// overwritten below.
			holder = (ViewHolder) convertView.getTag();
		}
		// 显示数据
		holder.tvContractNumber.setText(list.get(position).contractno); // 合同编号
		holder.tvHouseNumber.setText(list.get(position).housesid); // 房源编号
		holder.tvContractShop.setText(list.get(position).shopid); // 店名
		// 合同类型
		if("1".equals(list.get(position).businesstype)){
			// A businesstype of "1" picks the first label and "2" picks the second. Any other
			// value, null included, clears the field so a recycled row shows no leftover type.
			holder.tvContractType.setText("租赁");
		}else if("2".equals(list.get(position).businesstype)){
			holder.tvContractType.setText("置换");
		}else{
			holder.tvContractType.setText("");
		}
		// 审核状态
		if("1".equals(list.get(position).ispass)){
			holder.tvApproveState.setText("未通过");
		}else if("2".equals(list.get(position).ispass)){
			holder.tvApproveState.setText("已收件");
		}else if("22".equals(list.get(position).ispass)){
			holder.tvApproveState.setText("业务已审");
		}else if("44".equals(list.get(position).ispass)){
			holder.tvApproveState.setText("作废");
		}else if("3".equals(list.get(position).ispass)){
			holder.tvApproveState.setText("财务通过");
		}else{
			// ispass codes that have no label are shown as received.
			holder.tvApproveState.setText(list.get(position).ispass);
		}
		
		// Price and unit are joined by string concatenation, so "3000" becomes "3000元".
		holder.tvContractPrice.setText((list.get(position).realprice + unit)); // 合同金额
		holder.tvContractPerson.setText(list.get(position).username); // 经办人
		// Keeps only the text before the first space, dropping any part that follows it. A value
		// with no space is shown whole.
		holder.tvContractDate.setText(list.get(position).inputdate.split(" ")[0]); // 合同日期
		
		// A new listener is set on every bind, so a recycled row opens the item at its current
		// position and not the one it was built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, AgreementDetailActivity.class);
				// The item is cast to Serializable so it can be put in the Intent under the
				// "agreement" key.
				intent.putExtra("agreement", (Serializable) list.get(position));
				ctx.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tvContractNumber; // 合同编号
		TextView tvHouseNumber; //房源编号
		TextView tvContractShop; // 店名
		TextView tvContractType; // 合同类型
		TextView tvContractPrice; // 合同金额
		TextView tvContractPerson; // 经办人
		TextView tvContractDate; // 合同日期
		TextView tvApproveState; // 审核状态
	}
}
