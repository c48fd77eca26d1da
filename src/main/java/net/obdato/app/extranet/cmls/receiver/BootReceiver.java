/*
 * Receives a broadcast and does nothing with it, since both the constructor and onReceive are
 * empty.
 */
package net.obdato.app.extranet.cmls.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    public BootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
