/*
 * Shows a web page inside a fragment, using the "url", "username" and "password" entries of the
 * fragment arguments. onCreateView inflates the layout, configures the WebView, and starts the
 * load, while a progress bar stays visible until a page finishes. canGoBack and goBack forward to
 * that same WebView, so they work only after onCreateView has run.
 */
package com.cyritix.scaccocard.feature;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyritix.scaccocard.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebViewFragment extends Fragment {
    private ProgressBar mProgBar;
    private WebView weVi_placeholder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //get url from bundle
        Bundle args = getArguments();
        String url = args.getString("url");
        String username = args.getString("username");
        String password = args.getString("password");

        final View rootView = inflater.inflate(
                R.layout.fragment_placeholder, container, false);

        mProgBar=(ProgressBar) rootView.findViewById(R.id.progressBar);

        weVi_placeholder = (WebView) rootView.findViewById(R.id.weVi_place);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView inspection is switched on only when the app is marked debuggable, and
            // only on KitKat or newer, where this static call exists.
            WebView.setWebContentsDebuggingEnabled((inflater.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        weVi_placeholder.getSettings().setDefaultTextEncodingName("utf-8");
        weVi_placeholder.getSettings().setJavaScriptEnabled(true);
        weVi_placeholder.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        weVi_placeholder.getSettings().setSupportMultipleWindows(false);
        weVi_placeholder.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
            // Any finished page hides the bar and nothing shows it again, so later navigations run
            // without it.
            mProgBar.setVisibility(View.GONE);
            }
        });

        // Credentials go out as a form POST only when both are present; if either is null the page
        // is fetched with a plain GET.
        if(username!=null && password!=null) {
            try {
                String postData = "username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
                // After URL encoding the body is pure ASCII, so the default charset used by
                // getBytes() yields the same bytes as UTF-8.
                weVi_placeholder.postUrl(url, postData.getBytes());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else{
            weVi_placeholder.loadUrl(url);
        }

        return rootView;
    }

    public boolean canGoBack(){
        return weVi_placeholder.canGoBack();
    }

    public void goBack(){
        weVi_placeholder.goBack();
    }
}
