/*
 * Shows one house: onCreate reads the id from the intent, builds four pages that share it through
 * their arguments, and requests the house details that fill the header and enable the buttons. The
 * key and see-tel pages cache their records in public fields. onRestart clears both, and a
 * successful phone lookup clears the see-tel one. loadPage then reloads a cleared page when it is
 * shown. Phone lookups are tagged with this activity and cancelled in onDestroy.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.ApiConfig;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.data.BaseData;
import net.obdato.app.extranet.cmls.model.HouseKeyHistory;
import net.obdato.app.extranet.cmls.model.HouseList_Item;
import net.obdato.app.extranet.cmls.model.HouseSeeTel;
import net.obdato.app.extranet.cmls.model.HouseTel;
import net.obdato.app.extranet.cmls.request.GsonRequest;
import net.obdato.app.extranet.cmls.request.ReqParams;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;
import net.obdato.app.extranet.cmls.view.TabPageIndicator;
import net.obdato.app.extranet.cmls.widget.HouseTelDialog;

import cn.talretia.lib.module.net.volley.RequestManager;

/**
 * 房源详情: 房源信息，及图片、跟进、钥匙、调电记录四个分页；底部操作：跟进、钥匙、电话、短信、分享、相似房源。
 */
public class HouseDetailActivity extends BaseActivity implements View.OnClickListener {

	/** 当前查看的房源编号（发送短信时读取） */
	public static String houseId = "";

	/** 调电记录、钥匙记录的缓存，由对应分页写入 */
	public HouseSeeTel houseSeeTel;
	public HouseKeyHistory houseKeyHistory;

	/**
	 * Stays null until handlerResult parses the details. onClick refuses every action while it is
	 * null.
	 */
	private HouseList_Item house;

	private TextView tvCommunity, tvHouseId, tvPrice, tvHouseForm, tvArea, tvFloor, tvOwner, tvDecorate;
	private ViewPager vpHouseDetail;
	/**
	 * The order here must match titles in initViews, since both are indexed by pager position.
	 */
	private List<Fragment> pages;

