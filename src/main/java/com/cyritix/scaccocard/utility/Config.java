/*
 * Holds the app-wide constants as static finals: the SharedPreferences file name and keys, request
 * parameter names, two base URLs, endpoint name pairs, intent extra and fragment argument keys,
 * activity request and result codes, analytics labels, and the Italian texts shown to users. Keys
 * written in one place and read in another must use the same constant, since renaming a value
 * breaks data already saved under it.
 */
package com.cyritix.scaccocard.utility;

/*
 * Class Containing Global Fields
 */

public class Config {

    /**
     * Request code for the camera permission prompt; the message below explains that scanning
     * needs camera access.
     */
    public static final int PERMISSIONS_REQUEST_CAMERA = 0x90;
    public static final String PERMISSIONS_REQUEST_CAMERA_MSG = "Per la scansione è necessario fornire l'accesso alla fotocamera.";

    /**
     * Name of the preferences file and the keys stored in it. Changing any value orphans data that
     * earlier runs saved under the old key.
     */
    public static final String SHARED_PREF_NAME = "bsvApp";
    public static final String SHARED_PREF_BARCODE_LABEL = "cardusername";
    public static final String SHARED_PREF_PUNTEGGIO_LABEL = "punteggio";
    public static final String SHARED_PREF_PASS_LABEL = "cardpass";
    public static final String SHARED_PREF_LAST_NOTIF_LABEL = "lastNotif";
    public static final String SHARED_PREF_CLOSEGIFTMESSAGE = "closemessage";
    public static final String SHARED_PREF_RESET = "reset";
    public static final String SHARED_PREF_ARN_UPDATED_LABEL = "arnUpdatedLab";

    public static final String API_ID_MESS_PARAM = "id_messaggio";

    /**
     * Parameter names sent with requests; the value strings are the field names the server side
     * expects, so they must match exactly.
     */
    public static final String API_LOGIN_USERNAME_PARAM = "codiceFidelity";
    public static final String API_LOGIN_PASWORD_PARAM = "password";
    public static final String API_CODICE_ARN_PARAM = "codiceArn";
    public static final String API_NOME_DEVICE_PARAM = "nomeDispositivo";
    /**
     * Both base URLs end with a slash.
     */
    public static final String API_BASEURL_DEVSERVER = "https://devserver.example/cloudmobile/webservices/shop/api/ScaccoCard/";
    public static final String API_BASEURL_DEV = "https://api.shop.example/api/scaccoCard/";


    /**
     * Label and value of a token sent alongside requests.
     */
    public static final String API_TOKEN_LABEL = "token";
    public static final String API_TOKEN_VALUE = "YOUR_API_TOKEN";

    public static final String API_NOT_POS = "posnot";

    /**
     * Each endpoint has a _NAME and a _URL constant. Most pairs hold the same text, but login
     * ("login" and "executeLogin") and the points summary ("getRiepilogoPunti" and
     * "getListaFidelity") differ, so the two cannot be used interchangeably.
     */
    public static final String API_STORE_LOCATIO_NAME = "getListaNegozi";
    public static final String API_STORE_LOCATION_URL = "getListaNegozi";

    public static final String API_RIEP_NAME = "getRiepilogoPunti";
    public static final String API_RIEPILOGO_URL = "getListaFidelity";


    public static final String API_NOTIF_DATA_PARAM = "dataDa";
    public static final String API_LISTA_NOTIF_NAME = "getListaNotifiche";
    public static final String API_NOTIFICHE_URL = "getListaNotifiche";


    public static final String API_LISTA_PREMI_NAME = "getListaPremi";
    public static final String API_PREMI_URL = "getListaPremi";
    public static final String API_PREMI_ID_OPERAZIONE_PARAM = "idOperazionePremio";

    /**
     * Keys for the promotion id and list position, plus the parameter and endpoint that fetch a
     * promotion resource.
     */
    public static final String API_PROMO_ID_LABEL = "promoId";
    public static final String API_PROMO_IMG_POSITION_LABEL = "promoListPosition";
    public static final String API_PROMO_PARAM = "resource";
    public static final String API_PROMO_URL = "getListaSconti";
    public static final String API_PROMO_NAME = "getListaSconti";
    public static final String API_PROMO_IMG_URL = "getResource";
    public static final String API_PROMO_IMG_NAME = "getResource";

