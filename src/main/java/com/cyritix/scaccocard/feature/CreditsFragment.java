/*
 * Inflates the credits layout and fills in two texts: the app name from resources, and "Versione "
 * followed by the versionName that the package manager reports for this package.
 */
package com.cyritix.scaccocard.feature;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyritix.scaccocard.R;

/**
 * Credits screen: the app's name and version.
 */
public class CreditsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_credits, container, false);
        ((TextView) rootView.findViewById(R.id.teVi_creditsAppName)).setText(R.string.app_name);
        // If the package lookup throws, the version text is left as the layout defines it and the
        // view is still returned.
        try {
            String version = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            ((TextView) rootView.findViewById(R.id.teVi_creditsVersion)).setText("Versione " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return rootView;
    }
}
