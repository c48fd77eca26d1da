/*
 * Shows a modal loading dialog with an optional title header above a message line. Callers build
 * it through one of the newInstance factories, which put the title and tip into the arguments
 * Bundle. onCreate copies them into fields. onCreateView inflates one layout and either fills the
 * header or hides it, depending on whether a title is set. Because the text travels in the
 * arguments, it comes back when the system recreates the fragment.
 */
package net.obdato.app.extranet.cmls.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;

/**
 * 进度条弹出对话框
 */
public class ProgressDialogFragment extends DialogFragment {

	/**
	 * Stays empty when the dialog is built through the one-argument newInstance, which makes
	 * onCreateView hide the header.
	 */
	private String title = "";
	public static final String DEFAULT_LOADING_TIP = "加载中...";
	private String message = DEFAULT_LOADING_TIP;
	public static final String DEFAULT_TITLE = "提示";
	private TextView tvLoadTip;
	private TextView tvTitle;

	/**
	 * Null or empty arguments fall back to the defaults, so newInstance(null, "x") stores
	 * DEFAULT_TITLE and "x".
	 */
	public static ProgressDialogFragment newInstance(String title,
			String loadtip) {
		ProgressDialogFragment frag = new ProgressDialogFragment();
		Bundle args = new Bundle();
		title = TextUtils.isEmpty(title) ? DEFAULT_TITLE : title;
		loadtip = TextUtils.isEmpty(loadtip) ? DEFAULT_LOADING_TIP : loadtip;
		args.putString("title", title);
		args.putString("loadingTip", loadtip);

		frag.setArguments(args);
		return frag;
	}

	/**
	 * Puts no title key, so the dialog shows only the message.
	 */
	public static ProgressDialogFragment newInstance(String loadtip) {
		ProgressDialogFragment frag = new ProgressDialogFragment();
		Bundle args = new Bundle();
		loadtip = TextUtils.isEmpty(loadtip) ? DEFAULT_LOADING_TIP : loadtip;
		args.putString("loadingTip", loadtip);

		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCreate(Bundle inState) {
		super.onCreate(inState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		// getArguments() is read without a null check, so an instance must come from newInstance.
		if (getArguments().containsKey("title")) {
			title = getArguments().getString("title");
		}

		if (getArguments().containsKey("loadingTip")) {
			message = getArguments().getString("loadingTip");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Touching outside the dialog dismisses it.
		getDialog().setCanceledOnTouchOutside(true);

		View view;
		if (!TextUtils.isEmpty(title)) {

			view = inflater.inflate(R.layout.fragment_progressdialog_layout,
					container, false);

			view.findViewById(R.id.rlDialogHeader);
			tvLoadTip = (TextView) view.findViewById(R.id.tvLoadTip);
			tvTitle = (TextView) view.findViewById(R.id.tvDialogTitle);

			tvTitle.setText(title);
			tvLoadTip.setText(message);
		} else {
			view = inflater.inflate(R.layout.fragment_progressdialog_layout,
					container, false);

			View dialogHeader = view.findViewById(R.id.rlDialogHeader);
			dialogHeader.setVisibility(View.GONE);
			tvLoadTip = (TextView) view.findViewById(R.id.tvLoadTip);
			tvLoadTip.setText(message);
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
