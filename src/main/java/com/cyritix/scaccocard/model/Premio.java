/*
 * Mutable data holder for one prize record of fourteen String fields, set by the positional
 * constructor or by setters after the no-arg constructor. Accessors return and overwrite stored
 * references with no validation or conversion. Because equals and hashCode are not overridden,
 * comparison is by identity.
 */
package com.cyritix.scaccocard.model;

public class Premio {

    private String id;
    /**
     * Reference to another record, kept as a plain String; nothing here checks it.
     */
    private String id_concorso;
    private String codice_articolo;
    private String nome_premio;
    private String descrizione;
    /**
     * Kept as text. If callers compare it numerically they must parse it first, since String
     * ordering puts "9" after "10".
     */
    private String soglia;
    /**
     * Two file-name strings are held side by side; nothing here derives one from the other or
     * checks that either names an existing file.
     */
    private String nome_file_server;
    private String nome_file_utente;
    private String insert_date;
    private String insert_by;
    private String update_date;
    private String update_by;
    /**
     * String flag, not boolean; the class applies no rule to its value.
     */
    private String deleted;
    /**
     * Holds the image data as a single String that is decoded nowhere in this class, so large
     * images make every instance correspondingly large.
     */
    private String image_base64;

    public Premio() {
    }

    /**
     * Fourteen Strings are assigned in declaration order; swapped arguments compile without error
     * and land in the wrong fields.
     */
    public Premio(String id, String id_concorso, String codice_articolo, String nome_premio, String descrizione, String soglia, String nome_file_server, String nome_file_utente, String insert_date, String insert_by, String update_date, String update_by, String deleted, String image_base64) {
        this.id = id;
        this.id_concorso = id_concorso;
        this.codice_articolo = codice_articolo;
        this.nome_premio = nome_premio;
        this.descrizione = descrizione;
        this.soglia = soglia;
        this.nome_file_server = nome_file_server;
        this.nome_file_utente = nome_file_utente;
        this.insert_date = insert_date;
        this.insert_by = insert_by;
        this.update_date = update_date;
        this.update_by = update_by;
        this.deleted = deleted;
        this.image_base64 = image_base64;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_concorso() {
        return id_concorso;
    }

    public void setId_concorso(String id_concorso) {
        this.id_concorso = id_concorso;
    }

    public String getCodice_articolo() {
        return codice_articolo;
    }

    public void setCodice_articolo(String codice_articolo) {
        this.codice_articolo = codice_articolo;
    }

    public String getNome_premio() {
        return nome_premio;
    }

    public void setNome_premio(String nome_premio) {
        this.nome_premio = nome_premio;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getSoglia() {
        return soglia;
    }

    public void setSoglia(String soglia) {
        this.soglia = soglia;
    }

    public String getNome_file_server() {
        return nome_file_server;
    }

    public void setNome_file_server(String nome_file_server) {
        this.nome_file_server = nome_file_server;
    }

    public String getNome_file_utente() {
        return nome_file_utente;
    }

    public void setNome_file_utente(String nome_file_utente) {
        this.nome_file_utente = nome_file_utente;
    }

    public String getInsert_date() {
        return insert_date;
    }

    public void setInsert_date(String insert_date) {
        this.insert_date = insert_date;
    }

    public String getInsert_by() {
        return insert_by;
    }

    public void setInsert_by(String insert_by) {
        this.insert_by = insert_by;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getUpdate_by() {
        return update_by;
    }

    public void setUpdate_by(String update_by) {
        this.update_by = update_by;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getImage_base64() {
        return image_base64;
    }

    /**
     * Stores the reference as given; passing null clears the image.
     */
    public void setImage_base64(String image_base64) {
        this.image_base64 = image_base64;
    }
}
