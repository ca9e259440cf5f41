/*
 * Empty platform Fragment subclass that adds no behavior of its own.
 */
package com.cyritix.scaccocard;

import android.app.Fragment;

public class NavigationDrawerFragment extends Fragment {
}
