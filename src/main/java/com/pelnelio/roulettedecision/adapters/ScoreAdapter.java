/*
 * Shows spin results as numbered rows, each with its result text and how long ago it happened. The
 * rows are bound from the list the constructor receives. The stored time is a string of epoch
 * milliseconds, which TimeAgo turns into elapsed-time text.
 */
package com.pelnelio.roulettedecision.adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.helpers.TimeAgo;
import com.pelnelio.roulettedecision.model.SpinHistoryModel;

import java.util.ArrayList;

public class ScoreAdapter extends RecyclerView.Adapter<ScoreAdapter.MyViewHolder> {
    public ArrayList<SpinHistoryModel> spinHistoryModelArrayList;
    public Context context;
    public int count;

    public ScoreAdapter(ArrayList<SpinHistoryModel> spinHistoryArrayList, Context context) {
        spinHistoryModelArrayList = spinHistoryArrayList;
        this.context = context;
    }

    /**
     * Formats epoch milliseconds as Android's relative span from now, for example "5 minutes ago".
     */
    public static String getTimeAgoFormat(long timeInMillis) {
        return DateUtils.getRelativeTimeSpanString(timeInMillis).toString();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_score, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            SpinHistoryModel spinHistoryModel = spinHistoryModelArrayList.get(position);
            // Row numbers are position plus one, so the third row (position 2) shows "3".
            int number = 1;
            if (position != 0) {
                number += position;
            }
            holder.txtNumber.setText(String.format("%d", number));
            holder.txtTitle.setText(spinHistoryModel.getResult());
            // If the stored time is not a numeric string, parsing throws. The catch below then
            // leaves the time text as it was.
            holder.txtTime.setText(TimeAgo.DateDifference(Long.parseLong(spinHistoryModel.getTime())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return spinHistoryModelArrayList == null ? 0 : spinHistoryModelArrayList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtNumber, txtTitle, txtTime;

        MyViewHolder(View itemView) {
            super(itemView);
            txtNumber = itemView.findViewById(R.id.txtNumber);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtTime = itemView.findViewById(R.id.txtTime);
        }
    }
}
