/*
 * Entry screen that logs a loyalty-card holder in and then hands off to the rest of the app. On
 * start it checks connectivity. When online it replays the credentials saved in the bsvApp
 * preferences; otherwise it shows the login form, whose card code can also be filled by scanning a
 * barcode. Login and device-registration requests run on an async task whose result comes back to
 * asyncFinish, which routes by requested API name. A successful login saves or refreshes the card
 * in the local database and preferences and may set up push notifications. It then opens the
 * update screen, and only that screen's return launches MainActivity and closes this one.
 */
package com.cyritix.scaccocard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobile.MyAWSMobileClient;
import com.amazonaws.mobile.push.PushManager;
import com.cyritix.scaccocard.manager.ApiManager;
import com.cyritix.scaccocard.manager.HttpAsyncTaskManager;
import com.cyritix.scaccocard.model.ApiUser;
import com.cyritix.scaccocard.model.FidelitySQLiteHelper;
import com.cyritix.scaccocard.model.RequestResponse;
import com.cyritix.scaccocard.model.User;
import com.cyritix.scaccocard.utility.AsyncResponse;
import com.cyritix.scaccocard.utility.Config;
import com.cyritix.scaccocard.utility.NetworkUtil;
import com.cyritix.scaccocard.utility.RequestHTTPdata;
import com.cyritix.scaccocard.utility.UtilityFunction;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.net.HttpURLConnection;

public class InitActivity extends AppCompatActivity implements AsyncResponse {
    private EditText edTeUsername, edTePassword;
    private Button btnLogin;
    private LinearLayout loginFormInit, liLayInitAlert;
    private LinearLayout storeLocNotLog;
    private TextView teViInitAlertMessage;
    private ImageView btnScansiona;
    /**
     * Analytics tracker taken from the application object, used to log the scan and store-search
     * taps.
     */
    private Tracker mTracker;
    /* PARAMETRI PER IL LOGIN */
    private Boolean isFromloginForm;

