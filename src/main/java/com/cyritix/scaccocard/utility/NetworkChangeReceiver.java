/*
 * Reacts to connectivity broadcasts: for the CONNECTIVITY_CHANGE action, a status of 0 from
 * NetworkUtil brings up a long "no connection" toast; any other status is only logged.
 */
package com.cyritix.scaccocard.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {

        Log.i("Connection Changed","CHANGED");

        // The status is read for every broadcast, before the action is checked.
        int status = NetworkUtil.getConnectivityStatusString(context);

        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
        if (status == 0)
            {
                try
                {
                    Toast.makeText(context, "Nessuna connessione", Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.i("ERROR",e.getMessage());
                }

                Log.i("NOT CONNECTED","NOT CONNECTED");
            }

            else {

                Log.i("NOT CONNECTED","CONNECTED");

            }}
    }
}
