/*
 * Shows the detail of one promotion from the local database and fills in its image, downloading it
 * when none is stored. onCreate loads the promotion whose ID arrives in the "promoDetailImg"
 * intent extra, formats its validity dates and shows the stored image string through
 * UtilityFunction.loadImageFromWeb. When that string is empty, requestPromoImg asks the web
 * service for the background resource. asyncFinish then shows the received image and writes it
 * back with updatePromoImg, so a later opening finds it stored.
 */
package com.cyritix.scaccocard.feature;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyritix.scaccocard.R;
import com.cyritix.scaccocard.manager.ApiManager;
import com.cyritix.scaccocard.manager.HttpAsyncTaskManager;
import com.cyritix.scaccocard.model.FidelitySQLiteHelper;
import com.cyritix.scaccocard.model.Promozione;
import com.cyritix.scaccocard.model.RequestResponse;
import com.cyritix.scaccocard.utility.AsyncResponse;
import com.cyritix.scaccocard.utility.RequestHTTPdata;
import com.cyritix.scaccocard.utility.UtilityFunction;

import java.util.List;

public class PromoDetailActivity extends AppCompatActivity implements AsyncResponse{
    private ImageView imVi_promoDetail;
    private TextView teVi_promoDetailDataInizio;
    private TextView teVi_promoDetailName;
    private TextView teVi_promoDescrizione;
    private TextView teVi_promoDetailCondizioni;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_detail);
        imVi_promoDetail = (ImageView)findViewById(R.id.imVi_promoDetail);
        teVi_promoDetailName = (TextView)findViewById(R.id.teVi_promoDetailName);
        teVi_promoDetailDataInizio = (TextView)findViewById(R.id.teVi_promoDetailDataInizio);
        teVi_promoDescrizione = (TextView)findViewById(R.id.teVi_promoDescrizione);
        teVi_promoDetailCondizioni = (TextView)findViewById(R.id.teVi_promoDetailCondizioni);
        if(getIntent().hasExtra("promoDetailImg")){
            FidelitySQLiteHelper helper=new FidelitySQLiteHelper(getBaseContext());
            List<Promozione> mPromoList=helper.getPromoByID(getIntent().getStringExtra("promoDetailImg"));
            // Exactly one matching promotion is needed; otherwise an error toast is shown and the
            // views stay empty.
            if(mPromoList.size()==1){
                teVi_promoDetailName.setText(mPromoList.get(0).getNome());

                String validoDaFormat=UtilityFunction.getStringDateToDisplay(mPromoList.get(0).getValido_da());
                String validoAformat=UtilityFunction.getStringDateToDisplay(mPromoList.get(0).getValido_a());
                teVi_promoDetailCondizioni.setText(mPromoList.get(0).getRegolamento());
                // The period reads "dal <start> al <end>", with both dates formatted by
                // UtilityFunction.getStringDateToDisplay.
                teVi_promoDetailDataInizio.setText("dal "+validoDaFormat+" al "+validoAformat);
                teVi_promoDescrizione.setText(mPromoList.get(0).getDescrizione());
                // With no background path there is no image step at all, neither the stored string
                // nor a download, so the layout's image stays.
                if(mPromoList.get(0).getPath_sfondo() != null){
                    if(mPromoList.get(0).getImage_base64()!=null&&!mPromoList.get(0).getImage_base64().equals("")) {

                        imVi_promoDetail.setImageBitmap(UtilityFunction.loadImageFromWeb(mPromoList.get(0).getImage_base64()));
                    }
                    else{
                        //prepare the call for downloading the promo image for the detail page
                        requestPromoImg(mPromoList.get(0).getPath_sfondo(),mPromoList.get(0).getId());
                    }
                }
            }else{
                Toast.makeText(getBaseContext(),"Errore nel recupero della promozione",Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Starts the image download; the reply arrives later in asyncFinish on this activity.
     */
    private void requestPromoImg(String resourcePath,String idPromo){
        //inizialize APImanager to setup the Async request to call web service
        ApiManager mApiManager=new ApiManager();
        //create the request data for the api with the APIManager if someting went wrong it return null
        RequestHTTPdata dataForRequest = mApiManager.setAsyncResImageRequest(resourcePath,null,idPromo);
        //inizialize the class to execute asyncronous http call
        HttpAsyncTaskManager httpAsyncTaskManager=new HttpAsyncTaskManager();
        httpAsyncTaskManager.delegate=this;
        httpAsyncTaskManager.execute(dataForRequest);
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
    @Override
    public void asyncFinish(RequestResponse output) {
        // Only the API name is read, not the response code; a null reply or an error while
        // decoding or saving leaves the current image in place.
        if(output != null){
            String apiPerformed= output.getApiRequested();
            ApiManager mApiManager=new ApiManager();
            switch (apiPerformed){
                case "getResource":
                    try{
                        String base64img=mApiManager.getResImgBase64(output);
                        imVi_promoDetail.setImageBitmap(UtilityFunction.loadImageFromWeb(base64img));
                        FidelitySQLiteHelper helper= new FidelitySQLiteHelper(getBaseContext());
                        // Storing the image lets a later visit show it from the database without a
                        // new request.
                        helper.updatePromoImg(String.valueOf(output.getInputParams().get("promoId")),base64img);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
