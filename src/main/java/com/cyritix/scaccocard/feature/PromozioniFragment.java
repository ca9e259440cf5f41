package com.cyritix.scaccocard.feature;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyritix.scaccocard.R;
import com.cyritix.scaccocard.adapter.PromoAdapter;
import com.cyritix.scaccocard.manager.ApiManager;
import com.cyritix.scaccocard.manager.HttpAsyncTaskManager;
import com.cyritix.scaccocard.model.FidelitySQLiteHelper;
import com.cyritix.scaccocard.model.Promozione;
import com.cyritix.scaccocard.model.RequestResponse;
import com.cyritix.scaccocard.utility.AsyncResponse;
import com.cyritix.scaccocard.utility.RequestHTTPdata;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Lists promotions from the local database and requests a missing image for each promo separately.
 * The adapter is attached only once every promo has its image.
 */
public class PromozioniFragment extends Fragment  implements AsyncResponse {
    private RecyclerView reVi_promo;
    private PromoAdapter adapter;
    private FidelitySQLiteHelper helper;
    private List<Promozione> mPromoList;
    private Integer promoElCounter;
    private RelativeLayout reLay_promMess;
    private ApiManager mApiManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //imposto il layout della del riepilogo
        View rootView = inflater.inflate(R.layout.fragment_promozioni, container, false);
        reVi_promo = (RecyclerView) rootView.findViewById(R.id.reVi_promo);
        reVi_promo.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        reLay_promMess= (RelativeLayout) rootView.findViewById(R.id.reLay_promMess);
        helper=new FidelitySQLiteHelper(getActivity().getBaseContext());
        //cancello tutte le immagini vecchie
        helper.deleteAllImg();
        //prendo le promo nuove
        mPromoList=helper.getAllPromo(null);
        // promoElCounter counts promos still waiting for an image. For example, with 3 promos and
        // 1 image already stored, the counter goes 3 to 2 here. Two downloads then bring it to 1
        // and 0, and the adapter is attached at 0.
        promoElCounter=mPromoList.size();
        if(mPromoList.size()>0){
            // i is the index in mPromoList. It is sent with the request and comes back as
            // "promoListPosition", so each image lands on its own promo.
            Integer i=0;
            //faccio giro per vedere se le immagini ci sono
            for (Promozione element : mPromoList) {
                if(element.getImage_base64()==null||element.getImage_base64().equals("")){
                    //no immagine dentro chiamo la promo per vedere se l'immagine
                    requestPromoImg(element.getPath_sfondo(),i,element.getId());
                }else{
                    promoElCounter--;
                }
                //se il contatore è zero vuol dire che tutte le immagini sino a zero quindi ha senso caricare
                if(promoElCounter==0){
                    adapter = new PromoAdapter(mPromoList,getActivity().getBaseContext());
                    reVi_promo.setAdapter(adapter);
                }
                i++;
            }
        }else{
            // With no promos in the database, the message panel is shown instead of the list.
            reLay_promMess.setVisibility(View.VISIBLE);
        }
        return rootView;
    }
    private void requestPromoImg(String resourcePath,Integer position, String idPromo){
        //inizialize APImanager to setup the Async request to call web service
        ApiManager mApiManager=new ApiManager();
        //create the request data for the api with the APIManager if someting went wrong it return null
        RequestHTTPdata dataForRequest = mApiManager.setAsyncResImageRequest(resourcePath,position,idPromo);
        //inizialize the class to execute asyncronous http call
        HttpAsyncTaskManager httpAsyncTaskManager=new HttpAsyncTaskManager();
        httpAsyncTaskManager.delegate=this;
        httpAsyncTaskManager.execute(dataForRequest);
    }
    /**
     * Runs once per downloaded image. pos must be an index this fragment sent, because it
     * addresses mPromoList directly.
     */
    private void saveAndDisplayImage(String base64Img,Integer pos,String idElement){
        mPromoList.get(pos).setImage_base64(base64Img);
        FidelitySQLiteHelper helper=new FidelitySQLiteHelper(getActivity().getBaseContext());
        // The image is also stored in the database so the detail screen and later visits can reuse
        // it.
        helper.updatePromoImg(idElement,base64Img);
        promoElCounter--;
        if(promoElCounter==0){
            adapter = new PromoAdapter(mPromoList,getActivity().getBaseContext());
            reVi_promo.setAdapter(adapter);
        }
    }
    //function that handles the data from apis
    @Override
    public void asyncFinish(RequestResponse output) {
        // A reply that arrives after the user left this screen has nothing to show.
        if (!isAdded()) return;
        //il controllo del null è necessario perchè se non riesce a prendere
        if(output!=null&&output.getResponseCode()==HttpURLConnection.HTTP_OK)
        {
            switch (output.getApiRequested()){
                case "getResource":
                    Map<String, Object> inputParams = output.getInputParams();
                    // Reads back the position and id this fragment passed to
                    // setAsyncResImageRequest.
                    Integer pos=(Integer) inputParams.get("promoListPosition");
                    String idPromo=(String) inputParams.get("promoId");
                    saveAndDisplayImage(output.getResponseData(),pos,idPromo);
                    break;
            }
        }else {
            Log.i("ERRORE", "QUI");
            // A failed image still counts as answered, so the list is shown without it.
            promoElCounter--;
            if(promoElCounter==0){
                adapter = new PromoAdapter(mPromoList,getActivity().getBaseContext());
                reVi_promo.setAdapter(adapter);
            }
        }

    }
}
