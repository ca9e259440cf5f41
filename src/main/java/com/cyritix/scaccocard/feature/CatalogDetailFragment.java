/*
 * Displays one contest's title, validity period and description. The values arrive in the
 * arguments bundle under argsCatTitle, argsCatDal, argsCatAl and argsCatDescr, written either by
 * newInstance or by CustomFragmentPageAdapter. onCreate copies them into fields, and onCreateView
 * writes them into the inflated views.
 */
package com.cyritix.scaccocard.feature;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyritix.scaccocard.R;
import com.cyritix.scaccocard.utility.UtilityFunction;

public class CatalogDetailFragment extends Fragment {
    private String title;
    private String validFrom;
    private String validTo;
    private String descr;

    private TextView teViTitle;
    private TextView teViValid;
    private TextView teViDescr;


    public CatalogDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all four fields stay null.
        if (getArguments() != null) {
            title = getArguments().getString("argsCatTitle");
            validFrom = getArguments().getString("argsCatDal");
            validTo = getArguments().getString("argsCatAl");
            descr = getArguments().getString("argsCatDescr");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.fragment_catalog_detail, container, false);
        //scopro le view
        teViTitle = ((TextView) rootview.findViewById(R.id.teVi_catTitle));
        teViValid = ((TextView) rootview.findViewById(R.id.teVi_catValid));
        teViDescr = ((TextView) rootview.findViewById(R.id.teVi_catDescr));

        //riempio il fragment
        teViTitle.setText(title);
        // Both dates go through UtilityFunction.getStringDateToDisplay and are joined as "dal
        // <from> al <to>".
        teViValid.setText("dal "+ UtilityFunction.getStringDateToDisplay(validFrom)+" al "+UtilityFunction.getStringDateToDisplay(validTo));
        teViDescr.setText(descr);

        return rootview;
    }

    /**
     * The bundle keys here must match those read in onCreate and those written by
     * CustomFragmentPageAdapter for position 0.
     */
    public static CatalogDetailFragment newInstance(String title, String validFrom, String validTo, String descr) {
        CatalogDetailFragment fragment = new CatalogDetailFragment();

        Bundle args = new Bundle();
        args.putString("argsCatTitle",title);
        args.putString("argsCatDal",validFrom);
        args.putString("argsCatAl",validTo);
        args.putString("argsCatDescr",descr);
        fragment.setArguments(args);

        return fragment;
    }


}
