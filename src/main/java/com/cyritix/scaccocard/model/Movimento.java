package com.cyritix.scaccocard.model;

/**
 * One points movement of a contest, as getListaFidelity sends it. data_operazione is
 * "yyyy-MM-dd HH:mm:ss" text.
 */
public class Movimento {

    private String delta_punti;
    private String tipo_operazione;
    private String data_operazione;

    public Movimento() {
    }

    public String getDelta_punti() {
        return delta_punti;
    }

    public String getTipo_operazione() {
        return tipo_operazione;
    }

    public String getData_operazione() {
        return data_operazione;
    }
}
