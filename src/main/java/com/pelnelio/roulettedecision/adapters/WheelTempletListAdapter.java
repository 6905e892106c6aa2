/*
 * Shows the wheel templates stored in Prefs as a JSON array as a list of preview wheels, and turns
 * a tapped template into a new wheel to edit. The constructor parses the templates once through
 * seedWheelTemplates and reads the screen width, which each ViewHolder uses to size its item.
 * Binding wraps each template in a WheelModel for the preview view. A tap first checks
 * connectivity and shows an interstitial ad. Only after the ad closes does the template get a
 * fresh id, become the selected wheel in SharedPrefer, and open WheelEditActivity.
 */
package com.pelnelio.roulettedecision.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.activity.WheelEditActivity;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SharedPrefer;
import com.pelnelio.roulettedecision.helpers.SoundHelper;
import com.pelnelio.roulettedecision.model.WheelModel;
import com.pelnelio.roulettedecision.model.WheelTemplateModel;
import com.pelnelio.roulettedecision.setupAds.AdsHelper;
import com.pelnelio.roulettedecision.views.RotationTrackingView;
import com.pelnelio.roulettedecision.views.RoundButtonView;
import com.pelnelio.roulettedecision.views.WheelActivityLayoutList;
import com.pelnelio.roulettedecision.views.WheelSectionsView;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class WheelTempletListAdapter extends RecyclerView.Adapter<WheelTempletListAdapter.ViewHolder> {
    /**
     * Templates parsed from Prefs. This is null when parsing fails, and getItemCount then reports
     * 0.
     */
    public ArrayList<WheelTemplateModel> wheelTemplateModelArrayList;
    public Activity context;
    /**
     * Screen width from ConstantMethod. Each ViewHolder reads it to size its item, so it must be
     * set before any holder is created.
     */
    public int columnWidth;

    public WheelTempletListAdapter(Activity context) {
        this.context = context;
        // seedWheelTemplates may already put the first template into this field while it runs. The
        // returned list then replaces it, so the field ends up as the full parsed list or null.
        wheelTemplateModelArrayList = seedWheelTemplates();
        columnWidth = ConstantMethod.getScreenWidth(context);
    }

    @Override
    public int getItemCount() {
        return wheelTemplateModelArrayList != null ? wheelTemplateModelArrayList.size() : 0;
    }

    @Override
    public WheelTempletListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_wheel_temp_list, parent, false);
        return new WheelTempletListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WheelTempletListAdapter.ViewHolder holder, int position) {
        // Any failure while building the preview is caught and ignored, so a recycled holder keeps
        // whatever it showed before.
        try {
            WheelTemplateModel selectedWheel = wheelTemplateModelArrayList.get(position);
            // The template is wrapped in a WheelModel because the sections view is given a
            // WheelModel, not the template.
            WheelModel wheel = new WheelModel(selectedWheel);
            holder.wheelSectionsView.setWheel(wheel);
            holder.txtName.setText(wheelTemplateModelArrayList.get(position).name);
        } catch (Exception exception) {
        }
    }

    /**
     * Matches on exact, case-sensitive equality of names, and returns at the first match. A
     * template whose getName() returns null would throw here.
     */
    private boolean contains(ArrayList<WheelTemplateModel> wheelTemplates, String name) {
        for (WheelTemplateModel w : wheelTemplates) {
            if (w.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the JSON array string stored under the pref_color key and builds one
     * WheelTemplateModel per object. Any exception, such as a missing or malformed string, is
     * printed and yields null rather than a partial list.
     */
    public ArrayList<WheelTemplateModel> seedWheelTemplates() {
        try {
            JSONArray jsonArray;
            jsonArray = new JSONArray(Prefs.getString("pref_color"));
            ArrayList<WheelTemplateModel> wheelTemplates = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject templet = jsonArray.getJSONObject(i);
                // The parsed object is changed before the model is built, so every template made
                // here carries pd set to 1.
                templet.put("pd", 1);
                WheelTemplateModel wheelTemplate = new WheelTemplateModel(templet);
                wheelTemplates.add(wheelTemplate);
                if (CollectionUtils.isEmpty(wheelTemplateModelArrayList)) {
                    if (i == 0) {
                        wheelTemplateModelArrayList = new ArrayList<>();
                        wheelTemplateModelArrayList.add(wheelTemplate);
                    }
                }
            }
            return wheelTemplates;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Inner (non-static) so it can read the enclosing adapter's columnWidth, context and template
     * list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public WheelSectionsView wheelSectionsView, wheelSelectedSectionsView;
        public TextView txtName;
        public WheelActivityLayoutList wheelActivityLayoutList;
        public RotationTrackingView rotationTrackingView;
        public final LinearLayout layoutMain;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            layoutMain = itemView.findViewById(R.id.layoutMain);
            wheelSectionsView = itemView.findViewById(R.id.sectionsView);
            wheelSelectedSectionsView = itemView.findViewById(R.id.selectedSectionsView);
            rotationTrackingView = itemView.findViewById(R.id.rotationTrackingView);
            wheelActivityLayoutList = itemView.findViewById(R.id.wheelActivityLayout);
            // The kick button, both section views, the tracking view, the container and the
            // activity layout all share this holder as their click listener. A tap on any of them
            // starts the same flow.
            RoundButtonView kickButton = itemView.findViewById(R.id.kickButton);
            kickButton.setOnClickListener(this);
            wheelSectionsView.setOnClickListener(this);
            wheelSelectedSectionsView.setOnClickListener(this);
            rotationTrackingView.setOnClickListener(this);
            layoutMain.setOnClickListener(this);
            wheelActivityLayoutList.setOnClickListener(this);

            // Item size is 50% x 60% of the screen width
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(50 * columnWidth / 100, 60 * columnWidth / 100);
            // Multiplying before dividing keeps integer precision. For example, a columnWidth of
            // 1080 gives an item 540 wide and 648 tall.
            layoutMain.setLayoutParams(layoutParams);
        }

        @Override
        public void onClick(View view) {
            // A result of 0 is treated as offline and shows a toast instead of the ad and the
            // editor.
            if (ConstantMethod.isConnected(context) != 0) {
                AdsHelper.getInstance().showInterstitialAd(context, new AdsHelper.AdCloseListener() {
                    @Override
                    public void onAdClosed(int status) {
                        SoundHelper.playSound();
                        // The position is read when the ad closes, not when the tap happened, so
                        // it reflects whatever the holder is bound to at that moment.
                        WheelTemplateModel selectedWheel = wheelTemplateModelArrayList.get(getBindingAdapterPosition());
                        ArrayList<WheelTemplateModel> saved = SharedPrefer.getInstance().getWheelList();
                        // The fresh UUID is set on the adapter's own template object. That same
                        // object is then appended to the saved list and marked as the selected
                        // wheel.
                        selectedWheel.setWid(UUID.randomUUID().toString());
                        saved.add(selectedWheel);
                        SharedPrefer.getInstance().setSelectedWheel(selectedWheel);
                        Intent intent = new Intent(context, WheelEditActivity.class);
                        context.startActivity(intent);
                    }
                });
            } else {
                Toast.makeText(context, context.getText(R.string.lbl_no_internect_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