	private HouseDetailsPageKey pageKey;
	private HouseDetailsPageSeeTel pageSeeTel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_detail);
		// Runs first because initViews puts houseId into the header and into every page's
		// arguments.
		parserIntent();
		initData();
		initViews();
		startGetData();
	}

	@Override
	protected void parserIntent() {
		// Static, so the next detail screen to open overwrites it. It is null when the extra is
		// missing.
		houseId = getIntent().getStringExtra("houseId");
	}

	@Override
	protected void initViews() {
		super.initViews();
		setActionBarTitle(true, "房源详情");
		tvCommunity = (TextView) findViewById(R.id.tvCommunity);
		tvHouseId = (TextView) findViewById(R.id.tvHouseId);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvHouseForm = (TextView) findViewById(R.id.tvHouseForm);
		tvArea = (TextView) findViewById(R.id.tvArea);
		tvFloor = (TextView) findViewById(R.id.tvFloor);
		tvOwner = (TextView) findViewById(R.id.tvOwner);
		tvDecorate = (TextView) findViewById(R.id.tvDecorate);
		tvHouseId.setText(houseId);

		int[] buttons = { R.id.btnFollowUp, R.id.btnAddKey, R.id.btnSeeTel, R.id.btnSendMessage, R.id.btnShare,
				R.id.btnSimilar };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}

		Bundle args = new Bundle();
		// The house id goes under both keys, and this one Bundle is given to all four pages.
		args.putString("houseId", houseId);
		args.putString(HouseDetailsPageKey.BUNDLE_KEY_HOUSE_ID, houseId);
		HouseDetailsPageImage pageImage = new HouseDetailsPageImage();
		pageImage.setArguments(args);
		HouseDetailsPageFollowUp pageFollowUp = new HouseDetailsPageFollowUp();
		pageFollowUp.setArguments(args);
		pageKey = HouseDetailsPageKey.newInstance();
		pageKey.setArguments(args);
		pageSeeTel = new HouseDetailsPageSeeTel();
		pageSeeTel.setArguments(args);
		pages = new ArrayList<Fragment>();
		pages.add(pageImage);
		pages.add(pageFollowUp);
		pages.add(pageKey);
		pages.add(pageSeeTel);
		final String[] titles = { "图片", "跟进", "钥匙", "调电记录" };

		vpHouseDetail = (ViewPager) findViewById(R.id.vpHouseDetail);
		// With a limit of three, all four pages are kept alive once created instead of being
		// dropped when off screen.
		vpHouseDetail.setOffscreenPageLimit(pages.size() - 1);
		vpHouseDetail.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages.get(position);
			}

			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(vpHouseDetail);
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				loadPage(pages.get(position));
			}
		});
	}

	/** 钥匙、调电记录分页：没有缓存时重新加载 */
	private void loadPage(Fragment page) {
		// A page whose view is not created yet is skipped. A null cache means its records must be
		// fetched again.
		if (page == pageKey && houseKeyHistory == null && pageKey.getView() != null) {
			pageKey.getData(houseId);
		} else if (page == pageSeeTel && houseSeeTel == null && pageSeeTel.getView() != null) {
			pageSeeTel.getData(houseId);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 登记钥匙、查看电话后回到本页，记录已变，丢弃缓存
		houseKeyHistory = null;
		houseSeeTel = null;
		// Only the page on screen reloads now. The other cleared page reloads when it is next
		// selected.
		loadPage(pages.get(vpHouseDetail.getCurrentItem()));
	}

	/** 房源详情 */
	@Override
	protected void startGetData() {
		super.startGetData();
		mUrlParams.clear();
		mUrlParams.put("app_id", Keys.app_id);
		mUrlParams.put("p0", user.companysid);
		// Concatenating "" turns the configured house type into text.
		mUrlParams.put("p1", Config.app_HouseType + "");
		mUrlParams.put("p2", houseId);
		mUrlParams.put("p3", "1");
		mUrlParams.put("usersid", user.usersid);
		// Adds phonemark "android", the same value that ends the key below.
		mUrlParams.addExtraParams();
		// The key is the MD5 of a fixed prefix, app_id, company id, house type, house id and
		// "android", in that order.
		mUrlParams.put("key", MD5.getMD5("YOUR_MD5_SALT" + Keys.app_id + user.companysid + Config.app_HouseType
				+ houseId + "android"));
		// The house id is appended to the base URL and is also sent as p2.
		String reqUrl = UrlParams.getUrlWithQueryString(Config.BASEURL_HOUSE_DETAILS + houseId, mUrlParams);
		Debuger.log_e("reqUrl:", reqUrl);
		VolleyUtil.getData(true, reqUrl, null, this, true, new VolleyUtil.response() {
			@Override
			public void onComplete(String result) {
				// An empty result leaves house null, so every button keeps showing the loading
				// toast.
				if (!TextUtils.isEmpty(result)) {
					handlerResult(result);
				}
			}

			@Override
			public void onFailed() {
				showErrorUI();
			}
		});
	}

	private void handlerResult(String result) {
		try {
			OAJSONObject jobj = new OAJSONObject(result, this);
			String value = jobj.getString("value");
			if (!"1".equals(jobj.getResult())) {
				jobj.sendErrorStrByToast();
				return;
			}
			OAJSONObject v = new OAJSONObject(value, this);
			house = new HouseList_Item();
			house.houseId = houseId;
			house.houseKind = v.getString("housekind");
			house.conmmunityname = v.getString("conmmunityname");
			house.price = v.getString("price");
			// The unit depends on the house kind. For example, price "120" with kind "21" gives
			// "120万", and any other kind adds 元/月.
			house.priceUnit = house.price + ("21".equals(house.houseKind) ? "万" : "元/月");
			house.builderArea = v.getString("buildarea");
			house.bedroom = v.getString("bedroom");
			house.livingroom = v.getString("livingroom");
			house.toilet = v.getString("toilet");
			house.floor = v.getString("floor");
			house.houseallfloor = v.getString("houseallfloor");
			house.ownername = v.getString("ownername");
			house.phone = v.getString("ownertel");
			// The server sends a decoration level id, and BaseData maps it to a display name.
			house.decoratelevel = BaseData.getInstance(this).getBaseDataNameById("decoratelevel", v.getString("decoratelevel"));
			house.isKey = v.getString("iskey");
			// The server's "y" is stored as latitude and "x" as longitude.
			house.latitude = v.getString("y");
			house.longitude = v.getString("x");

			tvCommunity.setText(house.conmmunityname);
			tvPrice.setText(house.priceUnit);
			tvHouseForm.setText(house.bedroom + "室" + house.livingroom + "厅" + house.toilet + "卫");
			tvArea.setText(house.builderArea + "㎡");
			tvFloor.setText(house.floor + "/" + house.houseallfloor);
			tvOwner.setText(house.ownername);
			tvDecorate.setText(house.decoratelevel);
		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	public void onClick(View v) {
		if (house == null) {
			Toast.makeText(this, "房源信息加载中", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent;
		switch (v.getId()) {
		case R.id.btnFollowUp:
			intent = new Intent(this, AddHouseFollowupActivity.class);
			// The whole house object goes to the next screen, so HouseList_Item must be
			// Serializable or Parcelable.
			intent.putExtra("house", house);
			startActivity(intent);
			break;
		case R.id.btnAddKey:
			intent = new Intent(this, HouseDetailAddKey.class);
			intent.putExtra("house", house);
			startActivity(intent);
			break;
		case R.id.btnSeeTel:
			getHouseTel();
			break;
		case R.id.btnSendMessage:
			intent = new Intent(this, SendMessageActivity.class);
			intent.putExtra("phoneNumber", house.phone);
			startActivity(intent);
			break;
		case R.id.btnShare:
			intent = new Intent(this, HouseShareActivity.class);
			// Sent under the lower-case key "houseid", not the "houseId" key read in parserIntent.
			intent.putExtra("houseid", houseId);
			startActivity(intent);
			break;
		case R.id.btnSimilar:
			intent = new Intent(this, HouseListSimilarActivity.class);
			intent.putExtra("HouseCommunity", house.conmmunityname);
			// The house kind is passed under the key "p25".
			intent.putExtra("p25", house.houseKind);
			intent.putExtra("latitude", house.latitude);
			intent.putExtra("longitude", house.longitude);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/** 查看业主电话：服务器记下这次调电，再弹出电话列表 */
	private void getHouseTel() {
		ReqParams params = new ReqParams();
		params.put("Method", "GetHouseTel");
		params.put("ComId", user.companysid);
		params.put("HouseId", houseId);
		params.put("EmId", user.usersid);
		GsonRequest<HouseTel> request = new GsonRequest<HouseTel>(ApiConfig.HOUSE_URL, params, HouseTel.class,
				new Response.Listener<HouseTel>() {
					@Override
					public void onResponse(HouseTel result) {
						// On success only the see-tel cache is dropped, because this lookup adds a
						// new record. The page reloads now if it is on screen, and otherwise when
						// it is next selected.
						if (result.isDone()) {
							houseSeeTel = null;
							loadPage(pages.get(vpHouseDetail.getCurrentItem()));
							showTelDialog(result.getListData());
						} else {
							Toast.makeText(ctx, result.message, Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(ctx, "获取电话失败", Toast.LENGTH_SHORT).show();
					}
				});
		// Tagged with this activity so the cancelAll call in onDestroy drops it if it is still
		// pending.
		RequestManager.addRequest(request, this);
	}

	private void showTelDialog(final List<HouseTel> tels) {
		List<String> myTels = new ArrayList<String>();
		// The user's own handset, when set, is the only entry in the first list.
		if (!TextUtils.isEmpty(user.handset)) {
			myTels.add(user.handset);
		}
		HouseTelDialog dialog = new HouseTelDialog(this, myTels, tels == null ? new ArrayList<HouseTel>() : tels);
		dialog.setOnCallListener(new HouseTelDialog.OnCallListener() {
			@Override
			public void onCall(HouseTelDialog dialog, String lsh, String tel) {
				// The call is matched by lsh, and the number dialled comes from the house list,
				// not from the tel argument. When no entry matches, the dialog stays open and
				// nothing is dialled. ACTION_DIAL only opens the dialer and does not place the
				// call.
				for (HouseTel houseTel : tels) {
					if (houseTel.lsh != null && houseTel.lsh.equals(lsh)) {
						dialog.dismiss();
						startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + houseTel.tel)));
						break;
					}
				}
			}
		});
		dialog.show(getSupportFragmentManager(), "HouseTelDialog");
	}

	@Override
	protected void onDestroy() {
		// Pending requests are cancelled before the activity is torn down, so their callbacks do
		// not reach a destroyed screen.
		RequestManager.cancelAll(this);
		super.onDestroy();
	}
}
