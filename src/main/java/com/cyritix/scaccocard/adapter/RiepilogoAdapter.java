/*
 * Shows a list of Movimento entries as RecyclerView rows, each with points, operation type and
 * date. onCreateViewHolder inflates the adapter_riepilogo row, and ViewHolder looks up its three
 * TextViews once. onBindViewHolder then fills them from the entry at the requested position, and
 * getItemCount tells the RecyclerView how many positions exist. The list is held by reference as
 * passed to the constructor.
 */
package com.cyritix.scaccocard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyritix.scaccocard.R;
import com.cyritix.scaccocard.model.Movimento;
import com.cyritix.scaccocard.utility.UtilityFunction;

import java.util.List;

public class RiepilogoAdapter extends RecyclerView.Adapter<RiepilogoAdapter.ViewHolder> {

    private List<Movimento> movList;
    private Context mContext;

    public RiepilogoAdapter(){
    }

    public RiepilogoAdapter(List<Movimento> movList, Context mContext) {
        this.movList = movList;
        this.mContext = mContext;
    }

    public Context getmContext() {
        return mContext;
    }

    // Crea una nuova view
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the row's layout params be resolved against it.
        View locationView = inflater.inflate(R.layout.adapter_riepilogo, parent, false);
        ViewHolder viewHolder = new ViewHolder(locationView);
        return viewHolder;
    }

    // Rimpiazza il contenuto di una vista (chiamata dal layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // position runs from 0 to getItemCount() - 1, so it always indexes movList directly.
        Movimento currentElement = movList.get(position);
        TextView teViPunti = holder.teViPunti;
        TextView teViTipoOperazione = holder.teViTipoOperazione;
        TextView teViDataOperazione = holder.teViDataOperazione;

        //set text
        teViPunti.setText(currentElement.getDelta_punti()+" punti");
        teViTipoOperazione.setText(currentElement.getTipo_operazione());
        // The raw date string of the entry is turned into display text by UtilityFunction before
        // being shown.
        String stringDataToDisplay = UtilityFunction.getStringDateToDisplay(currentElement.getData_operazione());
        teViDataOperazione.setText(stringDataToDisplay);

    }

    // Restituisce la dimensione del nostro dataset (invocato dal layout manager)
    @Override
    public int getItemCount() {
        // An empty list gives 0, so no rows are created or bound.
        return movList.size();
    }

    // Fornisce un riferimento a ogni vista dell'item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView teViPunti;
        public TextView teViTipoOperazione;
        public TextView teViDataOperazione;

        /**
         * The findViewById lookups run once per holder, so rebinding a recycled row does not
         * search the view tree again.
         */
        public ViewHolder(View v){
            super(v);
            teViPunti = (TextView) v.findViewById(R.id.teVi_punti);
            teViTipoOperazione = (TextView) v.findViewById(R.id.teVi_tipoOperazione);
            teViDataOperazione = (TextView) v.findViewById(R.id.teVi_dataOperazione);
        }
    }

}
