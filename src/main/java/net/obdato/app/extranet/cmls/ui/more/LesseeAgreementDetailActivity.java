/*
 * Shows a read-only detail screen for one lessee agreement passed in through the launching Intent.
 * The agreement is read first, then the layout is inflated and its text views are looked up, and
 * only then are the views filled. Empty fields and unknown code values show the same placeholder
 * text. Numeric codes become fixed labels, "##"-joined payment terms become a deposit/pay string,
 * and compact dates are reformatted. Tapping the underlined customer number opens the customer
 * detail screen for that customer.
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
import net.obdato.app.extranet.cmls.ui.customer.CustomerDetailActivity;

public class LesseeAgreementDetailActivity extends BaseActivity {
    private Context context;
    private TextView tv_agreement_number,tv_customer_number,tv_entrust_agreement_number,
            tv_customer_name,tv_customer_lessee_type,tv_is_renew_customer,
            tv_payment_type,tv_come_house_person,tv_agreement_enter_time,
            tv_come_house_shop,tv_come_house_location,tv_lessee_agreement_price,
            tv_customer_brokerage,tv_cash_pledge,tv_lessee_deadline,
            tv_agreement_state,tv_practical_end_date,tv_cost_is_settle,
            tv_agreement_is_qualified,tv_first_approve_state;
    /**
     * The unit is appended only to non-empty money values. The second string is the placeholder
     * shown for every empty field and for every code value that no branch matches.
     */
    private String unit = "元",nowNull = "暂无";
    /**
     * Filled in initData from the "agreement" extra. It is read by setViewData and by the
     * customer-number click listener.
     */
    private AgreementList_Item agreement;
    /**
     * Formatted start and end dates, or the placeholder when the source date is empty. Both are
     * set in setViewData before they are joined into the lease period text.
     */
    private String begindate1, enddate1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below run in a required order. The agreement must be loaded before any view is
        // filled. findViewById only works after setContentView. setViewData needs every TextView
        // field bound by initViews.
        super.onCreate(savedInstanceState);
        initData();
        setContentView(R.layout.agreement_detail_lessee);
        setActionBarTitle(true, "合同详情");
        initViews();
        setViewData();
    }

    /**
     * Copies each agreement field into its view. Plain text goes through isNull. Each code field
     * is compared as a string, so a null or unlisted code falls through to the placeholder instead
     * of throwing.
     */
    private void setViewData(){
        tv_agreement_number.setText(isNull(agreement.contractno));
        tv_entrust_agreement_number.setText(isNull(agreement.wtno));
        tv_customer_number.setText(isNull(agreement.customerid));
        tv_customer_name.setText(isNull(agreement.customername));

        if("1".equals(agreement.flag3)){
            tv_customer_lessee_type.setText("正常客户");
        }else if("2".equals(agreement.flag3)){
            tv_customer_lessee_type.setText("中途退再出租");
        }else if("3".equals(agreement.flag3)){
            tv_customer_lessee_type.setText("短租再出租");
        }else{
            tv_customer_lessee_type.setText(nowNull);
        }

        if("1".equals(agreement.flag1)){
            tv_is_renew_customer.setText("是");
        }else if("2".equals(agreement.flag1)){
            tv_is_renew_customer.setText("否");
        }else{
            tv_is_renew_customer.setText(nowNull);
        }

        // The check for "##" guarantees that split returns at least two parts. For example, "1##3"
        // shows 押1付3. With the -1 limit, "2##" keeps its empty trailing part and shows 押2付. Any
        // parts after the second are ignored.
        if(!TextUtils.isEmpty(agreement.pay) && agreement.pay.contains("##")){
            tv_payment_type.setText("押"+ agreement.pay.split("##", -1)[0] +"付"+ agreement.pay.split("##", -1)[1]);
        }else{
            tv_payment_type.setText(nowNull);
        }

        tv_come_house_person.setText(isNull(agreement.username));

        tv_come_house_shop.setText(isNull(agreement.shop));
        tv_come_house_location.setText(isNull(agreement.shopgroup));
        tv_lessee_agreement_price.setText(TextUtils.isEmpty(agreement.price)?nowNull:agreement.price+unit);
        tv_customer_brokerage.setText(TextUtils.isEmpty(agreement.money1)?nowNull:agreement.money1+unit);
        tv_cash_pledge.setText(TextUtils.isEmpty(agreement.money2)?nowNull:agreement.money2+unit);
        tv_agreement_enter_time.setText(TextUtils.isEmpty(agreement.inputdate)?nowNull:agreement.inputdate);

        // Agreement dates arrive as compact yyyyMMdd strings and are shown as yyyy-MM-dd. Both
        // formatters are shared by the three date fields below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        String begindate = agreement.begindate;
        String enddate = agreement.enddate;
        if (!TextUtils.isEmpty(begindate)) {
            begindate1 = getDateStr(begindate,sdf,sdf1);// 对日期做处理
        } else {
            begindate1 = nowNull;
        }
        if (!TextUtils.isEmpty(enddate)) {
            enddate1 = getDateStr(enddate,sdf,sdf1);
        } else {
            enddate1 = nowNull;
        }
        // If both dates are empty, the text shows the placeholder on each side of the separator.
        tv_lessee_deadline.setText(begindate1+" 至 "+enddate1);
        if(!TextUtils.isEmpty(agreement.factenddate)){
            tv_practical_end_date.setText(getDateStr(agreement.factenddate,sdf,sdf1));
        }else{
            tv_practical_end_date.setText(nowNull);
        }

        // Only codes 1–7 and 11 have labels. Any other value, such as 8, shows the placeholder.
        if("1".equals(agreement.contractstate)){
            tv_agreement_state.setText("正常执行");
        }else if("2".equals(agreement.contractstate)){
            tv_agreement_state.setText("延期");
        }else if("3".equals(agreement.contractstate)){
            tv_agreement_state.setText("转续租");
        }else if("4".equals(agreement.contractstate)){
            tv_agreement_state.setText("中途退租");
        }else if("5".equals(agreement.contractstate)){
            tv_agreement_state.setText("正常结束");
        }else if("6".equals(agreement.contractstate)){
            tv_agreement_state.setText("业主退租");
        }else if("7".equals(agreement.contractstate)){
            tv_agreement_state.setText("撤单");
        }else if("11".equals(agreement.contractstate)){
            tv_agreement_state.setText("预退租");
        }else{
            tv_agreement_state.setText(nowNull);
        }

        if("1".equals(agreement.feestate)){
            tv_cost_is_settle.setText("是");
        }else if("2".equals(agreement.feestate)){
            tv_cost_is_settle.setText("否");
        }else{
            tv_cost_is_settle.setText(nowNull);
        }

        // The first-approval field below uses the same three-code mapping as this one.
        if("1".equals(agreement.contractpass)){
            tv_agreement_is_qualified.setText("未审批");
        }else if("2".equals(agreement.contractpass)){
            tv_agreement_is_qualified.setText("已审批");
        }else if("3".equals(agreement.contractpass)){
            tv_agreement_is_qualified.setText("财务审批");
        }else{
            tv_agreement_is_qualified.setText(nowNull);
        }

        if("1".equals(agreement.firstpassstate)){
            tv_first_approve_state.setText("未审批");
        }else if("2".equals(agreement.firstpassstate)){
            tv_first_approve_state.setText("已审批");
        }else if("3".equals(agreement.firstpassstate)){
            tv_first_approve_state.setText("财务审批");
        }else{
            tv_first_approve_state.setText(nowNull);
        }
    }
    /**
     * Parses the input with sdf and reformats it with returnSdf. If parsing throws ParseException,
     * the stack trace is printed and the input string is returned unchanged, so a malformed date
     * is still shown as it came in.
     */
    public String getDateStr(String date, SimpleDateFormat sdf, SimpleDateFormat returnSdf) {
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
        // Runs before setContentView, so only Intent data is read here, not views.
        agreement = (AgreementList_Item) getIntent().getSerializableExtra("agreement");
        context = getApplicationContext();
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

        tv_customer_number = (TextView) findViewById(R.id.tv_customer_number);
        // setFlags replaces the paint's existing flags with just underline and anti-aliasing,
        // which marks the number as a tappable link.
        tv_customer_number.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);//下划线和去锯齿
        tv_customer_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LesseeAgreementDetailActivity.this, CustomerDetailActivity.class);
                // Passes the raw customer id, not the displayed text, so an empty id is sent as it
                // is rather than as the placeholder.
                intent.putExtra("customerId",agreement.customerid);
                startActivity(intent);
            }
        });

        tv_entrust_agreement_number = (TextView) findViewById(R.id.tv_entrust_agreement_number);
        tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
        tv_customer_lessee_type = (TextView) findViewById(R.id.tv_customer_lessee_type);
        tv_is_renew_customer = (TextView) findViewById(R.id.tv_is_renew_customer);
        tv_payment_type = (TextView) findViewById(R.id.tv_payment_type);//付款方式：押付
        tv_come_house_person = (TextView) findViewById(R.id.tv_come_house_person);
        tv_agreement_enter_time = (TextView) findViewById(R.id.tv_agreement_enter_time);
        tv_come_house_shop = (TextView) findViewById(R.id.tv_come_house_shop);
        tv_come_house_location = (TextView) findViewById(R.id.tv_come_house_location);
        tv_lessee_agreement_price = (TextView) findViewById(R.id.tv_lessee_agreement_price);
        tv_customer_brokerage = (TextView) findViewById(R.id.tv_customer_brokerage);
        tv_cash_pledge = (TextView) findViewById(R.id.tv_cash_pledge);
        tv_lessee_deadline = (TextView) findViewById(R.id.tv_lessee_deadline);
        tv_agreement_state = (TextView) findViewById(R.id.tv_agreement_state);
        tv_practical_end_date = (TextView) findViewById(R.id.tv_practical_end_date);
        tv_agreement_is_qualified = (TextView) findViewById(R.id.tv_agreement_is_qualified);
        tv_first_approve_state = (TextView) findViewById(R.id.tv_first_approve_state);
        tv_cost_is_settle = (TextView) findViewById(R.id.tv_cost_is_settle);

    }
    /**
     * Returns the placeholder for null or empty values and otherwise returns the value unchanged.
     * It is used for the free-text fields.
     */
    private String isNull(String value) {
        if (TextUtils.isEmpty(value)) {
            return nowNull;
        } else {
            return value;
        }
    }


    /**
     * Removes the fragment tagged "progressDialog" only when the fragment manager currently holds
     * one.
     */
    private void dismissProgressDialogFragment() {

        Fragment prev = getSupportFragmentManager().findFragmentByTag("progressDialog");
        if (prev != null) {
            getSupportFragmentManager().beginTransaction().remove(prev).commit();
        }
    }
}
