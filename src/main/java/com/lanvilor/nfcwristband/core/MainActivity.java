/*
 * Hosts the app's fragments and connects NFC and barcode hardware to the managers. onCreate gives
 * the managers and services this activity as context, installs the shared StringManager, and shows
 * the login fragment. It then sets up NFC and, once camera and storage permissions pass, obtains
 * the barcode reader. Each resume enables NFC foreground dispatch and opens the reader on a
 * background task, and each pause reverses both. A tag read after LoginManager login, while no
 * cart session is active, logs the cart in with the tag ID as hex. Touches and key presses reach
 * the shopping cart screen while it is showing.
 */
package com.lanvilor.nfcwristband.core;

import android.Manifest;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.lanvilor.nfcwristband.R;
import com.lanvilor.nfcwristband.fragments.FragmentHelper;
import com.lanvilor.nfcwristband.fragments.LoginFragment;
import com.lanvilor.nfcwristband.fragments.ShoppingCartFragment;
import com.lanvilor.nfcwristband.manager.LoginManager;
import com.lanvilor.nfcwristband.manager.ShoppingCartManager;
import com.lanvilor.nfcwristband.manager.StringManager;
import com.lanvilor.nfcwristband.utils.GeneralHelper;
import com.lanvilor.nfcwristband.utils.RequestPermission;
import com.lanvilor.nfcwristband.web_service.LoginService;
import com.lanvilor.nfcwristband.web_service.ShoppingCartService;
import com.zebra.adc.decoder.Barcode2DWithSoft;

public class MainActivity extends AppCompatActivity {
    NfcAdapter nfcAdapter;
    PendingIntent pendingIntent;
    /**
     * Static so other classes can reach the reader through MainActivity. It stays null until start
     * succeeds, and onResume and onPause skip the reader while it is null.
     */
    public static Barcode2DWithSoft mReader;
    /**
     * True once InitTask has been started since the last pause, so repeated resumes do not open
     * the reader twice. onPause clears it after closing the reader.
     */
    private boolean alreadyExecuted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These contexts and the StringManager instance must exist before setupNFC, because
        // onNewIntent, reached from there, calls LoginManager.getInstance.
        LoginManager.setContext(this);
        LoginService.setContext(this);
        ShoppingCartManager.setContext(this);
        ShoppingCartService.setContext(this);
        StringManager.setInstance(new StringManager(getApplicationContext()));
        setContentView(R.layout.main_activity);
        FragmentHelper.replaceFragment(this, new LoginFragment());
        setupNFC();
        checkPermission();
    }

    private void setupNFC() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // SINGLE_TOP makes a tag found while this activity is on top arrive through onNewIntent
        // instead of starting a new activity.
        Intent intent = new Intent(this, this.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        checkNfc();
        // Handles the launching intent as well, so a tag that started the app is processed. A
        // normal launch carries no tag and is ignored.
        onNewIntent(getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            // With null filters and tech lists, this activity receives every tag while it is in
            // the foreground.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
        if (mReader != null && !alreadyExecuted) {
            new InitTask().execute();
            alreadyExecuted = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
        if (mReader != null) {
            mReader.close();
            alreadyExecuted = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result arrays are ignored, and the check simply runs again through
        // RequestPermission.
        checkPermission();
    }

    private void checkPermission() {
        if (RequestPermission.check(
                this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            start();
        }
    }


    private void start() {
        try {
            // If this throws while mReader is still null, onResume never starts InitTask and
            // scanning stays off.
            MainActivity.mReader = Barcode2DWithSoft.getInstance();
        } catch (Exception e) {
            Toast.makeText(MainActivity.this, StringManager.getInstance().getString("setup_fail"), Toast.LENGTH_LONG).show();
        }
    }

    public class InitTask extends AsyncTask<String, Integer, Boolean> {

        ProgressDialog progressDialog;

        @Override
        protected Boolean doInBackground(String... params) {
            // Runs off the main thread. It returns false when there is no reader or when opening
            // fails, and the parameters are set only after a successful open.
            if (mReader == null) {
                return false;
            } else if (!mReader.open(MainActivity.this)) {
                return false;
            } else {
                mReader.setParameter(324, 1);
                mReader.setParameter(300, 0);
                mReader.setParameter(361, 0);
                return true;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The spinner from onPreExecute closes whether or not opening succeeded.
            progressDialog.cancel();

            if (!result) {
                Toast.makeText(MainActivity.this, StringManager.getInstance().getString("init_fail"), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(StringManager.getInstance().getString("init"));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    private void checkNfc() {
        // Sends the user to the system NFC settings only when the hardware exists but is switched
        // off. A device without NFC skips this.
        if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
            startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // Intents for NDEF-discovered tags are skipped, while other tag intents pass.
        boolean isNDEF = NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction());

        // All four conditions must hold: not NDEF, LoginManager logged in, no cart session yet,
        // and a tag present. A second tag during an active session does nothing.
        if (!isNDEF && LoginManager.getInstance().isLogin() && !ShoppingCartManager.getInstance().isLogin() && tag != null) {
            byte[] id = tag.getId();
            String wristBandId = GeneralHelper.bytesToHex(id);
            ShoppingCartManager.getInstance().login(wristBandId);
        }
    }

    //Anything after touching the screen will reset the timer if current screen is shoppingCartFragment
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent sees every touch before any child view does, so even taps that a view
        // consumes reset the timer.
        if (FragmentHelper.currentFragment() instanceof ShoppingCartFragment) {
            ShoppingCartManager.getInstance().resetTimer();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (FragmentHelper.currentFragment() instanceof ShoppingCartFragment) {
            // The fragment handles the key first. Because || short-circuits, the default activity
            // handling runs only when the fragment returns false.
            return ((ShoppingCartFragment) FragmentHelper.currentFragment()).onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

}
