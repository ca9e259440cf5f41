/*
 * Robolectric tests of the sync after login, the home screen, the card barcode, the refresh action
 * and the drawer. Helpers build UpdateActivity directly to read its result code, read the fragment
 * in the container, and set the write-settings app-op that decides screen brightness. The tests
 * drive the app through clicks, Back and menu actions. They check the shown fragments, toolbar
 * titles, preferences, toasts and the local database.
 */
package com.cyritix.scaccocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyritix.scaccocard.feature.BarcodeFragment;
import com.cyritix.scaccocard.feature.CatalogFragment;
import com.cyritix.scaccocard.feature.HomeFragment;
import com.cyritix.scaccocard.feature.PromoDetailActivity;
import com.cyritix.scaccocard.model.FidelitySQLiteHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/**
 * Native graphics gives the barcode ImageView a real bitmap with pixels that ZXing can decode in
 * cardFlipsToBarcodeAndBack.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTest {

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Sets the WRITE_SETTINGS app-op for this app's uid and package. The tests switch it between
     * MODE_IGNORED and MODE_ALLOWED to check that brightness changes only when the op is allowed.
     */
    static void canWriteSettings(MainActivity main, int mode) {
        shadowOf(main.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getOpPackageName(), mode);
    }

    /**
     * Builds UpdateActivity on its own, with the updatelocdb extra set to "main" when asked, and
     * returns its result code. Asserting that it is finishing makes a missing result fail here
     * instead of returning a default code.
     */
    static int sync(boolean updateLocDb) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class);
        if (updateLocDb) intent.putExtra("updatelocdb", "main");
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        idle();
        assertTrue("no result", update.isFinishing());
        return shadowOf(update).getResultCode();
    }

    /** Job 6: the sync after login stores promos and prizes; with updatelocdb it logs in first; failures give 1. */
    @Test
    public void syncStoresPromosAndPrizesAndReportsFailure() {
        UpdateActivity update = runUpdate(typeLogin(CARD, PASSWORD));
        assertTrue(update.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        FidelitySQLiteHelper db = new FidelitySQLiteHelper(update);
        assertEquals(3, db.getAllPromo(null).size());
        assertEquals(3, db.getAllPremi().size());

        // Stores a wrong password. Without the extra, the sync still succeeds because it skips
        // login. With the extra, the stored card's login is refused and the result is 1.
        prefs().edit().putString("cardpass", "bad").commit();
        assertEquals(Activity.RESULT_OK, sync(false));   // no login without the extra
        assertEquals(1, sync(true));    // the stored card's login is refused
        // With the server down, even the sync without login fails with 1.
        ApiServer.stop();
        assertEquals(1, sync(false));
    }

    /** Job 7: name, rounded points in the script font, two promos, gift banner with its tap and close. */
    @Test
    public void homeShowsCardPromosAndGiftBanner() {
        MainActivity main = login();
        View home = shown(main).getView();
        assertEquals("Mario Rossi", text(home, R.id.teVi_nomeCognome));
        TextView points = home.findViewById(R.id.teVi_saldoPunti);
        assertEquals("250", points.getText().toString());
        // Checks only that the points typeface differs from the default one, not which font it is.
        assertNotEquals(Typeface.DEFAULT, points.getTypeface());

        RecyclerView promos = home.findViewById(R.id.reVi_promoHome);
        assertEquals(2, promos.getAdapter().getItemCount());
        assertEquals("5 euro di buono", text(row(promos, 1), R.id.teVi_promoAdapterTitle));
        row(promos, 1).findViewById(R.id.card_view_phome).performClick();
        // The second promo row passes image id "2" in the promoDetailImg extra of the detail
        // activity it starts.
        assertEquals("2", startNext(PromoDetailActivity.class).getIntent().getStringExtra("promoDetailImg"));

        assertEquals(View.VISIBLE, home.findViewById(R.id.liLay_getGift).getVisibility());
        home.findViewById(R.id.liLay_getGift).performClick();
        idle();
        assertTrue(shown(main) instanceof CatalogFragment);
        assertEquals(main.getString(R.string.title_catalog), main.toolbar.getTitle().toString());
        // Back after the banner has opened the catalog returns to home with the app title and does
        // not finish the activity.
        main.onBackPressed();   // Back from the banner's catalog shows home
        idle();
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals(main.getString(R.string.app_name), main.toolbar.getTitle().toString());
        assertFalse(main.isFinishing());

        select(main, R.id.nav_home);
        shown(main).getView().findViewById(R.id.imVi_closeLiGift).performClick();
        assertEquals(View.GONE, shown(main).getView().findViewById(R.id.liLay_getGift).getVisibility());
        // Closing the banner writes "closed" under closemessage, and the next home screen keeps
        // the banner hidden because of it.
        assertEquals("closed", prefs().getString("closemessage", null));
        select(main, R.id.nav_home);
        assertEquals(View.GONE, shown(main).getView().findViewById(R.id.liLay_getGift).getVisibility());
        // Back on home itself finishes the activity, unlike Back on any other screen.
        main.onBackPressed();   // Back on home closes the app
        assertTrue(main.isFinishing());
    }

    /** Jobs 7, 8: a tap on the card shows the EAN-13 of the card, brighter only when allowed; a tap flips back. */
    @Test
    public void cardFlipsToBarcodeAndBack() throws Exception {
        MainActivity main = login();
        // With write-settings denied, the window brightness must stay at -1, the platform value
        // for no override.
        canWriteSettings(main, AppOpsManager.MODE_IGNORED);
        main.findViewById(R.id.cardLayout).performClick();
        idle();
        // The barcode screen is an android.app fragment, so it is found through
        // getFragmentManager, not through the support manager used for the other screens.
        android.app.Fragment back = main.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(back instanceof BarcodeFragment);
        assertEquals(-1f, main.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(CARD, text(back.getView(), R.id.teVi_barcoreNumber));

        Bitmap bm = ((BitmapDrawable) ((ImageView) back.getView().findViewById(R.id.imVi_brc)).getDrawable()).getBitmap();
        int[] px = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        // Decodes the drawn bitmap back to text with ZXing, which proves the image is a readable
        // barcode and not just any drawable.
        Result code = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px))));
        assertEquals(BarcodeFormat.EAN_13, code.getBarcodeFormat());
        // EAN-13 adds a check digit. For 812345678901 the odd positions sum to 28 and the even
        // positions to 26, and 28 + 3×26 = 106, so the check digit is 10 − 6 = 4.
        assertEquals(CARD + "4", code.getText());

        back.getView().findViewById(R.id.imVi_brc).performClick();
        idle();
        // Tapping the barcode removes the fragment and leaves the framework container empty, which
        // is the card's front.
        assertNull(main.getFragmentManager().findFragmentById(R.id.container));

        // Back from the barcode shows the card's front, and one tap flips it again.
        main.findViewById(R.id.cardLayout).performClick();
        idle();
        // Back while the barcode is shown pops it instead of finishing the activity, and the next
        // tap on the card flips again.
        main.onBackPressed();
        idle();
        assertFalse(main.isFinishing());
        assertNull(main.getFragmentManager().findFragmentById(R.id.container));
        main.findViewById(R.id.cardLayout).performClick();
        idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof BarcodeFragment);
        main.getFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.imVi_brc).performClick();
        idle();

        canWriteSettings(main, AppOpsManager.MODE_ALLOWED);
        main.findViewById(R.id.cardLayout).performClick();
        idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof BarcodeFragment);
        // With write-settings allowed, the brightness is forced to full, 1.
        assertEquals(1f, main.getWindow().getAttributes().screenBrightness, 0f);

        // With no card code stored there is no barcode to draw: the error toast, no crash.
        main.getFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.imVi_brc).performClick();
        idle();
        // Removing the stored card code before the next tap leaves nothing to encode, so the error
        // toast is expected instead of a crash.
        prefs().edit().remove("cardusername").commit();
        main.findViewById(R.id.cardLayout).performClick();
        idle();
        assertEquals("Errore nella creazione del barcode", ShadowToast.getTextOfLatestToast());
    }

    /** Job 9: the refresh menu item runs the sync with login, and home shows the server's points again. */
    @Test
    public void refreshReloadsHomeFromServer() {
        MainActivity main = login();
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Lowering the stored points to 10 proves the refresh reloads from the server, because
        // rereading the database alone would show 10.
        new FidelitySQLiteHelper(main).updatePunteggioFidelity(CARD, "10");   // home would show 10 on resume
        assertTrue(main.toolbar.getMenu().performIdentifierAction(R.id.action_refresh, 0));
        assertTrue(shadowOf(main).peekNextStartedActivityForResult().intent.hasExtra("updatelocdb"));
        // The pause and resume around the sync mirror MainActivity going into the background while
        // UpdateActivity runs.
        system.callActivityOnPause(main);
        assertEquals(Activity.RESULT_OK, shadowOf(runUpdate(main)).getResultCode());
        system.callActivityOnResume(main);
        idle();
        assertEquals("250", text(main, R.id.teVi_saldoPunti));

        // Back while the sync still runs is no success: home is not rebuilt.
        Fragment home = shown(main);
        main.toolbar.getMenu().performIdentifierAction(R.id.action_refresh, 0);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // An executor that drops every task keeps the sync pending, so Back interrupts it before
        // any result exists.
        ShadowPausedAsyncTask.overrideExecutor(pending -> { });
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, request.intent).setup().get();
        update.onBackPressed();
        shadowOf(main).receiveResult(request.intent, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        idle();
        // The home fragment is the same instance, which shows that a result other than success
        // does not rebuild home.
        assertSame(home, shown(main));
    }

    /** Job 10: each drawer item shows its screen and title, Back returns home; the stores open their activity. */
    @Test
    public void drawerOpensEachScreenAndBackReturnsHome() {
        MainActivity main = login();
        // Each entry holds a drawer id, the expected title resource and the expected fragment's
        // simple name. Home comes last and gets no Back, since Back on home would finish the
        // activity.
        Object[][] screens = {
                {R.id.nav_notif, R.string.title_notif, "NotificheFragment"},
                {R.id.nav_promo, R.string.title_promo, "PromozioniFragment"},
                {R.id.nav_catalogo, R.string.title_catalog, "CatalogFragment"},
                {R.id.nav_recap, R.string.title_recap, "RiepilogoFragment"},
                {R.id.nav_user, R.string.title_user, "UserFragment"},
                {R.id.nav_impostazioni, R.string.title_setting, "SettingsFragment"},
                {R.id.nav_legalnotes, R.string.title_legal, "LegalFragment"},
                {R.id.nav_privacy, R.string.title_privacy, "PrivacyFragment"},
                {R.id.nav_credit, R.string.title_credit, "CreditsFragment"},
                {R.id.nav_home, R.string.app_name, "HomeFragment"},
        };
        for (Object[] screen : screens) {
            select(main, (Integer) screen[0]);
            assertEquals(main.getString((Integer) screen[1]), main.toolbar.getTitle().toString());
            assertEquals(screen[2], shown(main).getClass().getSimpleName());
            if (!"HomeFragment".equals(screen[2])) {
                main.onBackPressed();
                idle();
                assertEquals("HomeFragment", shown(main).getClass().getSimpleName());
                assertEquals(main.getString(R.string.app_name), main.toolbar.getTitle().toString());
            }
        }
        // The store locator opens as an activity, not a fragment, so the check is only that
        // StoreLocationActivity was started.
        select(main, R.id.nav_store_loc);
        startNext(StoreLocationActivity.class);
    }
}
