/*
 * Shows the card holder's profile in an editable form and sends changes back to the server.
 * onCreateView requests the profile for the stored card code. When the "getDatiCliente" reply
 * reaches asyncFinish, the parsed user is kept in mUser, written into the fields and saved to the
 * local database. The save menu item runs validateAndSaveUser, which checks the required fields,
 * builds a new ApiUser from the form and sends an "updateCliente" request. If the server answers
 * "OK", the values sent are stored locally. mUser has to be loaded before a save, since validation
 * reads its partita IVA.
 */
package com.cyritix.scaccocard.feature;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyritix.scaccocard.R;
import com.cyritix.scaccocard.manager.ApiManager;
import com.cyritix.scaccocard.manager.HttpAsyncTaskManager;
import com.cyritix.scaccocard.model.ApiUser;
import com.cyritix.scaccocard.model.FidelitySQLiteHelper;
import com.cyritix.scaccocard.model.RequestResponse;
import com.cyritix.scaccocard.utility.AsyncResponse;
import com.cyritix.scaccocard.utility.NetworkUtil;
import com.cyritix.scaccocard.utility.RequestHTTPdata;
import com.cyritix.scaccocard.utility.UtilityFunction;

import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;

public class UserFragment extends Fragment implements AsyncResponse, DatePickerDialog.OnDateSetListener {
    private TextView teViData;

    private EditText edTeNome;
    private EditText edTeCognome;
    private EditText edTeRagSoc;
    private EditText edTeEmail;
    private EditText edTeIndirizzo;
    private EditText edTeCAP;
    private EditText edTeCitta;
    private EditText edTeProv;
    private EditText edTeNazione;
    private CheckBox checkInfoPromo;
    private CheckBox checkCessione;

    private TextInputLayout inLayNome;
    private TextInputLayout inLayCognome;
    private TextInputLayout inLayEmail;
    private TextInputLayout inLayIndirizzo;
    private TextInputLayout inLayCAP;
    private TextInputLayout inLayCitta;
    private TextInputLayout inLayProv;
    private TextInputLayout inLayNazione;

    /**
     * Set from the profile reply and null until then; displayData, validateAndSaveUser and the
     * save menu check all depend on it.
     */
    private ApiUser mUser;
    /**
     * Replaced by a new instance for each request, and asyncFinish parses replies with whichever
     * instance is current.
     */
    private ApiManager mApiManager;

