package com.cyritix.scaccocard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyritix.scaccocard.R;
import com.cyritix.scaccocard.model.Store;

import java.util.List;

/**
 * Shows one row per Store with its address.
 */
public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {

    private List<Store> storeList;
    private Context mContext;

    public StoreAdapter(List<Store> storeList, Context mContext) {
        this.storeList = storeList;
        this.mContext = mContext;
    }

    // Crea una nuova view
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View storeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_store, parent, false);
        return new ViewHolder(storeView);
    }

    // Rimpiazza il contenuto di una vista (chiamata dal layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.teViStoreAddress.setText(storeList.get(position).getAddress());
    }

    // Restituisce la dimensione del nostro dataset (invocato dal layout manager)
    @Override
    public int getItemCount() {
        return storeList.size();
    }

    // Fornisce un riferimento a ogni vista dell'item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView teViStoreAddress;

        public ViewHolder(View v) {
            super(v);
            teViStoreAddress = (TextView) v.findViewById(R.id.teVi_storeAddress);
        }
    }
}
