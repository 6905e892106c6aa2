/*
 * Keeps the dice count in Prefs instead of a field, so every read goes through getDiceCount and
 * the count survives leaving the screen. The minus and plus buttons change the count through
 * setDiceCount, which clamps it, stores it and updates the label. The roll button rebuilds the row
 * of die images from scratch, draws each face at random, spins each image once and shows the sum.
 */
package com.pelnelio.roulettedecision.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SoundHelper;

import java.util.Random;

/**
 * Rolls one to six dice and shows each die's face and the total. The number of dice is kept
 * under ConstantMethod.SELECTED_DICE.
 */
public class DiceRollActivity extends AppCompatActivity {

    /**
     * Upper bound that setDiceCount applies to how many dice one roll makes.
     */
    public static final int MAX_DICE = 6;
    /**
     * Indexed by face value minus one, so index 0 holds the face for a roll of 1.
     */
    public static final int[] DICE_FACES = {R.drawable.dice_1, R.drawable.dice_2, R.drawable.dice_3,
            R.drawable.dice_4, R.drawable.dice_5, R.drawable.dice_6};

    public LinearLayout linearDice;
    public TextView txtDiceCount, txtTotal;
    public Random r;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dice_roll);
        r = new Random();
        linearDice = findViewById(R.id.linearDice);
        txtDiceCount = findViewById(R.id.txtDiceCount);
        txtTotal = findViewById(R.id.txtTotal);
        txtDiceCount.setText(String.valueOf(getDiceCount()));

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundHelper.playSound();
                onBackPressed();
            }
        });

        findViewById(R.id.btnMinus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundHelper.playSound();
                setDiceCount(getDiceCount() - 1);
            }
        });

        findViewById(R.id.btnPlus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundHelper.playSound();
                setDiceCount(getDiceCount() + 1);
            }
        });

        findViewById(R.id.btnRoll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundHelper.playSound();
                rollDice();
            }
        });
    }

    private int getDiceCount() {
        // Reads 1 when nothing is stored yet; this screen writes the value only through
        // setDiceCount.
        return Prefs.getInt(ConstantMethod.SELECTED_DICE, 1);
    }

    /**
     * Keeps the count between 1 and MAX_DICE.
     */
    private void setDiceCount(int count) {
        // Example: minus at 1 gives 0, which is clamped back to 1; plus at 6 gives 7, which is
        // clamped back to 6. So the buttons have no effect at either end.
        count = Math.max(1, Math.min(MAX_DICE, count));
        Prefs.putInt(ConstantMethod.SELECTED_DICE, count);
        txtDiceCount.setText(String.valueOf(count));
    }

    private void rollDice() {
        // Clears the previous roll's images so the row shows only the current dice.
        linearDice.removeAllViews();
        int total = 0;
        // 48 dp converted to pixels for this screen; at density 2.0 each die is 96 px square, with
        // 9 px side margins from the integer division by 10.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getDiceCount(); i++) {
            // nextInt(6) yields 0 to 5, so value runs from 1 to 6 and is always a valid DICE_FACES
            // index after subtracting one.
            int value = r.nextInt(6) + 1;
            total += value;
            ImageView imgDie = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 10, 0, size / 10, 0);
            imgDie.setLayoutParams(params);
            imgDie.setImageResource(DICE_FACES[value - 1]);
            // The face value is set as the content description so accessibility services can read
            // out the roll.
            imgDie.setContentDescription(String.valueOf(value));
            linearDice.addView(imgDie);

            // One full turn about the image's own center, started separately for each die.
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(400);
            imgDie.startAnimation(rotate);
        }
        txtTotal.setText(getString(R.string.more_dice_total, total));
    }
}
