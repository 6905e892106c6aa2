/*
 * Shows whose turn it is and lets that player pick truth, dare or forfeit, opening
 * ShowTruthDareActivity with the player's name and the question. Started with an Option extra
 * under KEY_OBJECT, it shows that one option and closes after a choice. Started without extras
 * while "pref_is_auto" is set, it loads the asset named by "pref_selected_category" and shuffles
 * it. It then stamps player names on the questions in turn and steps through them with
 * nextQuestion, reloading once they run out. For the "custom" category, truth and dare texts are
 * drawn from shuffled lists stored in Prefs. The fields position, currentPlayer and option carry
 * that state between calls.
 */
package com.pelnelio.roulettedecision.activity.tod;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.util.Objects;

public class ChoiceTruthDareActivity extends AppCompatActivity implements View.OnClickListener {

    public String TAG = ChoiceTruthDareActivity.class.getName();
    /**
     * KEY_NAME and KEY_QUESTION label the extras sent to ShowTruthDareActivity, and KEY_OBJECT is
     * read from this screen's own intent.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_QUESTION = "question";
    public static final String KEY_OBJECT = "object";
    public ImageView imgBack;
    public TextView txtForfeit, txtTurns, txtTruth, txtDare;
    public ArrayList<Option> questionsArrayList;
    public ArrayList<Option> truthList;
    public ArrayList<Option> dareList;
    public ArrayList<Player> playerList;
    public Option option;
    /**
     * Index of the last player, set in onCreate before getQuestionList runs, because the turn
     * logic wraps on it.
     */
    public int lastPlayerIndex;
    /**
     * Index of the current option in questionsArrayList; it is -1 before the first nextQuestion
     * call, which increments it to 0.
     */
    public int position = -1;
    /**
     * Index in playerList of the player assigned most recently; it is incremented before use, and
     * -1 means the next assignment goes to index 0.
     */
    public int currentPlayer = 1;
    private SoundHelper soundHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choise_truth_dare);

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("ChoiceTruthDareActivity", new Bundle());
        try {
            imgBack = findViewById(R.id.imgBack);
            txtForfeit = findViewById(R.id.txtForfeit);
            txtTurns = findViewById(R.id.txtTurns);
            txtTruth = findViewById(R.id.txtTruth);
            txtDare = findViewById(R.id.txtDare);
            playerList = getPlayerList();
            // An empty player list gives -1 here.
            lastPlayerIndex = playerList.size() - 1;

            txtForfeit.setOnClickListener(this);
            txtTruth.setOnClickListener(this);
            txtDare.setOnClickListener(this);
            imgBack.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // setUiData calls option.getName(), so it runs only when this call set option; an
        // unreadable category leaves it null and the screen closes.
        getIntentData();
        if (option != null) {
            setUiData();
        }
    }


    private void getIntentData() {
        // Any extras take precedence over auto mode, so an intent carrying extras never loads the
        // question asset even when "pref_is_auto" is true.
        if (getIntent().getExtras() != null) {
            option = (Option) getIntent().getExtras().getSerializable(KEY_OBJECT);
        } else if (Prefs.getBoolean("pref_is_auto", false)) {
            truthList = getTruthQuestionList();
            dareList = getDareQuestionList();
            // The custom truth and dare lists are shuffled once per activity, and the click
            // handlers then consume them from the front.
            Collections.shuffle(dareList);
            Collections.shuffle(truthList);
            getQuestionList();
        }
    }

    public ArrayList<Option> getTruthQuestionList() {
        String jsonData = Prefs.getString("pref_truth_questions", "");
        Gson gson = new Gson();
        ArrayList<Option> optionArrayList = gson.fromJson(jsonData, new TypeToken<ArrayList<Option>>() {
        }.getType());
        // A missing key reads as "", which Gson turns into null, so the caller gets an empty list
        // rather than null.
        if (optionArrayList == null) {
            return new ArrayList<>();
        }
        return optionArrayList;
    }

    public ArrayList<Option> getDareQuestionList() {
        String jsonData = Prefs.getString("pref_dare_questions", "");
        Gson gson = new Gson();
        ArrayList<Option> optionArrayList = gson.fromJson(jsonData, new TypeToken<ArrayList<Option>>() {
        }.getType());
        if (optionArrayList == null) {
            return new ArrayList<>();
        }
        return optionArrayList;
    }

    private void setUiData() {
        if (Prefs.getBoolean("pref_is_auto", false)) {
            // Forfeit is hidden in auto mode, which leaves only truth or dare to choose.
            txtForfeit.setVisibility(View.GONE);
        } else {
            txtForfeit.setVisibility(View.VISIBLE);
        }
        // The label is the "round of" string followed by the option's name, which in auto mode
        // getQuestionList has overwritten with a player's name.
        txtTurns.setText(String.format("%s %s", getString(R.string.lbl_round_of), ConstantMethod.capitalizeFirstLetter(option.getName())));
    }

    public ArrayList<Player> getPlayerList() {
        String jsonData = Prefs.getString("pref_player_list", "");
        Gson gson = new Gson();
        ArrayList<Player> playerArrayList = gson.fromJson(jsonData, new TypeToken<ArrayList<Player>>() {
        }.getType());
        // The same two default players as on the roster screen are seeded and saved, so both
        // screens agree when nothing is stored.
        if (playerArrayList == null) {
            playerArrayList = new ArrayList<>();
            playerArrayList.add(new Player(1, getString(R.string.lbl_player_one)));
            playerArrayList.add(new Player(2, getString(R.string.lbl_player_two)));
            setPlayerList(playerArrayList);
        }
        return playerArrayList;
    }

    public void setPlayerList(ArrayList<Player> playerArrayList) {
        try {
            Gson gson = new Gson();
            String jsonData;
            if (playerArrayList != null && !playerArrayList.isEmpty()) {
                jsonData = gson.toJson(playerArrayList);
            } else {
                jsonData = "";
            }
            Prefs.putString("pref_player_list", jsonData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getQuestionList() {
        try {
            // Reset to -1 so that the nextQuestion call at the end of a successful load lands on
            // index 0 of the fresh list.
            position = -1;

            // With two players, lastPlayerIndex is 1 and currentPlayer starts at 1, so it wraps to
            // -1 here and the questions go to indices 0, 1, 0, 1 and so on.
            if (currentPlayer >= lastPlayerIndex) {
                currentPlayer = -1;
            }
            // The stored category names the asset file "<category>.json". A read failure yields a
            // null string, Gson parses null as null, and this activity then shows the toast and
            // finishes.
            Option[] optionsArray = parseJSON(loadJSONFromAsset(Prefs.getString("pref_selected_category")));
            if (optionsArray != null) {
                questionsArrayList = new ArrayList<>(Arrays.asList(optionsArray));
                // The questions are shuffled before players are stamped, so each reload gives a
                // new order while the players keep their turn sequence.
                Collections.shuffle(questionsArrayList);
                int size = questionsArrayList.size() - 1;
                // Assign players to the questions in turn
                for (int i = 0; i <= size; i++) {
                    // Players are assigned round-robin. With three players (lastPlayerIndex 2) and
                    // currentPlayer starting at 1, questions go to player indices 2, 0, 1, 2, 0,
                    // and so on.
                    currentPlayer++;
                    // The option's name field is overwritten with the player's name, and that is
                    // the value later sent as KEY_NAME.
                    questionsArrayList.get(i).setName(playerList.get(currentPlayer).getName());
                    if (currentPlayer >= lastPlayerIndex) {
                        currentPlayer = -1;
                    }
                }

                nextQuestion();
            } else {
                Toast.makeText(this, getString(R.string.error_msg_somthing_wrong_please), Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void nextQuestion() {
        try {
            position++;
            // Once the list is used up, getQuestionList reloads and reshuffles it, carrying
            // currentPlayer on so that turns keep rotating, and then calls back here to pick index
            // 0.
            if (questionsArrayList != null && questionsArrayList.size() > position) {
                option = questionsArrayList.get(position);
            } else {
                getQuestionList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Option[] parseJSON(String jsonData) {
        Gson gson = new GsonBuilder().create();
        // Gson returns null for a null string, which is what getQuestionList checks.
        return gson.fromJson(jsonData, Option[].class);
    }


    private String loadJSONFromAsset(String category) {
        String json;
        try {
            InputStream is = ChoiceTruthDareActivity.this.getAssets().open(category + ".json");
            // The whole asset is read into a buffer sized by available() and decoded as UTF-8; an
            // IOException is printed and gives null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public void onClick(View v) {
        SoundHelper.playSound();
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.txtDare:
                Intent intentDare = new Intent(ChoiceTruthDareActivity.this, ShowTruthDareActivity.class);
                try {
                    // For the custom category, only even positions (0, 2, 4 and so on) take their
                    // dare text from the front of the shuffled dareList, which is then removed;
                    // odd positions keep the option's own dare.
                    if (Prefs.getString("pref_selected_category").equalsIgnoreCase("custom")) {
                        if ((position % 2) == 0) {
                            option.setDare(dareList.get(0).getDare());
                            dareList.remove(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intentDare.putExtra(KEY_NAME, option.getName());
                intentDare.putExtra(KEY_QUESTION, option.getDare());
                startActivity(intentDare);
                // In auto mode the screen stays open and moves to the next option, to be shown
                // when it resumes; otherwise it closes after one choice.
                if (Prefs.getBoolean("pref_is_auto", false)) {
                    nextQuestion();
                } else {
                    finish();
                }
                break;
            case R.id.txtForfeit:
                // Forfeit plays its own sound and closes the screen without opening a question.
                SoundHelper.playForfeit();
                finish();
                break;
            case R.id.txtTruth:
                Intent intentTruth = new Intent(ChoiceTruthDareActivity.this, ShowTruthDareActivity.class);
                try {
                    if (Prefs.getString("pref_selected_category").equalsIgnoreCase("custom")) {
                        // This is the same even-position rule as for dares, but drawn from
                        // truthList, so truths and dares are consumed separately.
                        if ((position % 2) == 0) {
                            option.setTruth(truthList.get(0).getTruth());
                            truthList.remove(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intentTruth.putExtra(KEY_NAME, option.getName());
                intentTruth.putExtra(KEY_QUESTION, option.getTruth());
                startActivity(intentTruth);
                if (Prefs.getBoolean("pref_is_auto", false)) {
                    nextQuestion();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-rendering on resume refreshes the turn label after ShowTruthDareActivity returns,
        // showing the player of the option that nextQuestion picked.
        if (option != null) {
            setUiData();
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

    private void showExitDialog() {
        try {
            Dialog dialog = new Dialog(ChoiceTruthDareActivity.this, R.style.InvitationDialog);
            dialog.setContentView(R.layout.row_layout_dialog_exit);

            LinearLayout layoutMain = dialog.findViewById(R.id.layoutMain);
            Button btnYes = dialog.findViewById(R.id.btnYes);
            Button btnNo = dialog.findViewById(R.id.btnNo);

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundHelper.playSound();
                    dialog.dismiss();
                }
            });

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundHelper.playSound();
                    dialog.dismiss();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // finish() is posted 100 ms after dismiss, so the dialog is closed
                            // before the activity goes.
                            finish();
                        }
                    }, 100);
                }
            });
            Rect displayRectangle = new Rect();
            Window window = Objects.requireNonNull(dialog.getWindow());
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            // The dialog is sized to 80% of the visible display width, for example 864 px on a
            // 1080 px frame, and wraps its content in height.
            dialog.getWindow().setLayout((int) (displayRectangle.width() * 0.8f), WindowManager.LayoutParams.WRAP_CONTENT);

            ConstantMethod.setCornerRadius(layoutMain, Color.WHITE);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
