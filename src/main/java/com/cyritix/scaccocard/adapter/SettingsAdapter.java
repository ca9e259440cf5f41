/*
 * Shows settings entries as tappable RecyclerView rows with an icon, title and subtitle.
 * onCreateViewHolder inflates adapter_settings, ViewHolder caches the four views, and
 * onBindViewHolder fills them and attaches a click listener for each bind. The icon drawable id of
 * an element is also what picks the action on tap. Activities are started through the Context
 * given to the constructor.
 */
package com.cyritix.scaccocard.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyritix.scaccocard.ChangePassActivity;
import com.cyritix.scaccocard.R;
import com.cyritix.scaccocard.model.SettingsListElement;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ViewHolder> {

    private List<SettingsListElement> settingsList;
    private Context mContext;

    public SettingsAdapter(){
    }

    public SettingsAdapter(List<SettingsListElement> settingsList, Context mContext) {
        this.settingsList = settingsList;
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
        View locationView = inflater.inflate(R.layout.adapter_settings, parent, false);
        ViewHolder viewHolder = new ViewHolder(locationView);
        return viewHolder;
    }

    // Rimpiazza il contenuto di una vista (chiamata dal layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Declared final so the anonymous click listener below can read it; each bind captures the
        // element for its own position.
        final SettingsListElement currentElement = settingsList.get(position);
        // The listener is set again on every bind, so a recycled row always acts for the element
        // it currently shows.
        final LinearLayout liLay_settingsAdapterRow = holder.liLay_settingsAdapterRow;
        ImageView imVi_settingsAdapterIcon = holder.imVi_settingsAdapterIcon;
        TextView teVi_settingsAdapterTitle = holder.teVi_settingsAdapterTitle;
        TextView teVi_settingsAdapterSubTitle = holder.teVi_settingsAdapterSubTitle;

        //set text e immagine
        teVi_settingsAdapterTitle.setText(currentElement.getTitle());
        teVi_settingsAdapterSubTitle.setText(currentElement.getSubtitle());
        // getIcon returns a drawable resource id, used both as the image here and as the switch
        // key in onClick.
        imVi_settingsAdapterIcon.setImageResource(currentElement.getIcon());

        //il tap sull'item
        liLay_settingsAdapterRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an element whose icon is R.drawable.ic_privacy opens ChangePassActivity; a
                // row with any other icon does nothing on tap.
                switch (currentElement.getIcon()){
                    case R.drawable.ic_privacy:
                        Intent changePassIntent = new Intent(getmContext(), ChangePassActivity.class);
                        // Starting an activity from a Context that is not an Activity requires
                        // FLAG_ACTIVITY_NEW_TASK; mContext is whatever the caller passed, which
                        // may not be an Activity.
                        changePassIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getmContext().startActivity(changePassIntent);
                        break;
                }
            }
        });

    }

    // Restituisce la dimensione del nostro dataset (invocato dal layout manager)
    @Override
    public int getItemCount() {
        // This count bounds the positions passed to onBindViewHolder.
        return settingsList.size();
    }

    // Fornisce un riferimento a ogni vista dell'item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView teVi_settingsAdapterTitle;
        public TextView teVi_settingsAdapterSubTitle;
        public LinearLayout liLay_settingsAdapterRow;
        public ImageView imVi_settingsAdapterIcon;

        /**
         * The four ids must exist in adapter_settings, or the fields stay null and binding fails.
         */
        public ViewHolder(View v){
            super(v);
            teVi_settingsAdapterTitle = (TextView) v.findViewById(R.id.teVi_settingsAdapterTitle);
            teVi_settingsAdapterSubTitle = (TextView) v.findViewById(R.id.teVi_settingsAdapterSubTitle);
            liLay_settingsAdapterRow = (LinearLayout) v.findViewById(R.id.liLay_settingsAdapterRow);
            imVi_settingsAdapterIcon = (ImageView) v.findViewById(R.id.imVi_settingsAdapterIcon);
        }
    }

}
