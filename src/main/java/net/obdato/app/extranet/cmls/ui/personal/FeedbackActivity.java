/*
 * Sends the typed feedback with the company and employee ids taken from the launching intent, and
 * closes once the server reports it done.
 */
package net.obdato.app.extranet.cmls.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestActivity;
import net.obdato.app.extranet.cmls.config.ApiConfig;
import net.obdato.app.extranet.cmls.model.JsonResponse;
import net.obdato.app.extranet.cmls.request.GsonRequest;
import net.obdato.app.extranet.cmls.request.ReqParams;
import net.obdato.app.extranet.cmls.tools.SystemUtils;
import net.obdato.app.extranet.cmls.utils.ToastUtils;

/**
 * 意见反馈：把输入的意见发到系统接口，成功后关闭。
 */
public class FeedbackActivity extends CmlsRequestActivity<JsonResponse> implements View.OnClickListener {

	private EditText etFeedback;
	private Button btnFeedback;

	private String ComId;
	private String EmployeeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// This runs after setContentView; it only reads the intent, and the two ids are used only
		// when a request is built.
		parserIntent();
		initViews();
	}

	@Override
	public void parserIntent() {
		super.parserIntent();
		Intent intent = getIntent();
		ComId = intent.getStringExtra("ComId");
		EmployeeId = intent.getStringExtra("EmployeeId");
	}

	@Override
	public void initViews() {
		super.initViews();
		setActionBarTitle(true, "意见反馈");
		etFeedback = (EditText) findViewById(R.id.etFeedback);
		btnFeedback = (Button) findViewById(R.id.btnFeedback);
		btnFeedback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String content = etFeedback.getText().toString().trim();
		// The text is trimmed, so input of spaces alone counts as empty and sends nothing.
		if (TextUtils.isEmpty(content)) {
			SystemUtils.slightShake(this, etFeedback);
			new ToastUtils(this).show("请输入反馈内容");
			return;
		}
		SystemUtils.hideSoftInput(this, etFeedback);
		ReqParams params = new ReqParams();
		params.put("Method", "AddFeedback");
		params.put("ComId", ComId);
		params.put("EmployeeId", EmployeeId);
		params.put("Content", content);
		// The response is parsed into JsonResponse and handled in onRequestSuccess; the ids are
		// sent as read from the intent.
		addRequest(new GsonRequest<JsonResponse>(ApiConfig.FEEDBACK_URL, params, JsonResponse.class, this, this));
	}

	@Override
	public void onRequestSuccess(JsonResponse result) {
		super.onRequestSuccess(result);
		// On a refusal the screen and typed text stay and the server's message is shown, so the
		// user can send again.
		if (result.isDone()) {
			new ToastUtils(this).show("反馈成功");
			finish();
		} else {
			new ToastUtils(this).show(result.message);
		}
	}
}
