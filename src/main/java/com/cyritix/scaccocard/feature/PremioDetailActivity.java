/*
 * Shows the detail of one prize read from the local database and tells the user whether their
 * current points reach its threshold. onCreate reads the points from the "bsvApp" shared
 * preferences and turns them into an integer through UtilityFunction.mathRoundPointToString. It
 * then loads the prize whose code arrives in the "premioId" intent extra and fills in the name,
 * description, threshold and image. Without that extra, the views keep their layout defaults.
 */
package com.cyritix.scaccocard.feature;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyritix.scaccocard.R;
import com.cyritix.scaccocard.manager.ApiManager;
import com.cyritix.scaccocard.model.FidelitySQLiteHelper;
import com.cyritix.scaccocard.model.Premio;
import com.cyritix.scaccocard.utility.UtilityFunction;

import java.text.ParseException;
import java.util.List;

public class PremioDetailActivity extends AppCompatActivity {
    private LinearLayout liLay_ragSoglia;
    private ImageView imVi_premioDetail;
    private TextView teVi_premioName;
    private TextView teVi_premioDescrizione;
    private TextView teVi_premioRaggSoglia;
    private TextView teVi_condizioni;
    private ApiManager mApiManager;
    private String pathImg;
    /**
     * Current points as a whole number; 0 when the stored value cannot be read or converted.
     */
    private Integer punteggioAttuale;
    private String idPremio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premio_detail);
        imVi_premioDetail = (ImageView)findViewById(R.id.imVi_premioImg);
        teVi_premioName=(TextView)findViewById(R.id.teVi_premioName);
        teVi_premioRaggSoglia=(TextView)findViewById(R.id.teVi_premioRaggSoglia);
        teVi_premioDescrizione=(TextView)findViewById(R.id.teVi_premioDescrizione);
        teVi_condizioni=(TextView)findViewById(R.id.teVi_condizioni);
        liLay_ragSoglia=(LinearLayout) findViewById(R.id.liLay_ragSoglia);
        SharedPreferences sharedPreferences=getSharedPreferences("bsvApp", Context.MODE_PRIVATE);
        try {
            // Any exception here, including a missing or malformed stored value, leaves the points
            // at 0, so only a threshold of 0 or below then counts as reached.
            String puntInt=UtilityFunction.mathRoundPointToString(sharedPreferences.getString("punteggio",null));
            punteggioAttuale=Integer.valueOf(puntInt);}
        catch (ParseException e){
            punteggioAttuale=0;
            e.printStackTrace();
        } catch (Exception e){
            punteggioAttuale=0;
            e.printStackTrace();
        }
        if(getIntent().hasExtra("premioId")){
            FidelitySQLiteHelper helper=new FidelitySQLiteHelper(getBaseContext());
            List<Premio> mPremioList=helper.getPremioByCodice(getIntent().getStringExtra("premioId"));
            // Exactly one match is required; no match or several matches show an error toast and
            // leave the views empty.
            if(mPremioList.size()==1){
                Premio currentPrem=mPremioList.get(0);
                teVi_premioName.setText(currentPrem.getNome_premio());
                teVi_premioDescrizione.setText(currentPrem.getDescrizione());
                teVi_condizioni.setText(currentPrem.getSoglia()+" punti");
                currentPrem.getSoglia();
                // Example: with 150 points and a threshold of "100", 150 >= 100, so the prize can
                // be collected; with 80 points the band turns dark grey and the not-yet message is
                // shown.
                if(punteggioAttuale>=Integer.valueOf(currentPrem.getSoglia()))
                    teVi_premioRaggSoglia.setText("Puoi ritirare questo premio!");
                else {
                    liLay_ragSoglia.setBackgroundColor(getResources().getColor(R.color.colorDarkGrey));
                    teVi_premioRaggSoglia.setText("Non puoi ancora ritirare questo premio");
                }

                // The image is set only when image_base64 has content; otherwise the layout's
                // default image stays.
                if(currentPrem.getImage_base64()!=null&&!currentPrem.getImage_base64().equals("")) {
                    imVi_premioDetail.setImageBitmap(UtilityFunction.loadImageFromWeb(currentPrem.getImage_base64()));
                }
            }else{
                Toast.makeText(getBaseContext(),"Errore nel recupero della promozione",Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up closes this activity and returns to the screen that started it.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
