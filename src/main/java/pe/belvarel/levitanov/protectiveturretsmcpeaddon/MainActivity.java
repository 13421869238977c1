/*
 * Shows one page fragment at a time in a content frame, with a banner ad and an interstitial ad
 * that is reloaded after each failure or close. onCreate gives the application context to
 * FileUtils so its static installPack can read resources and assets, shows the Home page and asks
 * for storage write permission. onClick plays a press animation on the tapped view and acts on its
 * id. Page buttons only choose the next fragment; the install button runs the install and a timed
 * progress display. When the animation ends, a loaded interstitial is shown and currentFragment is
 * committed to the frame.
 */
package pe.belvarel.levitanov.protectiveturretsmcpeaddon;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class MainActivity extends AppCompatActivity {
    /**
     * The fragment to show next. onClick sets it for page buttons and the animation-end listener
     * commits it. It starts as the Home page set in onCreate.
     */
    Fragment currentFragment = null;
    AdView adView;
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The constructor only stores this context in FileUtils' static field. installPack reads
        // that field, so this must run before the install button is pressed.
        new FileUtils(getApplicationContext());
        adView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        getSupportFragmentManager().beginTransaction().
                replace(R.id.content_frame, currentFragment = new PageFragments.Home()).commit();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.mlevita_p_b));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Asks for write access to external storage; installPack copies and unpacks files under
        // its Downloads folder.
        checkStoragePermission();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // After a failed load another request is sent at once, so loading is retried after
                // every failure.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // A new ad is loaded after each close so one can be ready for the next click.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLeftApplication() {

            }
        });
    }

    /**
     * The animation listener below is attached after the switch, and the fragment swap happens
     * only in its onAnimationEnd.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    public void onClick(final View view) {
        Animation a = AnimationUtils.loadAnimation(this, R.anim.mlevits);
        view.startAnimation(a);
        switch (view.getId()) {
            case R.id.mlevitinst: {
                // Extraction runs on this thread and finishes before the progress bar appears. The
                // 100-step bar below is timed; at its end it shows the extraction's result.
                final boolean installed = FileUtils.installPack();
                // The path shown to the user is built from the Downloads folder name only, not the
                // full external storage path installPack writes to. For example, a label "X" shows
                // as /Download/Minecraft packs/X.
                final String appName = getApplicationContext().getApplicationInfo().loadLabel(
                      getApplicationContext().getPackageManager()).toString();
                final File folder = new File("/" + Environment.DIRECTORY_DOWNLOADS +
                        "/Minecraft packs/" + appName);
                final ProgressBar progressBar = findViewById(R.id.mlevitbar);
                progressBar.setVisibility(View.VISIBLE);
                // A background thread runs 100 steps of 200 ms each, so the bar fills in about 20
                // seconds whatever the install took.
                new Thread(new Runnable() {
                    public void run() {
                        for (int i = 0; i < 100; ) {
                            try {
                                Thread.sleep(200);
                                i++;
                                progressBar.setProgress(i);
                                // The step is copied to a final local so that the UI runnable can
                                // read it.
                                final int finalCounter = i;
                                // Views are updated on the UI thread
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        TextView status = findViewById(R.id.mlevitp_t);
                                        TextView path = findViewById(R.id.mlevitp_r_p);
                                        // Only steps 1 and 100 change the views. Step 1 shows the
                                        // installing text. Step 100 shows the completion or
                                        // failure text and the folder path, and hides the bar.
                                        switch (finalCounter) {
                                            case 1: {
                                                status.setVisibility(View.VISIBLE);
                                                status.setText(getResources()
                                                        .getString(R.string.mlevitsinst));
                                                break;
                                            }
                                            case 100: {
                                                status.setText(getResources().getString(installed
                                                        ? R.string.mlevitinscom
                                                        : R.string.mlevitinsfail));
                                                progressBar.setVisibility(View.GONE);
                                                path.setVisibility(View.VISIBLE);
                                                path.setText(folder.toString());
                                                break;
                                            }
                                            default: {
                                                break;
                                            }
                                        }
                                    }
                                });
                            } catch (InterruptedException e) {
                                // An interrupt skips the increment, so the loop retries the same
                                // step rather than ending.
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                break;
            }
            // Page buttons only choose the fragment here. It is shown later, when the press
            // animation ends.
            case R.id.mlevitgh: {
                currentFragment = new PageFragments.Home();
                break;
            }
            case R.id.mlevitscr: {
                currentFragment = new PageFragments.Screenshots();
                break;
            }
            case R.id.mlevitin: {
                currentFragment = new PageFragments.Intro();
                break;
            }
            case R.id.mlevitins: {
                currentFragment = new PageFragments.Instructions();
                break;
            }
            case R.id.mlevitdesc:{
                currentFragment = new PageFragments.Description();
                break;
            }
            default: {
                break;
            }
        }

        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
               // The interstitial is shown only when loaded. Otherwise the click goes straight to
               // the page swap.
               if(interstitialAd.isLoaded()) {
                   interstitialAd.show();
               }
              // This runs for every handled click. For the install button currentFragment is
              // unchanged, so the fragment it already holds is committed again.
              getSupportFragmentManager().beginTransaction().
                        replace(R.id.content_frame, currentFragment).commit();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    public void checkStoragePermission() {
        // The request code is sent with the request and comes back in the permission result
        // callback.
        int PERMISSION_CODE = 1;
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new
                    String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CODE);
        }
    }
}
