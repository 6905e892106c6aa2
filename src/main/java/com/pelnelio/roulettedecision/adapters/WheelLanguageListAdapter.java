/*
 * Shows selectable languages, each with a name, a flag image loaded by Glide and a check mark. The
 * check mark is visible only on the row whose code matches the "LANGUAGE_CODE" value in Prefs.
 * Tapping a row stores that language's code and name in Prefs, asks every row to rebind so the
 * check mark follows the new choice, and reports the tapped position to the ItemClickInterface
 * given at construction.
 */
package com.pelnelio.roulettedecision.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.model.LanguageModel;

import java.util.ArrayList;

public class WheelLanguageListAdapter extends RecyclerView.Adapter<WheelLanguageListAdapter.ViewHolder> {

    public Context context;
    public ArrayList<LanguageModel> countryModelArrayList;
    public ItemClickInterface itemClickInterface;

    public WheelLanguageListAdapter(Context context, ArrayList<LanguageModel> countryModelArrayList, ItemClickInterface itemClickInterface) {
        this.context = context;
        this.countryModelArrayList = countryModelArrayList;
        this.itemClickInterface = itemClickInterface;
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        if (countryModelArrayList != null) {
            return countryModelArrayList.size();
        } else {
            return 0;
        }
    }

    @Override
    public WheelLanguageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wheel_language, parent, false);
        WheelLanguageListAdapter.ViewHolder viewHolder = new WheelLanguageListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final WheelLanguageListAdapter.ViewHolder holder, final int position) {
        try {

            LanguageModel countryModel = countryModelArrayList.get(position);

            holder.row_item_txt_name.setText(countryModel.getName());
            // Glide loads the flag asynchronously into the row's image view, using whatever source
            // getFlag returns.
            Glide.with(context).load(countryModel.getFlag()).into(holder.imgFlag);

            // Only the row whose code equals the stored one is marked as selected.
            if (Prefs.getString("LANGUAGE_CODE").equals(countryModel.getCode())) {
                holder.row_item_img_selected.setVisibility(View.VISIBLE);
            } else {
                holder.row_item_img_selected.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView row_item_txt_name;
        public ImageView row_item_img_selected, imgFlag;
        public LinearLayout row_item_layout_main;

        ViewHolder(View itemView) {
            super(itemView);
            row_item_txt_name = itemView.findViewById(R.id.row_item_txt_name);
            row_item_img_selected = itemView.findViewById(R.id.row_item_img_selected);
            row_item_layout_main = itemView.findViewById(R.id.row_item_layout_main);
            imgFlag = itemView.findViewById(R.id.imgFlag);

            // Only the row's main layout is clickable, and onClick responds only to that id.
            row_item_layout_main.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.row_item_layout_main:
                    // Rebinding happens on a later layout pass, after the code and name below have
                    // been stored. Each row then compares itself against the new selection.
                    notifyItemRangeChanged(0, countryModelArrayList.size());
                    // The code and name are saved under fixed keys that onBindViewHolder and other
                    // screens read back.
                    Prefs.putString("LANGUAGE_CODE", countryModelArrayList.get(ViewHolder.this.getAdapterPosition()).getCode());
                    Prefs.putString("LANGUAGE_NAME", countryModelArrayList.get(ViewHolder.this.getAdapterPosition()).getName());
                    // The listener receives the adapter position, not the language model.
                    itemClickInterface.itemClickInterface(ViewHolder.this.getAdapterPosition());
                    break;
            }
        }
    }
}
