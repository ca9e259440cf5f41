/*
 * Mutable holder of six String fields whose names match six of Promozione's fields. It is filled
 * by the positional constructor or by setters and does no conversion or validation.
 */
package com.cyritix.scaccocard.model;

public class PromoListElement {

    private String id;
    private String nome;
    private String descrizione;
    private String regolamento;
    /**
     * Both validity bounds are unparsed Strings, so nothing here checks that valido_da precedes
     * valido_a or that either is a real date.
     */
    private String valido_da;
    private String valido_a;

    public PromoListElement() {
    }

    /**
     * Six Strings are assigned in declaration order; swapped arguments compile and go undetected.
     */
    public PromoListElement(String id, String nome, String descrizione, String regolamento, String valido_da, String valido_a) {
        this.id = id;
        this.nome = nome;
        this.descrizione = descrizione;
        this.regolamento = regolamento;
        this.valido_da = valido_da;
        this.valido_a = valido_a;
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

}
