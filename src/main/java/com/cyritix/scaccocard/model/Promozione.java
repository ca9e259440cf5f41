/*
 * Mutable data holder for one promotion record of sixteen String fields, set by the positional
 * constructor or by setters after the no-arg constructor. Getters and setters pass references
 * straight through with no parsing, so amounts, dates, markup and image data all stay as raw text
 * and may be null. equals and hashCode are not overridden, so two instances with identical values
 * are distinct.
 */
package com.cyritix.scaccocard.model;

public class Promozione {

    private String id;
    private String nome;
    private String descrizione;
    private String regolamento;
    /**
     * valore and valore_percentuale are independent Strings. Setting one does not update or clear
     * the other, so a record can carry both or neither.
     */
    private String valore;
    private String valore_percentuale;
    /**
     * Date bounds are held as text with no check that the start precedes the end; callers
     * comparing them must parse first.
     */
    private String valido_da;
    private String valido_a;
    private String path_sfondo;
    /**
     * Markup text is stored verbatim and returned unchanged by getHtml_promozione.
     */
    private String html_promozione;
    private String insert_date;
    private String insert_by;
    private String update_date;
    private String update_by;
    /**
     * Flag kept as a String; the class attaches no meaning or check to its value.
     */
    private String deleted;
    /**
     * Image data is held as one String and decoded nowhere here. path_sfondo is a separate String,
     * and nothing ties the two together.
     */
    private String image_base64;

    /**
     * Every field starts null, including the image and markup, until a setter runs.
     */
    public Promozione() {
    }

    /**
     * Sixteen Strings are assigned in declaration order. The compiler cannot flag swapped
     * arguments, so call sites must follow this order exactly.
     */
    public Promozione(String id, String nome, String descrizione, String regolamento, String valore, String valore_percentuale, String valido_da, String valido_a, String path_sfondo, String html_promozione, String insert_date, String insert_by, String update_date, String update_by, String deleted, String image_base64) {
        this.id = id;
        this.nome = nome;
        this.descrizione = descrizione;
        this.regolamento = regolamento;
        this.valore = valore;
        this.valore_percentuale = valore_percentuale;
        this.valido_da = valido_da;
        this.valido_a = valido_a;
        this.path_sfondo = path_sfondo;
        this.html_promozione = html_promozione;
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

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getRegolamento() {
        return regolamento;
    }

    public void setRegolamento(String regolamento) {
        this.regolamento = regolamento;
    }

    public String getValore() {
        return valore;
    }

    public void setValore(String valore) {
        this.valore = valore;
    }

    public String getValore_percentuale() {
        return valore_percentuale;
    }

    public void setValore_percentuale(String valore_percentuale) {
        this.valore_percentuale = valore_percentuale;
    }

    public String getValido_da() {
        return valido_da;
    }

    public void setValido_da(String valido_da) {
        this.valido_da = valido_da;
    }

    public String getValido_a() {
        return valido_a;
    }

    public void setValido_a(String valido_a) {
        this.valido_a = valido_a;
    }

    public String getPath_sfondo() {
        return path_sfondo;
    }

    public void setPath_sfondo(String path_sfondo) {
        this.path_sfondo = path_sfondo;
    }

    public String getHtml_promozione() {
        return html_promozione;
    }

    public void setHtml_promozione(String html_promozione) {
        this.html_promozione = html_promozione;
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

    public void setImage_base64(String image_base64) {
        this.image_base64 = image_base64;
    }
}
