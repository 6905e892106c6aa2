/*
 * Lists the players being added, gives rows rotating colours, and lets each row delete its player.
 * The caller passes in the list, and it is edited in place. A delete also removes the player's
 * stored entry in Prefs and then calls updateList on AddPlayerActivity, so the context must be
 * that activity.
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
import com.pelnelio.roulettedecision.activity.tod.AddPlayerActivity;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.model.tod.model.Player;

import java.util.ArrayList;

public class AdapterAddPlayer extends RecyclerView.Adapter<AdapterAddPlayer.MyViewHolder> {

    public String TAG = AdapterAddPlayer.class.getName();
    public ArrayList<Player> playerArrayList;
    public Context context;
    /**
     * Palette index shared by all binds. It starts at -1 so that the first bind uses entry 0.
     */
    public int pos = -1;

    /**
     * Parallel arrays of five entries each: the same index picks a row background and its matching
     * text colour.
     */
    public int[] background, color;

    public AdapterAddPlayer(Context context, ArrayList<Player> playerArrayList) {
        this.context = context;
        this.playerArrayList = playerArrayList;
        background = new int[]{R.drawable.bg_blue, R.drawable.bg_purple, R.drawable.bg_orange, R.drawable.bg_red, R.drawable.bg_yellow};
        color = new int[]{R.color.colorSkyBlue, R.color.colorLightPurple, R.color.colorOranges, R.color.colorRed, R.color.color_dare2};
    }

    public ArrayList<Player> getPlayerArrayList() {
        return playerArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_add_player, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            // Cycle through the colour palette on each bind
            pos = pos + 1;
            // pos advances on each bind call, not for each position, so a row's colour depends on
            // bind order. Binding positions 0 to 5 uses entries 0, 1, 2, 3, 4, 0, but rebinding a
            // single row moves it to the next colour.
            if (pos >= background.length) {
                pos = 0;
            }
            Player player = playerArrayList.get(position);
            holder.row_item_txt_name.setText(ConstantMethod.capitalizeFirstLetter(player.getName()));
            holder.row_item_txt_name.setTextColor(ContextCompat.getColor(context, color[pos]));
            ConstantMethod.setLayoutBackground(context, background[pos], holder.linearMain);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // There is no null guard here, so the list passed to the constructor must not be null.
        return playerArrayList.size();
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
            // Only the delete icon gets this listener, so onClick only ever handles that view.
            row_item_img_delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.row_item_img_delete) {
                try {
                    // The Prefs entry is removed by name while the player is still in the list to
                    // read it from. A position of NO_POSITION (-1) during layout changes makes get
                    // throw, and the catch prints it.
                    deleteValues(playerArrayList.get(getAbsoluteAdapterPosition()).getName());
                    playerArrayList.remove(getAbsoluteAdapterPosition());
                    notifyItemRemoved(getAbsoluteAdapterPosition());
                    ((AddPlayerActivity) context).updateList();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes the score that Prefs keeps under the player's name.
     */
    public void deleteValues(String playerName) {
        Prefs.remove(playerName);
    }
}
