/*
 * Runs a coin toss screen. A tap on the coin picks heads or tails at random, starts a 3D flip from
 * the face shown now and can play a flip sound; after the flip, the result text appears with a
 * short blink. curSide carries the shown face from one toss to the next and decides both the
 * animation's start image and its length. A sound toggle stores its choice under the coin_sound
 * preference, defaulting to on; both the icon and the toss read it.
 */
package com.pelnelio.roulettedecision.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.helpers.Flip3dAnimation;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SoundHelper;

import java.util.Random;

public class CoinFlipActivity extends AppCompatActivity {

    /**
     * Last random draw: 0 means tails and 1 means heads.
     */
    public int coinSide;
    /**
     * Face currently shown, as a drawable id. It starts as heads and changes only after
     * animateCoin has read it.
     */
    public int curSide = R.drawable.heads;
    public ImageView imgCoin;
    public ImageView imgSound;
    public ImageView imgBack;
    public TextView txtResult;
    /**
     * Holds at most one player at a time; stopPlaying releases it before a new one is created.
     */
    public MediaPlayer mp;
    public Random r;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_flip);
        try
        {
            r = new Random();
            imgCoin = findViewById(R.id.imgCoin);
            imgSound = findViewById(R.id.imgSound);
            imgBack = findViewById(R.id.imgBack);
            txtResult = findViewById(R.id.txtResult);

            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundHelper.playSound();
                    onBackPressed();
                }
            });

            imgSound.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SoundHelper.playSound();
                    try {
                        // Flips the stored flag and swaps the icon to match, so setupIcon and the
                        // next toss see the new value.
                        if (Prefs.getBoolean("coin_sound", true)) {
                            Prefs.putBoolean("coin_sound",false);
                            Glide.with(CoinFlipActivity.this).load(R.drawable.ic_whee_sound_off).into(imgSound);
                        } else {
                            Prefs.putBoolean("coin_sound",true);
                            Glide.with(CoinFlipActivity.this).load(R.drawable.ic_wheel_sound_on).into(imgSound);
                        }
                    } catch (Exception unused) {
                    }
                }
            });

            imgCoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundHelper.playSound();
                    try {

                        boolean IsSameSide;
                        long AnimationEnd;

                        // nextInt(2) yields 0 or 1 with equal odds.
                        coinSide = r.nextInt(2);

                        if (Prefs.getBoolean("coin_sound", true)) {
                            // The previous player is stopped and released first, so a quick second
                            // tap cuts off the earlier sound and frees its player.
                            stopPlaying();
                            playAudio();
                        }

                        if (coinSide == 0) {
                            IsSameSide = curSide == R.drawable.tails;
                            // animateCoin must run before curSide changes, because it picks the
                            // flip's start and end images from the old face.
                            AnimationEnd = animateCoin(IsSameSide);
                            curSide = R.drawable.tails;

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    txtResult.setVisibility(View.VISIBLE);
                                    txtResult.setText("TAILS");

                                    // Four 150 ms passes, alternating fade-in and fade-out, make
                                    // the result text blink.
                                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                                    anim.setDuration(150);
                                    anim.setStartOffset(20);
                                    anim.setRepeatMode(Animation.REVERSE);
                                    anim.setRepeatCount(3);
                                    txtResult.startAnimation(anim);
                                }
                            }, AnimationEnd + 100);

                        } else {

                            IsSameSide = curSide == R.drawable.heads;
                            AnimationEnd = animateCoin(IsSameSide);
                            curSide = R.drawable.heads;

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    txtResult.setVisibility(View.VISIBLE);
                                    txtResult.setText("HEADS");

                                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                                    anim.setDuration(150);
                                    anim.setStartOffset(20);
                                    anim.setRepeatMode(Animation.REVERSE);
                                    anim.setRepeatCount(3);
                                    txtResult.startAnimation(anim);
                                }
                            }, AnimationEnd + 100);
                        }

                    } catch (Exception unused) {
                    }
                }
            });
        }catch (Exception e) {}

        // Runs after the listeners are set, so the sound icon matches the stored preference when
        // the screen opens.
        setupIcon();
    }

    private void setupIcon() {

        if (Prefs.getBoolean("coin_sound", true)) {
            Glide.with(this).load(R.drawable.ic_wheel_sound_on).into(imgSound);
        } else {
            Glide.with(this).load(R.drawable.ic_whee_sound_off).into(imgSound);
        }
    }

    /**
     * Returns the total flip time as duration times the number of runs. A repeat count of 5 gives
     * 110 × 6 = 660 ms, and a count of 6 gives 110 × 7 = 770 ms. A toss that lands on a new face
     * gets one extra run.
     */
    private long animateCoin(boolean IsSameSide)
    {
        Flip3dAnimation rotation;
        if(curSide == R.drawable.heads) {
            rotation = new Flip3dAnimation(imgCoin, R.drawable.heads, R.drawable.tails, 0, 180, 0, 0, 0, 0);
        }
        else {
            rotation = new Flip3dAnimation(imgCoin, R.drawable.tails, R.drawable.heads, 0, 180, 0, 0, 0, 0);
        }

        if(IsSameSide) {
            rotation.setRepeatCount(5);
        }
        else {
            rotation.setRepeatCount(6);
        }
        rotation.setDuration(110);
        rotation.setInterpolator(new LinearInterpolator());
        imgCoin.startAnimation(rotation);

        return rotation.getDuration() * (rotation.getRepeatCount() + 1);
    }

    public void playAudio() {
        try {
            // MediaPlayer.create returns a prepared player, so start can follow directly. If
            // creation fails, the exception is swallowed and the toss stays silent.
            mp = MediaPlayer.create(CoinFlipActivity.this, R.raw.coin_flip);
            mp.start();
        } catch (Exception unused) {
        }
    }

    private void stopPlaying() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    @Override
    public void onDestroy() {
        stopPlaying();
        super.onDestroy();
    }

}
