/*
 * Plain data holder for one contest. It has a no-argument constructor plus a getter and a setter
 * for each of its seven text fields, so callers fill it field by field from parsed API data or a
 * database row.
 */
package com.cyritix.scaccocard.model;

/**
 * One prize contest (operazione a premi) as the API sends it and the local DB (TABLE_CATALOG)
 * keeps it. Every field is text, dates included.
 */
public class Concorso {

    private String id;
    private String nome;
    private String descrizione;
    /**
     * The validity start and end are kept as raw text. This class parses nothing, so any date
     * handling belongs to the caller.
     */
    private String valido_da;
    private String valido_a;
    private String regolamento;
    /**
     * The activation flag is stored as text, not as a boolean. Its accepted values are decided
     * outside this class.
     */
    private String concorso_attivato;

    public Concorso() {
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

    public String getRegolamento() {
        return regolamento;
    }

    public void setRegolamento(String regolamento) {
        this.regolamento = regolamento;
    }

    public String getConcorso_attivato() {
        return concorso_attivato;
    }

    public void setConcorso_attivato(String concorso_attivato) {
        this.concorso_attivato = concorso_attivato;
    }
}
