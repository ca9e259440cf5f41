/*
 * Lists the account settings and lets the user log out by wiping all stored card data. The
 * settings rows are built in onCreate and bound to a RecyclerView in onCreateView. Tapping the
 * delete-card text opens a confirmation dialog, and only its positive button calls deleteCard.
 * That method empties the local database tables, clears the "bsvApp" preferences and restarts the
 * app at its launch activity.
 */
package com.cyritix.scaccocard.feature;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyritix.scaccocard.R;
import com.cyritix.scaccocard.adapter.SettingsAdapter;
import com.cyritix.scaccocard.model.FidelitySQLiteHelper;
import com.cyritix.scaccocard.model.SettingsListElement;

import java.util.LinkedList;
import java.util.List;

public class SettingsFragment extends Fragment {
    private TextView teVi_deleteCard;

    private RecyclerView reVi_settings;
    private SettingsAdapter adapter;
    /**
     * Filled in onCreate rather than onCreateView, so it is built once per fragment instance even
     * when the view is recreated; it holds one entry, the password change row.
     */
    private List<SettingsListElement> settingList;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settingList = new LinkedList<>();

        SettingsListElement changePassElem =new SettingsListElement(
                R.drawable.ic_privacy,
                "Cambio Password",
                "Modifica la password di accesso");
        settingList.add(changePassElem);



    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);

        teVi_deleteCard = (TextView)rootView.findViewById(R.id.teVi_deleteCard);

        reVi_settings = (RecyclerView)rootView.findViewById(R.id.reVi_settingList);
        adapter = new SettingsAdapter(settingList, getActivity().getBaseContext());
        reVi_settings.setAdapter(adapter);
        reVi_settings.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));

        teVi_deleteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteAlert();
            }
        });

        return rootView;

    }

    /**
     * The dialog asks about logging out; "SI" wipes the data through deleteCard, while "ANNULLA"
     * only closes the dialog and touches nothing.
     */
    private void showDeleteAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Attenzione");
        builder.setMessage("sei sicuro di voler effettuare il logout?");

        builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteCard();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("ANNULLA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Called from the dialog's "SI" button. The steps run in order: database, then preferences,
     * then relaunch, so the restarted app finds nothing stored.
     */
    public void deleteCard(){
        //deleteFrom DB
        FidelitySQLiteHelper db = new FidelitySQLiteHelper(getActivity().getApplicationContext());

        // Catalog, notifications, prizes, images, promotions and the user are all emptied, and the
        // helper is closed before the preferences are cleared.
        db.deleteAllCatalog();
        db.deleteAllNotif();
        db.deleteAllPremi();
        db.deleteAllImg();
        db.deleteAllPromo();
        db.deleteAllUser();


        db.close();
        //deleteFrom SharedPreferences
        SharedPreferences preferences = getActivity().getSharedPreferences("bsvApp",0);

        SharedPreferences.Editor editor =  preferences.edit();
        editor.clear();
        // commit writes synchronously, so the stored card code is already gone when the relaunched
        // app reads the preferences.
        editor.commit();

        //Relaunch app in a new task
        Intent i = getActivity().getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage( getActivity().getApplicationContext().getPackageName() );
        // NEW_TASK together with CLEAR_TASK drops every activity of the current task, so Back
        // cannot return to screens of the logged-out card.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
