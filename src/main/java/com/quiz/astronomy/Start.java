/*
 * Shows the start menu, whose three buttons share one click handler, and reads a sound setting
 * from private preferences into Global.soundOn, which gates every sound this screen starts. "Yes"
 * plays a sound and marks the button, then either opens Display after 300 ms when storage and
 * phone-state permissions are all granted, or asks for them with request code 1; the permission
 * result handler repeats that navigation once all three are granted. The story button pauses the
 * background track and starts the story track, and storyIsPlaying tells onResume which of the two
 * to restart. Options opens its own screen after the same delay.
 */
package com.quiz.astronomy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Implementing the listener lets one onClick serve all three buttons, telling them apart by view
 * id.
 */
public class Start extends Activity implements View.OnClickListener {
	Button yes, story, option;
	Handler mHandler;
	MediaPlayer music;
	MediaPlayer storyMusic;
	MediaPlayer optionMusic;
	MediaPlayer yesMusic;
	MediaPlayer click;
	SharedPreferences pref;

	/**
	 * Preference key under which the sound setting is stored as an int.
	 */
	String key = "com.quizdev.millionaire.sound";
	/**
	 * Set to true by the story runnable and back to false when the story track completes; onResume
	 * reads it to pick the track to restart.
	 */
	boolean storyIsPlaying = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);

		// Creating Handler for delayed Execution
		mHandler = new Handler();
		// Resolving Buttons
		yes = findViewById(R.id.btn_Yes);
		story = findViewById(R.id.btn_baka_story);
		option = findViewById(R.id.btn_Option);

		// Setting Font to Buttons
		Typeface font = Typeface.createFromAsset(getAssets(), "SHRUTI.TTF");
		yes.setTypeface(font);
		story.setTypeface(font);
		option.setTypeface(font);

		// Setting Click Listener
		yes.setOnClickListener(this);
		story.setOnClickListener(this);
		option.setOnClickListener(this);

		// Get Music Preferences
		pref = getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
		// A missing value defaults to 1, so sound is on until a 0 is stored; any nonzero value
		// also means on.
		Global.soundOn = pref.getInt(key, 1) != 0;

		// Setup MediaPlayer
		music = MediaPlayer.create(this, R.raw.start);
		storyMusic = MediaPlayer.create(this, R.raw.story);
		// When the story ends, the button style is restored and the background track resumes if
		// sound is on, so onResume goes back to the main track.
		storyMusic.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				story.setBackgroundResource(R.drawable.button_style);
				if (Global.soundOn) {
					music.start();
				}
				storyIsPlaying = false;
			}
		});
		click = MediaPlayer.create(this, R.raw.page_turn);
		optionMusic = MediaPlayer.create(this, R.raw.options);
		yesMusic = MediaPlayer.create(this, R.raw.yes);

		// These shared flags are set each time this activity is created, before any navigation
		// away from it.
		Global.hasPhone = true;
		Global.hasHalf = true;
		Global.hasPoll = true;
		Global.exited = false;

		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("FC806C6F13812306ECCBDBF09F172774").build();
		mAdView.loadAd(adRequest);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// If Button "Yes" pressed
		case R.id.btn_Yes:
			// Play Sound
			if (Global.soundOn) {
				yesMusic.start();
			}
			// Running Animation
			runAnimation(findViewById(R.id.btn_Yes));

			// Navigation waits for all three permissions; otherwise request code 1 is sent, which
			// onRequestPermissionsResult matches.
			if (checkPermission()) {
				// Handler to delay Execution
				mHandler.postDelayed(new Runnable() {

					// The 300 ms delay keeps the selected style on screen briefly before the
					// activity changes.
					@Override
					public void run() {
						Intent intent = new Intent(Start.this, Display.class);
						startActivity(intent);
						// finish() removes this screen, so going back from Display does not return
						// to this instance.
						finish();
					}
				}, 300);
			} else {
				// Requesting App Permissions
				ActivityCompat.requestPermissions(Start.this, new String[] {
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_PHONE_STATE }, 1);
			}

			break;
		// IF Button "Read The Story" pressed
		case R.id.btn_baka_story:
			// Running Animation
			runAnimation(findViewById(R.id.btn_baka_story));

			// Delaying Execution
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// The pause happens even with sound off, and storyIsPlaying is still set, so a
					// later completion callback restores the button.
					music.pause();
					if (Global.soundOn) {
						storyMusic.start();
					}
					storyIsPlaying = true;
				}
			}, 300);

			break;
		// If Button "Options" pressed
		case R.id.btn_Option:
			// Running Animation
			runAnimation(findViewById(R.id.btn_Option));
			// Playing Sounds
			if (Global.soundOn) {
				optionMusic.start();
			}

			// Delaying Execution
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(Start.this, Options.class);
					startActivity(intent);
					finish();
				}
			}, 300);

			break;
		}

	}

	// Marks the button as selected
	private void runAnimation(View view) {
		// Only the story button is put back, by the completion listener; the other two keep this
		// style.
		view.setBackgroundResource(R.drawable.button_style_selected);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		// Code 1 is the only request this activity sends, so any other code is ignored.
		case 1: {
			// Navigation needs all three permissions, as on the click.
			if (checkPermission()) {

				// Delaying Execution
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent(Start.this, Display.class);
						startActivity(intent);
						finish();
					}
				}, 300);

			} else {

				// On denial the request is made again while a permission may still be asked for;
				// once it is refused for good, only the toast shows.
				Toast.makeText(this,
						"Allow Permission to access this application",
						Toast.LENGTH_LONG).show();
				boolean askAgain = false;
				for (String permission : permissions) {
					// askAgain becomes true if any of the returned permissions may still be
					// requested; an empty array, as when the dialog is cancelled, leaves it false.
					askAgain |= ActivityCompat.shouldShowRequestPermissionRationale(Start.this, permission);
				}
				// Requesting App permissions
				if (askAgain) {
					ActivityCompat.requestPermissions(Start.this, new String[] {
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_PHONE_STATE }, 1);
				}
			}
			return;
		}
		}
	}

	// Checking Permissions given by user
	public boolean checkPermission() {
		int writePermissionCheck = ContextCompat.checkSelfPermission(
				getApplicationContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int readPermissionCheck = ContextCompat.checkSelfPermission(
				getApplicationContext(),
				Manifest.permission.READ_EXTERNAL_STORAGE);
		int readPhonePermissionCheck = ContextCompat.checkSelfPermission(
				getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
		// All three must be granted; one denial makes the result false.
		return readPermissionCheck == PackageManager.PERMISSION_GRANTED
				&& writePermissionCheck == PackageManager.PERMISSION_GRANTED
				&& readPhonePermissionCheck == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	protected void onPause() {
		// Pausing keeps the playback position, so the start() calls in onResume continue where the
		// track stopped.
		if (music.isPlaying()) {
			music.pause();
		}
		if (storyMusic.isPlaying()) {
			storyMusic.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so this is where the background track first
		// starts on launch.
		if (Global.soundOn) {
			if (storyIsPlaying) {
				storyMusic.start();
			} else {
				music.start();
			}
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Only these two players are released here.
		music.release();
		storyMusic.release();
		super.onDestroy();
	}
}
