/*
 * Lists the labels of a wheel template. Each row shows the label name and two swatches, one for
 * its background color and one for its font color. Taps on delete or on the name are passed to the
 * hosting WheelEditActivity with the row's binding position. Taps on a swatch open a circular
 * color picker seeded with the label's current color. Picking a color writes the hex string back
 * into the shared label object, rebinds the row and asks the activity to refresh its colors. Every
 * handled tap then plays the click sound.
 */
package com.pelnelio.roulettedecision.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.activity.WheelEditActivity;
import com.pelnelio.roulettedecision.helpers.SoundHelper;
import com.pelnelio.roulettedecision.helpers.colorpicker.ColorPickerDialog;
import com.pelnelio.roulettedecision.helpers.colorpicker.listener.ColorListener;
import com.pelnelio.roulettedecision.helpers.colorpicker.listener.DismissListener;
import com.pelnelio.roulettedecision.helpers.colorpicker.model.ColorShape;
import com.pelnelio.roulettedecision.model.WheelTemplateLabelModel;

import java.util.ArrayList;
import java.util.List;

public class TemplateLabelsAdapter extends RecyclerView.Adapter<TemplateLabelsAdapter.ViewHolder> {

    public ArrayList<WheelTemplateLabelModel> labels;
    public Context context;

    public TemplateLabelsAdapter(Context context, ArrayList<WheelTemplateLabelModel> labels) {
        try {
            this.labels = labels;
            this.context = context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the same list instance the activity edits, including color changes made through the
     * picker.
     */
    public ArrayList<WheelTemplateLabelModel> getLabels() {
        return labels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row_label, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            WheelTemplateLabelModel label = labels.get(position);

            holder.labelTextView.setText(label.getName());
            // Colors are stored as strings and parsed with Color.parseColor. An unparseable value
            // throws, the remaining views of that row stay unset, and the error is only printed.
            holder.layoutBgColor.setBackgroundColor(Color.parseColor(label.backgroundColor));
            holder.layoutTextColor.setTextColor(Color.parseColor(label.getFontColor()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Requires a non-null labels list.
        return labels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Both swatches are TextViews, and each is tinted from one of the label's color strings.
         */
        TextView layoutBgColor, layoutTextColor;
        ImageView imgDelete;
        TextView labelTextView;

        ViewHolder(View itemView) {
            super(itemView);
            layoutBgColor = itemView.findViewById(R.id.layoutBgColor);
            layoutTextColor = itemView.findViewById(R.id.layoutTextColor);
            labelTextView = itemView.findViewById(R.id.text1);
            imgDelete = itemView.findViewById(R.id.imgDelete);

            // All four views share the single onClick below, which tells them apart by view id.
            imgDelete.setOnClickListener(this);
            labelTextView.setOnClickListener(this);
            layoutTextColor.setOnClickListener(this);
            layoutBgColor.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // The delete and edit cases cast the context to WheelEditActivity, so the adapter
                // must be created with that activity as its context.
                case R.id.imgDelete:
                    ((WheelEditActivity) context)._removeLabel(getBindingAdapterPosition());
                    break;
                case R.id.text1:
                    ((WheelEditActivity) context)._addEditLabel(getBindingAdapterPosition());
                    break;
                // A binding position of -1, for a row being removed, makes labels.get throw. The
                // catch then skips the picker.
                case R.id.layoutBgColor:
                    try {
                        final WheelTemplateLabelModel label = labels.get(getBindingAdapterPosition());

                        List<String> colors = new ArrayList<>();
                        // Turns each palette int into a hex string for the picker. An opaque red,
                        // 0xFFFF0000, becomes "#ffff0000".
                        for (int color : context.getResources().getIntArray(R.array.colors)) {
                            colors.add("#" + Integer.toHexString(color));
                        }

                        int mColor = ContextCompat.getColor(context, R.color.colorPrimary);

                        new ColorPickerDialog.Builder(context)
                                .setColorShape(ColorShape.CIRCLE)
                                .setColors(colors)
                                .setDefaultColor(label.getBackgroundColor())
                                .setColorListener(new ColorListener() {
                                    @Override
                                    public void onColorSelected(int color, String colorHex) {
                                        // The label object is changed in place, so the activity's
                                        // list sees the new color without any copy being made.
                                        label.setBackgroundColor(colorHex);
                                        // Rebinding the row re-runs onBindViewHolder, which parses
                                        // the new hex string onto the swatch.
                                        notifyItemChanged(ViewHolder.this.getBindingAdapterPosition());
                                        ((WheelEditActivity) context)._updateColor();
                                    }
                                })
                                .setDismissListener(new DismissListener() {
                                    @Override
                                    public void onDismiss() {
                                    }
                                })
                                .show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // Same flow as the background case, but it reads and writes the label's font
                // color.
                case R.id.layoutTextColor:
                    try {
                        final WheelTemplateLabelModel label = labels.get(getBindingAdapterPosition());

                        List<String> colors = new ArrayList<>();
                        for (int color : context.getResources().getIntArray(R.array.colors)) {
                            colors.add("#" + Integer.toHexString(color));
                        }

                        int mColor = ContextCompat.getColor(context, R.color.colorPrimary);

                        new ColorPickerDialog.Builder(context)
                                .setColorShape(ColorShape.CIRCLE)
                                .setColors(colors)
                                .setDefaultColor(label.getFontColor())
                                .setColorListener(new ColorListener() {
                                    @Override
                                    public void onColorSelected(int color, String colorHex) {
                                        label.setFontColor(colorHex);
                                        notifyItemChanged(ViewHolder.this.getBindingAdapterPosition());
                                        ((WheelEditActivity) context)._updateColor();
                                    }
                                })
                                .setDismissListener(new DismissListener() {
                                    @Override
                                    public void onDismiss() {
                                    }
                                })
                                .show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
            // Plays after the action for any of the four registered views has been dispatched.
            SoundHelper.playSound();
        }
    }
}
