/*
 * Builds the roster of players for the truth-or-dare game and keeps it as a JSON list under
 * "pref_player_list" in Prefs. onCreate binds the views and then initView loads the roster,
 * seeding two default players when none is stored, and attaches a fresh adapter. Adding a name
 * appends it, saves the list and rebuilds the adapter, while updateList saves whatever list the
 * adapter currently holds. Starting needs at least two players: it renumbers their ids, removes
 * any Prefs key equal to a player's name and saves. It then opens ChoiceTruthDareActivity when
 * "pref_is_auto" is true, or shows an interstitial ad before BottleActivity otherwise.
 */
package com.pelnelio.roulettedecision.activity.tod;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.adapters.tod.adapter.AdapterAddPlayer;
import com.pelnelio.roulettedecision.helpers.DataProvider;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SoundHelper;
import com.pelnelio.roulettedecision.model.tod.model.Player;
import com.pelnelio.roulettedecision.setupAds.AdsHelper;

import java.util.ArrayList;

public class AddPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    public Button btnAddName;
    public TextView txtLetStart;
    public EditText edtPlayerName;
    public ImageView imgBack;
    public AdapterAddPlayer adapterAddPlayer;
    public ArrayList<Player> playerArrayList;
    public RecyclerView recyclerView;
    public TextView txtTitle;
    public ArrayList<String> labels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_player);

        // Logs one analytics event named after this screen, with no parameters.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("AddPlayerActivity", new Bundle());
        try {
            DataProvider.getInstance().init(getApplicationContext());
            btnAddName = findViewById(R.id.btnAddName);
            edtPlayerName = findViewById(R.id.edtPlayerName);
            txtLetStart = findViewById(R.id.txtLetStart);
            imgBack = findViewById(R.id.imgBack);
            recyclerView = findViewById(R.id.recyclerView);
            txtTitle = findViewById(R.id.txtTitle);
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the roster and wires listeners, so it must run after onCreate assigns the view fields.
     */
    private void initView() {
        playerArrayList = new ArrayList<>();
        // The empty list from the line above is replaced at once; getPlayerList never returns null
        // because it seeds defaults instead.
        playerArrayList = getPlayerList();
        txtTitle.setText(getText(R.string.title_activity_add_player));
        btnAddName.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        txtLetStart.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setAdapter();
    }

    public ArrayList<Player> getPlayerList() {
        // A missing key reads as "", and Gson returns null for empty input, which is what sends
        // control into the seeding branch.
        String jsonData = Prefs.getString("pref_player_list", "");
        Gson gson = new Gson();
        ArrayList<Player> playerArrayList = gson.fromJson(jsonData, new TypeToken<ArrayList<Player>>() {
        }.getType());
        if (playerArrayList == null) {
            playerArrayList = new ArrayList<>();
            playerArrayList.add(new Player(1, getString(R.string.lbl_player_one)));
            playerArrayList.add(new Player(2, getString(R.string.lbl_player_two)));
            // The seeded defaults are saved immediately, so other screens reading the same key get
            // the same two players.
            setPlayerList(playerArrayList);
        }
        return playerArrayList;
    }

    public void setPlayerList(ArrayList<Player> playerArrayList) {
        Gson gson = new Gson();
        String jsonData;
        // A null or empty roster is stored as "" rather than "[]", so the next getPlayerList
        // treats it as absent and seeds the two default players again.
        if (playerArrayList != null && !playerArrayList.isEmpty()) {
            jsonData = gson.toJson(playerArrayList);
        } else {
            jsonData = "";
        }
        Prefs.putString("pref_player_list", jsonData);
    }

    public void setAdapter() {
        // A new adapter is built on every call instead of notifying the old one; it is handed this
        // activity's list.
        adapterAddPlayer = new AdapterAddPlayer(this, playerArrayList);
        recyclerView.setAdapter(adapterAddPlayer);
    }

    public void updateList() {
        SoundHelper.playSound();
        // The adapter's list is taken as the current roster before saving, so that changes made
        // inside the adapter reach Prefs.
        playerArrayList = adapterAddPlayer.getPlayerArrayList();
        setPlayerList(playerArrayList);
    }

    @Override
    public void onClick(View v) {
        SoundHelper.playSound();
        switch (v.getId()) {
            case R.id.btnAddName:
                // The name is trimmed before the emptiness check, so a name made only of spaces is
                // rejected with a toast.
                if (!ConstantMethod.isEmpty(edtPlayerName.getText().toString().trim())) {
                    addPlayer();
                } else {
                    Toast.makeText(AddPlayerActivity.this, getString(R.string.error_enter_player_name), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.txtLetStart:
                // The game cannot start with fewer than two players; for example, one player gives
                // the toast and nothing is saved.
                if (playerArrayList.size() < 2) {
                    Toast.makeText(this, getString(R.string.error_minimum_2_plaer_required), Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < playerArrayList.size(); i++) {
                        Player player = playerArrayList.get(i);
                        // Both branches yield i + 1, so ids become 1-based positions in the
                        // current order; three players get ids 1, 2 and 3.
                        player.setId(i == 0 ? 1 : i + 1);
                        // Any Prefs entry whose key equals a player's name is removed, so nothing
                        // stored under that key carries into the new game.
                        deleteValues(player.getName());
                    }
                    // The renumbered list is saved before navigating, because the next screen
                    // reads the roster from Prefs and not from this activity.
                    setPlayerList(playerArrayList);
                    if (getBooleanPreferenceWithDefaultVal("pref_is_auto", false)) {
                        Intent intent = new Intent(AddPlayerActivity.this, ChoiceTruthDareActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // This screen is not finished on this path, so returning from
                        // BottleActivity lands back on the roster.
                        redirectBottleActivity();
                    }
                }
                break;
            case R.id.imgBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    public void deleteValues(String key) {
        Prefs.remove(key);
    }

    public Boolean getBooleanPreferenceWithDefaultVal(String key, boolean defaultVal) {
        return Prefs.getBoolean(key, defaultVal);
    }


    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void addPlayer() {
        try {
            // The keyboard is hidden before the list changes, so the rebuilt list is not covered
            // by the input method.
            hideKeyboardFrom(AddPlayerActivity.this, edtPlayerName);
            Player player = new Player();
            if (playerArrayList == null) {
                playerArrayList = new ArrayList<>();
            }
            // The same trimmed text that passed the check in onClick is stored; the new Player's
            // id is left at whatever the no-arg constructor gives until Start renumbers it.
            player.setName(edtPlayerName.getText().toString().trim());
            playerArrayList.add(player);
            setPlayerList(playerArrayList);
            // The input is cleared only after the save, so a failure above leaves the typed name
            // in place.
            edtPlayerName.setText("");
            setAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void redirectBottleActivity() {
        try {
            // BottleActivity is started only from onAdClosed, so navigation depends on AdsHelper
            // calling that listener; its pos argument is ignored here.
            AdsHelper.getInstance().showInterstitialAd(AddPlayerActivity.this, new AdsHelper.AdCloseListener() {
                @Override
                public void onAdClosed(int pos) {
                    Intent intent = new Intent(AddPlayerActivity.this, BottleActivity.class);
                    startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getIntegerPreference(Context context, String key) {
        return Prefs.getInt(key, 0);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden first, and finish() runs 100 ms later on a Handler bound to the
        // current thread's looper, instead of through super.onBackPressed.
        hideKeyboardFrom(this, edtPlayerName);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        // The keyboard is hidden again on destroy, which also covers exits that do not go through
        // onBackPressed.
        hideKeyboardFrom(this, edtPlayerName);
        super.onDestroy();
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
