/*
 * Mutable data holder for one user record: a Double id plus twenty-one String fields, filled
 * either by the positional constructor or by setters after the no-arg constructor. Each getter
 * returns the stored reference and each setter overwrites it, with no validation, trimming,
 * parsing or defaulting, so empty strings and nulls pass through untouched. The class does not
 * override equals, hashCode or toString. Two instances holding the same values are therefore not
 * equal, and printing one shows only the class name and identity hash.
 */
package com.cyritix.scaccocard.model;

public class ApiUser {

    /**
     * Boxed Double, so an unset id is null and unboxing it throws NullPointerException. Whole
     * numbers are held as doubles, e.g. 42 becomes 42.0, and == between two Double objects
     * compares references, not values.
     */
    private Double id;
    private String codice_cliente;
    private String ragione_sociale;
    private String nome;
    private String cognome;
    private String data_nascita;
    private String sede_legale_email;
    private String partita_iva;
    private String codice_fiscale;
    private String sede_legale_indirizzo;
    private String sede_legale_cap;
    private String sede_legale_citta;
    private String sede_legale_provincia;
    private String sede_legale_nazione;
    private String codice_fidelity;
    private String alias_fidelity;
    /**
     * Stored exactly as received in a plain String field and returned as is by getPassword; the
     * class itself applies no hashing or masking.
     */
    private String password;
    private String punteggio_fidelity;
    private String id_negozio_iscrizione;
    private String ac_trattamento_dati;
    private String ac_comunicazioni;
    private String ac_cessione_terzi;

    /**
     * Leaves every field null, so callers must set what they need before reading; getters never
     * substitute defaults.
     */
    public ApiUser() {
    }

    /**
     * Arguments are assigned in declaration order. Since twenty-one of them are Strings, swapping
     * two at a call site still compiles and silently stores the values in the wrong fields.
     */
    public ApiUser(Double id, String codice_cliente, String ragione_sociale, String nome, String cognome, String data_nascita, String sede_legale_email, String partita_iva, String codice_fiscale, String sede_legale_indirizzo, String sede_legale_cap, String sede_legale_citta, String sede_legale_provincia, String sede_legale_nazione, String codice_fidelity, String alias_fidelity, String password, String punteggio_fidelity, String id_negozio_iscrizione, String ac_trattamento_dati, String ac_comunicazioni, String ac_cessione_terzi) {
        this.id = id;
        this.codice_cliente = codice_cliente;
        this.ragione_sociale = ragione_sociale;
        this.nome = nome;
        this.cognome = cognome;
        this.data_nascita = data_nascita;
        this.sede_legale_email = sede_legale_email;
        this.partita_iva = partita_iva;
        this.codice_fiscale = codice_fiscale;
        this.sede_legale_indirizzo = sede_legale_indirizzo;
        this.sede_legale_cap = sede_legale_cap;
        this.sede_legale_citta = sede_legale_citta;
        this.sede_legale_provincia = sede_legale_provincia;
        this.sede_legale_nazione = sede_legale_nazione;
        this.codice_fidelity = codice_fidelity;
        this.alias_fidelity = alias_fidelity;
        this.password = password;
        this.punteggio_fidelity = punteggio_fidelity;
        this.id_negozio_iscrizione = id_negozio_iscrizione;
        this.ac_trattamento_dati = ac_trattamento_dati;
        this.ac_comunicazioni = ac_comunicazioni;
        this.ac_cessione_terzi = ac_cessione_terzi;
    }

    /**
     * Returns the boxed Double, possibly null; callers that assign it to a primitive double must
     * check for null first.
     */
    public Double getId() {
        return id;
    }

    /**
     * Accepts null, which clears the id; no check ties the id to any other field.
     */
    public void setId(Double id) {
        this.id = id;
    }

    public String getCodice_cliente() {
        return codice_cliente;
    }

    public void setCodice_cliente(String codice_cliente) {
        this.codice_cliente = codice_cliente;
    }

    public String getRagione_sociale() {
        return ragione_sociale;
    }

    public void setRagione_sociale(String ragione_sociale) {
        this.ragione_sociale = ragione_sociale;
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

    public String getData_nascita() {
        return data_nascita;
    }

    public void setData_nascita(String data_nascita) {
        this.data_nascita = data_nascita;
    }

    public String getSede_legale_email() {
        return sede_legale_email;
    }

    public void setSede_legale_email(String sede_legale_email) {
        this.sede_legale_email = sede_legale_email;
    }

    public String getPartita_iva() {
        return partita_iva;
    }

    public void setPartita_iva(String partita_iva) {
        this.partita_iva = partita_iva;
    }

    public String getCodice_fiscale() {
        return codice_fiscale;
    }

    public void setCodice_fiscale(String codice_fiscale) {
        this.codice_fiscale = codice_fiscale;
    }

    public String getSede_legale_indirizzo() {
        return sede_legale_indirizzo;
    }

    public void setSede_legale_indirizzo(String sede_legale_indirizzo) {
        this.sede_legale_indirizzo = sede_legale_indirizzo;
    }

    public String getSede_legale_cap() {
        return sede_legale_cap;
    }

    public void setSede_legale_cap(String sede_legale_cap) {
        this.sede_legale_cap = sede_legale_cap;
    }

    public String getSede_legale_citta() {
        return sede_legale_citta;
    }

    public void setSede_legale_citta(String sede_legale_citta) {
        this.sede_legale_citta = sede_legale_citta;
    }

    public String getSede_legale_provincia() {
        return sede_legale_provincia;
    }

    public void setSede_legale_provincia(String sede_legale_provincia) {
        this.sede_legale_provincia = sede_legale_provincia;
    }

    public String getSede_legale_nazione() {
        return sede_legale_nazione;
    }

    public void setSede_legale_nazione(String sede_legale_nazione) {
        this.sede_legale_nazione = sede_legale_nazione;
    }

    public String getCodice_fidelity() {
        return codice_fidelity;
    }

    public void setCodice_fidelity(String codice_fidelity) {
        this.codice_fidelity = codice_fidelity;
    }

    public String getAlias_fidelity() {
        return alias_fidelity;
    }

    public void setAlias_fidelity(String alias_fidelity) {
        this.alias_fidelity = alias_fidelity;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getAc_trattamento_dati() {
        return ac_trattamento_dati;
    }

    public void setAc_trattamento_dati(String ac_trattamento_dati) {
        this.ac_trattamento_dati = ac_trattamento_dati;
    }

    public String getAc_comunicazioni() {
        return ac_comunicazioni;
    }

    public void setAc_comunicazioni(String ac_comunicazioni) {
        this.ac_comunicazioni = ac_comunicazioni;
    }

    /**
     * Reads ac_cessione_terzi even though the accessor is named Ac_cessione, so bean introspection
     * exposes this value as property ac_cessione, not ac_cessione_terzi.
     */
    public String getAc_cessione() {
        return ac_cessione_terzi;
    }

    /**
     * Writes ac_cessione_terzi. The parameter and accessor name drop the _terzi suffix that the
     * field and the full constructor use, so renaming either side changes which name bean-based
     * code sees.
     */
    public void setAc_cessione(String ac_cessione) {
        this.ac_cessione_terzi = ac_cessione;
    }
}
