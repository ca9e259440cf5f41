/*
 * Shows a card holder's points movements in a list, fetched through two chained network calls. The
 * stored card code is sent first to get the list of contests. The reply reaches asyncFinish, which
 * takes the first contest's id and sends a second request for that contest's movements. The second
 * reply goes to the same callback, told apart by its API name, and fills the RecyclerView through
 * RiepilogoAdapter. Each path ends by replacing the loading view with the list, a "no points yet"
 * message or a connection error.
 */
package com.cyritix.scaccocard.feature;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyritix.scaccocard.R;
import com.cyritix.scaccocard.adapter.RiepilogoAdapter;
import com.cyritix.scaccocard.manager.ApiManager;
import com.cyritix.scaccocard.manager.HttpAsyncTaskManager;
import com.cyritix.scaccocard.model.Concorso;
import com.cyritix.scaccocard.model.FidelitySQLiteHelper;
import com.cyritix.scaccocard.model.Movimento;
import com.cyritix.scaccocard.model.RequestResponse;
import com.cyritix.scaccocard.utility.AsyncResponse;
import com.cyritix.scaccocard.utility.RequestHTTPdata;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class RiepilogoFragment extends Fragment implements AsyncResponse {
    private RecyclerView reVi_riepilogo;
    /**
     * Starts as an empty list in onCreateView and is replaced by the parsed movements when the
     * second reply arrives.
     */
    private List<Movimento> mRiepList;

    private RiepilogoAdapter adapter;
    private ApiManager mApiManager;
    private LinearLayout liLay_errorMess;
    private TextView teVi_errorMess;
    private LinearLayout loadingRiep;
    private FidelitySQLiteHelper helper;
    /**
     * Card code read from the "bsvApp" preferences under "cardusername", or null when none is
     * stored; it is kept here because the second request needs it again.
     */
    private String codiceFidelityStored;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_riepilogo, container, false);

        reVi_riepilogo = (RecyclerView) rootView.findViewById(R.id.reVi_riepilogo);
        reVi_riepilogo.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        liLay_errorMess = (LinearLayout)rootView.findViewById(R.id.liLay_errorMess);
        teVi_errorMess = (TextView)rootView.findViewById(R.id.teVi_errorMess);
        loadingRiep = (LinearLayout)rootView.findViewById(R.id.loadingRiep);

        mRiepList = new ArrayList<>();

        SharedPreferences preferences = getActivity().getSharedPreferences("bsvApp", Context.MODE_PRIVATE);
        codiceFidelityStored = preferences.getString("cardusername", null);

        mApiManager = new ApiManager();
        // Only the contest list is requested here, because the movements request needs a contest
        // id that comes from this reply. The task reports back through delegate, so delegate is
        // set before execute.
        RequestHTTPdata dataForRequest = mApiManager.setAsyncCatalogRequest(codiceFidelityStored);
        HttpAsyncTaskManager httpAsyncTaskManager = new HttpAsyncTaskManager();
        httpAsyncTaskManager.delegate = this;
        httpAsyncTaskManager.execute(dataForRequest);

        return rootView;

    }

    @Override
    public void asyncFinish(RequestResponse output) {

        // Only a 200 reply is parsed; a response code of 0 takes the error branch below.
        if(output != null && HttpURLConnection.HTTP_OK == output.getResponseCode()) {
            switch (output.getApiRequested()) {
                case "getListaOperazionePremi":
                    // - GET CATALOG -
                    try {
                        List<Concorso> mCatalogList = mApiManager.getCatalogList(output);
                        // When several contests come back, only the one at index 0 is used; an
                        // empty list means no points yet, so the second request is never sent.
                        if(mCatalogList.size() > 0) {
                            // visualizzo solo concorso 0
                            Concorso mConcorso = mCatalogList.get(0);
                            // A new ApiManager builds the second request, and this same instance
                            // parses its reply in the "getRiepilogoPunti" case.
                            mApiManager = new ApiManager();
                            RequestHTTPdata dataForRequest =
                                    mApiManager.setAsyncRiepRequest(codiceFidelityStored, mConcorso.getId());
                            HttpAsyncTaskManager httpAsyncTaskManager = new HttpAsyncTaskManager();
                            httpAsyncTaskManager.delegate = this;
                            httpAsyncTaskManager.execute(dataForRequest);

                        } else { //nessun punto aggiornato
                            reVi_riepilogo.setVisibility(View.GONE);
                            loadingRiep.setVisibility(View.GONE);
                            teVi_errorMess.setText("Nessun punto\nancora assegnato");
                            liLay_errorMess.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                    break;
                case "getRiepilogoPunti":
                    // - GET POINT RIEPILOGO -
                    try {
                        mRiepList = mApiManager.getMovimentoList(output);
                        // With, say, three movements the adapter gets all three and the list takes
                        // the loading view's place; with none the same message as for an empty
                        // contest list is shown.
                        if(mRiepList.size() > 0) {
                            adapter = new RiepilogoAdapter(mRiepList, getActivity().getBaseContext());
                            reVi_riepilogo.setAdapter(adapter);
                            loadingRiep.setVisibility(View.GONE);
                            reVi_riepilogo.setVisibility(View.VISIBLE);
                        } else { //nessun punto aggiornato
                            reVi_riepilogo.setVisibility(View.GONE);
                            loadingRiep.setVisibility(View.GONE);
                            teVi_errorMess.setText("Nessun punto\nancora assegnato");
                            liLay_errorMess.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                    break;
            }
        } else if (output != null && 0 == output.getResponseCode()) { //if error came back from API
            // A response code of 0 is handled as a failed fetch: list and loading view are hidden
            // and a connection message is shown in their place.
            reVi_riepilogo.setVisibility(View.GONE);
            loadingRiep.setVisibility(View.GONE);
            teVi_errorMess.setText("Stiamo riscontrando dei \nproblemi nel recuperare i dati. \nControlla la tua connessione \ne riprova.");
            liLay_errorMess.setVisibility(View.VISIBLE);
        }
    }
}
