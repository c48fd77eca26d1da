/*
 * Opens the scanner from the 更多 tab and checks that typing a code and tapping its button finishes
 * CaptureActivity. It must finish with RESULT_OK and the typed text under EXTRA_RESULT.
 */
package net.obdato.app.extranet.cmls.more;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zbar.lib.CaptureActivity;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 更多 → 二维码: the scanner screen opens and hands back what it read. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	@Test
	public void theScannerOpensAndReturnsTheCode() throws Exception {
		Intent scan = More.tap(TestServer.logIn("1001", "1q2w3e4r"), R.id.more_scan);
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		// The scanner's views are reached by position under the content root: child 1 is the text
		// field and child 2 the button, so the test depends on that order.
		ViewGroup screen = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) screen.getChildAt(1)).setText("emid=1001");
		screen.getChildAt(2).performClick();
		assertTrue(capture.isFinishing());
		// The result code and intent are read from the activity's shadow, since no caller receives
		// them in this test.
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals("emid=1001", shadowOf(capture).getResultIntent().getStringExtra(CaptureActivity.EXTRA_RESULT));
	}
}
