/*
 * Shows the steps of an agreement's progress as a vertical timeline, one agreement_track_list_item
 * row per AgreementList_Item. getView reuses rows through a ViewHolder kept as the row tag and
 * hides the outer connector views on the first and last rows. It marks finished steps with a
 * checked box, a gray background and a different circle drawable. Each row's phone number starts
 * hidden behind a button, and the map field records per position whether it was revealed, so a
 * recycled row restores that choice. Tapping a shown number opens the dialer with it.
 */
package net.obdato.app.extranet.cmls.adapter;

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
import net.obdato.app.extranet.cmls.tools.TimestampUtils;

public class AgreementTraceList_Adapter extends BaseAdapter
{
	private List<AgreementList_Item> list = null;
	private Context ctx = null;
	private LayoutInflater inflater = null;
	private ViewHolder holder = null;
	/**
	 * Keys are positions as strings ("0", "1", and so on), and true means the phone number at that
	 * position has been revealed. Entries are added on first bind and never removed. They follow
	 * positions, not items, so they stay with the slot if the list changes.
	 */
	private HashMap<String,Boolean> map = null;

	public AgreementTraceList_Adapter(Context ctx, List<AgreementList_Item> list)
	{
		this.list = list;
		this.ctx = ctx;
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		map = new HashMap<String, Boolean>();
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
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.agreement_track_list_item,
					null);
			viewHolder.cbTrack = (CheckBox) convertView
					.findViewById(R.id.cb_track);
			viewHolder.tvContractNode = (TextView) convertView
					.findViewById(R.id.contract_node);
			viewHolder.tvContractTel = (TextView) convertView
					.findViewById(R.id.contract_person_tel);
			viewHolder.tvContractData = (TextView) convertView
					.findViewById(R.id.contract_datas);
			viewHolder.tvContractMemo = (TextView)convertView.findViewById(R.id.contract_memo);
			viewHolder.tvContractPserson = (TextView)convertView.findViewById(R.id.contract_person);
			viewHolder.fristView = convertView.findViewById(R.id.id_view_first);
			viewHolder.endView   = convertView.findViewById(R.id.id_view_end);
			viewHolder.ivCirlce = (ImageView)convertView.findViewById(R.id.iv_cirlce_process);
			viewHolder.btLook = (Button)convertView.findViewById(R.id.bt_look_phone_number);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Defaults a position to hidden on its first bind, so the unboxing comparison further down
		// never meets a null.
		if(map.get(position+"")==null){map.put(position+"", false);}
				viewHolder.btLook.setTag(position);
				// Both views get the same position tag, so the equality test in the handler passes
				// as long as they were last bound together. The handler shows the number and
				// records the reveal in map, so later binds of this position keep it shown.
				viewHolder.tvContractTel.setTag(position);
				viewHolder.btLook.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						
						if(viewHolder.btLook.getTag().equals(viewHolder.tvContractTel.getTag()))
						{
							viewHolder.btLook.setVisibility(View.GONE);
							viewHolder.tvContractTel.setVisibility(View.VISIBLE);
							map.put(position+"", true);
						}
					}
				});
		AgreementList_Item agreementTrace = list.get(position);
		// The first row has nothing above it and the last has nothing below, so those outer views
		// are hidden. INVISIBLE rather than GONE keeps the row height unchanged. Both branches set
		// a visibility because the row may be recycled from another position. In a one-item list
		// both views are hidden.
		if (position == 0)
		{
			viewHolder.fristView.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.fristView.setVisibility(View.VISIBLE);
		}
		if(position==list.size()-1) 
		{
			viewHolder.endView.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.endView.setVisibility(View.VISIBLE);
		}

		viewHolder.tvContractNode.setText(agreementTrace.node);
		
		// TextUtils.isEmpty treats null and "" alike, so either shows the placeholder.
		if(!TextUtils.isEmpty(agreementTrace.usersid))
		{
			viewHolder.tvContractPserson.setText(" "+agreementTrace.usersid);
		}else{
			viewHolder.tvContractPserson.setText(" 暂无");
		}

		// trim runs before the empty check, so usertel must not be null, and a number made only of
		// spaces counts as empty.
		if (!TextUtils.isEmpty(agreementTrace.usertel.trim()))
		{
			viewHolder.tvContractTel.setText(" "+agreementTrace.usertel);
			viewHolder.tvContractTel.setTextColor(Color.BLUE);
			// Dials this item's usertel. FLAG_ACTIVITY_NEW_TASK lets the start succeed when ctx is
			// not an Activity. The else branch clears the listener so a recycled row cannot dial a
			// previous item's number.
			viewHolder.tvContractTel.setOnClickListener(new View.OnClickListener()
			{

				public void onClick(View v)
				{
					Intent phoneIntent = new Intent("android.intent.action.DIAL",
							Uri.parse("tel:" + agreementTrace.usertel));
					phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(phoneIntent);

				}
			});
		} else
		{
			viewHolder.tvContractTel.setText(" 暂无");
			viewHolder.tvContractTel.setTextColor(Color.BLACK);
			viewHolder.tvContractTel.setOnClickListener(null);
		}

		// isfinish "1" marks a completed step, and any other value, including null, is treated as
		// pending. The pending branch hides btLook, but its visibility is set again below from
		// map.
		if ("1".equals(agreementTrace.isfinish))
		{
			viewHolder.cbTrack.setChecked(true);
			convertView.setBackgroundColor(Color.parseColor("#F3F3F3"));
			viewHolder.ivCirlce.setBackgroundResource(R.drawable.shape_circle_style);
		} else
		{
			viewHolder.cbTrack.setChecked(false);
			convertView.setBackgroundColor(Color.WHITE);
			viewHolder.btLook.setVisibility(View.GONE);
			viewHolder.ivCirlce.setBackgroundResource(R.drawable.shape_gray_circle_style);
		}
		String inputData = TimestampUtils
				.StringDateFormat(agreementTrace.inputdates);

		String finishData = TimestampUtils
				.StringDateFormat(agreementTrace.redate);
		// Only the finish date is displayed, yet both dates must format to non-empty text;
		// otherwise the placeholder appears.
		if (!TextUtils.isEmpty(inputData) && !TextUtils.isEmpty(finishData))
		{

			viewHolder.tvContractData.setText(" " + finishData);
		} else
		{
			viewHolder.tvContractData.setText(" 暂无");
		}
		if (!TextUtils.isEmpty(agreementTrace.memo))
		{
			// Every "/" is removed from the memo before Html.fromHtml parses it. The parsed result
			// is then joined with a leading space into a plain String.
			String htmlStr = agreementTrace.memo.replace("/", "");
			viewHolder.tvContractMemo.setText(" "+Html.fromHtml(htmlStr));
		} else
		{
			viewHolder.tvContractMemo.setText(" 暂无");
		}
		// Restores the saved reveal state for this position: a position that is not yet revealed
		// shows the button and hides the number.
		if (map.get(position + "") == false) {
			viewHolder.btLook.setVisibility(View.VISIBLE);
			viewHolder.tvContractTel.setVisibility(View.GONE);
		}else{
			viewHolder.btLook.setVisibility(View.GONE);
			viewHolder.tvContractTel.setVisibility(View.VISIBLE);
		}
		// When the memo shows the placeholder, the number area is forced visible with the
		// placeholder text, overriding both the phone number and the reveal state set above. The
		// comparison needs the exact text set in the memo branch, leading space included.
		if(" 暂无".equals(viewHolder.tvContractMemo.getText().toString()))
		{
			viewHolder.btLook.setVisibility(View.GONE);
			viewHolder.tvContractTel.setVisibility(View.VISIBLE);
			viewHolder.tvContractTel .setText(" 暂无");
			viewHolder.tvContractTel.setClickable(false);
			
		}
		return convertView;
	}

	/**
	 * Holds one row's views, looked up once when the row is inflated and reused on every later
	 * bind.
	 */
	class ViewHolder
	{
		CheckBox cbTrack;
		TextView tvContractNode;
		TextView tvContractTel;
		TextView tvContractData;
		TextView tvContractMemo;
		TextView tvContractPserson;
		View fristView ;
		View endView ;
		ImageView ivCirlce;
		Button btLook;
	}

}
