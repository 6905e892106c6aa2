/*
 * Shows a fixed list of six languages, and tapping one applies its locale code through Lingver and
 * restarts at HomeActivity. The IS_SPLASH preference sets the back behaviour. When it is false, a
 * back arrow is shown and back leaves at once. When it is true, back must be pressed twice within
 * two seconds to leave. Any exception while building the list is swallowed, which leaves the
 * screen without entries.
 */
package com.pelnelio.roulettedecision.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.adapters.ItemClickInterface;
import com.pelnelio.roulettedecision.adapters.WheelLanguageListAdapter;
import com.pelnelio.roulettedecision.helpers.DataProvider;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SoundHelper;
import com.pelnelio.roulettedecision.model.LanguageModel;
import com.yariksoffice.lingver.Lingver;

import java.util.ArrayList;

public class WheelLanguageActivity extends AppCompatActivity implements View.OnClickListener {
    public ArrayList<LanguageModel> countryArrayList;
    public String flag;
    protected DataProvider dataProvider;
    /**
     * Armed by the first back press when IS_SPLASH is true, and cleared by a runnable posted two
     * seconds later; a press while it is set performs the real back.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataProvider = DataProvider.getInstance().init(this);
        setContentView(R.layout.activity_language_list);

        // The back arrow is only made visible and given a click listener when IS_SPLASH is false.
        if (!Prefs.getBoolean(ConstantMethod.IS_SPLASH)) {
            findViewById(R.id.imgBack).setOnClickListener(this);
            findViewById(R.id.imgBack).setVisibility(View.VISIBLE);
        }

        try {

            // The third argument of each entry is the locale code sent to Lingver on click; the
            // order here is the display order, and adapter positions index straight into this
            // list.
            countryArrayList = new ArrayList<>();
            countryArrayList.add(new LanguageModel(R.drawable.ic_united_states_svgrepo_com, getString(R.string.language_english), "en", false));
            countryArrayList.add(new LanguageModel(R.drawable.ic_thai, getString(R.string.language_thai), "th", false));
            countryArrayList.add(new LanguageModel(R.drawable.ic_indonesia, getString(R.string.language_Indonasian), "in", false));
            countryArrayList.add(new LanguageModel(R.drawable.ic_spain, getString(R.string.language_spanish), "es", false));
            countryArrayList.add(new LanguageModel(R.drawable.ic_russia, getString(R.string.language_russian), "ru", false));
            countryArrayList.add(new LanguageModel(R.drawable.france, getString(R.string.language_French), "fr", false));

            setupListView();

        } catch (Exception e) {
        }
    }


    public void setupListView() {
        try {
            RecyclerView recyclerView = findViewById(R.id.recyclerView);
            // The callback's pos indexes countryArrayList directly, so this list must not be
            // reordered or rebuilt after the adapter is created.
            WheelLanguageListAdapter wheelLanguageListAdapter = new WheelLanguageListAdapter(this, countryArrayList, new ItemClickInterface() {
                @Override
                public void itemClickInterface(int pos) {
                    try {
                        SoundHelper.playSound();
                        // The locale is set before HomeActivity is started so that the new screen
                        // inflates with the chosen language.
                        Lingver.getInstance().setLocale(WheelLanguageActivity.this, countryArrayList.get(pos).getCode());
                        Intent intent = new Intent(WheelLanguageActivity.this, HomeActivity.class);
                        // CLEAR_TOP removes any activities above an existing HomeActivity in the
                        // task, and finish() also drops this screen, so back does not return to
                        // the language list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                    }
                }
            });
            recyclerView.setAdapter(wheelLanguageListAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        // The back arrow goes through onBackPressed so that it follows the same IS_SPLASH rule as
        // the system back key.
        SoundHelper.playSound();
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        // With IS_SPLASH true, presses at 0 s and 1.5 s leave the screen, while presses at 0 s and
        // 2.5 s only re-arm the flag and show the toast again.
        if (Prefs.getBoolean(ConstantMethod.IS_SPLASH)) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, R.string.lbl_exit, Toast.LENGTH_SHORT).show();
            // The reset is posted on the main looper, so it runs on the same thread that reads the
            // flag in onBackPressed.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } else {
            super.onBackPressed();
        }
    }
}
