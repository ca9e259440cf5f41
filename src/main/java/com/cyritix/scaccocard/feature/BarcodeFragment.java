package com.cyritix.scaccocard.feature;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyritix.scaccocard.MainActivity;
import com.cyritix.scaccocard.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Fragment che si occupa di creare il codice a barre partendo dal codice fidelity salvato nelle sharedPreferences
 * Si comunica direttamente con il MainActivity (activity padre)
 * per girare la card al tap sul codice a barre
 */

public class BarcodeFragment extends Fragment {

    /**
     * Builds the barcode from the fidelity code stored in "bsvApp". The parent activity must be
     * MainActivity, since brightness and card flip are delegated to it.
     */
    ImageView imVi_brc;
    TextView teVi_barcoreNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_barcode, container, false);

        //scopro le view su cui mettere il barcode
        imVi_brc = ((ImageView) rootView.findViewById(R.id.imVi_brc));
        teVi_barcoreNumber = ((TextView) rootView.findViewById(R.id.teVi_barcoreNumber));

        //prendo la il codice fidelity delle sharedpreferences
        SharedPreferences bsvApp = getActivity().getSharedPreferences("bsvApp", Context.MODE_PRIVATE);
        // null when no card has been stored under "cardusername".
        String codiceFidelityStored = bsvApp.getString("cardusername", null);

        //set codice scheda a barre
        teVi_barcoreNumber.setText(codiceFidelityStored);

        //alzo la luminosità dello schermo se Android è dalla piattaforma 23 in su
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            //controllo se ha i permessi per modificare le opzioni di sistema
            boolean settingsCanWrite = Settings.System.canWrite(getActivity().getBaseContext());
            // if do set brightness
            if(settingsCanWrite){
                // Settings.System.canWrite exists only from API 23, hence the version check.
                // Brightness is raised only if write-settings permission is granted. The cast
                // throws ClassCastException outside MainActivity.
                MainActivity mainAct = (MainActivity) getActivity();
                mainAct.adjustScreenBrightness(1f);
            }
        }


        //genero la codifica della string in barcode
        //e creo un bitmap
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix bm = null;
        // The same 400x200 px size is used for the encoded matrix and the bitmap, so the pixel
        // loop can index bm with bitmap coordinates.
        Integer imViWidth = 400;
        Integer imViHeight = 200;

        try {
            // EAN-13 takes a numeric code of 12 or 13 digits, the last being the check digit.
            bm = writer.encode(codiceFidelityStored, BarcodeFormat.EAN_13, imViWidth, imViHeight);
        } catch (WriterException | RuntimeException e) {
            // A missing code, or one that is not 12 or 13 digits, leaves bm null.
            e.printStackTrace();
        }

        // ARGB_8888 uses 4 bytes per pixel: 400*200*4 = 320000 bytes.
        // With no matrix there is no bitmap, and the error toast below is shown.
        Bitmap imageBitmap = bm == null ? null : Bitmap.createBitmap(imViWidth, imViHeight, Bitmap.Config.ARGB_8888);

        for (int i = 0; imageBitmap != null && i < imViWidth; i++) {//width
            for (int j = 0; j < imViHeight; j++) {//height
                // Set modules become black and the rest white, one pixel at a time, column by
                // column.
                imageBitmap.setPixel(i, j, bm.get(i, j) ? Color.BLACK: Color.WHITE);
            }
        }

        //se l'oggetto non è null setto il codice a spi sull'imageview
        if (imageBitmap != null) {
            imVi_brc.setImageBitmap(Bitmap.createScaledBitmap(imageBitmap, imViWidth, imViHeight, false));
        } else {
            Toast.makeText(getActivity().getBaseContext(), "Errore nella creazione del barcode", Toast.LENGTH_SHORT).show();
        }

        //azioni al tap:
        //flip card
        imVi_brc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the barcode flips the card through the parent activity.
                MainActivity mainAct = (MainActivity) getActivity();
                mainAct.flipCard();
            }
        });

        return rootView;
    }

}
