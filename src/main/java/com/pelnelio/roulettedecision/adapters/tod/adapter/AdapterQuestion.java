/*
 * Lists truth or dare prompts of one kind, gives rows rotating colours, and lets each row be
 * deleted. The type given at construction picks which text of each Option is shown. Deleting edits
 * the caller's list in place and then calls updateList on ViewTruthDareActivity, so the context
 * must be that activity.
 */
package com.pelnelio.roulettedecision.adapters.tod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.activity.tod.ViewTruthDareActivity;
import com.pelnelio.roulettedecision.model.tod.model.Option;

import java.util.ArrayList;

public class AdapterQuestion extends RecyclerView.Adapter<AdapterQuestion.MyViewHolder> {

    public String TAG = AdapterQuestion.class.getName();
    public ArrayList<Option> optionArrayList;
    public Context context;
    /**
     * type 1 shows truths and any other value shows dares. pos is the shared palette index,
     * starting at -1 so the first bind uses entry 0.
     */
    public int type, pos = -1;

    /**
     * Parallel five-entry arrays: the same index picks a row background and its text colour.
     */
    public int[] background, color;

    public AdapterQuestion(Context context, ArrayList<Option> optionArrayList, int type) {
        this.context = context;
        this.optionArrayList = optionArrayList;
        this.type = type;
        background = new int[]{R.drawable.bg_blue, R.drawable.bg_purple, R.drawable.bg_orange, R.drawable.bg_red, R.drawable.bg_yellow};
        color = new int[]{R.color.colorSkyBlue, R.color.colorLightPurple, R.color.colorOranges, R.color.colorRed, R.color.color_dare2};
    }

    public ArrayList<Option> getOptionArrayList() {
        return optionArrayList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_add_questions, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            // Cycle through the colour palette on each bind
            pos = pos + 1;
            // The index wraps after the fifth entry and advances on each bind call, not for each
            // position. Binds of positions 0 to 6 use entries 0, 1, 2, 3, 4, 0, 1, and a rebound
            // row takes the next colour.
            if (pos >= background.length) {
                pos = 0;
            }
            Option option = optionArrayList.get(position);
            if (type == 1) {
                holder.row_item_txt_name.setText(ConstantMethod.capitalizeFirstLetter(option.getTruth()));
            } else {
                holder.row_item_txt_name.setText(ConstantMethod.capitalizeFirstLetter(option.getDare()));
            }

            holder.row_item_txt_name.setTextColor(ContextCompat.getColor(context, color[pos]));
            ConstantMethod.setLayoutBackground(context, background[pos], holder.linearMain);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so this adapter can be given a list that does not exist yet.
        return optionArrayList != null ? optionArrayList.size() : 0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView row_item_txt_name;
        ImageView row_item_img_delete;
        LinearLayout linearMain;

        MyViewHolder(View view) {
            super(view);
            linearMain = view.findViewById(R.id.linearMain);
            row_item_txt_name = view.findViewById(R.id.row_item_txt_name);
            row_item_img_delete = view.findViewById(R.id.row_item_img_delete);
            // Only the delete icon is wired, so onClick handles that view alone.
            row_item_img_delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.row_item_img_delete) {
                try {
                    // Both remove and the notify read the same position, because no layout runs
                    // between them. NO_POSITION (-1) makes remove throw, and the catch prints it
                    // before updateList is reached.
                    optionArrayList.remove(getAbsoluteAdapterPosition());
                    notifyItemRemoved(getAbsoluteAdapterPosition());
                    ((ViewTruthDareActivity) context).updateList();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
