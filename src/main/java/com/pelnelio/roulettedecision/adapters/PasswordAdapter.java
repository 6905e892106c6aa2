/*
 * Shows saved password entries as numbered rows, each with its title and password text, backed by
 * the list passed to the constructor. The adapter stores that list reference, so the delete
 * button's removals also change the caller's list. Each row's copy button puts its password on the
 * system clipboard. Each row's delete button removes the entry, animates the row out and asks the
 * hosting PasswordHistoryActivity to refresh. Deleting therefore needs the context to be that
 * activity.
 */
package com.pelnelio.roulettedecision.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.activity.PasswordHistoryActivity;
import com.pelnelio.roulettedecision.model.PasswordHistoryModel;

import java.util.ArrayList;

public class PasswordAdapter extends RecyclerView.Adapter<PasswordAdapter.MyViewHolder> {
    public Context context;
    public ArrayList<PasswordHistoryModel> passwordHistoryModelArrayList;

    public PasswordAdapter(ArrayList<PasswordHistoryModel> passwordHistoryArrayList, Context context) {
        passwordHistoryModelArrayList = passwordHistoryArrayList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_password, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            PasswordHistoryModel passwordHistoryModel = passwordHistoryModelArrayList.get(position);
            // Display numbers start at one, so position 0 shows "1" and position 4 shows "5".
            int number = 1;
            if (position != 0) {
                number += position;
            }
            holder.txtNumber.setText(String.format("%d", number));
            holder.txtTitle.setText(passwordHistoryModel.getTitle());
            holder.txtPassword.setText(passwordHistoryModel.getPassword());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, so entries removed through the delete button are already gone from
     * it.
     */
    public ArrayList<PasswordHistoryModel> getPasswordHistoryArrayList() {
        return passwordHistoryModelArrayList;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of throwing.
        return passwordHistoryModelArrayList == null ? 0 : passwordHistoryModelArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtNumber, txtTitle, txtPassword;
        ImageView imgDelete, imgCopy;

        MyViewHolder(View itemView) {
            super(itemView);
            txtNumber = itemView.findViewById(R.id.txtNumber);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtPassword = itemView.findViewById(R.id.txtPassword);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            imgCopy = itemView.findViewById(R.id.imgCopy);

            imgCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Toast.makeText(context, context.getString(R.string.passwrod_copied), Toast.LENGTH_SHORT).show();
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the text the row currently shows, with surrounding whitespace
                        // trimmed, not a value read from the model.
                        ClipData clip = ClipData.newPlainText("label", txtPassword.getText().toString().trim());

                        // The clipboard service can be unavailable, and in that case nothing is
                        // copied.
                        if (clipboard == null || clip == null) return;

                        clipboard.setPrimaryClip(clip);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Both calls read the same position because removing from the list does
                        // not move the holder until the next layout. If the context is not a
                        // PasswordHistoryActivity, the cast fails after the removal and the
                        // exception is only printed.
                        passwordHistoryModelArrayList.remove(getAbsoluteAdapterPosition());
                        notifyItemRemoved(getAbsoluteAdapterPosition());
                        ((PasswordHistoryActivity) context).updateList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
