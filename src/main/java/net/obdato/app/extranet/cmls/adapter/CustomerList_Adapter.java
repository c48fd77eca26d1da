/*
 * Fills customer rows, one listitem_customerinfo layout per CustomerList_Item, and reuses recycled
 * rows through a ViewHolder kept as the row tag. getView turns each item's fields into display
 * text. Empty values get placeholder text, and code fields for sex, customer type, sort and state
 * become fixed labels, price formats or icons. Tapping a row starts CustomerDetailActivity with
 * the item's customersid as the "customerId" extra. Two helpers build ImageViews from ctx, and one
 * of them sets a line drawable.
 */
package net.obdato.app.extranet.cmls.adapter;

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

public class CustomerList_Adapter extends BaseAdapter
{
	/**
	 * Held by reference, so getCount and getView see the list's current size and items on every
	 * call.
	 */
	private List<CustomerList_Item> list = null;

	private Context ctx = null;
	private LayoutInflater inflater = null;
	
	private String customerId = "";

	public CustomerList_Adapter(Context ctx, List<CustomerList_Item> list)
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
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Views are looked up only when a row is inflated. Recycled rows reuse their holder, so
		// every field below is set on each bind to overwrite the previous position's values.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.listitem_customerinfo, null);
			holder = new ViewHolder();

			// 绑定布局
			holder.tv_customername = (TextView) convertView.findViewById(R.id.tv_customername);
			holder.tv_customersex = (TextView) convertView.findViewById(R.id.tv_customersex);
			
			holder.tv_customeraddress = (TextView) convertView.findViewById(R.id.tv_customeraddress);

			holder.tv_customertosee = (TextView) convertView.findViewById(R.id.tv_customertosee);

			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.iv_customerkind = (ImageView) convertView.findViewById(R.id.iv_customerkind);
			
			holder.tv_customereffective = (TextView)convertView.findViewById(R.id.tv_customereffective);

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the click listener below can capture the item bound at this position.
		final CustomerList_Item item = list.get(position);

		// TextUtils.isEmpty treats null and "" alike, so either gets the placeholder name.
		if (TextUtils.isEmpty(item.customername))
		{
			holder.tv_customername.setText("佚名");
		} else
		{

			holder.tv_customername.setText(item.customername);
		}

		if (TextUtils.isEmpty(item.sex))
		{
			holder.tv_customersex.setText("暂无");
		} else
		{
			// Sex codes "1" and "0" share one label and "2" has another. Any other non-empty code
			// clears the text rather than leaving a recycled value.
			if ("1".equals(item.sex) || "0".equals(item.sex))
			{
				holder.tv_customersex.setText("先生");
			} else
			{
				if ("2".equals(item.sex))
				{
					holder.tv_customersex.setText("女士");
				} else
				{
					holder.tv_customersex.setText("");
				}
			}
		}

		if (TextUtils.isEmpty(item.address))
		{
			holder.tv_customeraddress.setText("暂无");
		} else
		{
			holder.tv_customeraddress.setText(item.address);
		}

		// The house count is shown as given, and "0" is shown when it is null or empty.
		if (TextUtils.isEmpty(item.housecount))
		{
			holder.tv_customertosee.setText("0");
		} else
		{
			holder.tv_customertosee.setText(item.housecount);
		}

		// customertype "20" shows a range with one unit, so firstprice 100 and endprice 150 give
		// "100-150万". "10" shows only firstprice with a per-month unit, and any other type clears
		// the text. equals is called on the field, so customertype must not be null; the same
		// holds for customersort below.
		if (item.customertype.equals("20"))
		{
			holder.tv_price.setText(item.firstprice + "-" + item.endprice + "万");
		} else if (item.customertype.equals("10"))
		{
			holder.tv_price.setText(item.firstprice + "元/月");
		} else
		{
			holder.tv_price.setText("");
		}

		// customersort "1" selects one icon, and every other value selects the other.
		if (item.customersort.equals("1"))
		{
			holder.iv_customerkind.setImageResource(R.drawable.icon_si_customer);
		} else
		{
			holder.iv_customerkind.setImageResource(R.drawable.icon_gong_customer);
		}
		// Maps customerstate codes to labels. The codes are not checked in numeric order (12 comes
		// after 26), and any unlisted code is shown raw. An empty state clears the label.
		if(!TextUtils.isEmpty(item.customerstate))
		{
			if("1".equals(item.customerstate))
			{
				holder.tv_customereffective.setText("新信息");
				
			}else{
				if("5".equals(item.customerstate))
				{
					holder.tv_customereffective.setText("再推荐");
				}else{
					if("10".equals(item.customerstate))
					{
						holder.tv_customereffective.setText("约看中");
					}else{
						if("15".equals(item.customerstate))
						{
							holder.tv_customereffective.setText("意向中");
						}else{
							if("20".equals(item.customerstate))
							{
								holder.tv_customereffective.setText("成　交");
							}else{
								if("25".equals(item.customerstate))
								{
									holder.tv_customereffective.setText("放　弃");
								}else{
									if("26".equals(item.customerstate))
									{
										holder.tv_customereffective.setText("假信息");
									}else{
										if("12".equals(item.customerstate))
										{
											holder.tv_customereffective.setText("带看中");
										}else if("0".equals(item.customerstate)){
											holder.tv_customereffective.setText("有效");
										}else{
											holder.tv_customereffective.setVisibility(View.VISIBLE);
											holder.tv_customereffective.setText(item.customerstate);
										}
									}
								}
							}
						}
					}
					
				}
			}
		} else
		{
			holder.tv_customereffective.setText("");
		}

		// A fresh listener is set on each bind, so a recycled row opens the customer it currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				Intent intent = new Intent(ctx, CustomerDetailActivity.class);
				intent.putExtra("customerId", item.customersid);
				ctx.startActivity(intent);
			}
		});

		return convertView;
		
	}

	/**
	 * 创建链接图标控件
	 */
	private ImageView createIcon()
	{
		// The ImageView is built with ctx and no image, so it stays empty until a caller assigns a
		// drawable.
		ImageView icon = new ImageView(ctx);
		return icon;
	}

	/**
	 * 创建链接线条控件
	 */
	private ImageView createLine()
	{
		// Built with ctx, with the line drawable already set as its image.
		ImageView line = new ImageView(ctx);
		line.setImageResource(R.drawable.icon_houseitem_line);
		return line;
	}

	/**
	 * Cached row views; each row's tag holds exactly one instance, created when the row is
	 * inflated.
	 */
	class ViewHolder
	{
		TextView tv_customername; // 客户名称
		TextView tv_customersex; // 性别
		TextView tv_customeraddress;// 地址
		TextView tv_customertosee;// 看房数
		TextView tv_price;// 价格
		ImageView iv_customerkind;// 公客，私客
		TextView tv_customereffective;//客户状态
	}

	

}
