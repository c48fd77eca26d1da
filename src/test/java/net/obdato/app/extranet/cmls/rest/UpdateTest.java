/*
 * Checks the update path end to end against the test server. A PassLoginFragment hosted in a plain
 * FragmentActivity logs in, since the version check needs the user it stores, and the check then
 * starts the update prompt. The prompt's button starts APKDownloadService, which downloads the
 * package and starts an install view on the saved file; its bytes must equal what the server
 * serves. A URL the server lacks must end the service without starting an install.
 */
package net.obdato.app.extranet.cmls.rest;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.service.APKDownloadService;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.dialog.UpdateDialog_Activity;
import net.obdato.app.extranet.cmls.ui.fragment.PassLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update flow: the password page's version check, the update prompt, the package download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@Test
	public void newerServerVersionPromptsAndDownloadsThePackage() throws Exception {
		// Started here because no logIn helper is used; the page logs in by itself.
		TestServer.start();
		// PassLoginFragment logs in (the version check needs the user it stores), hosted plainly
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		PassLoginFragment page = PassLoginFragment.newInstance();
		// commitNow adds the page at once, so its views can be found on the next lines.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		((EditText) host.findViewById(R.id.tvUsernumber)).setText("1001");
		((EditText) host.findViewById(R.id.etEmployeePassword)).setText("1q2w3e4r");
		host.findViewById(R.id.btLogin).performClick();
		// A good login finishes the host and starts the main tabs.
		TestServer.waitFor(() -> host.isFinishing());
		assertEquals(MainTabActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		// UpdateManager is an inner class of the page, so it is created through the page instance.
		page.new UpdateManager(host).testUpdateUrl();
		// The version check runs against the server, so the test polls until the prompt is
		// started.
		TestServer.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent prompt = shadowOf(host).getNextStartedActivity();
		assertEquals(UpdateDialog_Activity.class.getName(), prompt.getComponent().getClassName());

		UpdateDialog_Activity dialog = Robolectric.buildActivity(UpdateDialog_Activity.class, prompt).setup().get();
		// The prompt shows the release note the server returns.
		assertEquals("新版本2.0：房源列表更快，客户跟进更方便。", ((TextView) dialog.findViewById(R.id.tvInfo)).getText().toString());
		dialog.findViewById(R.id.btUpdate).performClick();
		Intent download = shadowOf(dialog).getNextStartedService();
		assertEquals(APKDownloadService.class.getName(), download.getComponent().getClassName());
		String url = download.getStringExtra("url");
		assertTrue(url, url.endsWith("/download/cmls-2.0.apk"));

		// Creates the service and delivers the download intent with flags 0 and start id 1.
		APKDownloadService service = Robolectric.buildService(APKDownloadService.class, download).create().startCommand(0, 1).get();
		// The service stops itself once the download has ended.
		TestServer.waitFor(() -> shadowOf(service).isStoppedBySelf());
		// A finished download starts an ACTION_VIEW intent whose data path is the saved file.
		Intent install = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		byte[] served;
		try (InputStream in = new URL(url).openStream()) {
			served = readAll(in);
		}
		assertTrue(served.length > 0);
		// The saved file must hold exactly the bytes the server serves at the same URL.
		assertArrayEquals(served, Files.readAllBytes(new File(install.getData().getPath()).toPath()));

		// a package the server doesn't have installs nothing
		Intent missing = new Intent(download).putExtra("url", url.replace("/download/", "/nothing/"));
		// Same intent with only the path changed, delivered as start id 2.
		APKDownloadService failed = Robolectric.buildService(APKDownloadService.class, missing).create().startCommand(0, 2).get();
		TestServer.waitFor(() -> shadowOf(failed).isStoppedBySelf());
		// The failed download stops the service without starting an install.
		assertNull(shadowOf(failed).getNextStartedActivity());
	}

	private static byte[] readAll(InputStream in) throws Exception {
		// Holds at most 65536 bytes: once the buffer is full, read is asked for zero bytes,
		// returns 0 and the loop ends.
		byte[] buf = new byte[1 << 16];
		int n, len = 0;
		// Each read fills the space after what is already read; -1 at end of stream stops the
		// loop.
		while ((n = in.read(buf, len, buf.length - len)) > 0) {
			len += n;
		}
		// Trims the buffer to the bytes actually read.
		return Arrays.copyOf(buf, len);
	}
}
