/*
 * Shows the grid of wheel templates, together with buttons to create a new wheel and to open saved
 * wheels. The color-scheme data is cached in Prefs under pref_color. When that cache holds a
 * value, the grid adapter is installed at once; otherwise getColorSchemes reads the db_key node
 * from Firebase once, stores the result as JSON and then installs the adapter. If the read yields
 * nothing usable, an indefinite Snackbar offers a retry that repeats the same fetch.
 * setupController has to run before either branch because both use recyclerView, and the Snackbar
 * uses parentLayout.
 */
package com.pelnelio.roulettedecision.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.activity.MyWheelsActivity;
import com.pelnelio.roulettedecision.activity.WheelEditActivity;
import com.pelnelio.roulettedecision.adapters.WheelListAdapter;
import com.pelnelio.roulettedecision.adapters.WheelTempletListAdapter;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SoundHelper;

import java.util.ArrayList;

public class SpinFragment extends Fragment {
    public RecyclerView recyclerView;
    public AdView adView;
    public FirebaseAnalytics firebaseAnalytics;
    public DatabaseReference mDatabase;
    /**
     * Anchor for the retry Snackbar; it is the activity's content root rather than this fragment's
     * own view.
     */
    public View parentLayout;
    public WheelListAdapter adapter;
    public Context activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_spin, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDatabase = FirebaseDatabase.getInstance().getReference();
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
        setupController(view);
        // An empty cache triggers a network fetch; otherwise the stored schemes are reused and no
        // request is made.
        if (ConstantMethod.isEmpty(Prefs.getString("pref_color"))) {
            getColorSchemes();
        } else {
            WheelTempletListAdapter wheelTempletListAdapter = new WheelTempletListAdapter(requireActivity());
            recyclerView.setAdapter(wheelTempletListAdapter);
            // Replaces the layout manager set in setupController with an equivalent two-column
            // grid.
            recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 2));
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void setupController(View view) {
        recyclerView = view.findViewById(R.id.listView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Tells RecyclerView that changes to its items do not change its own size, so it can skip
        // re-measuring itself on updates.
        recyclerView.setHasFixedSize(true);
        parentLayout = requireActivity().findViewById(android.R.id.content);

        view.findViewById(R.id.btnCreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SoundHelper.playSound();
                    // Prepares the edit screen for creating a wheel: FLAG_TYPE is stored as
                    // "create" in Prefs before the activity starts, and the Mode extra is set to
                    // true.
                    Prefs.putString(ConstantMethod.FLAG_TYPE, "create");
                    Intent intent = new Intent(requireActivity(), WheelEditActivity.class);
                    intent.putExtra("Mode", true);
                    startActivity(intent);
                } catch (Exception ignore) {

                }
            }
        });
        view.findViewById(R.id.btnWheels).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike btnCreate, this handler plays no sound and has no try/catch.
                Intent intent = new Intent(requireActivity(), MyWheelsActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Reads the node once instead of keeping a live listener, so later server changes are not
     * picked up while a cached value exists. When isConnected returns 0, nothing happens: no
     * fetch, no message, and the grid keeps its inflated state.
     */
    private void getColorSchemes() {
        if (ConstantMethod.isConnected(requireActivity()) != 0) {
            mDatabase.child(getString(R.string.db_key)).getRef().addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // Parsing and all UI updates run inside one try, so any exception, for example
                    // from requireActivity after the fragment has detached, ends the callback
                    // without notice.
                    try {
                        ArrayList<Object> jsonArray = new ArrayList<>();
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            // Children that have no children of their own (bare leaf values) are
                            // skipped. Each remaining child is read as a generic map or list
                            // structure that Gson can serialize.
                            if (ds.getChildrenCount() != 0) {
                                jsonArray.add(ds.getValue(Object.class));
                            }
                        }
                        Gson gson = new Gson();
                        // For example, two non-empty child nodes give a JSON array of two objects;
                        // when none are kept, the result is exactly "[]", which the next check
                        // treats as a failure.
                        String jsonArrayColorScheme = gson.toJson(jsonArray);

                        if (!jsonArrayColorScheme.equals("[]")) {
                            // The schemes are written to the cache before the adapter is created,
                            // so they are already stored when it is built.
                            Prefs.putString("pref_color", jsonArrayColorScheme);

                            WheelTempletListAdapter wheelTempletListAdapter = new WheelTempletListAdapter(requireActivity());
                            recyclerView.setAdapter(wheelTempletListAdapter);

                            recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 2));
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            // LENGTH_INDEFINITE keeps the message on screen until it is acted on
                            // or replaced. Retry calls getColorSchemes again, which repeats the
                            // connectivity check.
                            Snackbar snackBar = Snackbar.make(parentLayout, getString(R.string.some_things_wrong), Snackbar.LENGTH_INDEFINITE)

                                    .setAction(R.string.lbl_retry, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            SoundHelper.playSound();
                                            getColorSchemes();
                                        }
                                    });
                            View sbView = snackBar.getView();
                            // Replaces the default Snackbar colors with black text on a white
                            // background.
                            TextView textView = sbView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorBlack));
                            sbView.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.colorWhite));
                            snackBar.show();
                        }

                    } catch (Exception ignored) {
                    }
                }

                // A cancelled read shows no message and offers no retry.
                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        }
    }

}
