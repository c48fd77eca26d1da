/*
 * Sends GET and POST requests through the app-wide Volley queue from BvinApp and hands the
 * response back as a string through the response callback. getData checks connectivity and routes
 * to getVolley or postVolley. These can show a spinner dialog, then build the request, tag it, set
 * a retry policy and enqueue it. One static dialog field is shared by all requests, and the GET
 * path keeps the last url and send time in static fields so it can drop rapid repeats. An
 * exception while building a request relaunches the app at AppStart and reports the error to
 * analytics.
 */
package net.obdato.app.extranet.cmls.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import net.obdato.app.extranet.cmls.AppStart;
import net.obdato.app.extranet.cmls.BvinApp;
import net.obdato.app.extranet.cmls.R;

import org.json.JSONObject;

public class VolleyUtil {

	protected static final String TAG = "VolleyUtil";
	/**
	 * Passed to DefaultRetryPolicy as the retry count: one retry after the first attempt, so a
	 * request is tried at most twice.
	 */
	private static final int VOLLEY_REQUEST_TIMES = 1;
	private static final int VOLLEY_TIMEOUT = 30000;
	/**
	 * One dialog for all requests: starting a request dismisses whatever is showing, and any
	 * request's callback dismisses the current dialog, even one opened by a later request.
	 */
	protected static ProgressDialog progress = null;
	/**
	 * Holds the HTTP status of the most recent error that carried a response; successes and errors
	 * without a response leave it unchanged.
	 */
	public static int statusCode;
	/**
	 * time1 is the time of the previous GET attempt and time2 the current one; both move even when
	 * the request is dropped.
	 */
	private static long time1;
	private static long time2;
	private static String tempUrl="";

	/**
	 * With no network only a toast is shown and neither callback of res runs. Otherwise map is
	 * ignored for GET and sent for POST, and the request gets the default tag "obj". isGet is
	 * unboxed, so it must not be null.
	 */
	public static void getData(Boolean isGet, String url,
			Map<String, String> map, Context activity, boolean ishowDialog,
			response res) {
		if (!AppUtils.checkNetWork(activity))
			Toast.makeText(activity, "没有网络", Toast.LENGTH_SHORT).show();
		else {
			if (isGet)
				VolleyUtil.getVolley(url, activity, ishowDialog, res, null);
			else
				VolleyUtil.postVolley(url, map, activity, ishowDialog, res,
						null);
		}
	}

	

	// Volley工具类
	public static void getData(Boolean isGet, String url,
			Map<String, String> map, Context activity, boolean ishowDialog,
			response res, String Tag) {
		// Routes the same way as the overload above, but passes Tag through so the caller can
		// label the request; a null or empty Tag still falls back to "obj".
		if (!AppUtils.checkNetWork(activity))
			Toast.makeText(activity, "没有网络", Toast.LENGTH_SHORT).show();
		else {
			if (isGet)
				VolleyUtil.getVolley(url, activity, ishowDialog, res, Tag);
			else
				VolleyUtil.postVolley(url, map, activity, ishowDialog, res, Tag);
		}
	}