    /**
     * Reacts to connectivity broadcasts while the activity is resumed. Status 0, the same offline
     * test used in onCreate, shows the alert and disables login; any other status hides the alert
     * and re-enables login.
     */
    private BroadcastReceiver mUpdateReceiver =
            new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    Log.i("INTENT", "in activity");
                    int status = NetworkUtil.getConnectivityStatusString(context);
                    if (status == 0) {
                        Log.i("NOT CONNECTED", "NOT CONNECTED");
                        try {
                            teViInitAlertMessage.setText("Controlla la connessione e riprova");
                            liLayInitAlert.setVisibility(View.VISIBLE);
                            btnLogin.setEnabled(false);
                        } catch (Error e) {
                            Log.i("error", "not hidden");
                        }

                    } else {
                        try {
                            liLayInitAlert.setVisibility(View.GONE);
                            btnLogin.setEnabled(true);
                        } catch (Error e) {
                            Log.i("error", "not hidden");
                        }
                    }
                }
            };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);
        BuySmileApplication application = (BuySmileApplication) getApplication();
        mTracker = application.getDefaultTracker();
        // Keeps the soft keyboard closed on entry, because the form may stay hidden while
        // auto-login runs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        isFromloginForm = false;
        // Connectivity is sampled once here; later changes are handled by mUpdateReceiver,
        // registered in onResume.
        int status = NetworkUtil.getConnectivityStatusString(getBaseContext());
        loginFormInit = (LinearLayout) findViewById(R.id.loginFormInit);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnScansiona = (ImageView) findViewById(R.id.btn_scanCard);
        edTeUsername = (EditText) findViewById(R.id.edTe_initUsername);
        edTePassword = (EditText) findViewById(R.id.edTe_initPassword);
        liLayInitAlert = (LinearLayout) findViewById(R.id.liLay_initAlert);
        teViInitAlertMessage = (TextView) findViewById(R.id.teVi_initAlertMessage);

        storeLocNotLog = (LinearLayout) findViewById(R.id.storeLocNotLog);
        // Online: the form stays hidden while stored credentials are tried, and tryAutoLogin
        // reveals it only if none are saved. Offline: the form is shown, but login stays disabled
        // until the receiver reports a connection.
        if (status != 0) {
            //se e' connesso tenta il login automatico
            tryAutoLogin();

        } else {
            //mostra il messaggio di errore
            loginFormInit.setVisibility(View.VISIBLE);
            teViInitAlertMessage.setText("Controlla la connessione e riprova");
            liLayInitAlert.setVisibility(View.VISIBLE);
            btnLogin.setEnabled(false);
        }

        // Scanning only fills the username field through onActivityResult; it does not log in by
        // itself.
        btnScansiona.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View view) {

                                                mTracker.send(new HitBuilders.EventBuilder()
                                                        .setCategory("Action")
                                                        .setAction("Scansiona Barcode")
                                                        .build());
                                                startBarcodeReader();
                                            }
                                        }
        );

        storeLocNotLog.setOnClickListener(new View.OnClickListener() {

                                              @Override
                                              public void onClick(View v) {
                                                  mTracker.send(new HitBuilders.EventBuilder()
                                                          .setCategory("Action")
                                                          .setAction("Utente NON loggato - Ricerca Store")
                                                          .build());
                                                  final Intent storeActivityIntent = new Intent(getBaseContext(), StoreLocNotLoggedActivity.class);
                                                  startActivity(storeActivityIntent);
                                              }
                                          }
        );

        btnLogin.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        liLayInitAlert.setVisibility(View.GONE);
                        String username = edTeUsername.getText().toString();
                        String password = edTePassword.getText().toString();
                        // The typed password is hashed with md5 before sending, while auto-login
                        // sends the stored value unchanged. Flag "0" marks a form login, so
                        // completeLogin saves the card afresh.
                        String md5pass = UtilityFunction.md5(password);
                        isFromloginForm = true;
                        performLoginRequest(username, md5pass, "0");
                    }
                }
        );

    }

    /**
     * Reads the saved card code and password from bsvApp; both must be non-null to attempt a login
     * with flag "1", otherwise the form is shown. The closemessage key is removed on every call,
     * before the credentials are checked.
     */
    private void tryAutoLogin() {
        SharedPreferences userLoginShared = getSharedPreferences("bsvApp", Context.MODE_PRIVATE);
        String codiceFidelityStored = userLoginShared.getString("cardusername", null);   //codice fidelity

        String passwordStored = userLoginShared.getString("cardpass", null);
        userLoginShared.edit().remove("closemessage").commit();

        if (codiceFidelityStored == null || passwordStored == null) {
            loginFormInit.setVisibility(View.VISIBLE);

        } else {
            performLoginRequest(codiceFidelityStored, passwordStored, "1");
        }
    }

    /**
     * Builds the login request and runs it on a fresh async task with this activity as delegate,
     * so the reply arrives in asyncFinish. The alreadyStored flag is handed to the request builder
     * along with the credentials.
     */
    private void performLoginRequest(String username, String password, String alreadyStored) {
        ApiManager mApiManager = new ApiManager();
        RequestHTTPdata dataForRequest = mApiManager.setAsyncLoginRequest(username, password, alreadyStored);
        HttpAsyncTaskManager httpAsyncTaskManager = new HttpAsyncTaskManager();
        httpAsyncTaskManager.delegate = this;
        httpAsyncTaskManager.execute(dataForRequest);
    }

    /**
     * Opens the scanner at once when camera permission is held; otherwise it asks for permission,
     * and onRequestPermissionsResult starts the scan once it is granted.
     */
    public void startBarcodeReader() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA},
                    Config.PERMISSIONS_REQUEST_CAMERA);

        } else {
            // prosegui senza controlli.
            IntentIntegrator scanIntegrator = new IntentIntegrator(this);
            scanIntegrator.initiateScan();

        }
    }

    /**
     * Only the camera request code is handled. An empty grantResults array means the dialog was
     * cancelled, and it is treated like a denial, showing a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case Config.PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    IntentIntegrator scanIntegrator = new IntentIntegrator(this);
                    scanIntegrator.initiateScan();

                } else {

                    Toast.makeText(getBaseContext(), "Per la scansione è necessario fornire l'accesso alla fotocamera.", Toast.LENGTH_SHORT).show();

                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause so the two calls stay paired; unregistering
        // a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(mUpdateReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }


    public void onPause() {
        super.onPause();
        unregisterReceiver(mUpdateReceiver);
    }


    /**
     * Single callback for every async request started here, and a null output is treated as a
     * connection failure. For login, a 200 is parsed into ApiUser; a parse exception is reported
     * as wrong credentials, and any other status as a send error. API names other than the two
     * cases are ignored.
     */
    public void asyncFinish(RequestResponse output) {

        if (output != null) {
            String apiPerformed = output.getApiRequested();
            final ApiManager mApiManager = new ApiManager();
            switch (apiPerformed) {
                case "login":
                    if (HttpURLConnection.HTTP_OK == output.getResponseCode()) {
                        try {
                            ApiUser mApiUser = mApiManager.getUserData(output);
                            // The wasStored input parameter is turned into the string flag that
                            // completeLogin uses to choose between saving a new card and
                            // refreshing the points.
                            completeLogin(mApiUser, String.valueOf(output.getInputParams().get("wasStored")));
                        } catch (Exception e) {
                            e.printStackTrace();
                            teViInitAlertMessage.setText("Username o Password errata");
                            liLayInitAlert.setVisibility(View.VISIBLE);
                        }
                    } else {
                        teViInitAlertMessage.setText("Errore nell'invio della richiesta ");
                        liLayInitAlert.setVisibility(View.VISIBLE);
                    }

                    break;
                // Device registration: only a 200 whose parsed body reads OK sets arnUpdatedLab to
                // "1". A parse exception is only logged, and a non-200 status shows the alert.
                case "saveDeviceData":
                    if (HttpURLConnection.HTTP_OK == output.getResponseCode()) {
                        try {
                            String updateARN = mApiManager.getResUpdateARN(output);
                            if (updateARN.equals("OK")) {
                                SharedPreferences userLoginShared = getSharedPreferences("bsvApp", Context.MODE_PRIVATE);
                                SharedPreferences.Editor e = userLoginShared.edit();
                                e.putString("arnUpdatedLab", "1");
                                e.commit();
                            }
                        } catch (Exception e) {
                            Log.i("ERRORE", mApiManager.getApiError(output));
                        }
                    } else {
                        teViInitAlertMessage.setText("Errore nell'invio della richiesta ");
                        liLayInitAlert.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } else {
            teViInitAlertMessage.setText("Controlla la connessione e riprova");
            liLayInitAlert.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A return from the update screen goes on to MainActivity whatever its result code. A scan is
     * read only when the scanner returned RESULT_OK, and its contents go into the username field,
     * which holds the card code.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == Config.ACTFOR_UPDATE) {
            // evento proveniente dall'activity UPDATE
            goToMainActivity();
        }

        if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode == RESULT_OK) {
            // handle scan result
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

            // check we have a valid result
            if (scanResult != null) {

                String contents = scanResult.getContents();
                edTeUsername.setText(contents);
            } else {
                Log.e("SEARCH_EAN", "IntentResult je NULL!");
            }

        }
    }


    /**
     * Flag "0" means the credentials came from the form. The card then replaces any stored one,
     * push is set up and the update screen opens; if saving fails, the screen stays here with a
     * toast. Any other flag means the card is already stored, so only the points are refreshed.
     */
    public void completeLogin(ApiUser mApiUser, String alreadyStored) {

        if (alreadyStored.equals("0")) {

            // A null score is stored as "0", so both the user row and the punteggio preference get
            // a value; for example, a card returned with no score saves punteggio "0".
            if (mApiUser.getPunteggio_fidelity() == null) {
                mApiUser.setPunteggio_fidelity("0");
            }

            Boolean resultSave = true;
            User userToSave = new User();

            userToSave.setCodice_fidelity(mApiUser.getCodice_fidelity());
            userToSave.setPassword(mApiUser.getPassword());
            userToSave.setNome(mApiUser.getNome());
            userToSave.setCognome(mApiUser.getCognome());
            userToSave.setRagione_sociale(mApiUser.getRagione_sociale());
            userToSave.setData_di_nascita(mApiUser.getData_nascita());
            userToSave.setPunteggio_fidelity(mApiUser.getPunteggio_fidelity());
            userToSave.setId_negozio_iscrizione(mApiUser.getId_negozio_iscrizione());
            resultSave = saveCardToDbAndShared(userToSave);
            if (resultSave) {
                initializeApplication();
                prepareToMainActivity();
            } else {
                Toast.makeText(getBaseContext(), "Errore nel salvataggio dei dati. Riprova.", Toast.LENGTH_SHORT).show();
            }
        } else {
            updatePunteggio(mApiUser);
            SharedPreferences userLoginShared = getSharedPreferences("bsvApp", Context.MODE_PRIVATE);
            String arnUpdated = userLoginShared.getString("arnUpdatedLab", null);

            // Push setup reruns only when arnUpdatedLab is exactly "0"; a missing key or "1" goes
            // straight to the update screen.
            if (arnUpdated != null && arnUpdated.equals("0")) {
                initializeApplication();
                prepareToMainActivity();
            } else {
                prepareToMainActivity();
            }

        }

    }

    /**
     * Writes the new score to the database first, and copies it into the punteggio preference only
     * when that update succeeds, so the preference never holds a value the database did not take.
     */
    private void updatePunteggio(ApiUser mApiUser) {
        FidelitySQLiteHelper handler = new FidelitySQLiteHelper(getBaseContext());
        Boolean resultOperation = handler.updatePunteggioFidelity(mApiUser.getCodice_fidelity(), mApiUser.getPunteggio_fidelity());
        if (resultOperation) {
            SharedPreferences prefs = getSharedPreferences("bsvApp", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("punteggio", mApiUser.getPunteggio_fidelity());
            editor.commit();
        }
    }

    /**
     * Opens the update screen for a result under ACTFOR_UPDATE, and onActivityResult then calls
     * goToMainActivity.
     */
    private void prepareToMainActivity() {

        final Intent updateIntent = new Intent(this, UpdateActivity.class);
        startActivityForResult(updateIntent, Config.ACTFOR_UPDATE);
    }

    private void goToMainActivity() {
        final Intent mainActivityIntent = new Intent(this, MainActivity.class);
        startActivity(mainActivityIntent);
        // finish removes this screen from the stack, so Back from MainActivity does not return to
        // the login.
        finish();
    }

    /**
     * Wipes all stored users and notifications, and adds the new card only if both deletions
     * succeed; preferences are rewritten only if the add succeeds. It returns false when any step
     * fails, and earlier deletions stay in place.
     */
    public Boolean saveCardToDbAndShared(User userToSave) {

        FidelitySQLiteHelper handler = new FidelitySQLiteHelper(getBaseContext());
        Boolean wasDeleted = handler.deleteAllUser();
        Boolean wasDeletedNotif = handler.deleteAllNotif();
        Boolean wasSaved = false;
        if (wasDeleted && wasDeletedNotif) {
            wasSaved = handler.addUser(userToSave);
            if (wasSaved) {
                SharedPreferences prefs = getSharedPreferences("bsvApp", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // clear removes every bsvApp key, including arnUpdatedLab and closemessage. An
                // editor applies clear before the puts regardless of call order, so the three keys
                // written below survive the commit.
                editor.clear();
                editor.putString("cardusername", userToSave.getCodice_fidelity());
                editor.putString("cardpass", userToSave.getPassword());
                editor.putString("punteggio", userToSave.getPunteggio_fidelity());
                editor.commit();
            }
        }
        return wasSaved;
    }

    /**
     * Sends the push endpoint together with the stored card code and the device model through the
     * same async path as login, so the reply also lands in asyncFinish.
     */
    private void updateArn(String arnEndpoint) {
        SharedPreferences userLocalStored = getSharedPreferences("bsvApp", Context.MODE_PRIVATE);
        String codiceFidelityStored = userLocalStored.getString("cardusername", null);   //codice fidelity
        String modello = Build.MODEL;
        ApiManager mApiManager = new ApiManager();
        RequestHTTPdata dataForRequest = mApiManager.setAsyncUpdateARNRequest(codiceFidelityStored, arnEndpoint, modello);
        HttpAsyncTaskManager httpAsyncTaskManager = new HttpAsyncTaskManager();
        httpAsyncTaskManager.delegate = this;
        httpAsyncTaskManager.execute(dataForRequest);

    }

    /**
     * Initializes the push client if it is not already initialized. It then registers a listener
     * that sends the endpoint to the server through updateArn each time the push state changes.
     * The final lookup only logs the current endpoint.
     */
    private void initializeApplication() {
        //************ NOTIFICHE PUSH *************
        // Obtain the shared MyAWSMobileClient object and initialize it with the application.

        MyAWSMobileClient.initializeMobileClientIfNecessary(this.getApplicationContext());
        PushManager.setPushStateListener(new PushManager.PushStateListener() {
            @Override
            public void onPushStateChange(PushManager manager, boolean enabled) {
                Log.i("STATE CHANGED", "STATE CHANGED");
                String arnEndpoint = manager.getEndpointArn();
                Log.i("STATE CHANGED", "STATE CHANGED WITH ARN" + arnEndpoint);
                updateArn(arnEndpoint);
            }

        });

        final MyAWSMobileClient awsMobileClient =
                MyAWSMobileClient.defaultMobileClient();
        String endpointARN = awsMobileClient.getPushManager().getEndpointArn();
        Log.i("ENDPOINTARN", endpointARN);
    }

}
