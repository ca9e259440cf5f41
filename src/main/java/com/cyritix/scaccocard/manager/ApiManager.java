/*
 * Builds request descriptors for the loyalty card backend and turns its replies into model objects
 * or strings. Each setAsync method packs named parameters into an insertion-ordered map and pairs
 * it with an API label and an endpoint URL in a RequestHTTPdata, which HttpAsyncTaskManager sends
 * as a form POST. The label and the map come back inside the RequestResponse, whose raw body the
 * reader methods take from getResponseData(). Readers either map JSON with Gson, take the first
 * element of a JSON array, or return the body untouched, and getApiError pulls an "error" field.
 */
package com.cyritix.scaccocard.manager;

import com.cyritix.scaccocard.model.ApiUser;
import com.cyritix.scaccocard.model.Concorso;
import com.cyritix.scaccocard.model.Movimento;
import com.cyritix.scaccocard.model.Notifiche;
import com.cyritix.scaccocard.model.Premio;
import com.cyritix.scaccocard.model.Privacy;
import com.cyritix.scaccocard.model.Promozione;
import com.cyritix.scaccocard.model.RequestResponse;
import com.cyritix.scaccocard.model.Store;
import com.cyritix.scaccocard.utility.RequestHTTPdata;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiManager {

    //CREA NUOVO PAYLOAD ASYNC PER LOGIN
    public RequestHTTPdata setAsyncLoginRequest(String codFidelity, String password, String alreadyStored){
        // LinkedHashMap keeps the put order, so the form body lists fields in this order, e.g.
        // codiceFidelity=...&password=...&wasStored=..., and HttpAsyncTaskManager appends the
        // token last.
        Map<String,Object> params = new LinkedHashMap<>();
        params.put("codiceFidelity", codFidelity);
        params.put("password",password);
        // Values are sent as text via String.valueOf, so a null alreadyStored goes out as the
        // literal string "null", not as a missing field.
        params.put("wasStored", alreadyStored);

        // apiName is not sent to the server; it is passed along with the request and placed into
        // the RequestResponse next to the reply.
        String apiName="login";
        String apiRequestUrl= "https://api.loyalty.example/api/card/executeLogin";
        RequestHTTPdata dataForRequest=new RequestHTTPdata(apiName, apiRequestUrl, params);

        return dataForRequest;
    }

    //CREA NUOVO PAYLOAD ASYNC PER UPDATEDATICLIENTE
    public RequestHTTPdata setAsyncUpdateDatiClienteRequest(ApiUser userToUpdate){
        // Every profile field is sent on each call, and any getter returning null is sent as the
        // text "null".
        Map<String,Object> params = new LinkedHashMap<>();
        params.put("codiceFidelity", userToUpdate.getCodice_fidelity());
        params.put("nome", userToUpdate.getNome());
        params.put("cognome",userToUpdate.getCognome());
        params.put("data_nascita",userToUpdate.getData_nascita());
        params.put("sede_legale_cap", userToUpdate.getSede_legale_cap());
        params.put("sede_legale_email",userToUpdate.getSede_legale_email());
        params.put("sede_legale_indirizzo",userToUpdate.getSede_legale_indirizzo());
        params.put("sede_legale_citta", userToUpdate.getSede_legale_citta());
        params.put("sede_legale_provincia",userToUpdate.getSede_legale_provincia());
        params.put("sede_legale_nazione",userToUpdate.getSede_legale_nazione());
        params.put("ac_comunicazioni",userToUpdate.getAc_comunicazioni());
        // The form key ac_cessione_terzi and the getter getAc_cessione are named differently, so
        // renaming one side does not rename the other.
        params.put("ac_cessione_terzi", userToUpdate.getAc_cessione());

        String apiName="updateCliente";
        String apiRequestUrl= "https://api.loyalty.example/api/card/updateCliente";
        RequestHTTPdata dataForRequest=new RequestHTTPdata(apiName, apiRequestUrl, params);

        return dataForRequest;
    }

    //CREA PAYLOAD ASYNC TO UPDATE PASSWORD
    public RequestHTTPdata setAsyncUpdatePasswordRequest(String codiceFidelity, String password){
        Map<String,Object> params = new LinkedHashMap<>();
        params.put("codiceFidelity", codiceFidelity);
        params.put("password",password);

        // Uses the same updateCliente label and URL as setAsyncUpdateDatiClienteRequest but sends
        // only the card code and password. Replies to the two requests carry the same apiName and
        // differ only in their parameter maps.
        String apiName="updateCliente";
        String apiRequestUrl="https://api.loyalty.example/api/card/updateCliente";
        RequestHTTPdata dataForRequest=new RequestHTTPdata(apiName, apiRequestUrl, params);

        return dataForRequest;
    }

    //CREA NUOVO QUERY PARAMS PER PROMO LIST
    public RequestHTTPdata setAsyncPromoRequest(String codiceFidelity){
        Map<String,Object> params = new LinkedHashMap<>();
        params.put("codiceFidelity",codiceFidelity);

        String apiName="getListaSconti";
        String apiRequestUrl= "https://api.loyalty.example/api/card/getListaSconti";
        RequestHTTPdata dataForRequest=new RequestHTTPdata(apiName, apiRequestUrl,params);

        return dataForRequest;
    }

    //CREA NUOVO PAYLOAD PER RESOURCE IMAGE
    public RequestHTTPdata setAsyncResImageRequest(String imagePath, Integer promoPosition, String promoId){
        Map<String,Object> params = new LinkedHashMap<>();
        params.put("resource",imagePath);
        params.put("promoListPosition",promoPosition);
        params.put("promoId", promoId);

        String apiName="getResource";
        String apiRequestUrl= "https://api.loyalty.example/api/card/getResource";
        RequestHTTPdata dataForRequest=new RequestHTTPdata(apiName, apiRequestUrl,params);

        return dataForRequest;
    }

    //CREA NUOVO PAYLOAD PER STORE LIST [LISTA DEI NEGOZI]
    public RequestHTTPdata setAsyncStoreListRequest(String codiceFidelity, String descrStoreToFind){
        Map<String,Object> params = new LinkedHashMap<>();
        params.put("codiceFidelity",codiceFidelity);
        // descrStoreToFind is passed through as given, and a null filter is sent as the text
        // "null" rather than being left out.
        params.put("descrizione",descrStoreToFind);

        String apiName="getListaNegozi";
        String apiRequestUrl= "https://api.loyalty.example/api/card/getListaNegozi";
        RequestHTTPdata dataForRequest=new RequestHTTPdata(apiName, apiRequestUrl,params);

        return dataForRequest;
    }

    //CREA NUOVO PAYLOAD PER CATALOG LIST
    public RequestHTTPdata setAsyncCatalogRequest(String codiceFidelity){
        Map<String,Object> params = new LinkedHashMap<>();
        params.put("codiceFidelity",codiceFidelity);

        String apiName="getListaOperazionePremi";
        String apiRequestUrl= "https://api.loyalty.example/api/card/getListaOperazionePremi";
        RequestHTTPdata dataForRequest=new RequestHTTPdata(apiName, apiRequestUrl,params);

        return dataForRequest;
    }

    //CREA NUOVO PAYLOAD PER DATI UTENTE
    public RequestHTTPdata setAsyncDatiUtenteRequest(String codiceFidelity){
        Map<String,Object> params = new LinkedHashMap<>();
        params.put("codiceFidelity",codiceFidelity);

        String apiName="getDatiCliente";
        String apiRequestUrl= "https://api.loyalty.example/api/card/getDatiCliente";
        RequestHTTPdata dataForRequest=new RequestHTTPdata(apiName, apiRequestUrl,params);

        return dataForRequest;
    }

    //CREA NUOVO PAYLOAD PER LISTA PREMI
    public RequestHTTPdata setAsyncPremiRequest(String codiceFidelity, String idOperazionePremio){
        Map<String,Object> params = new LinkedHashMap<>();
        params.put("codiceFidelity",codiceFidelity);
        params.put("idOperazionePremio",idOperazionePremio);

        String apiName="getListaPremi";
        String apiRequestUrl= "https://api.loyalty.example/api/card/getListaPremi";
        RequestHTTPdata dataForRequest = new RequestHTTPdata(apiName, apiRequestUrl,params);

        return dataForRequest;
    }

    //CREA NUOVO PAYLOAD PER UPDATE ARN ENDPOINT
    public RequestHTTPdata setAsyncUpdateARNRequest(String codiceFidelity, String codiceArn, String nomeDispositivo){
        Map<String,Object> params = new LinkedHashMap<>();
        RequestHTTPdata dataForRequest;
        params.put("codiceFidelity",codiceFidelity);
        params.put("codiceArn",codiceArn);
        // Sends the ARN code and the device name together with the card code under the
        // saveDeviceData label.
        params.put("nomeDispositivo",nomeDispositivo);

        String apiName="saveDeviceData";
        String apiRequestUrl= "https://api.loyalty.example/api/card/saveDeviceData";
        dataForRequest=new RequestHTTPdata(apiName, apiRequestUrl,params);

        return dataForRequest;
    }

    //CREA UN PAYLOAD PER LISTA NOTIFICHE
    public RequestHTTPdata setAsyncNotifRequest(String codiceFidelity, String dataDa){
        Map<String,Object> params = new LinkedHashMap<>();
        params.put("codiceFidelity",codiceFidelity);
        // dataDa is sent as an opaque string; no date formatting happens here, so the caller must
        // supply the text in its final form.
        params.put("dataDa",dataDa);

        String apiName="getListaNotifiche";
        String apiRequestUrl= "https://api.loyalty.example/api/card/getListaNotifiche";
        RequestHTTPdata dataForRequest = new RequestHTTPdata(apiName, apiRequestUrl,params);

        return dataForRequest;
    }

    //CREA UN PAYLOAD PER RIEPILOGO PUNTI
    public RequestHTTPdata setAsyncRiepRequest(String codiceFidelity, String idOperazionePremio){
        Map<String,Object> params = new LinkedHashMap<>();
        params.put("codiceFidelity", codiceFidelity);
        params.put("idOperazionePremio",idOperazionePremio);

        // The label getRiepilogoPunti differs from the URL path getListaFidelity, so the
        // RequestResponse is tagged with the label, not the endpoint name.
        String apiName="getRiepilogoPunti";
        String apiRequestUrl= "https://api.loyalty.example/api/card/getListaFidelity";
        RequestHTTPdata dataForRequest = new RequestHTTPdata(apiName, apiRequestUrl,params);

        return dataForRequest;
    }

    //CREA UN PAYLOAD PER AGGIORNARE STATO NOTIF LETTO
    public RequestHTTPdata setAsyncReadUpdateRequest(String codiceFidelity, String id_messaggio, Integer position){
        Map<String,Object> params = new LinkedHashMap<>();
        RequestHTTPdata dataForRequest;
        params.put("codiceFidelity", codiceFidelity);
        params.put("id_messaggio", id_messaggio);
        // The position goes out under the key posnot and also stays in the map handed back with
        // the response.
        params.put("posnot", position);

        String apiName="updateStatoNotifica";
        String apiRequestUrl= "https://api.loyalty.example/api/card/updateStatoNotifica";
        dataForRequest=new RequestHTTPdata(apiName, apiRequestUrl,params);

        return dataForRequest;
    }

    //CREA UN PAYLOAD PER PRIVACY
    public RequestHTTPdata setAsyncPrivacyRequest(String codiceFidelity){
        Map<String,Object> params = new LinkedHashMap<>();
        params.put("codiceFidelity",codiceFidelity);

        String apiName="getPrivacyData";
        String apiRequestUrl= "https://api.loyalty.example/api/card/getPrivacyData";
        RequestHTTPdata dataForRequest = new RequestHTTPdata(apiName, apiRequestUrl,params);

        return dataForRequest;
    }

    //CREA UN PAYLOAD PER DETTAGLIO PREMIO
    public RequestHTTPdata setAsyncPremioDetailRequest(String codiceFidelity, String idPremio){
        Map<String,Object> params = new LinkedHashMap<>();
        params.put("codiceFidelity", codiceFidelity);
        params.put("idPremio",idPremio);

        String apiName="getPremio";
        String apiRequestUrl= "https://api.loyalty.example/api/card/getPremio";
        RequestHTTPdata dataForRequest = new RequestHTTPdata(apiName, apiRequestUrl,params);

        return dataForRequest;
    }

    //RECUPERA DATA DA API RESPONSE E LI CONVERTE IN MAP
    public ApiUser getUserData(RequestResponse mApiResponse) throws Exception {
        // Expects a JSON object whose "OK" member holds the user, e.g. {"OK":{...}}, and if that
        // key is absent get returns null. A body that is not valid JSON makes Gson throw
        // JsonSyntaxException.
        String respToParse = mApiResponse.getResponseData();

        Map<String,ApiUser> mapApiResponse= getGsonParser().fromJson(respToParse, new TypeToken<Map<String,ApiUser>>(){}.getType());

        return mapApiResponse.get("OK");
    }

    /**
     * Unlike getUserData, the body here is the user object itself, with no wrapping key.
     */
    public ApiUser getUtenteAnagrafica(RequestResponse mApiResponse) throws Exception {
        String respToParse = mApiResponse.getResponseData();

        return getGsonParser().fromJson(respToParse, new TypeToken<ApiUser>(){}.getType());
    }

    //CONVERTE RESPONSE DA API IN LISTA E LA RITORNA [PROMOZIONI]
    public List<Promozione> getPromoList(RequestResponse mApiResponse) throws Exception {
        String respToParse = mApiResponse.getResponseData();
        // The body must be a top-level JSON array, and a JSON object makes Gson throw. An empty
        // body makes Gson return null, not an empty list.
        return getGsonParser().fromJson(respToParse, new TypeToken<List<Promozione>>(){}.getType());
    }

    //CONVERTE RESPONSE DA API IN LISTA E LA RITORNA [NOTIFICHE]
    public List<Notifiche> getNotifList(RequestResponse mApiResponse) throws Exception {
        String respToParse = mApiResponse.getResponseData();
        // Same array rule as getPromoList: an empty body gives null and a non-array body throws.
        return getGsonParser().fromJson(respToParse, new TypeToken<List<Notifiche>>(){}.getType());
    }

    //CONVERTE RESPONSE DA API IN LISTA E LA RITORNA [STORE LIST]
    public List<Store> getStorefList(RequestResponse mApiResponse) throws Exception {
        String respToParse = mApiResponse.getResponseData();
        return getGsonParser().fromJson(respToParse, new TypeToken<List<Store>>(){}.getType());
    }

    //CONVERTE RESPONSE DA API IN LISTA E LA RITORNA [MOVIMENTO LIST]
    public List<Movimento> getMovimentoList(RequestResponse mApiResponse) throws Exception {
        String respToParse = mApiResponse.getResponseData();
        return getGsonParser().fromJson(respToParse, new TypeToken<List<Movimento>>(){}.getType());
    }

    //CONVERTE RESPONSE DA API IN LISTA E LA RITORNA [CATALOG LIST/CONCORSI LIST]
    public List<Concorso> getCatalogList(RequestResponse mApiResponse) throws Exception {
        String respToParse = mApiResponse.getResponseData();
        return getGsonParser().fromJson(respToParse, new TypeToken<List<Concorso>>(){}.getType());
    }

    //CONVERTE RESPONSE DA API IN LISTA E LA RITORNA [PREMI LIST]
    public List<Premio> getPremiList(RequestResponse mApiResponse) throws Exception {
        String respToParse = mApiResponse.getResponseData();
        return getGsonParser().fromJson(respToParse, new TypeToken<List<Premio>>(){}.getType());
    }

    //CONVERTE RESPONSE DA API IN OBJECT [PRIVACY DATA]
    public Privacy getPrivacyFromApiResonse(RequestResponse mApiResponse) throws Exception {
        String respToParse = mApiResponse.getResponseData();
        // Privacy is parsed from a bare JSON object, as in getUtenteAnagrafica.
        return getGsonParser().fromJson(respToParse, new TypeToken<Privacy>(){}.getType());
    }

    //RECUPERA RISPOSTA DA RESOURCE - IMMAGINE BASE 64
    public String getResImgBase64(RequestResponse mApiResponse) throws JSONException {
        String respToParse = mApiResponse.getResponseData();
        // The body is returned exactly as received, so any quoting or JSON wrapping around the
        // Base64 text is left for the caller to strip.
        return respToParse;
    }

    //RECUPERA RISPOSTA PER UPDATE NOTIFICHE
    public String getResUpdateNot(RequestResponse mApiResponse) throws JSONException {
        String respToParse = mApiResponse.getResponseData();
        // Returns the raw body with no parsing, so the caller sees exactly what the server sent
        // for the read-state update.
        return respToParse;
    }

    //RECUPERA RISPOSTA PER UPDATE ENDPOINT ARN
    public String getResUpdateARN(RequestResponse mApiResponse) throws JSONException {
        String respToParse = mApiResponse.getResponseData();
        JSONArray jArrResp=null;
        String resultToReturn=null;

            // The body must be a JSON array, and its first element is returned as a string, e.g.
            // ["OK"] gives "OK" and [1] gives "1". An object, an empty array or non-JSON text
            // throws JSONException to the caller.
            jArrResp=new JSONArray(respToParse);
            resultToReturn=jArrResp.getString(0);

        return resultToReturn;
    }

    //RECUPERA RISPOSTA PER UPDATE CLIENT DATA
    public String getResUpdateCliente(RequestResponse mApiResponse) throws JSONException {
        String respToParse = mApiResponse.getResponseData();
        JSONArray jArrResp=null;
        String resultToReturn=null;

            // Same rule as getResUpdateARN: a JSON array body, with its first element returned as
            // a string.
            jArrResp=new JSONArray(respToParse);
            resultToReturn=jArrResp.getString(0);

        return resultToReturn;
    }

    //RECUPERA RISPOSTA PER UPDATE PASSWORD
    public String getResUpdatePassword(RequestResponse mApiResponse) throws JSONException {
        String respToParse = mApiResponse.getResponseData();
        JSONArray jArrResp=null;
        String resultToReturn=null;

            jArrResp=new JSONArray(respToParse);
            // Again the first array element as a string; an empty array throws JSONException
            // instead of returning null.
            resultToReturn=jArrResp.getString(0);

        return resultToReturn;
    }

    //RECUPERA PARSER JSON
    private Gson getGsonParser() {
        // A new Gson is built on every call, so the readers share no parser state.
        GsonBuilder gb = new GsonBuilder();
        gb.serializeNulls();

        Gson gson = gb.create();
        return gson;
    }

    //RECUPERA EVENTUALE ERRORE DA RISPOSTA
    public String getApiError(RequestResponse mApiResponse){
        String errorToReturn=null;
        JSONObject jsonResp=null;

        try{
            // A JSON array or plain-text body fails to parse here and yields null. An object
            // without an "error" key also yields null, because getString throws when the key is
            // absent.
            jsonResp=new JSONObject(mApiResponse.getResponseData());
            errorToReturn=jsonResp.getString("error");

        }catch(JSONException j){
            j.printStackTrace();
        }catch(Exception e){
            // Catches everything else, such as a null response, so no exception escapes and a null
            // result means no error text could be read.
            e.printStackTrace();
        }

        return errorToReturn;
    }
}
