/*
 * Runs one step of a quiz. It draws a question from DBHelper, drawing again when the id was
 * already used earlier in the same group of five, puts the correct answer on a random button and
 * shows the step's prize. A countdown starts three seconds after each resume and opens GameOver
 * when it expires; pausing or opening a lifeline cancels it, and counter keeps the seconds left.
 * Tapping an answer highlights the correct button, then opens Display for the next step or
 * GameOver. The poll and phone lifelines run a CustomTimer inside a popup that a touch closes.
 */
package com.quiz.astronomy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quiz.astronomy.database.CustomTimer;
import com.quiz.astronomy.database.DBHelper;
import com.quiz.astronomy.database.Questions;

import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * @see android.app.Activity
 * @see android.view.View.OnClickListener
 */
public class Question extends Activity implements View.OnClickListener {

    DBHelper db;
    Questions currentQuestion;

    TextView tvQuestion;
    TextView tvCash;
    TextView tvTimer;
    Button answer1;
    Button answer2;
    Button answer3;
    Button answer4;
    Button mCorrect;
    Button mSelected;
    ImageView half;
    ImageView poll;
    ImageView phone;
    /**
     * Number 1 to 4 of the button that holds the correct answer, set by setInterface and read by
     * the 50-50 lifeline.
     */
    int rightAnswer;


    /**
     * True only from the delayed start of countDownTimer until stopTimer runs; onResume checks it
     * so it does not start a second countdown.
     */
    boolean timerIsRunning = false;
    RelativeLayout rl;
    PopupWindow popupWindow;
    /**
     * Seconds left on the question clock. It starts at 60 and drops by one on each tick, so a
     * countdown rebuilt after a pause or a lifeline starts from what remains, e.g. 40 s after 20
     * ticks.
     */
    int counter;
    Handler handler;
    Runnable startTimerRunnable;
    CountDownTimer countDownTimer;
    /**
     * True while a poll or phone popup is open; it keeps onResume from restarting the countdown
     * and background music until the popup is touched away or back is pressed.
     */
    boolean timerLifeLine = false;
    CustomTimer timer;
    /**
     * Index of the next phone_chat string resource the phone lifeline shows, starting at 1.
     */
    int phoneCounter;
    MediaPlayer music;
    MediaPlayer lifelineMusic;
    MediaPlayer click;
    MediaPlayer wrong;
    MediaPlayer right;
    MediaPlayer fiftyMusic;
    MediaPlayer timeover;

