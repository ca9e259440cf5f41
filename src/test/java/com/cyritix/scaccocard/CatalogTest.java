/*
 * Robolectric tests of the catalog and summary screens, built on AppTest's login and the stub
 * server. Each test logs in, opens a drawer item and lays the shown fragment out at a fixed size
 * so that RecyclerView rows exist. It then checks texts, visibility, stored prizes or toasts. One
 * test swaps the AsyncTask executor for a list, which lets it run the contest request, stop the
 * server, and only then run the image requests.
 */
package com.cyritix.scaccocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.cyritix.scaccocard.adapter.PremioAdapter;
import com.cyritix.scaccocard.feature.PremioDetailActivity;
import com.cyritix.scaccocard.model.FidelitySQLiteHelper;
import com.cyritix.scaccocard.model.Premio;
import com.cyritix.scaccocard.utility.Config;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import stubs.server.ApiServer;

public class CatalogTest extends AppTest {

    /**
     * Selects the drawer item and returns the new fragment's root already laid out, because list
     * rows are created only after a layout pass.
     */
    static View open(MainActivity main, int navId) {
        select(main, navId);
        return layOut(main);
    }

    /** The shown screen laid out on a 1000x2000 screen. */
    static View layOut(MainActivity main) {
        // Reads whatever fragment is now in R.id.container. It must run after select and idle so
        // the new fragment has built its view.
        View root = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 2000);
        return root;
    }

    /** Job 15: the first contest in the Dettagli, Premi and Regolamento tabs. */
    @Test
    public void catalogShowsFirstContestInThreeTabs() {
        MainActivity main = login();
        View root = open(main, R.id.nav_catalogo);

        TabLayout tabs = root.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Dettagli", tabs.getTabAt(0).getText().toString());
        assertEquals("Premi", tabs.getTabAt(1).getText().toString());
        assertEquals("Regolamento", tabs.getTabAt(2).getText().toString());
        assertEquals("Raccolta punti 2027", text(root, R.id.teVi_catTitle));
        assertEquals("dal 1/1/2026 al 31/12/2027", text(root, R.id.teVi_catValid));
        assertEquals("Accumula punti con i tuoi acquisti e scegli il tuo premio.", text(root, R.id.teVi_catDescr));

        tabs.getTabAt(2).select();
        idle();
        // Lays out again after switching tabs so the views of the newly shown page exist before
        // they are looked up.
        root.layout(0, 0, 1000, 2000);
        WebView reg = root.findViewById(R.id.weVi_regolamento);
        // Checks the HTML handed to loadDataWithBaseURL, since the shadow WebView records the call
        // instead of rendering the page.
        assertEquals("<h3>Regolamento</h3><p>Un punto per ogni euro di spesa.</p>",
                shadowOf(reg).getLastLoadDataWithBaseURL().data);
    }

    /** Job 16: prize images fetched and stored, "N punti", ticks up to 250 points, the detail's verdict. */
    @Test
    public void prizesShowThresholdTickAndDetail() throws Exception {
        MainActivity main = login();
        View root = open(main, R.id.nav_catalogo);
        ((TabLayout) root.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();

        List<Premio> stored = new FidelitySQLiteHelper(main).getAllPremi();
        assertEquals(3, stored.size());
        // Each stored image string must equal the Base64 of the PNG file the stub server serves,
        // in order premio1 to premio3.
        for (int i = 0; i < 3; i++) {
            byte[] png = Files.readAllBytes(Paths.get("stubs/server/images/premio" + (i + 1) + ".png"));
            assertEquals(Base64.getEncoder().encodeToString(png), stored.get(i).getImage_base64());
        }

        RecyclerView rv = root.findViewById(R.id.reVi_catPremi);
        String[] points = {"100 punti", "250 punti", "500 punti"};
        // The customer has 250 points, so the 100 and 250 thresholds are ticked and 500 is not. A
        // threshold equal to the balance therefore counts as reached.
        boolean[] ticked = {true, true, false};
        for (int i = 0; i < 3; i++) {
            View row = row(rv, i);
            assertEquals(points[i], text(row, R.id.teVi_sogliaPunti));
            assertEquals(ticked[i], row.findViewById(R.id.imVi_checkPremio).getVisibility() == View.VISIBLE);
            assertTrue(((ImageView) row.findViewById(R.id.cImView_premio)).getDrawable() instanceof BitmapDrawable);
        }

        // Each click starts a PremioDetailActivity. startNext takes the next one started, so each
        // check sees the activity from its own click.
        row(rv, 1).performClick();
        assertEquals("Puoi ritirare questo premio!", text(startNext(PremioDetailActivity.class), R.id.teVi_premioRaggSoglia));
        row(rv, 2).performClick();
        assertEquals("Non puoi ancora ritirare questo premio", text(startNext(PremioDetailActivity.class), R.id.teVi_premioRaggSoglia));

        // A row bound again for a prize out of reach and with no file name drops the tick and image.
        stored.get(2).setNome_file_server(null);
        PremioAdapter adapter = new PremioAdapter(stored, main);
        PremioAdapter.ViewHolder holder = adapter.createViewHolder(rv, 0);
        // Binding row 0 first shows a tick and an image on this holder. Rebinding the same holder
        // to row 2 then proves both are cleared, not merely never set.
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 2);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.imVi_checkPremio).getVisibility());
        assertFalse(((ImageView) holder.itemView.findViewById(R.id.cImView_premio)).getDrawable() instanceof BitmapDrawable);
    }

    /** Job 16 rule: a prize image that cannot be fetched still counts, so the list is shown. */
    @Test
    public void prizesShowWhenImagesCannotBeFetched() {
        MainActivity main = login();
        List<Runnable> requests = new ArrayList<>();
        // From here on, requests are queued instead of run, so the test decides which one runs
        // before the server stops.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        select(main, R.id.nav_catalogo);
        // The first queued request is the contest fetch, and it runs while the server is still up.
        requests.remove(0).run();   // the contest
        idle();
        View root = layOut(main);
        // With the server stopped, every remaining queued request, which are the image fetches,
        // fails.
        ApiServer.stop();           // the prize images
        requests.forEach(Runnable::run);
        idle();

        // All three prizes are still listed even though no image arrived, and the failure is
        // reported only by a toast.
        assertEquals(3, ((RecyclerView) root.findViewById(R.id.reVi_catPremi)).getAdapter().getItemCount());
        assertEquals("Impossibile ricevere e immagini dei premi", ShadowToast.getTextOfLatestToast());
    }

    /** Job 17: the movements of the first contest, one row each. */
    @Test
    public void summaryListsMovementsOfFirstContest() {
        MainActivity main = login();
        View root = open(main, R.id.nav_recap);

        RecyclerView rv = root.findViewById(R.id.reVi_riepilogo);
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(3, rv.getAdapter().getItemCount());
        // The third row, "19.6 punti", shows that the summary keeps decimals. Dates come out as
        // d/M/yyyy without leading zeros, for example 10/2/2026.
        String[][] rows = {{"150 punti", "Acquisto", "10/2/2026"}, {"80 punti", "Acquisto", "22/5/2026"},
                {"19.6 punti", "Bonus", "3/9/2026"}};
        for (int i = 0; i < 3; i++) {
            View row = row(rv, i);
            assertEquals(rows[i][0], text(row, R.id.teVi_punti));
            assertEquals(rows[i][1], text(row, R.id.teVi_tipoOperazione));
            assertEquals(rows[i][2], text(row, R.id.teVi_dataOperazione));
        }
    }

    /** Jobs 15 and 17: no contest, then no connection, each gives its message on both screens. */
    @Test
    public void catalogAndSummaryReportNoContestAndFailedConnection() {
        serveEmptyData();
        MainActivity main = login();
        // Runs the same checks twice. The first pass is online with empty data, so no contest
        // exists and ERROR_NO_OP_PREMI and ERROR_NO_RECAP are expected. The second pass has the
        // server stopped, and ERROR_RET_DATA_SERVER is expected on both screens.
        for (boolean online : new boolean[]{true, false}) {
            if (!online) {
                ApiServer.stop();
            }
            View catalog = open(main, R.id.nav_catalogo);
            assertEquals(online ? Config.ERROR_NO_OP_PREMI : Config.ERROR_RET_DATA_SERVER, text(catalog, R.id.teVi_errorMess));
            assertEquals(View.VISIBLE, catalog.findViewById(R.id.liLay_errorMess).getVisibility());
            // On an error the catalog hides its pager as well as showing the message block.
            assertEquals(View.GONE, catalog.findViewById(R.id.view_pager).getVisibility());

            View summary = open(main, R.id.nav_recap);
            assertEquals(online ? Config.ERROR_NO_RECAP : Config.ERROR_RET_DATA_SERVER, text(summary, R.id.teVi_errorMess));
            assertEquals(View.VISIBLE, summary.findViewById(R.id.liLay_errorMess).getVisibility());
        }
    }
}
