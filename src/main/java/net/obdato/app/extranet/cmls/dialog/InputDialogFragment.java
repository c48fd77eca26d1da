/*
 * Shows a dialog with a title, up to three text fields and up to two buttons, and hands all three
 * fields to a listener when a button is pressed. The setters only store settings in fields, and
 * onCreateView applies them, so they must be set before the dialog's view is created. Helper
 * supplies fixed button labels and input types and forwards to Builder. Builder forwards to the
 * fragment's setters and shows the fragment, by default with the tag "alert". The view holder is
 * filled in onCreateView, and the click handlers and MakeShowTitle read it.
 */
package net.obdato.app.extranet.cmls.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;

public class InputDialogFragment extends android.support.v4.app.DialogFragment {
	
	/**
	 * The listener receives the dialog and all three EditTexts in order, including ones that are
	 * hidden.
	 */
	public static interface OnClickListner{
		public void onClick(Dialog dialog,EditText... editTexts);
	}
	private OnClickListner mNegativeButtonListener;
	private CharSequence title;
	private CharSequence mInput1Text;
	private CharSequence mInput1Hint;
	/**
	 * An input type of 0 or below leaves the layout's own input type in place.
	 */
	private int mInput1Type;
	private CharSequence mInput2Text;
	private CharSequence mInput2Hint;
	private int mInput2Type;	
	private CharSequence mInput3Text;
	private CharSequence mInput3Hint;
	private int mInput3Type;
	private CharSequence mButtonNegativeText;
	private CharSequence mButtonPositiveText;
	private OnClickListner mPositiveButtonListener;
	/**
	 * Applied only when a negative button is shown.
	 */
	private boolean ShowTwoTitle=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int style = STYLE_NO_TITLE, theme = 0;
		setStyle(style, theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(true);
		
		View rootView = inflater.inflate(R.layout.input_dialog, container, false);

		rootView.findViewById(R.id.rlDialogHeader);
		
		viewHold = new DialogViewHolder();

		viewHold.llDialogContent = (LinearLayout) rootView.findViewById(R.id.llDialogContent);
		viewHold.llDialogApplyBack = (LinearLayout) rootView.findViewById(R.id.llDialogApplyBack);
		viewHold.tvTitle = (TextView) rootView.findViewById(R.id.tvDialogTitle);
		viewHold.titletel = (TextView) rootView.findViewById(R.id.titletel);
		viewHold.titleweixin = (TextView) rootView.findViewById(R.id.titleweixin);
		viewHold.etInput1 = (EditText) rootView.findViewById(R.id.etInput1);
		viewHold.etInput2 = (EditText) rootView.findViewById(R.id.etInput2);
		viewHold.etInput3 = (EditText) rootView.findViewById(R.id.etInput3);
		viewHold.btPositive = (Button) rootView.findViewById(R.id.btDialogPositive);
		viewHold.btNegative = (Button) rootView.findViewById(R.id.btDialogNegative);
		
		if(!TextUtils.isEmpty(title)){
			viewHold.tvTitle.setText(title);
		}
		// Types above 0 are applied; any exception setInputType throws is printed and the field
		// keeps its layout type. For example, alertIntegerInputDialog passes TYPE_CLASS_NUMBER,
		// while the short alertInputDialog passes 0 and changes nothing.
		if(mInput1Type>0){
			try {
				viewHold.etInput1.setInputType(mInput1Type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(!TextUtils.isEmpty(mInput1Text)){
			viewHold.etInput1.setText(mInput1Text);
		}
		if(!TextUtils.isEmpty(mInput1Hint)){
			viewHold.etInput1.setHint(mInput1Hint);
		}
		if(mInput2Type>0){
			try {
				viewHold.etInput2.setInputType(mInput2Type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mInput3Type>0){
			try {
				viewHold.etInput3.setInputType(mInput3Type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(!TextUtils.isEmpty(mInput2Text)){
			viewHold.etInput2.setText(mInput2Text);
		}
		// The second field appears only when it has a hint, so preset text without a hint stays
		// hidden.
		if(!TextUtils.isEmpty(mInput2Hint)){
			viewHold.etInput2.setHint(mInput2Hint);
			viewHold.etInput2.setVisibility(View.VISIBLE);
		}else {
			viewHold.etInput2.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(mInput3Text)){
			viewHold.etInput3.setText(mInput3Text);
		}
		// A third-field hint switches the content, hiding llDialogContent and showing
		// llDialogApplyBack; without a hint neither visibility is changed here.
		if(!TextUtils.isEmpty(mInput3Hint)) {
			viewHold.etInput3.setHint(mInput3Hint);
			viewHold.llDialogContent.setVisibility(View.GONE);
			viewHold.llDialogApplyBack.setVisibility(View.VISIBLE);
		}
		// An empty or null label hides the button, so its listener is never reached.
		if(TextUtils.isEmpty(mButtonPositiveText)){
			viewHold.btPositive.setVisibility(View.GONE);
		}else{
			viewHold.btPositive.setText(mButtonPositiveText);
			viewHold.btPositive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The positive button doesn't dismiss; the listener gets the dialog so it can
					// close it itself, for example after checking the input.
					if(mPositiveButtonListener!=null){
						mPositiveButtonListener.onClick(getDialog(),viewHold.etInput1,viewHold.etInput2,viewHold.etInput3);
					}
				}
			});
			viewHold.btPositive.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(mButtonNegativeText)){
			viewHold.btNegative.setVisibility(View.GONE);
		}else{
			viewHold.btNegative.setText(mButtonNegativeText);
			viewHold.btNegative.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Negative dismisses before its listener runs.
					dismiss();
					if(mNegativeButtonListener!=null){
						mNegativeButtonListener.onClick(getDialog(),viewHold.etInput1,viewHold.etInput2,viewHold.etInput3);
					}
				}
			});
			viewHold.btNegative.setVisibility(View.VISIBLE);
			//显示标题
			if(ShowTwoTitle){
				viewHold.titletel.setVisibility(View.VISIBLE);
				viewHold.titleweixin.setVisibility(View.VISIBLE);
			}

		}
		
		return rootView;
	}
	/**
	 * Stores the title only; the view isn't touched, so a call after onCreateView leaves the shown
	 * dialog unchanged.
	 */
	public void setTitle(CharSequence title){
		this.title = title;
	}
	
	public void setEditText3(CharSequence text,CharSequence hint,int inputType){
		this.mInput3Text= text;
		this.mInput3Hint= hint;
		this.mInput3Type= inputType;
	}
	public void ShowTwoTitle(boolean isshow){
		this.ShowTwoTitle=isshow;
	}
	public void setEditText1(CharSequence text,CharSequence hint,int inputType){
		this.mInput1Text= text;
		this.mInput1Hint= hint;
		this.mInput1Type= inputType;
	}
	public void setEditText2(CharSequence text,CharSequence hint,int inputType){
		this.mInput2Text= text;
		this.mInput2Hint= hint;
		this.mInput2Type= inputType;
	}
	
	public void setNegativeButton(CharSequence text,OnClickListner l) {
		this.mButtonNegativeText=text;
		this.mNegativeButtonListener=l;
	}
	public void setPositiveButton(CharSequence text,OnClickListner l) {
		this.mButtonPositiveText=text;
		this.mPositiveButtonListener=l;
	}
	
	/**
	 * Needs onCreateView to have run, because viewHold is null before that.
	 */
	public void MakeShowTitle(){
		viewHold.titletel.setVisibility(View.VISIBLE);
		viewHold.titleweixin.setVisibility(View.VISIBLE);
	}
	/**
	 * Each Builder wraps one fragment created in its constructor, so every setter call edits that
	 * fragment's stored settings before show.
	 */
	public static class Builder {
		private static final String TAG = "alert";

		private InputDialogFragment dailog;
		private FragmentManager mFragmentManager;

		public Builder(FragmentManager fm) {
			mFragmentManager = fm;
			dailog = new InputDialogFragment();
		}

		public Builder setTitle(CharSequence title) {
			dailog.setTitle(title);
			return this;
		}

		public Builder setEditText1(CharSequence text,CharSequence hint,int inputType) {
			dailog.setEditText1(text,hint,inputType);
			return this;
		}
		
		public Builder setEditText2(CharSequence text,CharSequence hint,int inputType) {
			dailog.setEditText2(text,hint,inputType);
			return this;
		}
		public Builder setEditText3(CharSequence text,CharSequence hint,int inputType) {
			dailog.setEditText3(text,hint,inputType);
			return this;
		}

		
		public Builder setPositiveButton(CharSequence title, OnClickListner l) {
			dailog.setPositiveButton(title, l);
			return this;
		}
		
		public Builder setNegativeButton(CharSequence title, OnClickListner l) {
			dailog.setNegativeButton(title, l);
			return this;
		}

		public void show() {
			show(TAG);
		}

		public void show(String tag) {
			dailog.show(mFragmentManager, tag);
		}

		public Builder setShowTwoTitle(boolean showTwoTitle) {
			dailog.ShowTwoTitle(showTwoTitle);
			return this;
		}
	}

	private static class DialogViewHolder {
		LinearLayout llDialogContent;
		LinearLayout llDialogApplyBack;
		TextView tvTitle;
		EditText etInput1;
		EditText etInput2;
		EditText etInput3;
		Button btPositive;
		Button btNegative;
		private TextView titletel;
		private TextView titleweixin;
	}

	/**
	 * Null until onCreateView fills it.
	 */
	DialogViewHolder viewHold;

	/**
	 * Convenience entry points that open the dialog with two fields, fixed labels for the positive
	 * and negative buttons, and no preset text.
	 */
	public static class Helper {

		FragmentManager fm;

		public Helper(FragmentManager fm) {
			this.fm = fm;
			// A null FragmentManager only prints a stack trace; the constructor doesn't throw, and
			// the null is stored for later calls.
			if (fm == null) {
				try {
					throw new Exception("FragmentManager不能为空");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		public void alertInputDialog(CharSequence title, CharSequence hint1, CharSequence hint2,
				OnClickListner l1, OnClickListner l2) {
			// Input type 0 keeps the layout's types for both fields.
			alertInputDialog(title, null, hint1, 0, null, hint2, 0, "确定", l1, "取消", l2, false);
		}

		@SuppressLint("InlinedApi")
		public void alertIntegerInputDialog(CharSequence title, CharSequence hint1, CharSequence hint2,
				OnClickListner l1, OnClickListner l2) {

			alertInputDialog(title, null, hint1, InputType.TYPE_CLASS_NUMBER, null, hint2, InputType.TYPE_CLASS_NUMBER,
					"确定", l1, "取消", l2, false);
		}

		public void alertDecimalInputDialog(CharSequence title, CharSequence hint1, OnClickListner l1,
				OnClickListner l2) {
			// A null second hint hides the second field, which gives a one-field decimal dialog.
			alertDecimalInputDialog(title, hint1, null, l1, l2);
		}

		public void alertDecimalInputDialog(CharSequence title, CharSequence hint1, CharSequence hint2,
				OnClickListner l1, OnClickListner l2) {
			// The number class combined with the decimal flag allows a fractional part.
			alertInputDialog(title, null, hint1, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, null,
					hint2, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, "确定", l1, "取消", l2,
					false);
		}

		public void alertInputDialog(CharSequence title, CharSequence text1, CharSequence hint1, int inputType1,
				CharSequence text2, CharSequence hint2, int inputType2, CharSequence button1, OnClickListner l1,
				CharSequence button2, OnClickListner l2, boolean ShowTwoTitle) {

			// The order of the chain doesn't matter, since each setter only stores values that
			// onCreateView reads later.
			new InputDialogFragment.Builder(fm).setTitle(title)
					.setEditText1(text1, hint1, inputType1)
					.setEditText2(text2, hint2, inputType2)
					.setPositiveButton(button1, l1)
					.setNegativeButton(button2, l2)
					.setShowTwoTitle(ShowTwoTitle)
					.show();
		}
	}
}
