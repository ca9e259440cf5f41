package com.cyritix.scaccocard.model;

import com.cyritix.scaccocard.utility.UtilityFunction;

/**
 * A card typed in by the user: its barcode, its password as MD5 and whether it is the active one
 * (FidelityConstant.ACTIVE or NOTACTIVE).
 */
public class FidelityCards {

    private String barcode;
    private String password;
    private String active;

    public FidelityCards() {
    }

    public static String md5(String s) {
        return UtilityFunction.md5(s);
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setActive(String active) {
        this.active = active;
    }
}
