// Stand-in for the ZBar QR-code scanner screen (no camera scanner here): the code is typed in, and returned as the scan result.
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {

	public static final String EXTRA_RESULT = "result";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView tips = new TextView(this);
		tips.setText("没有扫描器，请输入二维码内容");
		final EditText code = new EditText(this);
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, code.getText().toString()));
				finish();
			}
		});
		layout.addView(tips);
		layout.addView(code);
		layout.addView(ok);
		setContentView(layout);
	}
}