    private ScrollView scrVi_user;
    private LinearLayout liLay_errorMess;
    private TextView teVi_errorMess;
    private LinearLayout loadingUser;
    private LinearLayout scContentView;
    private DatePickerDialog datePickerDialog;
    private Calendar calendar;
    private Integer year, month, day;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user, container, false);

        //Change standard keyboard behaviour
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        SharedPreferences preferences = getActivity().getSharedPreferences("bsvApp", Context.MODE_PRIVATE);
        String codiceFidelityStored = preferences.getString("cardusername", null);

        //request user and set params
        mApiManager = new ApiManager();
        // The card code comes from the "bsvApp" preferences and may be null if none is stored; the
        // reply is handled in asyncFinish, which writes into the views looked up below.
        RequestHTTPdata dataForRequest = mApiManager.setAsyncDatiUtenteRequest(codiceFidelityStored);
        HttpAsyncTaskManager httpAsyncTaskManager = new HttpAsyncTaskManager();
        httpAsyncTaskManager.delegate = this;
        httpAsyncTaskManager.execute(dataForRequest);

        //init vars
        edTeNome = (EditText) rootView.findViewById(R.id.edTe_usNome);
        edTeCognome = (EditText) rootView.findViewById(R.id.edTe_usCognome);
        edTeRagSoc = (EditText) rootView.findViewById(R.id.edTe_usRagSociale);
        edTeEmail = (EditText) rootView.findViewById(R.id.edTe_usEmail);
        teViData = (TextView) rootView.findViewById(R.id.teVi_usDataNascita);
        edTeIndirizzo = (EditText) rootView.findViewById(R.id.edTe_usIndirizzo);
        edTeCAP = (EditText) rootView.findViewById(R.id.edTe_usCAP);
        edTeCitta = (EditText) rootView.findViewById(R.id.edTe_usCitta);
        edTeProv = (EditText) rootView.findViewById(R.id.edTe_usProvincia);
        edTeNazione = (EditText) rootView.findViewById(R.id.edTe_usNazione);
        checkInfoPromo = (CheckBox) rootView.findViewById(R.id.check_infoPromo);
        checkCessione = (CheckBox) rootView.findViewById(R.id.check_infoCessione);

        inLayNome = (TextInputLayout) rootView.findViewById(R.id.input_layout_name);
        inLayCognome = (TextInputLayout) rootView.findViewById(R.id.input_layout_cognome);
        inLayEmail = (TextInputLayout) rootView.findViewById(R.id.input_layout_email);
        inLayIndirizzo = (TextInputLayout) rootView.findViewById(R.id.input_layout_indirizzo);
        inLayCAP = (TextInputLayout) rootView.findViewById(R.id.input_layout_cap);
        inLayCitta = (TextInputLayout) rootView.findViewById(R.id.input_layout_citta);
        inLayProv = (TextInputLayout) rootView.findViewById(R.id.input_layout_prov);
        inLayNazione = (TextInputLayout) rootView.findViewById(R.id.input_layout_nazione);

        scrVi_user = (ScrollView) rootView.findViewById(R.id.scrVi_user);
        liLay_errorMess = (LinearLayout) rootView.findViewById(R.id.liLay_errorMess);
        teVi_errorMess = (TextView) rootView.findViewById(R.id.teVi_errorMess);
        loadingUser = (LinearLayout)rootView.findViewById(R.id.loadingUser);
        scContentView = (LinearLayout)rootView.findViewById(R.id.scContentView);

        // Needed so the activity calls onCreateOptionsMenu, which adds the save item handled in
        // onOptionsItemSelected.
        setHasOptionsMenu(true);

        return rootView;

    }

    /**
     * Writes the given user through FidelitySQLiteHelper.updateUser and returns its result; the
     * update branch picks its success or failure toast from it, while the profile load ignores it.
     */
    private Boolean updateLocalDBuserData(ApiUser mUserToUpdate) {
        FidelitySQLiteHelper helper = new FidelitySQLiteHelper(getContext());
        Boolean updated = helper.updateUser(mUserToUpdate);

        return updated;
    }

    /**
     * Any exception from the conversion is caught and the preset day, month and year are kept, so
     * the picker always gets a date. Calendar.MONTH is 0-based, which is the form DatePickerDialog
     * expects.
     */
    private void setDateDialog(String initDate) {
        Integer day=1;
        Integer month=1;
        Integer year=1980;

        try {
            Calendar initCalendar = UtilityFunction.convertStringToCalendar(initDate);

            day = initCalendar.get(Calendar.DAY_OF_MONTH);
            month = initCalendar.get(Calendar.MONTH);
            year = initCalendar.get(Calendar.YEAR);

        } catch (Exception e) { e.printStackTrace(); }

        // A new dialog is made on each call and captured by the click listener, so calling this
        // again swaps the listener to the newer dialog.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);

        teViData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });

    }

    /**
     * Fills every field and checkbox from mUser, then swaps the loading view for the form.
     */
    private void displayData(ApiUser userToShow) {
        //user params
        edTeRagSoc.setText(mUser.getRagione_sociale());
        edTeNome.setText(mUser.getNome());
        edTeCognome.setText(mUser.getCognome());
        edTeEmail.setText(mUser.getSede_legale_email());
        edTeIndirizzo.setText(mUser.getSede_legale_indirizzo());
        edTeCAP.setText(mUser.getSede_legale_cap());
        edTeCitta.setText(mUser.getSede_legale_citta());
        edTeProv.setText(mUser.getSede_legale_provincia());
        edTeNazione.setText(mUser.getSede_legale_nazione());

        // An empty or missing partita IVA marks first and last name as required with an asterisk,
        // matching the check made in validateAndSaveUser.
        if(mUser.getPartita_iva() == null || mUser.getPartita_iva().equals("") ) {
            edTeNome.setHint("Nome *");
            edTeCognome.setHint("Cognome *");
        }

        // With no birth date the placeholder text is shown, but setDateDialog still runs so the
        // picker opens at its preset date.
        if(mUser.getData_nascita() != null ) {
            teViData.setText(UtilityFunction.getStringDateToDisplay(mUser.getData_nascita()));
        } else {
            teViData.setText("Seleziona una data di nascita");
        }
        setDateDialog(mUser.getData_nascita());

        //checkbox
        if("1".equals(mUser.getAc_comunicazioni())){
            checkInfoPromo.setChecked(true);
        }

        if("1".equals(mUser.getAc_cessione())){
            checkCessione.setChecked(true);
        }

        loadingUser.setVisibility(View.GONE);
        scContentView.setVisibility(View.VISIBLE);

    }

    @Override
    public void asyncFinish(RequestResponse output) {
        // A reply that arrives after the user left this screen has nothing to show.
        if (!isAdded()) return;

        // Any non-zero code enters the switch; the profile branch does not check for 200, while
        // the update branch does.
        if (output != null && 0 != output.getResponseCode()) {
            switch (output.getApiRequested()) {
                case "getDatiCliente":
                    // - GET DATI CLIENTE
                    try {
                        // If parsing or display throws, the exception is only logged and the
                        // loading view stays up.
                        mUser = mApiManager.getUtenteAnagrafica(output);
                        displayData(mUser);
                        updateLocalDBuserData(mUser);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "updateCliente":
                    if (HttpURLConnection.HTTP_OK == output.getResponseCode()) {
                        try {
                            String response = mApiManager.getResUpdateCliente(output);

                            // "OK" is the server's confirmation; any other answer, or a JSON error
                            // below, shows the failure toast and leaves the local database
                            // unchanged.
                            if (response.equals("OK")) {//dati aggiornati corretamente

                                ApiUser userForLocalDB = new ApiUser();
                                // The local record is rebuilt from the parameters that were sent,
                                // read back from the response, so it holds the values the server
                                // confirmed. String.valueOf turns each map value into text.
                                Map<String, Object> inputParams = output.getInputParams();
                                userForLocalDB.setCodice_fidelity(String.valueOf(inputParams.get("codiceFidelity")));
                                userForLocalDB.setNome(String.valueOf(inputParams.get("nome")));
                                userForLocalDB.setCognome(String.valueOf(inputParams.get("cognome")));
                                userForLocalDB.setData_nascita(String.valueOf(inputParams.get("data_nascita")));
                                userForLocalDB.setSede_legale_cap(String.valueOf(inputParams.get("sede_legale_cap")));
                                userForLocalDB.setSede_legale_citta(String.valueOf(inputParams.get("sede_legale_citta")));
                                userForLocalDB.setSede_legale_provincia(String.valueOf(inputParams.get("sede_legale_provincia")));
                                userForLocalDB.setSede_legale_nazione(String.valueOf(inputParams.get("sede_legale_nazione")));
                                userForLocalDB.setPassword(String.valueOf(inputParams.get("password")));
                                userForLocalDB.setAc_comunicazioni(String.valueOf(inputParams.get("ac_comunicazioni")));
                                userForLocalDB.setAc_cessione(String.valueOf(inputParams.get("ac_cessione_terzi")));

                                // The toast reflects the local write, since the server already
                                // confirmed the change.
                                if (updateLocalDBuserData(userForLocalDB)) {
                                    Toast.makeText(getContext(), "Dati salvati con successo", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getContext(), "Errore nel salvataggio dei dati", Toast.LENGTH_LONG).show();
                                }

                            } else {
                                Toast.makeText(getContext(), "Errore nell'invio dei dati. Aggiornamento non completato.", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "Errore nell'invio dei dati. Aggiornamento non completato.", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // A non-200 reply to the update gets only a generic error toast.
                        Toast.makeText(getContext(), "Errore.", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        } else if (output != null && 0 == output.getResponseCode()) { //if error came back from API
            // Code 0 hides the form and shows the connection message instead.
            scrVi_user.setVisibility(View.GONE);
            teVi_errorMess.setText("Stiamo riscontrando dei \nproblemi nel recuperare i dati. \nControlla la tua connessione \ne riprova.");
            liLay_errorMess.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months run 0–11, so 1 is added for display. Picking 7 March 1985 arrives as
        // (1985, 2, 7) and is shown as "7/3/1985". That text is what validateAndSaveUser later
        // converts for saving.
        Integer monthFormatted = monthOfYear + 1;
        teViData.setText(dayOfMonth + "/" + monthFormatted + "/" + year);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_user, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save) {
                // Status 0 is treated as offline. The save is then skipped silently, but the item
                // is still reported as handled. So it is before the profile has loaded.
                int status = NetworkUtil.getConnectivityStatusString(getContext());
                // save only when a connection is available and the profile is shown
                if (status != 0 && mUser != null) {
                    validateAndSaveUser();
                }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reached only with mUser loaded. Every error is cleared first, so messages from an earlier
     * attempt do not remain once a field is fixed.
     */
    private void validateAndSaveUser() {
        Boolean clean = true;

        //Reset all error Messages
        inLayNome.setError(null);
        inLayCognome.setError(null);
        inLayEmail.setError(null);
        inLayIndirizzo.setError(null);
        inLayCAP.setError(null);
        inLayCitta.setError(null);
        inLayProv.setError(null);
        inLayNazione.setError(null);

        //Check mandatory fields
        if(mUser.getPartita_iva() == null || mUser.getPartita_iva().equals("") ) {
            if (edTeNome.getText() == null || String.valueOf(edTeNome.getText()).equals("")) {
                inLayNome.setError("Campo obbligatorio");
                clean = false;
            }
            if (edTeCognome.getText() == null || String.valueOf(edTeCognome.getText()).equals("")) {
                inLayCognome.setError("Campo obbligatorio");
                clean = false;
            }
        }

        // Checkbox states are sent as "1" or "0", the same encoding displayData reads back.
        String acComunicazioni = "0";
        if(checkInfoPromo.isChecked()) {
            acComunicazioni = "1";
        }
        String acCessione = "0";
        if(checkCessione.isChecked()) {
            acCessione = "1";
        }

        // If any required field failed, nothing is sent and the error messages stay on screen.
        if(clean){
            //prepare new user with input params
            SharedPreferences preferences = getActivity().getSharedPreferences("bsvApp", Context.MODE_PRIVATE);
            // The card code is read again from preferences because onCreateView kept it only in a
            // local variable.
            String codiceFidelityStored = preferences.getString("cardusername", null);

            ApiUser userToUpdate = new ApiUser();
            userToUpdate.setCodice_fidelity(codiceFidelityStored);
            userToUpdate.setNome(String.valueOf(edTeNome.getText()));
            userToUpdate.setCognome(String.valueOf(edTeCognome.getText()));
            // The birth date is read back from the text on screen and converted by
            // convertDisplayDateToDBdate into the form that is sent.
            userToUpdate.setData_nascita(UtilityFunction.convertDisplayDateToDBdate(String.valueOf(teViData.getText())));
            userToUpdate.setSede_legale_cap(String.valueOf(edTeCAP.getText()));
            userToUpdate.setSede_legale_citta(String.valueOf(edTeCitta.getText()));
            userToUpdate.setSede_legale_provincia(String.valueOf(edTeProv.getText()));
            userToUpdate.setSede_legale_nazione(String.valueOf(edTeNazione.getText()));
            userToUpdate.setSede_legale_email(String.valueOf(edTeEmail.getText()));
            userToUpdate.setSede_legale_indirizzo(String.valueOf(edTeIndirizzo.getText()));
            userToUpdate.setAc_comunicazioni(acComunicazioni);
            userToUpdate.setAc_cessione(acCessione);


            // A new ApiManager builds the update request and later parses its reply in the
            // "updateCliente" branch of asyncFinish.
            mApiManager = new ApiManager();
            RequestHTTPdata dataForRequest = mApiManager.setAsyncUpdateDatiClienteRequest(userToUpdate);
            HttpAsyncTaskManager httpAsyncTaskManager = new HttpAsyncTaskManager();
            httpAsyncTaskManager.delegate = this;
            httpAsyncTaskManager.execute(dataForRequest);
        }

    }

}
