/*
 * Binds house listings to list rows. It turns the coded string fields of each HouseList_Item into
 * labels, badge visibility and a tap that opens HouseDetailActivity with the item's houseId. Rows
 * are recycled through a ViewHolder kept as the view's tag, so getView resets every text and
 * visibility it touches on each call. Any exception while binding a row is caught, which
 * relaunches AppStart in a cleared task and reports the exception through MobclickAgent.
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
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.obdato.app.extranet.cmls.AppStart;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.model.HouseList_Item;
import net.obdato.app.extranet.cmls.ui.house.HouseDetailActivity;

/**
 * House List Adapter
 */
public class HouseList_Adapter extends BaseAdapter {

	private List<HouseList_Item> list;
	private ListView lv = null;
	private Context ctx = null;
	private LayoutInflater inflater = null;
	private int whichPage;
	private boolean isEnterDetail;
	private String houseId = "";
	private int selectItem;
	private boolean flag = false;
	private BitmapUtils mBitmapUtils;
	private int count;

	/**
	 * Constructor
	 * 
	 * @param ctx
	 * @param list
	 */
	public HouseList_Adapter(Context ctx, List<HouseList_Item> list) {
		// Keeps the caller's list reference, and flag stays false, so no long-click listener is
		// ever set.
		this.list = list;
		this.ctx = ctx;
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mBitmapUtils = new BitmapUtils(ctx);
	}