    /**
     * Wires the views and lifeline icons, picks a question that does not repeat, fills the buttons
     * and prepares the sounds; the countdown itself starts later, from onResume.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question);

        db = new DBHelper(getApplicationContext());

        Typeface font = Typeface.createFromAsset(getAssets(), "SHRUTI.TTF");

        tvQuestion = findViewById(R.id.tv_question);
        tvQuestion.setTypeface(font);
        tvCash = findViewById(R.id.tv_cash);
        tvCash.setTypeface(font);
        tvTimer = findViewById(R.id.tv_timer);
        tvTimer.setTypeface(font);


        answer1 = findViewById(R.id.btn_answer1);
        answer1.setTypeface(font);
        answer1.setOnClickListener(this);
        answer2 = findViewById(R.id.btn_answer2);
        answer2.setTypeface(font);
        answer2.setOnClickListener(this);
        answer3 = findViewById(R.id.btn_answer3);
        answer3.setTypeface(font);
        answer3.setOnClickListener(this);
        answer4 = findViewById(R.id.btn_answer4);
        answer4.setTypeface(font);
        answer4.setOnClickListener(this);

        findViewById(R.id.iv_exit).setOnClickListener(this);
        half = findViewById(R.id.iv_50);
        half.setOnClickListener(this);
        // Each lifeline icon shows only while its Global flag is still set, so a lifeline used on
        // an earlier step stays hidden.
        if (!Global.hasHalf) {
            half.setVisibility(View.INVISIBLE);
        }
        poll = findViewById(R.id.iv_poll);
        poll.setOnClickListener(this);
        if (!Global.hasPoll) {
            poll.setVisibility(View.INVISIBLE);
        }
        phone = findViewById(R.id.iv_phone);
        phone.setOnClickListener(this);
        if (!Global.hasPhone) {
            phone.setVisibility(View.INVISIBLE);
        }
        // Pick again while the question was already asked earlier in the current group of five
        boolean check = true;
        while (check) {
            // getRandomQuestion receives the total question count divided by five and the index of
            // the current group of five, e.g. 75 questions at step 7 give 15 and 1.
            currentQuestion = db.getRandomQuestion(db.getTotalQuestionNumber() / 5, Global.question / 5);
            // Each question takes slot question % 5, so the steps that share a group (5-9, 10-14)
            // fill slots 0-4; question 7 uses slot 2. The id is stored before the check, so a retry
            // overwrites the same slot. The loop compares the earlier slots of the group.
            Global.questionsId[Global.question % 5] = currentQuestion.getId();
            check = false;
            for (int i = 0; i < (Global.question % 5); i++) {
                if (Global.questionsId[i] == currentQuestion.getId()) {
                    check = true;
                    break;
                }
            }
            Toast.makeText(this,"Be happy forever!",Toast.LENGTH_SHORT).show();
        }

        // Has to run after the pick, because it reads currentQuestion for the text and the
        // answers.
        setInterface();

        counter = 60;
        Random r = new Random();
        music = MediaPlayer.create(Question.this, R.raw.background);
        music.setLooping(true);
        click = MediaPlayer.create(Question.this, R.raw.page_turn);
        timeover = MediaPlayer.create(Question.this, R.raw.timeover);
        fiftyMusic = MediaPlayer.create(Question.this, R.raw.fifty_fifty);
        // nextInt(10)+1 gives 1 to 10, so one of the raw resources right1 to right10 is chosen;
        // the wrong sound is chosen the same way.
        right = MediaPlayer.create(Question.this, getResources().getIdentifier("right" + (r.nextInt(10) + 1), "raw", getPackageName()));
        wrong = MediaPlayer.create(Question.this, getResources().getIdentifier("wrong" + (r.nextInt(10) + 1), "raw", getPackageName()));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }//onCreate

    protected void onDestroy() {
        super.onDestroy();
        music.release();
        if (lifelineMusic != null) {
            lifelineMusic.release();
        }
        // Cancels a running countdown and any start still waiting in startCountDownTimer, so its
        // onFinish cannot open GameOver after the screen is gone.
        stopTimer();
        handler.removeCallbacks(startTimerRunnable);
    }//onDestroy

    protected void onPause() {
        super.onPause();
        // isPlaying throws IllegalStateException on a player that is already released, and
        // onBackPressed releases music before finish; the catch lets removeCallbacks below still
        // run.
        try {
            if (music.isPlaying())
                music.pause();
            if (lifelineMusic != null && lifelineMusic.isPlaying()) {
                lifelineMusic.pause();
            }
            stopTimer();

        } catch (IllegalStateException e) {

            e.printStackTrace();
        }
        // Drops a countdown start that is still inside its three-second delay; timerIsRunning is
        // false then, so stopTimer alone would miss it.
        handler.removeCallbacks(startTimerRunnable);

    }//onPause

    protected void onResume() {
        super.onResume();
        // Resumes a lifeline sound that onPause paused; background music and the countdown stay
        // off while a lifeline popup is open.
        if (lifelineMusic != null && (!lifelineMusic.isPlaying()) && Global.soundOn) {
            lifelineMusic.start();
        }
        if (Global.soundOn && !timerLifeLine) {
            music.start();
        }
        if (!timerIsRunning && !timerLifeLine) {
            startCountDownTimer();
        }
    }//onResume

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_answer1:
            case R.id.btn_answer2:
            case R.id.btn_answer3:
            case R.id.btn_answer4:
                // All four answer buttons go through runAnimation, which ignores every tap after
                // the first.
                runAnimation(v);
                break;
            case R.id.iv_exit:
                // Marks the game as left by the player before GameOver opens.
                Global.exited = true;
                startActivity(new Intent(Question.this, GameOver.class));
                finish();
                break;
            case R.id.iv_50:
                if (Global.hasHalf) {
                    if (Global.soundOn)
                        fiftyMusic.start();
                    // Hides two wrong buttons, chosen from rightAnswer; e.g. with the correct
                    // answer on button 3, buttons 4 and 2 disappear and buttons 1 and 3 remain.
                    switch (rightAnswer) {
                        case 1:
                            answer3.setVisibility(View.INVISIBLE);
                            answer2.setVisibility(View.INVISIBLE);
                            break;
                        case 2:
                            answer3.setVisibility(View.INVISIBLE);
                            answer1.setVisibility(View.INVISIBLE);
                            break;
                        case 3:
                            answer4.setVisibility(View.INVISIBLE);
                            answer2.setVisibility(View.INVISIBLE);
                            break;
                        case 4:
                            answer3.setVisibility(View.INVISIBLE);
                            answer2.setVisibility(View.INVISIBLE);
                            break;
                    }
                    // Clearing the flag lets the lifeline be used only once and tells
                    // fillInResults that hidden buttons should poll 0.
                    Global.hasHalf = false;
                    half.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.iv_poll:
                if (Global.hasPoll) {
                    showChart();
                    Global.hasPoll = false;
                    poll.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.iv_phone:
                if (Global.hasPhone) {
                    // usePhone opens the popup first; the flag is cleared right after, while the
                    // popup is still running.
                    usePhone();
                    Global.hasPhone = false;
                    phone.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }


    private void usePhone() {
        phoneCounter = 1;
        // The phone timer is built with 60000 and 5000. Its onTick adds one chat line to the popup
        // at a time, and its onFinish lets a touch close the popup.
        timer = new CustomTimer(60000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The first tick replaces the spinner that popupWindow put into the container.
                if (phoneCounter == 1) {
                    getContainer().removeView(getPb());
                }
                String resName = "phone_chat" + phoneCounter;
                try {
                    // When no resource has the next name, getIdentifier returns 0 and getString
                    // throws. The empty catch then skips the tick without advancing phoneCounter,
                    // so no further lines appear.
                    int resourceId = getResources().getIdentifier(resName, "string", getPackageName());
                    TextView p = new TextView(getApplicationContext());
                    String text = getString(resourceId) + (phoneCounter == 3 ? currentQuestion.getQuestion() : "")
                            + (phoneCounter == 4 ? currentQuestion.getAnswer1() : "");
                    p.setText(text);
                    p.setTextSize(20);
                    p.setTextColor(Color.WHITE);
                    p.setPadding(8, 8, 8, 8);
                    getContainer().addView(p);
                    phoneCounter++;
                } catch (Exception ex) {

                }
            }

            @Override
            public void onFinish() {
                // Stops and frees the call sound; any exception, e.g. from a player already set to
                // null, is ignored.
                try {
                    lifelineMusic.stop();
                    lifelineMusic.release();
                    lifelineMusic = null;
                } catch (Exception ex) {
                }
                // Only after the call ends does a touch on the popup close it, clear timerLifeLine
                // and restart the countdown from counter.
                getContainer().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        popupWindow.dismiss();
                        rl.setVisibility(View.GONE);
                        timerLifeLine = false;
                        startCountDownTimer();
                        return true;
                    }
                });
            }
        };
        popupWindow(R.raw.callafriendstart, timer);
    }

    private void showChart() {
        // The poll's CustomTimer, built with 2300 and 100, only delays the moment when the spinner
        // is swapped for the bar chart.
        timer = new CustomTimer(2300, 100) {
            @Override
            public void onFinish() {
                getContainer().removeView(getPb());
                fillChart(getContainer());
                getContainer().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        popupWindow.dismiss();
                        rl.setVisibility(View.GONE);
                        timerLifeLine = false;
                        startCountDownTimer();
                        return true;
                    }
                });
                lifelineMusic.stop();
                lifelineMusic.release();
                lifelineMusic = null;
            }
        };
        popupWindow(R.raw.audience, timer);
    }

    /**
     * Shared setup for both popup lifelines. It halts the music and the countdown, sets
     * timerLifeLine, dims the screen with rlFade and shows the inflated chart layout in a popup at
     * 80% of the screen size, e.g. 864 x 1536 px on a 1080 x 1920 display.
     */
    private void popupWindow(int file, final CustomTimer timer) {
        music.pause();
        stopTimer();
        handler.removeCallbacks(startTimerRunnable);
        // Set before the popup shows, so that onResume after a pause during the popup does not
        // restart the countdown.
        timerLifeLine = true;
        lifelineMusic = MediaPlayer.create(getApplicationContext(), file);
        rl = findViewById(R.id.rlFade);
        rl.setVisibility(View.VISIBLE);
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewGroup container = (ViewGroup) layoutInflater.inflate(R.layout.chart, null);
        LinearLayout parent = findViewById(R.id.parent);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int displayWidth = displaymetrics.widthPixels;
        int displayHeight = displaymetrics.heightPixels;
        double width = displayWidth * 0.8;
        double height = displayHeight * 0.8;
        // The false argument leaves the popup without focus.
        popupWindow = new PopupWindow(
                container,
                (int) width,
                (int) height,
                false
        );
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        ProgressBar pb = new ProgressBar(getApplicationContext());
        container.addView(pb);
        // The spinner and the container must be handed to the timer before start, because its
        // callbacks fetch them with getPb and getContainer.
        timer.setPb(pb);
        timer.setContainer(container);
        timer.start();
        if (Global.soundOn) {
            lifelineMusic.start();
        }
    }

