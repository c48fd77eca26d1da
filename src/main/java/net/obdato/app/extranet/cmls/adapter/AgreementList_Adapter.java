/*
 * Binds a list of AgreementList_Item records to list rows, one agreement_list_item layout per row.
 * getView reuses a recycled row when one is offered. It finds the row's eight TextViews only when
 * the row is first inflated and caches them in a ViewHolder stored as the row's tag, then fills
 * them from the item at that position. Code fields for business type and approval state become
 * fixed labels. Tapping a row opens AgreementDetailActivity with the item passed as a Serializable
 * extra named "agreement".
 */
package net.obdato.app.extranet.cmls.adapter;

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
import net.obdato.app.extranet.cmls.ui.activity.AgreementDetailActivity;

public class AgreementList_Adapter extends BaseAdapter
{
	/**
	 * Held by reference, so getCount and getView read the list's current size and items on every
	 * call.
	 */
	private List<AgreementList_Item> list = null;
	/**
	 * Suffix added after realprice when the price is shown, so a realprice of "3000" displays as
	 * 3000 followed by this unit.
	 */
	private String unit = "元";
	private Context ctx = null;
	private LayoutInflater inflater = null;

	public AgreementList_Adapter(Context ctx, List<AgreementList_Item> list)
	{
		this.list = list;
		this.ctx = ctx;
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount()
	{
		return list.size();
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		// Row ids are just positions, so an id names a slot in the list rather than a particular
		// agreement.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// views are looked up once. Otherwise the holder saved on the row is reused. Because of
		// that reuse, every field below must be set on each call, or text from an earlier position
		// would remain.
		if (convertView == null)
		{
			holder = new ViewHolder();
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
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvContractNumber.setText(list.get(position).contractno);
		holder.tvHouseNumber.setText(list.get(position).housesid);
		holder.tvContractShop.setText(list.get(position).shopid);
		// businesstype "1" and "2" map to two fixed labels, and any other value, including null,
		// gives an empty label. equals is called on the literal, so a null field does not throw.
		if("1".equals(list.get(position).businesstype))
		{
			holder.tvContractType.setText("租赁");
		}else if("2".equals(list.get(position).businesstype)){
			holder.tvContractType.setText("置换");
		}else{
			holder.tvContractType.setText("");
		}
			// ispass codes 1, 2, 22, 44 and 3 map to fixed approval labels. Any other code is
			// shown as it is, so "5" displays "5".
			if ("1".equals(list
					.get(position).ispass ))
			{
				holder.tvApproveState.setText("未通过");
			} else
			{
				if ("2".equals(list
						.get(position).ispass))
				{
					holder.tvApproveState.setText("已收件");
				} else
				{
					if ("22".equals(list
							.get(position).ispass ))
					{
						holder.tvApproveState.setText("业务已审");
					} else
					{
						if ("44".equals(list
								.get(position).ispass))
						{
							holder.tvApproveState.setText("作废");
						} else
						{
							if ("3".equals(list
									.get(position).ispass))
							{

								holder.tvApproveState.setText("财务通过");
							}else{
								holder.tvApproveState.setText(list.get(position).ispass);
							}
						}
					}
				}
			}

		holder.tvContractPrice.setText(list.get(position).realprice + unit);

		holder.tvContractPerson.setText(list.get(position).username);
		// Keeps only the text before the first space, dropping any time part, so a value "D T"
		// shows "D". A value with no space is shown whole. inputdate must not be null.
		holder.tvContractDate.setText(list.get(position).inputdate
				.split(" ")[0]);
		// A new listener is set on each bind so it captures the current position. A recycled row
		// therefore opens the agreement it now shows, not the one it was created for.
		convertView.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				Intent intent = new Intent(ctx,
						AgreementDetailActivity.class);
				// The cast requires AgreementList_Item to implement Serializable; otherwise a
				// ClassCastException is thrown when the row is tapped.
				intent.putExtra("agreement", (Serializable) list.get(position));
				ctx.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Caches one row's view lookups so findViewById runs only when that row is first inflated.
	 */
	class ViewHolder
	{
		TextView tvContractNumber;
		TextView tvHouseNumber;
		TextView tvContractShop;
		TextView tvContractType;
		TextView tvContractPrice;
		TextView tvContractPerson;
		TextView tvContractDate;
		TextView tvApproveState;
	}

}