	// Volley-GET工具
	private static void getVolley(String url, final Context activity,
			boolean ishowDialog, final response res, String Tag) {
	
		try {

			RequestQueue requestQueue = BvinApp.getHttpQueue();
			// 显示dialog
			if (progress != null && progress.isShowing())
				progress.dismiss();
			// The dialog is created with an empty title and message, then its content is swapped
			// for the circleprogress layout on a transparent window, so only the three-colour
			// spinner shows.
			if (ishowDialog) {
				progress = ProgressDialog.show(activity, "", "");
				progress.setContentView(R.layout.circleprogress);
				ColorDrawable colorDrawable = new ColorDrawable(
						Color.TRANSPARENT);
				progress.getWindow().setBackgroundDrawable(colorDrawable);
				CircleProgressBar pb = (CircleProgressBar) progress
						.findViewById(R.id.progressWithArrow);
				pb.setColorSchemeResources(android.R.color.holo_green_light,
						android.R.color.holo_orange_light,
						android.R.color.holo_red_light);
				progress.setCancelable(true);
			}

			// Volley请求部分
			JsonObjectRequest objRequest = new JsonObjectRequest(Request.Method.GET,
					url, (JSONObject) null, new Response.Listener<JSONObject>() {
						// The JSONObject is turned into its text with "" + obj before it goes to
						// onComplete.
						public void onResponse(JSONObject obj) {
							// Dialog 消失
							if (progress != null && progress.isShowing())
								progress.dismiss();
							Log.i(TAG, "获取成功");
							Log.i(TAG, "" + obj);
							res.onComplete("" + obj);
						}
					}, new Response.ErrorListener() {
						// Steps run in this order: dismiss the dialog, toast the status code when
						// the server answered, toast the error text, then call onFailed followed
						// by onComplete(""), so a caller that only handles onComplete sees an
						// empty string on failure.
						public void onErrorResponse(VolleyError error) {
							// Dialog 消失
							if (progress != null && progress.isShowing())
								progress.dismiss();
							if (error.networkResponse != null) {

								statusCode = error.networkResponse.statusCode;
								Toast.makeText(activity,
										"errorcode:" + statusCode + "",
										Toast.LENGTH_SHORT).show();
							}
							if (error != null)
								Toast.makeText(activity, "error:" + error.toString(),
										Toast.LENGTH_SHORT).show();

							res.onFailed();
							res.onComplete("");
						}
					});
			// Untagged requests all share the tag "obj", so cancelling by that tag reaches every
			// one of them at once.
			if (Tag != null && !Tag.equals(""))
				objRequest.setTag(Tag);
			else
				objRequest.setTag("obj");
			// The first attempt times out after 30000 ms. With backoff multiplier 1.0,
			// DefaultRetryPolicy grows the timeout by 30000 × 1.0 before the single retry, so the
			// retry gets 60000 ms.
			objRequest.setRetryPolicy(new DefaultRetryPolicy(VOLLEY_TIMEOUT,
					VOLLEY_REQUEST_TIMES, 1.0f));
			// skip a repeated request to the same url within 500 ms
			time2 = System.currentTimeMillis();
			if (!url.equals(tempUrl))
				requestQueue.add(objRequest);
			else {
				// Example: a GET to A at t=1000 is queued; one to A at t=1300 is dropped (300 ≤
				// 500). Because time1 still moves to 1300, a third at t=1700 is dropped too (400),
				// while one at t=2300 is queued (600). A dropped request gets no callback.
				if (time2 - time1 > 500)
					requestQueue.add(objRequest);
			}
			time1 = time2;
			tempUrl = url;
		} catch (Exception e) {
			// Any exception while setting up or queuing clears the task, relaunches AppStart as a
			// new task and reports the exception to analytics; res gets no callback.
			Intent intent = new Intent(activity, AppStart.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
			MobclickAgent.reportError(activity, e);
		}

	}

	/**
	 * Unlike getVolley, this sets up the dialog before fetching the queue and always queues the
	 * request with no repeat check. Its failures call only onComplete(""), never onFailed.
	 */
	private static void postVolley(String url, Map<String, String> map,
			final Context activity, boolean ishowDialog, final response res,
			String Tag) {
		try {
			// 显示dialog
			if (progress != null && progress.isShowing())
				progress.dismiss();
			if (ishowDialog) {
				progress = ProgressDialog.show(activity, "", "");
				progress.setContentView(R.layout.circleprogress);
				ColorDrawable colorDrawable = new ColorDrawable(
						Color.TRANSPARENT);
				progress.getWindow().setBackgroundDrawable(colorDrawable);
				CircleProgressBar pb = (CircleProgressBar) progress
						.findViewById(R.id.progressWithArrow);
				pb.setColorSchemeResources(android.R.color.holo_green_light,
						android.R.color.holo_orange_light,
						android.R.color.holo_red_light);
				progress.setCancelable(true);
			}

			RequestQueue requestQueue = BvinApp.getHttpQueue();
			// NormalPostRequest receives map as the request parameters, and its listeners mirror
			// the GET ones.
			com.android.volley.Request<JSONObject> request = new NormalPostRequest(
					url, new Response.Listener<JSONObject>() {
						public void onResponse(JSONObject response) {
							Log.e(TAG, "response -> " + response.toString());
							// Dialog 消失
							if (progress != null && progress.isShowing())
								progress.dismiss();
							Log.i(TAG, "POST获取成功");
							Log.i(TAG, "" + response);
							res.onComplete("" + response);
						}
					}, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							// Dialog 消失
							if (progress != null && progress.isShowing())
								progress.dismiss();
							if (error.networkResponse != null) {

								statusCode = error.networkResponse.statusCode;
								Toast.makeText(activity,
										"errorcode:" + statusCode + "",
										Toast.LENGTH_SHORT).show();
							}
							if (error != null) {
								
								Toast.makeText(activity, "error:" + error.toString(),
										Toast.LENGTH_SHORT).show();
							}
							
							res.onComplete("");
						}
					}, map);
			if (Tag != null && !Tag.equals(""))
				request.setTag(Tag);
			else
				request.setTag("obj");
			// Uses the same 30000 ms timeout and single retry as the GET path.
			request.setRetryPolicy(new DefaultRetryPolicy(VOLLEY_TIMEOUT,
					VOLLEY_REQUEST_TIMES, 1.0f));
			requestQueue.add(request);
		} catch (Exception e) {
			Intent intent = new Intent(activity, AppStart.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
			MobclickAgent.reportError(activity, e);
		}

	}

