/*
 * Picks and outcomes are small int codes that double as indexes into the name arrays. Each pick
 * button calls play with its code. play draws the phone's pick, scores the result through
 * getOutcome, and updates the three result labels and the score. The scores live only in fields,
 * so they start at 0 with each new instance of the screen.
 */
package com.pelnelio.roulettedecision.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.helpers.SoundHelper;

import java.util.Random;

/**
 * Rock paper scissors against the phone: the user picks, the phone picks at random, both picks
 * and the outcome show, and the score of this screen is kept.
 */
public class RockPaperActivity extends AppCompatActivity {

    /**
     * Pick codes 0 to 2 in the cyclic order that getOutcome relies on; each code is also the index
     * into PICK_NAMES.
     */
    public static final int ROCK = 0;
    public static final int PAPER = 1;
    public static final int SCISSORS = 2;
    /**
     * Outcome codes equal the remainders getOutcome returns and index OUTCOME_NAMES.
     */
    public static final int DRAW = 0;
    public static final int WIN = 1;
    public static final int LOSE = 2;
    private static final int[] PICK_NAMES = {R.string.more_rock, R.string.more_paper, R.string.more_scissors};
    private static final int[] OUTCOME_NAMES = {R.string.more_draw, R.string.more_you_win, R.string.more_you_lose};

    public TextView txtUserPick, txtPhonePick, txtOutcome, txtScore;
    public int userScore, phoneScore;
    public Random r;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rock_paper);
        r = new Random();
        txtUserPick = findViewById(R.id.txtUserPick);
        txtPhonePick = findViewById(R.id.txtPhonePick);
        txtOutcome = findViewById(R.id.txtOutcome);
        txtScore = findViewById(R.id.txtScore);
        showScore();

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundHelper.playSound();
                onBackPressed();
            }
        });
        setPickButton(R.id.btnRock, ROCK);
        setPickButton(R.id.btnPaper, PAPER);
        setPickButton(R.id.btnScissors, SCISSORS);
    }

    /**
     * pick is final so the anonymous listener can capture it.
     */
    private void setPickButton(int buttonId, final int pick) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundHelper.playSound();
                play(pick);
            }
        });
    }

    private void play(int userPick) {
        // Uniform over 0, 1 and 2, the same range as the pick codes.
        int phonePick = r.nextInt(3);
        int outcome = getOutcome(userPick, phonePick);
        if (outcome == WIN) {
            userScore++;
        } else if (outcome == LOSE) {
            phoneScore++;
        }
        txtUserPick.setText(getString(R.string.more_your_pick, getString(PICK_NAMES[userPick])));
        txtPhonePick.setText(getString(R.string.more_phone_pick, getString(PICK_NAMES[phonePick])));
        // setText with a resource id loads that string directly.
        txtOutcome.setText(OUTCOME_NAMES[outcome]);
        showScore();
    }

    private void showScore() {
        txtScore.setText(getString(R.string.more_score, userScore, phoneScore));
    }

    /**
     * Each pick beats the one before it in the order rock, paper, scissors (rock beats scissors).
     * Returns DRAW, WIN or LOSE for the user.
     */
    public static int getOutcome(int userPick, int phonePick) {
        // Adding 3 keeps the left side non-negative before the remainder. Example: user scissors
        // (2) against phone paper (1) gives (2-1+3)%3 = 1, WIN; user rock (0) against phone paper
        // (1) gives (0-1+3)%3 = 2, LOSE; equal picks give 0, DRAW.
        return (userPick - phonePick + 3) % 3;
    }
}
