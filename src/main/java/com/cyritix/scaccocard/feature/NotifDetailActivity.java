/*
 * Shows one stored notification in detail, looked up through the "messaggioId" intent extra in the
 * local SQLite helper. When exactly one row matches, it fills in title and text, shows an optional
 * link whose stored value is split on "§" into label and target, and, if the notification names a
 * promotion, shows that promotion's card, which opens PromoDetailActivity when tapped. Without the
 * extra or a single match, the views keep their inflated state. The home button finishes the
 * activity.
 */
package com.cyritix.scaccocard.feature;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyritix.scaccocard.R;
import com.cyritix.scaccocard.manager.ApiManager;
import com.cyritix.scaccocard.model.FidelitySQLiteHelper;
import com.cyritix.scaccocard.model.Notifiche;
import com.cyritix.scaccocard.model.Promozione;
import com.cyritix.scaccocard.utility.UtilityFunction;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class NotifDetailActivity extends AppCompatActivity {

    private Tracker mTracker;
    private TextView teViNotTitle;
    private TextView teViNotTesto;
    private TextView linkNotif;
    private LinearLayout linkcont;
    private RelativeLayout promoNotifCont;
    private TextView teVi_promoNotifTitle;
    private TextView teVi_promoNotifSubTitle;
    ImageView imVi_promoNotifIcon;
    private ApiManager mApiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notif_detail);


        String cardUsername = getSharedPreferences("bsvApp", MODE_PRIVATE).getString("cardusername",null);

        teViNotTitle = (TextView) findViewById(R.id.teVi_notTitle);
        teViNotTesto = (TextView) findViewById(R.id.teVi_notTesto);
        linkNotif = (TextView) findViewById(R.id.linkNotif);
        linkcont = (LinearLayout) findViewById(R.id.linkcont);
        imVi_promoNotifIcon = (ImageView) findViewById(R.id.imVi_promoNotifIcon);
        teVi_promoNotifTitle = (TextView) findViewById(R.id.teVi_promoNotifTitle);
        teVi_promoNotifSubTitle = (TextView) findViewById(R.id.teVi_promoNotifSubTitle);
        promoNotifCont = (RelativeLayout) findViewById(R.id.promoNotifCont);

        if(getIntent().hasExtra("messaggioId")) {

            FidelitySQLiteHelper helper = new FidelitySQLiteHelper(getBaseContext());
            List<Notifiche> mNotifList = helper.getNotifByIdMess(getIntent().getStringExtra("messaggioId"));
            // Zero or duplicate matches leave all fields as inflated.
            if(mNotifList.size() == 1){


                teViNotTitle.setText(mNotifList.get(0).getTitolo());
                teViNotTesto.setText(mNotifList.get(0).getTesto());

                // A null or empty link leaves the link container untouched.
                if(mNotifList.get(0).getLink()!=null && !mNotifList.get(0).getLink().equals("")) {
                    // The link is stored as "label§url"
                    final String[] parts = mNotifList.get(0).getLink().split("§");

                    // With "Info§target" the label is "Info". With "§target", parts[0] is empty,
                    // so the target text itself is shown. With no "§", the whole value is the
                    // label. "Info§" gives a single part, because split drops trailing empty
                    // strings.
                    if(parts.length > 1 && parts[0].equals("")) {
                        linkNotif.setText(parts[1]);
                    }else{
                        linkNotif.setText(parts[0]);
                    }
                    // A tap opens the target with ACTION_VIEW only when a part after "§" exists; a
                    // label-only link does nothing when tapped.
                    linkNotif.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(parts.length > 1) {
                                String uri = parts[1];
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                                startActivity(browserIntent);
                            }
                        }
                    });
                    linkcont.setVisibility(View.VISIBLE);
                }

                if(mNotifList.get(0).getId_promozione() != null) {

                    // Only the first promotion returned is used; a null or empty result leaves the
                    // promotion card hidden.
                    final List<Promozione> promoList = helper.getPromoByID(mNotifList.get(0).getId_promozione());

                    if(promoList != null && promoList.size() > 0){

                        teVi_promoNotifTitle.setText(promoList.get(0).getNome());
                        teVi_promoNotifSubTitle.setText(promoList.get(0).getDescrizione());
                        // The stored image value goes to UtilityFunction.loadImageFromWeb. Any
                        // exception is printed, and the icon keeps its layout default.
                        if(promoList.get(0).getImage_base64() != null){
                            try {
                                imVi_promoNotifIcon.setImageBitmap(UtilityFunction.loadImageFromWeb(promoList.get(0).getImage_base64()));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The promotion id is passed under the "promoDetailImg" extra. Because the
                        // start goes through the base context rather than this Activity,
                        // FLAG_ACTIVITY_NEW_TASK is required.
                        promoNotifCont.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent promoDetailActivityIntent = new Intent(getBaseContext(), PromoDetailActivity.class);
                                promoDetailActivityIntent.putExtra("promoDetailImg", promoList.get(0).getId());
                                promoDetailActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(promoDetailActivityIntent);
                            }
                        });

                        promoNotifCont.setVisibility(View.VISIBLE);
                    }


                }

            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up button closes this screen and returns to the previous one.
            case android.R.id.home:
                //finish activity if the user click on the back button
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
