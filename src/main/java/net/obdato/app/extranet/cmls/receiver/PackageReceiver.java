/*
 * A broadcast receiver whose onReceive throws UnsupportedOperationException for every intent it is
 * handed.
 */
package net.obdato.app.extranet.cmls.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageReceiver extends BroadcastReceiver {
    public PackageReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
