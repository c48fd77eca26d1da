/*
 * Keeps one shared filter popup that drops from the top of the screen. initPopView must run first:
 * it stores the context and layout id, and initView builds a new view and PopupWindow when
 * isRefresh is set or none exists yet. It then attaches the given listener to the close, reset and
 * OK controls. The getters read the popup's controls by id, and clear drops the shared instance so
 * that getInstance starts again.
 */
package net.obdato.app.extranet.cmls.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.data.ResourceData;

public class QuickQueryPopView {
    public View ParentView;
    private Context mContext;
    private int xml;
    public boolean isRefresh = false;// 是否刷新布局

    private static QuickQueryPopView instance = null;

    /**
     * Created on the first call and reused until clear resets the field.
     */
    public static QuickQueryPopView getInstance() {
        if (instance == null)
            instance = new QuickQueryPopView();
        return instance;
    }

    public void initPopView(Context context, int xmlId,
                            View.OnClickListener lis) {
        // The house and customer lists share this instance with different layouts, and a new
        // main screen needs views of its own.
        isRefresh = isRefresh || xmlId != this.xml || context != this.mContext;
        this.mContext = context;
        this.xml = xmlId;

        initView(lis);
    }

    private PopupWindow popWind;
    private LinearLayout ll_close_pop;
    private Button btn_reset, btn_ok;

    private void initView(View.OnClickListener lis) {

        if (isRefresh || ParentView == null) {
            // The cast requires the stored context to be an Activity. A rebuild also clears
            // ResourceData's fast tips and resets isRefresh, so a later call with the same context
            // and layout reuses this view.
            ParentView = ((Activity) mContext).getLayoutInflater().inflate(xml, null);
            popWind = new PopupWindow(ParentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ResourceData.clearFastTips();

            isRefresh = false;
        }

        // This style, the background and the listeners are applied on every call, even when the
        // existing view is reused.
        popWind.setAnimationStyle(R.style.AnimPopTop);// top顶部出现动画
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popWind.setBackgroundDrawable(dw);

        ll_close_pop = (LinearLayout) ParentView.findViewById(R.id.ll_close_pop);
        ll_close_pop.setOnClickListener(lis);

        btn_reset = (Button) ParentView.findViewById(R.id.btn_reset);
        btn_reset.setOnClickListener(lis);

        btn_ok = (Button) ParentView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(lis);

    }

    public String getEditText(int editID) {
        // Returns null before any view has been built. The readers below have no such check, so
        // they need initPopView to have run.
        if (ParentView == null)
            return null;

        EditText et = (EditText) ParentView.findViewById(editID);
        String strEditText = et.getText().toString().trim();
        return strEditText;
    }

    public String getRadioGroup(int... buttonID) {
        String strBtn;
        // Returns the text of the first checked button in the order given, or null if none is
        // checked.
        for (int j = 0; j < buttonID.length; j++) {
            RadioButton rb = (RadioButton) ParentView.findViewById(buttonID[j]);
            if (rb.isChecked()) {
                strBtn = rb.getText().toString();
                return strBtn;
            }
        }
        return null;
    }

    String[] strCheck;

    public String[] getCheckBox(int... checkID) {
        // The result matches checkID index for index and holds the string "null" for each
        // unchecked box. With two ids where only the second box is checked, the result is {"null",
        // its text}.
        strCheck = new String[checkID.length];
        for (int i = 0; i < checkID.length; i++) {
            CheckBox cb = (CheckBox) ParentView.findViewById(checkID[i]);
            if (cb.isChecked()) {
                strCheck[i] = cb.getText().toString();
            } else
                strCheck[i] = "null";
        }
        return strCheck;
    }

    public void getAutoCompleteText(int AutoID, TextWatcher lis) {
        AutoCompleteTextView auto = (AutoCompleteTextView) ParentView.findViewById(AutoID);
        // Each call adds another watcher to the field, so passing the same watcher twice registers
        // it twice.
        auto.addTextChangedListener(lis);
    }

    public void show(View parentView, View v) {
        // Dismissing first means a repeated call reopens the popup at the Y position of the new
        // target view.
        if (popWind.isShowing()) {
            popWind.dismiss();
        }
        // 在目标视图的纵坐标处从顶部显示
        popWind.showAtLocation(parentView, Gravity.TOP, 0, getView_Y(v));

        // 在窗口外轻击弹出对话框后自动退出
        popWind.setFocusable(true);
        // Focus and outside touch are set after the window is shown, and update applies them to
        // the open popup.
        popWind.setOutsideTouchable(true);
        popWind.update();
    }

    private int getView_Y(View v) {

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int y = location[1];

        return y;
    }

    // 重置对话框
    public void reSetPop(int[] checkID, int[] radioID) {
        try {
            int i;
            for (i = 0; i < checkID.length; i++) {
                CheckBox cb = (CheckBox) ParentView.findViewById(checkID[i]);
                if (cb.isChecked()) {
                    cb.setChecked(false);
                }
            }
            for (i = 0; i < radioID.length; i++) {
                RadioGroup radioGroup = (RadioGroup) ParentView.findViewById(radioID[i]);
                for (int j = 0; j < radioGroup.getChildCount(); j++) {
                    radioGroup.clearCheck();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 关闭弹窗
    public void dismiss() {
        if (popWind != null && popWind.isShowing())
            popWind.dismiss();
    }
    public void clear() {
        if (popWind != null) {
            popWind.dismiss();
            instance = null;
        }
    }
}
