/*
 * Shows the details of one entrust agreement passed in as a serialized extra. onCreate loads the
 * agreement in initData, inflates the layout, finds the text views in initViews and fills them in
 * setViewData, so each step depends on the one before. Empty text fields show the 暂无 placeholder.
 * Dates stored as yyyyMMdd are reformatted with dashes. The rent-free memo and the numeric state
 * codes are turned into readable Chinese text. Tapping the underlined house number opens the house
 * detail screen for that house.
 */
package net.obdato.app.extranet.cmls.ui.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.model.AgreementList_Item;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseDetailActivity;

/**
 * 类描述： 委托合同
 */

public class EnturstAgreementDetailActivity extends BaseActivity {

    private TextView tv_agreement_number; //合同编号
    private TextView tv_house_number; //房屋编号
    private TextView tv_owner_house_name; //业主（房东）姓名
    private TextView tv_collect_house_person; //收房人
    private TextView tv_collect_house_shop; //收房门店
    private TextView tv_location_shop; //所在店组
    private TextView tv_entrust_price; //委托价格
    private TextView tv_guide_price; //指导价格
    private TextView tv_agreement_enter_time; //合同录入时间
    private TextView tv_agreement_entrust_deadline; //合同委托期限
    private TextView tv_rent_free_period; //免租期
    private TextView tv_fire_date; //起租日期
    private TextView tv_predict_vacancy_date; //预计空置日期
    private TextView tv_practical_vacancy_date; //实际空置日期
    private TextView tv_agreement_sign_time; //合同签订时间
    private TextView tv_agreement_state; //合同状态
    private TextView tv_agreement_approve_state; //合同审批状态
    private TextView tv_rent_approve_state; //租金审批状态
    private TextView tv_first_approve_state; //合同首次审批状态

    private Context context;

