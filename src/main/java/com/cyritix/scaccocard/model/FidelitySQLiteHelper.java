/*
 * Keeps a fidelity-card app's local data in one SQLite database through SQLiteOpenHelper: a user
 * table, promotions, a separate table of base64 images, contest catalogs, prizes and
 * notifications. Callers pass model objects (User, ApiUser, Promozione, Concorso, Premio,
 * Notifiche); write methods flatten them into ContentValues, and read methods rebuild them from
 * cursors by fixed column position, so every index depends on the CREATE TABLE column order in
 * onCreate. Each write method opens the writable database, runs one insert, update or delete, and
 * closes the database in finally, returning false only when an exception is thrown. Read methods
 * also open the writable database but close only their cursor, except getImgBase, which closes the
 * database as well.
 */
package com.cyritix.scaccocard.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyritix.scaccocard.utility.UtilityFunction;

import java.util.LinkedList;
import java.util.List;

/**
 * Helpers built on the same Context open the same database file; within one instance
 * getWritableDatabase returns the cached connection while it is open and reopens it after a write
 * method has closed it.
 */
public class FidelitySQLiteHelper  extends SQLiteOpenHelper {

    //region CREAZIONE DATABASE
    private static final int DATABASE_VERSION = 1;
    /**
     * File name of the database; the version passed beside it to the superclass is 1, and raising
     * it makes SQLiteOpenHelper call onUpgrade on devices that hold a file with an older version.
     */
    private static final String DATABASE_NAME = "FidelityDB";

    //TABELLE
    //USER
    private static final String TABLE_USER = "user";

    //PROMOZIONE
    private static final String TABLE_PROMO = "promo";

    //IMMAGINI
    private static final String TABLE_IMG = "imgtable";

    //CATALOG
    private static final String TABLE_CATALOG = "catalog";

    //PREMI
    private static final String TABLE_PREMI = "premi";

    //NOTIFICHE
    private static final String TABLE_NOTIF = "notifiche";

