/*
 * Robolectric tests of the settings drawer entry, ChangePassActivity, logout, legal notes and
 * credits. The submit helper builds a fresh ChangePassActivity, types three passwords, taps the
 * button and waits for the main looper, so each case starts from empty fields; error reads the
 * message set on one field. The password tests lean on ApiServer keeping changes in memory:
 * whether a later start of InitActivity logs in shows which password the server holds.
 */
package com.cyritix.scaccocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.cyritix.scaccocard.model.FidelitySQLiteHelper;
import com.cyritix.scaccocard.utility.UtilityFunction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    /**
     * Differs from PASSWORD, so a login that passes afterwards shows the server took the change.
     */
    static final String NEW_PASSWORD = "nuova456";

    static ChangePassActivity submit(String oldPass, String newPass, String confPass) {
        ChangePassActivity change = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.edTe_oldPass)).setText(oldPass);
        ((EditText) change.findViewById(R.id.edTe_newPass)).setText(newPass);
        ((EditText) change.findViewById(R.id.edTe_confPass)).setText(confPass);
        change.findViewById(R.id.btn_changePass).performClick();
        // Lets the request, the toast and finish run before the caller checks them.
        idle();
        return change;
    }

    static CharSequence error(ChangePassActivity change, int id) {
        // Null when the field has no error set.
        return ((EditText) change.findViewById(id)).getError();
    }

    /** Job 20: the "Cambio Password" row opens ChangePassActivity; logout wipes DB and preferences and relaunches. */
    @Test
    public void settingsOpenChangePasswordAndLogoutWipesEverything() {
        MainActivity main = login();
        select(main, R.id.nav_impostazioni);
        View row = row((RecyclerView) main.findViewById(R.id.reVi_settingList), 0);
        assertEquals("Cambio Password", text(row, R.id.teVi_settingsAdapterTitle));
        row.performClick();
        startNext(ChangePassActivity.class);

        main.findViewById(R.id.teVi_deleteCard).performClick();
        // The logout confirmation is the latest dialog; its positive button, labelled SI, goes
        // ahead.
        Button yes = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("SI", yes.getText().toString());
        yes.performClick();
        idle();

        FidelitySQLiteHelper db = new FidelitySQLiteHelper(main);
        // Every table read here must be empty after the wipe, and so must the preferences.
        assertTrue(db.getUsers().isEmpty());
        assertTrue(db.getAllPromo(null).isEmpty());
        assertTrue(db.getAllPremi().isEmpty());
        assertTrue(db.getConcorso().isEmpty());
        assertTrue(prefs().getAll().isEmpty());
        InitActivity init = startNext(InitActivity.class);
        // CLEAR_TASK drops MainActivity from the task, so Back cannot return to the logged-in
        // screens.
        assertTrue((init.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(View.VISIBLE, init.findViewById(R.id.loginFormInit).getVisibility());
    }

    /** Job 21: a new password goes to the server as MD5, into the DB and "cardpass", and logs in next time. */
    @Test
    public void changePasswordStoresNewMd5AndServerAcceptsIt() {
        login();
        ChangePassActivity change = submit(PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        // Computed with the app's own md5, so the test follows its hashing rather than a fixed
        // string.
        String md5 = UtilityFunction.md5(NEW_PASSWORD);
        assertTrue(change.isFinishing());
        assertEquals("Dati salvati con successo", ShadowToast.getTextOfLatestToast());
        // cardpass holds the hash, not the plain password.
        assertEquals(md5, prefs().getString("cardpass", null));
        // Reads the first row of user only; moveToFirst is false when the table is empty.
        try (Cursor c = new FidelitySQLiteHelper(change).getReadableDatabase().rawQuery("SELECT password FROM user", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(md5, c.getString(0));
        }

        // The next start logs in with the stored card and its new password.
        runUpdate(Robolectric.buildActivity(InitActivity.class).setup().get());
        startNext(MainActivity.class);
    }

    /** Job 21: empty field, wrong old password, passwords that differ: each its error, nothing sent. */
    @Test
    public void changePasswordChecksFieldsBeforeSending() {
        login();
        ChangePassActivity change = submit(PASSWORD, NEW_PASSWORD, "");
        assertEquals("Campo obbligatorio", error(change, R.id.edTe_confPass));
        // The correct old password gets no error, so only the missing confirmation blocked the
        // save.
        assertNull(error(change, R.id.edTe_oldPass));

        change = submit("sbagliata", NEW_PASSWORD, NEW_PASSWORD);
        assertEquals("Vecchia password errata", error(change, R.id.edTe_oldPass));

        change = submit(PASSWORD, NEW_PASSWORD, "nuova789");
        assertEquals("Password non corrispondenti", error(change, R.id.edTe_confPass));

        // No toast at all means none of the three cases reached the save, and the stored hash is
        // still the old one.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(UtilityFunction.md5(PASSWORD), prefs().getString("cardpass", null));
        runUpdate(Robolectric.buildActivity(InitActivity.class).setup().get());   // the server still takes the old one
    }

    /** Jobs 22, 24: the legal notes load the legal page in their WebView; the credits show name and version. */
    @Test
    public void legalNotesAndCredits() {
        MainActivity main = login();
        select(main, R.id.nav_legalnotes);
        WebView web = main.findViewById(R.id.weVi_LegalNotes);
        // The URL must match exactly, trailing question mark included.
        assertEquals("http://www.fidelity-legal.example/regolamento.php?", shadowOf(web).getLastLoadedUrl());
        select(main, R.id.nav_credit);
        assertEquals("Loyalty Card", text(main, R.id.teVi_creditsAppName));
        assertEquals("Versione 1.0", text(main, R.id.teVi_creditsVersion));
    }
}
