/*
 * Shows the stored spin history as a scrollable list, with the last stored entry at the top, and
 * lets the user clear it. The history is a JSON array kept in Prefs under
 * ConstantMethod.SPIN_HISTORY_LIST. getSpinHistoryList parses it, and setupData reverses it and
 * switches between the list and an empty-state panel. The dialog built by deleteDlg clears the key
 * and calls setupData again, so the screen refreshes in place.
 */
package com.pelnelio.roulettedecision.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.adapters.ScoreAdapter;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SoundHelper;
import com.pelnelio.roulettedecision.model.SpinHistoryModel;

import java.util.ArrayList;
import java.util.Collections;

public class ScoreActivity extends AppCompatActivity {
    public Dialog dlgDelete;
    public RecyclerView recyclerViewScore;
    /**
     * Replaced by each call to getSpinHistoryList; setupData then reverses the new list in place
     * before handing it to ScoreAdapter.
     */
    public ArrayList<SpinHistoryModel> spinHistoryModelArrayList = new ArrayList<>();

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_score);
        // Any exception here, including a parse error from a malformed stored value, is swallowed
        // without a message.
        try {
            SoundHelper.playSound();
            // This first read is overwritten by setupData, which reads again and reverses; the
            // layout manager must be set before setupData attaches the adapter.
            this.spinHistoryModelArrayList = getSpinHistoryList();
            this.recyclerViewScore = findViewById(R.id.recyclerViewScore);
            this.recyclerViewScore.setLayoutManager(new LinearLayoutManager(this));
            this.recyclerViewScore.setHasFixedSize(true);
        } catch (Exception unused) {
        }
        setupData();
        deleteDlg();
        findViewById(R.id.imgDelete).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SoundHelper.playSound();
                if (ScoreActivity.this.dlgDelete != null) {
                    ScoreActivity.this.dlgDelete.show();
                }
            }
        });
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SoundHelper.playSound();
                ScoreActivity.this.onBackPressed();
            }
        });
        findViewById(R.id.btnAgain).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SoundHelper.playSound();
                ScoreActivity.this.onBackPressed();
            }
        });
        findViewById(R.id.txtCreate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SoundHelper.playSound();
                // A nonzero result from ConstantMethod.isConnected counts as online and leaves the
                // screen; zero shows the no-connection toast and stays.
                int isConnected = ConstantMethod.isConnected(ScoreActivity.this);
                if (isConnected != 0) {
                    ScoreActivity.this.onBackPressed();
                } else {
                    Toast.makeText(ScoreActivity.this, ScoreActivity.this.getString(R.string.lbl_no_internect_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reads the history afresh, so it also serves as the refresh after a delete. The reverse is in
     * place: stored [A, B, C] is shown as [C, B, A]. With at least one entry, the list, delete
     * icon and again button are shown and a new ScoreAdapter is attached. With none, only the
     * empty panel shows and any old adapter is left hidden.
     */
    private void setupData() {
        try {
            this.spinHistoryModelArrayList = getSpinHistoryList();
            Collections.reverse(this.spinHistoryModelArrayList);
            if (this.spinHistoryModelArrayList.size() > 0) {
                findViewById(R.id.linearEmpty).setVisibility(View.GONE);
                findViewById(R.id.recyclerViewScore).setVisibility(View.VISIBLE);
                findViewById(R.id.imgDelete).setVisibility(View.VISIBLE);
                findViewById(R.id.btnAgain).setVisibility(View.VISIBLE);
                this.recyclerViewScore.setAdapter(new ScoreAdapter(this.spinHistoryModelArrayList, this));
                return;
            }
            findViewById(R.id.linearEmpty).setVisibility(View.VISIBLE);
            findViewById(R.id.recyclerViewScore).setVisibility(View.GONE);
            findViewById(R.id.imgDelete).setVisibility(View.GONE);
            findViewById(R.id.btnAgain).setVisibility(View.GONE);
        } catch (Exception unused) {
        }
    }

    /**
     * Gson returns null for null or empty JSON input, and the default read is "". The
     * CollectionUtils check turns a missing key, a cleared key and an empty array alike into a new
     * empty list, so callers never get null.
     */
    public ArrayList<SpinHistoryModel> getSpinHistoryList() {
        ArrayList<SpinHistoryModel> arrayList = new Gson().fromJson(Prefs.getString(ConstantMethod.SPIN_HISTORY_LIST, ""), new TypeToken<ArrayList<SpinHistoryModel>>() {
        }.getType());
        return !CollectionUtils.isEmpty(arrayList) ? arrayList : new ArrayList<>();
    }

    private void deleteDlg() {
        try {
            this.dlgDelete = new Dialog(this);
            // FEATURE_NO_TITLE removes the title bar and must be requested before setContentView.
            this.dlgDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dlgDelete.setContentView(R.layout.dlg_delete);
            // Replaces the default dialog window background so only the layout's own drawing is
            // visible; MATCH_PARENT stretches it to screen width.
            this.dlgDelete.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.dlgDelete.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.dlgDelete.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            Button btnCancel = this.dlgDelete.findViewById(R.id.btnCancel);
            Button btnDelete = this.dlgDelete.findViewById(R.id.btnDelete);
            TextView txtTitle = this.dlgDelete.findViewById(R.id.txtTitle);
            TextView txtDiscription = this.dlgDelete.findViewById(R.id.txtDiscription);
            this.dlgDelete.findViewById(R.id.imgCancel).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ScoreActivity.this.dlgDelete.cancel();
                }
            });
            txtTitle.setText(R.string.lbl_dlt_history);
            txtDiscription.setText(R.string.lbl_delete_history);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SoundHelper.playSound();
                    // Storing null clears the history; setupData then reads it as an empty list
                    // and shows the empty panel before the dialog closes.
                    Prefs.putString(ConstantMethod.SPIN_HISTORY_LIST, null);
                    ScoreActivity.this.setupData();
                    ScoreActivity.this.dlgDelete.cancel();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SoundHelper.playSound();
                    ScoreActivity.this.dlgDelete.cancel();
                }
            });
            // Back key and outside touches do not dismiss this dialog, so it closes only through
            // the close icon, cancel or delete.
            this.dlgDelete.setCancelable(false);
            this.dlgDelete.setCanceledOnTouchOutside(false);
        } catch (Exception unused) {
            this.dlgDelete.cancel();
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
