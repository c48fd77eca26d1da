/*
 * Chat row that shows a text message and, for received messages flagged with the messageType
 * attribute, a house number taken from the text. It picks the sent or received layout by
 * direction, onSetUpView fills the text view and stores houseId, and onBubbleClick uses that
 * stored houseId to open a detail activity in another application.
 */
package com.hyphenate.easeui.myapp.widget;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.myapp.Constant;
import com.hyphenate.easeui.myapp.DemoHelper;
import com.hyphenate.easeui.myapp.ui.ContextMenuActivity;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * @function: 房源信息聊天窗口
 */

public class ChatRowHouseText extends EaseChatRow{

    TextView mTextViewHouse;
    TextView mTextViewHouseName;
    TextView mChatTextView;
    String houseId;
    Context ctx;
    public ChatRowHouseText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
        this.ctx = context;
    }

    @Override
    protected void onInflatView() {
        // Received messages use the received layout, every other direction the sent layout.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        mChatTextView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onUpdateView() {}

    @Override
    protected void onSetUpView() {
        Log.e("message", message.toString());
        // The body is cast to EMTextMessageBody, so this row must only be used for text messages.
        final EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        if(message.direct() == EMMessage.Direct.SEND){
            mChatTextView.setText(txtBody.getMessage());
            mChatTextView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// A long press on a sent message opens ContextMenuActivity for result with
					// request code 14, passing the row position and the TXT type ordinal.
					activity.startActivityForResult((new Intent(activity, ContextMenuActivity.class)).putExtra("position", position).putExtra("type", EMMessage.Type.TXT.ordinal()), 14);
					return true;
				}
			});
        }else {
            // Without the attribute the flag defaults to false and the text is shown as is; with
            // it, a null house id from DemoHelper leaves houseId null and shows the
            // invalid-listing text.
            if (message.getBooleanAttribute(Constant.MESSAGE_ATTR_ROBOT_MESSAGETYPE,false)) {
                houseId = DemoHelper.getInstance().getHouseId(txtBody.getMessage());
                if (houseId != null) {
                    mChatTextView.setText("房源编号："+houseId);
                } else {
                    mChatTextView.setText("此房源无效！");
                }
            } else {
                mChatTextView.setText(txtBody.getMessage());
                mChatTextView.setTag(txtBody.getMessage());
            }
        }
    }

    @Override
    protected void onBubbleClick() {
        // houseId is only set on received flagged messages, so clicks on other rows do nothing; if
        // the target app is not installed, the failure is logged instead of crashing.
        if(houseId != null) {
            // 传递房源编号到房源详情界面
            ComponentName componetName = new ComponentName(
                    //这个是另外一个应用程序的包名
                    "net.obdato.app.extranet.cmls",
                    //这个参数是要启动的Activity
                    "net.obdato.app.extranet.cmls.ui.house.HouseDetailActivity");
            Intent intent = new Intent();
            intent.setComponent(componetName);
            intent.putExtra("houseId",houseId);
            try {
                ctx.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("ChatRowHouseText", "HouseDetailActivity not available", e);
            }
        }
    }
}
