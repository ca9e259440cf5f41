/*
 * Shows stores for the card code saved in the "bsvApp" preferences, both as map markers and as a
 * list in a bottom sheet. onCreate reads that code, binds the views and starts the store request.
 * asyncFinish fills storeList and sets up the map and the list on an HTTP 200 "getListaNegozi"
 * reply, or swaps the map and sheet for an error message when the response code is 0. onMapReady
 * uses the storeList set there to add markers and fit the camera. It then collapses the sheet,
 * which was expanded after the first layout. The home button navigates up to the parent activity.
 */
package com.cyritix.scaccocard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.NavUtils;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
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

public class StoreLocationActivity extends AppCompatActivity implements OnMapReadyCallback, AsyncResponse {

    private ApiManager mApiManager;
    /**
     * Null until a successful store reply; asyncFinish assigns it before requesting the map, so
     * onMapReady always finds it set.
     */
    private List<Store> storeList;
    private StoreAdapter adapter;
    private RecyclerView reViStore;
    private GoogleMap mMap;
    private LinearLayout bttBeah_surveyPeekContent;
    /**
     * Hidden error panel, shown only for a response code of 0 together with teVi_errorMess.
     */
    private LinearLayout liLay_errorMess;
    private BottomSheetBehavior mBottomSheetBehavior;
    private TextView teVi_listaTit;
    private View bottomSheet;
    /**
     * The same R.id.map container that hosts the map fragment; hidden, together with the sheet,
     * when the error panel is shown.
     */
    private FrameLayout mapLayout;
    private TextView teVi_errorMess;
    private NestedScrollView nestedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_location);
        reViStore =(RecyclerView)findViewById(R.id.reVi_store);
        reViStore.setLayoutManager(new LinearLayoutManager(this.getBaseContext()));
        bottomSheet = findViewById(R.id.bottom_sheet1);
        mapLayout = (FrameLayout) findViewById(R.id.map);
        bttBeah_surveyPeekContent = (LinearLayout)findViewById(R.id.bttBeah_surveyPeekContent);
        teVi_listaTit =(TextView)findViewById(R.id.teVi_listaTit);
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        liLay_errorMess =(LinearLayout)findViewById(R.id.liLay_errorMess);
        teVi_errorMess = (TextView)findViewById(R.id.teVi_errorMess);
        SharedPreferences memoLeggi = getSharedPreferences("bsvApp", Context.MODE_PRIVATE);
        // Null when no card code has been saved; the value is passed unchanged to the request
        // builder.
        String codiceFidelityStored = memoLeggi.getString("cardusername", null);
        mApiManager = new ApiManager();
        RequestHTTPdata dataForRequest = mApiManager.setAsyncStoreListRequest(codiceFidelityStored,"VODAFONE");
        HttpAsyncTaskManager httpAsyncTaskManager = new HttpAsyncTaskManager();
        // Setting the delegate before execute routes the reply to asyncFinish below.
        httpAsyncTaskManager.delegate = this;
        httpAsyncTaskManager.execute(dataForRequest);

        // Tapping the list title opens the sheet fully.
        teVi_listaTit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // Deferred until after layout so that getHeight is the measured height rather than 0; the
        // sheet starts expanded and its peek height matches the header content.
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
            // Latitude and longitude are strings; a non-numeric value makes Double.valueOf throw,
            // and here no try surrounds it.
            LatLng store = new LatLng(Double.valueOf(cElem.getLatitudine()), Double.valueOf(cElem.getLongitudine()));
            Marker mMarker = mMap.addMarker(new MarkerOptions().position(store).title(cElem.getAddress()));
            // Each move is replaced by the bounds fit below whenever at least one marker was
            // added.
            mMap.moveCamera(CameraUpdateFactory.newLatLng(store));
            markerList.add(mMarker);
        }
        // Costruisco i bordi della mappa per evitare che un marker possa essere fuori dalle linee che delimitano il fragment
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : markerList) {
            builder.include(marker.getPosition());
        }
        // build() would throw IllegalStateException when storeList is empty, because no point was
        // included; the camera then stays as it is.
        if (!markerList.isEmpty()) {
            LatLngBounds bounds = builder.build();
            int padding = 250; // offset from edges of the map in pixels
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
            googleMap.moveCamera(cu);
            googleMap.animateCamera(cu);
        }
        // After markers are placed, the sheet collapses to the header height so the map is
        // visible.
        mBottomSheetBehavior.setPeekHeight(bttBeah_surveyPeekContent.getHeight());
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) button is handled and consumed with true; any other item is left to
        // the superclass.
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                // Returns to the parent activity declared for this one, within the same task.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void asyncFinish(RequestResponse output) {
        // Replies other than 200 or 0, and a null reply, change nothing on screen.
        if(output!=null){
            if(HttpURLConnection.HTTP_OK == output.getResponseCode()){
                switch (output.getApiRequested()){
                    case "getListaNegozi":
                        try {
                            storeList = mApiManager.getStorefList(output);
                            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                                    .findFragmentById(R.id.map);
                            // Requested only after storeList is assigned, since onMapReady
                            // iterates it.
                            mapFragment.getMapAsync(this);
                            adapter = new StoreAdapter(storeList,this.getBaseContext());
                            reViStore.setAdapter(adapter);
                        } catch (Exception e) {
                            // Any parsing or view failure is only printed, so the map and the list
                            // stay without stores and no error panel appears.
                            e.printStackTrace();
                        }
                        break;
                }
            }else if(output!=null && 0== output.getResponseCode()){
                // A response code of 0 hides the map and the sheet and shows a message asking the
                // user to check the connection and try again.
                mapLayout.setVisibility(View.GONE);
                bottomSheet.setVisibility(View.GONE);
                teVi_errorMess.setText("Stiamo riscontrando dei \nproblemi nel recuperare i dati. \nControlla la tua connessione \ne riprova.");
                liLay_errorMess.setVisibility(View.VISIBLE);
            }
        }
    }
}
