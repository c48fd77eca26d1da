/*
 * Logs in 1001 and opens the 我 tab. It checks the name line, then polls until the avatar ImageView
 * holds a CircleDrawable. CircleBitmapDisplayer sets that drawable once the served image has
 * loaded, so its presence shows the image arrived and was drawn round.
 */
package net.obdato.app.extranet.cmls.personal;

import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.fragment.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The 我 tab shows the agent, with the avatar the backend serves drawn round. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	@Test
	public void showsTheAgentAndTheServedAvatar() throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		MeFragment me = Personal.tab(main);
		// The line shows the name, then the agent id in parentheses.
		assertEquals("张伟(1001)", ((TextView) me.getView().findViewById(R.id.tvPersonName)).getText().toString());
		final ImageView avatar = (ImageView) me.getView().findViewById(R.id.ivPersonHeader);
		TestServer.waitFor(() -> avatar.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable);
	}
}
