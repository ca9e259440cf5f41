/*
 * Receives GCM push messages and turns each one into a system notification that opens MainActivity
 * with the push id attached as an extra. onMessageReceived reads the id and title from the payload
 * and passes them to displayNotification, which shows the title as the notification text under the
 * app name. getMessage and broadcast are static and instance helpers that pick display text from a
 * payload and resend the raw payload as an in-process broadcast.
 */
package com.cyritix.scaccocard.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.cyritix.scaccocard.MainActivity;
import com.cyritix.scaccocard.R;
import com.cyritix.scaccocard.utility.Config;
import com.google.android.gms.gcm.GcmListenerService;

/*
 * Class for receive and show notification is device arrive push
 */

public class PushListenerService extends GcmListenerService {

    /**
     * Extra keys and action of the local broadcast intent built by broadcast.
     */
    public static final String INTENT_SNS_NOTIFICATION_FROM = "from";
    public static final String INTENT_SNS_NOTIFICATION_DATA = "data";
    public static final String ACTION_SNS_NOTIFICATION = "sns-notification";


    /**
     * Prefers the "default" key; otherwise it falls back to "message", returning "" when that key
     * is also absent. A null bundle throws before any check.
     */
    public static String getMessage(Bundle data) {
        String message;

        Log.i("PUSHMESSAGE",String.valueOf(data.get("default")));
        if (data.containsKey("default")) {
            message = data.getString("default");
        } else {
            // message is not broadcast to all platform - i.e. GCM
            message = data.getString("message", "");
        }

        return message;
    }

    private void displayNotification(String text, String idNotif) {
        Intent notificationIntent = new Intent(this, MainActivity.class);


        notificationIntent.putExtra(Config.EXTRA_PUSH,idNotif);
        // SINGLE_TOP with CLEAR_TOP reuses a MainActivity already on top and clears activities
        // above an existing one, so tapping the notification does not stack duplicates.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The cast keeps only the low 32 bits of the millisecond clock, giving a request code that
        // changes per push. Without this, every notification would share one PendingIntent and
        // FLAG_UPDATE_CURRENT would overwrite the earlier push id.
        int requestID = (int) System.currentTimeMillis();

        PendingIntent contentIntent = PendingIntent.getActivity(this, requestID,
                notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.scacco_card_logo_push)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(text)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setAutoCancel(true)
                        .setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id means each new push replaces the notification already shown rather than
        // adding another.
        int id = 0;

        notificationManager.notify(id,mBuilder.build());
    }

    private void broadcast(String from, Bundle data) {
        Intent intent = new Intent(ACTION_SNS_NOTIFICATION);

        intent.putExtra(INTENT_SNS_NOTIFICATION_FROM, from);
        intent.putExtra(INTENT_SNS_NOTIFICATION_DATA, data);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    @Override
    public void onMessageReceived(String from, Bundle data) {

        // A missing key yields null; a non-String value makes the cast throw ClassCastException.
        String idNotif = (String) data.get("id");
        String title = (String) data.get("title");


        displayNotification(title, idNotif);
    }


}