    /**
     * Builds an AChartEngine bar chart with one yellow series of poll results and adds it to the
     * popup container.
     */
    private void fillChart(ViewGroup container) {
        //Create the bar renderer
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setColor(Color.parseColor("#efe104"));
        renderer.setDisplayChartValues(true);
        renderer.setDisplayBoundingPoints(true);
        renderer.setChartValuesTextSize(30);
        renderer.setChartValuesTextAlign(Paint.Align.CENTER);

        //Create Multiple Series renderer to hold this render
        XYMultipleSeriesRenderer multipleRenderer = new XYMultipleSeriesRenderer();
        //Add render to multiple renderer
        multipleRenderer.addSeriesRenderer(renderer);
        //Create a series to display
        XYSeries series = new XYSeries(getString(R.string.result_poll_from_audience));
        //Fill in the results data
        fillInResults(series, multipleRenderer);
        //Create data set to hold the series
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        //Add a series to the data set
        dataset.addSeries(series);
        //No panning and zooming
        multipleRenderer.setPanEnabled(false, false);
        //Set chart axis ranges
        multipleRenderer.setYAxisMax(110);
        // With the maximum of 110 above, a bar of 100 and its value label still fit; the X range 0
        // to 5 leaves a margin around the bars at 1 to 4.
        multipleRenderer.setYAxisMin(0);
        multipleRenderer.setXAxisMin(0);
        multipleRenderer.setXAxisMax(5);

        //Show grid
        multipleRenderer.setShowGrid(true);
        //Hide zoom buttons
        multipleRenderer.setZoomButtonsVisible(false);
        //space between bars
        multipleRenderer.setBarSpacing(3);
        //bar width
        multipleRenderer.setBarWidth(50);
        //Do not zoom in chart
        multipleRenderer.setZoomEnabled(false, false);
        //font size
        multipleRenderer.setLabelsTextSize(30);
        multipleRenderer.setShowLegend(false);
        View barChartView = ChartFactory.getBarChartView(getApplicationContext(),
                dataset,
                multipleRenderer,
                BarChart.Type.DEFAULT);

        container.addView(barChartView);
    }

