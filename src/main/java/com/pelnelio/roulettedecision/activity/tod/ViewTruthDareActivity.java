/*
 * Lets the user view and add custom truth prompts (type 1) or dare prompts (any other type). Each
 * list is kept as Gson JSON in Prefs under "pref_truth_questions" or "pref_dare_questions" and is
 * re-read from there whenever the adapter is rebuilt. Adding a prompt appends an Option to the
 * in-memory list, saves the list, pushes the same Option to the Firebase Realtime Database under
 * "Truth" or "Dare", and rebuilds the RecyclerView. The type comes from the TYPE extra, and every
 * read, write and title choice branches on it.
 */
package com.pelnelio.roulettedecision.activity.tod;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.adapters.tod.adapter.AdapterQuestion;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SoundHelper;
import com.pelnelio.roulettedecision.model.tod.model.Option;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ViewTruthDareActivity extends AppCompatActivity implements View.OnClickListener {


    public RecyclerView recyclerView;
    public AdapterQuestion adapterQuestion;
    public ArrayList<Option> truthDareArrayList;

    public Button btnAddTruthDare;

    public EditText edtTruthDare;
    public FirebaseDatabase database;


    public TextView txtTitle;

    public static final String TAG = "com.pelnelio.roulettedecision.activity.tod.ViewTruthDareActivity";
    /**
     * Key of the int extra that selects the list: 1 means truths, any other value means dares.
     */
    public static String TYPE = "type";
    /**
     * Static, so the value is held by the class rather than by each instance.
     */
    public static int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_question);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("ViewTruthDareActivity", bundle);
        try {
            database = FirebaseDatabase.getInstance();

            truthDareArrayList = new ArrayList<>();
            // Needs intent extras. Without them this call throws, the catch logs it, and the views
            // after it stay unbound.
            type = getIntent().getExtras().getInt(TYPE);
            btnAddTruthDare = findViewById(R.id.btnAddTruthDare);
            recyclerView = findViewById(R.id.recyclerView);
            edtTruthDare = findViewById(R.id.edtTruthDare);
            txtTitle = findViewById(R.id.txtTitle);
            btnAddTruthDare.setOnClickListener(this);
            findViewById(R.id.imgBack).setOnClickListener(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            if (type == 1) {
                txtTitle.setText(getString(R.string.llb_add_truth));
                edtTruthDare.setHint(getString(R.string.lbl_write_your_truth_here));
                truthDareArrayList = getTruthQuestionList();
            } else {
                txtTitle.setText(getString(R.string.lbl_add_dare));
                edtTruthDare.setHint(getString(R.string.lbl_write_your_dare_here));
                truthDareArrayList = getDareQuestionList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        setAdapter();
    }

    /**
     * Always re-reads the list from Prefs rather than using the in-memory field, so the adapter
     * shows what was last saved. The read yields null when nothing is stored.
     */
    private void setAdapter() {
        try {
            if (type == 1) {
                truthDareArrayList = getTruthQuestionList();
            } else {
                truthDareArrayList = getDareQuestionList();
            }
            adapterQuestion = new AdapterQuestion(this, truthDareArrayList, type);
            recyclerView.setAdapter(adapterQuestion);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Gson returns null for the empty default, so this returns null when no truths were ever saved
     * or the list was saved empty.
     */
    public ArrayList<Option> getTruthQuestionList() {
        String serializedObject = Prefs.getString("pref_truth_questions", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Option>>() {
        }.getType();
        ArrayList<Option> arrayList = gson.fromJson(serializedObject, type);
        return arrayList;
    }

    /**
     * Works like getTruthQuestionList, but for the dare key.
     */
    public ArrayList<Option> getDareQuestionList() {
        String serializedObject = Prefs.getString("pref_dare_questions", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Option>>() {
        }.getType();
        ArrayList<Option> arrayList = gson.fromJson(serializedObject, type);
        return arrayList;
    }

    /**
     * Takes the adapter's current list and saves it under the key for the current type, so Prefs
     * matches edits made through the adapter.
     */
    public void updateList() {
        SoundHelper.playSound();
        truthDareArrayList = adapterQuestion.getOptionArrayList();
        if (type == 1) {
            setTruthQuestionList(truthDareArrayList);
        } else {
            setDareQuestionList(truthDareArrayList);
        }
    }

    public void setTruthQuestionList(ArrayList<Option> optionArrayList) {
        Gson gson = new Gson();
        String json;
        // An empty list is stored as the empty string, which reads back as null rather than as an
        // empty list.
        if (optionArrayList == null || optionArrayList.isEmpty()) {
            json = "";
        } else {
            json = gson.toJson(optionArrayList);
        }
        Prefs.putString("pref_truth_questions", json);
    }

    public void setDareQuestionList(ArrayList<Option> optionArrayList) {
        Gson gson = new Gson();
        String json;
        if (optionArrayList == null || optionArrayList.isEmpty()) {
            json = "";
        } else {
            json = gson.toJson(optionArrayList);
        }
        Prefs.putString("pref_dare_questions", json);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddTruthDare:
                // Input is trimmed before the empty check, so whitespace-only text shows the
                // enter-your-truth or enter-your-dare toast instead of being added.
                if (!ConstantMethod.isEmpty(edtTruthDare.getText().toString().trim())) {
                    addTruthDare();
                } else {
                    if (type == 1) {
                        Toast.makeText(this, getString(R.string.lbl_enter_your_truth), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, getString(R.string.lbl_enter_your_dare), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.imgBack:
                SoundHelper.playSound();
                onBackPressed();
                break;
        }
    }

    /**
     * The list is saved before setAdapter runs, because setAdapter reloads from Prefs and would
     * otherwise drop the new entry.
     */
    private void addTruthDare() {
        SoundHelper.playSound();
        try {
            Option option = new Option();
            // A null list comes from a Prefs read with nothing saved; starting a fresh list lets
            // the first entry be added.
            if (truthDareArrayList == null) {
                truthDareArrayList = new ArrayList<>();
            }
            if (type == 1) {
                // A truth sets only the truth field and a dare only the dare field; the other
                // field keeps the Option default.
                option.setTruth(edtTruthDare.getText().toString().trim());
                truthDareArrayList.add(option);
                setTruthQuestionList(truthDareArrayList);
                edtTruthDare.setText("");
            } else {
                option.setDare(edtTruthDare.getText().toString().trim());
                truthDareArrayList.add(option);
                setDareQuestionList(truthDareArrayList);
                edtTruthDare.setText("");
            }
            hideKeyboardFrom(this, edtTruthDare);
            // The same Option is also sent to the database, where push() creates a new child with
            // a generated unique key, so separate entries never overwrite each other.
            addTruthDareFirebase(option);
            setAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void addTruthDareFirebase(Option option) {
        if (type == 1) {
            DatabaseReference myRef = database.getReference().child("Truth").push();
            myRef.setValue(option);
        } else {
            DatabaseReference myRef = database.getReference().child("Dare").push();
            myRef.setValue(option);
        }
    }

    /**
     * The view supplies the window token whose soft keyboard is hidden; flag 0 asks for no special
     * hide behavior.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On a successful result, reloads the saved list for the current type and rebuilds the
        // adapter so the screen shows what is stored now.
        if (resultCode == RESULT_OK) {
            if (type == 1) {
                truthDareArrayList = getTruthQuestionList();
                setAdapter();
            } else {
                truthDareArrayList = getDareQuestionList();
                setAdapter();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        hideKeyboardFrom(this, edtTruthDare);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
