/*
 * Shows a label and a value by inflating layout_details_table into itself and filling its two
 * TextViews from the lable and content XML attributes. Only the AttributeSet constructor inflates,
 * so a view made with the Context-only constructor keeps both fields null and its setters do
 * nothing.
 */
package net.obdato.app.extranet.cmls.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;

public class LableTextView extends LinearLayout{

	public LableTextView(Context context) {
		super(context);
	}

	public LableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View rootView=LayoutInflater.from(context).inflate(R.layout.layout_details_table,
				this,true);
		tvDetailsTableLable=(TextView)rootView.findViewById(R.id.tvDetailsTableLable);
		tvDetailsTableContent=(TextView)rootView.findViewById(R.id.tvDetailsTableContent);

		TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.LableTextView);
		CharSequence lable=array.getText(R.styleable.LableTextView_lable);
		// A missing attribute gives null, which leaves the text from the layout unchanged.
		if(lable!=null){
			tvDetailsTableLable.setText(lable);
		}

		CharSequence content=array.getText(R.styleable.LableTextView_content);
		if(content!=null){
			tvDetailsTableContent.setText(content);
		}

		// The TypedArray is handed back for reuse once both values are read, so it must not be
		// used after this.
		array.recycle();
	}

	private TextView tvDetailsTableLable;
	private TextView tvDetailsTableContent;

	/**
	 * 设置内容文字
	 * @param charSequence
	 */
	public void setContenText(CharSequence charSequence){
		if(tvDetailsTableContent!=null){
			tvDetailsTableContent.setText(charSequence);
		}
	}

	/**
	 * 设置标签文字
	 * @param charSequence
	 */
	public void setLableText(CharSequence charSequence){
		if(tvDetailsTableLable!=null){
			tvDetailsTableLable.setText(charSequence);
		}
	}
}
