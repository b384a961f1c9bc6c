/*
 * Sets the host toolbar's title and style each time the fragment starts, and shows the installed
 * version name after a localized label.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.dalrodex.droidbuilding.onerepmaxcalc.R;
import it.dalrodex.droidbuilding.onerepmaxcalc.actionbars.UpdateActionBarFragment;

/**
 * The Info screen: the app's name and version.
 */
public class InfoFragment extends UpdateActionBarFragment {

    @Override
    public void onStart() {
        Listener.BeginInitActionBar();
        Listener.ChangeTitle(getString(R.string.info));
        Listener.ChangeStyle(R.style.InfoToolbarTheme);

        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_info, container, false);

        String version;
        try {
            // The version comes from the package manager for the app's own package name.
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup throws, the text becomes the label followed by a bare trailing space
            // and no number.
            version = "";
        }
        ((TextView) v.findViewById(R.id.tvVersion)).setText(getString(R.string.version) + " " + version);

        return v;
    }
}
