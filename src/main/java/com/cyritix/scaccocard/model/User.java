/*
 * Plain data holder for the card holder's profile, with nineteen text fields and a no-argument
 * constructor. Only eight fields have setters: name, surname, card code, password, company name,
 * birth date, points and enrolment store. The other eleven (email, VAT and tax codes, the address
 * parts, and the three consent flags) have only getters. Code that goes through these methods
 * therefore cannot move them off null.
 */
package com.cyritix.scaccocard.model;

/**
 * The card holder as kept in the local DB (TABLE_USER). Fields stay null until set; addUser stores
 * them as they are.
 */
public class User {

    private String nome;
    private String cognome;
    private String codice_fidelity;
    private String password;
    private String ragione_sociale;
    private String email;
    /**
     * The birth date is kept as unparsed text, so its format is whatever the writer supplied.
     */
    private String data_di_nascita;
    private String partita_iva;
    private String codice_fiscale;
    private String indirizzo;
    private String cap;
    private String citta;
    private String provincia;
    private String nazione;
    /**
     * The points balance is text. A reader that needs a number must parse it and handle null.
     */
    private String punteggio_fidelity;
    private String id_negozio_iscrizione;
    /**
     * The three consent flags are text values with getters only.
     */
    private String consenso_dati;
    private String info_promozionali;
    private String cessione_terzi;

    public User() {
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCognome() {
        return cognome;
    }

    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    public String getCodice_fidelity() {
        return codice_fidelity;
    }

    public void setCodice_fidelity(String codice_fidelity) {
        this.codice_fidelity = codice_fidelity;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRagione_sociale() {
        return ragione_sociale;
    }

    public void setRagione_sociale(String ragione_sociale) {
        this.ragione_sociale = ragione_sociale;
    }

    public String getEmail() {
        return email;
    }

    public String getData_di_nascita() {
        return data_di_nascita;
    }

    public void setData_di_nascita(String data_di_nascita) {
        this.data_di_nascita = data_di_nascita;
    }

    public String getPartita_iva() {
        return partita_iva;
    }

    public String getCodice_fiscale() {
        return codice_fiscale;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public String getCap() {
        return cap;
    }

    public String getCitta() {
        return citta;
    }

    public String getProvincia() {
        return provincia;
    }

    public String getNazione() {
        return nazione;
    }

    public String getPunteggio_fidelity() {
        return punteggio_fidelity;
    }

    public void setPunteggio_fidelity(String punteggio_fidelity) {
        this.punteggio_fidelity = punteggio_fidelity;
    }

    public String getId_negozio_iscrizione() {
        return id_negozio_iscrizione;
    }

    public void setId_negozio_iscrizione(String id_negozio_iscrizione) {
        this.id_negozio_iscrizione = id_negozio_iscrizione;
    }

    public String getConsenso_dati() {
        return consenso_dati;
    }

    public String getInfo_promozionali() {
        return info_promozionali;
    }

    public String getCessione_terzi() {
        return cessione_terzi;
    }
}
