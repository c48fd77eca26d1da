/*
 * Fills a detail layout from the JNotification passed in the fragment arguments and sets the
 * action bar title, making no request of its own.
 */
package net.obdato.app.extranet.cmls.ui.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talretia.lib.app.WiseActivity;
import cn.talretia.lib.app.WiseFragment;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.model.JNotification;

/**
 * One notification in full (MoreFunctionActivity page 100): the "JNotification" argument's title,
 * publisher, time and text.
 */
public class SystemNotificationDetail extends WiseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_systemnotification_detail, null);
		((WiseActivity) getActivity()).setActionBarTitle(true, "通知详情");
		// getArguments() has to be non-null, so the fragment must be created with an arguments
		// bundle; a bundle without the "JNotification" entry gives null, and the layout keeps its
		// own text.
		JNotification notification = (JNotification) getArguments().getSerializable("JNotification");
		if (notification != null) {
			((TextView) view.findViewById(R.id.title)).setText(notification.Title);
			((TextView) view.findViewById(R.id.publisher)).setText(notification.publisher);
			((TextView) view.findViewById(R.id.publishtime)).setText(notification.publishtime);
			((TextView) view.findViewById(R.id.tvContent)).setText(notification.Content);
		}
		return view;
	}
}
