/*
 * Sets up the truth-or-dare start screen. It inflates the layout, loads a small native ad, and
 * wires every tappable view once the view exists. Each of the four category images stores a
 * category key in Prefs under "pref_selected_category" and then opens AddPlayerActivity, so that
 * key is always written before that activity starts. The text link opens AddQuestionActivity, and
 * the two buttons open ViewTruthDareActivity, each passing an int under
 * ViewTruthDareActivity.TYPE. showAdultDialog keeps its dialog in a field so that a later call can
 * cancel the earlier one.
 */
package com.pelnelio.roulettedecision.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.activity.tod.AddPlayerActivity;
import com.pelnelio.roulettedecision.activity.tod.AddQuestionActivity;
import com.pelnelio.roulettedecision.activity.tod.ViewTruthDareActivity;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SoundHelper;
import com.pelnelio.roulettedecision.setupAds.AdsHelper;

import java.util.Objects;

public class TodFragment extends Fragment implements View.OnClickListener {

    /**
     * Unlike the view fields, this field is never assigned in the code here.
     */
    public Context activity;
    public TextView txtAddTruthOrDae;
    public Button btnAddDare, btnAddTruth;
    public Dialog dialog;
    public ImageView imageViewKids, imageViewFun, imageViewAdult, imageViewCustom;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tod, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the first entry of the native ad unit list, so that list must hold at least one
        // unit or get(0) throws. The ad goes into frameLayoutNativeAd, and nativeLoader is passed
        // alongside it.
        AdsHelper.getInstance().showSmallNativeAd(requireActivity(),view.findViewById(R.id.frameLayoutNativeAd),view.findViewById(R.id.nativeLoader), ConstantMethod.getNativeAdUnit(requireActivity()).get(0));

        txtAddTruthOrDae = view.findViewById(R.id.txtAddTruthOrDae);
        btnAddDare = view.findViewById(R.id.btnAddDare);
        btnAddTruth = view.findViewById(R.id.btnAddTruth);
        imageViewKids = view.findViewById(R.id.imageViewKids);
        imageViewFun = view.findViewById(R.id.imageViewFun);
        imageViewAdult = view.findViewById(R.id.imageViewAdult);
        imageViewCustom = view.findViewById(R.id.imageViewCustom);

        // The fragment itself handles clicks on all four category images, telling them apart by
        // view id in onClick.
        imageViewKids.setOnClickListener(this);
        imageViewFun.setOnClickListener(this);
        imageViewAdult.setOnClickListener(this);
        imageViewCustom.setOnClickListener(this);

        txtAddTruthOrDae.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundHelper.playSound();
                Intent intent = new Intent(getActivity(), AddQuestionActivity.class);
                // Passes the same TYPE value, 2, that the dare button passes, but starts
                // AddQuestionActivity instead of ViewTruthDareActivity.
                intent.putExtra(ViewTruthDareActivity.TYPE, 2);
                startActivity(intent);
            }
        });
        btnAddDare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundHelper.playSound();
                Intent intent = new Intent(getActivity(), ViewTruthDareActivity.class);
                intent.putExtra(ViewTruthDareActivity.TYPE, 2);
                startActivity(intent);
            }
        });
        btnAddTruth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundHelper.playSound();
                Intent intent = new Intent(getActivity(), ViewTruthDareActivity.class);
                // The truth button passes TYPE 1, and the dare button above passes 2.
                intent.putExtra(ViewTruthDareActivity.TYPE, 1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The sound plays for every click, even one whose id matches no case below.
        SoundHelper.playSound();
        // An id that matches no case does nothing beyond the sound, because there is no default
        // branch.
        switch (v.getId()) {
            case R.id.imageViewKids:
                Prefs.putString("pref_selected_category", "kids");
                startActivity(new Intent(requireActivity(), AddPlayerActivity.class));
                break;

            case R.id.imageViewFun:
                // The Fun image stores "teen", not a key spelled like its own name.
                Prefs.putString("pref_selected_category", "teen");
                startActivity(new Intent(requireActivity(), AddPlayerActivity.class));
                break;

            case R.id.imageViewAdult:
                Prefs.putString("pref_selected_category", "adult");
                startActivity(new Intent(requireActivity(), AddPlayerActivity.class));
                break;

            case R.id.imageViewCustom:
                Prefs.putString("pref_selected_category", "custom");
                startActivity(new Intent(requireActivity(), AddPlayerActivity.class));
                break;
        }
    }

    private void showAdultDialog() {
        try {
            // Cancels any dialog still held from an earlier call, so that at most one is shown at
            // a time.
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }
            // getContext() returns null once the fragment is detached, and the catch below then
            // discards the resulting exception, so no dialog appears.
            dialog = new Dialog(getContext(), R.style.InvitationDialog);
            dialog.setContentView(R.layout.row_layout_dialog_adult_alert);
            LinearLayout layoutMain = dialog.findViewById(R.id.layoutMain);
            TextView txtNo = dialog.findViewById(R.id.txtNo);
            TextView txtYes = dialog.findViewById(R.id.txtYes);

            Rect displayRectangle = new Rect();
            Window window = dialog.getWindow();
            // Reads the visible display frame of the dialog window. The width is then set to 80%
            // of that frame, so a 1080 px wide frame gives 864 px, and the height wraps its
            // content.
            Objects.requireNonNull(window).getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            dialog.getWindow().setLayout((int) (displayRectangle.width() * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);

            ConstantMethod.setCornerRadius(layoutMain, Color.WHITE);
            dialog.show();
            // Both buttons only cancel the dialog. The field keeps pointing at the cancelled
            // dialog until the next call replaces it.
            txtNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            txtYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

        } catch (Exception e) {
        }


    }

}
