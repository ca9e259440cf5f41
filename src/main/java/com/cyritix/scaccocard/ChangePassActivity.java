/*
 * Runs a password change for the stored card in two stages. changePassword checks the form on the
 * UI thread and sends an update request through HttpAsyncTaskManager. asyncFinish then handles the
 * reply. The new hash waits in newPassMd5 between the two stages, so the local database and the
 * preferences are written only after the server accepts the change.
 */
package com.cyritix.scaccocard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyritix.scaccocard.manager.ApiManager;
import com.cyritix.scaccocard.manager.HttpAsyncTaskManager;
import com.cyritix.scaccocard.model.FidelitySQLiteHelper;
import com.cyritix.scaccocard.model.RequestResponse;
import com.cyritix.scaccocard.utility.AsyncResponse;
import com.cyritix.scaccocard.utility.Config;
import com.cyritix.scaccocard.utility.RequestHTTPdata;
import com.cyritix.scaccocard.utility.UtilityFunction;

import java.net.HttpURLConnection;

/**
 * Changes the card password: the old one must match the stored MD5 and the new one must be typed
 * twice. The new MD5 goes to updateCliente, then to the local DB and the "cardpass" preference.
 */
public class ChangePassActivity extends AppCompatActivity implements AsyncResponse {

    private EditText edTeOldPass, edTeNewPass, edTeConfPass;
    /**
     * Set in changePassword just before the request starts and read back in asyncFinish. It holds
     * the hash, not the typed text.
     */
    private String newPassMd5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
        edTeOldPass = (EditText) findViewById(R.id.edTe_oldPass);
        edTeNewPass = (EditText) findViewById(R.id.edTe_newPass);
        edTeConfPass = (EditText) findViewById(R.id.edTe_confPass);
        Button btnChangePass = (Button) findViewById(R.id.btn_changePass);

        btnChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    private void changePassword() {
        SharedPreferences bsvApp = getSharedPreferences(Config.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String oldPass = edTeOldPass.getText().toString();
        String newPass = edTeNewPass.getText().toString();
        String confPass = edTeConfPass.getText().toString();

        boolean clean = true;
        // Loops over all three fields before returning, so each empty field gets its own error
        // instead of only the first one.
        for (EditText field : new EditText[]{edTeOldPass, edTeNewPass, edTeConfPass}) {
            if (field.getText().toString().equals(Config.CAMPO_VUOTO)) {
                field.setError(Config.ERROR_EMPTY_FIELD);
                clean = false;
            }
        }
        if (!clean) {
            return;
        }
        // Compares hashes, because the preference holds the MD5 of the current password. If the
        // preference is missing, getString returns null and equals is false, so the old password
        // is reported as wrong.
        if (!UtilityFunction.md5(oldPass).equals(bsvApp.getString(Config.SHARED_PREF_PASS_LABEL, null))) {
            edTeOldPass.setError(Config.ERROR_WRONG_OLD_PASS);
            return;
        }
        if (!newPass.equals(confPass)) {
            edTeConfPass.setError(Config.ERROR_WRONG_CONF_PASS);
            return;
        }

        newPassMd5 = UtilityFunction.md5(newPass);
        ApiManager mApiManager = new ApiManager();
        RequestHTTPdata dataForRequest = mApiManager.setAsyncUpdatePasswordRequest(
                bsvApp.getString(Config.SHARED_PREF_BARCODE_LABEL, null), newPassMd5);
        HttpAsyncTaskManager httpAsyncTaskManager = new HttpAsyncTaskManager();
        // The delegate must be set before execute so that the reply reaches asyncFinish on this
        // activity.
        httpAsyncTaskManager.delegate = this;
        httpAsyncTaskManager.execute(dataForRequest);
    }

    @Override
    public void asyncFinish(RequestResponse output) {
        // A null reply or any status other than 200 counts as a connection error, and nothing is
        // stored.
        if (output == null || HttpURLConnection.HTTP_OK != output.getResponseCode()) {
            UtilityFunction.showConnError(getBaseContext());
            return;
        }
        try {
            // Only the UPDATE_CLI_DONE answer counts as success. Any other answer, or an exception
            // while parsing, falls through to the generic error toast below.
            if (Config.UPDATE_CLI_DONE.equals(new ApiManager().getResUpdatePassword(output))) {
                SharedPreferences bsvApp = getSharedPreferences(Config.SHARED_PREF_NAME, Context.MODE_PRIVATE);
                String codiceFidelity = bsvApp.getString(Config.SHARED_PREF_BARCODE_LABEL, null);
                // The database is updated first, then the preference. After that, the next
                // old-password check compares against the new hash. commit writes the preference
                // synchronously before the screen closes.
                new FidelitySQLiteHelper(getBaseContext()).updateUserPassword(codiceFidelity, newPassMd5);
                bsvApp.edit().putString(Config.SHARED_PREF_PASS_LABEL, newPassMd5).commit();
                Toast.makeText(getBaseContext(), "Dati salvati con successo", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(getBaseContext(), Config.ERROR_GENERICO, Toast.LENGTH_LONG).show();
    }
}
