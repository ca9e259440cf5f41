/*
 * Robolectric tests of the profile and privacy screens. The profile screen loads the customer data
 * from the stub server into the form and into the local user row. Edits are saved through the
 * toolbar's save action, with required fields checked before anything is sent, and a failed
 * connection hides the form. The privacy screen wraps the served CSS and HTML into one page for
 * its WebView. The helpers read the stored user, trigger the save action and run queued work, and
 * type into a field under a given root view.
 */
package com.cyritix.scaccocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cyritix.scaccocard.model.FidelitySQLiteHelper;
import com.cyritix.scaccocard.model.User;
import com.cyritix.scaccocard.utility.Config;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

public class ProfileTest extends AppTest {

    static User storedUser(MainActivity main) {
        // This returns the first user row; a single login leaves exactly one.
        return new FidelitySQLiteHelper(main).getUsers().get(0);
    }

    static void save(MainActivity main) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        idle();
    }

    static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /** Job 19: the form and the DB filled from getDatiCliente; a picked birth date and a new name saved. */
    @Test
    public void profileLoadsAndSavesChanges() {
        MainActivity main = login();
        // The stored name is overwritten here so the check further down proves that opening the
        // profile rewrites the database from the served data.
        new FidelitySQLiteHelper(main).getWritableDatabase().execSQL("UPDATE user SET nome = 'Vecchio'");
        View root = CatalogTest.open(main, R.id.nav_user);

        assertEquals("Mario", text(root, R.id.edTe_usNome));
        assertEquals("Rossi", text(root, R.id.edTe_usCognome));
        assertEquals("mario.rossi@example.com", text(root, R.id.edTe_usEmail));
        assertEquals("Via Roma 10", text(root, R.id.edTe_usIndirizzo));
        assertEquals("Milano", text(root, R.id.edTe_usCitta));
        // The date is shown as day/month/year without leading zeros, with the month counted from
        // 1.
        assertEquals("12/4/1985", text(root, R.id.teVi_usDataNascita));
        assertTrue(((CheckBox) root.findViewById(R.id.check_infoPromo)).isChecked());
        assertEquals(false, ((CheckBox) root.findViewById(R.id.check_infoCessione)).isChecked());
        // The database name is back to the served value, replacing the placeholder written above.
        assertEquals("Mario", storedUser(main).getNome());

        root.findViewById(R.id.teVi_usDataNascita).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertEquals(1985, picker.getDatePicker().getYear());
        // DatePicker months are zero-based, so the displayed 4 is 3 here.
        assertEquals(3, picker.getDatePicker().getMonth());
        assertEquals(12, picker.getDatePicker().getDayOfMonth());
        // This picks month index 2 of 1990, day 5. After the positive button, the field reads
        // 5/3/1990.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("5/3/1990", text(root, R.id.teVi_usDataNascita));

        type(root, R.id.edTe_usNome, "Luigi");
        save(main);
        assertEquals("Dati salvati con successo", ShadowToast.getTextOfLatestToast());
        assertEquals("Luigi", storedUser(main).getNome());

        // Reopening loads the profile again, so the new name and date must come back from the
        // saved data, not only from the form.
        root = CatalogTest.open(main, R.id.nav_user);
        assertEquals("Luigi", text(root, R.id.edTe_usNome));
        assertEquals("5/3/1990", text(root, R.id.teVi_usDataNascita));
    }

    /** Job 19: with no partita IVA an empty nome or cognome is "Campo obbligatorio" and nothing is sent. */
    @Test
    public void profileRequiresNomeAndCognome() {
        MainActivity main = login();
        View root = CatalogTest.open(main, R.id.nav_user);
        TextInputLayout nome = root.findViewById(R.id.input_layout_name);
        TextInputLayout cognome = root.findViewById(R.id.input_layout_cognome);

        // With the name empty and the surname filled, only the name layout shows the error.
        type(root, R.id.edTe_usNome, "");
        type(root, R.id.edTe_usCognome, "Bianchi");
        save(main);
        assertEquals(Config.ERROR_EMPTY_FIELD, String.valueOf(nome.getError()));
        assertNull(cognome.getError());

        // Fixing the name clears its error while the empty surname now gets one, so errors are
        // reset on each save.
        type(root, R.id.edTe_usNome, "Luigi");
        type(root, R.id.edTe_usCognome, "");
        save(main);
        assertNull(nome.getError());
        assertEquals(Config.ERROR_EMPTY_FIELD, String.valueOf(cognome.getError()));

        // No toast appears because neither save reached the server.
        assertNull(ShadowToast.getTextOfLatestToast());
        root = CatalogTest.open(main, R.id.nav_user);
        // The reopened form still shows the served values, so nothing was stored.
        assertEquals("Mario", text(root, R.id.edTe_usNome));
        assertEquals("Rossi", text(root, R.id.edTe_usCognome));
    }

    /** Job 19: a failed connection hides the form and shows the connection message. */
    @Test
    public void profileReportsFailedConnection() {
        MainActivity main = login();
        // Stopping the server before the screen opens makes loading the customer data fail.
        ApiServer.stop();
        View root = CatalogTest.open(main, R.id.nav_user);

        assertEquals(View.GONE, root.findViewById(R.id.scrVi_user).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.liLay_errorMess).getVisibility());
        assertEquals(Config.ERROR_RET_DATA_SERVER, text(root, R.id.teVi_errorMess));

        save(main);   // no profile to send
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Job 23: getPrivacyData's css and html composed into the page given to the WebView. */
    @Test
    public void privacyShowsServedHtmlAndCss() {
        MainActivity main = login();
        View root = CatalogTest.open(main, R.id.nav_privacy);

        WebView web = root.findViewById(R.id.weVi_Privacy);
        // The expected page is "<HTML><head><style>" + css + "</style></head><body>" + html +
        // "</body></HTML>", so any change to this wrapping breaks the assertion.
        assertEquals("<HTML><head><style> body { font-family: sans-serif; color: #333333; } h1 { font-size: 1.4em; } </style>"
                        + "</head><body><h1>Informativa sulla privacy</h1>"
                        + "<p>I tuoi dati sono trattati solo per gestire la carta fedelt\u00e0.</p></body></HTML>",
                shadowOf(web).getLastLoadDataWithBaseURL().data);
        // The mime type carries the UTF-8 charset that the accented character in the text needs.
        assertEquals("text/html; charset=UTF-8", shadowOf(web).getLastLoadDataWithBaseURL().mimeType);
    }
}
