/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.cyritix.scaccocard;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.cyritix.scaccocard.permission.C2D_MESSAGE";
    }
}
