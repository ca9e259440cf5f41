/*
 * Robolectric tests of InitActivity, the launcher screen: the login form with no stored card, the
 * automatic login with one, and the offline alert that the connectivity broadcast clears. The
 * first test also draws the screen to target/start-screen.png.
 */
package com.cyritix.scaccocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.FileOutputStream;

/**
 * Native graphics make Robolectric draw real pixels, which the screenshot needs; the setting holds
 * for every test in the class.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    /** The launcher activity with no stored card shows the login form; its screen goes to a PNG. */
    @Test
    public void launcherShowsLoginFormWithoutStoredCard() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Confirms the manifest's launcher is InitActivity before building it from that same
        // intent.
        assertEquals(InitActivity.class.getName(), launch.getComponent().getClassName());
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        idle();

        assertEquals(View.VISIBLE, init.findViewById(R.id.loginFormInit).getVisibility());
        assertTrue(init.findViewById(R.id.btn_login).isEnabled());

        View root = init.getWindow().getDecorView();
        // Uses the decor view's size after setup; createBitmap throws IllegalArgumentException if
        // either is zero.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality value 100 is ignored.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A stored card logs in by itself and goes on through the sync to MainActivity. */
    @Test
    public void storedCardLogsInByItself() {
        login();
        // Zeroing the stored score first means the 249.6 checked below must come from the server
        // during this start.
        prefs().edit().putString("punteggio", "0").commit();

        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, init.findViewById(R.id.loginFormInit).getVisibility());
        assertEquals("249.6", prefs().getString("punteggio", null));
        runUpdate(init);
        startNext(MainActivity.class);
    }

    /** Offline the login is disabled with the alert; the connectivity broadcast turns it back on. */
    @Test
    public void offlineDisablesLoginUntilConnectionReturns() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // No active network makes the app see itself offline from the first layout.
        shadowOf(cm).setActiveNetworkInfo(null);
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();

        assertEquals("Controlla la connessione e riprova", text(init, R.id.teVi_initAlertMessage));
        assertEquals(View.VISIBLE, init.findViewById(R.id.liLay_initAlert).getVisibility());
        assertFalse(init.findViewById(R.id.btn_login).isEnabled());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // The action string is the one ConnectivityManager.CONNECTIVITY_ACTION holds; idle
        // delivers it to the activity's receiver.
        init.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        assertTrue(init.findViewById(R.id.btn_login).isEnabled());
        assertEquals(View.GONE, init.findViewById(R.id.liLay_initAlert).getVisibility());
    }
}
