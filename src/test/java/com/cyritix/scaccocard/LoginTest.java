/*
 * Robolectric tests of the login screen and the services around it. A correct card and password
 * reach MainActivity and are saved in the SQLite helper and the shared preferences, while a wrong
 * password shows the alert and saves nothing. The scan button asks for the camera and then starts
 * the ZXing scanner. A first login registers a push endpoint, a push message posts a notification,
 * and a connectivity broadcast shows a toast only when there is no active network. Each test
 * drives the real activities and services and checks their effects through Robolectric shadows.
 */
package com.cyritix.scaccocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.amazonaws.mobile.MyAWSMobileClient;
import com.cyritix.scaccocard.model.FidelitySQLiteHelper;
import com.cyritix.scaccocard.model.User;
import com.cyritix.scaccocard.receiver.PushListenerService;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

public class LoginTest extends AppTest {

    /** Job 2: the typed card and password log in; the user is in the DB and the preferences. */
    @Test
    public void loginStoresUserAndOpensMain() {
        // login() returns the MainActivity reached after a successful login, and the checks below
        // read what that login saved.
        MainActivity main = login();

        List<User> users = new FidelitySQLiteHelper(main).getUsers();
        // A single login must leave exactly one user row, so a duplicated insert fails here.
        assertEquals(1, users.size());
        assertEquals(CARD, users.get(0).getCodice_fidelity());
        assertEquals("Mario", users.get(0).getNome());
        assertEquals(CARD, prefs().getString("cardusername", null));
        // The saved password is compared with a fixed expected string rather than with PASSWORD,
        // so this pins the exact form in which the password is stored.
        assertEquals("e32ae4e0d9158c00684ec73ce7803ab1", prefs().getString("cardpass", null));
    }

    /** Job 2: a wrong password (the same path as an unknown card) shows the error and stores nothing. */
    @Test
    public void wrongPasswordShowsError() {
        // typeLogin returns the InitActivity that stays on screen after the rejected attempt.
        InitActivity init = typeLogin(CARD, "sbagliata");

        assertEquals("Username o Password errata", text(init, R.id.teVi_initAlertMessage));
        assertEquals(View.VISIBLE, init.findViewById(R.id.liLay_initAlert).getVisibility());
        assertNull(prefs().getString("cardusername", null));
        // Nothing was started for a result, so the login did not move on to the next screen.
        assertNull(shadowOf(init).getNextStartedActivityForResult());
    }

    /** Job 3: camera refused shows the toast; granted, the ZXing scan's result fills the card code. */
    @Test
    public void scanAsksCameraThenFillsCardCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // These lines register a fake activity that answers the SCAN action in the DEFAULT
        // category. This lets the scan intent resolve once the permission is granted.
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        IntentFilter scan = new IntentFilter("com.google.zxing.client.android.SCAN");
        scan.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(scanner);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(scanner, scan);
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();

        init.findViewById(R.id.btn_scanCard).performClick();
        // The first press is answered with a refusal.
        answerCameraRequest(init, PackageManager.PERMISSION_DENIED);
        assertEquals("Per la scansione è necessario fornire l'accesso alla fotocamera.", ShadowToast.getTextOfLatestToast());
        // answerCameraRequest has already consumed the permission request, so an empty queue here
        // means no scan was started after the refusal.
        assertNull(shadowOf(init).getNextStartedActivityForResult());

        init.findViewById(R.id.btn_scanCard).performClick();
        // Granting on the application shadow makes later permission checks pass, not only the
        // dialog result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        answerCameraRequest(init, PackageManager.PERMISSION_GRANTED);
        // After the grant, the next intent started for a result is the scan request.
        ShadowActivity.IntentForResult request = shadowOf(init).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", request.intent.getAction());
        assertEquals(IntentIntegrator.REQUEST_CODE, request.requestCode);
        // The scanner's reply carries the card code in SCAN_RESULT, and the activity must copy it
        // into the username field.
        shadowOf(init).receiveResult(request.intent, InitActivity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", CARD));
        assertEquals(CARD, ((EditText) init.findViewById(R.id.edTe_initUsername)).getText().toString());
    }

    /** The system's answer to the camera request 144, as the permission dialog returns it. */
    private static void answerCameraRequest(InitActivity init, int grant) {
        // The permission request is taken from the same started-for-result queue as ordinary
        // intents, so each call consumes it. Its request code must be 144 and its first permission
        // CAMERA.
        ShadowActivity.IntentForResult ask = shadowOf(init).getNextStartedActivityForResult();
        assertEquals(144, ask.requestCode);
        assertEquals(Manifest.permission.CAMERA, shadowOf(init).getLastRequestedPermission().requestedPermissions[0]);
        // The reply mimics the permission dialog's extras: parallel arrays of names and grant
        // codes, here a single CAMERA entry with the given grant.
        shadowOf(init).receiveResult(ask.intent, InitActivity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant}));
    }

    /** Job 5: a first login registers the push endpoint with saveDeviceData; ["OK"] sets arnUpdatedLab. */
    @Test
    public void firstLoginRegistersPushEndpoint() throws Exception {
        // This clears the private static singleton by reflection so the client is built anew. A
        // client left over from another test could already hold an endpoint and make the check
        // pass without a new registration.
        Field instance = MyAWSMobileClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        typeLogin(CARD, PASSWORD);
        // idle() lets the queued registration work finish before the endpoint and the flag are
        // read.
        idle();

        assertNotNull(MyAWSMobileClient.defaultMobileClient().getPushManager().getEndpointArn());
        // The flag is stored as the string "1", not as a boolean.
        assertEquals("1", prefs().getString("arnUpdatedLab", null));
    }

    /** Job 25: a push message posts a notification with its title that opens MainActivity. */
    @Test
    public void pushMessagePostsNotificationOpeningMain() {
        // setupService creates the service and runs its creation callbacks, so its system services
        // are available.
        PushListenerService service = Robolectric.setupService(PushListenerService.class);
        Bundle message = new Bundle();
        message.putString("title", "Nuove offerte");
        message.putString("id", "101");
        service.onMessageReceived("sns", message);

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // The title must show up as the notification's text, EXTRA_TEXT, rather than as its title
        // extra.
        assertEquals("Nuove offerte", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent is a PendingIntent, and its shadow returns the wrapped Intent so the
        // target class can be checked.
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // isActivityIntent confirms the PendingIntent starts an activity, not a broadcast or a
        // service.
        assertTrue(shadowOf(posted.get(0).contentIntent).isActivityIntent());
    }

    /** Job 26: the manifest's NetworkChangeReceiver shows "Nessuna connessione" only when offline. */
    @Test
    public void connectionLostShowsToast() {
        Application app = RuntimeEnvironment.getApplication();
        // With the default active network, the broadcast must produce no toast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // Removing the active network info makes the device look offline to the receiver.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idle() runs the broadcast delivery that is queued on the main looper.
        idle();
        assertEquals("Nessuna connessione", ShadowToast.getTextOfLatestToast());
    }
}
