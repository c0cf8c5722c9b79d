/*
 * Shows the staff login screen. onCreateView inflates the layout, looks up its four views, fills
 * their text and hints from StringManager in the current language, then wires the button. A click
 * reads both fields and passes them to LoginManager.login, which makes the web call and, on
 * success, swaps this screen for the next one. The fragment itself keeps no login state; success
 * or failure is handled entirely by LoginManager's callback.
 */
package com.lanvilor.nfcwristband.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvilor.nfcwristband.R;
import com.lanvilor.nfcwristband.manager.LoginManager;
import com.lanvilor.nfcwristband.manager.StringManager;

public class LoginFragment extends Fragment {
    TextView staffLoginTextView;
    EditText userIdEditText;
    EditText passwordEditText;
    Button loginButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        // Order matters here: setLanguage and setListeners both use the view fields, which stay
        // null until getViews has run.
        getViews(view);
        setLanguage();
        setListeners();

        return view;
    }


    //================
    // Private method
    //================

    private void getViews(View view) {
        staffLoginTextView = view.findViewById(R.id.staffLoginTextView);
        userIdEditText = view.findViewById(R.id.userIdEditText);
        passwordEditText = view.findViewById(R.id.passwordEditText);
        loginButton = view.findViewById(R.id.loginButton);
    }

    /**
     * Every label comes from StringManager.getInstance(), so that instance must be set before this
     * view is created. A key missing from the language file comes back as an empty string.
     */
    private void setLanguage() {
        staffLoginTextView.setText(StringManager.getInstance().getString("staff_login"));
        userIdEditText.setHint(StringManager.getInstance().getString("user_id"));
        passwordEditText.setHint(StringManager.getInstance().getString("password"));
        loginButton.setText(StringManager.getInstance().getString("login"));
    }

    private void setListeners() {
        loginButton.setOnClickListener(new LoginOnClickListener());
    }

    private void login() {
        // The fields are read exactly as typed, with no trimming or empty check, so blank values
        // are sent to LoginManager as they are.
        String userId = userIdEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        LoginManager.getInstance().login(userId, password);
    }


    //==================
    // Listener classes
    //==================

    private class LoginOnClickListener implements View.OnClickListener {
        @Override public void onClick(View view) {
            login();
        }
    }

}
