/*
 * Takes one phone number, prefilled from the "handset" extra, checks it and hands it back to the
 * caller as the activity result.
 */
package net.obdato.app.extranet.cmls.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.tools.SystemUtils;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;

/**
 * 添加隐号拨打号码：输入的号码以 "phone" 返回给 PersonHidedTelActivity，由它提交绑定。
 */
public class AddHidedTelActivity extends BaseActivity implements View.OnClickListener {

	private EditText etHidedTel;
	private Button btnAddHidedTel;

	private String handset;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before initViews, which copies handset into the input box.
		parserIntent();
		setContentView(R.layout.activity_add_hide_tel);
		initData();
		initViews();
	}

	@Override
	public void parserIntent() {
		super.parserIntent();
		handset = getIntent().getStringExtra("handset");
	}

	@Override
	public void initViews() {
		super.initViews();
		setActionBarTitle(true, "添加隐号拨打号码");
		etHidedTel = (EditText) findViewById(R.id.etHidedTel);
		btnAddHidedTel = (Button) findViewById(R.id.btnAddHidedTel);
		btnAddHidedTel.setOnClickListener(this);
		// A null handset shows an empty box.
		etHidedTel.setText(handset);
	}

	@Override
	public void onClick(View v) {
		String phone = etHidedTel.getText().toString().trim();
		// 与 PersonHidedTelActivity 提交前的检查相同：空则抖动，不是11位则提示。
		if ("".equals(phone)) {
			SystemUtils.slightShake(ctx, etHidedTel);
		} else if (phone.length() != 11) {
			Toast.makeText(this, "请输入11手机号码", Toast.LENGTH_SHORT).show();
		} else {
			SystemUtils.hideSoftInput(ctx, etHidedTel);
			Intent data = new Intent();
			data.putExtra("phone", phone);
			// The number goes back under "phone" with RESULT_OK; leaving by back returns no result
			// data.
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
