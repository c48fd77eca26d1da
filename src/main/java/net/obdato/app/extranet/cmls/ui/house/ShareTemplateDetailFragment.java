/*
 * Shows a house share template in a WebView and lets the user share it to WeChat friends or to the
 * WeChat timeline. initView reads the house ID, template ID and title from the arguments and the
 * company and employee IDs from the stored user, then loads a share_detail page built from those
 * IDs. The menu item with ID 0 opens the share dialog for that same URL. A two-request chain also
 * exists: getContent sends a QueryShareContent request, and its cleaned Contents field is passed
 * to getHtml, which sends a ShareHouse request. A successful ShareHouse reply carries a URL in
 * opMess, which is then shared. Both requests report to the same callbacks, so the shared _step
 * field records which reply is expected.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.talretia.lib.app.WiseActivity;
import cn.talretia.lib.debug.SimpleLogger;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestFragment;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.dialog.DialogFragment;
import net.obdato.app.extranet.cmls.manager.ShareManager;
import net.obdato.app.extranet.cmls.model.TemplateDetail;
import net.obdato.app.extranet.cmls.request.GsonRequest;
import net.obdato.app.extranet.cmls.request.ReqParams;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.utils.ToastUtils;

public class ShareTemplateDetailFragment extends	CmlsRequestFragment<TemplateDetail> {
	/**
	 * Tags which request is in flight, so onRequestSuccess knows how to read a TemplateDetail
	 * reply.
	 */
	private enum step {
		CONTENT, SHAREHTML
	}

	/**
	 * Company and employee IDs start empty and are filled from the stored user in initView.
	 */
	private String ComId = "";
	private String employeeID ="";
	private WebView wvNews;
	private ToastUtils toast;
	private step _step;
	// 微信分享场景：好友、朋友圈
	private int[] shareSence = { 0, 1 };
	/**
	 * Set from the "houseid", "id" and "title" arguments; they are sent in both requests and used
	 * in the share URL.
	 */
	private String houseid="";
	private String templateid="";
	private String Title="";
	@Override
	public void onRequestSuccess(TemplateDetail result) {
		super.onRequestSuccess(result);
		// _step holds the last request sent, so a reply is handled by the branch of the most
		// recent getContent or getHtml call.
		if (_step == step.CONTENT) {
			if (result.isDone()) {
				String con=result.datas.Contents;
				// "&nbsp" is removed before a lone "&", so "a&nbsp;b&c" becomes "a;b&c" and then
				// "a;bc".
				if (con.contains("&nbsp")) {
					con=con.replace("&nbsp", "");
				}
				if (con.contains("&")) {
					con=con.replace("&", "");
				}
				getHtml(con);

			} else {
				toast.show(result.message);
			}
		} else if (_step == step.SHAREHTML) {
			if (result.isDone()) {
				// If opMess is empty on success, nothing is shown or shared.
				if (!TextUtils.isEmpty(result.opMess)) {
					// 调用分享网址
					sharetoweixin(result.opMess);
				}
			} else {
				toast.show(result.message);
			}

		}
	}
	/**
	 * The chosen item's position indexes shareSence, so item 0 sends scene 0 and item 1 sends
	 * scene 1. Title serves as both title and description, and the launcher icon is decoded as the
	 * thumbnail on each click.
	 */
	public void sharetoweixin(final String url) {
		new DialogFragment.Builder(getActivity().getSupportFragmentManager())
				.setTitle("选择分享方式")
				.setItems(new String[] { "分享到微信好友", "分享到微信朋友圈" },new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 微信分享缩略图
						Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(),R.drawable.ic_launcher);
						ShareManager.registWxApi(getActivity());
							ShareManager.sendWebPageWx(url,Title , Title,
									bitmap, bitmap.getWidth(), bitmap.getHeight(),
									shareSence[which]);
					}

				}).show();
	}
	@Override
	public void onRequestFailure(VolleyError e) {

		if (mPlaceViewHolder != null) {
			mPlaceViewHolder.setLoadingViewVisibility(false);
		}

		// The first matching error type picks the message, and any other VolleyError gets the
		// fallback text.
		if (e instanceof NoConnectionError) {
			toast.show("服务器连接失败");
		} else if (e instanceof TimeoutError) {
			toast.show("网络超时");
		} else if (e instanceof ParseError) {
			toast.show("解析异常");
		} else if (e instanceof ServerError) {
			toast.show("服务器异常");
		} else {
			toast.show("未知错误");
		}
	}

	@Override
	protected void initView(View view) {
		// The arguments bundle and a stored user are required here; if either is null, the field
		// reads that follow throw.
		Bundle bundle = getArguments();
		houseid = bundle.getString("houseid");
		templateid = bundle.getString("id");
		Title= bundle.getString("title");
		User user = SharedPrefsUtil.getUser(getActivity());
		ComId = user.companysid;
		employeeID = user.usersid;
	
		((WiseActivity) getActivity()).setActionBarTitle(true, "模板详情");
		super.initView(view);
		toast = new ToastUtils(getActivity());
		mPlaceViewHolder.setLoadingViewVisibility(true);
		wvNews = (WebView) view.findViewById(R.id.shareTem);
		WebSettings webSettings = wvNews.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Wide viewport plus overview mode make the page zoom out to fit the screen width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		// 设置Web视图
		wvNews.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// The loading view is hidden only once the page reports full progress.
				if (progress == 100) {
					mPlaceViewHolder.setLoadingViewVisibility(false);
				}
			}
		});
		wvNews.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// On a load error, the WebView is hidden and the placeholder switches from loading
				// to an error tip.
				view.stopLoading();
				view.setVisibility(View.GONE);
				SimpleLogger.log_d("errorCode=" + errorCode);
				mPlaceViewHolder.setLoadingViewVisibility(false);
				mPlaceViewHolder.setEmptyTips("网络异常,加载失败");
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loadUrl keeps link navigation inside this WebView.
				view.loadUrl(url);
				return true;
			}
		});
		// The IDs are joined into the query string as they are, with no URL encoding.
		wvNews.loadUrl(net.obdato.app.extranet.cmls.config.Config.HOST_URL + "webchat/house/share_detail?TempleteID=" + templateid+"&HouseID="+houseid+"&EmployeeID="+employeeID);
		SimpleLogger.log_d(net.obdato.app.extranet.cmls.config.Config.HOST_URL + "webchat/house/share_detail?TempleteID=" + templateid+"&HouseID="+houseid+"&EmployeeID="+employeeID);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView runs here, so arguments, the user and the WebView are set up each time the view
		// is created.
		View view = inflater.inflate(R.layout.fragment_templatedetail, null);
		initView(view);
		return view;
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first drops items added by other menu owners, leaving only the share item with
		// ID 0. Action flag 1 is SHOW_AS_ACTION_IF_ROOM.
		menu.clear();
		MenuItemCompat.setShowAsAction(menu.add(0, 0, 0, "分享").setIcon(R.drawable.icon_red_share), 1);
		super.onCreateOptionsMenu(menu, inflater);

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// ID 0 matches the share item added in onCreateOptionsMenu.
		if (item.getItemId() == 0) {
		sharetoweixin(net.obdato.app.extranet.cmls.config.Config.HOST_URL + "webchat/house/share_detail?TempleteID=" + templateid+"&HouseID="+houseid+"&EmployeeID="+employeeID);
		} 
		return super.onOptionsItemSelected(item);

	}

	private void getContent() {
		ReqParams params = new ReqParams();
		params.put("ComId", ComId);
		params.put("Method", "QueryShareContent");
		params.put("Id", templateid);
		GsonRequest<TemplateDetail> request = new GsonRequest<TemplateDetail>(net.obdato.app.extranet.cmls.config.Config.HOST_URL + "PhoneOA/ReqWeb/Houses/House.ashx",
				params, TemplateDetail.class, this, this);
		// _step is set before the request is queued, so its reply is read as content.
		_step = step.CONTENT;
		addRequest(request);
	}
	private void getHtml(String con) {
		ReqParams params = new ReqParams();
		params.put("ComId", ComId);
		params.put("Method", "ShareHouse");
		params.put("Id", templateid);
		params.put("HouseId", houseid);
		params.put("Title", Title);
		params.put("Content",con);
		params.put("EmId", employeeID);
		GsonRequest<TemplateDetail> request = new GsonRequest<TemplateDetail>(net.obdato.app.extranet.cmls.config.Config.HOST_URL + "PhoneOA/ReqWeb/Houses/House.ashx",
				params, TemplateDetail.class, this, this);
		// Switching to SHAREHTML makes the next reply be read for a share URL in opMess.
		_step = step.SHAREHTML;
		addRequest(request);
	}

}
