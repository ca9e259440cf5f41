/*
 * Feeds the home screen a compact list of promotions, where each card shows only the promo name. A
 * tap opens PromoDetailActivity with the promo id. RecyclerView inflates adapter_promo_card_home
 * for each reusable card and binds it by position, and the card count is the list size. The list
 * and context come from the constructor and are used by both binding and the click handler.
 * setNoImgCard restyles a card, with different results before and from Android M.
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

import java.util.List;

public class PromoAdapterHome extends RecyclerView.Adapter<PromoAdapterHome.ViewHolder> {

    private List <Promozione> promoList;
    private Context mContext;

    /**
     * Leaves promoList and mContext null. Only the two-argument constructor supports binding and
     * counting.
     */
    public PromoAdapterHome() {
        super();
    }

    //Constructor
    public PromoAdapterHome(List<Promozione> promoList, Context mContext) {
        this.promoList = promoList;
        this.mContext = mContext;
    }

    public Context getmContext(){
        return this.mContext;
    }

    //Instantiates the XML layout representing each individual home promo card
    @Override
    public PromoAdapterHome.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View locationView = inflater.inflate(R.layout.adapter_promo_card_home, parent, false);
        PromoAdapterHome.ViewHolder viewHolder = new PromoAdapterHome.ViewHolder(locationView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so the click listener can read this promo's id when the card is tapped.
        final Promozione currentElement = promoList.get(position);

        TextView teVi_promoAdapterTitle     = holder.teVi_promoAdapterTitle;
        CardView card_view_phome              = holder.card_view_phome;

        //display text
        teVi_promoAdapterTitle.setText(currentElement.getNome());

        // Each bind replaces the card's listener, so a recycled card opens the promo it currently
        // shows.
        card_view_phome.setOnClickListener(new View.OnClickListener() {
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
     * On Android M (API 23) and later, colours the text area with colorPrimary through the
     * two-argument getColor, which exists only from M, hides the image and turns the given text
     * white. Earlier versions set only a fixed background colour and log a line, so the image and
     * text colour are left unchanged.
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

        public CardView card_view_phome;
        public TextView teVi_promoAdapterTitle;
        public LinearLayout liLay_cardText;
        public ImageView imVi_promoAdapterIcon;

        /**
         * Looks up the card and title used by binding, plus the text container and icon, once for
         * each holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.card_view_phome            = (CardView) itemView.findViewById(R.id.card_view_phome);
            this.teVi_promoAdapterTitle     = (TextView) itemView.findViewById(R.id.teVi_promoAdapterTitle);
            liLay_cardText                  = (LinearLayout) itemView.findViewById(R.id.liLay_cardText);
            imVi_promoAdapterIcon           = (ImageView) itemView.findViewById(R.id.imVi_promoAdapterIcon);
        }
    }

}
