/*
 * Shows the legal notes page in a WebView. onCreateView inflates the layout and starts
 * startLegalTask. The task's background step returns null, and its onPostExecute calls
 * loadLegalNotes. That method, on the UI thread, looks up the WebView through the activity,
 * enables JavaScript, keeps navigation inside the WebView and loads a fixed address.
 */
package com.cyritix.scaccocard.feature;

import android.support.v4.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyritix.scaccocard.R;
import com.cyritix.scaccocard.model.FidelityCards;

public class LegalFragment extends Fragment {

    WebView weVi_Legal;

    public static LegalFragment newInstance(String param1, String param2) {
        LegalFragment fragment = new LegalFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.fragment_legalnotes, container, false);
        // loadLegalNotes finds the WebView through the activity, not through rootview. It
        // therefore relies on this view being attached by the time the task's onPostExecute runs.
        new startLegalTask().execute();

        return rootview;
    }

    private void loadLegalNotes(final FidelityCards activeCard){

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                weVi_Legal = (WebView) getActivity().findViewById(R.id.weVi_LegalNotes);

                weVi_Legal.getSettings().setJavaScriptEnabled(true);
                // With a plain WebViewClient set, links open inside this WebView instead of being
                // handed to another app.
                weVi_Legal.setWebViewClient(new WebViewClient());
                String url_composed = "http://www.fidelity-legal.example/regolamento.php?";
                Log.i("URL", url_composed);

                weVi_Legal.loadUrl(url_composed);
            }
        });
    }


    private class startLegalTask extends AsyncTask<FidelityCards, Void, String> {
        @Override
        protected String doInBackground(FidelityCards... cards) {
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            loadLegalNotes(null);
        }
    }
}