    /**
     * Makes up the poll figures. The button whose text equals the correct answer gets 51 to 100
     * (nextInt(50)+51) and every other button gets 0 to 60 (nextInt(61)); the values are drawn
     * independently, so they need not add up to 100.
     */
    private void fillInResults(XYSeries series, XYMultipleSeriesRenderer multipleRenderer) {
        //The results of the people polled
        int[] results = new int[4];
        Random r = new Random();
        //Get the correct answer
        String correctAnswer = currentQuestion.getAnswer1();
        if (answer1.getText().toString().equals(correctAnswer)) {
            results[0] = r.nextInt(50) + 51;
        } else {
            results[0] = r.nextInt(61);
        }
        if (answer2.getText().toString().equals(correctAnswer)) {
            results[1] = r.nextInt(50) + 51;
        } else {
            results[1] = r.nextInt(61);
        }
        if (answer3.getText().toString().equals(correctAnswer)) {
            results[2] = r.nextInt(50) + 51;
        } else {
            results[2] = r.nextInt(61);
        }
        if (answer4.getText().toString().equals(correctAnswer)) {
            results[3] = r.nextInt(50) + 51;
        } else {
            results[3] = r.nextInt(61);
        }
        // Only the 50-50 lifeline hides buttons, so visibility is checked only once hasHalf is
        // cleared; hidden answers poll 0.
        if (!Global.hasHalf) {
            if (answer1.getVisibility() == View.INVISIBLE)
                results[0] = 0;
            if (answer2.getVisibility() == View.INVISIBLE)
                results[1] = 0;
            if (answer3.getVisibility() == View.INVISIBLE)
                results[2] = 0;
            if (answer4.getVisibility() == View.INVISIBLE)
                results[3] = 0;
        }

        //Add the values to the series
        for (int i = 1; i <= 4; i++) {
            // Bar i, for i from 1 to 4, belongs to button i.
            series.add(i, results[i - 1]);
        }
    }

