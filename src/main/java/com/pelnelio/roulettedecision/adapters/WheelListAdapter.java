/*
 * Shows the saved wheel templates as a grid of miniature wheels. The templates are read from
 * SharedPrefer, and a null entry appended at the end is bound as a hidden row. Each cell is sized
 * from the screen width and draws its template through a WheelModel built on every bind. Taps on
 * the wheel's drawing layers or its kick button report that cell's template to the
 * WheelListAdapterClickListener held in onClickListener. onClickListener must be assigned before
 * the first tap. Every tap on a registered view also plays the click sound.
 */
package com.pelnelio.roulettedecision.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.helpers.SharedPrefer;
import com.pelnelio.roulettedecision.helpers.SoundHelper;
import com.pelnelio.roulettedecision.model.WheelModel;
import com.pelnelio.roulettedecision.model.WheelTemplateModel;
import com.pelnelio.roulettedecision.views.RotationTrackingView;
import com.pelnelio.roulettedecision.views.RoundButtonView;
import com.pelnelio.roulettedecision.views.WheelActivityLayoutList;
import com.pelnelio.roulettedecision.views.WheelGlassViewList;
import com.pelnelio.roulettedecision.views.WheelSectionsView;

import java.util.ArrayList;

public class WheelListAdapter extends RecyclerView.Adapter<WheelListAdapter.ViewHolder> {

    public ArrayList<WheelTemplateModel> wheelTemplateModelArrayList;
    /**
     * Holds the width returned by ConstantMethod.getScreenWidth. Cell sizes are taken as
     * percentages of it.
     */
    public int columnWidth;

    public boolean isEditMode;
    public Context context;
    /**
     * Starts as null and has to be set by the owner. Otherwise a wheel tap throws inside onClick.
     */
    public WheelListAdapterClickListener onClickListener;
    public int[] background = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 3, 4, 5, 6, 0, 1, 2, 3, 4, 5, 6, 7, 0, 1, 2, 3, 4, 5, 6, 0, 1};

    public WheelListAdapter(Boolean isEditMode, Context context) {
        this.isEditMode = isEditMode;
        this.context = context;
        wheelTemplateModelArrayList = SharedPrefer.getInstance().getWheelList();
        // Read once in the constructor, so a later change in screen width does not resize cells
        // that already exist.
        columnWidth = ConstantMethod.getScreenWidth(context);
        // Trailing null entry is rendered as a hidden placeholder row
        wheelTemplateModelArrayList.add(null);
    }

    @Override
    public int getItemCount() {
        try {
            // A null list is reported as zero items instead of crashing the layout.
            return wheelTemplateModelArrayList.size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Rebinds every row, because any of them may need to change with the mode.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_wheel_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            WheelTemplateModel wheelTemplateModel = wheelTemplateModelArrayList.get(position);
            // The appended null placeholder, or any null template, is hidden with GONE, so it
            // takes no space.
            if (wheelTemplateModel == null) {
                holder.row_item_layout_main.setVisibility(View.GONE);
            } else {
                holder.row_item_layout_main.setVisibility(View.VISIBLE);
                // A fresh WheelModel is built on every bind, so the drawn wheel always matches the
                // current template.
                WheelModel model = new WheelModel(wheelTemplateModel);
                holder.wheelSectionsView.setWheel(model);
                holder.txtName.setText(wheelTemplateModelArrayList.get(position).name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtName, txtAddNew;
        public RelativeLayout layoutMain, row_item_layout_main;
        public WheelSectionsView wheelSectionsView, wheelSelectedSectionsView;
        public RotationTrackingView rotationTrackingView;
        public WheelGlassViewList wheelGlassView;
        public WheelActivityLayoutList wheelActivityLayoutList;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            layoutMain = itemView.findViewById(R.id.layoutMain);
            row_item_layout_main = itemView.findViewById(R.id.row_item_layout_main);
            wheelGlassView = itemView.findViewById(R.id.wheelGlassView);
            row_item_layout_main.setOnClickListener(this);
            wheelGlassView.setOnClickListener(this);
            wheelSectionsView = itemView.findViewById(R.id.sectionsView);
            RoundButtonView kickButton = itemView.findViewById(R.id.kickButton);
            kickButton.setOnClickListener(this);
            wheelSelectedSectionsView = itemView.findViewById(R.id.selectedSectionsView);
            rotationTrackingView = itemView.findViewById(R.id.rotationTrackingView);
            wheelActivityLayoutList = itemView.findViewById(R.id.wheelActivityLayout);
            wheelSectionsView.setOnClickListener(this);
            wheelActivityLayoutList.setOnClickListener(this);
            rotationTrackingView.setOnClickListener(this);
            layoutMain.setOnClickListener(this);

            // Each cell is half the screen width wide and 60 percent of it tall. The multiply
            // comes before the integer division, so a width of 1080 gives 540 by 648.
            layoutMain.setLayoutParams(new LinearLayout.LayoutParams((columnWidth * 50) / 100, (columnWidth * 60) / 100));

        }

        @Override
        public void onClick(View view) {
            // Only these ids open a wheel. Taps on layoutMain, row_item_layout_main or the
            // activity layout fall through and just play the sound.
            switch (view.getId()) {
                case R.id.wheelGlassView:
                case R.id.kickButton:
                case R.id.selectedSectionsView:
                case R.id.sectionsView:
                case R.id.rotationTrackingView:

                    // The template comes from the row's current binding position, so a row reused
                    // after scrolling reports the template it now shows.
                    WheelTemplateModel wheelTemplateModel = wheelTemplateModelArrayList.get(getBindingAdapterPosition());
                    onClickListener.onItemClick(itemView, wheelTemplateModel);
                    break;
            }
            SoundHelper.playSound();
        }
    }
}
