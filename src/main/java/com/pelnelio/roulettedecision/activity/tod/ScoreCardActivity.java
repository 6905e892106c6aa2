/*
 * Shows the truth-or-dare results screen. It reads the player list saved as JSON in Prefs under
 * "pref_player_list" and shows it through AdapterScoreCard in a vertical RecyclerView. When the
 * saved value parses to null, it creates two default players and saves them. The play-again button
 * is visible only when the activity starts without intent extras, and both that button and the
 * back icon simply close the screen.
 */
package com.pelnelio.roulettedecision.activity.tod;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.adapters.tod.adapter.AdapterScoreCard;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SoundHelper;
import com.pelnelio.roulettedecision.model.tod.model.Player;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ScoreCardActivity extends AppCompatActivity implements View.OnClickListener {
    private SoundHelper soundHelper;

    public RecyclerView recyclerView;
    public ArrayList<Player> playerArrayList;
    public Button btnPlayAgain;
    public TextView textViewTitle;
    public ImageView imgBack;

    public String TAG = ScoreCardActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_card);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("ScoreCardActivity", bundle);
        try {
            btnPlayAgain = findViewById(R.id.btnPlayAgain);
            recyclerView = findViewById(R.id.recyclerView);
            textViewTitle = findViewById(R.id.txtTitle);
            imgBack = findViewById(R.id.imgBack);
            playerArrayList = new ArrayList<>();

            // This replaces the empty list created just above, and it is never null, because
            // getPlayerList substitutes defaults for a null parse.
            playerArrayList = getPlayerList();
            textViewTitle.setText(getText(R.string.lbl_results));
            btnPlayAgain.setOnClickListener(this);
            imgBack.setOnClickListener(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setAdapter();
        // Any extras hide the play-again button. ShowTruthDareActivity opens this screen with a
        // plain Intent, so the button stays visible after a round.
        if (getIntent().getExtras() != null) {
            btnPlayAgain.setVisibility(View.GONE);
        } else {
            btnPlayAgain.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Gson returns null for the empty default string. A first run, or a list saved as empty,
     * therefore yields player 1 and player 2 with localized names, and those are written back so
     * the next read finds real JSON.
     */
    public ArrayList<Player> getPlayerList() {
        String serializedObject = Prefs.getString("pref_player_list", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Player>>() {
        }.getType();
        ArrayList<Player> arrayList = gson.fromJson(serializedObject, type);
        if (arrayList == null) {
            arrayList = new ArrayList<>();
            arrayList.add(new Player(1, getString(R.string.lbl_player_one)));
            arrayList.add(new Player(2, getString(R.string.lbl_player_two)));
            setPlayerList(arrayList);
        }
        return arrayList;
    }

    public void setPlayerList(ArrayList<Player> playerArrayList) {
        try {
            Gson gson = new Gson();
            String json;
            // A null or empty list is stored as the empty string rather than "[]". getPlayerList
            // reads that back as null and puts the two defaults in its place.
            if (playerArrayList == null || playerArrayList.isEmpty()) {
                json = "";
            } else {
                json = gson.toJson(playerArrayList);
            }
            Prefs.putString("pref_player_list", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdapter() {
        AdapterScoreCard adapter = new AdapterScoreCard(this, playerArrayList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        SoundHelper.playSound();
        // The play-again button and the back icon both just close this screen and return to
        // whatever started it.
        switch (v.getId()) {
            case R.id.btnPlayAgain:
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
