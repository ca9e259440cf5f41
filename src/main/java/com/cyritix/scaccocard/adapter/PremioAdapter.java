/*
 * Lists prizes with their name, points threshold and image, marks the ones the stored score
 * already reaches, and opens PremioDetailActivity for the tapped prize. Each bind reads the score
 * from the bsvApp preferences and compares it with the prize threshold, so the check mark follows
 * whatever score is stored when rows are bound. An image is decoded from the prize's image data
 * only when a server file name is present; otherwise, or when decoding fails, the placeholder is
 * shown. Binding and click handling share the list and context given to the constructor.
 */
package com.cyritix.scaccocard.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyritix.scaccocard.R;
import com.cyritix.scaccocard.feature.PremioDetailActivity;
import com.cyritix.scaccocard.model.Premio;
import com.cyritix.scaccocard.utility.CircleImageView;
import com.cyritix.scaccocard.utility.UtilityFunction;

import java.util.List;

public class PremioAdapter extends RecyclerView.Adapter<PremioAdapter.ViewHolder> {

    private List<Premio> premioList;
    private Context mContext;

    /**
     * Leaves premioList and mContext null. Only the two-argument constructor supports binding and
     * counting.
     */
    public PremioAdapter() {
        super();
    }

    //Constructor
    public PremioAdapter(List<Premio> premioList, Context mContext) {
        this.premioList = premioList;
        this.mContext = mContext;
    }

    public Context getmContext(){
        return this.mContext;
    }

    //Instantiates the XML layout representing each individual prize row
    @Override
    public PremioAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View locationView = inflater.inflate(R.layout.adapter_premio, parent, false);
        PremioAdapter.ViewHolder viewHolder = new PremioAdapter.ViewHolder(locationView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so the click listener can read the prize's article code when tapped.
        final Premio currentElement  = premioList.get(position);

        LinearLayout liLay_premioAdapterRow = holder.liLay_premioAdapterRow;
        TextView teVi_premioTitle           = holder.teVi_premioTitle;
        TextView teVi_sogliaPunti           = holder.teVi_sogliaPunti;
        final CircleImageView cImView_premio   = holder.cImView_premio;
        ImageView imVi_checkPremio          = holder.imVi_checkPremio;

        teVi_premioTitle.setText(currentElement.getNome_premio());
        // The threshold gets a fixed suffix: a soglia of 100 shows as "100 punti".
        teVi_sogliaPunti.setText(currentElement.getSoglia() + " punti");

        // The bitmap is requested only when a server file name is set, but it is built from
        // image_base64. Without a file name, the row shows the placeholder.
        if(currentElement.getNome_file_server() != null && !currentElement.getNome_file_server().equals("")){
            try{
                // If building the bitmap fails, the placeholder is set instead, so the row does
                // not keep the previous prize's image.
                cImView_premio.setImageBitmap(UtilityFunction.loadImageFromWeb(currentElement.getImage_base64()));
            }catch (Exception e){
                cImView_premio.setImageDrawable((getmContext().getResources().getDrawable((R.drawable.placeholder_img))));
                e.printStackTrace();
            }

        }else{
            cImView_premio.setImageDrawable((getmContext().getResources().getDrawable((R.drawable.placeholder_img))));
        }

        liLay_premioAdapterRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Opening PremioDetailActivity
                Intent premioDetIntent = new Intent(getmContext(), PremioDetailActivity.class);
                //putto the key of the premio
                premioDetIntent.putExtra("premioId", currentElement.getCodice_articolo());
                // NEW_TASK lets mContext start the activity even when it is not an Activity.
                premioDetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getmContext().startActivity(premioDetIntent);
            }
        });

        //1° retrieve punteggio as string
        SharedPreferences userLoginShared = getmContext().getSharedPreferences("bsvApp",getmContext().MODE_PRIVATE);
        Integer puntiAttuali=null;
        try{
            // If this conversion throws, puntiAttuali stays null and the check mark below is
            // hidden.
            puntiAttuali = UtilityFunction.mathRoundPointToInt(userLoginShared.getString("punteggio",null));
        }catch (Exception e){
            e.printStackTrace();
        }
        //2° Check if it's possible to exchange the current premio
        if(puntiAttuali !=null && puntiAttuali >= Integer.valueOf(currentElement.getSoglia())){
            imVi_checkPremio.setVisibility(View.VISIBLE);
        }else{
            // GONE is set explicitly because holders are reused. A row that last showed a
            // reachable prize would otherwise keep its check mark.
            imVi_checkPremio.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return premioList.size();
    }

    //Encapsulates / stores the view for a particular row position
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView teVi_premioTitle, teVi_premioDescr, teVi_sogliaPunti;
        public LinearLayout liLay_premioAdapterRow;
        public CircleImageView  cImView_premio;
        private ImageView imVi_checkPremio;

        /**
         * Looks up the row's views once per holder, so onBindViewHolder reads them from here
         * instead of searching the view tree on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.imVi_checkPremio               = (ImageView) itemView.findViewById(R.id.imVi_checkPremio);
            this.teVi_premioTitle               = (TextView) itemView.findViewById(R.id.teVi_premioTitle);
            this.teVi_sogliaPunti               = (TextView) itemView.findViewById(R.id.teVi_sogliaPunti);
            this.liLay_premioAdapterRow         = (LinearLayout) itemView.findViewById(R.id.liLay_premioAdapterRow);
            this.cImView_premio                 = (CircleImageView) itemView.findViewById(R.id.cImView_premio);

        }
    }
}
