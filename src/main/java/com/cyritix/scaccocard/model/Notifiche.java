/*
 * Mutable data holder for one notification record made of eighteen String fields, populated either
 * through the positional constructor or through setters after the no-arg constructor. Every
 * accessor simply returns or replaces the stored reference with no conversion, so counters, dates
 * and flags stay as text and nulls pass through. Without overridden equals or hashCode, instances
 * compare by identity, so collections cannot deduplicate records with equal values.
 */
package com.cyritix.scaccocard.model;

public class Notifiche {

    private String id;
    private String titolo;
    private String testo;
    private String link;
    /**
     * Stored as text, so incrementing it means parsing to a number and writing back a String;
     * nothing here does that.
     */
    private String numero_invii;
    /**
     * Date value kept as an unparsed String. Ordering two such values compares characters, so it
     * only matches time order when every value shares one fixed-width format.
     */
    private String data_invio;
    private String stato_richiesta;
    private String iddw_schema;
    private String id_promozione;
    /**
     * The insert_ and update_ date and by fields are plain values; nothing in this class fills or
     * refreshes them when other setters run.
     */
    private String insert_date;
    private String insert_by;
    private String update_date;
    private String update_by;
    /**
     * Flag held as a String rather than a boolean, so callers must agree on the exact text;
     * nothing here normalises case or whitespace.
     */
    private String deleted;
    private String id_cliente;
    private String id_messaggio;
    private String stato;
    private String codice_arn;

    /**
     * All eighteen fields start null until set.
     */
    public Notifiche() {
    }

    /**
     * Eighteen String parameters are assigned in declaration order. The compiler cannot catch two
     * swapped arguments, so call sites must follow this order exactly.
     */
    public Notifiche(String id, String titolo, String testo, String link, String numero_invii, String data_invio, String stato_richiesta, String iddw_schema, String id_promozione, String insert_date, String insert_by, String update_date, String update_by, String deleted, String id_cliente, String id_messaggio, String stato, String codice_arn) {
        this.id = id;
        this.titolo = titolo;
        this.testo = testo;
        this.link = link;
        this.numero_invii = numero_invii;
        this.data_invio = data_invio;
        this.stato_richiesta = stato_richiesta;
        this.iddw_schema = iddw_schema;
        this.id_promozione = id_promozione;
        this.insert_date = insert_date;
        this.insert_by = insert_by;
        this.update_date = update_date;
        this.update_by = update_by;
        this.deleted = deleted;
        this.id_cliente = id_cliente;
        this.id_messaggio = id_messaggio;
        this.stato = stato;
        this.codice_arn = codice_arn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitolo() {
        return titolo;
    }

    public void setTitolo(String titolo) {
        this.titolo = titolo;
    }

    public String getTesto() {
        return testo;
    }

    public void setTesto(String testo) {
        this.testo = testo;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getNumero_invii() {
        return numero_invii;
    }

    public void setNumero_invii(String numero_invii) {
        this.numero_invii = numero_invii;
    }

    public String getData_invio() {
        return data_invio;
    }

    public void setData_invio(String data_invio) {
        this.data_invio = data_invio;
    }

    public String getStato_richiesta() {
        return stato_richiesta;
    }

    public void setStato_richiesta(String stato_richiesta) {
        this.stato_richiesta = stato_richiesta;
    }

    public String getIddw_schema() {
        return iddw_schema;
    }

    public void setIddw_schema(String iddw_schema) {
        this.iddw_schema = iddw_schema;
    }

    public String getId_promozione() {
        return id_promozione;
    }

    public void setId_promozione(String id_promozione) {
        this.id_promozione = id_promozione;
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

    public String getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(String id_cliente) {
        this.id_cliente = id_cliente;
    }

    public String getId_messaggio() {
        return id_messaggio;
    }

    public void setId_messaggio(String id_messaggio) {
        this.id_messaggio = id_messaggio;
    }

    public String getStato() {
        return stato;
    }

    /**
     * Replaces stato independently of stato_richiesta; the class keeps no link or consistency rule
     * between the two.
     */
    public void setStato(String stato) {
        this.stato = stato;
    }

    public String getCodice_arn() {
        return codice_arn;
    }

    public void setCodice_arn(String codice_arn) {
        this.codice_arn = codice_arn;
    }
}
