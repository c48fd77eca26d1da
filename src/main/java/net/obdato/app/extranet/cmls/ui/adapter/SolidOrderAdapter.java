/*
 * Shows each SolidOrderBean as a list row offering up to three appointment slots, of which the
 * user can pick at most one, and passes taps on the phone icon and the action button to a listener
 * set by the host. getView inflates a row or reuses a recycled one, binds the bean's text, hides
 * slots that have no start date, then calls timeLayoutState to paint the selection. The selection
 * flags are stored on the bean itself, not on the row, so they survive view recycling and are
 * shared by the three slot handlers and timeLayoutState. Until a listener is set, taps on the icon
 * and the button do nothing.
 */
package net.obdato.app.extranet.cmls.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.model.SolidOrderBean;

public class SolidOrderAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Backing data read directly by getCount and getItem, so it must not be null; setList swaps
	 * it.
	 */
	private List<SolidOrderBean> mList;
	private LayoutInflater inflater;
	/**
	 * Stays null until setOnInnerItemOnClickListener is called; every forwarding handler checks
	 * for null first.
	 */
	private InnerItemOnclickListener mListener;


	public SolidOrderAdapter(Context context,List<SolidOrderBean> list) {
		this.mContext=context;
		this.mList=list;
		this.inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

    /**
     * Keeps the caller's list reference rather than a copy, then notifies so the ListView asks for
     * its rows again.
     */
    public void setList(List<SolidOrderBean> list){
        this.mList = list;
        this.notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SolidOrderBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever items are inserted or reordered.
		return position;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// With a null parent, the layout_* attributes on the item layout's root are ignored.
			convertView = inflater.inflate(R.layout.listview_item_solid,null);
			holder = new ViewHolder();
			holder.layout = (View) convertView.findViewById(R.id.listView_item_solid);

			// 编号  、绑定串码
			holder.tv_solid_num = (TextView) convertView.findViewById(R.id.tv_solid_num);

			// 房屋编号
			holder.tv_house_num = (TextView) convertView.findViewById(R.id.tv_house_num);

			// 小区名称
			holder.tv_community_name = (TextView) convertView.findViewById(R.id.tv_community_name);

			// 小区地址
			holder.tv_community_address = (TextView) convertView.findViewById(R.id.tv_community_address);

			// 申请时间1
			holder.rl_order_time1 = (RelativeLayout) convertView.findViewById(R.id.rl_order_time1);

            holder.ll_order_time1 = (LinearLayout) convertView.findViewById(R.id.ll_order_time1);
			holder.tv_data_and_week1 = (TextView) convertView.findViewById(R.id.tv_data_and_week1);
			holder.tv_order_time1 = (TextView) convertView.findViewById(R.id.tv_order_time1);
			holder.iv_time_selected1 = (ImageView) convertView.findViewById(R.id.iv_time_selected1);

			// 申请时间2
			holder.rl_order_time2 = (RelativeLayout) convertView.findViewById(R.id.rl_order_time2);
            holder.ll_order_time2 = (LinearLayout) convertView.findViewById(R.id.ll_order_time2);
			holder.tv_data_and_week2 = (TextView) convertView.findViewById(R.id.tv_data_and_week2);
			holder.tv_order_time2 = (TextView) convertView.findViewById(R.id.tv_order_time2);
			holder.iv_time_selected2 = (ImageView) convertView.findViewById(R.id.iv_time_selected2);

			// 申请时间3
			holder.rl_order_time3 = (RelativeLayout) convertView.findViewById(R.id.rl_order_time3);
            holder.ll_order_time3 = (LinearLayout) convertView.findViewById(R.id.ll_order_time3);
			holder.tv_data_and_week3 = (TextView) convertView.findViewById(R.id.tv_data_and_week3);
			holder.tv_order_time3 = (TextView) convertView.findViewById(R.id.tv_order_time3);
			holder.iv_time_selected3 = (ImageView) convertView.findViewById(R.id.iv_time_selected3);

			// 经纪人节点
			holder.tv_name_and_id = (TextView) convertView.findViewById(R.id.tv_name_and_id);
			holder.iv_solid_tel = (ImageView) convertView.findViewById(R.id.iv_solid_tel);
			holder.btn_order_todo = (TextView) convertView.findViewById(R.id.btn_order_todo);

			// Caching the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mList.size() > 0 || holder != null) {
			final SolidOrderBean solidOrderBean = this.getItem(position);

			// 编号  、绑定串码
			holder.tv_solid_num.setText(solidOrderBean.numheader + solidOrderBean.id);

			// 房屋编号
			holder.tv_house_num.setText(solidOrderBean.housesid);

			// 小区名称
			holder.tv_community_name.setText(solidOrderBean.conmmunityname);

			// 小区地址
			if(!TextUtils.isEmpty(solidOrderBean.conmmunityaddress)){
				holder.tv_community_address.setText(solidOrderBean.conmmunityaddress);
			}else{
				// Clearing explicitly matters because a recycled row would otherwise keep the
				// previous bean's address.
				holder.tv_community_address.setText("");
			}
			// 回访日期、周、时间
			if(TextUtils.isEmpty(solidOrderBean.invitestartdate1)||solidOrderBean.invitestartdate1 == null){
				// INVISIBLE rather than GONE keeps the slot's space, so rows stay the same height.
				// Visibility depends on invitestartdate1, but the text shown comes from
				// invitedate1, weekvalue1 and timevalue1.
				holder.rl_order_time1.setVisibility(View.INVISIBLE);
			}else{
				holder.rl_order_time1.setVisibility(View.VISIBLE);
				// Date and weekday are joined by one space; for example invitedate1 "A" and
				// weekvalue1 "B" give "A B".
				holder.tv_data_and_week1.setText(solidOrderBean.invitedate1 + " " + solidOrderBean.weekvalue1);
				holder.tv_order_time1.setText(solidOrderBean.timevalue1);
			}

			if(TextUtils.isEmpty(solidOrderBean.invitestartdate2)||solidOrderBean.invitestartdate2 == null){
				holder.rl_order_time2.setVisibility(View.INVISIBLE);
			}else{
				holder.rl_order_time2.setVisibility(View.VISIBLE);
				holder.tv_data_and_week2.setText(solidOrderBean.invitedate2 + " " + solidOrderBean.weekvalue2);
				holder.tv_order_time2.setText(solidOrderBean.timevalue2);
			}
			if(TextUtils.isEmpty(solidOrderBean.invitestartdate3)||solidOrderBean.invitestartdate3 == null){
				holder.rl_order_time3.setVisibility(View.INVISIBLE);
			}else{
				holder.rl_order_time3.setVisibility(View.VISIBLE);
				holder.tv_data_and_week3.setText(solidOrderBean.invitedate3 + " " + solidOrderBean.weekvalue3);
				holder.tv_order_time3.setText(solidOrderBean.timevalue3);
			}


			// 经纪人节点
			holder.tv_name_and_id.setText(solidOrderBean.inviteusername + "(" + solidOrderBean.inviteuserid + ")");
			// Runs on every bind so a recycled row shows this bean's selection flags, not those of
			// the row it held before.
			timeLayoutState(holder,solidOrderBean);

			// The position is stored as an Integer tag so the listener can work out which row the
			// tapped view belongs to.
			holder.iv_solid_tel.setTag(position);
			holder.iv_solid_tel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// The listener gets only the clicked view, so it must tell the phone icon
						// from the action button by the view itself and find the row through its
						// tag.
						mListener.itemClick(v);
					}
				}
			});

			// A final copy of the holder so the anonymous click handlers below can capture it.
			final ViewHolder holder1 = holder;

			/**
			 * 时间选择
			 */
           holder.ll_order_time1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles slot 1 and clears the other two, so at most one flag is true after any
				// tap. For example, with slot 2 chosen, tapping slot 1 gives one=true, two=false;
				// tapping slot 1 again leaves all false and the button gets its disabled
				// background.
				if(solidOrderBean.isOneChecked){
					solidOrderBean.isOneChecked = false;
				}else{
					solidOrderBean.isOneChecked = true;
				}
				solidOrderBean.isTwoChecked = false;
				solidOrderBean.isThreeChecked = false;
				// Repaints only this row's views instead of calling notifyDataSetChanged.
				timeLayoutState(holder1,solidOrderBean);
			}
		    });
			
			// Same toggle rule as slot 1, applied to slot 2.
			holder.ll_order_time2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(solidOrderBean.isTwoChecked){
						solidOrderBean.isTwoChecked = false;
					}else{
						solidOrderBean.isTwoChecked = true;
					}
					solidOrderBean.isOneChecked = false;
					solidOrderBean.isThreeChecked = false;
					timeLayoutState(holder1,solidOrderBean);
				}
			});

			// Same toggle rule as slot 1, applied to slot 3.
			holder.ll_order_time3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(solidOrderBean.isThreeChecked){
						solidOrderBean.isThreeChecked = false;
					}else{
						solidOrderBean.isThreeChecked = true;
					}
					solidOrderBean.isTwoChecked = false;
					solidOrderBean.isOneChecked = false;
					timeLayoutState(holder1,solidOrderBean);
				}
			});

			/**
			 *  立即回访
			 */
			
			holder.btn_order_todo.setTag(position);
			// The selection only changes this button's background; the tap is passed on whether or
			// not a slot is chosen, so the listener has to read the bean's flags itself.
			holder.btn_order_todo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.itemClick(v);
					}
				}
			});


			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}

		return convertView;
	}


	/**
	 * Paints each slot from its own flag, selected or unselected drawables, then picks the button
	 * background: the disabled one when none of the three flags is set, otherwise the normal one.
	 */
	private void timeLayoutState(ViewHolder holder,SolidOrderBean solidOrderBean){
		/**
		 * 设置时间选择背景  and  提交按钮背景设置
		 */
		if(solidOrderBean.isOneChecked){
			holder.ll_order_time1.setBackgroundResource(R.drawable.solid_button_bg_select);
			holder.iv_time_selected1.setImageResource(R.drawable.icon_select);
		}else{
			holder.ll_order_time1.setBackgroundResource(R.drawable.solid_button_bg);
			holder.iv_time_selected1.setImageResource(R.drawable.icon_un_select);

		}

		if(solidOrderBean.isTwoChecked){
			holder.iv_time_selected2.setImageResource(R.drawable.icon_select);
			holder.ll_order_time2.setBackgroundResource(R.drawable.solid_button_bg_select);
		}else{
			holder.ll_order_time2.setBackgroundResource(R.drawable.solid_button_bg);
			holder.iv_time_selected2.setImageResource(R.drawable.icon_un_select);
		}

		if(solidOrderBean.isThreeChecked){
			holder.iv_time_selected3.setImageResource(R.drawable.icon_select);
			holder.ll_order_time3.setBackgroundResource(R.drawable.solid_button_bg_select);
		}else{
			holder.iv_time_selected3.setImageResource(R.drawable.icon_un_select);
			holder.ll_order_time3.setBackgroundResource(R.drawable.solid_button_bg);
		}


		/**
		 * 设置按钮状态
		 */

		if(!solidOrderBean.isOneChecked && !solidOrderBean.isTwoChecked && !solidOrderBean.isThreeChecked) {
			holder.btn_order_todo.setBackgroundResource(R.drawable.button_solid_bg_disable);
		}else{
			holder.btn_order_todo.setBackgroundResource(R.drawable.button_shap);
		}
	}



	/**
	 * The listener can be set or replaced at any time, because each handler reads mListener when
	 * it is clicked, not when the row is bound.
	 */
	public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener){
		this.mListener = listener;
	}

	/**
	 * 保存组件信息
	 */
	class ViewHolder {
		View layout;

		// 编号  、绑定串码
		TextView tv_solid_num;

		// 房屋编号
		TextView tv_house_num;

		// 小区名称
		TextView tv_community_name;

		// 小区地址
		TextView tv_community_address;

		/**
		 * 时间1
		 */
		RelativeLayout rl_order_time1;
        LinearLayout ll_order_time1;
		TextView  tv_data_and_week1;
		TextView tv_order_time1;
		ImageView iv_time_selected1;		


        /*
         *  时间2
        **/
		RelativeLayout rl_order_time2;
        LinearLayout ll_order_time2;
		TextView tv_data_and_week2;
		TextView tv_order_time2;
		ImageView iv_time_selected2;		
		


        /**
         *  时间3
        **/
		RelativeLayout rl_order_time3;
		LinearLayout ll_order_time3;
		TextView tv_data_and_week3;
		TextView tv_order_time3;
		ImageView iv_time_selected3;

		TextView tv_name_and_id;
		ImageView iv_solid_tel;
		TextView btn_order_todo;

	}


	/**
	 * 如果控件在listview中存在，调用Adapter中的方法实现监听
	 */
	public interface InnerItemOnclickListener{
		/**
		 * Gets the view that was clicked, which carries its row position as an Integer tag.
		 */
		void itemClick( View v);
	}

}
