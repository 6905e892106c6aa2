/*
 * Shows a small menu that opens ViewTruthDareActivity for either truths or dares, passing the
 * choice as an int extra under ViewTruthDareActivity.TYPE. onCreate binds the title, the two
 * buttons and the back arrow, and initView then sets the title and attaches this activity as the
 * click listener. Back only finishes the screen.
 */
package com.pelnelio.roulettedecision.activity.tod;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.helpers.SoundHelper;

public class AddQuestionActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView bntAddDare, bntAddTruth;
    public ImageView imgBack;
    public TextView txtTitle;
    private SoundHelper soundHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choise);

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("AddQuestionActivity", new Bundle());


        bntAddDare = findViewById(R.id.bntAddDare);
        imgBack = findViewById(R.id.imgBack);
        bntAddTruth = findViewById(R.id.bntAddTruth);
        txtTitle = findViewById(R.id.txtTitle);
        initView();

    }


    private void initView() {
        // The title is set in code because the layout's title view is assigned per screen.
        txtTitle.setText(getText(R.string.titile_add_truth_or_dare));
        bntAddDare.setOnClickListener(this);
        bntAddTruth.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // A click sound plays for every handled view, the back arrow included, before the switch
        // on its id.
        SoundHelper.playSound();
        switch (v.getId()) {
            case R.id.bntAddDare:
                Intent intentDare = new Intent(this, ViewTruthDareActivity.class);
                // Dares are requested with type 2 and truths with type 1, and this number is the
                // only thing that tells ViewTruthDareActivity which list to open.
                intentDare.putExtra(ViewTruthDareActivity.TYPE, 2);
                startActivity(intentDare);
                break;
            case R.id.bntAddTruth:
                Intent intentTruth = new Intent(this, ViewTruthDareActivity.class);
                intentTruth.putExtra(ViewTruthDareActivity.TYPE, 1);
                startActivity(intentTruth);
                break;
            case R.id.imgBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // finish() is called directly, so closing this menu returns to whatever screen started it.
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
