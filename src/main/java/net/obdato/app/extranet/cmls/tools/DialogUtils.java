/*
 * Shows a single spinner-only progress dialog and cancels it, tracking it in a static field
 * separate from the one VolleyUtil uses. show does nothing while the stored dialog is still
 * showing, so repeated calls never stack dialogs. cancle cancels it and clears the field, so the
 * next show builds a new one.
 */
package net.obdato.app.extranet.cmls.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import net.obdato.app.extranet.cmls.R;

public class DialogUtils {
	public static ProgressDialog progress = null;

	public static void show(Context activity) {
		if (progress == null || !progress.isShowing()) {
			progress = ProgressDialog.show(activity, "", "");
			progress.setContentView(R.layout.circleprogress);
			ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
			progress.getWindow().setBackgroundDrawable(
					colorDrawable);
			CircleProgressBar pb = (CircleProgressBar) progress
					.findViewById(R.id.progressWithArrow);
			pb.setColorSchemeResources(android.R.color.holo_green_light,
					android.R.color.holo_orange_light,
					android.R.color.holo_red_light);
			progress.setCancelable(true);
		}
	}

	public static void cancle() {
		if (progress != null && progress.isShowing()) {
			progress.cancel();
			progress = null;
		}

	}
}
