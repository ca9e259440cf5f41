/*
 * Robolectric tests of the notifications screen. Opening it fetches messages from the stub
 * ApiServer, stores them unread through the SQLite helper, lists them newest first, records an
 * analytics event and saves today's date as lastNotif. Tapping an unread row marks it read on the
 * server before its detail opens, and the detail shows either a link or a linked promo. The static
 * helpers open the screen, list the stored rows, and read the message id of the next started
 * activity. They read global Robolectric state, so each started activity is consumed once and in
 * order.
 */
package com.cyritix.scaccocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyritix.scaccocard.adapter.NotificheAdapter;
import com.cyritix.scaccocard.feature.NotifDetailActivity;
import com.cyritix.scaccocard.feature.PromoDetailActivity;
import com.cyritix.scaccocard.model.FidelitySQLiteHelper;
import com.cyritix.scaccocard.model.Notifiche;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.ApiServer;

public class NotificheTest extends AppTest {

    static RecyclerView openNotifications(MainActivity main) {
        // Calling this again selects the item again, which starts a new fetch;
        // requestStartsFifteenDaysBackThenAtLastNotif relies on that.
        select(main, R.id.nav_notif);
        return main.findViewById(R.id.reVi_notif);
    }

    /** "id_messaggio stato" of every stored notification, in the order the list shows them. */
    static List<String> stored() {
        List<String> rows = new ArrayList<>();
        // Reads through a fresh helper on the application context, so it sees whatever any
        // activity has written.
        for (Notifiche n : new FidelitySQLiteHelper(RuntimeEnvironment.getApplication()).getAllNotif()) {
            // For example, message 102 not yet opened gives "102 notread".
            rows.add(n.getId_messaggio() + " " + n.getStato());
        }
        return rows;
    }

    static String nextMessageId() {
        // Each call pops one started activity from the application shadow, so a later call returns
        // the next start, or null.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The null case is what the failed-update check relies on to prove that nothing opened.
        return next == null ? null : next.getStringExtra("messaggioId");
    }

    /** Job 11: fetched since 15 days back, stored unread, listed newest first, tracked, lastNotif stored. */
    @Test
    @SuppressWarnings("unchecked")
    public void notificationsAreStoredUnreadListedNewestFirstAndTracked() throws Exception {
        RecyclerView rv = openNotifications(login());

        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Nuova promozione", text(row(rv, 0), R.id.teVi_titolo));
        assertEquals("Nuovo sito", text(row(rv, 1), R.id.teVi_titolo));
        // The stored order matches the list order, with 102 before 101.
        assertEquals(List.of("102 notread", "101 notread"), stored());
        // LocalDate.toString gives the ISO form yyyy-MM-dd, which is expected as lastNotif.
        assertEquals(LocalDate.now().toString(), prefs().getString("lastNotif", null));

        Tracker tracker = ((BuySmileApplication) RuntimeEnvironment.getApplication()).getDefaultTracker();
        // The tracker's sent hits are read from its private "hits" field by reflection.
        Field hits = Tracker.class.getDeclaredField("hits");
        hits.setAccessible(true);
        boolean sent = false;
        for (Map<String, String> hit : (List<Map<String, String>>) hits.get(tracker)) {
            // &ea is the event-action parameter, and any hit with the action "Lettura Notifiche"
            // counts.
            sent |= "Lettura Notifiche".equals(hit.get("&ea"));
        }
        assertTrue("analytics event not sent", sent);

        FidelitySQLiteHelper db = new FidelitySQLiteHelper(rv.getContext());
        // Deleting the first row, 102, leaves only 101, so deleteSingleNotif removes just the row
        // with that id.
        db.deleteSingleNotif(db.getAllNotif().get(0).getId());
        assertEquals(List.of("101 notread"), stored());
    }

    /** Job 11: an answer that comes after the user left the screen is dropped, to be asked again. */
    @Test
    public void answerAfterLeavingIsDropped() {
        MainActivity main = login();
        // The AsyncTask background runnables are collected instead of run, so the requests wait
        // until the user has left the screen.
        List<Runnable> requests = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        select(main, R.id.nav_notif);
        select(main, R.id.nav_home);
        // The held requests now run and deliver their answers to a screen that is no longer shown.
        requests.forEach(Runnable::run);
        idle();
        // The answer is dropped: nothing is stored and lastNotif does not advance, so the next
        // visit asks for the same window again.
        assertEquals(List.of(), stored());
        assertNull(prefs().getString("lastNotif", null));
    }

