/*
 * Drives the refresh as a state machine keyed on the api name in each reply. Each asyncFinish
 * branch stores its data and then starts the next request, so only one request is in flight at a
 * time. The card code and password read once in onCreate are shared by every step. When the intent
 * carries "updatelocdb", the chain starts with a login that rewrites the stored user and
 * preferences. Otherwise it starts at the promo list. Every branch ends in setActivityResult,
 * except for a null reply or an unknown api name, which leave the activity open with no result.
 */
package com.cyritix.scaccocard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cyritix.scaccocard.manager.ApiManager;
import com.cyritix.scaccocard.manager.HttpAsyncTaskManager;
import com.cyritix.scaccocard.model.ApiUser;
import com.cyritix.scaccocard.model.Concorso;
import com.cyritix.scaccocard.model.FidelitySQLiteHelper;
import com.cyritix.scaccocard.model.Premio;
import com.cyritix.scaccocard.model.Promozione;
import com.cyritix.scaccocard.model.RequestResponse;
import com.cyritix.scaccocard.model.User;
import com.cyritix.scaccocard.utility.AsyncResponse;
import com.cyritix.scaccocard.utility.Config;
import com.cyritix.scaccocard.utility.RequestHTTPdata;

import java.util.List;

/**
 * Rebuilds the local promo, image, catalog and prize tables through chained requests: an optional
 * login, then promos, catalog and prizes. It finishes with RESULT_OK on success or 1 on failure.
 */
public class UpdateActivity extends AppCompatActivity implements AsyncResponse{