	/**
	 * Constructor
	 * 
	 * @param ctx
	 * @param list
	 * @param flag whether a long-click listener is set on each item
	 */
	public HouseList_Adapter(Context ctx, List<HouseList_Item> list,
			boolean flag) {
		// Same setup as the two-argument constructor, plus flag, which getView reads for every
		// row.
		this.flag = flag;
		this.list = list;
		this.ctx = ctx;
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mBitmapUtils = new BitmapUtils(ctx);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// For a null or empty list this returns the boxed Integer 0 rather than an item, so
		// casting the result to HouseList_Item is only valid for positions below getCount().
		return list != null && list.size() > 0 ? list.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			final ViewHolder holder;
			// A null convertView means there is no recycled row: inflate one, look up its child
			// views once, and keep them in a ViewHolder tag for later reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.house_list_item, null);
				holder.tvHouseTitle = (TextView) convertView
						.findViewById(R.id.house_title);
				holder.tvHouseType = (TextView) convertView
						.findViewById(R.id.house_type);
				holder.tvFloorAreaTag = (TextView) convertView
						.findViewById(R.id.floor_area_tag);
				holder.tvFloorTag = (TextView) convertView
						.findViewById(R.id.floor_tag);

				holder.tvHousePrice = (TextView) convertView
						.findViewById(R.id.house_price);

				holder.tvHouseNumber = (TextView) convertView
						.findViewById(R.id.house_number);
				holder.tvHouseState = (TextView) convertView
						.findViewById(R.id.house_state);
				holder.tvHouseXiandi = (TextView) convertView
						.findViewById(R.id.house_xiandi);
				holder.tvHouse_finalassessment = (TextView) convertView
						.findViewById(R.id.house_finalassessment);
				holder.haveShiKan = (ImageView) convertView
						.findViewById(R.id.have_shikan);
				holder.haveKey = (ImageView) convertView
						.findViewById(R.id.have_key);
				holder.haveRecording = (ImageView) convertView
						.findViewById(R.id.has_recording);
				holder.isProtected = (ImageView) convertView
						.findViewById(R.id.is_protected);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (list.size() > 0) {
				final HouseList_Item item = list.get(position);
				holder.tvHouseTitle.setText(item.parentarea + " "
						+ item.conmmunityname);
				// A bedroom code of "9" and a livingroom or toilet code of "3" are each replaced
				// by one fixed word; any other value is printed as is, so bedroom "2", livingroom
				// "3" and toilet "1" give 2室多厅1卫.
				String shi, ting, wei;
				if ("9".equals(item.bedroom))
					shi = "多";
				else
					shi = item.bedroom;
				if ("3".equals(item.livingroom))
					ting = "多";
				else
					ting = item.livingroom;
				if ("3".equals(item.toilet))
					wei = "多";
				else
					wei = item.toilet;
				holder.tvHouseType.setText(shi + "室" + ting + "厅" + wei + "卫");
				holder.tvFloorAreaTag.setText(item.builderArea + "平米");
				holder.tvFloorTag.setText(item.floor + "层");
				holder.tvHouseNumber.setText(item.houseId);
				// houseKind is dereferenced directly, so a null value throws and ends in the catch
				// block, which restarts the app.
				if (item.houseKind.equals("21")) {// 出售
					holder.tvHouse_finalassessment.setVisibility(View.VISIBLE);
					// infostate codes 0 to 4 each get a fixed label; an unknown code hides the
					// view with GONE, so it takes no space.
					if ("1".equals(item.infostate))
						holder.tvHouse_finalassessment.setText("可　售");
					else if ("2".equals(item.infostate))
						holder.tvHouse_finalassessment.setText("已出售");
					else if ("3".equals(item.infostate))
						holder.tvHouse_finalassessment.setText("暂不售");
					else if ("4".equals(item.infostate))
						holder.tvHouse_finalassessment.setText("无　效");
					else if ("0".equals(item.infostate))
						holder.tvHouse_finalassessment.setText("未评价");
					else {
						holder.tvHouse_finalassessment.setVisibility(View.GONE);
					}
				} else if (item.houseKind.equals("11")) {// 出租
					holder.tvHouse_finalassessment.setVisibility(View.VISIBLE);
					if ("1".equals(item.infostate))
						holder.tvHouse_finalassessment.setText("可　租");
					else if ("2".equals(item.infostate))
						holder.tvHouse_finalassessment.setText("已出租");
					else if ("3".equals(item.infostate))
						holder.tvHouse_finalassessment.setText("暂不租");
					else if ("4".equals(item.infostate))
						holder.tvHouse_finalassessment.setText("无　效");
					else if ("0".equals(item.infostate))
						holder.tvHouse_finalassessment.setText("未评价");
					else {
						// Unlike the branch above, an unknown state uses INVISIBLE here, which
						// keeps the label's space in the row.
						holder.tvHouse_finalassessment.setVisibility(View.INVISIBLE);
					}
				} else {
					// Any houseKind other than 21 or 11 hides the label; this must be set on every
					// bind because a recycled row may still show a previous item's label.
					holder.tvHouse_finalassessment.setVisibility(View.GONE);
				}
				// A switch on a null String throws NullPointerException, which also ends in the
				// catch block; codes without a case hide the status label.
				switch (item.finalstatusid) {
				case "1":// 新信息
					holder.tvHouseState.setVisibility(View.VISIBLE);
					holder.tvHouseState.setText("新信息");
					break;
				case "5":
					holder.tvHouseState.setVisibility(View.VISIBLE);
					holder.tvHouseState.setText("再推荐");
					break;
				case "10":
					holder.tvHouseState.setVisibility(View.VISIBLE);
					holder.tvHouseState.setText("约看中");
					break;
				case "12":
					holder.tvHouseState.setVisibility(View.VISIBLE);
					holder.tvHouseState.setText("带看中");
					break;
				case "15":
					holder.tvHouseState.setVisibility(View.VISIBLE);
					holder.tvHouseState.setText("意向中");
					break;
				case "20":
					holder.tvHouseState.setVisibility(View.VISIBLE);
					holder.tvHouseState.setText("成　交");
					break;
				case "25":
					holder.tvHouseState.setVisibility(View.VISIBLE);
					holder.tvHouseState.setText("放　弃");
					break;
				case "26":
					holder.tvHouseState.setVisibility(View.VISIBLE);
					holder.tvHouseState.setText("假信息");
					break;
				default:
					holder.tvHouseState.setVisibility(View.GONE);
				}
				// Only othertype 2 and 3 show this label; every other value, including an empty
				// string, hides it.
				switch (item.othertype) {
				case "2":// 限递
					holder.tvHouseXiandi.setVisibility(View.VISIBLE);
					holder.tvHouseXiandi.setText("限   递");
					break;
				case "3":// 房管
					holder.tvHouseXiandi.setVisibility(View.VISIBLE);
					holder.tvHouseXiandi.setText("房   管");
					break;
				default:
					holder.tvHouseXiandi.setVisibility(View.GONE);
					break;
				}
				// priceUnit is shown unchanged, with no unit or formatting added here.
				holder.tvHousePrice.setText(item.priceUnit);
				// 视勘
				if ("1".equals(item.ishousesinquistion))
					holder.haveShiKan.setVisibility(View.VISIBLE);
				else
					holder.haveShiKan.setVisibility(View.GONE);
				// 钥匙
				if ("1".equals(item.isKey))
					holder.haveKey.setVisibility(View.VISIBLE);
				else
					holder.haveKey.setVisibility(View.GONE);

				// 录音
				if ("1".equals(item.isRecording))
					holder.haveRecording.setVisibility(View.VISIBLE);
				else
					holder.haveRecording.setVisibility(View.GONE);

				// 保护房
				if (TextUtils.isEmpty(item.protectinfo)
						|| "0".equals(item.protectinfo))
					holder.isProtected.setVisibility(View.GONE);
				else
					holder.isProtected.setVisibility(View.VISIBLE);

				// When flag is set, each row gets a long-click listener that returns false,
				// reporting the long press as not consumed.
				if (flag) {
					convertView
							.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									return false;
								}
							});
				}

				// A new listener is attached on every bind so it captures the current item;
				// keeping the old one would open the house this recycled row showed before.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ctx,
								HouseDetailActivity.class);
						intent.putExtra("houseId", item.houseId);
						ctx.startActivity(intent);
					}
				});
			}
		} catch (Exception e) {
			// Any exception while binding, such as a null code field, relaunches AppStart and
			// clears the current task before reporting the error.
			Intent i = new Intent(ctx, AppStart.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			ctx.startActivity(i);
			MobclickAgent.reportError(ctx, e);
		}
		return convertView;
	}

	/**
	 * Holds the row's child views after the first lookup, so rebinding a recycled row needs no
	 * findViewById calls.
	 */
	class ViewHolder {
		TextView tvHouseTitle;
		TextView tvHouseType;
		TextView tvFloorAreaTag;
		TextView tvFloorTag;
		TextView tvHousePrice;
		TextView tvHouseNumber;
		TextView tvHouseState;
		TextView tvHouseXiandi;
		TextView tvHouse_finalassessment;
		ImageView haveShiKan;
		ImageView haveKey;
		ImageView haveRecording;
		ImageView isProtected;
	}
}
