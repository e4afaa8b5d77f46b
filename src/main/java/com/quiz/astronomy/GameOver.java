/*
 * Ends a game by showing the amount won in digits and words, today's date, and buttons to play
 * again, quit or share. The amount comes from Global.question and Global.exited, after which
 * question is reset to 1 for the next round, and Global.win picks the winning or losing track.
 * Share posts a delayed capture of the rlCheck view, which ScreenshotUtils stores as a JPEG and an
 * ACTION_SEND chooser offers to other apps. The music is paused in onPause, resumed in onResume
 * when sound is on, and released in onDestroy.
 */
package com.quiz.astronomy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GameOver extends Activity implements View.OnClickListener {

    MediaPlayer music, playAgain, click, share;
    Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gameover);
        mHandler = new Handler();
        int cash;
        Typeface mFont = Typeface.createFromAsset(getAssets(), "SHRUTI.TTF");
        StrictMode.VmPolicy policy=new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(policy);
        setTypefaces(mFont);

        TextView sum = findViewById(R.id.finalCash);

        // When exited, the string key is sum plus the question itself; otherwise integer division
        // drops to the last multiple of five, so question 12 gives cash 2 and key sum10, and
        // question 4 gives sum0. Resources named sumN and sumNspelled must exist for every
        // reachable N, or getIdentifier returns 0 and setText throws.
        if (Global.exited) {
            cash = Global.question;
        } else {
            cash = Global.question / 5 ;
        }

        String rTitle = "sum" + (Global.exited ? cash : cash * 5);    // selects the arragement key of TV
        int resID = getResources().getIdentifier(rTitle, "string", getPackageName()); // from resource values - the actual string
        sum.setText(resID);

        TextView sumSpelled = findViewById(R.id.cashSpelled);
        int resIDSpelled = getResources().getIdentifier(rTitle + "spelled", "string", getPackageName()); // the data from resources
        sumSpelled.setText(resIDSpelled);

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
            Date date = new Date();
            TextView tvDate = findViewById(R.id.date);
            tvDate.setText(dateFormat.format(date));


            // The reset comes only after the amount has been read above; moving it earlier would
            // always show the amount for question 1.
            Global.question = 1;

            Button quit = findViewById(R.id.btn_Quit);
            quit.setTypeface(mFont);
            quit.setOnClickListener(this);

            Button again = findViewById(R.id.btn_PlayAgain);
            again.setTypeface(mFont);
            again.setOnClickListener(this);


            (findViewById(R.id.btn_Share)).setOnClickListener(this);
            // The track is chosen once here, and onResume starts it, so it plays only while sound
            // is on.
            music = MediaPlayer.create(GameOver.this, Global.win ? R.raw.millionaire : R.raw.gameover);
            playAgain = MediaPlayer.create(this, R.raw.playagain);
            share = MediaPlayer.create(this, R.raw.cheque);

            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);


        }



    private void setTypefaces(Typeface mFont){
        ((TextView) findViewById(R.id.cashSign)).setTypeface(mFont);
        ((TextView) findViewById(R.id.randomText)).setTypeface(mFont);
        ((TextView) findViewById(R.id.date)).setTypeface(mFont);
        ((TextView) findViewById(R.id.dateText)).setTypeface(mFont);
        ((TextView) findViewById(R.id.congratulationsText)).setTypeface(mFont);
        ((TextView) findViewById(R.id.cashSpelled)).setTypeface(mFont);
        ((TextView) findViewById(R.id.finalCash)).setTypeface(mFont);
        ((TextView) findViewById(R.id.dollarsText)).setTypeface(mFont);
        ((Button) findViewById(R.id.btn_Share)).setTypeface(mFont);
        ((Button) findViewById(R.id.btn_PlayAgain)).setTypeface(mFont);
        ((Button) findViewById(R.id.btn_Quit)).setTypeface(mFont);
    }


    @Override
    protected void onDestroy() {
        music.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pausing keeps the playback position, so onResume continues the track rather than
        // restarting it.
        if (music.isPlaying()) {
            music.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Global.soundOn) {
            music.start();
        }
    }

    @Override
    public void onClick(View v) {
    // Every button first takes the selected look; only Share restores it, after 600 ms, while the
    // other two leave the screen.
    v.setBackgroundResource(R.drawable.button_style_selected);
    switch (v.getId()) {
        case R.id.btn_PlayAgain: {

            if (Global.soundOn) {
                playAgain.start();
            }
            // The 300 ms delay lets the tap sound and highlight show before Start opens and this
            // screen finishes.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent(GameOver.this, Start.class);
                    startActivity(intent);
                    finish();
                }
            }, 300);

        }
        break;
        case R.id.btn_Quit: {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    finish();
                }
            }, 300);
        }
        break;
        case R.id.btn_Share: {
            if (Global.soundOn) {
                share.start();
            }
            // The capture runs on the main thread 300 ms after the tap, before the button's look
            // is restored at 600 ms.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    shareCheck();
                }
            }, 300);
            // restore the share button's normal look
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    findViewById(R.id.btn_Share).setBackgroundResource(R.drawable.button_style);
                }
            }, 600);
        }

        break;


    }
}


    private void shareCheck() {
        takeScreenshot(ScreenshotType.FULL);
    }

    private void takeScreenshot(ScreenshotType screenshotType) {
        Bitmap bitmap = null;
        // Only the FULL case produces a bitmap; any other value leaves it null and leads to the
        // Failed toast.
        switch(screenshotType) {
            case FULL:
                // take the screenshot
                View v1 = getWindow().getDecorView().getRootView();
                v1 = v1.findViewById(R.id.rlCheck);
                bitmap = ScreenshotUtils.getScreenShot(v1);

                break;

        }
        if (bitmap != null) {
            // The file is named from the Date's toString plus .jpg and saved under the directory
            // ScreenshotUtils picks for this context.
            File mainDir = ScreenshotUtils.getMainDirectoryName(this);

            Date now = new Date();
            DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

            File image = ScreenshotUtils.store(bitmap, now + ".jpg", mainDir);
            shareScreenshot(image);
        }else{
            Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareScreenshot(File imageFile) {
        Uri uri = Uri.fromFile(imageFile);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, ""); // this displays as title
        String shareBody ="";

        shareBody = "GK Millionaire app :  \n\n";

        shareBody += "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));

    }



    /**
     * Wraps the file from the no-argument capture in a file Uri, or yields null when that capture
     * returned null.
     */
    private Uri getScreenshot(){
        File f = takeScreenshot();
        if (f != null) {
            return Uri.fromFile(f);
        }
        return null;
    }



    /**
     * Captures rlCheck through its drawing cache and writes a quality-100 JPEG to a path built
     * from the external storage root and the current Date's text. Any Throwable, including
     * out-of-memory from the bitmap, is logged and makes the result null, whereas a failure while
     * writing the stream alone is logged and the File is still returned.
     */
    @SuppressWarnings("deprecation")
    private File takeScreenshot(){
        Date now = new Date();
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        try {
            // image naming and path  to include sd card  appending name you choose for file
            String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +now+".jpg";


            // create bitmap screen capture
            File imageFile;


            View v1 = getWindow().getDecorView().getRootView();
            v1 = v1.findViewById(R.id.rlCheck);

            imageFile = new File(mPath);
            if (!imageFile.exists()) {
                imageFile.mkdirs();
            }

            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);



            File outputFile = new File(imageFile, mPath);

            try {
                FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }


            return outputFile;
        } catch (Throwable e) {
            // Several error may come out with file handling or OOM
            e.printStackTrace();
        }
        return null;
    }





}
