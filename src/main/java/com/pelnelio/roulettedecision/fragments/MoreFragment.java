/*
 * Shows a grid of cards, each of which opens its own random-tool activity, plus a small native ad.
 * onViewCreated requests the ad, gets the database root reference and then calls findId, which
 * attaches one click listener per card. Every handler plays the click sound before it starts its
 * activity, using requireActivity as the context. Only the random number and dice roll handlers
 * wrap this in try/catch; for those two, any exception is swallowed and the tap has no visible
 * effect.
 */
package com.pelnelio.roulettedecision.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.activity.CoinFlipActivity;
import com.pelnelio.roulettedecision.activity.DiceRollActivity;
import com.pelnelio.roulettedecision.activity.PasswordGeneratorActivity;
import com.pelnelio.roulettedecision.activity.RandomAffirmationActivity;
import com.pelnelio.roulettedecision.activity.RandomFactActivity;
import com.pelnelio.roulettedecision.activity.RandomNumberActivity;
import com.pelnelio.roulettedecision.activity.RandomQuotesActivity;
import com.pelnelio.roulettedecision.activity.RockPaperActivity;
import com.pelnelio.roulettedecision.helpers.SoundHelper;
import com.pelnelio.roulettedecision.setupAds.AdsHelper;

public class MoreFragment extends Fragment {

    /**
     * Root reference of the default Firebase Realtime Database, assigned in onViewCreated.
     */
    public DatabaseReference database;
    public Context activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_more, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The native ad uses the first entry of the ad unit list. An empty list throws here.
        AdsHelper.getInstance().showSmallNativeAd(requireActivity(), view.findViewById(R.id.frameLayoutNativeAd), view.findViewById(R.id.nativeLoader), ConstantMethod.getNativeAdUnit(requireActivity()).get(0));

        // Fetched again from the shared default FirebaseDatabase instance each time the view is
        // recreated.
        database = FirebaseDatabase.getInstance().getReference();
        // Has to run after inflation because findId looks up every card in this view; a layout
        // missing one of these ids fails with a NullPointerException here.
        findId(view);
    }


    /**
     * Wires eight cards to their activities. Each handler builds an explicit intent for one
     * activity class and starts it from this fragment, so the new screen is pushed on top of the
     * host activity.
     */
    private void findId(View view) {

        view.findViewById(R.id.cardRockPaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sound plays before the intent is built, so it is heard even when starting
                // the activity fails.
                SoundHelper.playSound();
                Intent intent = new Intent(requireActivity(), RockPaperActivity.class);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.cardPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundHelper.playSound();
                Intent intent = new Intent(requireActivity(), PasswordGeneratorActivity.class);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.cardFlip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundHelper.playSound();
                Intent intent = new Intent(requireActivity(), CoinFlipActivity.class);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.cardRandomNumber).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from sound playback or from startActivity is caught and ignored,
                // so the tap does nothing. The dice roll card below follows the same pattern.
                try {
                    SoundHelper.playSound();
                    Intent intent = new Intent(requireActivity(), RandomNumberActivity.class);
                    startActivity(intent);
                } catch (Exception ignore) {

                }
            }
        });

        view.findViewById(R.id.cardDiceRoll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SoundHelper.playSound();
                    Intent intent = new Intent(requireActivity(), DiceRollActivity.class);
                    startActivity(intent);
                } catch (Exception ignore) {

                }
            }
        });

        // From here on the handlers again run without try/catch, like the first three cards.
        view.findViewById(R.id.cardRandomQuote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundHelper.playSound();
                Intent intent = new Intent(requireActivity(), RandomQuotesActivity.class);
                startActivity(intent);
            }
        });


        view.findViewById(R.id.cardRandomAffirmation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundHelper.playSound();
                Intent intent = new Intent(requireActivity(), RandomAffirmationActivity.class);
                startActivity(intent);
            }
        });


        view.findViewById(R.id.cardRandomFacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundHelper.playSound();
                Intent intent = new Intent(requireActivity(), RandomFactActivity.class);
                startActivity(intent);
            }
        });
    }
}
