/*
 * Builds a fixed list of styles and a RecyclerView adapter with one row per style. Every edit of
 * the text field makes the adapter rebind all rows. Each row's text, its copy on tap and its share
 * are computed fresh by styled from the current field text, so no styled strings are kept.
 * CopyHandler does the copying and sharing.
 */
package com.pelnelio.roulettedecision.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.helpers.CopyHandler;
import com.pelnelio.roulettedecision.helpers.Style;
import com.pelnelio.roulettedecision.model.BlueEffectModel;
import com.pelnelio.roulettedecision.model.LeftEffectModel;
import com.pelnelio.roulettedecision.model.LeftRightStyleModel;

import java.util.ArrayList;

/**
 * Shows the typed text in every style; a tap on a row copies it, its share button shares it.
 */
public class FancyFontActivity extends AppCompatActivity {
    public EditText edtText;
    public CopyHandler copyHandler;
    /**
     * List order is row order: a row's adapter position is its index here, and getItemCount reads
     * this list's size, so adding a style adds a row.
     */
    public ArrayList<Style> styleList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fancy_font);
        copyHandler = new CopyHandler(this);
        edtText = findViewById(R.id.edtText);

        styleList.add(new LeftRightStyleModel("[", "]"));
        styleList.add(new LeftRightStyleModel("(", ")"));
        styleList.add(new LeftRightStyleModel("\u300E", "\u300F"));
        styleList.add(new LeftEffectModel("|"));
        styleList.add(new LeftEffectModel("\u2605"));
        styleList.add(new LeftEffectModel("\u2665"));
        styleList.add(new BlueEffectModel());

        final FontAdapter fontAdapter = new FontAdapter();
        RecyclerView recyclerView = findViewById(R.id.recyclerFonts);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(fontAdapter);

        // Only afterTextChanged acts; the other two callbacks are required by the interface.
        edtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A full refresh instead of per-item updates, because every row shows the same
                // text and so every row changes with each keystroke.
                fontAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.imgBack).setOnClickListener(view -> onBackPressed());
    }

    /**
     * The typed text in the given style, or "" while nothing is typed.
     */
    private String styled(int position) {
        String text = edtText.getText().toString();
        // An empty field yields "" without calling the style at all, so empty rows show nothing
        // and copy or share "".
        return text.isEmpty() ? "" : styleList.get(position).generate(text);
    }

    class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fancy_font, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The field is read at bind time, so a rebind after any edit picks up the new text.
            holder.txtFancy.setText(styled(position));
        }

        @Override
        public int getItemCount() {
            return styleList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtFancy;

            ViewHolder(View itemView) {
                super(itemView);
                txtFancy = itemView.findViewById(R.id.txtFancy);
                // The position is read when the row is tapped, not when it was bound, so a
                // recycled holder acts on the row it shows now. The text is restyled from the
                // field instead of being read from txtFancy.
                itemView.setOnClickListener(view -> copyHandler.copy(styled(getAdapterPosition())));
                itemView.findViewById(R.id.btnShare).setOnClickListener(view -> copyHandler.Share(styled(getAdapterPosition())));
            }
        }
    }
}
