/*
 * Static factory methods that create a new fragment instance on every call, one per app screen.
 * defineWvFragment is the only one that attaches arguments; every other factory returns a fresh
 * instance with no bundle, so those fragments start without any preset arguments.
 */
package com.cyritix.scaccocard.utility;

import android.os.Bundle;

import com.cyritix.scaccocard.feature.CatalogFragment;
import com.cyritix.scaccocard.feature.CreditsFragment;
import com.cyritix.scaccocard.feature.HomeFragment;
import com.cyritix.scaccocard.feature.LegalFragment;
import com.cyritix.scaccocard.feature.MyFidelityFragment;
import com.cyritix.scaccocard.feature.NotificheFragment;
import com.cyritix.scaccocard.feature.PrivacyFragment;
import com.cyritix.scaccocard.feature.PromozioniFragment;
import com.cyritix.scaccocard.feature.RiepilogoFragment;
import com.cyritix.scaccocard.feature.SettingsFragment;
import com.cyritix.scaccocard.feature.UserFragment;
import com.cyritix.scaccocard.feature.WebViewFragment;

/*
 * Class used to create fragment
 */

public class DefineFragment {


    /**
     * Puts url, username and password into the fragment's arguments bundle under the ARGS_ keys
     * from Config. Arguments set before the fragment is attached are kept by the framework when it
     * recreates the fragment, so the values survive rotation. Any of the three may be null;
     * putString accepts null and the fragment reads it back as null.
     */
    public static WebViewFragment defineWvFragment(String url, String username, String password){

        WebViewFragment placeFragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(Config.ARGS_URL,url);
        args.putString(Config.ARGS_USERNAME,username);
        args.putString(Config.ARGS_PASSWORD,password);

        placeFragment.setArguments(args);

        return placeFragment;

    }


    /**
     * Returns a new HomeFragment every time; no instance is cached, so callers that need the same
     * fragment must keep their own reference.
     */
    public static HomeFragment defineHomeFragment(){

        HomeFragment mHomeFragment = new HomeFragment();
        return mHomeFragment;

    }

    public static PromozioniFragment definePromoFragment(){

        PromozioniFragment mPromoFragment = new PromozioniFragment();
        return mPromoFragment;

    }

    public static LegalFragment defineLegalFragment(){

        LegalFragment mLegalFragment = new LegalFragment();
        return mLegalFragment;

    }
    /**
     * Same pattern as the factories above: a new, argument-free PrivacyFragment on each call.
     */
    public static PrivacyFragment definePrivacyFragment(){

        PrivacyFragment mPrivFragment = new PrivacyFragment();
        return mPrivFragment;

    }

    public static NotificheFragment defineNotifFragment(){

        NotificheFragment mNotifFragment = new NotificheFragment();
        return mNotifFragment;

    }

    public static CatalogFragment defineCatalogFragment(){

        CatalogFragment mCatalogFragment = new CatalogFragment();
        return mCatalogFragment;

    }

    public static MyFidelityFragment defineMyFidelityFragment(){

        MyFidelityFragment myFidelityFragment = new MyFidelityFragment();
        return myFidelityFragment;

    }

    public static SettingsFragment defineSettingsFragment(){

        SettingsFragment settingFragment = new SettingsFragment();
        return settingFragment;

    }

    /**
     * Despite the method name, the fragment built here is a CreditsFragment.
     */
    public static CreditsFragment defineInfoFragment(){

        CreditsFragment creditsFragment = new CreditsFragment();
        return creditsFragment;

    }

    public static RiepilogoFragment defineRiepFragment(){

        RiepilogoFragment mRiepFragment = new RiepilogoFragment();
        return mRiepFragment;

    }


    /**
     * Builds a new UserFragment with no arguments, like every other factory in this class except
     * defineWvFragment.
     */
    public static UserFragment defineUserFragment(){

        UserFragment mUserFragment = new UserFragment();
        return mUserFragment;

    }

}
