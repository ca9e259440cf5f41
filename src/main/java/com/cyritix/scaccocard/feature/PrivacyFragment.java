/*
 * Downloads the privacy text for the stored card code and shows it in a WebView. onCreateView
 * sends the request through ApiManager and HttpAsyncTaskManager with this fragment as delegate.
 * asyncFinish turns a "getPrivacyData" reply into a Privacy object; createPageToShow then wraps
 * its CSS and HTML into one page, and showHtml loads that page.
 */
package com.cyritix.scaccocard.feature;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyritix.scaccocard.R;
import com.cyritix.scaccocard.manager.ApiManager;
import com.cyritix.scaccocard.manager.HttpAsyncTaskManager;
import com.cyritix.scaccocard.model.Privacy;
import com.cyritix.scaccocard.model.RequestResponse;
import com.cyritix.scaccocard.utility.AsyncResponse;
import com.cyritix.scaccocard.utility.RequestHTTPdata;

public class PrivacyFragment extends Fragment implements AsyncResponse {
    /**
     * Set in onCreateView; showHtml uses it, so a page can only be shown once the view exists.
     */
    WebView weVi_Privacy;
    public static PrivacyFragment newInstance(String param1, String param2) {
        PrivacyFragment fragment = new PrivacyFragment();
        return fragment;
    }
    public PrivacyFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.fragment_privacy, container, false);
        weVi_Privacy=(WebView)rootview.findViewById(R.id.weVi_Privacy);
        SharedPreferences userLoginShared=getActivity().getBaseContext().getSharedPreferences("bsvApp", Context.MODE_PRIVATE);
        String codiceFidelityStored = userLoginShared.getString("cardusername",null);
        ApiManager mApiManager=new ApiManager();
        //create the request data for the api with the APIManager if someting went wrong it return null
        RequestHTTPdata dataForRequest = mApiManager.setAsyncPrivacyRequest(codiceFidelityStored);
        //inizialize the class to execute asyncronous http call
        HttpAsyncTaskManager httpAsyncTaskManager=new HttpAsyncTaskManager();
        httpAsyncTaskManager.delegate=this;
        httpAsyncTaskManager.execute(dataForRequest);
        return rootview;
    }

    /**
     * Example: CSS "p{color:red}" and body "<p>Testo</p>" give "<HTML><head><style> p{color:red}
     * </style></head><body><p>Testo</p></body></HTML>"; both parts are inserted as they are, with
     * no escaping.
     */
    private String createPageToShow(Privacy apiPriv){
        String header="<HTML><head><style> "+ apiPriv.getCss()+" </style>"+"</head><body>";
        String footer="</body></HTML>";
        String htmlToShow=header+apiPriv.getPrivacyHtml()+footer;
        return htmlToShow;
    }
    private void showHtml(String htmlToShow){
        // These settings are applied on each call, just before the page is loaded.
        weVi_Privacy.getSettings().setDefaultTextEncodingName("utf-8");
        weVi_Privacy.getSettings().setJavaScriptEnabled(true);
        weVi_Privacy.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        weVi_Privacy.getSettings().setSupportMultipleWindows(false);
        // The page is given as it is, with no base URL, so a '#' or '%' in it is not read as part
        // of a URL.
        weVi_Privacy.loadDataWithBaseURL(null, htmlToShow, "text/html; charset=UTF-8", "UTF-8", null);
    }
    @Override
    public void asyncFinish(RequestResponse output) {
        // Only the API name is read here, not the response code; a null reply, another API name or
        // an error while parsing leaves the WebView blank.
        if(output != null){
            String apiPerformed= output.getApiRequested();
            ApiManager mApiManager=new ApiManager();
            switch (apiPerformed){
                case "getPrivacyData":
                    try{
                        Privacy privObj=mApiManager.getPrivacyFromApiResonse(output);
                        showHtml(createPageToShow(privObj));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