    private ApiManager mApiManager;
    private ApiUser mApiUser;
    private FidelitySQLiteHelper helper;
    /**
     * Read once in onCreate; promo, catalog and prize requests use this value, not what
     * saveCardToDbAndShared later writes back to preferences.
     */
    private String codiceFidelityStored;
    private String passFidStored;
    /**
     * Holds the most recently parsed promo list; it is written in asyncFinish and not read again
     * in this class.
     */
    private List<Promozione> mPromoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        SharedPreferences userLoginShared = getSharedPreferences("bsvApp", Context.MODE_PRIVATE);
        codiceFidelityStored = userLoginShared.getString("cardusername", null);
        passFidStored = userLoginShared.getString("cardpass", null);
        helper = new FidelitySQLiteHelper(this.getBaseContext());
        mApiManager = new ApiManager();
        // The tables are emptied before any request is sent, so a chain that fails midway leaves
        // them empty or partly refilled.
        helper.deleteAllPromo();
        helper.deleteAllImg();
        helper.deleteAllCatalog();
        helper.deleteAllPremi();
        // Only the presence of the extra matters, not its value; it decides whether a login
        // precedes the promo step.
        if(getIntent().hasExtra("updatelocdb")){
            performLoginRequest(codiceFidelityStored,passFidStored);
        }else{
            updatePromo(codiceFidelityStored);
        }
    }

    private void performLoginRequest(String username, String password){
        ApiManager mApiManager = new ApiManager();
        // The third argument is passed through unchanged to the request builder.
        RequestHTTPdata dataForRequest = mApiManager.setAsyncLoginRequest(username,password,"1");
        HttpAsyncTaskManager httpAsyncTaskManager = new HttpAsyncTaskManager();
        httpAsyncTaskManager.delegate = this;
        httpAsyncTaskManager.execute(dataForRequest);
    }

    private void updatePromo(String codiceFidelityStored){
        RequestHTTPdata dataForRequest = mApiManager.setAsyncPromoRequest(codiceFidelityStored);
        HttpAsyncTaskManager httpAsyncTaskManager = new HttpAsyncTaskManager();
        httpAsyncTaskManager.delegate = this;
        httpAsyncTaskManager.execute(dataForRequest);
    }

    private void getImgForPromo(String resourcePath, Integer position){
        RequestHTTPdata dataForRequest = mApiManager.setAsyncResImageRequest(resourcePath, position, null);
        HttpAsyncTaskManager httpAsyncTaskManager = new HttpAsyncTaskManager();
        httpAsyncTaskManager.delegate = this;
        httpAsyncTaskManager.execute(dataForRequest);
    }
    private void updateCatalogo(String codFidelity){
        RequestHTTPdata dataForRequestCat = mApiManager.setAsyncCatalogRequest(codFidelity);
        HttpAsyncTaskManager httpAsyncTaskManager = new HttpAsyncTaskManager();
        httpAsyncTaskManager.delegate = this;
        httpAsyncTaskManager.execute(dataForRequestCat);
    }

    /**
     * Fetches the prizes for a single contest id, taken from the first catalog entry in
     * asyncFinish.
     */
    private void requestListaPremi(String codFidelity,String codiceConcorso){
        RequestHTTPdata dataForRequest = mApiManager.setAsyncPremiRequest(codFidelity, codiceConcorso);
        HttpAsyncTaskManager httpAsyncTaskManager = new HttpAsyncTaskManager();
        httpAsyncTaskManager.delegate = this;
        httpAsyncTaskManager.execute(dataForRequest);
    }
    /**
     * Every ending of the chain goes through here; finish() closes the activity right after the
     * result is set, so the caller receives it in onActivityResult.
     */
    private void setActivityResult(Boolean isSaved){
        Intent returnAdapterIntent = new Intent();
        if(isSaved){
            // Success returns RESULT_OK (-1) and failure code 1, so Back (RESULT_CANCELED, 0)
            // is not taken for success.
            setResult(RESULT_OK,returnAdapterIntent);
        }else{
            setResult(Config.ACTIVITY_RESULT_NOT,returnAdapterIntent);
        }
        finish();
    }

    // Metodo chiamato quando l'utente modifica la disposizione dello schermo.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }

    /**
     * A null mApiUser throws NullPointerException here, which the login branch catches and reports
     * as failure. A missing score is stored as "0", so punteggio is never written as null.
     */
    public Boolean saveUserData(ApiUser mApiUser){
        if(null == mApiUser.getPunteggio_fidelity()){
            mApiUser.setPunteggio_fidelity("0");
        }

        User userToSave = new User();
        userToSave.setCodice_fidelity(mApiUser.getCodice_fidelity());
        userToSave.setPassword(mApiUser.getPassword());
        userToSave.setNome(mApiUser.getNome());
        userToSave.setCognome(mApiUser.getCognome());
        userToSave.setRagione_sociale(mApiUser.getRagione_sociale());
        userToSave.setData_di_nascita(mApiUser.getData_nascita());
        userToSave.setPunteggio_fidelity(mApiUser.getPunteggio_fidelity());
        userToSave.setId_negozio_iscrizione(mApiUser.getId_negozio_iscrizione());
        return saveCardToDbAndShared(userToSave);
    }

    /**
     * Replaces the single stored user. All users and notifications are deleted, and the new user
     * is added only if both deletions report true. Preferences are written only if the add
     * succeeds. It returns false if either deletion or the insert fails.
     */
    public Boolean saveCardToDbAndShared(User userToSave){
        FidelitySQLiteHelper helper = new FidelitySQLiteHelper(this.getBaseContext());
        Boolean saved = false;
        Boolean userDeleted = helper.deleteAllUser();
        Boolean notifDeleted = helper.deleteAllNotif();
        if(userDeleted && notifDeleted){
            saved = helper.addUser( userToSave);
            if(saved){
                SharedPreferences.Editor editor = getSharedPreferences("bsvApp",MODE_PRIVATE).edit();
                // clear() drops every key in "bsvApp", not just the three rewritten below.
                editor.clear();
                editor.putString("cardusername", userToSave.getCodice_fidelity());
                editor.putString("cardpass", userToSave.getPassword());
                editor.putString("punteggio", userToSave.getPunteggio_fidelity());
                // commit() writes synchronously, so the preferences are updated before the chain
                // moves on; its boolean result is not checked.
                editor.commit();

            }

        }
        return saved;
    }

    @Override
    public void asyncFinish(RequestResponse output) {
       if(output!=null) {
            String apiPerformed = output.getApiRequested();
            // This local manager parses the replies, while the field instance builds the requests.
            ApiManager mApiManager = new ApiManager();
            switch (apiPerformed) {
                case "login":
                    try {
                        mApiUser = mApiManager.getUserData(output);
                        // The promo step starts only after the user row and preferences are saved;
                        // otherwise the chain ends as a failure.
                        if(saveUserData(mApiUser)){
                            updatePromo(codiceFidelityStored);
                        }else{
                            setActivityResult(false);
                        }
                    } catch (Exception e) {
                        setActivityResult(false);
                        e.printStackTrace();
                    }
                    break;
                case "getListaSconti":
                    try {
                        mPromoList = mApiManager.getPromoList(output);
                        // The loop keeps inserting after a failure. For example, with three promos
                        // where the second add fails, the first and third are stored, saved
                        // becomes false, and the chain ends without the catalog step.
                        Boolean saved = true;
                        for (Promozione element : mPromoList) {
                            if (!helper.addPromo(element)) {
                                saved = false;
                            }
                        }
                        if (saved) {
                            updateCatalogo(codiceFidelityStored);
                        }else{
                            setActivityResult(false);
                        }
                    } catch (Exception e) {
                        setActivityResult(false);
                        e.printStackTrace();
                    }
                    break;
                case "getListaOperazionePremi":
                    try {
                        List<Concorso> mCatalogList = mApiManager.getCatalogList(output);
                        // Only the first contest is used. An empty catalog ends the chain as a
                        // success without any prize request, leaving the prize table empty.
                        if(mCatalogList.size()>0){
                            Concorso mConcorso = mCatalogList.get(0);
                            requestListaPremi(codiceFidelityStored,mConcorso.getId());
                        }else {
                            setActivityResult(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setActivityResult(false);
                    }
                    break;
                case "getListaPremi":
                   // Starts true, so an empty prize list counts as success. A parsing exception or
                   // any failed addPremi makes it false, and the result is set on every path
                   // through this branch.
                   Boolean pSaved = true;
                    try {
                        List<Premio> mPremiList = mApiManager.getPremiList(output);
                        for (Premio element : mPremiList) {
                            if (!helper.addPremi(element)) {
                                pSaved = false;
                            }
                        }
                    } catch (Exception e) {
                        pSaved = false;
                        e.printStackTrace();
                    }
                    setActivityResult(pSaved);
                    break;
                default:
                    break;
            }

        }
    }
}