    public static final String API_LOGIN_URL = "executeLogin";
    public static final String API_LOGIN_NAME = "login";

    public static final String API_DATI_UTENTE_URL = "getDatiCliente";
    public static final String API_DATI_UTENTE_NAME = "getDatiCliente";

    public static final String API_CATALOG_URL = "getListaOperazionePremi";
    public static final String API_CATALOG_NAME = "getListaOperazionePremi";

    public static final String API_PREMIO_DEATAIL_URL = "getPremio";
    public static final String API_PREMIO_DEATAIL_NAME = "getPremio";

    public static final String API_UPDATE_STATO_NOT_URL = "updateStatoNotifica";
    public static final String API_UPDATE_STATO_NOT_NAME = "updateStatoNotifica";

    public static final String API_UPDATE_ARN_URL = "saveDeviceData";
    public static final String API_UPDATE_ARN_NAME = "saveDeviceData";

    public static final String API_UPDATE_CLIEMTE_URL = "updateCliente";
    public static final String API_UPDATE_CLIEMTE_NAME = "updateCliente";
    /**
     * Extra request parameter names; "wasStored" pairs naturally with the "0"/"1" string flags
     * NOT_STORED and YES_STORED further down.
     */
    public static final String API_PARAM_ALREADY_STORED = "wasStored";
    public static final String API_PARAM_ID_PREMIO = "idPremio";
    public static final String API_PARAM_DESCR_TO_FIND = "descrizione";

    public static final String API_PRIVACY_URL = "getPrivacyData";
    public static final String API_PRIVACY_NAME = "getPrivacyData";

    /**
     * Request field names for customer data under the UPCLI prefix; the address and email fields
     * all carry the sede_legale_ prefix.
     */
    public static final String API_PARAM_UPCLI_NOME = "nome";
    public static final String API_PARAM_UPCLI_COGNOME = "cognome";
    public static final String API_PARAM_UPCLI_INDIRIZZO = "sede_legale_indirizzo";
    public static final String API_PARAM_UPCLI_CAP = "sede_legale_cap";
    public static final String API_PARAM_UPCLI_CITTA= "sede_legale_citta";
    public static final String API_PARAM_UPCLI_PROVINCIA  = "sede_legale_provincia";
    public static final String API_PARAM_UPCLI_NAZIONE = "sede_legale_nazione";
    public static final String API_PARAM_UPCLI_EMAIL = "sede_legale_email";
    public static final String API_PARAM_UPCLI_PASSWORD = "password";
    public static final String API_PARAM_UPCLI_COMUNICAZIONI = "ac_comunicazioni";
    public static final String API_PARAM_UPCLI_CESSIONE = "ac_cessione_terzi";
    public static final String API_PARAM_UPCLI_DATANASCITA  = "data_nascita";



    /**
     * Intent extra keys passed between activities for promotion details, messages and prizes.
     */
    public static final String EXTRA_NAME_PROMO_DETAIL_LABEL = "promoDetailName";
    public static final String EXTRA_ID_DETAIL_LABEL = "promoDetailImg";
    public static final String EXTRA_DAL_PROMO_DETAIL_LABEL = "promoDetailDal";
    public static final String EXTRA_AL_PROMO_DETAIL_LABEL = "promoDetailAl";
    public static final String EXTRA_DESCR_DETAIL_LABEL = "promoDetailDescr";
    public static final String EXTRA_REGOLAMENTO_DETAIL_LABEL = "regolamento";
    public static final String EXTRA_MESSAGGIO_ID_LABEL = "messaggioId";
    /**
     * Key under which PushListenerService puts the push id on the intent that opens MainActivity.
     */
    public static final String EXTRA_PUSH = "PushID";
    public static final String EXTRA_NAME_UPDATE_LOC = "updatelocdb";
    public static final String EXTRA_PATH_IMG_LABEL= "imagePath";
    public static final String EXTRA_PREMIO_ID_LABEL = "premioId";
    public static final String EXTRA_PREMIO_NAME_LABEL = "premioName";

