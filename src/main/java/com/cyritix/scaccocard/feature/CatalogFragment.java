package com.cyritix.scaccocard.feature;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyritix.scaccocard.R;
import com.cyritix.scaccocard.manager.ApiManager;
import com.cyritix.scaccocard.manager.HttpAsyncTaskManager;
import com.cyritix.scaccocard.model.Concorso;
import com.cyritix.scaccocard.model.RequestResponse;
import com.cyritix.scaccocard.utility.AsyncResponse;
import com.cyritix.scaccocard.utility.RequestHTTPdata;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * Loads the contest catalog for the stored card. It shows the first contest in three tabs, or a
 * message when there is none or the request fails.
 */
public class CatalogFragment extends Fragment implements AsyncResponse {
    private static final String TAG = CatalogFragment.class.getSimpleName();
    //identificativo del fidelity_card store nelle sharedpreferences
    private String codiceFidelityStored;
    //oggetto per recuperare i dati dalle API
    private ApiManager mApiManager;
    //viste della tabview
    private TabLayout tabLayout;
    private LinearLayout liLay_errorMess;
    private TextView teVi_errorMess;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager viewPager;

    public CatalogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_catalog, container, false);

        //scopro le view
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        liLay_errorMess = (LinearLayout)view.findViewById(R.id.liLay_errorMess);
        teVi_errorMess = (TextView)view.findViewById(R.id.teVi_errorMess);

        //prendo la il codice fidelity delle sharedpreferences
        SharedPreferences bsvApp = getActivity().getSharedPreferences("bsvApp", Context.MODE_PRIVATE);
        // null when no card is saved; it is passed to the request as is.
        codiceFidelityStored = bsvApp.getString("cardusername", null);

        //oggetto per recuperare i dati dalle API
        mApiManager = new ApiManager();

        //prende il catalogo a concorso dal DB remoto
        getCatalog();

        return view;
    }

    /**
     * Metodo che si occupa di ricevere i dati per il catalogo
     * dalle API e successivamente di mostrare le tab
     */
    private void getCatalog(){
        // The request runs asynchronously and its result comes back through asyncFinish, since the
        // delegate is this fragment.
        RequestHTTPdata dataForRequest = mApiManager.setAsyncCatalogRequest(codiceFidelityStored);
        HttpAsyncTaskManager httpAsyncTaskManager = new HttpAsyncTaskManager();
        httpAsyncTaskManager.delegate = this;
        httpAsyncTaskManager.execute(dataForRequest);
    }

    @Override
    public void asyncFinish(RequestResponse output) {

        // Only code 200 fills the tabs and only code 0 shows the connection message. A null output
        // or any other code leaves the layout unchanged.
        if(output!=null && HttpURLConnection.HTTP_OK == output.getResponseCode()) {

            // Switching on the API name means only the catalog response is handled here.
            switch (output.getApiRequested()) {
                case "getListaOperazionePremi":
                    try {
                        // Only the first Concorso is shown, and an empty list switches to the "no
                        // contests" message. Pages are nested fragments, hence
                        // getChildFragmentManager. Any exception is printed and the layout stays
                        // as is.
                        List<Concorso> mCatalogList = mApiManager.getCatalogList(output);
                        //controllo se le liste sono soddisfacenti
                        if(mCatalogList.size()>0){
                            //prendo il primo concorso
                            Concorso mConcorso = mCatalogList.get(0);
                            //adapter della viewPager
                            viewPager.setAdapter(new CustomFragmentPageAdapter(getChildFragmentManager(), mConcorso));
                            //make viewpager swipable e dynamic e aggiorno il layout
                            tabLayout.setupWithViewPager(viewPager);
                        }else{
                            //mostro messaggio di assenza premi
                            teVi_errorMess.setText("Nessuna operazione a premi\ndisponibile nel tuo store");
                            tabLayout.setVisibility(View.GONE);
                            viewPager.setVisibility(View.GONE);
                            liLay_errorMess.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }else if (output != null && 0 == output.getResponseCode()){
            // Response code 0 is treated as a connection failure.
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            teVi_errorMess.setText("Stiamo riscontrando dei \nproblemi nel recuperare i dati. \nControlla la tua connessione \ne riprova.");
            liLay_errorMess.setVisibility(View.VISIBLE);
        }

    }
}
