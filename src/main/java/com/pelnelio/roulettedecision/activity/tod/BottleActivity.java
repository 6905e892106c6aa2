/*
 * onCreate loads the players from Prefs and the questions from the asset named after the selected
 * category. In the custom category only, it also loads the user's own truths and dares, and it
 * shuffles each list once. showPlayers lays out the names. A bottle tap that passes the checks
 * runs spinBottle, whose end action opens the turn and only then advances round. round picks from
 * the player list and from each question list by modulo, so each list wraps on its own.
 */
package com.pelnelio.roulettedecision.activity.tod;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SoundHelper;
import com.pelnelio.roulettedecision.model.tod.model.Option;
import com.pelnelio.roulettedecision.model.tod.model.Player;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The players sit around the bottle. Each tap spins it onto the player whose turn is next and
 * hands that player's turn to ChoiceTruthDareActivity; coming back, the next tap goes on.
 */
public class BottleActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView imgBottle;
    public FrameLayout layoutPlayers;
    public ArrayList<Player> playerList;
    /**
     * Shuffled once in onCreate and then taken in order by round, so a list repeats only after all
     * of its entries have been used.
     */
    public ArrayList<Option> questionList, truthList, dareList;
    /**
     * Spins so far: the player whose turn it is and the question both follow from it.
     */
    public int round = 0;
    /**
     * Set for the length of a spin so that taps during it are ignored.
     */
    public boolean isSpinning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottle);
        FirebaseAnalytics.getInstance(this).logEvent("BottleActivity", new Bundle());

        imgBottle = findViewById(R.id.imgBottle);
        layoutPlayers = findViewById(R.id.layoutPlayers);
        ((TextView) findViewById(R.id.txtTitle)).setText(getString(R.string.tod_spin_the_bottle));
        findViewById(R.id.imgBack).setOnClickListener(this);
        imgBottle.setOnClickListener(this);

        // An unset Prefs entry reads as "", which readList turns into an empty list.
        playerList = readList(Prefs.getString("pref_player_list", ""), new TypeToken<ArrayList<Player>>() {
        });
        // The asset name is the selected category plus .json; a missing file gives "" and so an
        // empty question list, which keeps the bottle from spinning.
        questionList = readList(loadJSONFromAsset(Prefs.getString("pref_selected_category") + ".json"), new TypeToken<ArrayList<Option>>() {
        });
        truthList = new ArrayList<>();
        dareList = new ArrayList<>();
        if (Prefs.getString("pref_selected_category").equalsIgnoreCase("custom")) {
            truthList = readList(Prefs.getString("pref_truth_questions", ""), new TypeToken<ArrayList<Option>>() {
            });
            dareList = readList(Prefs.getString("pref_dare_questions", ""), new TypeToken<ArrayList<Option>>() {
            });
        }
        Collections.shuffle(questionList);
        Collections.shuffle(truthList);
        Collections.shuffle(dareList);
        showPlayers();
    }

    /**
     * Gson returns null for an empty string, so an unset or empty entry becomes an empty list
     * instead of null.
     */
    private <T> ArrayList<T> readList(String json, TypeToken<ArrayList<T>> typeToken) {
        ArrayList<T> list = new Gson().fromJson(json, typeToken.getType());
        return list != null ? list : new ArrayList<>();
    }

    private String loadJSONFromAsset(String fileName) {
        try (InputStream is = getAssets().open(fileName)) {
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Places the players' names on a circle around the bottle, the first one at the top.
     */
    private void showPlayers() {
        // 130 dp in pixels; each name is offset from the layout's center by this radius.
        float radius = 130 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < playerList.size(); i++) {
            TextView txtPlayer = new TextView(this);
            txtPlayer.setText(ConstantMethod.capitalizeFirstLetter(playerList.get(i).getName()));
            txtPlayer.setTextSize(18);
            // Angles run clockwise from the top: x is radius·sin and y is -radius·cos, since
            // screen y grows downward. With four players the names sit at the top, right, bottom
            // and left.
            double angle = Math.toRadians(angleOf(i));
            txtPlayer.setTranslationX((float) (radius * Math.sin(angle)));
            txtPlayer.setTranslationY((float) (-radius * Math.cos(angle)));
            layoutPlayers.addView(txtPlayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    private float angleOf(int playerIndex) {
        // Even spacing; with 3 players the angles are 0, 120 and 240 degrees. The float factor
        // keeps the division from truncating.
        return 360f * playerIndex / playerList.size();
    }

    @Override
    public void onClick(View v) {
        SoundHelper.playSound();
        if (v.getId() == R.id.imgBack) {
            finish();
        } else if (v.getId() == R.id.imgBottle && !isSpinning && !playerList.isEmpty() && !questionList.isEmpty()) {
            spinBottle();
        }
    }

    private void spinBottle() {
        isSpinning = true;
        final int turn = round % playerList.size();
        // Brings the current rotation under one turn, so the absolute target below is always about
        // four turns ahead and the bottle never spins backwards. Example with 3 players: after the
        // turn at 120 degrees the rotation is 1560, reduced to 120; the next target is 1440 + 240
        // = 1680.
        imgBottle.setRotation(imgBottle.getRotation() % 360);
        imgBottle.animate().rotation(360 * 4 + angleOf(turn)).setDuration(3000)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        isSpinning = false;
                        openTurn(playerList.get(turn));
                        // round advances after openTurn, so the turn's questions come from the
                        // same round that chose the player.
                        round++;
                    }
                }).start();
    }

    /**
     * The turn's truth and dare come from the category's questions; in the custom category the
     * user's own truths and dares take their place where there are any.
     */
    private void openTurn(Player player) {
        Option question = questionList.get(round % questionList.size());
        Option option = new Option();
        option.setName(player.getName());
        // A custom truth or dare replaces the category's one only when that custom list has
        // entries; each list wraps by its own size.
        option.setTruth(truthList.isEmpty() ? question.getTruth() : truthList.get(round % truthList.size()).getTruth());
        option.setDare(dareList.isEmpty() ? question.getDare() : dareList.get(round % dareList.size()).getDare());
        Intent intent = new Intent(this, ChoiceTruthDareActivity.class);
        intent.putExtra(ChoiceTruthDareActivity.KEY_OBJECT, option);
        startActivity(intent);
    }
}
