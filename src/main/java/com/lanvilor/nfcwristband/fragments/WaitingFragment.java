/*
 * Shows the screen staff see after logging in, with a description text and a logout button, both
 * labelled from StringManager in the current language. Pressing the button calls
 * LoginManager.logout, which clears the login flag and brings back the login screen.
 */
package com.lanvilor.nfcwristband.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanvilor.nfcwristband.R;
import com.lanvilor.nfcwristband.core.MainActivity;
import com.lanvilor.nfcwristband.manager.LoginManager;
import com.lanvilor.nfcwristband.manager.StringManager;

public class WaitingFragment extends Fragment {
    TextView waitingDescriptionTextView;
    Button logoutButton;


    //=======================
    // Members
    //=======================

    MainActivity parentActivity;


    //===============================
    // Methods to support the fragment
    //===============================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_waiting, container, false);

        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // MainActivity.
        parentActivity = (MainActivity)getActivity();

        getViews(view);
        // Labels use the default language code as it stands when the view is created. LoginManager
        // sets the language before creating this fragment, so the language chosen at login is the
        // one shown.
        setLanguage();
        setListeners();

        return view;
    }


    //===============
    // Private method
    //===============

    private void getViews(View view) {
        waitingDescriptionTextView = view.findViewById(R.id.waitingDescriptionTextView);
        logoutButton = view.findViewById(R.id.logoutButton);
    }

    private void setLanguage() {
        waitingDescriptionTextView.setText(StringManager.getInstance().getString("waiting_description"));
        logoutButton.setText(StringManager.getInstance().getString("logout"));
    }

    private void setListeners() {
        logoutButton.setOnClickListener(new LogoutOnClickListener());
    }

    private void  logout() {
        LoginManager.getInstance().logout();
    }


    //==================
    // Listener classes
    //==================

    private class LogoutOnClickListener implements View.OnClickListener {
        @Override public void onClick(View view) {
            logout();
        }
    }


}
