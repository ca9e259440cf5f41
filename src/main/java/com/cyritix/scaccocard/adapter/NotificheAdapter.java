/*
 * Lists notifications and marks them read, on the server and in the local database, before opening
 * their detail. Binding fills the title, text, formatted date and a read-state indicator. A tap on
 * an unread row sends an updateStatoNotifica request through HttpAsyncTaskManager, with this
 * adapter as delegate. A tap on a read row opens NotifDetailActivity at once. asyncFinish is the
 * second half of the unread flow: on HTTP 200 it updates FidelitySQLiteHelper, sets the in-memory
 * item to "isread", refreshes the list and only then opens the detail.
 */
package com.cyritix.scaccocard.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyritix.scaccocard.R;
import com.cyritix.scaccocard.feature.NotifDetailActivity;
import com.cyritix.scaccocard.manager.ApiManager;
import com.cyritix.scaccocard.manager.HttpAsyncTaskManager;
import com.cyritix.scaccocard.model.FidelitySQLiteHelper;
import com.cyritix.scaccocard.model.Notifiche;
import com.cyritix.scaccocard.model.RequestResponse;
import com.cyritix.scaccocard.utility.AsyncResponse;
import com.cyritix.scaccocard.utility.RequestHTTPdata;
import com.cyritix.scaccocard.utility.UtilityFunction;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class NotificheAdapter extends RecyclerView.Adapter<NotificheAdapter.ViewHolder> implements AsyncResponse{

    private List <Notifiche> notList;
    private Context mContext;
    /**
     * A new helper is created for each successful update callback and closed right after the
     * update, so no database helper stays open between taps.
     */
    private FidelitySQLiteHelper helper;

    /**
     * Leaves notList and mContext null. Only the two-argument constructor gives binding and the
     * update flow what they need.
     */
    public NotificheAdapter() {
        super();
    }

    //Constructor
    public NotificheAdapter(List<Notifiche> notList, Context mContext) {
        this.notList = notList;
        this.mContext = mContext;
    }

    public Context getmContext(){
        return this.mContext;
    }

    //Instantiates the XML layout representing each individual notification row
    @Override
    public NotificheAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View locationView = inflater.inflate(R.layout.adapter_notifiche, parent, false);
        NotificheAdapter.ViewHolder viewHolder = new NotificheAdapter.ViewHolder(locationView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position is final so the click listener can send it with the request. It is the index
        // the row had when it was bound.
        final Notifiche currentElement = notList.get(position);

        LinearLayout liLay_notifAdapterRow  = holder.liLay_notifAdapterRow;
        LinearLayout liLay_ledIsRead        = holder.liLay_ledIsRead;
        TextView teVi_titolo                = holder.teVi_titolo;
        TextView teVi_testoNotif            = holder.teVi_testoNotif;
        TextView teVi_dataNotif             = holder.teVi_dataNotif;

        teVi_titolo.setText(currentElement.getTitolo());
        teVi_testoNotif.setText(currentElement.getTesto());
        teVi_dataNotif.setText(UtilityFunction.getStringDateToDisplay(currentElement.getData_invio()));

        // Read rows get the grey colour; any other state gets the layout's colour back.
        if(currentElement.getStato().equals("isread")){
            liLay_ledIsRead.setBackgroundColor(Color.parseColor("#d7d7d7"));
        }else{
            liLay_ledIsRead.setBackgroundColor(getmContext().getResources().getColor(R.color.colorAccent));
        }

        //row click
        liLay_notifAdapterRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //aggiorno lo stato della notifica per dire che l'ho letta
                if(!currentElement.getStato().equals("isread")){
                    // Unread rows do not open the detail here. asyncFinish opens it after the
                    // server and the local database both confirm the change.
                    requestUpdateApi(currentElement.getId_messaggio(), position);
                }else{
                    //senza richiedere aggiornamento
                    openPushDetail(currentElement.getId_messaggio());
                }
            }
        });

    }

    //chiamata all'api
    private void requestUpdateApi(String idMessaggio, Integer position){
        // Reads the card code saved under cardusername in the bsvApp preferences. If it is absent,
        // null is passed to the request builder.
        SharedPreferences userLoginShared = getmContext().getSharedPreferences("bsvApp",getmContext().MODE_PRIVATE);
        String codiceFidelityStored = userLoginShared.getString("cardusername", null);

        ApiManager mApiManager = new ApiManager();
        // The position travels inside the request so the callback, which receives only the
        // response, can find which list item to mark.
        RequestHTTPdata dataForRequest = mApiManager.setAsyncReadUpdateRequest(codiceFidelityStored,idMessaggio, position);
        HttpAsyncTaskManager httpAsyncTaskManager = new HttpAsyncTaskManager();
        // The delegate must be set before execute so the task can report back to asyncFinish.
        httpAsyncTaskManager.delegate = this;
        httpAsyncTaskManager.execute(dataForRequest);
    }

    //callback risposta api
    @Override
    public void asyncFinish(RequestResponse output){
        // A null output or any status other than 200 only writes a log line, so the row stays
        // unread and no detail opens.
        if(output != null && HttpURLConnection.HTTP_OK == output.getResponseCode()){
            switch(output.getApiRequested()){
                case "updateStatoNotifica":
                    try{
                        Map<String, Object> inputParams = output.getInputParams();
                        // The callback expects the id and position back in the response's input
                        // params, under id_messaggio and posnot. posnot must be an Integer, or the
                        // cast throws into the catch below.
                        String idMessaggio = String.valueOf(inputParams.get("id_messaggio"));
                        Integer pos = (Integer) inputParams.get("posnot");
                        helper = new FidelitySQLiteHelper(getmContext());

                        // The local row is updated first. The in-memory item and the screen change
                        // only when that update reports success.
                        Boolean isUpdate = helper.updateReadNotif(idMessaggio);
                        helper.close();
                        if(isUpdate){
                            notList.get(pos).setStato("isread");
                            // Rebinding the visible rows makes the indicator switch from the
                            // accent colour to the read colour.
                            notifyDataSetChanged();
                            //apro il dettaglio della push
                            openPushDetail(idMessaggio);
                        }else{
                            // When the local update fails, the user sees a toast, and the list and
                            // detail are left untouched.
                            Toast.makeText(getmContext(),"Errore nel salvataggio della lettura",Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception e){
                        // Any exception here, such as a bad cast or a database error, leaves the
                        // list unchanged and opens nothing.
                        e.printStackTrace();
                    }
                break;
            }
        }else{
            Log.i("ERRORE","QUI");
        }
    }

    private void openPushDetail(String idMessaggio){
        // Only the message id is passed, under messaggioId. NEW_TASK lets mContext start the
        // activity even when it is not an Activity.
        Intent notifDetail = new Intent(getmContext(), NotifDetailActivity.class);
        notifDetail.putExtra("messaggioId",idMessaggio);
        notifDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getmContext().startActivity(notifDetail);
    }

    @Override
    public int getItemCount() {
        return notList.size();
    }

    //Encapsulates / stores the view for a particular row position
    class ViewHolder extends RecyclerView.ViewHolder{

        public LinearLayout liLay_notifAdapterRow, liLay_ledIsRead;
        public TextView teVi_titolo, teVi_testoNotif, teVi_dataNotif;

        public ViewHolder(View itemView) {
            super(itemView);
            this.liLay_notifAdapterRow   = (LinearLayout) itemView.findViewById(R.id.liLay_notifAdapterRow);
            this.liLay_ledIsRead    = (LinearLayout) itemView.findViewById(R.id.liLay_ledIsRead);
            this.teVi_titolo                = (TextView) itemView.findViewById(R.id.teVi_titolo);
            this.teVi_testoNotif             = (TextView) itemView.findViewById(R.id.teVi_testoNotif);
            this.teVi_dataNotif             = (TextView) itemView.findViewById(R.id.teVi_dataNotif);
        }
    }
}