    /**
     * Hold the formatted start and end dates; each stays null when its source is empty, and isNull
     * then shows the placeholder.
     */
    private String begindate1;
    private String enddate1;
    /**
     * Appended after each price; an empty price shows the placeholder followed by this unit.
     */
    private String unit = "元";
    private String nowNull = "暂无";
    private String freememo;
    private AgreementList_Item agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        setContentView(R.layout.agreement_detail_entrust);
        setActionBarTitle(true, "合同详情");
        initViews();
        setViewData();
    }

    private void setViewData() {
        // Each plain field goes through isNull, so both null and empty values show 暂无 instead of a
        // blank.
        tv_agreement_number.setText(isNull(agreement.contractno));
        tv_house_number.setText(isNull(agreement.housesid));
        tv_owner_house_name.setText(isNull(agreement.ownername));
        tv_collect_house_person.setText(isNull(agreement.username));
         tv_collect_house_shop.setText(isNull(agreement.shop));
        tv_location_shop.setText(isNull(agreement.shopgroup));
        tv_entrust_price.setText(isNull(agreement.price)+unit);
        tv_guide_price.setText(isNull(agreement.guideprice)+unit);
        tv_agreement_enter_time.setText(isNull(agreement.inputdate)); //合同录入时间

        // The input pattern is eight digits, yyyyMMdd; the output pattern puts dashes between
        // year, month and day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

        String begindate = agreement.begindate;//委托开始时间
        String enddate = agreement.enddate; //委托时间结束

        if (!TextUtils.isEmpty(begindate)) {
            begindate1 = getDateStr(begindate, sdf, sdf1);
        }
        if (!TextUtils.isEmpty(enddate)) {
            enddate1 = getDateStr(enddate, sdf, sdf1);
        }


        // Joins the two ends with " 至 ", so an agreement with neither date shows "暂无 至 暂无".
        tv_agreement_entrust_deadline.setText( isNull(begindate1)+" 至 "+isNull(enddate1));

        freememo = agreement.freememo;

        // A non-empty memo is summarized by getStr as the total free days followed by one phrase
        // per deduction.
        if (!TextUtils.isEmpty(freememo)) {
            tv_rent_free_period.setText(getStr(freememo));
        } else {
            tv_rent_free_period.setText(nowNull);

        }

        // Each optional date shows the placeholder when empty and is otherwise reformatted; a
        // value that fails to parse is shown as stored.
        if (TextUtils.isEmpty(agreement.firedate)) {
            tv_fire_date.setText(nowNull);
        } else {
            tv_fire_date.setText(getDateStr(agreement.firedate, sdf, sdf1));

        }

        if (TextUtils.isEmpty(agreement.planemptydate)) {
            tv_predict_vacancy_date.setText(nowNull);

        } else {
            tv_predict_vacancy_date.setText(getDateStr(agreement.planemptydate, sdf, sdf1));
        }


        if (TextUtils.isEmpty(agreement.emptydate)) {
            tv_practical_vacancy_date.setText(nowNull);

        } else {
            tv_practical_vacancy_date.setText(getDateStr(agreement.emptydate, sdf, sdf1)); //实际空置日期
        }


        if (TextUtils.isEmpty(agreement.signdate)) {
            tv_agreement_sign_time.setText(nowNull);

        } else {
            tv_agreement_sign_time.setText(getDateStr(agreement.signdate, sdf, sdf1)); //合同签订时间
        }


        // Codes "1" to "7" map to contract states; calling equals on the literal means a null code
        // falls through to the placeholder.
        if ("1".equals(agreement.contractstate)) {
            tv_agreement_state.setText("正常执行");

        } else if ("2".equals(agreement.contractstate)) {
            tv_agreement_state.setText("延期");


        } else if ("3".equals(agreement.contractstate)) {
            tv_agreement_state.setText("转续租");


        } else if ("4".equals(agreement.contractstate)) {
            tv_agreement_state.setText("业主中途退租");

        } else if ("5".equals(agreement.contractstate)) {
            tv_agreement_state.setText("正常结束");

        } else if ("6".equals(agreement.contractstate)) {
            tv_agreement_state.setText("公司中途退租");


        } else if ("7".equals(agreement.contractstate)) {
            tv_agreement_state.setText("撤单");


        } else {
            tv_agreement_state.setText(nowNull); //合同状态

        }


        // The contract, rent and first-approval states use the same codes: "1" not approved, "2"
        // approved, "3" finance approval, anything else the placeholder.
        if ("1".equals(agreement.contractpass)) {
            tv_agreement_approve_state.setText("未审批");
        } else if ("2".equals(agreement.contractpass)) {
            tv_agreement_approve_state.setText("已审批");
        } else if ("3".equals(agreement.contractpass)) {
            tv_agreement_approve_state.setText("财务审批");
        } else {
            tv_agreement_approve_state.setText(nowNull); //合同审批状态
        }

        if ("1".equals(agreement.feepass)) {
            tv_rent_approve_state.setText("未审批"); //租金审批状态
        } else if ("2".equals(agreement.feepass)) {
            tv_rent_approve_state.setText("已审批"); //租金审批状态
        } else if ("3".equals(agreement.feepass)) {
            tv_rent_approve_state.setText("财务审批"); //租金审批状态
        } else {
            tv_rent_approve_state.setText(nowNull); //租金审批状态
        }

        if ("1".equals(agreement.firstpassstate)) {
            tv_first_approve_state.setText("未审批"); //合同首次审批状态
        } else if ("2".equals(agreement.firstpassstate)) {
            tv_first_approve_state.setText("已审批"); //合同首次审批状态
        } else if ("3".equals(agreement.firstpassstate)) {
            tv_first_approve_state.setText("财务审批"); //合同首次审批状态
        } else {
            tv_first_approve_state.setText(nowNull); //合同首次审批状态
        }
    }

    /**
     * 免租期描述（"##" 分隔的各段）
     *
     * @param memo
     * @return
     */
    public String getStr(String memo) {
        // The memo is split on "##" and the first segment is skipped; each later segment adds a
        // phrase and its days. For example, "A##x2$15##x3$10" gives 25 in total and two phrases,
        // for payments 2 and 3.
        int allDays = 0;
        String returnStr = "";
        String[] arr = memo.split("##");
        // A memo with no "##" has only one segment, so the result is just "0天 ".
        if (arr != null && arr.length > 1) {
            for (int i = 0; i < arr.length; i++) {
                if (i != 0 && i != arr.length) {
                    String[] returnArr = getChinaStr(arr[i]);
                    returnStr += returnArr[0];
                    // The day count of each segment must be a valid int, because Integer.parseInt
                    // throws otherwise.
                    allDays += Integer.parseInt(returnArr[1]);
                }

            }
        }

        return allDays + "天 " + returnStr;
    }

    /**
     * 免租期
     *
     * @param infoStr
     * @return
     */
    public String[] getChinaStr(String infoStr) {
        // The "$" is escaped because split takes a regular expression. The segment must contain
        // "$", or reading infoArr[1] throws.
        String[] returnArr = new String[2];
        String[] infoArr = infoStr.split("\\$");
        // The first character of the part before "$" is dropped to get the payment number; for
        // "x2" the number is "2".
        String num = infoArr[0].substring(1, infoArr[0].length());
        String days = infoArr[1];
        returnArr[1] = days;
        returnArr[0] = "从第" + num + "次付款中扣除" + days + "天 ";
        return returnArr;
    }

    /**
     * 格式化时间
     *
     * @param date
     * @return
     */
    public String getDateStr(String date, SimpleDateFormat sdf, SimpleDateFormat returnSdf) {
        // Parses with sdf and reformats with returnSdf; on a ParseException the stack trace is
        // printed and the input is returned unchanged.
        Date tempDate = null;
        try {
            tempDate = sdf.parse(date);
            date = returnSdf.format(tempDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    public void parserIntent() {
        super.parserIntent();
    }

    @Override
    public void initData() {
        agreement = (AgreementList_Item) getIntent().getSerializableExtra("agreement");
        // The application context is kept here, which does not hold a reference to this activity.
        context = this.getApplicationContext();
        super.initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_agreement_number = (TextView) findViewById(R.id.tv_agreement_number);
        tv_house_number = (TextView) findViewById(R.id.tv_house_number);
        // setFlags replaces every existing paint flag with underline plus anti-aliasing, marking
        // the house number as a link.
        tv_house_number.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //下划线
        tv_house_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the agreement's house id as the "houseId" extra to the house detail
                // screen.
                Intent intent = new Intent(EnturstAgreementDetailActivity.this,HouseDetailActivity.class);
                intent.putExtra("houseId",agreement.housesid);
                startActivity(intent);
            }
        });
        tv_owner_house_name = (TextView) findViewById(R.id.tv_owner_house_name);
        tv_collect_house_person = (TextView) findViewById(R.id.tv_collect_house_person);
        tv_collect_house_shop = (TextView) findViewById(R.id.tv_collect_house_shop);
        tv_location_shop = (TextView) findViewById(R.id.tv_location_shop);
        tv_entrust_price = (TextView) findViewById(R.id.tv_entrust_price);
        tv_guide_price = (TextView) findViewById(R.id.tv_guide_price);
        tv_agreement_enter_time = (TextView) findViewById(R.id.tv_agreement_enter_time);
        tv_agreement_entrust_deadline = (TextView) findViewById(R.id.tv_agreement_entrust_deadline);
        tv_rent_free_period = (TextView) findViewById(R.id.tv_rent_free_period);
        tv_fire_date = (TextView) findViewById(R.id.tv_fire_date);
        tv_predict_vacancy_date = (TextView) findViewById(R.id.tv_predict_vacancy_date);
        tv_practical_vacancy_date = (TextView) findViewById(R.id.tv_practical_vacancy_date);
        tv_agreement_sign_time = (TextView) findViewById(R.id.tv_agreement_sign_time);
        tv_agreement_state = (TextView) findViewById(R.id.tv_agreement_state);
        tv_agreement_approve_state = (TextView) findViewById(R.id.tv_agreement_approve_state);
        tv_rent_approve_state = (TextView) findViewById(R.id.tv_rent_approve_state);
        tv_first_approve_state = (TextView) findViewById(R.id.tv_first_approve_state);
    }

    /**
     * 如果字段为空则显示暂无
     *
     * @param value
     * @return
     */
    private String isNull(String value) {
        // Treats null and "" the same, so every field that is shown has visible text.
        return TextUtils.isEmpty(value) ? nowNull : value;
    }

    /**
     * 隐藏对话框
     */
    private void dismissProgressDialogFragment() {
        // Removes the fragment tagged "progressDialog" only if one is attached; otherwise it does
        // nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                "progressDialog");

        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment)
                    .commit();
        }
    }


}
