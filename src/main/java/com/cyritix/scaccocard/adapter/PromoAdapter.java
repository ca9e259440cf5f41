/*
 * Shows promotions as cards with a name, a formatted validity range and an optional image, and
 * opens PromoDetailActivity for the tapped card. Binding first clears the card image. It then
 * decodes the promo's image data only when a background path is set, so a recycled card cannot
 * show another promo's picture. The click passes only the promo id. setNoImgCard holds another
 * card style, which changes with the Android version.
 */
package com.cyritix.scaccocard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyritix.scaccocard.R;
import com.cyritix.scaccocard.feature.PromoDetailActivity;
import com.cyritix.scaccocard.model.Promozione;
import com.cyritix.scaccocard.utility.UtilityFunction;

import java.util.List;

public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.ViewHolder> {

    private List <Promozione> promoList;
    private Context mContext;

    /**
     * Leaves promoList and mContext null. Only the two-argument constructor supports binding and
     * counting.
     */
    public PromoAdapter() {
        super();
    }

    //Constructor
    public PromoAdapter(List<Promozione> promoList, Context mContext) {
        this.promoList = promoList;
        this.mContext = mContext;
    }

    public Context getmContext(){
        return this.mContext;
    }

    //Instantiates the XML layout representing each individual promo card
    @Override
    public PromoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View locationView = inflater.inflate(R.layout.adapter_promo_card, parent, false);
        PromoAdapter.ViewHolder viewHolder = new PromoAdapter.ViewHolder(locationView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so the click listener can read the promo id when the card is tapped.
        final Promozione currentElement = promoList.get(position);

        ImageView imVi_promoAdapter         = holder.imVi_promoAdapterIcon;
        TextView teVi_promoAdapterTitle     = holder.teVi_promoAdapterTitle;
        TextView teVi_promoAdapterSubTitle  = holder.teVi_promoAdapterSubTitle;
        TextView teVi_viDettagli            = holder.teVi_viDettagli;
        CardView cardViewPromo              = holder.cardViewPromo;

        //display text
        teVi_promoAdapterTitle.setText(currentElement.getNome());
        // Both dates go through UtilityFunction.getStringDateToDisplay before they are joined, so
        // the subtitle shows them in display form rather than as stored.
        String validoDaFormat = UtilityFunction.getStringDateToDisplay(currentElement.getValido_da());
        String validoAformat = UtilityFunction.getStringDateToDisplay(currentElement.getValido_a());

        teVi_promoAdapterSubTitle.setText("dal " + validoDaFormat + " al " + validoAformat);

        //display image
        // A recycled card drops the image of the promo it showed before.
        imVi_promoAdapter.setImageDrawable(null);
        if(currentElement.getPath_sfondo() != null && !currentElement.getPath_sfondo().equals("")){
            // Loaded only when a background path is set. On failure no placeholder is set, so the
            // card shows no image.
            try{
                // The bitmap is built from image_base64. Path_sfondo only decides whether a build
                // is attempted.
                imVi_promoAdapter.setImageBitmap(UtilityFunction.loadImageFromWeb(currentElement.getImage_base64()));
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        // The listener is on the whole card, so a tap anywhere on it opens the detail.
        cardViewPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Opening PromoDetailActivity
                Intent promoDetailActivityIntent = new Intent(getmContext(), PromoDetailActivity.class);
                //putto the key of the promo
                promoDetailActivityIntent.putExtra("promoDetailImg", currentElement.getId());
                // The id goes under the promoDetailImg key. NEW_TASK lets mContext start the
                // activity even when it is not an Activity.
                promoDetailActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getmContext().startActivity(promoDetailActivityIntent);
            }
        });
    }

    /**
     * Restyles a card that has no image. On Android M (API 23) and later, it colours the text area
     * with colorPrimary using the two-argument getColor, which exists only from M. It also hides
     * the image and turns the details text white. Earlier versions get only a fixed background
     * colour and a log line, so the image visibility and text colour stay as they were.
     */
    private void setNoImgCard(LinearLayout liLay_cardText, ImageView imVi_promoAdapter, TextView teVi_viDettagli){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            liLay_cardText.setBackgroundColor(getmContext().getResources().getColor(R.color.colorPrimary, null));
            imVi_promoAdapter.setVisibility(View.GONE);
            teVi_viDettagli.setTextColor(Color.WHITE);
        }else{
            liLay_cardText.setBackgroundColor(Color.parseColor("#4CAF50"));
            Log.i("NO","non hai m");
        }
    }

    @Override
    public int getItemCount() {
        return promoList.size();
    }

    //Encapsulates / stores the view for a particular cardview position
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView teVi_promoAdapterTitle, teVi_promoAdapterSubTitle, teVi_viDettagli;
        public LinearLayout liLay_promoAdapterRow, liLay_cardText;
        public CardView cardViewPromo;
        public ImageView imVi_promoAdapterIcon;

        /**
         * Looks up the card's views once per holder, including the text container and icon that
         * setNoImgCard takes as arguments.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.teVi_promoAdapterTitle     = (TextView) itemView.findViewById(R.id.teVi_promoAdapterTitle);
            this.teVi_promoAdapterSubTitle  = (TextView) itemView.findViewById(R.id.teVi_promoAdapterSubTitle);
            this.teVi_viDettagli            = (TextView) itemView.findViewById(R.id.teVi_viDettagli);
            this.cardViewPromo              = (CardView) itemView.findViewById(R.id.card_view_promo);
            this.liLay_cardText             = (LinearLayout) itemView.findViewById(R.id.liLay_cardText);
            this.imVi_promoAdapterIcon      = (ImageView) itemView.findViewById(R.id.imVi_promoAdapterIcon);

        }
    }

}
