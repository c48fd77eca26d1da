/*
 * Binds customer records to list rows showing the name, a form of address from the sex code, the
 * address, the price wanted, a category icon, and optional status and grade labels. Tapping a row
 * opens CustomerDetailActivity with the customer's id as the "customerId" extra. Row views are
 * reused through a ViewHolder kept in the view tag, so each bind resets every widget, visibility
 * included.
 */
package net.obdato.app.extranet.cmls.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.ui.customer.CustomerDetailActivity;
import net.obdato.app.extranet.cmls.ui.customer.CustomerList_Item;

public class CustomerList_Adapter extends BaseAdapter{
	private Context ctx = null;
	
	private LayoutInflater inflater = null;
	private List<CustomerList_Item> list;
	private String customerId="";
	
	public CustomerList_Adapter(Context ctx,List<CustomerList_Item> list){
		this.list = list;
		this.ctx = ctx;
		inflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
		
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.listitem_customerinfo, null);
			
			holder = new ViewHolder();
			holder.tv_customername = (TextView) convertView.findViewById(R.id.tv_customername);
			holder.tv_customersex = (TextView) convertView.findViewById(R.id.tv_customersex);
			holder.tv_customeraddress = (TextView) convertView.findViewById(R.id.tv_customeraddress);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.iv_customerkind  = (ImageView) convertView.findViewById(R.id.iv_customerkind);
			holder.tv_customereffective=(TextView) convertView.findViewById(R.id.tv_customereffective);
			holder.tv_customerassess=(TextView) convertView.findViewById(R.id.tv_customerassess);
			holder.tv_customnumber=(TextView) convertView.findViewById(R.id.tv_customnumber);
			holder.tv_belongshop=(TextView) convertView.findViewById(R.id.tv_belongshop);
			holder.tv_uusername=(TextView) convertView.findViewById(R.id.tv_uusername);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CustomerList_Item item = list.get(position);
		
		holder.tv_belongshop.setText(item.belongshop);
		holder.tv_uusername.setText(item.uusername);
		holder.tv_customnumber.setText(item.customersid);
		// An empty or null name shows a placeholder instead.
		if(TextUtils.isEmpty(item.customername)){
			holder.tv_customername.setText("佚名");}
		else{
			holder.tv_customername.setText(item.customername);}
		// Sex codes "1" and "0" both give the form of address for men, and "2" gives the one for
		// women. Any other non-empty code leaves the field blank.
		if(TextUtils.isEmpty(item.sex)){
			holder.tv_customersex.setText("暂无");
		}else if("1".equals(item.sex) || "0".equals(item.sex)){
			holder.tv_customersex.setText("先生");
		}else if("2".equals(item.sex)){
			holder.tv_customersex.setText("女士");
		}else{
			holder.tv_customersex.setText("");
		}

		if(TextUtils.isEmpty(item.address)){
			holder.tv_customeraddress.setText("暂无");
		}else{
			holder.tv_customeraddress.setText(item.address);}
		// customertype must not be null here. A buyer with firstprice 120 and endprice 150 shows
		// "120-150万", and a renter with firstprice 3000 shows "3000元/月". Any other type shows
		// nothing.
		if(item.customertype.equals("20")){//20表买房客户
			holder.tv_price.setText(item.firstprice+"-"+item.endprice+"万");
		}else if(item.customertype.equals("10")){//10表租房客户
			holder.tv_price.setText(item.firstprice+"元/月");
		}else{
			holder.tv_price.setText("");
		}
		// customersort must not be null. Only "1" selects the first icon; every other value, empty
		// included, gets the second.
		if(item.customersort.equals("1")){
			holder.iv_customerkind.setImageResource(R.drawable.icon_si_customer);
		}else { 
			holder.iv_customerkind.setImageResource(R.drawable.icon_gong_customer);
		}
		// The label is made visible first, because a recycled row may have been hidden by an
		// earlier item. A known status code sets its label, while an unknown or empty code hides
		// it again.
		if (!TextUtils.isEmpty(item.customerstate)) {
			holder.tv_customereffective.setVisibility(View.VISIBLE);
			if ("1".equals(item.customerstate)) {
				holder.tv_customereffective.setText("新信息");
			} else if ("5".equals(item.customerstate)) {
				holder.tv_customereffective.setText("再推荐");
			}else if ("10".equals(item.customerstate)) {
				holder.tv_customereffective.setText("约看中");
			}else if ("15".equals(item.customerstate)) {
				holder.tv_customereffective.setText("意向中");
			}else if ("20".equals(item.customerstate)) {
				holder.tv_customereffective.setText("成　交");
			}else if ("25".equals(item.customerstate)) {
				holder.tv_customereffective.setText("放　弃");
			}else if("26".equals(item.customerstate)){
				holder.tv_customereffective.setText("假信息");
			}else if("12".equals(item.customerstate)){
				holder.tv_customereffective.setText("带看中");
			}else {
				holder.tv_customereffective.setVisibility(View.GONE);
			}
		} else {
			holder.tv_customereffective.setVisibility(View.GONE);
		}
		
		// Grade codes "1" to "5" map to A, B, C, J and F between full-width spaces, so "3" shows
		// the letter C. Other values hide the label.
		if (!TextUtils.isEmpty(item.customerassess)) {
			holder.tv_customerassess.setVisibility(View.VISIBLE);
			if ("1".equals(item.customerassess)) {
				holder.tv_customerassess.setText("　A　");
			} else if ("2".equals(item.customerassess)) {
				holder.tv_customerassess.setText("　B　");
			}else if ("3".equals(item.customerassess)) {
				holder.tv_customerassess.setText("　C　");
			}else if ("4".equals(item.customerassess)) {
				holder.tv_customerassess.setText("　J　");
			}else if ("5".equals(item.customerassess)) {
				holder.tv_customerassess.setText("　F　");
				}else {
					holder.tv_customerassess.setVisibility(View.GONE);
				}
		} else {
			holder.tv_customerassess.setVisibility(View.GONE);
		}
		
		// The listener is set on every bind and captures this position's item, so a recycled row
		// opens the customer it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, CustomerDetailActivity.class);
				intent.putExtra("customerId", item.customersid);
				ctx.startActivity(intent);
			}
		});
		return convertView;
	}
	private ImageView createIcon(){
		ImageView icon = new ImageView(ctx);
		return icon;
	}
	
	/**
	 * Creates an ImageView in the adapter's context that shows the house-item line drawable.
	 */
	private ImageView createLine(){
		ImageView line = new ImageView(ctx);
		
		line.setImageResource(R.drawable.icon_houseitem_line);
		return line;
	}
	
	/**
	 * Caches the row's child views after the first inflation.
	 */
	class ViewHolder{
		TextView tv_customername,tv_customersex,tv_customeraddress,tv_price,tv_customereffective,tv_customerassess,tv_customnumber,tv_belongshop,tv_uusername;

		ImageView iv_customerkind;
	}
}
