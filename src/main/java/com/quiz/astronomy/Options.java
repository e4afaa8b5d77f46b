/*
 * Lets the player turn sound on or off: the checkbox is loaded from and saved to shared
 * preferences as 1 or 0, and mirrored into Global.soundOn, which the other screens read. Back
 * returns to Start.
 */
package com.quiz.astronomy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

public class Options extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	private final String key = "com.quizdev.millionaire.sound";
	
	MediaPlayer click;
	SharedPreferences pref;
	CheckBox cbSound;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);
		
		final Typeface font = Typeface.createFromAsset(getAssets(), "SHRUTI.TTF");
		((TextView) findViewById(R.id.tvSoundOpt)).setTypeface(font);
		
		click = MediaPlayer.create(Options.this, R.raw.page_turn);
		cbSound = findViewById(R.id.cbSound);
		cbSound.setOnCheckedChangeListener(this);
		
		pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		// A missing key defaults to 1, so sound starts on, and any non-zero stored value counts as
		// on.
		Global.soundOn = pref.getInt(key, 1) != 0;   // sound is true in the beginning of the game
		cbSound.setChecked(Global.soundOn);	
	}
	@Override
	public void onClick(View v) {}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Rewinding a click that is still playing lets rapid toggles restart it. It plays only if
		// sound was on before this change, so turning sound off still clicks once and turning it
		// on stays silent.
		if(click.isPlaying()){
			click.pause();
			click.seekTo(0);
		}
		if(Global.soundOn){
			click.start();
		}
		
		if(cbSound.isChecked()){
			Global.soundOn = true;
			pref.edit().putInt(key, 1).apply();
		}else{
			Global.soundOn = false;
			pref.edit().putInt(key, 0).apply();
		}
	}
	
	@Override
	public void onBackPressed() {
		
		
		Intent intent = new Intent(this, Start.class);
		startActivity(intent);
		finish();
	}
	
}
