/*
 * Shows one employee's attendance for a month as a 6-by-7 calendar grid, plus the clock-in and
 * clock-out times and notes of a chosen day. onCreate reads the intent and today's date, loads the
 * saved user, builds the cell provider, inflates the 42 cells once, and then fills them for the
 * current month. initCalData works out each cell's day number and flag (0 other month, 1 this
 * month, 2 today), and setDateTitle either blanks the detail fields for a future month or requests
 * that month's punch records. The response fills cardDatas, which is indexed by day minus one, and
 * setDayData and MyListener read it back into the detail views.
 */
package net.obdato.app.extranet.cmls.ui.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.obdato.app.extranet.cmls.BvinApp;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.tools.AppUtils;
import net.obdato.app.extranet.cmls.tools.DateUtils;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.StringUtils;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;
import net.obdato.app.extranet.cmls.view.FocusedTextVeiw;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCenterCheckingActivity extends BaseActivity{
	//自定义控件集合    
    private List<ViewHolder> viewHolders;
 
    //上个月、下个月按钮，选择时间TextView
    private LinearLayout llPre;
    private LinearLayout llNext;
    private TextView tvSelectDate;
    
    //日历功能实现
    private List<String> monthDatas;
    /**
     * Day count of the month before the shown one; initCalData counts it down while filling the
     * leading cells.
     */
    private int lastDaysOFMonth;
    /**
     * Weekday index of day 1, used both as the number of leading cells taken from the previous
     * month and as the grid index where day 1 goes.
     */
    private int firstDayOfMonth;
    private int index;
    private int daysOFMonth;
    private CalendarTableCellProvider adpt;
    private TableLayout tableView ;
    /**
     * Day number of the last flag-1 cell handled in setDayFlag.
     */
    private int days;
    /**
     * Month number of the shown month, set in setDateTitle; it is one less than that month when
     * the month lies after the current one.
     */
    private int tmoth;
    /**
     * Day number of the cell flagged 2 (today); it only changes when the current month is drawn
     * and otherwise keeps its last value.
     */
    private int tdays;
    /**
     * Two-digit forms of tmoth and tdays built by setDayData; MyListener also uses mothDat in its
     * "无记录" texts.
     */
    private String mothDat="";
    private String dayDat="";
    /**
     * Maps attendance status labels to color values, loaded once in the provider's constructor.
     */
    private Map<String, Integer> colorMap;//各种类型对应颜色集合
    
    private String paramYear;
    private String paramMonth;
    private String paramUserId;
    //上班时间，下班时间
    private TextView sbTime;
    private TextView xbTime;
    private String begin_time;
    private String end_time;
    private FocusedTextVeiw xbzNews;
    private FocusedTextVeiw sbzNews;
    private TextView tv_sbz;
    private TextView tv_xbz;
    private String begin_memo;
    private String end_memo;
    private boolean clickable;
    /**
     * Default note texts read from the layout in initViews, shown whenever a day's record has no
     * note.
     */
    private String begin_memos;
    private String end_memos;
    private String timeData;
    //类型集合
    private List<String> type;
    //员工Id和公司Id
    private String EmployeeId;
    private String ComId;
    
    //定义几个常用变量
   	private int currentYear = 0;// 当前年
   	private int currentMonth = 0;// 当前月
   	private int currentDay = 0;// 当前日
   	/**
   	 * Year and month currently shown, changed by the previous/next buttons and passed to
   	 * initCalData.
   	 */
   	private int tempYear;//临时年
   	private int tempMonth;//临时月

   	private User user;
   	private String usersid;
	private String companyid;
   	private Context ctx;
   	private UrlParams mUrlParams = null;
    // 返回的打卡数据存储的集合
   	private List<PunchCardData> cardDatas = null;
	/**
	 * Shared with the setDayFlag loop, which overwrites it for each cell.
	 */
	private int dayFlag;
	private int notday;
	private List<Integer> dayFlags;
   	private int column=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parserIntent();
		setContentView(R.layout.activity_employee_kq);
		initData();
       	initViews();
       	initGridView();
		initCalData(tempYear, tempMonth);
	}
	@Override
	public void parserIntent() {
		super.parserIntent();
		Intent intent = this.getIntent();
		if (intent.hasExtra("EmployeeId")) {
			EmployeeId = intent.getStringExtra("EmployeeId");
		}
		if (intent.hasExtra("ComId")) {
			ComId = intent.getStringExtra("ComId");
		}
		int[] curent = DateUtils.getCurrentYearAndMonth();
		currentYear = curent[0];
		currentMonth = curent[1];
		currentDay = curent[2];
	}
	@Override
	public void initData() {
		super.initData();
		tempYear = currentYear;
		tempMonth = currentMonth;
		adpt = new CalendarTableCellProvider(this);
		try{
			ctx = this;
			if (cardDatas != null) {
				cardDatas.clear();
			}
			cardDatas = new ArrayList<PunchCardData>();
			user = SharedPrefsUtil.getUser(ctx);
			BvinApp.getInstance();
			if (user != null) {
				companyid = user.companysid;
				usersid = user.usersid;
			}
			getLayoutInflater();
			mUrlParams = new UrlParams();
		}catch (Exception e){
			onError(e);
		}
	}
 
    @Override
    public void initViews() {
		super.initViews();
		setActionBarTitle(true, "我的考勤");
    	llPre = (LinearLayout)findViewById(R.id.llPre);
    	llNext = (LinearLayout)findViewById(R.id.llNext);
    	sbTime=(TextView) findViewById(R.id.tv_sb_office);
    	xbTime=(TextView) findViewById(R.id.tv_xb_office);
    	sbzNews=(FocusedTextVeiw) findViewById(R.id.tv_sbz_xinxi);
    	xbzNews=(FocusedTextVeiw) findViewById(R.id.tv_xbz_xinxi);
    	tv_sbz=(TextView) findViewById(R.id.tv_sbz);
    	tv_xbz=(TextView) findViewById(R.id.tv_xbz);
    	begin_memos=sbzNews.getText().toString().trim();
    	end_memos=xbzNews.getText().toString().trim();
        llPre.setOnClickListener(listener);
        llNext.setOnClickListener(listener);
        tvSelectDate = (TextView)findViewById(R.id.tvSelectDate);
        tableView = (TableLayout)findViewById(R.id.tableViewCalendar);
    }
 
	/**设置年月样式格式化。如2016-03*/
	private void setDateTitle(){
		String month = tempMonth < 10 ? ("0" + tempMonth):(tempMonth+"");
		tvSelectDate.setText(getResources().getString
				(R.string.mycenter_checking_date,tempYear,month));
		paramUserId=usersid;
		paramYear = tempYear+"";  //当前查询的年
		paramMonth = month+"";//当前查询的月
		tmoth = Integer.parseInt(month);
		if(tmoth >currentMonth && tempYear == currentYear || tempYear > currentYear){
			tmoth--;
			if(cardDatas != null){
				cardDatas.clear();
			}
			sbTime.setText(" 暂无");
			xbTime.setText(" 暂无");
			sbzNews.setText(" 暂无");
			xbzNews.setText(" 暂无");
		}else{
			startGetData();
		}
	}
	
    /**
     * 根据给定的年、月，加载日历中各天数据,星期几
     * @param year
     * @param month
     */
    private void initCalData(int year, int month) {
        String[] monthData  = new String[42];
        int[] dayFlag = new int[42];
       
        //星期几
        firstDayOfMonth = DateUtils.getWeekdayOfMonth(year, month);
        // Runs before dayFlags is rebuilt below, so the request may start first; the response
        // handler reads the dayFlags field when it arrives.
        setDateTitle();
        
        //根据是否闰年加载给定月天数
        if ((DateUtils.isLeapYear(year))) {
            daysOFMonth = DateUtils.getDaysOfMonth(true, month);
            lastDaysOFMonth = DateUtils.getDaysOfMonth(true, month-1);
        } else {
            daysOFMonth = DateUtils.getDaysOfMonth(false, month);
            lastDaysOFMonth = DateUtils.getDaysOfMonth(false, month-1);
        }
        
        //根据给定的年、月数据来计算日历结构
        //填充上月的天
        for (index = (firstDayOfMonth - 1); index >= 0; index--) {
        	//上个月的天
            monthData[index] = lastDaysOFMonth + "";
            dayFlag[index] = 0;
            lastDaysOFMonth--;
        }
        //填充当月天
        for (int i = 1, j = firstDayOfMonth; j < (firstDayOfMonth + daysOFMonth); i++, j++) {
            monthData[j] = i + "";
            if ((currentYear == tempYear) && (currentMonth == tempMonth)
                    && (currentDay == i)) {
                dayFlag[j] = 2;
            } else {
                dayFlag[j] = 1;
            }
        }
        //填充月末的天
        for (int i = 1, j = (firstDayOfMonth + daysOFMonth); j < 42; j++, i++) {
            monthData[j] = i + "";
            dayFlag[j] = 0;

        }
        // Pushing the lists into the provider recolors and rewires every cell; the punch texts
        // come later from the response.
        monthDatas =StringUtils.getListFromStringArray(monthData);
		dayFlags = StringUtils.getListFromIntArray(dayFlag);
		adpt.setDayFlag(monthDatas,dayFlags);
    }
    /**
     * 监听点击事件
     */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int tempY = tempYear;
			int tempM = tempMonth;
			switch (v.getId()) {
			case R.id.llNext://点击下月
				if (tempM == 12) {
					tempM = 1;
					tempY++;
				} else {
					tempM++;
				}
				if(monthDatas != null){
					monthDatas.clear();
				}
				break;
			case R.id.llPre://点击上月
				if (tempM == 1) {
					tempM = 12;
					tempY--;
				} else {
					tempM--;
				}
				if(monthDatas != null){
					 monthDatas.clear();
				}
				break;
			}
			//更新对象状态
			tempYear = tempY;
			tempMonth = tempM;
			initCalData(tempYear, tempMonth);
		}
	};
	
	/**设置下方日期数据*/
	private void setDayData(){
		if (tmoth < 10) {
			mothDat = "0" + tmoth;
		} else {
			mothDat = "" + tmoth;
		}
		if (tdays< 10) {
			dayDat = "0" + tdays;
		} else {
			dayDat = "" + tdays;
		}
		if(tmoth < currentMonth && tempYear == currentYear||
				tempYear <currentYear){
			// An empty list gives a blank record whose fields are null, so TextUtils.isEmpty is
			// true and the "无记录" texts with day 1 are shown.
			PunchCardData first = cardDatas.isEmpty() ? new PunchCardData() : cardDatas.get(0);
			begin_time = first.begin_time;
			end_time=first.end_time;
			begin_memo=first.begin_memo;
			end_memo=first.end_memo;
			if (!TextUtils.isEmpty(begin_time)) {
				sbTime.setText(begin_time);
			} else {
				sbTime.setText(tempYear+"-"+mothDat+"-"+1+" 无记录");
			}
			if (!TextUtils.isEmpty(end_time)) {
				xbTime.setText(end_time);
			} else {
				xbTime.setText(tempYear+"-"+mothDat+"-"+1+" 无记录");
			}
			if (!TextUtils.isEmpty(begin_memo)) {
				sbzNews.setText(begin_memo);
			} else {
				sbzNews.setText(begin_memos);
			}
			if (!TextUtils.isEmpty(end_memo)) {
				xbzNews.setText(end_memo);
			} else {
				xbzNews.setText(end_memos);
			}
		}else {
			// A missing entry for today is replaced by a blank record, so the fallback texts with
			// the padded date appear.
			PunchCardData today = tdays - 1 < cardDatas.size() ? cardDatas.get(tdays - 1) : new PunchCardData();
			begin_time = today.begin_time;
			end_time = today.end_time;
			begin_memo = today.begin_memo;
			end_memo = today.end_memo;
			if (!TextUtils.isEmpty(begin_time)) {
				sbTime.setText(begin_time);
			} else {
				sbTime.setText(tempYear + "-" + mothDat + "-" + dayDat + " 无记录");
			}
			if (!TextUtils.isEmpty(end_time)) {
				xbTime.setText(end_time);
			} else {
				xbTime.setText(tempYear + "-" + mothDat + "-" + dayDat + " 无记录");
			}
			if (!TextUtils.isEmpty(begin_memo)) {
				sbzNews.setText(begin_memo);
			} else {
				sbzNews.setText(begin_memos);
			}
			if (!TextUtils.isEmpty(end_memo)) {
				xbzNews.setText(end_memo);
			} else {
				xbzNews.setText(end_memos);
			}
		}
	}
	
	/** 最简单的日历实现 */
	private void initGridView() {
		for (int i = 0; i < 6; i++) {
			TableRow tableRow = new TableRow(tableView.getContext());
			for (column = 0; column < 7; column++) {
				View cellView = adpt.getView(LayoutInflater.from(this),tableRow);
				tableRow.addView(cellView);
			}
			tableView.addView(tableRow);
		}
	}

	/**请求数据*/
	@Override
	public void startGetData() {
		try {
			if (AppUtils.checkNetWork(ctx)) {
				mUrlParams.clear();
				String str = Keys.app_id + paramUserId+paramYear+paramMonth;
				String key = "YOUR_API_SECRET" + str;
				mUrlParams.put("key", MD5.getMD5(key));
				mUrlParams.put("p0", paramUserId);
				mUrlParams.put("p1", paramYear);
				mUrlParams.put("p2", paramMonth);
				mUrlParams.addExtraParams();
				mUrlParams.put("app_id", Keys.app_id);
				String sUrlparams = UrlParams
						.getUrlWithQueryString(
								URLs.BASEUER_MY_ATTENDANCE,
								mUrlParams);
				Log.e("reqUrl:", sUrlparams);
				VolleyUtil.getData(true, sUrlparams, null, ctx,true, new VolleyUtil.response() {
					
					@Override
					public void onFailed() {
						// Clearing on failure makes day clicks find no record and leave the detail
						// fields unchanged.
						cardDatas.clear();
					}
					@Override
					public void onComplete(String resultStr) {
						handlerResult(resultStr);
					}
				});
			}
		} catch (Exception e) {
			onError(e);
		}
	}
	
	/** 处理服务返回的结果 */
	private void handlerResult(String result) {
		if (!TextUtils.isEmpty(result)) {
			getJsonResult(result);
		}
	}
	
	/** * 获取JSON数据，封装到打卡数据实体里面去 */
	private void getJsonResult(String result) {
		PunchCardData cardData;
		String str = "";
		cardDatas.clear();
		if (!TextUtils.isEmpty(result)) {
			try {
				OAJSONObject jobj = new OAJSONObject(result,
						ctx);
				String value = jobj.getString("value");
				if ("1".equals(jobj.getResult())) {
					JSONObject json = new JSONObject(value);
					JSONArray jsonArray = json.getJSONArray("attendenceList");
					for (int i = 0; i < jsonArray.length(); i++) {
						str = jsonArray.get(i).toString();
						cardData = new PunchCardData();
						OAJSONObject oajsonObject = new OAJSONObject(
								str, ctx);
						cardData.end_memo = oajsonObject
								.getString("end_memo");
						cardData.begin_time = oajsonObject
								.getString("begin_time");
						cardData.end_time = oajsonObject
								.getString("end_time");
						cardData.begin_memo = oajsonObject
								.getString("begin_memo");
							cardDatas.add(cardData);
							if (cardDatas.size() ==0) {
								Toast.makeText(ctx, "请检查网络...", Toast.LENGTH_SHORT).show();
							}
					}
					// Resets cell listeners now that the flags of the shown month are known; its
					// boolean result is ignored.
					if (adpt != null) {
						if (adpt.setSignedText(cardDatas,dayFlags)) {
						}
					}
					setDayData();
				}
			} catch (JSONException e) {
				onError(e);
			}
		}
	}
	
	/**获取星期*/
	@SuppressLint("SimpleDateFormat")
	private String getWeek(String pTime) {
		String Week = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "日";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week +="一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "六";
		}
		return Week;
	}

	
	/**内部类，实现日历界面*/
	public class CalendarTableCellProvider  {
		//当前日期的星期几
		private String week;

		public CalendarTableCellProvider(Context context) {
			type = StringUtils.getListFromStringArray
					(context.getResources().getStringArray(R.array.mycenter_checking_item));
			viewHolders = new ArrayList<ViewHolder>();
			colorMap = new HashMap<String,Integer>();
			colorMap.put("早退", getResources().getColor(R.color.mycenter_checking_type3));
			colorMap.put("下班", getResources().getColor(R.color.mycenter_checking_type4));
			colorMap.put("休息", getResources().getColor(R.color.mycenter_checking_type1));
			colorMap.put("迟到",getResources().getColor(R.color.mycenter_checking_type3));
			colorMap.put("整点", getResources().getColor(R.color.mycenter_checking_type2));
			colorMap.put("请假", getResources().getColor(R.color.mycenter_checking_type1));
			colorMap.put("旷工", getResources().getColor(R.color.mycenter_checking_type1));
		}
		
		/**
		 * Each call inflates one cell and appends its holder, so the order of calls fixes each
		 * cell's grid index.
		 */
		public View getView(LayoutInflater inflater, ViewGroup container) {
			ViewGroup cellView = (ViewGroup) inflater.inflate(R.layout.activity_employee_kq_item,
					container, false);
			LinearLayout checking=(LinearLayout) cellView.findViewById(R.id.ll_checking);
			TextView tvDay = (TextView) cellView.findViewById(R.id.tvDay);
			TextView tvAM = (TextView) cellView.findViewById(R.id.tvAM);
			TextView tvPM = (TextView) cellView.findViewById(R.id.tvPM);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.tvDayFlag=tvDay;
			viewHolder.tvCheckingAM=tvAM ;
			viewHolder.tvCheckingPM=tvPM; 
			viewHolder.cellView=cellView;
			viewHolder.llChecking=checking;
			viewHolders.add(viewHolder);
			return cellView;
		}
	 
		/**
		 * Indexes the holders, day texts and flags with the same i, so all three lists must have
		 * the same length. Flag-0 cells get no new listeners here; setSignedText later gives them
		 * a click listener that does nothing.
		 */
		public void setDayFlag(List<String> dateTimes,List<Integer> dayFlags) {
			for (int i = 0; i < viewHolders.size(); i++) {
				final ViewHolder viewHolder = viewHolders.get(i);
				viewHolder.tvDayFlag.setText(dateTimes.get(i));//读取日历数据
				viewHolder.tvCheckingAM.setText("");
				viewHolder.tvCheckingPM.setText("");
				String time=viewHolder.tvDayFlag.getText().toString().trim();
				dayFlag= dayFlags.get(i);
				//不属于当前月的天数
				if (dayFlag == 0) {
					viewHolder.tvDayFlag.setTextColor(getResources().getColor(R.color.mycenter_checking_tabletext));
					viewHolder.cellView.setBackgroundColor( getResources().getColor(R.color.white));
				} else if (dayFlag == 1) {
					days=Integer.parseInt(time);
					// In a past month of the current year, day 1 gets the today-style highlight,
					// since setDayData shows day 1's record for past months.
					if (tempMonth < currentMonth&& tempYear == currentYear) {
						if(days == 1){
							viewHolder.tvDayFlag.setTextColor(getResources().getColor(R.color.mycenter_checking_tabletext3));
							viewHolder.cellView.setBackgroundColor(getResources().getColor(R.color.mycenter_checking_tabletodaybg));
						}else{
							viewHolder.cellView.setBackgroundColor( getResources().getColor(R.color.white));
						}
					}else{
						viewHolder.cellView.setBackgroundColor( getResources().getColor(R.color.white));		
					}
					String pTime=tempYear+"-"+tempMonth+"-"+days;
					week=getWeek(pTime);
					// Saturdays are drawn blue and Sundays red.
					if(week.contains("六")){
						viewHolder.tvDayFlag.setTextColor(getResources().getColor(R.color.blue));
					}else if(week.contains("日")){
						viewHolder.tvDayFlag.setTextColor(getResources().getColor(R.color.red));
					}else{
						viewHolder.tvDayFlag.setTextColor(getResources().getColor(R.color.mycenter_checking_tabletext2));
					}
					viewHolder.cellView.setOnClickListener(new MyListener(days));
					//设置事件触发
					viewHolder.cellView.setOnTouchListener(new View.OnTouchListener() {
						private int statu=0;
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								viewHolder.cellView.setBackgroundColor(getResources().getColor
										(R.color.yellow));
								break;
							case MotionEvent.ACTION_UP:
								viewHolder.cellView.setBackgroundColor(getResources().getColor
										(R.color.white));
						}
						return false;
						}
					});
				}
				else if(dayFlag == 2){
					// Remembers today's day number, which setDayData and MyListener use to find
					// today's record and to tell future days apart.
					tdays=Integer.parseInt(time);
					viewHolder.cellView.setOnClickListener(new MyListener(tdays));
					viewHolder.tvDayFlag.setTextColor(getResources().getColor(R.color.mycenter_checking_tabletext3));
					viewHolder.cellView.setBackgroundColor(getResources()
							.getColor(R.color.mycenter_checking_tabletodaybg));
				}
			}
		}
		/**设置日历显示，打卡数据*/
		public boolean setSignedText(List<PunchCardData> cardDatas, List<Integer> dayFlags) {
			if (viewHolders.size() != 42) {
				return false;
			}
			
			for (int i = 0; i < viewHolders.size(); i++) {
				final ViewHolder viewHolder = (ViewHolder) viewHolders.get(i);
				int dayFlag = dayFlags.get(i);
				//不属于当前月的天数，点击不做处理
				if (dayFlag == 0) {
					viewHolder.cellView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
						}
					});
				}
				if(dayFlag == 2||dayFlag == 0){
					viewHolder.cellView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return false;
						}
					});
				}
	 
			}
			return true;
		}
	}
	
	private class ViewHolder{
		private TextView tvDayFlag ;
		private TextView tvCheckingAM;
		private TextView tvCheckingPM ;
		private View cellView;
		private LinearLayout llChecking;
	}

	/**自定义内部类实现点击监听器*/
	public class MyListener implements View.OnClickListener {
		private int i;

		public MyListener(int i) {
			this.i = i;
		}
		@Override
		public void onClick(View arg0) {
			String day;
			if (i < 10) {
				day = "0" + i;
			} else {
				day = "" + i;
			}
			if (cardDatas.size() > 0 && cardDatas != null&& i - 1 < cardDatas.size()) {
				begin_time = cardDatas.get(i - 1).begin_time;
				end_time = cardDatas.get(i - 1).end_time;
				begin_memo = cardDatas.get(i - 1).begin_memo;
				end_memo = cardDatas.get(i - 1).end_memo;
				//未到来的天数，时间，公司备注，员工备注显示“暂无”
				if (i > tdays&&tmoth == currentMonth&&tempYear== currentYear ) {
						sbTime.setText(" 暂无");
						xbTime.setText(" 暂无");
						sbzNews.setText(" 暂无");
						xbzNews.setText(" 暂无");
					} else {
						if (!TextUtils.isEmpty(begin_time)) {
							sbTime.setText(begin_time);
						} else {
							sbTime.setText(tempYear + "-" + mothDat + "-" + day + " 无记录");
						}
						if (!TextUtils.isEmpty(end_time)) {
							xbTime.setText(end_time);
						} else {
							xbTime.setText(tempYear + "-" + mothDat + "-" + day + " 无记录");
						}
						if (!TextUtils.isEmpty(begin_memo)) {
							sbzNews.setText(begin_memo);
						} else {
							sbzNews.setText(begin_memos);
						}
						if (!TextUtils.isEmpty(end_memo)) {
							xbzNews.setText(end_memo);
						} else {
							xbzNews.setText(end_memos);
						}
				}
			} 
		}
	}
	/**
	 * Filled from the JSON keys of the same names; a new instance has all four fields null, which
	 * the display code treats as "no record".
	 */
	private class PunchCardData{
		private String begin_memo;
		private String end_memo;
		private String end_time;
		private String begin_time;
	}
}
