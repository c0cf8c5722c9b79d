package com.lanvilor.nfcwristband;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvilor.nfcwristband.fragments.LoginFragment;
import com.lanvilor.nfcwristband.fragments.WaitingFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: the app's start on its host, run by "mvn test -Dtest=AppHost" (surefire leaves it out otherwise).
 * It launches MainActivity under Robolectric against the shop's server stand-in and prints the screen; with
 * -Dlogin=USER:PASSWORD, staff then log in and, once in, log out again, each screen printed.
 */
public class AppHost extends AppTest {

    @Test
    public void run() {
        print();
        String login = System.getProperty("login");
        if (login != null) {
            String[] userIdAndPassword = login.split(":", 2);
            login(userIdAndPassword[0], userIdAndPassword[1]);
            waitUntil(() -> !(screen() instanceof LoginFragment) || ShadowToast.getTextOfLatestToast() != null);
            print();
            if (screen() instanceof WaitingFragment) {
                activity.findViewById(R.id.logoutButton).performClick();
                idle();
                print();
            }
        }
    }

    private void print() {
        System.out.println("== " + screen().getClass().getSimpleName()
                + (ShadowToast.getTextOfLatestToast() != null ? " (toast: " + ShadowToast.getTextOfLatestToast() + ")" : ""));
        print(screen().getView());
    }

    private void print(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            System.out.println("  " + activity.getResources().getResourceEntryName(view.getId()) + ": "
                    + (textView.getText().length() > 0 ? textView.getText() : "[" + textView.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
