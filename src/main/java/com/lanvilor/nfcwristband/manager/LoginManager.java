/*
 * Handles staff login and logout through one shared instance. login sends the credentials to
 * LoginService and decides the outcome from the response text in the callback. Any response other
 * than the quoted string false counts as success: it sets the flag, may switch the global
 * language, and shows WaitingFragment. A false response shows a toast instead. logout clears the
 * flag and shows LoginFragment. Toasts use the static context, so setContext must be called first.
 */
package com.lanvilor.nfcwristband.manager;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.lanvilor.nfcwristband.fragments.FragmentHelper;
import com.lanvilor.nfcwristband.fragments.LoginFragment;
import com.lanvilor.nfcwristband.fragments.WaitingFragment;
import com.lanvilor.nfcwristband.web_service.LoginService;
import com.lanvilor.nfcwristband.web_service.WebCallbackInterface;

public class LoginManager {

    private static Context ctx;


    //=================
    // Private members
    //=================

    private boolean login = false;


    //========================
    // Member instance method
    //========================

    static LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public static void setContext(Context newCtx) {
        ctx = newCtx;
    }


    //===============
    // Public method
    //===============

    public boolean isLogin() {
        return login;
    }

    public void login(String userId, String password) {

        WebCallbackInterface callbackInterface;
        callbackInterface = new WebCallbackInterface() {
            @Override
            public void callback(String response) {
                // Responses keep their JSON quotes, so the failure marker is compared with the
                // quotes included. A null response would throw here.
                if (!response.equals("\"false\"")) {
                    login = true;

                    Log.i("LoginManager", response);
                    // A quoted C selects chs and a quoted E selects en. Any other success reply
                    // leaves the language unchanged.
                    switch (response) {
                        case "\"C\"":
                            StringManager.setDefaultLanguageCode("chs");
                            break;
                        case "\"E\"":
                            StringManager.setDefaultLanguageCode("en");
                            break;
                    }

                    FragmentHelper.replaceFragment(new WaitingFragment());
                }
                else {
                    Toast.makeText(ctx, StringManager.getInstance().getString("username_or_password_incorrect"), Toast.LENGTH_LONG).show();
                }
            }
        };

        LoginService.login(userId, password, callbackInterface);
    }

    public void logout() {
        login = false;

        FragmentHelper.replaceFragment(new LoginFragment());
    }

}
