package com.cyritix.scaccocard.model;

/**
 * One store as getListaNegozi sends it. The coordinates are decimal degrees as text.
 */
public class Store {

    private String latitudine;
    private String longitudine;
    private String address;

    public Store() {
    }

    public String getLatitudine() {
        return latitudine;
    }

    public String getLongitudine() {
        return longitudine;
    }

    public String getAddress() {
        return address;
    }
}
