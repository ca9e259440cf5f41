/*
 * Shows a list of Concorso entries as rows, each with a name and a validity range, and opens
 * PromoDetailActivity with that entry's fields when a row is tapped. RecyclerView calls
 * onCreateViewHolder to inflate adapter_catalog for each reusable row, then onBindViewHolder to
 * fill a row for a given position. getItemCount limits those positions to the list size. The list
 * and context given to the constructor are shared by binding and by the click handler, which
 * starts the activity through the stored context rather than the row's own.
 */
package com.cyritix.scaccocard.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyritix.scaccocard.R;
import com.cyritix.scaccocard.feature.PromoDetailActivity;
import com.cyritix.scaccocard.model.Concorso;

import java.util.List;

public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.ViewHolder> {

    private List<Concorso> catalogList;
    private Context mContext;

    /**
     * Leaves catalogList and mContext null. Binding, counting and clicks all read them, so only
     * the two-argument constructor gives a working adapter.
     */
    public CatalogAdapter() {
        super();
    }

    //Constructor
    public CatalogAdapter(List<Concorso> catalogList, Context mContext) {
        // The caller's list is kept by reference, so later changes to it show up once the adapter
        // is notified.
        this.catalogList = catalogList;
        this.mContext = mContext;
    }

    public Context getmContext(){
        return this.mContext;
    }

    //Instantiates the XML layout representing each individual catalog row
    @Override
    public CatalogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View locationView = inflater.inflate(R.layout.adapter_catalog, parent, false);
        CatalogAdapter.ViewHolder viewHolder = new CatalogAdapter.ViewHolder(locationView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // currentElement is final so the click listener below can capture it. Each bind installs a
        // new listener, so a recycled row opens the entry it currently shows, not an earlier one.
        final Concorso currentElement = catalogList.get(position);

        LinearLayout liLay_settingsAdapterRow   = holder.liLay_catalogAdapterRow;
        TextView teVi_settingsAdapterTitle      = holder.teVi_catalogAdapterTitle;
        TextView teVi_settingsAdapterSubTitle   = holder.teVi_catalogAdapterSubTitle;

        //set settings adapter title and subtitle
        teVi_settingsAdapterTitle.setText(currentElement.getNome());
        // The dates are shown as stored, with no display formatting: Valido_da "A" and Valido_a
        // "B" give "dal A al B".
        teVi_settingsAdapterSubTitle.setText("dal " + currentElement.getValido_da() + " al " + currentElement.getValido_a());

        liLay_settingsAdapterRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Opening PromoDetailActivity
                Intent promoDetailActivityIntent = new Intent(getmContext(), PromoDetailActivity.class);

                // The detail screen gets these three fields as extras, under promoDetailName,
                // promoDetailDal and promoDetailAl.
                promoDetailActivityIntent.putExtra("promoDetailName", currentElement.getNome());
                promoDetailActivityIntent.putExtra("promoDetailDal", currentElement.getValido_da());
                promoDetailActivityIntent.putExtra("promoDetailAl", currentElement.getValido_a());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                // Activity, which mContext may be.
                promoDetailActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getmContext().startActivity(promoDetailActivityIntent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return catalogList.size();
    }

    //Encapsulates / stores the view for a particular row position
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView teVi_catalogAdapterTitle, teVi_catalogAdapterSubTitle;
        public LinearLayout liLay_catalogAdapterRow;

        public ViewHolder(View itemView) {
            super(itemView);
            this.teVi_catalogAdapterTitle    = (TextView) itemView.findViewById(R.id.teVi_catalogAdapterTitle);
            this.teVi_catalogAdapterSubTitle = (TextView) itemView.findViewById(R.id.teVi_catalogAdapterSubTitle);
            this.liLay_catalogAdapterRow     = (LinearLayout) itemView.findViewById(R.id.liLay_catalogAdapterRow);

        }
    }
}
