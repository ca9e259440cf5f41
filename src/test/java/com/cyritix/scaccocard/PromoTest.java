/*
 * Robolectric tests of the promotions screen: the card list behind the drawer entry, the caching
 * of promotion images in the app's SQLite database, and PromoDetailActivity. The static helpers
 * open the screen, read the cached base64 image of one promotion, encode the expected PNG straight
 * from the stub server's images folder, and check that an ImageView holds a bitmap. Tests make
 * requests fail with ApiServer.stop and hold AsyncTask work back by replacing Robolectric's
 * executor, so the test sets the order in which answers arrive.
 */
package com.cyritix.scaccocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cyritix.scaccocard.adapter.PromoAdapter;
import com.cyritix.scaccocard.feature.PromoDetailActivity;
import com.cyritix.scaccocard.model.FidelitySQLiteHelper;
import com.cyritix.scaccocard.model.Promozione;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import stubs.server.ApiServer;

public class PromoTest extends AppTest {

    /**
     * Selects the drawer entry and returns the list; its adapter stays null while image requests
     * are still pending, as listWaitsForEveryImageThenUsesTheCache shows.
     */
    static RecyclerView openPromotions(MainActivity main) {
        select(main, R.id.nav_promo);
        return main.findViewById(R.id.reVi_promo);
    }

    /**
     * Reads the stored row for one promotion id; get(0) throws IndexOutOfBoundsException if the
     * database has no such promotion, and the result is null while no image has been cached.
     */
    static String cachedImage(String promoId) {
        return new FidelitySQLiteHelper(RuntimeEnvironment.getApplication()).getPromoByID(promoId).get(0).getImage_base64();
    }

    static String promo1Png() throws Exception {
        // Equals the server's answer only while system property stubs.data keeps its default,
        // because ApiServer reads images from the folder beside its data file.
        return Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("stubs/server/images/promo1.png")));
    }

    static void assertHasBitmap(ImageView image) {
        assertNotNull("no image", image.getDrawable());
        // The cast throws ClassCastException, not an assertion failure, when the drawable is some
        // other kind.
        assertNotNull("no bitmap", ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    /** Job 13: missing images fetched with getResource and cached, then the 3 cards; a tap opens the detail. */
    @Test
    public void promotionsFetchAndCacheImagesThenListAll() throws Exception {
        RecyclerView rv = openPromotions(login());

        // Three is every entry of the data file's promozioni array, which getListaSconti returns
        // whole for any known card.
        assertEquals(3, rv.getAdapter().getItemCount());
        // The list only appears after the images, so promo 1's base64 is already stored and
        // matches the file byte for byte.
        assertEquals(promo1Png(), cachedImage("1"));
        View card = row(rv, 0);
        assertEquals("Sconto 10% accessori", text(card, R.id.teVi_promoAdapterTitle));
        assertEquals("dal 1/1/2026 al 31/12/2027", text(card, R.id.teVi_promoAdapterSubTitle));
        assertHasBitmap(card.findViewById(R.id.imVi_promoAdapterIcon));

        card.findViewById(R.id.card_view_promo).performClick();
        // The extra named promoDetailImg carries the promotion id, here 1, not an image.
        assertEquals("1", startNext(PromoDetailActivity.class).getIntent().getStringExtra("promoDetailImg"));

        // A card bound again for a promo with no background drops the image it showed.
        List<Promozione> promos = new FidelitySQLiteHelper(rv.getContext()).getAllPromo(null);
        // Row 1 loses its background while row 0 keeps its cached image.
        promos.get(1).setPath_sfondo(null);
        PromoAdapter adapter = new PromoAdapter(promos, rv.getContext());
        PromoAdapter.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, 0);
        assertHasBitmap(holder.imVi_promoAdapterIcon);
        // Binding the same holder again, as a recycled card, must clear the bitmap left from row 0
        // rather than keep it.
        adapter.bindViewHolder(holder, 1);
        assertNull(holder.imVi_promoAdapterIcon.getDrawable());
    }

    /** Job 13 rule: no list until every image has its answer, a failed one too; once cached, no request. */
    @Test
    public void listWaitsForEveryImageThenUsesTheCache() {
        MainActivity main = login();
        List<Runnable> requests = new ArrayList<>();
        // Queued instead of run, the AsyncTask work has not happened yet, so the list has no
        // adapter.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        assertNull(openPromotions(main).getAdapter());
        // Stopping before the queued tasks run makes every image request fail to connect.
        ApiServer.stop();
        requests.forEach(Runnable::run);
        idle();
        // Failed answers still count: the list shows all three, and nothing is cached for promo 1.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.reVi_promo)).getAdapter().getItemCount());
        assertNull(cachedImage("1"));
        // From here tasks run at once on the calling thread, so each open finishes its requests
        // before returning.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ApiServer.start();
        assertEquals(3, openPromotions(main).getAdapter().getItemCount());
        ApiServer.stop();
        // With the server down again, the third open still lists all three promotions.
        assertEquals(3, openPromotions(main).getAdapter().getItemCount());
    }

    /** Job 13, none: the message panel. */
    @Test
    public void noPromotionsShowsMessagePanel() {
        serveEmptyData();
        MainActivity main = login();
        openPromotions(main);
        // Checks only the message panel's visibility, not the list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.reLay_promMess).getVisibility());
    }

    /** Job 14: name, dates, description, conditions, background downloaded and cached; unknown id: the toast. */
    @Test
    public void detailShowsPromoAndCachesBackground() throws Exception {
        login();
        // Logging in alone stores no image for promo 1, so the detail's own download must fill it.
        assertNull(cachedImage("1"));
        // Started directly with the same extra a card tap sets.
        PromoDetailActivity detail = Robolectric.buildActivity(PromoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PromoDetailActivity.class).putExtra("promoDetailImg", "1"))
                .setup().get();
        idle();

        assertEquals("Sconto 10% accessori", text(detail, R.id.teVi_promoDetailName));
        assertEquals("dal 1/1/2026 al 31/12/2027", text(detail, R.id.teVi_promoDetailDataInizio));
        assertEquals("Il 10% di sconto su cover e caricabatterie.", text(detail, R.id.teVi_promoDescrizione));
        assertEquals("Valido una volta per cliente, non cumulabile.", text(detail, R.id.teVi_promoDetailCondizioni));
        assertHasBitmap(detail.findViewById(R.id.imVi_promoDetail));
        assertEquals(promo1Png(), cachedImage("1"));

        ApiServer.stop();   // the stored background is shown with no request
        detail = Robolectric.buildActivity(PromoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PromoDetailActivity.class).putExtra("promoDetailImg", "1"))
                .setup().get();
        idle();
        assertHasBitmap(detail.findViewById(R.id.imVi_promoDetail));

        // Id 99 is not in the data; the toast comes during setup, with no idle needed.
        Robolectric.buildActivity(PromoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PromoDetailActivity.class).putExtra("promoDetailImg", "99"))
                .setup();
        assertEquals("Errore nel recupero della promozione", ShadowToast.getTextOfLatestToast());
    }
}
