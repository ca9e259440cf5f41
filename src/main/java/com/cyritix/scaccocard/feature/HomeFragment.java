/*
 * Shows the loyalty home screen: the user's name and points balance read from the local SQLite
 * helper, a two-column grid of promotions, and a banner offering a gift when the balance reaches
 * some prize threshold. Views are bound once in onCreateView, and every onResume reloads the user,
 * then promotions, then prizes, so the balance label is filled before the gift check parses it.
 * Closing the banner stores a flag in the "bsvApp" shared preferences that keeps it hidden on
 * later checks. As an AsyncResponse delegate, asyncFinish takes "login" replies and, when the
 * server score differs from the stored one, updates both the database and the balance label.
 */
package com.cyritix.scaccocard.feature;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyritix.scaccocard.MainActivity;
import com.cyritix.scaccocard.R;
import com.cyritix.scaccocard.adapter.PromoAdapterHome;
import com.cyritix.scaccocard.manager.ApiManager;
import com.cyritix.scaccocard.manager.HttpAsyncTaskManager;
import com.cyritix.scaccocard.model.ApiUser;
import com.cyritix.scaccocard.model.Concorso;
import com.cyritix.scaccocard.model.FidelitySQLiteHelper;
import com.cyritix.scaccocard.model.Premio;
import com.cyritix.scaccocard.model.Promozione;
import com.cyritix.scaccocard.model.RequestResponse;
import com.cyritix.scaccocard.model.User;
import com.cyritix.scaccocard.utility.AsyncResponse;
import com.cyritix.scaccocard.utility.DefineFragment;
import com.cyritix.scaccocard.utility.RequestHTTPdata;
import com.cyritix.scaccocard.utility.UtilityFunction;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeFragment extends Fragment implements AsyncResponse{

    /**
     * Database helper built in onCreateView and shared by the promotion, prize and contest
     * lookups, so those methods must only run after the view exists.
     */
    private FidelitySQLiteHelper helper;
    private TextView teVi_saldoPunti;
    private TextView teVi_punti;
    private TextView teVi_nomeCognome;
    private RecyclerView reVi_promoHome;
    private LinearLayout liLayGetGift;
    private LinearLayout liLay_prhome;
    private ConstraintLayout cardLayout;
    private ImageView imVi_closeLiGift;
    private ApiManager mApiManager;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        // param1 and param2 are not read, so the fragment carries no arguments.
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview= inflater.inflate(R.layout.fragment_home, container, false);
        mApiManager = new ApiManager();
        helper = new FidelitySQLiteHelper(getActivity().getBaseContext());

        ((MainActivity) getActivity()).setShowingBack(false);

        liLay_prhome = (LinearLayout) rootview.findViewById(R.id.liLay_prhome);
        teVi_saldoPunti = (TextView) rootview.findViewById(R.id.teVi_saldoPunti);
        teVi_punti = (TextView) rootview.findViewById(R.id.teVi_punti);
        teVi_nomeCognome = (TextView) rootview.findViewById(R.id.teVi_nomeCognome);
        reVi_promoHome = (RecyclerView) rootview.findViewById(R.id.reVi_promoHome);
        // Two columns, so promotions fill the grid row by row in pairs.
        reVi_promoHome.setLayoutManager(new GridLayoutManager(getActivity().getBaseContext(), 2));
        liLayGetGift = (LinearLayout) rootview.findViewById(R.id.liLay_getGift);
        cardLayout = (ConstraintLayout) rootview.findViewById(R.id.cardLayout);
        imVi_closeLiGift = (ImageView) rootview.findViewById(R.id.imVi_closeLiGift);

        // Besides hiding the banner, the click persists "closemessage" as "closed";
        // displayGiftMessage only shows the banner while that key is null, so it stays hidden on
        // every later resume. commit writes synchronously before the handler returns.
        imVi_closeLiGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liLayGetGift.setVisibility(View.GONE);
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("bsvApp", Context.MODE_PRIVATE).edit();
                editor.putString("closemessage", "closed");
                editor.commit();
            }
        });

        // The toolbar title is set before the catalog fragment replaces this one.
        liLayGetGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CatalogFragment mCatalogFragment = DefineFragment.defineCatalogFragment();
                ((MainActivity) getActivity()).toolbar.setTitle(getResources().getString(R.string.title_catalog));
                ((MainActivity) getActivity()).replaceFragment(mCatalogFragment);
            }
        });

        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).flipCard();
            }
        });

        // The script font is loaded from assets on each view creation and used only for the
        // balance and points labels.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MarckScript-Regular.ttf");
        teVi_saldoPunti.setTypeface(font);
        teVi_punti.setTypeface(font);

        // Needed so the host calls onCreateOptionsMenu and the home menu appears.
        setHasOptionsMenu (true);

        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so edits made elsewhere to the database show up
        // without recreating the view.
        updateView();
    }

    private void updateView(){
        // Must come before requestListaPremi: loadUser writes the balance label that
        // displayGiftMessage reads back. The returned user is not used here; only the label
        // updates matter.
        User currentUser = loadUser();
        requestListaPromo();
        requestListaPremi();
    }


    /**
     * helper.getConcorso().get(0) requires at least one contest row, or it throws
     * IndexOutOfBoundsException. The banner is hidden first, so the prize check can only turn it
     * back on.
     */
    private void checkForGift(){
        liLayGetGift.setVisibility(View.GONE);
        Concorso currentSweep = helper.getConcorso().get(0);
        requestListaPremi();
    }

    /**
     * Writes the new score for the given card code and touches the label only when the database
     * reports success. Formatting errors are printed and leave the previous text.
     */
    private void updatePunteggioFidelity(String codiceFidelity, String pToSave){

        FidelitySQLiteHelper db = new FidelitySQLiteHelper(getActivity().getApplicationContext());
        Boolean updated = db.updatePunteggioFidelity(codiceFidelity, pToSave);
        if(updated){
            try {
                teVi_saldoPunti.setText(UtilityFunction.mathRoundPointToString(pToSave));
            } catch (ParseException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a user only when exactly one row exists; with zero or several rows it returns null
     * and leaves the labels unchanged. A null score is treated as "0" before formatting, and the
     * name is shown only when both name and surname are present.
     */
    private User loadUser(){
        User currentUser = null;
        FidelitySQLiteHelper db = new FidelitySQLiteHelper(getActivity().getApplicationContext());
        List<User> usersList = db.getUsers();
        if(usersList.size() == 1){
            currentUser = usersList.get(0);
            if(currentUser.getPunteggio_fidelity()==null){
                currentUser.setPunteggio_fidelity("0");
            }
            if(currentUser.getCognome()!=null && currentUser.getNome()!=null){
                teVi_nomeCognome.setText(currentUser.getNome() + " " + currentUser.getCognome());
            }
            try {
                teVi_saldoPunti.setText(UtilityFunction.mathRoundPointToString(currentUser.getPunteggio_fidelity()));
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentUser;
    }

    /**
     * Builds the login request, passing "1" as the third argument, and runs it on
     * HttpAsyncTaskManager with this fragment as delegate, so the reply arrives in asyncFinish.
     */
    private void performLoginRequest(String username, String password) {

        mApiManager = new ApiManager();

        RequestHTTPdata dataForRequest = mApiManager.setAsyncLoginRequest(username, password,"1");

        HttpAsyncTaskManager mHttpAsyncTaskManager = new HttpAsyncTaskManager();
        mHttpAsyncTaskManager.delegate = this;

        mHttpAsyncTaskManager.execute(dataForRequest);
    }

    /**
     * Promotions are fetched with the argument "2". A non-empty list replaces the grid adapter,
     * and an empty one hides the whole promotion section.
     */
    private void requestListaPromo() {
        List<Promozione> mPromoList = helper.getAllPromo("2");

        if(mPromoList.size()>0){
            PromoAdapterHome adapter = new PromoAdapterHome(mPromoList, getActivity().getBaseContext());
            reVi_promoHome.setAdapter(adapter);
        }else{
            liLay_prhome.setVisibility(View.GONE);
        }
    }

    private void requestListaPremi() {
        List<Premio> mPremiList = helper.getAllPremi();
        displayGiftMessage(mPremiList);
    }

    /**
     * The balance label must hold a plain integer, or Integer.valueOf throws
     * NumberFormatException. The banner becomes visible if any prize threshold is at most the
     * balance and the close flag is unset. For example, with balance 150 and thresholds 100 and
     * 200, the 100 threshold matches. This method never hides the banner.
     */
    private void displayGiftMessage(List<Premio> listaPremi){
        Integer saldoAttuale = Integer.valueOf(String.valueOf(teVi_saldoPunti.getText()));
        String isgiftclosed = getActivity().getSharedPreferences("bsvApp", Context.MODE_PRIVATE).getString("closemessage",null);

        for (Premio cPremio : listaPremi) {
            Integer soglia = Integer.valueOf(cPremio.getSoglia());
            if(soglia <= saldoAttuale && isgiftclosed == null){
                liLayGetGift.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void asyncFinish(RequestResponse output) {
        // A null response is ignored, and any api name other than "login" falls through to default
        // with no effect.
        if (output != null) {
            String apiPerformed = output.getApiRequested();
            ApiManager mApiManager = new ApiManager();
            switch (apiPerformed) {
                case "login" :
                    // Only HTTP 200 is handled; other codes leave the stored score as it is.
                    if (HttpURLConnection.HTTP_OK == output.getResponseCode()) {
                        // Message of success
                        //getUserData retrieve the user info from the api response
                        try {
                            ApiUser mApiUser = mApiManager.getUserData(output);
                            // loadUser also refreshes the labels. If it returns null, the
                            // comparison below throws, and the catch prints the exception.
                            User mUser = loadUser();
                            //controllo se sull'api è stato aggiornato il punteggio rispetto a quello samente in app
                            //se si aggiorno il punteggio sul db
                            if(mApiUser.getCodice_fidelity().equals(mUser.getCodice_fidelity()) && !mApiUser.getPunteggio_fidelity().equals(mUser.getPunteggio_fidelity())){
                                updatePunteggioFidelity(mApiUser.getCodice_fidelity(), mApiUser.getPunteggio_fidelity());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Adds the menu_home items to the toolbar menu.
        inflater.inflate(R.menu.menu_home, menu);
    }
}
