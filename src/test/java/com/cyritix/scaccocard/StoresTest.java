package com.cyritix.scaccocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;

public class StoresTest extends AppTest {

    /** Job 4: from the login screen, the VODAFONE stores of the fixed code in the list and on the map. */
    @Test
    public void storesWithoutLoginShowListMapAndSheet() throws Exception {
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        List<Runnable> requests = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        init.findViewById(R.id.storeLocNotLog).performClick();
        StoreLocNotLoggedActivity stores = startNext(StoreLocNotLoggedActivity.class);
        // The answer arrives after the first layout, as it does over a network.
        requests.forEach(Runnable::run);
        idle();

        assertStoresShown(stores);
        View sheet = stores.findViewById(R.id.bottom_sheet1);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());
        int header = stores.findViewById(R.id.bttBeah_surveyPeekContent).getHeight();
        assertTrue(header > 0);
        assertEquals(header, behavior.getPeekHeight());
        stores.findViewById(R.id.teVi_listaTit).performClick();
        idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
    }

    /** Job 18: the drawer's store locator for the stored card; Up returns to MainActivity. */
    @Test
    public void storesForStoredCardFromDrawerAndUp() throws Exception {
        MainActivity main = login();
        select(main, R.id.nav_store_loc);
        StoreLocationActivity stores = startNext(StoreLocationActivity.class);

        assertStoresShown(stores);
        assertTrue((stores.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(stores.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // Robolectric does not carry out Activity.navigateUpTo: the target is the declared parent.
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(stores).getComponent().getClassName());
    }

    /** Job 18: a failed connection shows the error message in place of the map and the sheet. */
    @Test
    public void storesFailedConnectionShowsError() {
        MainActivity main = login();
        ApiServer.stop();
        select(main, R.id.nav_store_loc);
        StoreLocationActivity stores = startNext(StoreLocationActivity.class);

        assertEquals(View.VISIBLE, stores.findViewById(R.id.liLay_errorMess).getVisibility());
        assertTrue(text(stores, R.id.teVi_errorMess).contains("problemi nel recuperare i dati"));
        assertEquals(View.GONE, stores.findViewById(R.id.map).getVisibility());
        assertEquals(View.GONE, stores.findViewById(R.id.bottom_sheet1).getVisibility());
    }

    /** Jobs 4, 18: no stores give an empty list and map on both screens, with no crash. */
    @Test
    public void noStoresShowEmptyListAndMap() {
        serveEmptyData();
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        init.findViewById(R.id.storeLocNotLog).performClick();
        StoreLocNotLoggedActivity open = startNext(StoreLocNotLoggedActivity.class);
        assertEquals(0, ((RecyclerView) open.findViewById(R.id.reVi_store)).getAdapter().getItemCount());

        select(login(), R.id.nav_store_loc);
        StoreLocationActivity stores = startNext(StoreLocationActivity.class);
        assertEquals(0, ((RecyclerView) stores.findViewById(R.id.reVi_store)).getAdapter().getItemCount());
    }

    /** The two VODAFONE stores as list rows and as map markers. */
    private static void assertStoresShown(AppCompatActivity stores) throws Exception {
        RecyclerView list = stores.findViewById(R.id.reVi_store);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Corso Buenos Aires 20, Milano", text(row(list, 0), R.id.teVi_storeAddress));
        assertEquals("Via Roma 300, Torino", text(row(list, 1), R.id.teVi_storeAddress));

        SupportMapFragment fragment = (SupportMapFragment) stores.getSupportFragmentManager().findFragmentById(R.id.map);
        List<Marker> markers = (List<Marker>) field(field(fragment, "map"), "markers");
        assertEquals(2, markers.size());
        assertEquals(45.4781, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(7.6787, markers.get(1).getPosition().longitude, 1e-6);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
