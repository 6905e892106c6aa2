/*
 * Shows the saved password history as a list in reverse of stored order, or an empty-state layout
 * when nothing is stored, and lets the user clear every entry through a confirmation dialog.
 * onCreate loads the list from preferences as JSON through Gson, setupData reverses it and binds a
 * PasswordAdapter or switches to the empty view, and deleteDlg builds the dialog that the delete
 * icon later shows. passwordHistoryModelArrayList is shared by these methods, and its order
 * depends on whether setupData has already reversed it, so call order matters.
 */
package com.pelnelio.roulettedecision.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.adapters.PasswordAdapter;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SoundHelper;
import com.pelnelio.roulettedecision.model.PasswordHistoryModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

public class PasswordHistoryActivity extends AppCompatActivity {
    public RecyclerView recyclerViewScore;
    /**
     * After setupData this is the reversed display list, and it is the same list object handed to
     * the adapter.
     */
    public ArrayList<PasswordHistoryModel> passwordHistoryModelArrayList = new ArrayList<>();
    public Dialog dlgDelete;
    public PasswordAdapter passwordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_history);
        // Must be loaded before setupData, which only reads this field and never fetches from
        // preferences itself.
        passwordHistoryModelArrayList = getPasswordList();
        recyclerViewScore = findViewById(R.id.recyclerViewScore);
        recyclerViewScore.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewScore.setHasFixedSize(true);
        setupData();
        // The dialog is built once here; the delete icon's listener below only shows it.
        deleteDlg();

        findViewById(R.id.imgDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundHelper.playSound();
                // The isShowing check keeps a second tap from re-showing an already open dialog.
                if (dlgDelete != null && !dlgDelete.isShowing())
                    dlgDelete.show();
            }
        });
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundHelper.playSound();
                onBackPressed();
            }
        });
        // txtCreate does the same as the back icon: plays the click sound and leaves this screen.
        findViewById(R.id.txtCreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundHelper.playSound();
                onBackPressed();
            }
        });


    }

    public void hideStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void setupData() {
        try {
            // Collections.reverse works in place on the shared list, so each call flips it; stored
            // [A, B, C] is displayed as [C, B, A]. Callers therefore reload or re-reverse the list
            // before calling this again, as updateList and the delete button do.
            if (passwordHistoryModelArrayList.size() > 0) {
                Collections.reverse(passwordHistoryModelArrayList);
                findViewById(R.id.linearEmpty).setVisibility(View.GONE);
                // The delete icon is visible only while there are rows, so the clear dialog cannot
                // be opened with nothing to delete.
                findViewById(R.id.imgDelete).setVisibility(View.VISIBLE);
                recyclerViewScore.setVisibility(View.VISIBLE);
                passwordAdapter = new PasswordAdapter(passwordHistoryModelArrayList, this);
                recyclerViewScore.setAdapter(passwordAdapter);

            } else {
                findViewById(R.id.linearEmpty).setVisibility(View.VISIBLE);
                recyclerViewScore.setVisibility(View.GONE);
                findViewById(R.id.imgDelete).setVisibility(View.GONE);

            }
        } catch (Exception e) {

        }
    }

    /**
     * Needs passwordAdapter, which setupData creates only when the list was non-empty. The
     * adapter's newest-first list is turned back to stored order and saved, then setupData
     * reverses it again for display.
     */
    public void updateList() {
        passwordHistoryModelArrayList = passwordAdapter.getPasswordHistoryArrayList();
        Collections.reverse(passwordHistoryModelArrayList);
        setPasswordList(passwordHistoryModelArrayList);
        setupData();
    }

    /**
     * Reads the JSON under PASSWORD_LIST and parses it as a list of PasswordHistoryModel. Gson
     * gives null for empty input, so a null result and an empty stored list both become a new
     * empty list, and callers never get null.
     */
    public ArrayList<PasswordHistoryModel> getPasswordList() {
        ArrayList<PasswordHistoryModel> passwordList;
        String storedPasswordList = Prefs.getString(ConstantMethod.PASSWORD_LIST, "");
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<PasswordHistoryModel>>() {
        }.getType();
        passwordList = gson.fromJson(storedPasswordList, listType);
        if (!CollectionUtils.isEmpty(passwordList)) {
            return passwordList;
        } else {
            return new ArrayList<>();
        }


    }

    public void setPasswordList(ArrayList<PasswordHistoryModel> passwordList) {
        Gson gson = new Gson();
        String json;
        // A null or empty list is saved as an empty string rather than "[]", which getPasswordList
        // reads back as an empty list.
        if (passwordList != null && !passwordList.isEmpty()) {
            json = gson.toJson(passwordList);
        } else {
            json = "";
        }
        Prefs.putString(ConstantMethod.PASSWORD_LIST, json);
    }

    /**
     * Builds the full-width, transparent-background confirmation dialog and wires its buttons.
     * Only the delete button touches stored data; the cancel button and close icon just dismiss
     * the dialog.
     */
    private void deleteDlg() {
        try {
            dlgDelete = new Dialog(this);
            dlgDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlgDelete.setContentView(R.layout.dlg_delete);
            Window window = dlgDelete.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.getAttributes().windowAnimations = R.style.DialogTheme;
            dlgDelete.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Button btnCancel = dlgDelete.findViewById(R.id.btnCancel);
            Button btnDelete = dlgDelete.findViewById(R.id.btnDelete);
            TextView txtTitle = dlgDelete.findViewById(R.id.txtTitle);
            TextView txtDiscription = dlgDelete.findViewById(R.id.txtDiscription);
            ImageView imgCancel = dlgDelete.findViewById(R.id.imgCancel);
            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlgDelete.cancel();
                }
            });
            txtTitle.setText(R.string.txt_delete);
            txtDiscription.setText(getString(R.string.are_you_sure_you_want_to_n_delete_all_passwords));
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the whole stored list, then reloads through getPasswordList and
                    // reruns setupData so the screen reflects the cleared store.
                    Prefs.putString(ConstantMethod.PASSWORD_LIST, null);
                    passwordHistoryModelArrayList = getPasswordList();
                    setupData();
                    dlgDelete.cancel();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlgDelete.cancel();
                }
            });
            // The back key and outside taps do not dismiss the dialog; only its cancel button,
            // close icon or delete button close it.
            dlgDelete.setCancelable(false);
            dlgDelete.setCanceledOnTouchOutside(false);
            dlgDelete.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                }
            });
        } catch (Exception e) {
            dlgDelete.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
