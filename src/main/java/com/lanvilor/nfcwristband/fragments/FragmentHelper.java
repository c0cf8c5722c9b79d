package com.lanvilor.nfcwristband.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.lanvilor.nfcwristband.R;

public class FragmentHelper {

    /**
     * Holds the fragment on screen: the last one passed to replaceFragment, or the one that Back
     * brings back. The one-argument overload takes its activity from this fragment, so the
     * activity overload, which also follows Back, must run first.
     */
    private static Fragment currentFragment = null;

    public static void replaceFragment(Fragment newFragment) {
        replaceFragment(currentFragment, newFragment);
    }

    public static void replaceFragment(Fragment currentFragment, Fragment newFragment) {
        replaceFragment(currentFragment.getActivity().getSupportFragmentManager(), newFragment);
    }

    public static void replaceFragment(AppCompatActivity activity, Fragment newFragment) {
        final FragmentManager manager = activity.getSupportFragmentManager();
        manager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                currentFragment = manager.findFragmentById(R.id.fragmentContainer);
            }
        });
        replaceFragment(manager, newFragment);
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
