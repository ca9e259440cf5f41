/*
 * Shows stores as map markers and as a list in a bottom sheet, with the store request built from
 * fixed arguments. onCreate binds the views and starts the request. asyncFinish handles an HTTP
 * 200 "getListaNegozi" reply: it fills storeList, asks the map fragment for its map and sets the
 * list adapter. onMapReady then reads that same storeList to place markers and fit the camera, so
 * it depends on asyncFinish having run first. The sheet is expanded once layout is done and
 * collapsed to its peek height once the map is ready.
 */
package com.cyritix.scaccocard;

import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyritix.scaccocard.adapter.StoreAdapter;
import com.cyritix.scaccocard.manager.ApiManager;
import com.cyritix.scaccocard.manager.HttpAsyncTaskManager;
import com.cyritix.scaccocard.model.RequestResponse;
import com.cyritix.scaccocard.model.Store;
import com.cyritix.scaccocard.utility.AsyncResponse;
import com.cyritix.scaccocard.utility.RequestHTTPdata;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.net.HttpURLConnection;
import java.util.LinkedList;
import java.util.List;

public class StoreLocNotLoggedActivity extends AppCompatActivity implements OnMapReadyCallback, AsyncResponse {

    private ApiManager mApiManager;
    /**
     * Null until a successful store reply arrives; written by asyncFinish and read by onMapReady.
     */
    private List<Store> storeList;
    private StoreAdapter adapter;
    private RecyclerView reViStore;
    private GoogleMap mMap;
    private LinearLayout bttBeah_surveyPeekContent;
    /**
     * Drives the bottom_sheet1 view; its state is switched between expanded (title tap, first
     * layout) and collapsed (map ready).
     */
    private BottomSheetBehavior mBottomSheetBehavior;
    private TextView teVi_listaTit;
    private View bottomSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_location);
        reViStore =(RecyclerView)findViewById(R.id.reVi_store);
        reViStore.setLayoutManager(new LinearLayoutManager(this.getBaseContext()));
        bottomSheet = findViewById(R.id.bottom_sheet1);
        bttBeah_surveyPeekContent = (LinearLayout)findViewById(R.id.bttBeah_surveyPeekContent);
        teVi_listaTit =(TextView)findViewById(R.id.teVi_listaTit);
        // from() throws IllegalArgumentException unless bottom_sheet1 is a CoordinatorLayout child
        // carrying a BottomSheetBehavior.
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        getSharedPreferences("bsvApp", MODE_PRIVATE).getString("cardusername", null);
        mApiManager = new ApiManager();
        // The request uses fixed arguments here, not a card code read from preferences.
        RequestHTTPdata dataForRequest = mApiManager.setAsyncStoreListRequest("811000000000","VODAFONE");
        HttpAsyncTaskManager httpAsyncTaskManager = new HttpAsyncTaskManager();
        // The delegate must be set before execute so that the reply is handed to this activity's
        // asyncFinish.
        httpAsyncTaskManager.delegate = this;
        httpAsyncTaskManager.execute(dataForRequest);

        teVi_listaTit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // Posting runs this after the first layout pass, so getHeight returns the measured peek
        // content height; called directly in onCreate it would be 0.
        bttBeah_surveyPeekContent.post(new Runnable() {
            @Override
            public void run() {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                mBottomSheetBehavior.setPeekHeight(bttBeah_surveyPeekContent.getHeight());
            }
        });
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        List<Marker> markerList = new LinkedList<Marker>();
        // Aggiungo un marker per ogni negozio
        for( Store cElem : storeList){
            // Coordinates arrive as strings; Double.valueOf throws NumberFormatException on a
            // non-numeric value, and this runs in the map callback, outside asyncFinish's try.
            LatLng store = new LatLng(Double.valueOf(cElem.getLatitudine()), Double.valueOf(cElem.getLongitudine()));
            Marker mMarker = mMap.addMarker(new MarkerOptions().position(store).title(cElem.getAddress()));
            // Each per-store move is overridden by the bounds fit below whenever at least one
            // marker exists.
            mMap.moveCamera(CameraUpdateFactory.newLatLng(store));
            markerList.add(mMarker);
        }
        // Costruisco i bordi della mappa per evitare che un marker possa essere fuori dalle linee che delimitano il fragment
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : markerList) {
            builder.include(marker.getPosition());
        }
        // With an empty store list no point is included, build() would throw
        // IllegalStateException, and the camera stays as it is.
        if (!markerList.isEmpty()) {
            LatLngBounds bounds = builder.build();
            int padding = 250; // offset from edges of the map in pixels
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
            googleMap.moveCamera(cu);
            googleMap.animateCamera(cu);
        }
        // Collapsing to the peek content height leaves only the sheet header over the map once the
        // markers are placed.
        mBottomSheetBehavior.setPeekHeight(bttBeah_surveyPeekContent.getHeight());
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void asyncFinish(RequestResponse output) {
        // Only a non-null reply with HTTP 200 for "getListaNegozi" is handled; every other reply
        // is ignored and the screen stays empty.
        if(output!=null){
            if(HttpURLConnection.HTTP_OK == output.getResponseCode()){
                switch (output.getApiRequested()){
                    case "getListaNegozi":
                        try {
                            storeList = mApiManager.getStorefList(output);
                            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                                    .findFragmentById(R.id.map);
                            // Called after storeList is assigned, so onMapReady sees the filled
                            // list.
                            mapFragment.getMapAsync(this);
                            adapter = new StoreAdapter(storeList,this.getBaseContext());
                            reViStore.setAdapter(adapter);
                        } catch (Exception e) {
                            // A parsing or lookup failure is only printed, which leaves both the
                            // list and the map without stores.
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }
}