    public FidelitySQLiteHelper(Context context) {
        // Nothing is opened yet; the file is created or opened, and onCreate runs if it is new,
        // only when a method first calls getWritableDatabase.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the database file does not exist yet, and creates all six tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // One try covers all six statements, so if one fails, the tables before it already exist
        // and the ones after it are never created, while the open still completes because the
        // exception is swallowed.
        try{
            //TABELLA USER
            String CREATE_FIDELITYCARDS_TABLE = "CREATE TABLE " + TABLE_USER + " ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, "+
                    "nome TEXT, "+
                    "cognome TEXT, "+
                    "codice_fidelity TEXT, "+
                    "password TEXT, "+
                    "ragione_sociale TEXT, "+
                    "email TEXT, "+
                    "data_nascita TEXT, "+
                    "partita_iva TEXT, "+
                    "codice_fiscale TEXT, "+
                    "indirizzo TEXT, "+
                    "sede_legale_cap TEXT, "+
                    "sede_legale_citta TEXT, "+
                    "sede_legale_provincia TEXT, "+
                    "sede_legale_nazione TEXT, "+
                    "punteggio_fidelity TEXT, "+
                    "id_negozio_iscrizione TEXT, "+
                    "consenso_dati TEXT, "+
                    "ac_comunicazioni TEXT, "+
                    "ac_cessione_terzi TEXT)";

            // Column positions in user: id 0, nome 1, cognome 2, codice_fidelity 3, and so on up
            // to punteggio_fidelity at 15; getUsers reads these positions directly.
            db.execSQL(CREATE_FIDELITYCARDS_TABLE);

            //TABELLA PER DELLE IMMAGINI DA CONVERTIRE IN BASE64
            String CREATE_IMG_TABLE = "CREATE TABLE " + TABLE_IMG + " ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, "+
                    "id_promo TEXT, "+
                    "base_img TEXT)";

            // Rows hold base64 strings keyed by a text id_promo with no uniqueness rule, so
            // several rows can share one id_promo.
            db.execSQL(CREATE_IMG_TABLE);

            //TBLE PROMOZIONI
            String CREATE_PROMO_TABLE = "CREATE TABLE " + TABLE_PROMO + " ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, "+
                    "id_promo TEXT, "+
                    "nome TEXT, "+
                    "descrizione TEXT, "+
                    "regolamento TEXT, "+
                    "valore TEXT, "+
                    "valore_percentuale TEXT, "+
                    "valido_da TEXT, "+
                    "valido_a TEXT, "+
                    "path_sfondo TEXT, "+
                    "html_promozione TEXT, "+
                    "img_sixfour TEXT)";

            // Positions: id 0, id_promo 1 through img_sixfour 11; addPromo leaves img_sixfour
            // empty and updatePromoImg fills it later.
            db.execSQL(CREATE_PROMO_TABLE);

            //TABELLA CATALOG
            String CREATE_CATALOG_TABLE = "CREATE TABLE " + TABLE_CATALOG + " ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, "+
                    "id_catalog TEXT, "+
                    "nome_catalog TEXT, "+
                    "descrizione_catalog TEXT, "+
                    "valido_da_catalog TEXT, "+
                    "valido_a_catalog TEXT, "+
                    "regolamento_catalog TEXT, "+
                    "concorso_attivato_catalog TEXT)";

            // Positions: id 0, then id_catalog 1 through concorso_attivato_catalog 7, in the order
            // getConcorso reads them.
            db.execSQL(CREATE_CATALOG_TABLE);

            //TABELLA PREMI
            String CREATE_PREMI_TABLE = "CREATE TABLE " + TABLE_PREMI + " ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, "+
                    "id_concorso TEXT, "+
                    "codice_articolo TEXT, "+
                    "nome_premio TEXT, "+
                    "descrizione TEXT, "+
                    "soglia TEXT, "+
                    "nome_file_server TEXT, "+
                    "nome_file_utente TEXT, "+
                    "img_sixfour TEXT)";

            // Positions: id 0, id_concorso 1, codice_articolo 2, nome_premio 3, descrizione 4,
            // soglia 5, nome_file_server 6, nome_file_utente 7, img_sixfour 8.
            db.execSQL(CREATE_PREMI_TABLE);

            //TABELLA NOTIFICATION
            String CREATE_NOTIFICATION_TABLE = "CREATE TABLE " + TABLE_NOTIF + " ( " +
                    "id_local INTEGER PRIMARY KEY AUTOINCREMENT, "+
                    "id TEXT, "+
                    "titolo TEXT, "+
                    "testo TEXT, "+
                    "link TEXT, "+
                    "data_invio TEXT, "+
                    "id_promozione TEXT, "+
                    "id_cliente TEXT, "+
                    "id_messaggio TEXT UNIQUE, "+
                    "stato TEXT, "+
                    "codice_arn TEXT)";
            // Here the autoincrement key is id_local at position 0 and id is a text column at 1;
            // the UNIQUE rule on id_messaggio is what lets addNotifica drop repeated messages.
            db.execSQL(CREATE_NOTIFICATION_TABLE);




        }catch (Exception e){
            // The printed stack trace is the only sign of a failed creation; no error reaches the
            // code that opened the database.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped whatever the old and new version numbers are, so an upgrade
        // erases all stored users, promotions, images, catalogs, prizes and notifications.
        for (String table : new String[] {TABLE_USER, TABLE_IMG, TABLE_PROMO, TABLE_CATALOG, TABLE_PREMI, TABLE_NOTIF}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        // Recreates the six empty tables with the current schema after the drops.
        onCreate(db);
    }

    //endregion

    //region USER - CRUD
    //ADDUSER
    public Boolean addUser(User mUserToSave){
        Boolean result = false;
        // Opening the database sits outside the try, so a failure to open it propagates to the
        // caller instead of returning false; every write method below follows the same pattern.
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            // The local id is not set, so SQLite assigns it; nothing checks for an existing
            // codice_fidelity, so saving the same card twice gives two rows.
            ContentValues values = new ContentValues();
            values.put("nome",  mUserToSave.getNome());
            values.put("cognome", mUserToSave.getCognome());
            values.put("codice_fidelity", mUserToSave.getCodice_fidelity());
            values.put("password", mUserToSave.getPassword());
            values.put("ragione_sociale",  mUserToSave.getRagione_sociale());
            values.put("email",  mUserToSave.getEmail());
            values.put("data_nascita",  mUserToSave.getData_di_nascita());
            values.put("partita_iva",  mUserToSave.getPartita_iva());
            values.put("codice_fiscale",  mUserToSave.getCodice_fiscale());
            values.put("indirizzo",  mUserToSave.getIndirizzo());
            values.put("sede_legale_cap",  mUserToSave.getCap());
            values.put("sede_legale_citta",  mUserToSave.getCitta());
            values.put("sede_legale_provincia",  mUserToSave.getProvincia());
            values.put("sede_legale_nazione",  mUserToSave.getNazione());
            values.put("punteggio_fidelity",  mUserToSave.getPunteggio_fidelity());
            values.put("id_negozio_iscrizione",  mUserToSave.getId_negozio_iscrizione());
            values.put("consenso_dati",  mUserToSave.getConsenso_dati());
            values.put("ac_comunicazioni",  mUserToSave.getInfo_promozionali());
            values.put("ac_cessione_terzi",  mUserToSave.getCessione_terzi());
            // SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing,
            // and that value is ignored, so true only means no exception occurred.
            db.insert(TABLE_USER, null, values);
            result = true;
        }catch (Exception e){
            // Returning from catch still runs finally, so the database is closed on the error path
            // too.
            return result;
        }finally {
            db.close();
        }

        return result;
    }

    //UPDATEUSER row
    public Boolean updateUser(ApiUser userToUpdate){
        Boolean result = false;
        SQLiteDatabase database = this.getWritableDatabase();

        try {
            // Only these ten columns change; email, partita_iva, codice_fiscale,
            // punteggio_fidelity and the other columns keep whatever addUser or earlier updates
            // stored.
            ContentValues valuesToUpdate = new ContentValues();
            valuesToUpdate.put("nome",  userToUpdate.getNome());
            valuesToUpdate.put("cognome", userToUpdate.getCognome());
            valuesToUpdate.put("data_nascita", userToUpdate.getData_nascita());
            valuesToUpdate.put("sede_legale_cap", userToUpdate.getSede_legale_cap());
            valuesToUpdate.put("sede_legale_citta", userToUpdate.getSede_legale_citta());
            valuesToUpdate.put("sede_legale_provincia", userToUpdate.getSede_legale_provincia());
            valuesToUpdate.put("sede_legale_nazione",  userToUpdate.getSede_legale_nazione());
            valuesToUpdate.put("password",  userToUpdate.getPassword());
            valuesToUpdate.put("ac_comunicazioni",  userToUpdate.getAc_comunicazioni());
            valuesToUpdate.put("ac_cessione_terzi",  userToUpdate.getAc_cessione());

            // The where text formats to "codice_fidelity = ?"; every row with that card code is
            // updated, and the affected-row count is not checked, so a card with no row still
            // yields true.
            database.update(TABLE_USER, valuesToUpdate,
                    String.format("%s = ?", "codice_fidelity") ,
                    new String[] { String.valueOf(userToUpdate.getCodice_fidelity()) }
            );

            result = true;
        }catch (Exception e){
            return result;
        }finally {
            database.close();
        }

        return result;
    }

    public Boolean updateUserPassword(String codiceFidelity, String password){
        Boolean result = false;
        SQLiteDatabase database = this.getWritableDatabase();

        try {
            ContentValues valuesToUpdate = new ContentValues();
            // Only the password column is written, for every row whose codice_fidelity equals the
            // given code.
            valuesToUpdate.put("password",  password);
            database.update(TABLE_USER, valuesToUpdate,
                    String.format("%s = ?", "codice_fidelity") ,
                    new String[] { String.valueOf(codiceFidelity) }
            );
            result = true;
        }catch (Exception e){
            return result;
        }finally {
            database.close();
        }

        return result;
    }

    //GET USERS
    public List<User> getUsers(){
        // Fills just nome, cognome, codice_fidelity and punteggio_fidelity of each User; the other
        // stored columns are not copied.
        List<User> usersList = new LinkedList<User>();
        String query = "SELECT * FROM " + TABLE_USER;
        // The database opened here stays open after the cursor is closed; the next write method's
        // finally closes it.
        Cursor cursor = this.getWritableDatabase().rawQuery(query, null);

        // moveToFirst returns false on an empty table, so the method then returns an empty list
        // instead of reading a row.
        if (cursor.moveToFirst()) {
            do {
                User mUser = new User();
                // Positions 1, 2, 3 and 15 match nome, cognome, codice_fidelity and
                // punteggio_fidelity in the user table created in onCreate.
                mUser.setNome(cursor.getString(1));
                mUser.setCognome(cursor.getString(2));
                mUser.setCodice_fidelity(cursor.getString(3));
                mUser.setPunteggio_fidelity(cursor.getString(15));
                usersList.add(mUser);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return usersList;
    }

    //endregion FINE CRUD USER

    //region PROMO

    //ADD PROMOZIONE
    public Boolean addPromo(Promozione mPromoToSave){
        Boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            // img_sixfour is not set, so it starts as NULL until updatePromoImg stores the image
            // for this id_promo.
            ContentValues values = new ContentValues();
            // The model's id goes into id_promo; the table's own autoincrement id is separate and
            // never read back into Promozione.
            values.put("id_promo",  mPromoToSave.getId());
            values.put("nome",  mPromoToSave.getNome());
            values.put("descrizione", mPromoToSave.getDescrizione());
            values.put("regolamento",  mPromoToSave.getRegolamento());
            values.put("valore",  mPromoToSave.getValore());
            values.put("valore_percentuale",  mPromoToSave.getValore_percentuale());
            values.put("valido_da",  mPromoToSave.getValido_da());
            values.put("valido_a",  mPromoToSave.getValido_a());
            values.put("path_sfondo",  mPromoToSave.getPath_sfondo());
            values.put("html_promozione",  mPromoToSave.getHtml_promozione());
            db.insert(TABLE_PROMO, null, values);
            result = true;

        }catch (Exception e){
            return result;
        }finally {
            db.close();
        }

        return result;
    }

    //UPDATEIMAGE
    public Boolean updatePromoImg(String idPromo, String baseToSave){
        Boolean result = false;
        SQLiteDatabase database = this.getWritableDatabase();

        try {
            ContentValues valuesToUpdate = new ContentValues();
            // Replaces the base64 image of a promotion created earlier by addPromo; the separate
            // imgtable is not touched.
            valuesToUpdate.put("img_sixfour",  baseToSave);

            // String.valueOf on a null String gives the text "null", so a null idPromo matches
            // only rows storing that exact text; with no match the update changes nothing and
            // still returns true.
            database.update(TABLE_PROMO, valuesToUpdate,
                    String.format("%s = ?", "id_promo") ,
                    new String[] { String.valueOf(idPromo) }
            );

             result = true;
        }catch (Exception e){
            return result;
        }finally {
            database.close();
        }

        return result;
    }

    //UPDATEPREMI IMG
    public Boolean updatePremiImg(String codiceArticolo, String baseToSave){
        Boolean result = false;
        SQLiteDatabase database = this.getWritableDatabase();

        try {
            ContentValues valuesToUpdate = new ContentValues();
            // Keyed by codice_articolo instead of a promotion id; addPremi already writes
            // img_sixfour, and this overwrites it for every prize with that article code.
            valuesToUpdate.put("img_sixfour",  baseToSave);

            database.update(TABLE_PREMI, valuesToUpdate,
                    String.format("%s = ?", "codice_articolo") ,
                    new String[] { String.valueOf(codiceArticolo) }
            );

            result = true;
        }catch (Exception e){
            return result;
        }finally {
            database.close();
        }

        return result;
    }

    //ADD BASE 64
    public Boolean addImgBase(String idPromo, String imgBase){
        Boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("id_promo",  idPromo);
            values.put("base_img",  imgBase);
            // Each call adds a new row and never replaces one, so repeated calls for one id_promo
            // pile up rows until deleteAllImg clears the table.
            db.insert(TABLE_IMG, null, values);

            result = true;
        }catch (Exception e){
            return result;
        }finally {
            db.close();
        }

        return result;
    }

    //GETIMGBASE
    public String getImgBase(String idPromo){
        // Stays an empty string when no row matches or the query throws, so callers cannot tell
        // those cases apart from a stored empty image.
        String result = "";
        // SQLite accepts "==" as equality, the same as "=" used by the other queries.
        String query = "SELECT base_img  FROM "+ TABLE_IMG + " WHERE id_promo == ?";

        SQLiteDatabase db = this.getWritableDatabase();

        try{
            Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(idPromo) });

            // Each row overwrites result, so when several images share an id_promo the last row
            // the cursor visits wins; the query has no ORDER BY.
            if (cursor.moveToFirst()) {
                do {
                    result = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
            return result;
        }finally {
            // Unlike the other read methods, this one closes the database once it has read the
            // value.
            db.close();
        }

        return result;
    }

    //UPDATEPUNTEGGIO
    public Boolean updatePunteggioFidelity(String idFidelity, String pToSave){
        Boolean result = false;
        SQLiteDatabase database = this.getWritableDatabase();

        try {
            ContentValues valuesToUpdate = new ContentValues();
            // The score is stored as TEXT exactly as passed, with no parsing or arithmetic, for
            // every user row with the given card code.
            valuesToUpdate.put("punteggio_fidelity",  pToSave);

            database.update(TABLE_USER, valuesToUpdate,
                    String.format("%s = ?", "codice_fidelity") ,
                    new String[] { String.valueOf(idFidelity) }
            );

            result = true;
        }catch (Exception e){
            return result;
        }finally {
            database.close();
        }

        return result;
    }

    //GET ALL PROMO
    public List<Promozione> getAllPromo(String limit){
        List<Promozione> promoList = new LinkedList<Promozione>();
        String query = "SELECT * FROM " + TABLE_PROMO;
        // The limit is appended as text, so "3" produces "SELECT * FROM promo LIMIT 3", while null
        // leaves the query unlimited; the value must be something SQLite accepts after LIMIT.
        if(limit !=null){
            query += " LIMIT " + limit;
        }
        Cursor cursor = this.getWritableDatabase().rawQuery(query, null);

        // This first instance is replaced on every loop pass and never added, so an empty table
        // still returns an empty list.
        Promozione mPromo= new Promozione();

        if (cursor.moveToFirst()) {
            do {
                mPromo = new Promozione();
                // Positions 1 to 11 follow the promo table's column order, with img_sixfour at 11
                // holding the image set by updatePromoImg or NULL.
                mPromo.setId(cursor.getString(1));
                mPromo.setNome(cursor.getString(2));
                mPromo.setDescrizione(cursor.getString(3));
                mPromo.setRegolamento(cursor.getString(4));
                mPromo.setValore(cursor.getString(5));
                mPromo.setValore_percentuale(cursor.getString(6));
                mPromo.setValido_da(cursor.getString(7));
                mPromo.setValido_a(cursor.getString(8));
                mPromo.setPath_sfondo(cursor.getString(9));
                mPromo.setHtml_promozione(cursor.getString(10));
                mPromo.setImage_base64(cursor.getString(11));
                promoList.add(mPromo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return promoList;
    }

    //GET PROMO BY ID PROMO
    public List<Promozione> getPromoByID(String idToFind){

        List<Promozione> promoList = new LinkedList<>();
        String queryToAll = "SELECT * FROM "+TABLE_PROMO +" WHERE id_promo"+ " = ?";
        // Returns a list because id_promo is not unique; no match gives an empty list.
        Cursor cursor      = this.getWritableDatabase().rawQuery(queryToAll, new String[] { String.valueOf(idToFind) });
        Promozione mPromo;

        if (cursor.moveToFirst()) {
            do {
                // Fills a subset of the fields: valore, valore_percentuale and html_promozione at
                // positions 5, 6 and 10 are not copied here, unlike in getAllPromo.
                mPromo = new Promozione();
                mPromo.setId(cursor.getString(1));
                mPromo.setNome(cursor.getString(2));
                mPromo.setDescrizione(cursor.getString(3));
                mPromo.setRegolamento(cursor.getString(4));
                mPromo.setValido_da(cursor.getString(7));
                mPromo.setValido_a(cursor.getString(8));
                mPromo.setPath_sfondo(cursor.getString(9));
                mPromo.setImage_base64(cursor.getString(11));
                promoList.add(mPromo);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return promoList;
    }
    //endregion PROMO

    //region CATALOG
    //AGGIUNGERE CATALOG
    public Boolean addCatalog(Concorso mConcorso){
        Boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            // The contest's id is stored as id_catalog; nothing replaces an existing contest, so
            // each call adds a row until deleteAllCatalog runs.
            values.put("id_catalog",  mConcorso.getId());
            values.put("nome_catalog",  mConcorso.getNome());
            values.put("descrizione_catalog", mConcorso.getDescrizione());
            values.put("valido_da_catalog",  mConcorso.getValido_da());
            values.put("valido_a_catalog",  mConcorso.getValido_a());
            values.put("regolamento_catalog",  mConcorso.getRegolamento());
            values.put("concorso_attivato_catalog",  mConcorso.getConcorso_attivato());

            db.insert(TABLE_CATALOG, null, values);
            result = true;
        }catch (Exception e){
            return result;
        }finally {
            db.close();
        }

        return result;
    }

    //GET Concorsi
    public List<Concorso> getConcorso(){
        // Reads every catalog row in the cursor's order, mapping positions 1 to 7 back onto
        // Concorso in the order addCatalog wrote them.
        List<Concorso> concorsoList = new LinkedList<Concorso>();
        String query = "SELECT * FROM " + TABLE_CATALOG;
        Cursor cursor = this.getWritableDatabase().rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Concorso mConcorso = new Concorso();
                mConcorso.setId(cursor.getString(1));
                mConcorso.setNome(cursor.getString(2));
                mConcorso.setDescrizione(cursor.getString(3));
                mConcorso.setValido_da(cursor.getString(4));
                mConcorso.setValido_a(cursor.getString(5));
                mConcorso.setRegolamento(cursor.getString(6));
                mConcorso.setConcorso_attivato(cursor.getString(7));
                concorsoList.add(mConcorso);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return concorsoList;
    }
    //endregion CATALOG

    //region premi
    //ADD Premi
    public Boolean addPremi(Premio mPremio){
        Boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            // All eight columns, including the base64 image, are written in one insert;
            // updatePremiImg can later replace the image by article code.
            ContentValues values = new ContentValues();
            values.put("id_concorso",  mPremio.getId_concorso());
            values.put("codice_articolo",  mPremio.getCodice_articolo());
            values.put("nome_premio", mPremio.getNome_premio());
            values.put("descrizione",  mPremio.getDescrizione());
            values.put("soglia",  mPremio.getSoglia());
            values.put("nome_file_server",  mPremio.getNome_file_server());
            values.put("nome_file_utente",  mPremio.getNome_file_utente());
            values.put("img_sixfour",  mPremio.getImage_base64());
            db.insert(TABLE_PREMI, null, values);
            result = true;

        }catch (Exception e){
            return result;
        }finally {
            db.close();
        }

        return result;
    }

    //GET ALL PREMI
    public List<Premio> getAllPremi(){
        List<Premio> premiList = new LinkedList<Premio>();
        String query = "SELECT * FROM " + TABLE_PREMI;
        Cursor cursor = this.getWritableDatabase().rawQuery(query, null);

        Premio mPremi= new Premio();

        if (cursor.moveToFirst()) {
            do {
                mPremi = new Premio();
                // Position 1 is id_concorso, so each Premio's id receives the contest id stored
                // with the prize, not the table's local key at position 0.
                mPremi.setId(cursor.getString(1));
                mPremi.setCodice_articolo(cursor.getString(2));
                mPremi.setNome_premio(cursor.getString(3));
                mPremi.setDescrizione(cursor.getString(4));
                mPremi.setSoglia(cursor.getString(5));
                mPremi.setNome_file_server(cursor.getString(6));
                mPremi.setNome_file_utente(cursor.getString(7));
                mPremi.setImage_base64(cursor.getString(8));
                premiList.add(mPremi);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return premiList;
    }

    //GET PREMIO BY CODICE ARTICOLO
    public List<Premio> getPremioByCodice(String idToFind){

        List<Premio> premioList = new LinkedList<>();
        String queryToAll = "SELECT * FROM "+TABLE_PREMI +" WHERE codice_articolo"+ " = ?";
        // Several prizes can share a codice_articolo, so the result can hold more than one
        // element, or none.
        Cursor cursor      = this.getWritableDatabase().rawQuery(queryToAll, new String[] { String.valueOf(idToFind) });
        Premio mPremio;

        if (cursor.moveToFirst()) {
            do {
                mPremio = new Premio();
                // Only article code, name, description, soglia, server file name and image are
                // copied; id_concorso and nome_file_utente at positions 1 and 7 are skipped.
                mPremio.setCodice_articolo(cursor.getString(2));
                mPremio.setNome_premio(cursor.getString(3));
                mPremio.setDescrizione(cursor.getString(4));
                mPremio.setSoglia(cursor.getString(5));
                mPremio.setNome_file_server(cursor.getString(6));
                mPremio.setImage_base64(cursor.getString(8));
                premioList.add(mPremio);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return premioList;
    }
    //endregion premi

    //region notifiche
    public Boolean addNotifica(Notifiche mNotifica) {
        Boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            // id is stored in the text column id; the row key id_local is assigned by SQLite, and
            // id_cliente is never set here, so it stays NULL.
            values.put("id", mNotifica.getId());
            values.put("titolo", mNotifica.getTitolo());
            values.put("testo", mNotifica.getTesto());

            // A null link is left out entirely, so the column stays NULL rather than being written
            // explicitly.
            if(mNotifica.getLink() != null){
                values.put("link", mNotifica.getLink());
            }

            values.put("data_invio", mNotifica.getData_invio());

            if(mNotifica.getId_promozione() != null){
                // The promotion id is converted through UtilityFunction.mathRoundPointToString
                // before storing, and only when present; otherwise the column stays NULL.
                values.put("id_promozione",  UtilityFunction.mathRoundPointToString(mNotifica.getId_promozione()));
            }

            values.put("id_messaggio",  mNotifica.getId_messaggio());
            values.put("stato", mNotifica.getStato());
            values.put("codice_arn",  mNotifica.getCodice_arn());
            // With CONFLICT_IGNORE, a second notification with an id_messaggio already stored is
            // skipped without an exception, so the method still returns true and the first copy is
            // kept; SQLite's UNIQUE rule lets several NULL id_messaggio rows coexist.
            db.insertWithOnConflict(TABLE_NOTIF, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            result = true;

        }catch (SQLiteException se){
            se.printStackTrace();
            return result;
        } catch (Exception e){
            e.printStackTrace();
            return result;
        } finally {
            db.close();
        }

        return result;
    }

    //GET ALL NOTIFICHE
    public List<Notifiche> getAllNotif(){
        List<Notifiche> notifList = new LinkedList<Notifiche>();
        // data_invio is TEXT, so DESC orders by string comparison; the list is newest first only
        // if the stored strings sort in time order.
        String query = "SELECT * FROM " + TABLE_NOTIF + " ORDER BY data_invio DESC";
        Cursor cursor = this.getWritableDatabase().rawQuery(query, null);

        Notifiche mNotif= new Notifiche();

        if (cursor.moveToFirst()) {
            do {
                mNotif = new Notifiche();
                // Positions 1 to 10 skip id_local at 0 and map id through codice_arn in table
                // order.
                mNotif.setId(cursor.getString(1));
                mNotif.setTitolo(cursor.getString(2));
                mNotif.setTesto(cursor.getString(3));
                mNotif.setLink(cursor.getString(4));
                mNotif.setData_invio(cursor.getString(5));
                mNotif.setId_promozione(cursor.getString(6));
                mNotif.setId_cliente(cursor.getString(7));
                mNotif.setId_messaggio(cursor.getString(8));
                mNotif.setStato(cursor.getString(9));
                mNotif.setCodice_arn(cursor.getString(10));
                notifList.add(mNotif);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return notifList;
    }

    //GET NOTIF BY ID MESSAGGIO
    public List<Notifiche> getNotifByIdMess(String idToFind){

        List<Notifiche> notifList = new LinkedList<>();
        String queryToAll = "SELECT * FROM "+TABLE_NOTIF +" WHERE id_messaggio"+ " = ?";
        // Because id_messaggio is UNIQUE, an exact text match can return at most one row, so the
        // list has zero or one element.
        Cursor cursor      = this.getWritableDatabase().rawQuery(queryToAll, new String[] { String.valueOf(idToFind) });
        Notifiche mNotif;

        if (cursor.moveToFirst()) {
            do {
                mNotif = new Notifiche();
                mNotif.setId(cursor.getString(1));
                mNotif.setTitolo(cursor.getString(2));
                mNotif.setTesto(cursor.getString(3));
                mNotif.setLink(cursor.getString(4));
                mNotif.setData_invio(cursor.getString(5));
                mNotif.setId_promozione(cursor.getString(6));
                mNotif.setId_cliente(cursor.getString(7));
                mNotif.setId_messaggio(cursor.getString(8));
                mNotif.setStato(cursor.getString(9));
                mNotif.setCodice_arn(cursor.getString(10));
                notifList.add(mNotif);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return notifList;
    }

    //update read notifiche
    public Boolean updateReadNotif(String idMessaggio){
        Boolean result = false;
        SQLiteDatabase database = this.getWritableDatabase();

        try {
            ContentValues valuesToUpdate = new ContentValues();
            // Marks notifications as read by writing the literal "isread" into stato for the given
            // message id; if nothing matches, the table is unchanged and true is still returned.
            valuesToUpdate.put("stato",  "isread");

            database.update(TABLE_NOTIF, valuesToUpdate,
                    String.format("%s = ?", "id_messaggio") ,
                    new String[] { String.valueOf(idMessaggio) }
            );

            result = true;
        }catch (Exception e){
            return result;
        }finally {
            database.close();
        }

        return result;
    }

    //endregion notifiche

    //region delete
    //DELETE ALLIMG TABLE
    public Boolean deleteAllImg(){
        Boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // A null where clause deletes every row while keeping the table, so later inserts work
            // without recreating it.
            db.delete(TABLE_IMG, null, null);
            result = true;
        }catch (Exception e){
            e.printStackTrace();
            return result;
        }finally {
            db.close();
        }

        return result;
    }

    //DELETE USERS
    public Boolean deleteAllUser(){
        Boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Deletes every stored user row; the schema stays, and later autoincrement ids keep
            // counting up from the old maximum.
            db.delete(TABLE_USER, null, null);
            result = true;
        }catch (Exception e){
            e.printStackTrace();
            return result;
        }finally {
            db.close();
        }

        return result;
    }
    //DELETE NOTIFICHE
    public Boolean deleteAllNotif(){
        Boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Clears all notifications, including those marked "isread"; a message id seen before
            // can then be inserted again by addNotifica.
            db.delete(TABLE_NOTIF, null, null);
            result = true;
        }catch (Exception e){
            e.printStackTrace();
            return result;
        }finally {
            db.close();
        }

        return result;
    }

    //DELETE SINGLE NOTIFICHE
    public Boolean deleteSingleNotif(String id){
        Boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Matches the text column id that addNotifica fills from the model, not id_local or
            // id_messaggio; every row sharing that id is deleted.
            String where = "id = ?";
            db.delete(TABLE_NOTIF, where, new String[] { String.valueOf(id) });
            result = true;
        }catch (Exception e){
            // Logs only the exception message under this tag before returning false; finally still
            // closes the database.
            Log.e("ERROR DELETE QUERY", e.getMessage());
            return result;
        }finally {
            db.close();
        }

        return result;
    }

    //DELETE TABLE PROMOZIONI
    public Boolean deleteAllPromo(){
        Boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Removes the promotions together with the images kept in their img_sixfour column;
            // rows in imgtable stay until deleteAllImg runs.
            db.delete(TABLE_PROMO, null, null);
            result = true;
        }catch (Exception e){
            e.printStackTrace();
            return result;
        }finally {
            db.close();
        }

        return result;
    }

    //DELETE CATALOG
    public Boolean deleteAllCatalog(){
        Boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Empties the catalog table only; prizes keep their id_concorso values and are cleared
            // separately by deleteAllPremi.
            db.delete(TABLE_CATALOG, null, null);
            result = true;
        }catch (Exception e){
            e.printStackTrace();
            return result;
        }finally {
            db.close();
        }

        return result;
    }

    //DELETE PREMI
    public Boolean deleteAllPremi(){
        Boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Deletes every prize row, including the base64 images kept in img_sixfour.
            db.delete(TABLE_PREMI, null, null);
            result = true;
        }catch (Exception e){
            e.printStackTrace();
            return result;
        }finally {
            db.close();
        }

        return result;
    }

    //ENDREGIONE DELETE
}
