/*
 * Shows the prize ladder between questions: the button for the current Global.question is
 * highlighted after half a second, one of four looping tracks plays while sound is on, and after
 * three seconds a background thread opens Question and closes this screen. The track lives from
 * onCreate to onDestroy; it is paused in onPause and restarted in onResume.
 */
package com.quiz.astronomy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import java.util.Random;

public class Display extends Activity{


    MediaPlayer music;
    Handler mHandler;
    String key = "com.quizdev.millionaire.Key";
    SharedPreferences pref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display);
        mHandler=new Handler();

        Random r=new Random();
        Resources res = getResources();
        // nextInt(4)+1 yields 1 to 4, so the raw resource looked up is nextquestion1 through
        // nextquestion4; for example, a draw of 2 plays nextquestion3.
        music=MediaPlayer.create(Display.this, res.getIdentifier("nextquestion"+(r.nextInt(4)+1), "raw", getPackageName()));
        music.setLooping(true);

        pref=getSharedPreferences(getPackageName(), MODE_PRIVATE);
        pref.getInt(key,1);
        Typeface mFont=Typeface.createFromAsset(getAssets(), "SHRUTI.TTF");
        // Buttons are found by the id names sum1 to sum15, so the layout must hold all fifteen, or
        // findViewById returns null and setTypeface throws.
        for(int i=1; i<=15; i++){
            String sum="sum"+i;
            Button temp=findViewById(getResources().getIdentifier(sum, "id", getPackageName()));
            temp.setTypeface(mFont);
            // highlight the current question's sum
            if(i== Global.question){
                // The highlight is posted on the main-thread Handler 500 ms later, and temp is
                // effectively final, so the Runnable can capture it.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        temp.setBackgroundResource(R.drawable.button_style_selected);
                    }
                }, 500);
            }
        }
        Thread start = new Thread() {

            @Override
            public void run() {
                // The finally block advances to Question even if the sleep is interrupted, unless
                // this screen was left or recreated meanwhile.
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    if (!isFinishing() && !isDestroyed()) {
                        Intent intent = new Intent(Display.this, Question.class);
                        startActivity(intent);
                        finish();
                    }
                }

            }
        };
        start.start();

    }

    @Override
    protected void onDestroy() {
        music.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if(music.isPlaying()){
            music.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(Global.soundOn){
            music.start();
        }
    }
}
