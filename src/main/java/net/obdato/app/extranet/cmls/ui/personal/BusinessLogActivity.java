/*
 * Shows business activity counts in two forms: a table of today, week, current-month and
 * previous-month totals, and an eight-point line chart for one activity type at a time. Requests
 * start in two places: the choose button, through screenMethod, and the permission callback when
 * the user has no broader rights. Either path calls getLogsTask, whose response goes to
 * handlerResult. There the cumulative part fills the table text views by type id, and the
 * statistical part fills eight series lists that setChartDatas reads for the chosen type. The
 * action-bar item swaps table and chart, and the chart-type dialog only redraws from the series
 * lists already held, without a new request.
 */
package net.obdato.app.extranet.cmls.ui.personal;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.data.ResourceData;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.db.BasicData;
import net.obdato.app.extranet.cmls.dialog.DialogFragment;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;
import net.obdato.app.extranet.cmls.view.DiagramView;
import net.obdato.app.extranet.cmls.view.ThreeLevelLinkageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xclcharts.chart.PointD;

/**
 *  业务管理日志
 */
public class BusinessLogActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Table rows switched by visibility: rows 13-15 and 23-29 are hidden at start, and rows 32-37
	 * are switched as one group by isVisibleRow.
	 */
	private TableRow row_13, row_14, row_15, row_23, row_24, row_25, row_26,
			row_27, row_28, row_29, row_32, row_33, row_34, row_35, row_36,
			row_37;

	/**
	 * One text view per activity type and period. Type ids run 1-12, 16-22 and 30-37, with no
	 * views for 13-15 or 23-29. The suffix tells which JSON array fills the view: "today", "week",
	 * "currmonth" or "premonth".
	 */
	private TextView tv_userName, tx_chart_type_content, tx_1_today,
			tx_2_today, tx_3_today, tx_4_today, tx_5_today, tx_6_today,
			tx_7_today, tx_8_today, tx_9_today, tx_10_today, tx_11_today,
			tx_12_today, tx_16_today, tx_17_today, tx_18_today, tx_19_today,
			tx_20_today, tx_21_today, tx_22_today, tx_30_today, tx_31_today,
			tx_32_today, tx_33_today, tx_34_today, tx_35_today, tx_36_today,
			tx_37_today, tx_1_week, tx_2_week, tx_3_week, tx_4_week,
			tx_5_week, tx_6_week, tx_7_week, tx_8_week, tx_9_week, tx_10_week,
			tx_11_week, tx_12_week, tx_16_week, tx_17_week, tx_18_week,
			tx_19_week, tx_20_week, tx_21_week, tx_22_week, tx_30_week,
			tx_31_week, tx_32_week, tx_33_week, tx_34_week, tx_35_week,
			tx_36_week, tx_37_week, tx_1_month, tx_2_month, tx_3_month,
			tx_4_month, tx_5_month, tx_6_month, tx_7_month, tx_8_month,
			tx_9_month, tx_10_month, tx_11_month, tx_12_month, tx_16_month,
			tx_17_month, tx_18_month, tx_19_month, tx_20_month, tx_21_month,
			tx_22_month, tx_30_month, tx_31_month, tx_32_month, tx_33_month,
			tx_34_month, tx_35_month, tx_36_month, tx_37_month,
			tx_1_last_month, tx_2_last_month, tx_3_last_month,
			tx_4_last_month, tx_5_last_month, tx_6_last_month,
			tx_7_last_month, tx_8_last_month, tx_9_last_month,
			tx_10_last_month, tx_11_last_month, tx_12_last_month,
			tx_16_last_month, tx_17_last_month, tx_18_last_month,
			tx_19_last_month, tx_20_last_month, tx_21_last_month,
			tx_22_last_month, tx_30_last_month, tx_31_last_month,
			tx_32_last_month, tx_33_last_month, tx_34_last_month,
			tx_35_last_month, tx_36_last_month, tx_37_last_month;

	/**
	 * business_table and business_chart are the two alternatives that showLayout switches between;
	 * tapping ll_chart_type opens the chart-type dialog.
	 */
	private LinearLayout business_table, business_chart,ll_chart_type;
	private DiagramView diagram;

	/**
	 * Rebuilt on every createDialog call and read back by position in the dialog's click handler,
	 * so its order must match the items array.
	 */
	private ArrayList<BasicData> basicDataList = new ArrayList<BasicData>();
	private ThreeLevelLinkageView levelLinkageView;
	private Button btn_choose;
	private User user;
	/**
	 * False while the table is on screen, so the next toolbar tap shows the chart; each tap flips
	 * it.
	 */
	private boolean isShowTable=false;

	/**
	 * Each list holds the data for one chart point (x = 0 for seriesMap0 up to x = 7 for
	 * seriesMap7). Entries are single-entry maps from type id to sum string, filled by
	 * addChartDatas from the arrays "0" to "7" of the "tj" object.
	 */
	private List<Map<String, String>> seriesMap0 = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> seriesMap1 = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> seriesMap2 = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> seriesMap3 = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> seriesMap4 = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> seriesMap5 = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> seriesMap6 = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> seriesMap7 = new ArrayList<Map<String, String>>();
	/**
	 * Point set handed to the diagram; clearChartTypeDatas empties it before each redraw so points
	 * from earlier types do not pile up.
	 */
	private List<PointD> linePoint = new ArrayList<PointD>();

	/**
	 * seriesValue0..7 are the y values of the eight points for the type being drawn; axisMax
	 * becomes their maximum, raised to at least 20.
	 */
	private double axisMax = 0, seriesValue0 = 0, seriesValue1 = 0,
			seriesValue2 = 0, seriesValue3 = 0, seriesValue4 = 0,
			seriesValue5 = 0, seriesValue6 = 0, seriesValue7 = 0;
	/**
	 * Recomputed in setChartDatas as axisMax divided by 10, truncated to an int.
	 */
	private int axiSteps = 5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews, since every findViewById there looks up views
		// in activity_business_log.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_log);
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		setActionBarTitle(true, "业务管理日志");
		user = SharedPrefsUtil.getUser(this);
		initLinkageView();
		// The choose button and the chart-type row both route to onClick, which tells them apart
		// by view id.
		btn_choose = (Button) findViewById(R.id.btn_choose);
		btn_choose.setOnClickListener(this);
		ll_chart_type = (LinearLayout) findViewById(R.id.ll_chart_type);
		ll_chart_type.setOnClickListener(this);
		
		tx_chart_type_content = (TextView) findViewById(R.id.tx_chart_type_content);
		// The initial label names the first dialog item, the same type 1 that handlerResult draws
		// after each load.
		tx_chart_type_content.setText("租赁房源沟通");
		business_table = (LinearLayout) findViewById(R.id.business_table);
		business_chart = (LinearLayout) findViewById(R.id.business_chart);
		diagram = (DiagramView) findViewById(R.id.diagramView);
		// Starts with the table visible, matching isShowTable being false.
		showLayout(true);
		initTableLayout();
	}

	/**
	 * Makes the three linkage areas tappable through onClick and creates the linkage view on the
	 * support fragment manager so it can show its own dialogs. It then asks for this user's
	 * permission type for "businessmanagement", and the answer arrives in mCallBack.onPermisType.
	 */
	private void initLinkageView() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_three_level_linkage);
		findViewById(R.id.three_level_linkage_area).setOnClickListener(this);
		findViewById(R.id.three_level_linkage_place).setOnClickListener(this);
		findViewById(R.id.three_level_linkage_agent).setOnClickListener(this);
		tv_userName = (TextView) findViewById(R.id.tv_userName);
		levelLinkageView = new ThreeLevelLinkageView(layout, this,
				getSupportFragmentManager());
		// The permission key is the MD5 of a fixed prefix, Keys.app_id, "android" and the user id,
		// the same key the area tap in onClick sends.
		levelLinkageView.PermissionType(MD5.getMD5("YOUR_APP_SECRET" + Keys.app_id
				+ "android" + user.usersid),
				"businessmanagement");
		// The callback registered here decides whether the user's own logs load at once or the
		// choose button is shown instead.
		levelLinkageView.setLoadLister(new mCallBack());
	}

	/**
	 * Looks up every table cell and row once. initializeText and the setTable methods use these
	 * fields and would throw NullPointerException if they ran before this method.
	 */
	private void initTableLayout() {
		tx_1_today = (TextView) findViewById(R.id.tx_1_today);
		tx_2_today = (TextView) findViewById(R.id.tx_2_today);
		tx_3_today = (TextView) findViewById(R.id.tx_3_today);
		tx_4_today = (TextView) findViewById(R.id.tx_4_today);
		tx_5_today = (TextView) findViewById(R.id.tx_5_today);
		tx_6_today = (TextView) findViewById(R.id.tx_6_today);
		tx_7_today = (TextView) findViewById(R.id.tx_7_today);
		tx_8_today = (TextView) findViewById(R.id.tx_8_today);
		tx_9_today = (TextView) findViewById(R.id.tx_9_today);
		tx_10_today = (TextView) findViewById(R.id.tx_10_today);
		tx_11_today = (TextView) findViewById(R.id.tx_11_today);
		tx_12_today = (TextView) findViewById(R.id.tx_12_today);
		tx_16_today = (TextView) findViewById(R.id.tx_16_today);
		tx_17_today = (TextView) findViewById(R.id.tx_17_today);
		tx_18_today = (TextView) findViewById(R.id.tx_18_today);
		tx_19_today = (TextView) findViewById(R.id.tx_19_today);
		tx_20_today = (TextView) findViewById(R.id.tx_20_today);
		tx_21_today = (TextView) findViewById(R.id.tx_21_today);
		tx_22_today = (TextView) findViewById(R.id.tx_22_today);
		tx_30_today = (TextView) findViewById(R.id.tx_30_today);
		tx_31_today = (TextView) findViewById(R.id.tx_31_today);
		tx_32_today = (TextView) findViewById(R.id.tx_32_today);
		tx_33_today = (TextView) findViewById(R.id.tx_33_today);
		tx_34_today = (TextView) findViewById(R.id.tx_34_today);
		tx_35_today = (TextView) findViewById(R.id.tx_35_today);
		tx_36_today = (TextView) findViewById(R.id.tx_36_today);
		tx_37_today = (TextView) findViewById(R.id.tx_37_today);

		tx_1_week = (TextView) findViewById(R.id.tx_1_week);
		tx_2_week = (TextView) findViewById(R.id.tx_2_week);
		tx_3_week = (TextView) findViewById(R.id.tx_3_week);
		tx_4_week = (TextView) findViewById(R.id.tx_4_week);
		tx_5_week = (TextView) findViewById(R.id.tx_5_week);
		tx_6_week = (TextView) findViewById(R.id.tx_6_week);
		tx_7_week = (TextView) findViewById(R.id.tx_7_week);
		tx_8_week = (TextView) findViewById(R.id.tx_8_week);
		tx_9_week = (TextView) findViewById(R.id.tx_9_week);
		tx_10_week = (TextView) findViewById(R.id.tx_10_week);
		tx_11_week = (TextView) findViewById(R.id.tx_11_week);
		tx_12_week = (TextView) findViewById(R.id.tx_12_week);
		tx_16_week = (TextView) findViewById(R.id.tx_16_week);
		tx_17_week = (TextView) findViewById(R.id.tx_17_week);
		tx_18_week = (TextView) findViewById(R.id.tx_18_week);
		tx_19_week = (TextView) findViewById(R.id.tx_19_week);
		tx_20_week = (TextView) findViewById(R.id.tx_20_week);
		tx_21_week = (TextView) findViewById(R.id.tx_21_week);
		tx_22_week = (TextView) findViewById(R.id.tx_22_week);
		tx_30_week = (TextView) findViewById(R.id.tx_30_week);
		tx_31_week = (TextView) findViewById(R.id.tx_31_week);
		tx_32_week = (TextView) findViewById(R.id.tx_32_week);
		tx_33_week = (TextView) findViewById(R.id.tx_33_week);
		tx_34_week = (TextView) findViewById(R.id.tx_34_week);
		tx_35_week = (TextView) findViewById(R.id.tx_35_week);
		tx_36_week = (TextView) findViewById(R.id.tx_36_week);
		tx_37_week = (TextView) findViewById(R.id.tx_37_week);

		tx_1_month = (TextView) findViewById(R.id.tx_1_month);
		tx_2_month = (TextView) findViewById(R.id.tx_2_month);
		tx_3_month = (TextView) findViewById(R.id.tx_3_month);
		tx_4_month = (TextView) findViewById(R.id.tx_4_month);
		tx_5_month = (TextView) findViewById(R.id.tx_5_month);
		tx_6_month = (TextView) findViewById(R.id.tx_6_month);
		tx_7_month = (TextView) findViewById(R.id.tx_7_month);
		tx_8_month = (TextView) findViewById(R.id.tx_8_month);
		tx_9_month = (TextView) findViewById(R.id.tx_9_month);
		tx_10_month = (TextView) findViewById(R.id.tx_10_month);
		tx_11_month = (TextView) findViewById(R.id.tx_11_month);
		tx_12_month = (TextView) findViewById(R.id.tx_12_month);
		tx_16_month = (TextView) findViewById(R.id.tx_16_month);
		tx_17_month = (TextView) findViewById(R.id.tx_17_month);
		tx_18_month = (TextView) findViewById(R.id.tx_18_month);
		tx_19_month = (TextView) findViewById(R.id.tx_19_month);
		tx_20_month = (TextView) findViewById(R.id.tx_20_month);
		tx_21_month = (TextView) findViewById(R.id.tx_21_month);
		tx_22_month = (TextView) findViewById(R.id.tx_22_month);
		tx_30_month = (TextView) findViewById(R.id.tx_30_month);
		tx_31_month = (TextView) findViewById(R.id.tx_31_month);
		tx_32_month = (TextView) findViewById(R.id.tx_32_month);
		tx_33_month = (TextView) findViewById(R.id.tx_33_month);
		tx_34_month = (TextView) findViewById(R.id.tx_34_month);
		tx_35_month = (TextView) findViewById(R.id.tx_35_month);
		tx_36_month = (TextView) findViewById(R.id.tx_36_month);
		tx_37_month = (TextView) findViewById(R.id.tx_37_month);

		tx_1_last_month = (TextView) findViewById(R.id.tx_1_last_month);
		tx_2_last_month = (TextView) findViewById(R.id.tx_2_last_month);
		tx_3_last_month = (TextView) findViewById(R.id.tx_3_last_month);
		tx_4_last_month = (TextView) findViewById(R.id.tx_4_last_month);
		tx_5_last_month = (TextView) findViewById(R.id.tx_5_last_month);
		tx_6_last_month = (TextView) findViewById(R.id.tx_6_last_month);
		tx_7_last_month = (TextView) findViewById(R.id.tx_7_last_month);
		tx_8_last_month = (TextView) findViewById(R.id.tx_8_last_month);
		tx_9_last_month = (TextView) findViewById(R.id.tx_9_last_month);
		tx_10_last_month = (TextView) findViewById(R.id.tx_10_last_month);
		tx_11_last_month = (TextView) findViewById(R.id.tx_11_last_month);
		tx_12_last_month = (TextView) findViewById(R.id.tx_12_last_month);
		tx_16_last_month = (TextView) findViewById(R.id.tx_16_last_month);
		tx_17_last_month = (TextView) findViewById(R.id.tx_17_last_month);
		tx_18_last_month = (TextView) findViewById(R.id.tx_18_last_month);
		tx_19_last_month = (TextView) findViewById(R.id.tx_19_last_month);
		tx_20_last_month = (TextView) findViewById(R.id.tx_20_last_month);
		tx_21_last_month = (TextView) findViewById(R.id.tx_21_last_month);
		tx_22_last_month = (TextView) findViewById(R.id.tx_22_last_month);
		tx_30_last_month = (TextView) findViewById(R.id.tx_30_last_month);
		tx_31_last_month = (TextView) findViewById(R.id.tx_31_last_month);
		tx_32_last_month = (TextView) findViewById(R.id.tx_32_last_month);
		tx_33_last_month = (TextView) findViewById(R.id.tx_33_last_month);
		tx_34_last_month = (TextView) findViewById(R.id.tx_34_last_month);
		tx_35_last_month = (TextView) findViewById(R.id.tx_35_last_month);
		tx_36_last_month = (TextView) findViewById(R.id.tx_36_last_month);
		tx_37_last_month = (TextView) findViewById(R.id.tx_37_last_month);

		// Only rows 13-15, 23-29 and 32-37 are bound; all other rows keep the visibility set in
		// the layout.
		row_13 = (TableRow) findViewById(R.id.row_13);
		row_14 = (TableRow) findViewById(R.id.row_14);
		row_15 = (TableRow) findViewById(R.id.row_15);
		row_23 = (TableRow) findViewById(R.id.row_23);
		row_24 = (TableRow) findViewById(R.id.row_24);
		row_25 = (TableRow) findViewById(R.id.row_25);
		row_26 = (TableRow) findViewById(R.id.row_26);
		row_27 = (TableRow) findViewById(R.id.row_27);
		row_28 = (TableRow) findViewById(R.id.row_28);
		row_29 = (TableRow) findViewById(R.id.row_29);

		row_32 = (TableRow) findViewById(R.id.row_32);
		row_33 = (TableRow) findViewById(R.id.row_33);
		row_34 = (TableRow) findViewById(R.id.row_34);
		row_35 = (TableRow) findViewById(R.id.row_35);
		row_36 = (TableRow) findViewById(R.id.row_36);
		row_37 = (TableRow) findViewById(R.id.row_37);

		// Rows 13-15 and 23-29 match type ids that have no text views and that the chart dialog
		// skips, so they stay hidden.
		row_13.setVisibility(View.GONE);
		row_14.setVisibility(View.GONE);
		row_15.setVisibility(View.GONE);
		row_23.setVisibility(View.GONE);
		row_24.setVisibility(View.GONE);
		row_25.setVisibility(View.GONE);
		row_26.setVisibility(View.GONE);
		row_27.setVisibility(View.GONE);
		row_28.setVisibility(View.GONE);
		row_29.setVisibility(View.GONE);
	}

	/**
	 * Sets all 108 cells (27 types times 4 periods) to "0", so any type missing from a new
	 * response does not keep the count from an earlier query.
	 */
	private void initializeText() {
		tx_1_today.setText("0");
		tx_2_today.setText("0");
		tx_3_today.setText("0");
		tx_4_today.setText("0");
		tx_5_today.setText("0");
		tx_6_today.setText("0");
		tx_7_today.setText("0");
		tx_8_today.setText("0");
		tx_9_today.setText("0");
		tx_10_today.setText("0");
		tx_11_today.setText("0");
		tx_12_today.setText("0");
		tx_16_today.setText("0");
		tx_17_today.setText("0");
		tx_18_today.setText("0");
		tx_19_today.setText("0");
		tx_20_today.setText("0");
		tx_21_today.setText("0");
		tx_22_today.setText("0");
		tx_30_today.setText("0");
		tx_31_today.setText("0");
		tx_32_today.setText("0");
		tx_33_today.setText("0");
		tx_34_today.setText("0");
		tx_35_today.setText("0");
		tx_36_today.setText("0");
		tx_37_today.setText("0");

		tx_1_week.setText("0");
		tx_2_week.setText("0");
		tx_3_week.setText("0");
		tx_4_week.setText("0");
		tx_5_week.setText("0");
		tx_6_week.setText("0");
		tx_7_week.setText("0");
		tx_8_week.setText("0");
		tx_9_week.setText("0");
		tx_10_week.setText("0");
		tx_11_week.setText("0");
		tx_12_week.setText("0");
		tx_16_week.setText("0");
		tx_17_week.setText("0");
		tx_18_week.setText("0");
		tx_19_week.setText("0");
		tx_20_week.setText("0");
		tx_21_week.setText("0");
		tx_22_week.setText("0");
		tx_30_week.setText("0");
		tx_31_week.setText("0");
		tx_32_week.setText("0");
		tx_33_week.setText("0");
		tx_34_week.setText("0");
		tx_35_week.setText("0");
		tx_36_week.setText("0");
		tx_37_week.setText("0");

		tx_1_month.setText("0");
		tx_2_month.setText("0");
		tx_3_month.setText("0");
		tx_4_month.setText("0");
		tx_5_month.setText("0");
		tx_6_month.setText("0");
		tx_7_month.setText("0");
		tx_8_month.setText("0");
		tx_9_month.setText("0");
		tx_10_month.setText("0");
		tx_11_month.setText("0");
		tx_12_month.setText("0");
		tx_16_month.setText("0");
		tx_17_month.setText("0");
		tx_18_month.setText("0");
		tx_19_month.setText("0");
		tx_20_month.setText("0");
		tx_21_month.setText("0");
		tx_22_month.setText("0");
		tx_30_month.setText("0");
		tx_31_month.setText("0");
		tx_32_month.setText("0");
		tx_33_month.setText("0");
		tx_34_month.setText("0");
		tx_35_month.setText("0");
		tx_36_month.setText("0");
		tx_37_month.setText("0");

		tx_1_last_month.setText("0");
		tx_2_last_month.setText("0");
		tx_3_last_month.setText("0");
		tx_4_last_month.setText("0");
		tx_5_last_month.setText("0");
		tx_6_last_month.setText("0");
		tx_7_last_month.setText("0");
		tx_8_last_month.setText("0");
		tx_9_last_month.setText("0");
		tx_10_last_month.setText("0");
		tx_11_last_month.setText("0");
		tx_12_last_month.setText("0");
		tx_16_last_month.setText("0");
		tx_17_last_month.setText("0");
		tx_18_last_month.setText("0");
		tx_19_last_month.setText("0");
		tx_20_last_month.setText("0");
		tx_21_last_month.setText("0");
		tx_22_last_month.setText("0");
		tx_30_last_month.setText("0");
		tx_31_last_month.setText("0");
		tx_32_last_month.setText("0");
		tx_33_last_month.setText("0");
		tx_34_last_month.setText("0");
		tx_35_last_month.setText("0");
		tx_36_last_month.setText("0");
		tx_37_last_month.setText("0");
	}

	/**
	 * Shows rows 32-37 together when id is 1, 2, 5, 6, 7, 8, 9, 15 or 16, and hides them for any
	 * other id. id must be non-null because equals is called on it.
	 */
	private void isVisibleRow(String id) {
		if (id.equals("1") || id.equals("2") || id.equals("5")
				|| id.equals("6") || id.equals("7") || id.equals("8")
				|| id.equals("9") || id.equals("15") || id.equals("16")) {
			row_32.setVisibility(View.VISIBLE);
			row_33.setVisibility(View.VISIBLE);
			row_34.setVisibility(View.VISIBLE);
			row_35.setVisibility(View.VISIBLE);
			row_36.setVisibility(View.VISIBLE);
			row_37.setVisibility(View.VISIBLE);
		} else {
			row_32.setVisibility(View.GONE);
			row_33.setVisibility(View.GONE);
			row_34.setVisibility(View.GONE);
			row_35.setVisibility(View.GONE);
			row_36.setVisibility(View.GONE);
			row_37.setVisibility(View.GONE);
		}

	}

	/**
	 * true shows the table and hides the chart, false does the reverse, so exactly one of the two
	 * is visible after each call.
	 */
	private void showLayout(boolean isShowed){
		if(isShowed){
			business_table.setVisibility(View.VISIBLE);
			business_chart.setVisibility(View.GONE);
		}else{
			business_table.setVisibility(View.GONE);
			business_chart.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Redraws the chart for one type id from 1 to 37. It resets points and values, pulls the eight
	 * y values for that type from the series lists, adds them as points at x 0 to 7, then scales
	 * the y axis. An id outside 1-37 matches no case, so all values stay 0: the line is flat and
	 * the axis top is 20.
	 */
	private void setChartDatas(String ViewTitle, int type){
		diagram.setViewTitle(ViewTitle, Color.BLACK);
		// Must come before the switch, because setChartTypeDatas writes only the values it finds.
		// Without this reset, a point with no entry for the new type would keep the previous
		// type's value.
		clearChartTypeDatas();
		// Each case turns the number into the same digits as a string key (30 becomes "30"), the
		// form in which addChartDatas stored the JSON "type" field.
		switch (type) {
		case 1:
			setChartTypeDatas("1");
			break;
		case 2:
			setChartTypeDatas("2");
			break;
		case 3:
			setChartTypeDatas("3");
			break;
		case 4:
			setChartTypeDatas("4");
			break;
		case 5:
			setChartTypeDatas("5");
			break;
		case 6:
			setChartTypeDatas("6");
			break;
		case 7:
			setChartTypeDatas("7");
			break;
		case 8:
			setChartTypeDatas("8");
			break;
		case 9:
			setChartTypeDatas("9");
			break;
		case 10:
			setChartTypeDatas("10");
			break;
		case 11:
			setChartTypeDatas("11");
			break;
		case 12:
			setChartTypeDatas("12");
			break;
		case 13:
			setChartTypeDatas("13");
			break;
		case 14:
			setChartTypeDatas("14");
			break;
		case 15:
			setChartTypeDatas("15");
			break;
		case 16:
			setChartTypeDatas("16");
			break;
		case 17:
			setChartTypeDatas("17");
			break;
		case 18:
			setChartTypeDatas("18");
			break;
		case 19:
			setChartTypeDatas("19");
			break;
		case 20:
			setChartTypeDatas("20");
			break;
		case 21:
			setChartTypeDatas("21");
			break;
		case 22:
			setChartTypeDatas("22");
			break;
		case 23:
			setChartTypeDatas("23");
			break;
		case 24:
			setChartTypeDatas("24");
			break;
		case 25:
			setChartTypeDatas("25");
			break;
		case 26:
			setChartTypeDatas("26");
			break;
		case 27:
			setChartTypeDatas("27");
			break;
		case 28:
			setChartTypeDatas("28");
			break;
		case 29:
			setChartTypeDatas("29");
			break;
		case 30:
			setChartTypeDatas("30");
			break;
		case 31:
			setChartTypeDatas("31");
			break;
		case 32:
			setChartTypeDatas("32");
			break;
		case 33:
			setChartTypeDatas("33");
			break;
		case 34:
			setChartTypeDatas("34");
			break;
		case 35:
			setChartTypeDatas("35");
			break;
		case 36:
			setChartTypeDatas("36");
			break;
		case 37:
			setChartTypeDatas("37");
			break;
		}
		
		// Points are added in series order, so x 0 takes seriesMap0's value and x 7 takes
		// seriesMap7's value, the same order as the "rq" date labels.
		linePoint.add(new PointD(0.0d, seriesValue0));					//参数一：x轴的坐标     参数二：y轴的坐标
		linePoint.add(new PointD(1.0d, seriesValue1));
		linePoint.add(new PointD(2.0d, seriesValue2));
		linePoint.add(new PointD(3.0d, seriesValue3));
		linePoint.add(new PointD(4.0d, seriesValue4));
		linePoint.add(new PointD(5.0d, seriesValue5));
		linePoint.add(new PointD(6.0d, seriesValue6));
		linePoint.add(new PointD(7.0d, seriesValue7));
		diagram.setChartData(linePoint, "Java", Color.GREEN);          //设置坐标点集合    参数二：图示名字
		// The axis is scaled from the values just read, not from the points already handed to the
		// diagram.
		axisMax = getChartTypeDatasMax();
		// Worked example: a peak of 57 keeps axisMax at 57 and gives 57 / 10 = 5 steps after
		// truncation; a peak of 12 is raised to 20 and gives 2 steps.
		if (axisMax <= 20) {
			axisMax = 20;
		}
		axiSteps = (int) (axisMax / 10);
		diagram.setYAxisParams(axisMax, 0.0,axiSteps, 2);              //设置y轴     参数一：y轴最大值    参数三：几段显示
		// Forces the diagram to redraw with the new points, title and axis.
		diagram.invalidate();
	}
	
	/**
	 * Looks up the chosen type in each of the eight series. For each series it scans every
	 * single-entry map and keeps the sum whose key equals type. If several maps share that type
	 * the last one wins; if none has it, the value stays at the 0 set by clearChartTypeDatas. A
	 * sum that is not numeric makes Double.valueOf throw an unchecked NumberFormatException, which
	 * leaves this method.
	 */
	private void setChartTypeDatas(String type){
		if(seriesMap0!=null && seriesMap0.size()>0){
			for(int i=0;i<seriesMap0.size();i++){
				if(seriesMap0.get(i).get(type)!=null){
					seriesValue0 = Double.valueOf(seriesMap0.get(i).get(type));
				}
			}
		}
	
		if(seriesMap1!=null && seriesMap1.size()>0){
			for(int i=0;i<seriesMap1.size();i++){
				if(seriesMap1.get(i).get(type)!=null){
					seriesValue1 = Double.valueOf(seriesMap1.get(i).get(type));
				}
			}
		}
		if(seriesMap2!=null && seriesMap2.size()>0){
			for(int i=0;i<seriesMap2.size();i++){
				if(seriesMap2.get(i).get(type)!=null){
					seriesValue2 = Double.valueOf(seriesMap2.get(i).get(type));
				}
			}
		}
		
		if(seriesMap3!=null && seriesMap3.size()>0){
			for(int i=0;i<seriesMap3.size();i++){
				if(seriesMap3.get(i).get(type)!=null){
					seriesValue3 = Double.valueOf(seriesMap3.get(i).get(type));
				}
			}
		}
		
		if(seriesMap4!=null && seriesMap4.size()>0){
			for(int i=0;i<seriesMap4.size();i++){
				if(seriesMap4.get(i).get(type)!=null){
					seriesValue4 = Double.valueOf(seriesMap4.get(i).get(type));
				}
			}
		}

		if(seriesMap5!=null && seriesMap5.size()>0){
			for(int i=0;i<seriesMap5.size();i++){
				if(seriesMap5.get(i).get(type)!=null){
					seriesValue5 = Double.valueOf(seriesMap5.get(i).get(type));
				}
			}
		}
		
		if(seriesMap6!=null && seriesMap6.size()>0){
			for(int i=0;i<seriesMap6.size();i++){
				if(seriesMap6.get(i).get(type)!=null){
					seriesValue6 = Double.valueOf(seriesMap6.get(i).get(type));
				}
			}
		}
		
		if(seriesMap7!=null && seriesMap7.size()>0){
			for(int i=0;i<seriesMap7.size();i++){
				if(seriesMap7.get(i).get(type)!=null){
					seriesValue7 = Double.valueOf(seriesMap7.get(i).get(type));
				}
			}
		}
	}
	
	/**
	 * Clears the points and all y values. It runs before each chart draw and again from
	 * screenMethod before each new query.
	 */
	private void clearChartTypeDatas() {
		linePoint.clear();
		axisMax = 0;
		seriesValue0 = 0;
		seriesValue1 = 0;
		seriesValue2 = 0;
		seriesValue3 = 0;
		seriesValue4 = 0;
		seriesValue5 = 0;
		seriesValue6 = 0;
		seriesValue7 = 0;
	}
	
	/**
	 * Returns the largest of the eight y values. It bubble-sorts a local copy into ascending order
	 * and takes the last element, so the fields themselves are not reordered. Example: {3, 9, 1,
	 * 0, 4, 2, 7, 5} sorts to end with 9.
	 */
	private double getChartTypeDatasMax() {
		double[] datas = {seriesValue0, seriesValue1, seriesValue2,seriesValue3,
				seriesValue4, seriesValue5, seriesValue6,seriesValue7};
		// After pass i the largest remaining value has reached index 7 - i, so seven passes leave
		// the maximum at index 7.
		for (int i = 0; i < datas.length - 1; i++) {
			for (int j = 0; j < datas.length - 1 - i; j++) {
				if (datas[j] > datas[j + 1])
				{
					double temp = datas[j];
					datas[j] = datas[j+1];
					datas[j+1] = temp;
				}
			}
		}
		return datas[7];
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a single item with id 0 and order 0; onOptionsItemSelected recognises the toggle by
		// that id.
		MenuItemCompat.setShowAsAction(menu.add(0, 0, 0, "曲线图").setIcon(
				R.drawable.ic_chart),
				MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// On the first tap isShowTable is false, so showLayout(false) shows the chart, the icon
		// becomes the table icon and the flag turns true; the next tap reverses each step. Every
		// tap redraws the chart as type 1, whichever layout appears.
		if (item.getItemId() == 0) {
			showLayout(isShowTable);
			setChartDatas("租赁房源沟通", 1);
			if (isShowTable) {
				item.setIcon(R.drawable.ic_chart);
				isShowTable=false;
			} else {
				isShowTable=true;
				item.setIcon(R.drawable.ic_table);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// The area tap always asks for the first layer with "5" and the same hashed key as
		// initLinkageView. The place and agent taps act only when the linkage view reports that
		// layer as clickable.
		switch (v.getId()) {
		case R.id.btn_choose:
			screenMethod();
			break;
		case R.id.ll_chart_type:
			createDialog();
			break;
		case R.id.three_level_linkage_agent:
			if (levelLinkageView
					.isClickable(R.id.three_level_linkage_agent)) {
				levelLinkageView.onThirdLayerClick();
			}
			break;
		case R.id.three_level_linkage_area:
			levelLinkageView.getFristLayerContent("5", MD5.getMD5("YOUR_APP_SECRET"
					+ Keys.app_id + "android" + user.usersid));
			break;
		case R.id.three_level_linkage_place:
			if (levelLinkageView
					.isClickable(R.id.three_level_linkage_place)) {
				levelLinkageView.onSecondLayerClick();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Chooses the query scope from ResourceData. p46 is tried first and sent with "uu", then p45
	 * with "sp", then p44 with "sg", and the first non-null, non-empty one wins. If all three are
	 * empty no request is made, and the table stays at the zeros just written.
	 */
	private void screenMethod() {
		initializeText();
		clearChartTypeDatas();
		if (ResourceData.p46 != null
				&& !ResourceData.p46.equals("")) {
			getLogsTask(ResourceData.p46,
					"uu");
		} else if (ResourceData.p45 != null
				&& !ResourceData.p45.equals("")) {
			getLogsTask(ResourceData.p45,
					"sp");
		} else if (ResourceData.p44 != null
				&& !ResourceData.p44.equals("")) {
			getLogsTask(ResourceData.p44,
					"sg");
		}
	}

	/**
	 * Builds a signed query. key is the MD5 of the fixed prefix, Keys.app_id and param0. p0, p1,
	 * whatever addExtraParams adds, app_id and key are then encoded onto
	 * BASEURL_JURISDICTION_DATA. A completed response goes to handlerResult; onFailed does
	 * nothing, so the cells keep the zeros set at the start.
	 */
	private void getLogsTask(String param0, String param1) {
		initializeText();
		String key = MD5.getMD5("YOUR_APP_SECRET" + Keys.app_id + param0);
		UrlParams mUrlParams = new UrlParams();
		mUrlParams.put("p0", param0);
		mUrlParams.put("p1", param1);
		mUrlParams.addExtraParams();
		mUrlParams.put("app_id", Keys.app_id);
		mUrlParams.put("key", key);
		String url = UrlParams.getUrlWithQueryString(URLs.BASEURL_JURISDICTION_DATA, mUrlParams);
		VolleyUtil.getData(true, url, null, this, true, new VolleyUtil.response() {
			@Override
			public void onFailed() {
			}
			@Override
			public void onComplete(String result) {
				handlerResult(result);
			}
		});
	}

	/**
	 * Acts only when the result code is "1" and "value" is non-empty. "value" is itself a JSON
	 * string holding "lj", which feeds the table, and "tj", which feeds the chart series. If "lj"
	 * or "tj" is missing, getJSONObject throws JSONException before either part is applied, and
	 * only the stack trace is printed.
	 */
	private void handlerResult(String result) {
		try {
			OAJSONObject jobj = new OAJSONObject(result, this);
			if (jobj.getResult() != null && jobj.getResult().equals("1")) {
				String value = jobj.getString("value");
				if (value != null && !value.equals("")) {
					JSONObject object = new JSONObject(value);
					JSONObject cum_object = object.getJSONObject("lj");
					JSONObject sta_object = object.getJSONObject("tj");
					
					if (!isNull(cum_object.toString())) {
						cumulativeDatas(cum_object);
					}
					
					if (!isNull(sta_object.toString())) {
						statisticalDatas(sta_object);
					}
					
					// Runs after statisticalDatas, so the series lists are already filled. After
					// each load the chart and its label go back to type 1, whatever type was shown
					// before.
					setChartDatas("租赁房源沟通",1);
					tx_chart_type_content.setText("租赁房源沟通");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the four period arrays and passes each to its table setter. If any of the four keys is
	 * missing, getJSONArray throws before any setter runs, so the whole table keeps its zeros.
	 */
	private void cumulativeDatas(JSONObject ob) {
		try {
			JSONArray todayDatas = ob.getJSONArray("today");
			JSONArray weekDatas = ob.getJSONArray("week");
			JSONArray monthDatas = ob.getJSONArray("currmonth");
			JSONArray premonthDatas = ob.getJSONArray("premonth");
			setTableToday(todayDatas);
			setTableWeek(weekDatas);
			setTableMonth(monthDatas);
			setTablePreMonth(premonthDatas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the x-axis labels from "rq", then rebuilds the eight series lists. The clear step keeps
	 * entries from an earlier query out of the new chart.
	 */
	private void statisticalDatas(JSONObject ob){
		try {
			JSONArray dateDatas = ob.getJSONArray("rq");
			addChartDates(dateDatas);
			seriesMap0.clear();
			seriesMap1.clear();
			seriesMap2.clear();
			seriesMap3.clear();
			seriesMap4.clear();
			seriesMap5.clear();
			seriesMap6.clear();
			seriesMap7.clear();
			// The array keys are the strings "0" to "7", matching list positions 0 to 7. A missing
			// array throws and ends the loop, leaving that series and every later one empty.
			for(int i=0;i<8;i++){
				JSONArray datas = ob.getJSONArray(String.valueOf(i));	
				addChartDatas(i,datas);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * For each element, compares its "type" with every known id and writes its "sum" into the
	 * matching today cell; a type outside 1-12, 16-22 and 30-37 matches nothing. A JSONException
	 * on one element ends the loop, so later elements are not applied, while cells already set
	 * keep their new values.
	 */
	private void setTableToday(JSONArray todayDatas) {
		if (todayDatas != null && todayDatas.length() > 0) {
			try {
				for (int i = 0; i < todayDatas.length(); i++) {
					JSONObject todays = todayDatas.getJSONObject(i);
					if (todays.getString("type").equals("1")) {
						tx_1_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("2")) {
						tx_2_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("3")) {
						tx_3_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("4")) {
						tx_4_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("5")) {
						tx_5_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("6")) {
						tx_6_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("7")) {
						tx_7_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("8")) {
						tx_8_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("9")) {
						tx_9_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("10")) {
						tx_10_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("11")) {
						tx_11_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("12")) {
						tx_12_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("16")) {
						tx_16_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("17")) {
						tx_17_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("18")) {
						tx_18_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("19")) {
						tx_19_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("20")) {
						tx_20_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("21")) {
						tx_21_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("22")) {
						tx_22_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals(
							"30")) {
						tx_30_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals(
							"31")) {
						tx_31_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("32")) {
						tx_32_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("33")) {
						tx_33_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("34")) {
						tx_34_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("35")) {
						tx_35_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("36")) {
						tx_36_today.setText(todays.getString("sum"));
					}
					if (todays.getString("type").equals("37")) {
						tx_37_today.setText(todays.getString("sum"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same type-to-cell matching and failure rule as setTableToday, applied to the week cells from
	 * the "week" array.
	 */
	private void setTableWeek(JSONArray weekDatas) {
		if (weekDatas != null && weekDatas.length() > 0) {
			try {
				for (int i = 0; i < weekDatas.length(); i++) {
					JSONObject weeks = weekDatas.getJSONObject(i);
					if (weeks.getString("type").equals(
							"1")) {
						tx_1_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"2")) {
						tx_2_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"3")) {
						tx_3_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"4")) {
						tx_4_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"5")) {
						tx_5_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"6")) {
						tx_6_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"7")) {
						tx_7_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"8")) {
						tx_8_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"9")) {
						tx_9_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"10")) {
						tx_10_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"11")) {
						tx_11_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"12")) {
						tx_12_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"16")) {
						tx_16_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"17")) {
						tx_17_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"18")) {
						tx_18_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"19")) {
						tx_19_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"20")) {
						tx_20_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"21")) {
						tx_21_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"22")) {
						tx_22_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"30")) {
						tx_30_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"31")) {
						tx_31_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"32")) {
						tx_32_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"33")) {
						tx_33_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"34")) {
						tx_34_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"35")) {
						tx_35_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"36")) {
						tx_36_week.setText(weeks.getString("sum"));
					}
					if (weeks.getString("type").equals(
							"37")) {
						tx_37_week.setText(weeks.getString("sum"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same matching as setTableToday, applied to the current-month cells from "currmonth".
	 */
	private void setTableMonth(JSONArray monthDatas) {
		if (monthDatas != null && monthDatas.length() > 0) {
			try {
				for (int i = 0; i < monthDatas.length(); i++) {
					JSONObject months = monthDatas.getJSONObject(i);
					if (months.getString("type").equals(
							"1")) {
						tx_1_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"2")) {
						tx_2_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"3")) {
						tx_3_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"4")) {
						tx_4_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"5")) {
						tx_5_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"6")) {
						tx_6_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"7")) {
						tx_7_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"8")) {
						tx_8_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"9")) {
						tx_9_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"10")) {
						tx_10_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"11")) {
						tx_11_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"12")) {
						tx_12_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"16")) {
						tx_16_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"17")) {
						tx_17_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"18")) {
						tx_18_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"19")) {
						tx_19_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"20")) {
						tx_20_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"21")) {
						tx_21_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"22")) {
						tx_22_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"30")) {
						tx_30_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"31")) {
						tx_31_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"32")) {
						tx_32_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"33")) {
						tx_33_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"34")) {
						tx_34_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"35")) {
						tx_35_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"36")) {
						tx_36_month.setText(months
								.getString("sum"));
					}
					if (months.getString("type").equals(
							"37")) {
						tx_37_month.setText(months
								.getString("sum"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same matching as setTableToday, applied to the previous-month cells from "premonth".
	 */
	private void setTablePreMonth(JSONArray premonthDatas) {
		if (premonthDatas != null && premonthDatas.length() > 0) {
			try {
				for (int i = 0; i < premonthDatas.length(); i++) {
					JSONObject premonths = premonthDatas.getJSONObject(i);
					if (premonths.getString("type").equals(
							"1")) {
						tx_1_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"2")) {
						tx_2_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"3")) {
						tx_3_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"4")) {
						tx_4_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"5")) {
						tx_5_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"6")) {
						tx_6_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"7")) {
						tx_7_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"8")) {
						tx_8_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"9")) {
						tx_9_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"10")) {
						tx_10_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"11")) {
						tx_11_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"12")) {
						tx_12_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"16")) {
						tx_16_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"17")) {
						tx_17_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"18")) {
						tx_18_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"19")) {
						tx_19_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"20")) {
						tx_20_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"21")) {
						tx_21_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"22")) {
						tx_22_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"30")) {
						tx_30_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"31")) {
						tx_31_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"32")) {
						tx_32_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"33")) {
						tx_33_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"34")) {
						tx_34_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"35")) {
						tx_35_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"36")) {
						tx_36_last_month.setText(premonths
								.getString("sum"));
					}
					if (premonths.getString("type").equals(
							"37")) {
						tx_37_last_month.setText(premonths
								.getString("sum"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Expects element i of "rq" to be an object keyed by its own index, so element 2 is read with
	 * key "2". The labels keep array order and reach the diagram in one call. A null or empty
	 * array leaves the previous labels in place.
	 */
	private void addChartDates(JSONArray chartDatas){
		if (chartDatas != null && chartDatas.length() > 0) {
			try {
				LinkedList<String> xLable = new LinkedList<String>();
				for (int i = 0; i < chartDatas.length(); i++) {
					JSONObject dates = chartDatas.getJSONObject(i);
					xLable.add(dates.getString(String.valueOf(i)));
				}
				diagram.chartLabels(xLable);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Turns each element into a one-entry map from its "type" to its "sum" and appends it to the
	 * list chosen by postion; a postion outside 0-7 stores nothing. setChartTypeDatas later looks
	 * these keys up by type id.
	 */
	private void addChartDatas(int postion,JSONArray chartDatas){
		if (chartDatas != null && chartDatas.length() > 0) {
			try {
				for (int i = 0; i < chartDatas.length(); i++) {
					JSONObject object = chartDatas.getJSONObject(i);
					switch (postion) {
					case 0:
						Map<String, String> typeMap0 = new HashMap<String, String>();
						typeMap0.put(object.getString("type"), object.getString("sum"));
						seriesMap0.add(typeMap0);
						break;
					case 1:
						Map<String, String> typeMap1 = new HashMap<String, String>();
						typeMap1.put(object.getString("type"), object.getString("sum"));
						seriesMap1.add(typeMap1);
						break;
					case 2:
						Map<String, String> typeMap2 = new HashMap<String, String>();
						typeMap2.put(object.getString("type"), object.getString("sum"));
						seriesMap2.add(typeMap2);
						break;
					case 3:
						Map<String, String> typeMap3 = new HashMap<String, String>();
						typeMap3.put(object.getString("type"), object.getString("sum"));
						seriesMap3.add(typeMap3);
						break;
					case 4:
						Map<String, String> typeMap4 = new HashMap<String, String>();
						typeMap4.put(object.getString("type"), object.getString("sum"));
						seriesMap4.add(typeMap4);
						break;
					case 5:
						Map<String, String> typeMap5 = new HashMap<String, String>();
						typeMap5.put(object.getString("type"), object.getString("sum"));
						seriesMap5.add(typeMap5);
						break;
					case 6:
						Map<String, String> typeMap6 = new HashMap<String, String>();
						typeMap6.put(object.getString("type"), object.getString("sum"));
						seriesMap6.add(typeMap6);
						break;
					case 7:
						Map<String, String> typeMap7 = new HashMap<String, String>();
						typeMap7.put(object.getString("type"), object.getString("sum"));
						seriesMap7.add(typeMap7);
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Offers 27 chart types. Picking one sets the label and redraws from the series lists already
	 * loaded, without a new request.
	 */
	private void createDialog() {
		String[] items = {"租赁房源沟通", "买卖房源沟通", "租赁客户沟通", "买卖客户沟通",
				"租赁房源新增", "买卖房源新增", "租赁客户新增", "买卖客户新增",
				"租赁空看", "买卖空看", "租赁客户约看", "买卖客户约看",
				"买卖房源收限时", "租赁房源收钥匙", "买卖房源收钥匙",
				"房管推荐", "房管评估", "租赁实勘", "买卖实勘",
				"租赁客户带看", "买卖客户带看",
				"租赁房源隐号拨打电话量", "租赁有效隐号拨打沟通量",
				"买卖房源隐号拨打电话量", "买卖有效隐号拨打沟通量",
				"买卖房源隐号拨打未沟通", "租赁房源隐号拨打未沟通"};
		// Clearing first keeps the list at exactly 27 entries no matter how often the dialog is
		// opened.
		basicDataList.clear();
		for (int i = 0; i < items.length; i++) {
			BasicData basicData = new BasicData();
			basicData.setValue(items[i]);
			basicDataList.add(basicData);
		}
		new DialogFragment.Builder(getSupportFragmentManager())
				.setTitle("请选择图表类型:")
				.setListItems(basicDataList,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int position) {
								// position is the zero-based item index, and it matches
								// basicDataList because the list was rebuilt from items just
								// above.
								String title = basicDataList.get(position).getValue();
								tx_chart_type_content.setText(title);
								// Worked mapping from position to type id: position 11 gives 12,
								// and position 12 gives 13, shifted to 16. Position 19 gives 20,
								// shifted by 3 to 23 and then by 7 to 30, and the last item,
								// position 26, gives 37. The reachable ids are therefore 1-12,
								// 16-22 and 30-37, the same types the table shows.
								int index = position + 1;
								if (index > 12) { // skip types 13-15
									index=index+3;
								}
								if(index>22){     // skip types 23-29
									index=index+7;
								}
								setChartDatas(title, index);
							}
						}).show();
	}

	/**
	 * Receives the answer to the permission request made in initLinkageView.
	 */
	class mCallBack implements ThreeLevelLinkageView.CallBack {
		@Override
		public void onPermisType(String result) {
			// Acts only on a non-null result whose code is "1"; "value" is parsed as a JSON string
			// carrying "integratedmanagement".
			if (result != null) {
				try {
					OAJSONObject jobj = new OAJSONObject(result, BusinessLogActivity.this);
					String value = jobj.getString("value");
					if ("1".equals(jobj.getResult())) {
						JSONObject jvalue = new JSONObject(value);
						int PermissionType = Integer
								.valueOf(jvalue
                                        .getString("integratedmanagement"));
						// When "integratedmanagement" is 0, the screen shows the user's login
						// name, loads that user's own logs at once with p1 "uu", and hides the
						// choose button. Any other number hides the name and shows the button so a
						// scope can be picked. A non-numeric value makes Integer.valueOf throw
						// NumberFormatException, which is not a JSONException and so leaves this
						// method.
						if (PermissionType == 0) {
							tv_userName.setVisibility(View.VISIBLE);
							tv_userName.setText(user.loginname);
							getLogsTask(user.usersid, "uu");
							btn_choose.setVisibility(View.GONE);
						} else {
							tv_userName.setVisibility(View.GONE);
							btn_choose.setVisibility(View.VISIBLE);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * True for null or an empty string.
	 */
	private boolean isNull(String msg) {
		return (msg == null || "".equals(msg) || msg.length() == 0);
	}
}
