/*
 * Two public, non-final static Strings, "YES" and "NO", which any code can reassign.
 */
package com.cyritix.scaccocard.model;

public class FidelityConstant {

    public static String ACTIVE = "YES";
    public static String NOTACTIVE = "NO";
}
