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
import android.widget.Toast;

import com.cyritix.scaccocard.R;
import com.cyritix.scaccocard.adapter.PremioAdapter;
import com.cyritix.scaccocard.manager.ApiManager;
import com.cyritix.scaccocard.manager.HttpAsyncTaskManager;
import com.cyritix.scaccocard.model.FidelitySQLiteHelper;
import com.cyritix.scaccocard.model.Premio;
import com.cyritix.scaccocard.model.RequestResponse;
import com.cyritix.scaccocard.utility.AsyncResponse;
import com.cyritix.scaccocard.utility.RequestHTTPdata;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Lists the premi saved in the local DB, first fetching each image not yet stored. The list is
 * shown only once every pending image request has answered.
 */
public class CatalogPremiFragment extends Fragment implements AsyncResponse {
    private String id;
    private String codiceFidelityStored;
    /**
     * Number of images still awaited; the adapter is set when it reaches 0.
     */
    private Integer promoElCounter;

    private PremioAdapter adapter;
    private RecyclerView reVi_catalog;

    private ApiManager mApiManager;

    private List<Premio> mPremiList;

    public CatalogPremiFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPremiList and mApiManager are set only when arguments exist. onCreateView reads
        // mPremiList, so the fragment must be created with arguments, via newInstance or the page
        // adapter.
        if (getArguments() != null) {
            id = getArguments().getString("argsCatID");

            //prendo la il codice fidelity delle sharedpreferences
            SharedPreferences bsvApp = getActivity().getSharedPreferences("bsvApp", Context.MODE_PRIVATE);
            codiceFidelityStored = bsvApp.getString("cardusername", null);

            //prendo tutti i premi salvati
            FidelitySQLiteHelper helper = new FidelitySQLiteHelper(getActivity().getBaseContext());
            mPremiList = helper.getAllPremi();

            //inizializzo l'api manager
            mApiManager = new ApiManager();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //infla il layout
        View rootview = inflater.inflate(R.layout.fragment_catalog_premi, container, false);
        //scopro e inizio il recyclerview per i premi
        reVi_catalog = ((RecyclerView) rootview.findViewById(R.id.reVi_catPremi));
        reVi_catalog.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));

        //set numero di riceste per le immagini dei premi
        this.promoElCounter = mPremiList.size();
        //controllo se le immagini sono state salvate in locale
        Integer i = 0;
        for (Premio element : mPremiList) {
            // A non-null, non-empty image counts as already stored.
            if(element.getImage_base64()!=null && !element.getImage_base64().equals("")){
                --this.promoElCounter;
            }else {
                requestPremioImg(element.getNome_file_server(), i, element.getCodice_articolo());
            }
            // The counter reaches 0 inside the loop only when every image was local. With an empty
            // list the loop never runs and no adapter is set.
            if (this.promoElCounter == 0){
                adapter = new PremioAdapter(mPremiList, getActivity().getBaseContext());
                reVi_catalog.setAdapter(adapter);
            }
            i++;
        }

        return rootview;
    }

    public static CatalogPremiFragment newInstance(String id) {
        CatalogPremiFragment fragment = new CatalogPremiFragment();

        Bundle args = new Bundle();
        args.putString("argsCatID", id);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Metodo che si occupa di ricevere i dati per le immagini dei premi
     * dalle API e successivamente aggiornano le viste
     */
    private void requestPremioImg(String resourcePath, Integer position, String codiceArticolo) {
        //prende le immagini delle promo promozioni dal DB remoto
        ApiManager mApiManager = new ApiManager();
        // position and codiceArticolo travel in the request input params and are read back in
        // asyncFinish as "promoListPosition" and "promoId".
        RequestHTTPdata dataForRequest = mApiManager.setAsyncResImageRequest(resourcePath, position, codiceArticolo);
        HttpAsyncTaskManager httpAsyncTaskManager = new HttpAsyncTaskManager();
        httpAsyncTaskManager.delegate = this;
        httpAsyncTaskManager.execute(dataForRequest);
    }

    @Override
    public void asyncFinish(RequestResponse output) {
        // A reply that arrives after the user left this screen has nothing to show.
        if (!isAdded()) return;

        // Every answer reaches saveAndDisplayImage and decrements the counter; a failed one shows
        // the error toast.
        if(output!=null) {

            //prende l'api chiamata
            switch (output.getApiRequested()){
                case "getResource":
                    //recupero i valori in input alla richiesta
                    Map<String,Object> inputParams = output.getInputParams();
                    // pos is the index i passed in onCreateView.
                    Integer pos = ((Integer)inputParams.get("promoListPosition"));
                    String codiceArticolo = ((String)inputParams.get("promoId"));
                    //salva e mostra l'immagina del premio per una determinata chiamata
                    saveAndDisplayImage(output, pos, codiceArticolo);
            }

        }

    }
    /**
     * Metodo si occupa di salvare l'immagine della post response e di mettere a
     * video le immagini se sono state ricevote tutte
     *
     * @param output
     * @param pos
     */
    private void saveAndDisplayImage(RequestResponse output, Integer pos, String codiceArticolo){
        //recupero errori dall'oggetto RequestResponse
        String error = mApiManager.getApiError(output);

        // Both success and API error decrement the counter, so one failed image does not keep the
        // list hidden.
        if (error == null && HttpURLConnection.HTTP_OK == output.getResponseCode()) {
            //salvo immagine della promo corrispondente
            mPremiList.get(pos).setImage_base64(output.getResponseData());

            //salvo immagine nel DB della promo corrispondente
            FidelitySQLiteHelper helper = new FidelitySQLiteHelper(getActivity().getBaseContext());
            // Stored by codiceArticolo so the next load finds the image locally and skips the
            // request.
            helper.updatePremiImg(codiceArticolo, output.getResponseData());
            --this.promoElCounter;
        } else {
            Toast.makeText(getActivity().getBaseContext(), "Impossibile ricevere e immagini dei premi", Toast.LENGTH_LONG).show();
            --this.promoElCounter;
        }
        //controlla se tutte le immagini dei premi sono state salvate, in tal caso le mostra
        if(this.promoElCounter==0) {
            // The last awaited response builds the adapter with every image in place.
            adapter = new PremioAdapter(mPremiList, getActivity().getBaseContext());
            reVi_catalog.setAdapter(adapter);
        }
    }

}
