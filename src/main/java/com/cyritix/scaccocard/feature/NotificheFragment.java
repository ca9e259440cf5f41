/*
 * Fetches the card holder's new notifications from the web service, stores them in the local
 * SQLite database and lists every stored notification. onCreateView reads the card code and the
 * last fetch date from the "bsvApp" shared preferences, builds the request through ApiManager and
 * runs it on HttpAsyncTaskManager with this fragment as delegate. The reply comes back in
 * asyncFinish. On success, saveNotifList records the current time as the new last fetch date,
 * saves the received items and calls showNotifList. On a null, failed or unparsable reply,
 * showNotifList still runs, so the screen falls back to what is already stored.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyritix.scaccocard.BuySmileApplication;
import com.cyritix.scaccocard.R;
import com.cyritix.scaccocard.adapter.NotificheAdapter;
import com.cyritix.scaccocard.manager.ApiManager;
import com.cyritix.scaccocard.manager.HttpAsyncTaskManager;
import com.cyritix.scaccocard.model.FidelitySQLiteHelper;
import com.cyritix.scaccocard.model.Notifiche;
import com.cyritix.scaccocard.model.RequestResponse;
import com.cyritix.scaccocard.utility.AsyncResponse;
import com.cyritix.scaccocard.utility.Config;
import com.cyritix.scaccocard.utility.RequestHTTPdata;
import com.cyritix.scaccocard.utility.UtilityFunction;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NotificheFragment extends Fragment implements AsyncResponse {
    private RecyclerView reVi_riepilogo;
    private NotificheAdapter adapter;
    private String codiceFidelityStored;
    private ApiManager mApiManager;
    private SharedPreferences userLoginShared;
    private LinearLayout loadingNot;
    private FidelitySQLiteHelper helper;
    private TextView teViMessRiep;
    private RelativeLayout reLay_notMess;
    private Tracker mTracker;
    /**
     * Last parsed reply; asyncFinish sets it and passes the same list to saveNotifList, whose loop
     * then walks this field.
     */
    private List<Notifiche> mNotifList;
    private Calendar cal;
    /**
     * Date passed to the notification request: the time of the previous save, or a computed
     * default when none is stored yet.
     */
    private String dataLastNotif;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notifiche, container, false);
        BuySmileApplication application = (BuySmileApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        // Build and send an Event.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Lettura Notifiche")
                .build());
        teViMessRiep = (TextView) rootView.findViewById(R.id.teVi_messNotif);
        reVi_riepilogo = (RecyclerView) rootView.findViewById(R.id.reVi_notif);
        reVi_riepilogo.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        reLay_notMess= (RelativeLayout) rootView.findViewById(R.id.reLay_notMess);
        loadingNot = (LinearLayout) rootView.findViewById(R.id.loadingNot);
        helper=new FidelitySQLiteHelper(getActivity().getBaseContext());
        mNotifList=new ArrayList<>();
        // Inizializzazione delle variabili che sono dentro gli SharedPreferences
        userLoginShared = getActivity().getSharedPreferences("bsvApp", Context.MODE_PRIVATE);
        codiceFidelityStored = userLoginShared.getString("cardusername",null);
        dataLastNotif=userLoginShared.getString("lastNotif",null);
        // On the first run no date is stored, so the request uses today shifted by Config.DAY_BTF
        // days instead.
        if(dataLastNotif==null){
            cal = Calendar.getInstance();
            cal.add(Calendar.DATE, Config.DAY_BTF);
            dataLastNotif = UtilityFunction.convertDateToString(cal.getTime());

        }
        //INIZIO le chiamte al webservice
        //inizializzo if primo API da eseguire
        mApiManager=new ApiManager();
        //Notifiche
        //create the request data for the api with the APIManager if someting went wrong it return null
        RequestHTTPdata dataForRequest = mApiManager.setAsyncNotifRequest(codiceFidelityStored,dataLastNotif);
        //inizialize the class to execute asyncronous http call
        HttpAsyncTaskManager httpAsyncTaskManager=new HttpAsyncTaskManager();
        // The delegate is set before execute so that this fragment's asyncFinish receives the
        // reply.
        httpAsyncTaskManager.delegate=this;
        httpAsyncTaskManager.execute(dataForRequest);
        return rootView;
    }
    private void saveNotifList(List<Notifiche> newNotif){
        // The new date is saved before the items are stored, and also when the reply holds no
        // items, so the next request is sent with this time.
        cal = Calendar.getInstance();
        dataLastNotif = UtilityFunction.convertDateToString(cal.getTime());
        SharedPreferences.Editor editor = userLoginShared.edit();
        editor.remove("lastNotif");
        editor.putString("lastNotif", dataLastNotif);
        // commit writes the preference synchronously, so the date is on disk before the database
        // writes below.
        editor.commit();
        if(newNotif.size()>0){
            // mNotifList is the same list asyncFinish passed in as newNotif; an item that arrives
            // with no state is saved as "notread".
            for (Notifiche element : mNotifList) {
                if(element.getStato()==null)
                    element.setStato("notread");
                helper.addNotifica(element);
            }
        }
        showNotifList();
    }
    private void showNotifList(){
        // The list comes from the database, not from the reply, so notifications stored by earlier
        // fetches are shown too; an empty database shows the "Nessuna Notifica" message instead of
        // the list.
        List<Notifiche> mNotifToShow=helper.getAllNotif();
        if(mNotifToShow.size()>0){
            adapter = new NotificheAdapter(mNotifToShow,getActivity().getBaseContext());
            reVi_riepilogo.setAdapter(adapter);
            //faccio sparire la scritta di caricamento e rendo visibile la lista
            loadingNot.setVisibility(View.GONE);
            reVi_riepilogo.setVisibility(View.VISIBLE);
        }else{
            teViMessRiep.setText("Nessuna Notifica");
            loadingNot.setVisibility(View.GONE);
            reLay_notMess.setVisibility(View.VISIBLE);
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
            // Only the "getListaNotifiche" reply is handled; any other API name leaves the loading
            // view in place.
            switch (output.getApiRequested()){
                case "getListaNotifiche":
                    try{
                        mNotifList = mApiManager.getNotifList(output);
                        saveNotifList(mNotifList);
                    }catch (Exception e){
                        e.printStackTrace();
                        // A parse or save error still shows the stored notifications, so the
                        // loading view does not stay on screen.
                        showNotifList();
                    }
                    break;
            }
        }
        else{
            showNotifList();
        }
    }
}