    public static final String DESCR_STORE_TO_FIND = "VODAFONE";

    /**
     * Request and result codes exchanged through startActivityForResult-style flows; senders and
     * receivers must compare against these same constants.
     */
    public static final int ACTIVITY_FOR_RESULT_UPDATE = 34;
    public static final int ACTIVITY_RESULT_OK = 0;
    public static final int ACTIVITY_RESULT_NOT = 1;
    public static final int ACTIVITY_FOR_RESULT_UPDATE_RES = 109;


    public static final String CF_FPIRAMIS = "811000000000";
    public static final Integer AID_PIRAMIS = 811;



    /**
     * Category and event labels for analytics tracking, in Italian as they appear in reports.
     */
    public static final String ANALYTICS_CAT_ACTION = "Action";
    public static final String ANALYTICS_EVENT_BARCODE_SCAN = "Scansiona Barcode";
    public static final String ANALYTICS_EVENT_NOTLOGGED_STORE = "Utente NON loggato - Ricerca Store";
    public static final String ANALYTICS_EVENT_READ_NOITF = "Lettura Notifiche";

    /**
     * Fragment argument keys; DefineFragment uses ARGS_URL, ARGS_USERNAME and ARGS_PASSWORD to
     * fill the WebViewFragment bundle.
     */
    public static final String ARGS_URL = "url";
    public static final String ARGS_ID = "argsCatID";
    public static final String ARGS_REG = "argsCatID";
    public static final String ARGS_TITLE = "argsCatTitle";
    public static final String ARGS_DESCR = "argsCatDescr";
    public static final String ARGS_VAL_DA = "argsCatDal";
    public static final String ARGS_VAL_A = "argsCatAl";
    public static final String ARGS_USERNAME = "username";
    public static final String ARGS_PASSWORD = "password";



    /**
     * User-facing messages in Italian; several contain \n so they wrap at fixed points when shown.
     */
    public static final String MESS_WELCOME = "Benvenuto";
    /**
     * Empty string used as the fallback result in UtilityFunction's date formatting methods.
     */
    public static final String CAMPO_VUOTO = "";
    public static final String ERROR_EMPTY_FIELD = "Campo obbligatorio";
    public static final String ERROR_CLEAN = "Campo obbligatorio";
    public static final String ERROR_WRONG_OLD_PASS= "Vecchia password errata";
    public static final String UPDATE_CLI_DONE= "OK";
    public static final String ERROR_WRONG_CONF_PASS= "Password non corrispondenti";
    public static final String RISORSA_NON_TROVATA = "risorsa non trovata";
    public static final String ERROR_RET_DATA_SERVER = "Stiamo riscontrando dei \nproblemi nel recuperare i dati. \nControlla la tua connessione \ne riprova.";
    public static final String ERROR_LOGIN_CONNECTION ="Controlla la connessione e riprova";
    public static final String ERROR_NO_RECAP = "Nessun punto\nancora assegnato";
    public static final String ERROR_NO_OP_PREMI = "Nessuna operazione a premi\ndisponibile nel tuo store";
    public static final String ERROR_LOGIN  = "Username o Password errata";
    public static final String ERROR_RES_NOT_FOUND = "Risorsa non trovata";
    public static final String ERROR_GENERICO = "Errore nell'invio della richiesta ";
    public static final String ERROR_FUNC_DISABLED = "Impossibile accedere alla seguente funzionalità offline. Controlla la tua connesseione";
    public static final String MESS_NOLOGIN = "Inserisci una nuova card";


    /**
     * String flags "0" and "1", kept as text rather than numbers.
     */
    public static final String NOT_STORED = "0";
    public static final String YES_STORED = "1";
    /**
     * Marker strings for a notification's read or unread state.
     */
    public static final String NOTIF_ISREAD = "isread";
    public static final String NOTIF_NOT_ISREAD = "notread";
    public static final String ERROR_CARD_NOT_SAVED = "Errore nel salvataggio dei dati. Riprova.";


    public static final Integer ACTFOR_UPDATE = 0x386;
    public static final Integer DAY_BTF = -15;

}