    /** Job 11: an unread row is marked read through updateStatoNotifica first; a read one opens with no request. */
    @Test
    public void tapMarksUnreadReadBeforeOpeningAndOpensReadAtOnce() {
        RecyclerView rv = openNotifications(login());
        // Row 0 is message 102, still unread.
        row(rv, 0).performClick();
        idle();
        assertEquals(List.of("102 isread", "101 notread"), stored());
        assertEquals("102", nextMessageId());

        // A row bound again for an unread notification loses the grey of the read one before.
        RecyclerView.Adapter adapter = new NotificheAdapter(new FidelitySQLiteHelper(rv.getContext()).getAllNotif(), rv.getContext());
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        // An unread row's marker uses colorAccent.
        assertEquals(rv.getContext().getResources().getColor(R.color.colorAccent),
                ((ColorDrawable) holder.itemView.findViewById(R.id.liLay_ledIsRead).getBackground()).getColor());

        // Stopping the stub server makes updateStatoNotifica fail.
        ApiServer.stop();
        row(rv, 1).performClick();
        idle();
        assertEquals("unread row opened although the update failed", null, nextMessageId());
        assertEquals(List.of("102 isread", "101 notread"), stored());
        // Row 0 is already read, so it opens even though the server is stopped.
        row(rv, 0).performClick();
        idle();
        assertEquals("102", nextMessageId());
    }

    /** Job 11, none: "Nessuna Notifica", and lastNotif still moves forward. */
    @Test
    public void noNotificationsShowsMessage() {
        // serveEmptyData makes the server return no notifications.
        serveEmptyData();
        MainActivity main = login();
        openNotifications(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.reLay_notMess).getVisibility());
        assertEquals("Nessuna Notifica", text(main, R.id.teVi_messNotif));
        assertEquals(LocalDate.now().toString(), prefs().getString("lastNotif", null));
    }

    /** Job 11 rule: the first request goes 15 days back, later ones start at the stored lastNotif. */
    @Test
    public void requestStartsFifteenDaysBackThenAtLastNotif() throws Exception {
        // This copies the stub data and moves the first notification to 16 days ago and the second
        // to 14. It writes the result under target and points the server at it through the
        // stubs.data property.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray notes = data.getAsJsonArray("notifiche");
        notes.get(0).getAsJsonObject().addProperty("giorni_fa", 16);
        notes.get(1).getAsJsonObject().addProperty("giorni_fa", 14);
        Path file = Paths.get("target/data-notif-window.json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubs.data", file.toString());
        // reset makes the stub server reload from the new file.
        ApiServer.reset();

        MainActivity main = login();
        openNotifications(main);
        // The 15-day window leaves out the entry that is 16 days old, so only 102 is stored.
        assertEquals(List.of("102 notread"), stored());

        // commit() writes at once, so the next fetch already starts at 2000-01-01 and takes in the
        // older message too.
        prefs().edit().putString("lastNotif", "2000-01-01").commit();
        openNotifications(main);
        assertEquals(List.of("102 notread", "101 notread"), stored());
    }

    /** Job 12: title, text, the "label§url" link opening the browser, the linked promo's card. */
    @Test
    public void detailShowsLinkAndLinkedPromo() {
        RecyclerView rv = openNotifications(login());
        // Row 1 is message 101, which carries a link.
        row(rv, 1).performClick();
        idle();
        NotifDetailActivity detail = startNext(NotifDetailActivity.class);
        assertEquals("Nuovo sito", text(detail, R.id.teVi_notTitle));
        assertEquals("Scopri le offerte sul nostro sito.", text(detail, R.id.teVi_notTesto));
        // Only the label before § is shown, and the part after it is the URL that the click opens.
        assertEquals("Vai alle offerte", text(detail, R.id.linkNotif));
        assertEquals(View.GONE, detail.findViewById(R.id.promoNotifCont).getVisibility());
        detail.findViewById(R.id.linkNotif).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/offerte", browser.getDataString());

        // Row 0 is message 102, which links a promo and has no link.
        row(rv, 0).performClick();
        idle();
        detail = startNext(NotifDetailActivity.class);
        assertEquals(View.GONE, detail.findViewById(R.id.linkcont).getVisibility());
        assertEquals("Sconto 10% accessori", text(detail, R.id.teVi_promoNotifTitle));
        detail.findViewById(R.id.promoNotifCont).performClick();
        // The linked promo reaches PromoDetailActivity through the promoDetailImg extra, which is
        // checked as a string.
        assertEquals("1", startNext(PromoDetailActivity.class).getIntent().getStringExtra("promoDetailImg"));
    }
}
