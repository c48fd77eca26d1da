/*
 * Fills a timeline-style list of agreement trace steps, one row per step, showing the node,
 * person, phone, date and memo, with a finished or pending look. getView reuses row views through
 * a ViewHolder kept in each row's tag, so it resets every widget on each bind. A position-keyed
 * map records which rows have had their phone revealed, so the choice survives scrolling: the
 * reveal button writes to the map and getView reads it.
 */
package net.obdato.app.extranet.cmls.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.model.AgreementList_Item;
import net.obdato.app.extranet.cmls.tools.DateUtils;

public class AgreementTraceList_Adapter extends BaseAdapter {
	private Context ctx = null;
	private LayoutInflater inflater = null;
	private ViewHolder holder = null;
	/**
	 * Reveal state for each row, keyed by the position as a decimal string such as "3". A row's
	 * value becomes true once its reveal button is tapped.
	 */
	private HashMap<String,Boolean> map;
	private List<AgreementList_Item> list;
	public AgreementTraceList_Adapter(Context ctx,List<AgreementList_Item> list){
		this.list = list;
		this.ctx = ctx;
		inflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
		map=new HashMap<String, Boolean>();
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

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){ // 第一次显示，对 Item 的各个组件赋值
				holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.agreement_track_list_item, null);
			holder.cbTrack=(CheckBox) convertView.findViewById(R.id.cb_track);
			holder.tvContractNode=(TextView) convertView.findViewById(R.id.contract_node);
			holder.tvContractTel=(TextView) convertView.findViewById(R.id.contract_person_tel);
			holder.tvContractData=(TextView) convertView.findViewById(R.id.contract_datas);
			holder.tvContractMemo=(TextView) convertView.findViewById(R.id.contract_memo);
			holder.tvContractPserson=(TextView) convertView.findViewById(R.id.contract_person);
			holder.fristView=convertView.findViewById(R.id.id_view_first);
			holder.endView=convertView.findViewById(R.id.id_view_end);
			holder.ivCirlce=(ImageView) convertView.findViewById(R.id.iv_cirlce_process);
			holder.btLook=(Button) convertView.findViewById(R.id.bt_look_phone_number);
			convertView.setTag(holder);// 通过 setTag 将 ViewHolder 和 convertView 绑定
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Seeds false the first time a position is shown, so the later lookup is never null when
		// it is unboxed.
		if(map.get(position+"")==null){
			map.put(position+"", false);
		}
		// Both tags get the same position, and the click handler below acts only when the two tags
		// match.
		holder.btLook.setTag(position);
		holder.tvContractTel.setTag(position);
		
		// A new listener on each bind captures this call's holder and position, so a recycled row
		// records the reveal under the position it now shows.
		holder.btLook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(holder.btLook.getTag().equals(holder.tvContractTel.getTag())){
					holder.btLook.setVisibility(View.GONE);
					holder.tvContractTel.setVisibility(View.VISIBLE);
					map.put(position+"", true);
				}
			}
		});

		final AgreementList_Item agreementTrace=list.get(position);
		// The first row hides the connector above its circle and the last row hides the one below;
		// a one-item list hides both.
		if(position==0){
			holder.fristView.setVisibility(View.INVISIBLE);
		}else{
			holder.fristView.setVisibility(View.VISIBLE);
		}
		if(position==list.size()-1){
			holder.endView.setVisibility(View.INVISIBLE);
		}else{
			holder.endView.setVisibility(View.VISIBLE);
		}
		holder.tvContractNode.setText(agreementTrace.node);
		if(!TextUtils.isEmpty(agreementTrace.usersid)){
			holder.tvContractPserson.setText(" "+agreementTrace.usersid);
		}else{
			holder.tvContractPserson.setText(" 暂无");
		}
		// usertel must be non-null here, since it is trimmed before the test. A blank or
		// whitespace-only number gets the placeholder, black text and no click action.
		if(!TextUtils.isEmpty(agreementTrace.usertel.trim())){
			holder.tvContractTel.setText(" "+agreementTrace.usertel);
			holder.tvContractTel.setTextColor(Color.BLUE);
			holder.tvContractTel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// FLAG_ACTIVITY_NEW_TASK lets the dialer start even when ctx is not an
					// Activity.
					Intent mIntent = new Intent("android.intent.action.DIAL",Uri.parse("tel:"+agreementTrace.usertel));
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(mIntent);
				}
			});
		}else{
			holder.tvContractTel.setText(" 暂无");
			holder.tvContractTel.setTextColor(Color.BLACK);
			holder.tvContractTel.setOnClickListener(null);
		}
		// Only "1" counts as finished, which gives a checked box, a grey row and the filled
		// circle. Any other value, null included, gets the pending look.
		if("1".equals(agreementTrace.isfinish)){
			holder.cbTrack.setChecked(true);
			convertView.setBackgroundColor(Color.parseColor("#F3F3F3"));
			holder.ivCirlce.setBackgroundResource(R.drawable.shape_circle_style);
		}else{
			holder.cbTrack.setChecked(false);
			convertView.setBackgroundColor(Color.WHITE);
			holder.btLook.setVisibility(View.GONE);
			holder.ivCirlce.setBackgroundResource(R.drawable.shape_gray_circle_style);
		}
		// The finish date is shown only when both dates format to non-empty text; otherwise the
		// placeholder appears.
		String inputDatas=DateUtils.StringDateFormat(agreementTrace.inputdates);
		String finishDatas=DateUtils.StringDateFormat(agreementTrace.redate);
		if(!TextUtils.isEmpty(inputDatas)&&!TextUtils.isEmpty(finishDatas)){
			holder.tvContractData.setText(" "+finishDatas);
		}else{
			holder.tvContractData.setText(" 暂无");
		}
		if(!TextUtils.isEmpty(agreementTrace.memo)){
			// Every "/" is removed before parsing, so a closing tag such as "</b>" becomes "<b>".
			// The parsed result is joined to a leading space as plain text.
			String htmlStr=agreementTrace.memo.replace("/", "");
			holder.tvContractMemo.setText(" "+Html.fromHtml(htmlStr));
		}else{
			holder.tvContractMemo.setText(" 暂无");
		}
		if(!map.get(position+"")){
			holder.btLook.setVisibility(View.VISIBLE);
			holder.tvContractTel.setVisibility(View.GONE);
		}else{
			holder.btLook.setVisibility(View.GONE);
			holder.tvContractTel.setVisibility(View.VISIBLE);
		}
		// Runs last, so it overrides the reveal state. When the memo shows the placeholder, the
		// phone shows the placeholder too and is made non-clickable.
		if(" 暂无".equals(holder.tvContractMemo.getText().toString())){
			holder.btLook.setVisibility(View.GONE);
			holder.tvContractTel.setVisibility(View.VISIBLE);
			holder.tvContractTel.setText(" 暂无");
			holder.tvContractTel.setClickable(false);
		}
		return convertView;
	}

	class ViewHolder{
		CheckBox cbTrack;
		TextView tvContractNode,tvContractTel,tvContractData,tvContractMemo,tvContractPserson;
		View fristView,endView;
		ImageView ivCirlce;
		Button btLook;
	}

}
