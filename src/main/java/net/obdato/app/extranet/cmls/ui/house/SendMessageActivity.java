/*
 * First step of sending a text: lists the phone numbers passed in the comma-separated
 * "phoneNumber" extra as checkboxes and sends the checked ones on to SendMessageStep2Activity. The
 * order in onCreate matters: parserIntent splits the extra into phones, initData turns it into the
 * matching lists listsValue (numbers) and listsTemp (labels), and initViews adds one checkbox per
 * label. On the next-step click, the agent's own handset from the stored User must be non-empty
 * and at least one box must be checked.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;

/**
 * 
 * <p>
 * Title:SendMessageActivity
 * </p>
 * <p>
 * Description: 发送短信
 * </p>
 */
public class SendMessageActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout mainLi;
	
	private CheckBox box;
	
	/**
	 * Raw pieces of the extra, still including the blank and "null" entries that showMobile drops.
	 */
	private String[] phones;
	
	private String phoneNumber;
	
	private Button btnstep;
	
	/**
	 * Comma-joined numbers of the checked boxes, rebuilt by getSelectPhoneStr on every click.
	 */
	private String selectNumber = "";
	
	private EditText editContent;
	
	private String userphone = ""; 
	
	private User user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendmessage);
		parserIntent();
		initData();
		initViews();
	}
	
	@Override
	public void initData() {
		super.initData();
		listsValue = new ArrayList<String>();
		listsTemp = new ArrayList<String>();
		showMobile();
		user = SharedPrefsUtil.getUser(this);
	}
	
	@Override
	public void parserIntent() {
		super.parserIntent();
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		phones = phoneNumber.split(",");
		
	}
	
	@Override
	public void initViews() {
		super.initViews();
		setActionBarTitle(true, "发送短信");
		try {
			
			mainLi = ((LinearLayout) findViewById(R.id.mainLi));

			btnstep = (Button) findViewById(R.id.btnstep);
			btnstep.setOnClickListener(this);

			//数据展示
			for (int i = 0; i < listsTemp.size(); i++) {
				// Boxes are added in list order, so the i-th box added stands for
				// listsValue.get(i).
				box = new CheckBox(this);
				box.setText(listsTemp.get(i));
				box.setId(i);

				// A lone number is ticked in advance so the user can go on without ticking it.
				if (listsTemp.size() == 1) {
					box.setChecked(true);
				}
				mainLi.addView(box);
			}
		} catch (Exception e) {
			onError(e);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnstep:
			
			// The agent's handset comes from the User saved in shared preferences; if it is empty
			// the flow stops here.
			userphone = user.handset;

			if (TextUtils.isEmpty(userphone)) {
				Toast.makeText(this, "经纪人注册手机号为空，请去我的隐号拨打绑定填写手机号", Toast.LENGTH_SHORT).show();
				break;
			}
			
			getSelectPhoneStr();
			if(TextUtils.isEmpty(selectNumber))
			{
				Toast.makeText(this, "请选择电话", Toast.LENGTH_SHORT).show();
				break;
			}
			
			Intent i = new Intent(this, SendMessageStep2Activity.class);
			i.putExtra("number", selectNumber);
			startActivity(i);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			
			break;

		default:
			break;
		}
	}
	
	//查询当前选择的手机号
	private void getSelectPhoneStr()
	{
		// Reset on each call so a second click does not append to the previous selection.
		selectNumber = "";
		for(int i=0;i<mainLi.getChildCount();i++)
		{
			CheckBox c = (CheckBox) mainLi.getChildAt(i) ;
			
			if(c.isChecked())
			{
				// Example: with values "111", "222", "333" and the first and third boxes checked,
				// this builds "111,333," and the trim below gives "111,333".
				selectNumber += listsValue.get(i) + ",";
			}
		}

		if (selectNumber.length() > 0) {
			selectNumber = selectNumber.substring(0, selectNumber.length() - 1);
		}
	}

	ArrayList<String> listsValue ;
	ArrayList<String> listsTemp ;
	// 数据显示
	public void showMobile() {

		String result = "";
		int count = 0;
		// Example: "111,222,333" gives values 111, 222, 333 and labels " 号码1", " 号码2", " 号码3
		// (最新)"; the "(最新)" test compares count with phones.length, which also counts the skipped
		// pieces.
		for (String p : phones) {

			result = p.trim();

			if (TextUtils.isEmpty(result) || result.equalsIgnoreCase("null")) {
				continue;
			}

			count ++;

			listsValue.add(result);

			// This branch is tested first, so the first number never gets the "(最新)" tag, even
			// when it is the only one.
			if(count == 1)
			{
				result = " 号码" + count;
			}
			else if(count == phones.length)
			{
				result = " 号码" + count + " (最新)";
			}
			else
			{
				result = " 号码" + count;
			}

			listsTemp.add(result);
		}
	}

}
