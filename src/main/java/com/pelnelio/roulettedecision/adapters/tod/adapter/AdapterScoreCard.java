/*
 * Shows each player's name next to the score read from Prefs under that name, with rows in
 * rotating colours. The adapter is display-only: its holder wires no listeners, and the list
 * passed in is never changed here.
 */
package com.pelnelio.roulettedecision.adapters.tod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.model.tod.model.Player;

import java.util.ArrayList;

public class AdapterScoreCard extends RecyclerView.Adapter<AdapterScoreCard.MyViewHolder> {

    public String TAG = AdapterScoreCard.class.getName();
    public ArrayList<Player> playerArrayList;
    public Context context;
    /**
     * Palette index shared by all binds. It starts at -1 so that the first bind uses entry 0.
     */
    public int pos = -1;

    public int[] background, color;

    public AdapterScoreCard(Context context, ArrayList<Player> playerArrayList) {
        this.context = context;
        this.playerArrayList = playerArrayList;
        background = new int[]{R.drawable.bg_blue, R.drawable.bg_purple, R.drawable.bg_orange, R.drawable.bg_red, R.drawable.bg_yellow};
        color = new int[]{R.color.colorSkyBlue, R.color.colorLightPurple, R.color.colorOranges, R.color.colorRed, R.color.color_dare2};
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_score_player, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            // Cycle through the colour palette on each bind
            pos = pos + 1;
            // Colours advance per bind call and wrap after five. Binding positions 0 to 5 uses
            // entries 0 to 4, then 0 again.
            if (pos >= background.length) {
                pos = 0;
            }
            Player player = playerArrayList.get(position);
            holder.row_item_txt_name.setText(ConstantMethod.capitalizeFirstLetter(player.getName()));
            // The Prefs key is the raw player name, not the capitalized text shown. This is the
            // same key AdapterAddPlayer removes when a player is deleted.
            holder.row_item_txt_score.setText(String.valueOf(Prefs.getInt(player.getName())));
            holder.row_item_txt_name.setTextColor(ContextCompat.getColor(context, color[pos]));
            ConstantMethod.setLayoutBackground(context, background[pos], holder.linearMain);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // There is no null guard, so the constructor must be given a non-null list.
        return playerArrayList.size();
    }


    /**
     * Static because it needs nothing from the adapter: it only holds the looked-up views.
     */
    static class  MyViewHolder extends RecyclerView.ViewHolder {
        TextView row_item_txt_name,row_item_txt_score;
        LinearLayout linearMain;

        MyViewHolder(View view) {
            super(view);
            linearMain = view.findViewById(R.id.linearMain);
            row_item_txt_name = view.findViewById(R.id.row_item_txt_name);
            row_item_txt_score = view.findViewById(R.id.row_item_txt_score);
        }
    }
}
