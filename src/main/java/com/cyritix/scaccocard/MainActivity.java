/*
 * Main screen after login: a navigation drawer swaps one fragment at a time into the container,
 * starting with home. lastID records the last drawer choice. Together with the mShowingBack flag
 * and the fragment in the container, it decides whether Back leaves the activity or returns to
 * home. flipCard shows the barcode face of the card on the platform fragment manager's back stack,
 * and replaceFragment pops that face before swapping content. The refresh action runs
 * UpdateActivity and reloads home when it returns OK.
 */
package com.cyritix.scaccocard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.cyritix.scaccocard.feature.BarcodeFragment;
import com.cyritix.scaccocard.feature.CatalogFragment;
import com.cyritix.scaccocard.feature.CreditsFragment;
import com.cyritix.scaccocard.feature.HomeFragment;
import com.cyritix.scaccocard.feature.LegalFragment;
import com.cyritix.scaccocard.feature.NotificheFragment;
import com.cyritix.scaccocard.feature.PrivacyFragment;
import com.cyritix.scaccocard.feature.PromozioniFragment;
import com.cyritix.scaccocard.feature.RiepilogoFragment;
import com.cyritix.scaccocard.feature.SettingsFragment;
import com.cyritix.scaccocard.feature.UserFragment;
import com.cyritix.scaccocard.utility.Config;
import com.cyritix.scaccocard.utility.DefineFragment;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Card code and stored password, loaded in onCreate from the bsvApp preferences written at
     * login.
     */
    private String actCardBarcode;
    private String actCardPass;
    /**
     * Starts at home, so a first Back with the home fragment shown leaves the activity.
     */
    private int lastID = R.id.nav_home;

    public Toolbar toolbar;
    /**
     * True while BarcodeFragment sits on the platform back stack after flipCard; it can also be
     * set from outside through setShowingBack.
     */
    private boolean mShowingBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        SharedPreferences sharedPref = getSharedPreferences("bsvApp", Context.MODE_PRIVATE);
        actCardBarcode = sharedPref.getString("cardusername", null);
        actCardPass = sharedPref.getString("cardpass", null);

        // Lifts StrictMode checks on the main thread, so disk or network calls made there are not
        // flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        /**
         * SET HOME FRAGMENT
         */
        final HomeFragment mHomeFragment = DefineFragment.defineHomeFragment();
        // Home is placed without a back-stack entry, so Back is decided by onBackPressed rather
        // than by fragment history.
        replaceFragment(mHomeFragment);

    }

    @Override
    public void onBackPressed() {
        // The default Back runs only when home is the last choice, the card is not flipped and
        // home is really in the container; otherwise home is reloaded. For example, from Promo the
        // first Back shows home and the second leaves.
        if(lastID == R.id.nav_home && !mShowingBack && getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment) {
            super.onBackPressed();
        } else {
            lastID = R.id.nav_home;
            final HomeFragment mHomeFragment = DefineFragment.defineHomeFragment();
            toolbar.setTitle(getResources().getString(R.string.app_name));
            replaceFragment(mHomeFragment);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The flipped card lives on the platform fragment manager, so it is popped there first. The
     * new fragment is then placed by the support manager without joining its back stack.
     */
    public void replaceFragment(Fragment fragmentToReplace) {
        if (mShowingBack) {
            getFragmentManager().popBackStack();
            mShowingBack = false;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, fragmentToReplace).commit();
    }

    /**
     * Sets the flip flag directly. replaceFragment and flipCard pop the platform back stack based
     * on this flag, so it must match what is on screen.
     */
    public void setShowingBack(Boolean showingBack) {
        mShowingBack = showingBack;
    }


    /**
     * Toggles between the two card faces. When flipped, it pops the back-stack entry to restore
     * the previous fragment; otherwise it puts BarcodeFragment into the container as a new
     * back-stack entry.
     */
    public void flipCard() {

        if (mShowingBack) {
            getFragmentManager().popBackStack();
            mShowingBack = false;
        } else {
            // Flip to the back.
            mShowingBack = true;
            // Create and commit a new fragment transaction that shows the back of
            // the card and is part of the fragment manager's back stack.
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, new BarcodeFragment())
                    // Add this transaction to the back stack, allowing users to press Back
                    // to get to the front of the card.
                    .addToBackStack(null)
                    .commit();
        }

    }


    /**
     * Writes a fixed value to the system brightness setting and sets this window's brightness to
     * newBr. Window values run from 0 to 1, a negative value defers to the system setting, and the
     * window value applies only while this window is shown.
     */
    public void adjustScreenBrightness(Float newBr) {

        int mode = 20;
        Settings.System.putInt(getContentResolver(),

                Settings.System.SCREEN_BRIGHTNESS,

                mode);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();

        lp.screenBrightness = newBr;

        this.getWindow().setAttributes(lp);

    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Every id is recorded, including the store locator that opens another activity, so after
        // returning from it Back reloads home once before leaving.
        lastID = id;

        if (id == R.id.nav_home) {
            final HomeFragment mHomeFragment = DefineFragment.defineHomeFragment();
            toolbar.setTitle(getResources().getString(R.string.app_name));
            replaceFragment(mHomeFragment);
        } else if (id == R.id.nav_notif) {
            final NotificheFragment mNotifFragment = DefineFragment.defineNotifFragment();
            toolbar.setTitle(getResources().getString(R.string.title_notif));
            replaceFragment(mNotifFragment);
        } else if (id == R.id.nav_promo) {
            final PromozioniFragment mPromoFragment = DefineFragment.definePromoFragment();
            toolbar.setTitle(getResources().getString(R.string.title_promo));
            replaceFragment(mPromoFragment);
        } else if (id == R.id.nav_catalogo) {
            final CatalogFragment mCatalogFragment = DefineFragment.defineCatalogFragment();
            toolbar.setTitle(getResources().getString(R.string.title_catalog));
            replaceFragment(mCatalogFragment);
        } else if (id == R.id.nav_recap) {
            final RiepilogoFragment mRiepFragment = DefineFragment.defineRiepFragment();
            toolbar.setTitle(getResources().getString(R.string.title_recap));
            replaceFragment(mRiepFragment);
        } else if (id == R.id.nav_store_loc) {
            final Intent storeIntent = new Intent(this, StoreLocationActivity.class);
            storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(storeIntent);
        } else if (id == R.id.nav_user) {
            final UserFragment mUserFragment = DefineFragment.defineUserFragment();
            toolbar.setTitle(getResources().getString(R.string.title_user));
            replaceFragment(mUserFragment);
        } else if (id == R.id.nav_impostazioni) {
            final SettingsFragment mSettingFrament = DefineFragment.defineSettingsFragment();
            toolbar.setTitle(getResources().getString(R.string.title_setting));
            replaceFragment(mSettingFrament);
        } else if (id == R.id.nav_legalnotes) {
            final LegalFragment mLegalFrament = DefineFragment.defineLegalFragment();
            toolbar.setTitle(getResources().getString(R.string.title_legal));
            replaceFragment(mLegalFrament);
        } else if (id == R.id.nav_privacy) {
            final PrivacyFragment mPrivFragment = DefineFragment.definePrivacyFragment();
            toolbar.setTitle(getResources().getString(R.string.title_privacy));
            replaceFragment(mPrivFragment);
        } else if (id == R.id.nav_credit) {
            final CreditsFragment mCreditFragment = DefineFragment.defineInfoFragment();
            toolbar.setTitle(getResources().getString(R.string.title_credit));
            replaceFragment(mCreditFragment);
        }

        // The drawer is closed after every choice, and returning true shows the item as selected.
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_refresh) {
            startUpdate();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }




    /**
     * Starts UpdateActivity with updatelocdb set to main, while InitActivity's launch of the same
     * activity sends no extras. The result comes back under ACTIVITY_FOR_RESULT_UPDATE.
     */
    public void startUpdate() {
        final Intent actResulIntent = new Intent(this, UpdateActivity.class);
        actResulIntent.putExtra("updatelocdb", "main");
        startActivityForResult(actResulIntent, Config.ACTIVITY_FOR_RESULT_UPDATE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful refresh reloads home and resets the title; cancelled or other results
        // leave the current page as it is.
        switch (requestCode) {

            case Config.ACTIVITY_FOR_RESULT_UPDATE:
                if (resultCode == RESULT_OK) {
                    final HomeFragment mHomeFragment = DefineFragment.defineHomeFragment();
                    toolbar.setTitle(getResources().getString(R.string.app_name));
                    replaceFragment(mHomeFragment);
                }
                break;
        }
    }

}
