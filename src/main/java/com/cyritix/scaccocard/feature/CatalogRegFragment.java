/*
 * Shows a contest's rules as HTML in a WebView. The HTML string arrives in the arguments under the
 * key argsCatID, is read in onCreate and is loaded in onCreateView with a null base URL.
 */
package com.cyritix.scaccocard.feature;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyritix.scaccocard.R;

public class CatalogRegFragment extends Fragment {
    private String reg;

    private WebView weVi_regolamento;


    public CatalogRegFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Under this key the value is the rules HTML, as written by newInstance and by
            // CustomFragmentPageAdapter position 2, not an identifier.
            reg = getArguments().getString("argsCatID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.fragment_catalog_reg, container, false);
        //scopro le view
        weVi_regolamento = ((WebView) rootview.findViewById(R.id.weVi_regolamento));

        //riempio il fragment
        weVi_regolamento.loadDataWithBaseURL(null, reg, "text/html; charset=UTF-8", "UTF-8", null);
        return rootview;
    }

    /**
     * The key must stay argsCatID to match onCreate.
     */
    public static CatalogRegFragment newInstance(String reg) {
        CatalogRegFragment fragment = new CatalogRegFragment();

        Bundle args = new Bundle();
        args.putString("argsCatID", reg);
        fragment.setArguments(args);

        return fragment;
    }

}
