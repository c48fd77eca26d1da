/*
 * Inflates the imagetextview layout into this LinearLayout as an icon beside a label. setChecked
 * switches between the checked and unchecked radio drawables, and getText returns the label
 * trimmed.
 */
package net.obdato.app.extranet.cmls.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;

public class ImageTextView extends LinearLayout {
	ImageView mImageView;
	TextView mTextView;

	public ImageTextView(Context context) {
		super(context);
		// Passing this as the root attaches the inflated views to this layout, so v is this view
		// and the lookups search its children.
		View v = LayoutInflater.from(context).inflate(
				R.layout.imagetextview, this);
		mImageView = (ImageView) v.findViewById(R.id.iv_imageview);
		mTextView = (TextView) v.findViewById(R.id.tv_textview);
	}

	public void setChecked(boolean b) {
		if (b)
			mImageView.setImageResource(R.drawable.ic_radio_btn_check);
		else
			mImageView.setImageResource(R.drawable.ic_radio_btn_uncheck);
	}

	public void setText(String value) {
		mTextView.setText(value);
	}

	public String getText() {
		return mTextView.getText().toString().trim();
	}

}
