package cn.talretia.lib.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base fragment of the library's screens, hosted by WiseActivity subclasses. Each one takes part
 * in its host's options menu (onCreateOptionsMenu / onOptionsItemSelected).
 */
public class WiseFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
}
