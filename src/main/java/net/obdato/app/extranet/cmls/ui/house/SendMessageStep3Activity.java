/*
 * Third screen of a send-message flow: it reads a recipient number and a serialized message
 * template from the launching intent, shows one text field per template placeholder, and previews
 * the filled-in template. When a field loses focus, its trimmed text (or its own token if empty)
 * goes into p1 to p6, and the preview is rebuilt from the unmodified template text. Send copies
 * the visible field values into contents and calls SIMCardInfoUtils.SendTemplateSMS on a
 * background thread, then reports the result through a toast on the UI thread. parserIntent must
 * run before initViews, because the views read message.placeholder and message.content.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestActivity;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.model.MessageTemplete;
import net.obdato.app.extranet.cmls.tools.SIMCardInfoUtils;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;

public class SendMessageStep3Activity extends CmlsRequestActivity implements View.OnClickListener {
	private Button btnClear, btnSend;
	/**
	 * Recipient number taken from the intent extra "number" and passed unchanged to the send call.
	 */
	private String number = "";
	private EditText editContent1, editContent2, editContent3, editContent4, editContent5, editContent6;
	/**
	 * Indexed view of the six fields so the send loop can read them by slot; it is filled at the
	 * end of initViews.
	 */
	private EditText[] edittexts = new EditText[6];
	private TextView tv_messagetitle;
	private String messageContents = "";
	/**
	 * Current replacement for each token. Each defaults to the token itself, so an unfilled slot
	 * still shows its placeholder in the preview.
	 */
	private String p1 = "{1}",p2 = "{2}",p3="{3}",p4 = "{4}",p5 = "{5}",p6 = "{6}";
	private User user;
	MessageTemplete message;
	/**
	 * Built on the UI thread in onClick and read by the background thread in sendMessage.
	 */
	private String[] contents;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendmessage3);
		// parserIntent sets message, which initViews needs. initData loads user, whose companysid
		// sendMessage needs.
		parserIntent();
		initData();
		initViews();
	}

	@Override
	public void initData() {
		super.initData();
		user = SharedPrefsUtil.getUser(this);
	}

	@Override
	public void parserIntent() {
		super.parserIntent();
		number = getIntent().getStringExtra("number");
		message = (MessageTemplete) getIntent().getSerializableExtra("message");
		messageContents = message.content;
	}

	@Override
	public void initViews() {
		super.initViews();
		setActionBarTitle(true, "发送短信");
		try {
			btnClear = (Button) findViewById(R.id.btnClear);
			btnClear.setOnClickListener(this);
			btnSend = (Button) findViewById(R.id.btnSend);
			btnSend.setOnClickListener(this);
			tv_messagetitle = (TextView) findViewById(R.id.tv_messagetitle);
			editContent1 = (EditText) findViewById(R.id.editContent1);
			editContent2 = (EditText) findViewById(R.id.editContent2);
			editContent3 = (EditText) findViewById(R.id.editContent3);
			editContent4 = (EditText) findViewById(R.id.editContent4);
			editContent5 = (EditText) findViewById(R.id.editContent5);
			editContent6 = (EditText) findViewById(R.id.editContent6);
			LinearLayout ll_edittext_content=(LinearLayout) findViewById(R.id.ll_edittext_content);
			// Makes the first placeholder children of the container visible and casts each one to
			// EditText. For example, a placeholder count of 3 reveals the first three fields and
			// leaves the rest as the layout defines them.
			int place=message.placeholder;
			for (int i = 0; i < place; i++) {
				((EditText)ll_edittext_content.getChildAt(i)).setVisibility(View.VISIBLE);
			}
			editContent1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Starts from message.content each time so earlier substitutions do not build
					// on each other. For example, template "Hi {1}, room {2}" with field 1 set to
					// "Li" and p2 still "{2}" gives "Hi Li, room {2}".
					if (!hasFocus){
						p1 = editContent1.getText().toString().trim();
						p1 = p1.equals("")?"{1}":p1;
						messageContents=message.content.replace("{1}", p1);	
						messageContents=messageContents.replace("{2}", p2);
						messageContents=messageContents.replace("{3}", p3);
						messageContents=messageContents.replace("{4}", p4);
						messageContents=messageContents.replace("{5}", p5);
						messageContents=messageContents.replace("{6}", p6);
						tv_messagetitle.setText(messageContents);
					}
				}
			});
			// Same pattern for slot 2: substitute this slot's token first, then every other slot
			// from its stored value.
			editContent2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus){
						p2 = editContent2.getText().toString().trim();
						p2 = p2.equals("")?"{2}":p2;
						messageContents=message.content.replace("{2}", p2);
						messageContents=messageContents.replace("{1}", p1);
						messageContents=messageContents.replace("{3}", p3);
						messageContents=messageContents.replace("{4}", p4);
						messageContents=messageContents.replace("{5}", p5);
						messageContents=messageContents.replace("{6}", p6);
						tv_messagetitle.setText(messageContents);
					}
				}
			});
			// Same rebuild for slot 3.
			editContent3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus){
						p3 = editContent3.getText().toString().trim();
						p3 = p3.equals("")?"{3}":p3;
						messageContents=message.content.replace("{3}", p3);
						messageContents=messageContents.replace("{1}", p1);
						messageContents=messageContents.replace("{2}", p2);
						messageContents=messageContents.replace("{4}", p4);
						messageContents=messageContents.replace("{5}", p5);
						messageContents=messageContents.replace("{6}", p6);
						tv_messagetitle.setText(messageContents);
					}
				}
			});
			// Same rebuild for slot 4.
			editContent4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus){
						p4 = editContent4.getText().toString().trim();
						p4 = p4.equals("")?"{4}":p4;
						messageContents=message.content.replace("{4}", p4);
						messageContents=messageContents.replace("{1}", p1);
						messageContents=messageContents.replace("{3}", p3);
						messageContents=messageContents.replace("{2}", p2);
						messageContents=messageContents.replace("{5}", p5);
						messageContents=messageContents.replace("{6}", p6);
						tv_messagetitle.setText(messageContents);
					}
				}
			});
			// Same rebuild for slot 5.
			editContent5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus){
						p5 = editContent5.getText().toString().trim();
						p5 = p5.equals("")?"{5}":p5;
						messageContents=message.content.replace("{5}", p5);
						messageContents=messageContents.replace("{1}", p1);
						messageContents=messageContents.replace("{3}", p3);
						messageContents=messageContents.replace("{4}", p4);
						messageContents=messageContents.replace("{2}", p2);
						messageContents=messageContents.replace("{6}", p6);
						tv_messagetitle.setText(messageContents);
					}
				}
			});
			// Same rebuild for slot 6.
			editContent6.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus){
						p6 = editContent6.getText().toString().trim();
						p6 = p6.equals("")?"{6}":p6;
						messageContents=message.content.replace("{6}", p6);
						messageContents=messageContents.replace("{1}", p1);
						messageContents=messageContents.replace("{3}", p3);
						messageContents=messageContents.replace("{4}", p4);
						messageContents=messageContents.replace("{5}", p5);
						messageContents=messageContents.replace("{2}", p2);
						tv_messagetitle.setText(messageContents);
					}
				}
			});

			edittexts[0] = editContent1;
			edittexts[1] = editContent2;
			edittexts[2] = editContent3;
			edittexts[3] = editContent4;
			edittexts[4] = editContent5;
			edittexts[5] = editContent6;
			// The preview shows the raw template until a field first loses focus.
			tv_messagetitle.setText(message.content);
		} catch (Exception ex) {
			// Any exception during view setup is passed to onError instead of stopping onCreate.
			onError(ex);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSend:
			// contents has exactly placeholder entries, read from edittexts in slot order starting
			// at index 0.
			final int holder=message.placeholder;
			contents=new String[holder];
			for (int i = 0; i < contents.length; i++) {
				String s=edittexts[i].getText().toString().trim();
				// Any value containing "}" is sent as an empty string. For example, a field
				// holding "{3}" contributes "".
				if (s.contains("}")) s = "";
				contents[i] = s;
			}
			// The send call runs off the UI thread, and sendMessage posts its results back with
			// runOnUiThread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					sendMessage();
				
				}
			}).start();
			break;
		case R.id.btnClear:
			reset();
			break;
		}
	}

	/**
	 * Empties every field, restores each token to its default, and shows the raw template again.
	 * contents keeps its last values until the next send rebuilds it.
	 */
	private void reset() {
		editContent1.setText("");
		editContent2.setText("");
		editContent3.setText("");
		editContent4.setText("");
		editContent5.setText("");
		editContent6.setText("");
		messageContents = "";
		p1 = "{1}";
		p2 = "{2}";
		p3 = "{3}";
		p4 = "{4}";
		p5 = "{5}";
		p6 = "{6}";
		tv_messagetitle.setText(message.content);
	}
	
	private void sendMessage(){
		// Combines user.companysid from initData, the number and template id from the intent, and
		// the per-slot values gathered in onClick.
		final String str = SIMCardInfoUtils.SendTemplateSMS(user.companysid, number, message.templeteId, contents);
		// Only the exact string "000000" counts as success: the screen shows a toast and closes.
		// Any other returned string, null included, is shown as the toast text and the screen
		// stays open so the user can retry.
		if ("000000".equals(str)){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(SendMessageStep3Activity.this, "发送成功",Toast.LENGTH_SHORT).show();
					finish();
				}
			});
		}else{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(SendMessageStep3Activity.this, str,Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
}
