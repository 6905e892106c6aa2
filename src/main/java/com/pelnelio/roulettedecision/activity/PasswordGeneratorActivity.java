/*
 * Generating, saving and viewing the history are separate steps, each bound to a button. The seek
 * bar's progress plus MIN_LENGTH gives the length, shown live in txtLength. Generate refuses when
 * no class is checked; otherwise it calls the static generatePassword with a SecureRandom and
 * shows the result. Copy and save both read the password back from txtPassword, so they act on
 * whatever was generated last. Save stores the whole list as JSON in Prefs.
 */
package com.pelnelio.roulettedecision.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.helpers.CopyHandler;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SoundHelper;
import com.pelnelio.roulettedecision.model.PasswordHistoryModel;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

/**
 * Makes a password of the chosen length from the chosen character classes; it can be copied and
 * saved with a title into the history that PasswordHistoryActivity shows.
 */
public class PasswordGeneratorActivity extends AppCompatActivity {

    /**
     * Shortest length, reached at seek bar progress 0.
     */
    public static final int MIN_LENGTH = 4;
    public static final String UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String LOWER = "abcdefghijklmnopqrstuvwxyz";
    public static final String DIGITS = "0123456789";
    /**
     * Each class string is a pool; generatePassword picks characters from it by random index.
     */
    public static final String SYMBOLS = "!@#$%^&*()-_=+[]{};:,.?/";

    public SeekBar seekLength;
    public TextView txtLength, txtPassword;
    public CheckBox chkUpper, chkLower, chkDigits, chkSymbols;
    public EditText editTitle;
    public Random r;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_generator);
        // SecureRandom is a subclass of Random, so it fits this field and generatePassword's
        // parameter while drawing from a cryptographically strong source.
        r = new SecureRandom();
        seekLength = findViewById(R.id.seekLength);
        txtLength = findViewById(R.id.txtLength);
        txtPassword = findViewById(R.id.txtPassword);
        chkUpper = findViewById(R.id.chkUpper);
        chkLower = findViewById(R.id.chkLower);
        chkDigits = findViewById(R.id.chkDigits);
        chkSymbols = findViewById(R.id.chkSymbols);
        editTitle = findViewById(R.id.editTitle);

        // Sets the label once up front, because attaching the listener does not fire a change
        // event.
        txtLength.setText(getString(R.string.more_password_length, getLength()));
        seekLength.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txtLength.setText(getString(R.string.more_password_length, getLength()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundHelper.playSound();
                onBackPressed();
            }
        });

        findViewById(R.id.btnGenerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundHelper.playSound();
                // generatePassword needs at least one class, since its fill loop draws from the
                // combined pool of the chosen classes.
                if (!chkUpper.isChecked() && !chkLower.isChecked() && !chkDigits.isChecked() && !chkSymbols.isChecked()) {
                    Toast.makeText(PasswordGeneratorActivity.this, R.string.more_choose_characters, Toast.LENGTH_SHORT).show();
                    return;
                }
                txtPassword.setText(generatePassword(getLength(), chkUpper.isChecked(), chkLower.isChecked(),
                        chkDigits.isChecked(), chkSymbols.isChecked(), r));
            }
        });

        findViewById(R.id.btnCopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundHelper.playSound();
                // Copies whatever txtPassword holds, which is empty before the first generate.
                new CopyHandler(PasswordGeneratorActivity.this).copyWithoutShowingText(txtPassword.getText().toString());
            }
        });

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundHelper.playSound();
                savePassword();
            }
        });

        findViewById(R.id.btnHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundHelper.playSound();
                startActivity(new Intent(PasswordGeneratorActivity.this, PasswordHistoryActivity.class));
            }
        });
    }

    private int getLength() {
        // Example: progress 8 gives a length of 12.
        return seekLength.getProgress() + MIN_LENGTH;
    }

    /**
     * Appends the shown password with its title to the stored list, in the JSON form that
     * PasswordHistoryActivity reads; the newest entry is the last.
     */
    private void savePassword() {
        String password = txtPassword.getText().toString();
        String title = editTitle.getText().toString().trim();
        // The checks run in order: a password must exist before a missing title is reported.
        if (password.isEmpty()) {
            Toast.makeText(this, R.string.more_generate_first, Toast.LENGTH_SHORT).show();
        } else if (title.isEmpty()) {
            Toast.makeText(this, R.string.more_enter_title, Toast.LENGTH_SHORT).show();
        } else {
            Gson gson = new Gson();
            // The whole stored list is read and then written back, so every save rewrites all
            // entries. Gson returns null for an empty string, which is what Prefs gives when
            // nothing is stored yet; hence the null check below.
            ArrayList<PasswordHistoryModel> list = gson.fromJson(Prefs.getString(ConstantMethod.PASSWORD_LIST, ""),
                    new TypeToken<ArrayList<PasswordHistoryModel>>() {
                    }.getType());
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(new PasswordHistoryModel(title, password));
            Prefs.putString(ConstantMethod.PASSWORD_LIST, gson.toJson(list));
            // Only the title is cleared; the password stays shown so it can still be copied.
            editTitle.setText("");
            Toast.makeText(this, R.string.more_password_saved, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes one character of each chosen class, fills up to length from all chosen classes and
     * shuffles. At least one class must be chosen.
     */
    public static String generatePassword(int length, boolean upper, boolean lower, boolean digits, boolean symbols, Random random) {
        // Unchecked classes become empty strings and are skipped below; the rest keep a fixed
        // order.
        String[] classes = {upper ? UPPER : "", lower ? LOWER : "", digits ? DIGITS : "", symbols ? SYMBOLS : ""};
        StringBuilder all = new StringBuilder();
        StringBuilder password = new StringBuilder();
        for (String chars : classes) {
            if (!chars.isEmpty()) {
                all.append(chars);
                // Guarantees one character from each chosen class.
                password.append(chars.charAt(random.nextInt(chars.length())));
            }
        }
        // Fills from the pool of all chosen classes. Example: length 6 with upper and digits
        // checked gives a pool of 36 characters; the password holds one letter and one digit, then
        // gets 4 more draws from the 36. If length is below the number of chosen classes, nothing
        // is added and the result is one character per class.
        while (password.length() < length) {
            password.append(all.charAt(random.nextInt(all.length())));
        }
        // Fisher-Yates shuffle: each position i, from the end down, swaps with a random j in 0..i.
        // Without it the guaranteed characters would sit at the front in class order.
        for (int i = password.length() - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            char c = password.charAt(i);
            password.setCharAt(i, password.charAt(j));
            password.setCharAt(j, c);
        }
        return password.toString();
    }
}