    private void runAnimationCorrect(Button correct) {
        correct.setBackgroundResource(R.drawable.button_style_correct);
        try {
            Thread.sleep(500);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void runAnimation(View v) {
        // Only the first tapped answer counts, so finishQuestion runs once.
        if (mSelected != null)
            return;
        v.setBackgroundResource(R.drawable.button_style_selected);
        mSelected = (Button) v;
        // mCorrect must be set before the delayed runnable below reads it.
        setCorrectButton();

        // This comparison only picks the right or wrong sound; finishQuestion decides the outcome
        // later.
        if (mSelected.getText().toString().equals(currentQuestion.getAnswer1())) {
            if (Global.soundOn)
                right.start();
        } else {
            if (Global.soundOn)
                wrong.start();
        }

        // Show the correct answer after a second, then move on
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Button correct = mCorrect;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        correct.setBackgroundResource(R.drawable.button_style_correct);
                        // From tap to leaving the screen takes about 1.5 s: 1000 ms before the
                        // correct button lights up and 500 ms after.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                finishQuestion();
                            }
                        }, 500);
                    }
                });
            }
        }, 1000);
    }

    /**
     * Compares each button's text with the correct answer. If two buttons show the same text, the
     * last match wins; if none match, mCorrect keeps its earlier value, which is null at first.
     */
    private void setCorrectButton() {
        String correctAnswer = currentQuestion.getAnswer1();
        if (answer1.getText().toString().equals(correctAnswer)) {
            mCorrect = answer1;
        }
        if (answer2.getText().toString().equals(correctAnswer)) {
            mCorrect = answer2;
        }
        if (answer3.getText().toString().equals(correctAnswer)) {
            mCorrect = answer3;
        }
        if (answer4.getText().toString().equals(correctAnswer)) {
            mCorrect = answer4;
        }
    }

    /**
     * Decides by text again. A correct answer on step 15 wins the game, a correct answer earlier
     * advances Global.question and opens Display, and a wrong answer goes to GameOver.
     */
    private void finishQuestion() {
        if (mSelected.getText().toString().equals(currentQuestion.getAnswer1())) {
            if (Global.question == 15) {
                Global.win = true;
                startActivity(new Intent(Question.this, GameOver.class));
                finish();
            } else {
                Global.question++;
                startActivity(new Intent(Question.this, Display.class));
                finish();
            }
        } else {
            startActivity(new Intent(Question.this, GameOver.class));
            finish();
        }
    }

    /**
     * Shows the question and this step's prize, then puts the correct answer (getAnswer1) on a
     * random button.
     */
    public void setInterface() {
        tvQuestion.setText(currentQuestion.getQuestion());
        // The prize text comes from the string resource sum plus the step number, e.g. sum7 at
        // step 7, and must be a plain integer because it is parsed into Global.cash.
        String itemName = "sum" + Global.question;
        int resId = getResources().getIdentifier(itemName, "string", getPackageName());
        tvCash.setText(resId);
        Global.cash = Integer.parseInt(tvCash.getText().toString());
        Random r = new Random();
        // nextInt(4) yields 0 to 3 and 0 is mapped to 4, so each of buttons 1 to 4 has a
        // one-in-four chance.
        rightAnswer = r.nextInt(4);
        if (rightAnswer == 0) {
            rightAnswer = 4;
        }


        // Each case puts getAnswer1 on button rightAnswer and spreads the other three; e.g. case 3
        // shows the stored answers 3, 2, 1 and 4 on buttons 1 to 4.
        switch (rightAnswer) {
            case 1:
                answer1.setText(currentQuestion.getAnswer1());
                answer2.setText(currentQuestion.getAnswer4());
                answer3.setText(currentQuestion.getAnswer3());
                answer4.setText(currentQuestion.getAnswer2());
                break;
            case 2:
                answer1.setText(currentQuestion.getAnswer4());
                answer2.setText(currentQuestion.getAnswer1());
                answer3.setText(currentQuestion.getAnswer3());
                answer4.setText(currentQuestion.getAnswer2());
                break;
            case 3:
                answer1.setText(currentQuestion.getAnswer3());
                answer2.setText(currentQuestion.getAnswer2());
                answer3.setText(currentQuestion.getAnswer1());
                answer4.setText(currentQuestion.getAnswer4());
                break;
            case 4:
                answer1.setText(currentQuestion.getAnswer2());
                answer2.setText(currentQuestion.getAnswer4());
                answer3.setText(currentQuestion.getAnswer3());
                answer4.setText(currentQuestion.getAnswer1());
                break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                intent.getData();
                Toast.makeText(Question.this, "dodaj call", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Schedules the question clock three seconds from now. The CountDownTimer is built only then,
     * from the seconds still in counter, e.g. 60000 ms on first entry.
     */
    public void startCountDownTimer() {
        // A new Handler replaces the field on every call; runAnimation also posts its delays
        // through this field.
        handler = new Handler();
        handler.postDelayed(startTimerRunnable = new Runnable() {
            public void run() {

                countDownTimer = new CountDownTimer(counter * 1000, 1000) {

                    public void onTick(long millisUntilFinished) {

                        // Whole seconds left, cut off by integer division, e.g. 59999 ms shows 59.
                        tvTimer.setText(Long.toString(millisUntilFinished / 1000));
                        // Keeps counter in step with the display, so a later restart resumes from
                        // here.
                        counter--;
                    }

                    public void onFinish() {
                        // On expiry the time-over sound plays and GameOver opens 300 ms later.
                        if (Global.soundOn)
                            timeover.start();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Intent time = new Intent(Question.this, GameOver.class);
                                startActivity(time);
                                finish();
                            }
                        }, 300);
                    }
                };
                countDownTimer.start();
                // Set only once the countdown really starts, not when it is scheduled.
                timerIsRunning = true;
            }
        }, 3000);
    }

    public void stopTimer() {
        // The cancel and the flag reset run before this method returns, so onResume sees the
        // countdown as stopped.
        Thread destroy = new Thread() {
            public void run() {
                try {
                    // Cancels only when a countdown is known to be running, so a second call to
                    // stopTimer does nothing.
                    if (timerIsRunning) {
                        countDownTimer.cancel();
                        timerIsRunning = false;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        };
        destroy.run();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open lifeline popup and resumes play; with no popup open it leaves
        // the game for Start.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            rl.setVisibility(View.GONE);
            timerLifeLine = false;
            // Restarts the countdown from counter after its three-second delay, just as a touch on
            // the finished popup does.
            startCountDownTimer();
            timer.cancel();
            try {
                // Stop and release can fail if the lifeline already finished and set the player to
                // null; such errors are ignored.
                lifelineMusic.stop();
                lifelineMusic.release();
                lifelineMusic = null;
            } catch (Exception ex) {
            }
        } else {
            stopTimer();
            music.release();
            startActivity(new Intent(Question.this, Start.class));
            finish();
            super.onBackPressed();
        }
    }
}
