/*
 * Compound row holding a label TextView and a content TextView, inflated from a layout. Both texts
 * can be given as XML attributes and changed later through two setters.
 */
package net.obdato.app.extranet.cmls.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;

public class LableTextView extends LinearLayout{
	
	private TextView tvDetailsTableLable;
	private TextView tvDetailsTableContent;

	/**
	 * Inflates nothing, so both TextViews stay null and the setters below do nothing for views
	 * built this way.
	 */
	public LableTextView(Context context) {
		super(context);
	}
	
	public LableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this makes the layout's views children of this LinearLayout itself.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_details_table, this, true);
		tvDetailsTableLable = (TextView) view.findViewById(R.id.tvDetailsTableLable);
		tvDetailsTableContent = (TextView) view.findViewById(R.id.tvDetailsTableContent);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LableTextView);
		// index 0: label text, index 1: content text
		CharSequence text = a.getText(0);
		// A missing attribute leaves the layout's own text untouched.
		if (text != null) {
			tvDetailsTableLable.setText(text);
		}
		CharSequence content =a.getText(1);
		if (content != null) {
			tvDetailsTableContent.setText(content);
		}
		a.recycle();
	}
	
	/**
	 * 设置内容
	 * @param text
	 */
	public void setContenText(CharSequence text){
		if (tvDetailsTableContent != null) {
			tvDetailsTableContent.setText(text);
		}
		
	}
	public void setLableText(CharSequence text){
		if (tvDetailsTableLable != null) {
			tvDetailsTableLable.setText(text);
		}
		
	}
}
