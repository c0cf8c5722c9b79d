package com.lanvilor.nfcwristband.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.lanvilor.nfcwristband.R;

public class FragmentHelper {

    /**
     * Holds the last fragment passed to replaceFragment. The one-argument overload takes its
     * activity from this fragment, so one of the other overloads must run first and that fragment
     * must still be attached.
     */
    private static Fragment currentFragment = null;

    public static void replaceFragment(Fragment newFragment) {
        replaceFragment(currentFragment, newFragment);
    }

    public static void replaceFragment(Fragment currentFragment, Fragment newFragment) {
        replaceFragment(currentFragment.getActivity().getSupportFragmentManager(), newFragment);
    }

    public static void replaceFragment(AppCompatActivity activity, Fragment newFragment) {
        replaceFragment(activity.getSupportFragmentManager(), newFragment);
    }

    private static void replaceFragment(FragmentManager manager, Fragment newFragment) {
        currentFragment = newFragment;

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragmentContainer, newFragment);
        // Each swap goes on the back stack, so Back returns to the previous screen.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static Fragment currentFragment() {
        return currentFragment;
    }

}