	/**
	 * Callback for results: onComplete gets the JSON text on success or an empty string after an
	 * error; in the shown code onFailed is called only by the dialog-optional GET path, just
	 * before onComplete.
	 */
	public interface response {
		public void onComplete(String result);

		public void onFailed();
	}

	/**
	 * Always shows the dialog and makes it non-cancelable, so the back key cannot close it until a
	 * callback dismisses it. It has no repeat check, and its error path calls only onComplete("").
	 */
	private static void getVolley(String url, final Context activity,
			final response res, String Tag) {
		try {

			RequestQueue requestQueue = BvinApp.getHttpQueue();
			// 显示dialog
			progress = ProgressDialog.show(activity, "", "");
			progress.setContentView(R.layout.circleprogress);
			ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
			progress.getWindow().setBackgroundDrawable(colorDrawable);
			CircleProgressBar pb = (CircleProgressBar) progress
					.findViewById(R.id.progressWithArrow);
			pb.setColorSchemeResources(android.R.color.holo_green_light,
					android.R.color.holo_orange_light,
					android.R.color.holo_red_light);
			progress.setCancelable(false);

			// Volley请求部分
			JsonObjectRequest objRequest = new JsonObjectRequest(Request.Method.GET,
					url, (JSONObject) null, new Response.Listener<JSONObject>() {
						public void onResponse(JSONObject obj) {
							// Dialog 消失
							if (progress != null && progress.isShowing())
								progress.dismiss();
							Log.i(TAG, "获取成功");
							Log.i(TAG, "" + obj);
							res.onComplete("" + obj);
						}
					}, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							// Dialog 消失
							if (progress != null && progress.isShowing())
								progress.dismiss();
							if (error.networkResponse != null) {

								statusCode = error.networkResponse.statusCode;
								Toast.makeText(activity,
										"errorcode:" + statusCode + "",
										Toast.LENGTH_SHORT).show();
							}
							if (error != null)
								Toast.makeText(activity, "error:" + error.toString(),
										Toast.LENGTH_SHORT).show();

							res.onComplete("");
						}
					});
			if (Tag != null && !Tag.equals(""))
				objRequest.setTag(Tag);
			else
				objRequest.setTag("obj");
			objRequest.setRetryPolicy(new DefaultRetryPolicy(VOLLEY_TIMEOUT,
					VOLLEY_REQUEST_TIMES, 1.0f));
			requestQueue.add(objRequest);
		} catch (Exception e) {
			Intent intent = new Intent(activity, AppStart.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
			MobclickAgent.reportError(activity, e);
		}

	}
}
