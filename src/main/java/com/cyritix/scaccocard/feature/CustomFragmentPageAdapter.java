/*
 * Feeds a ViewPager with three pages for a single Concorso: details, prizes and rules.
 * CatalogFragment builds it with the first contest of the list it receives and links it to the
 * TabLayout, which takes its tab labels from getPageTitle. getItem creates each page fragment with
 * an arguments bundle copied from mConcorso. The bundle keys must match what each fragment reads
 * in onCreate.
 */
package com.cyritix.scaccocard.feature;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyritix.scaccocard.model.Concorso;

/**
 * Questo adapter che serve a popolare un viewPager con tutti dettagli di un concorso a premi
 * In particolare racchiude 3 fragment:
 * - Dettagli
 * - Lista Premi
 * - Regolamento
 */

public class CustomFragmentPageAdapter extends FragmentPagerAdapter {
    private static final String TAG = CustomFragmentPageAdapter.class.getSimpleName();
    //forzo i fragment gestiti
    private static final int FRAGMENT_COUNT = 3;
    //oggetto concorso undurnado dal chiamante
    private Concorso mConcorso;


    public CustomFragmentPageAdapter(FragmentManager fm, Concorso mConcorso) {
        super(fm);
        this.mConcorso = mConcorso;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 0 to 2 returns null; the ViewPager only asks for 0 to getCount() -
        // 1.
        Fragment fragment = null;
        switch (position) {
            // Same keys CatalogDetailFragment.newInstance writes, so the detail page reads name,
            // dates and description from them.
            case 0: // Fragment details
                Bundle bundle = new Bundle();
                bundle.putString("argsCatTitle",this.mConcorso.getNome());
                bundle.putString("argsCatDal",this.mConcorso.getValido_da());
                bundle.putString("argsCatAl",this.mConcorso.getValido_a());
                bundle.putString("argsCatDescr",this.mConcorso.getDescrizione());

                CatalogDetailFragment mCatDetFrag = new CatalogDetailFragment();
                fragment = mCatDetFrag;
                fragment.setArguments(bundle);

                break;
            case 1: // Fragment premi
                Bundle bundlePremi = new Bundle();
                // Only the contest id is passed; CatalogPremiFragment loads its prize list from
                // the local database, not from this bundle.
                bundlePremi.putString("argsCatID",this.mConcorso.getId());

                CatalogPremiFragment mCatPremiFrag = new CatalogPremiFragment();
                fragment = mCatPremiFrag;
                fragment.setArguments(bundlePremi);
                break;
            case 2: // Fragment regolamento
                Bundle bundleReg = new Bundle();
                // The rules text is stored under argsCatID because that is the key
                // CatalogRegFragment reads as HTML.
                bundleReg.putString("argsCatID",this.mConcorso.getRegolamento());

                CatalogRegFragment mCatRegFrag = new CatalogRegFragment();
                fragment = mCatRegFrag;
                fragment.setArguments(bundleReg);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases handled in getItem and getPageTitle, or pages without a
        // fragment or title appear.
        return FRAGMENT_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions 0, 1 and 2 give "Dettagli", "Premi" and "Regolamento", in the same order as
        // the fragments in getItem.
        String title = null;
        switch (position) {
            case 0: // Fragment
                title = "Dettagli";
                break;
            case 1: // Fragment
                title = "Premi";
                break;
            case 2: // Fragment
                title = "Regolamento";
                break;
        }
        return title;
    }
}
