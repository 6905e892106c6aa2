/*
 * Robolectric tests that drive the wheel screens as a user would: the home template grid loaded
 * from the Firebase "wheel_templates" node, the WheelEditActivity editor, spinning in
 * WheelActivity, history in ScoreActivity, and saved wheels in MyWheelsActivity and
 * SelectWheelActivity. State passes between screens through SharedPrefer (the saved wheel list and
 * the selected wheel) and Prefs keys such as SPIN_HISTORY_LIST, pref_color, FLAG_TYPE and
 * pref_spin_sound, and the tests read them back after each UI action. The open, click and row
 * helpers idle the main looper so that database loads, started activities, adapters and dialogs
 * have settled before assertions run. TestSupport.next() hands over the activity that an action
 * started.
 */
package com.pelnelio.roulettedecision.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R.id;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.TestSupport;
import com.pelnelio.roulettedecision.activity.HomeActivity;
import com.pelnelio.roulettedecision.activity.MyWheelsActivity;
import com.pelnelio.roulettedecision.activity.ScoreActivity;
import com.pelnelio.roulettedecision.activity.SelectWheelActivity;
import com.pelnelio.roulettedecision.activity.WheelActivity;
import com.pelnelio.roulettedecision.activity.WheelEditActivity;
import com.pelnelio.roulettedecision.adapters.TemplateLabelsAdapter;
import com.pelnelio.roulettedecision.dialog.TextInputDialogFragment;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SharedPrefer;
import com.pelnelio.roulettedecision.helpers.SoundManager;
import com.pelnelio.roulettedecision.model.SpinHistoryModel;
import com.pelnelio.roulettedecision.model.WheelModel;
import com.pelnelio.roulettedecision.model.WheelTemplateLabelModel;
import com.pelnelio.roulettedecision.model.WheelTemplateModel;
import com.pelnelio.roulettedecision.views.RotationTrackingViewListener;
import com.pelnelio.roulettedecision.views.WheelSectionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The wheel screens driven as a user drives them: template grid, editor, spin, history, my wheels.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelScreensTest {

    @Before
    public void setUp() {
        // Each test starts online; the spin test switches to offline near its end to check the
        // no-connection path.
        TestSupport.setOnline(true);
    }

    /**
     * Builds a template in memory only, with every label in the same colour; tests that need it
     * stored pass it to SharedPrefer themselves.
     */
    static WheelTemplateModel wheel(String name, String wid, String... labels) {
        WheelTemplateModel wheel = new WheelTemplateModel();
        wheel.name = name;
        wheel.wid = wid;
        for (String label : labels) {
            wheel.labels.add(new WheelTemplateLabelModel(label, "#3F51B5"));
        }
        return wheel;
    }

    /**
     * Idles after setup so work the screen posts at start, such as database loads, has finished.
     */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    /**
     * IS_NEW_ENTRY tells the editor whether to start a new wheel or edit the selected one.
     */
    static Intent editor(boolean isNew) {
        return new Intent(RuntimeEnvironment.getApplication(), WheelEditActivity.class).putExtra(WheelEditActivity.IS_NEW_ENTRY, isNew);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    /**
     * Idles first so the row at that adapter position is laid out; a row that is not laid out
     * would give a null holder.
     */
    static View row(RecyclerView list, int position) {
        TestSupport.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the editor's live label list through its adapter, so edits made in the UI show up here
     * directly.
     */
    static List<WheelTemplateLabelModel> labels(WheelEditActivity editor) {
        return ((TemplateLabelsAdapter) editor.labelListView.getAdapter()).getLabels();
    }

    /** The colour swatches of the colour picker now showing. */
    static List<View> swatches(View view, List<View> found) {
        // A swatch is any view whose content description starts with "#"; the depth-first walk
        // adds them in layout order, which the fixed indexes below rely on.
        if (view.getContentDescription() != null && view.getContentDescription().toString().startsWith("#")) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                swatches(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    static List<SpinHistoryModel> history() {
        // Gson returns null for a missing or empty history string, which becomes an empty list.
        List<SpinHistoryModel> list = new Gson().fromJson(Prefs.getString("SPIN_HISTORY_LIST"), new TypeToken<List<SpinHistoryModel>>() {
        }.getType());
        return list != null ? list : new ArrayList<>();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void templateGrid_tapOpensTheTemplateInTheEditor() {
        // Removing pref_color makes the home screen fill it again from the database, which the
        // next assertion checks.
        Prefs.remove("pref_color");
        HomeActivity home = open(HomeActivity.class, new Intent());
        // The Spin tab fills the cache from the database and shows the templates as mini wheels.
        RecyclerView grid = home.findViewById(R.id.listView);
        assertFalse(Prefs.getString("pref_color").isEmpty());
        assertTrue(grid.getAdapter().getItemCount() >= 2);
        View tile = row(grid, 1);
        String name = ((TextView) tile.findViewById(R.id.txtName)).getText().toString();
        assertFalse(name.isEmpty());

        // Tapping a tile stores its template as the selected wheel and opens the editor in edit
        // mode, titled with lbl_edit.
        tile.findViewById(R.id.layoutMain).performClick();
        WheelEditActivity editor = (WheelEditActivity) TestSupport.next();
        assertEquals(name, SharedPrefer.getInstance().getSelectedWheel().name);
        assertEquals(name, text(editor, R.id.nameField));
        assertEquals(editor.getString(R.string.lbl_edit), text(editor, R.id.txtTitle));
        assertTrue(labels(editor).size() >= 2);
    }

    @Test
    public void templateGrid_emptyTemplateNodeOffersARetry() {
        Prefs.remove("pref_color");
        DatabaseReference node = FirebaseDatabase.getInstance().getReference().child("wheel_templates");
        // Copies the node's current value into seed once the looper idles, so it can be written
        // back after the test empties the node.
        Object[] seed = new Object[1];
        node.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                seed[0] = snapshot.getValue();
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        TestSupport.idle();
        // With the template node emptied, the home load finds nothing and shows a snackbar that
        // offers a retry.
        node.setValue(null);
        try {
            HomeActivity home = open(HomeActivity.class, new Intent());
            assertEquals(home.getString(R.string.some_things_wrong), text(home, id.snackbar_text));
            // The templates are written back before Retry, so the retried load fills the grid.
            node.setValue(seed[0]);
            click(home, id.snackbar_action);
            assertTrue(((RecyclerView) home.findViewById(R.id.listView)).getAdapter().getItemCount() >= 2);
        } finally {
            // Restores the node even when an assertion above fails.
            node.setValue(seed[0]);
        }
    }

    @Test
    public void editor_buildsAWheelOptionByOptionAndSavesIt() {
        WheelEditActivity editor = open(WheelEditActivity.class, editor(true));
        for (int i = 0; i < 3; i++) {
            // Each added option must invalidate the sections view so the wheel is redrawn.
            shadowOf(editor.wheelSectionsView).clearWasInvalidated();
            click(editor, R.id.addLabelButton);
            assertTrue(shadowOf(editor.wheelSectionsView).wasInvalidated());
        }
        // New options are named "Option n" counting from 0, so the third one is "Option 2".
        assertEquals("Option 2", labels(editor).get(2).name);

        // Edit the first option's text; a blank text shows the dialog's error and changes nothing.
        row(editor.labelListView, 0).findViewById(R.id.text1).performClick();
        TestSupport.idle();
        // The text dialog is found by its fragment tag; it opens filled with the option's current
        // name.
        TextInputDialogFragment dialog = (TextInputDialogFragment) editor.getSupportFragmentManager().findFragmentByTag("TextInputDialogFragment");
        assertEquals("Option 0", dialog.editText.getText().toString());
        dialog.editText.setText("   ");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Blank text sets an error on the field and keeps the dialog open without renaming the
        // option.
        assertNotNull(dialog.editText.getError());
        assertEquals("Option 0", labels(editor).get(0).name);
        dialog.editText.setText("Pizza");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("Pizza", labels(editor).get(0).name);
        // Valid text renames the option and removes the dialog fragment.
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("TextInputDialogFragment"));

        row(editor.labelListView, 2).findViewById(R.id.imgDelete).performClick();
        TestSupport.idle();
        // Deleting the third row leaves two options.
        assertEquals(2, labels(editor).size());

        // Background colour: a tap on a swatch sets it and closes the picker.
        shadowOf(editor.wheelSectionsView).clearWasInvalidated();
        row(editor.labelListView, 1).findViewById(R.id.layoutBgColor).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> colors = swatches(picker.getWindow().getDecorView(), new ArrayList<>());
        // The picker holds 12 swatches; tapping the fifth one (index 4) sets 0xFF2196F3 as the
        // background and closes the picker.
        assertEquals(12, colors.size());
        colors.get(4).performClick();
        TestSupport.idle();
        assertFalse(picker.isShowing());
        assertEquals(0xFF2196F3, Color.parseColor(labels(editor).get(1).backgroundColor));
        assertTrue(shadowOf(editor.wheelSectionsView).wasInvalidated());

        // Text colour: the picker marks the current one (black or white, whichever reads).
        int font = Color.parseColor(labels(editor).get(1).fontColor);
        row(editor.labelListView, 1).findViewById(R.id.layoutTextColor).performClick();
        colors = swatches(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        // Index 11 is black and index 10 is the other text colour; whichever matches the label's
        // current text colour must be the selected swatch.
        View current = colors.get(font == Color.BLACK ? 11 : 10), other = colors.get(font == Color.BLACK ? 10 : 11);
        assertTrue(current.isSelected() && !other.isSelected());
        other.performClick();
        TestSupport.idle();
        // The new text colour is read from the tapped swatch's content description.
        font = Color.parseColor(other.getContentDescription().toString());
        assertEquals(font, Color.parseColor(labels(editor).get(1).fontColor));

        // Ticking repeat is why the saved wheel must have isRepeat set.
        editor.checkboxRepeat.performClick();
        ((EditText) editor.findViewById(R.id.nameField)).setText("Lunch");
        click(editor, R.id.imgSave);

        ArrayList<WheelTemplateModel> saved = SharedPrefer.getInstance().getWheelList();
        // Saving a new wheel adds it to the stored list with a generated wid, makes it the
        // selected wheel and opens the wheel screen with its name.
        assertEquals(1, saved.size());
        assertNotNull(saved.get(0).wid);
        WheelTemplateModel selected = SharedPrefer.getInstance().getSelectedWheel();
        assertEquals(saved.get(0).wid, selected.wid);
        assertEquals("Lunch", selected.name);
        assertTrue(selected.isRepeat);
        assertEquals(font, Color.parseColor(selected.labels.get(1).fontColor));
        WheelActivity wheel = (WheelActivity) TestSupport.next();
        assertEquals("Lunch", text(wheel, R.id.txtTitle));
    }

    /** Records the sounds the wheel screen plays, as (sound id, volume). */
    static class Sounds extends SoundManager {
        /**
         * Each entry is the sound id and the left volume; the right volume and the other arguments
         * are not kept.
         */
        final List<float[]> played = new ArrayList<>();

        @Override
        public void play(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate) {
            played.add(new float[]{soundId, leftVolume});
        }

        /**
         * Counts plays whose id and volume both match exactly.
         */
        int count(int soundId, float volume) {
            int n = 0;
            for (float[] p : played) {
                if (p[0] == soundId && p[1] == volume) n++;
            }
            return n;
        }
    }

    @Test
    public void spin_kickShowsTicksThenTheResultAndRecordsIt() {
        SharedPrefer.getInstance().setSelectedWheel(wheel("Colours", "w1", "Red", "Green", "Blue", "Gold"));
        WheelActivity activity = open(WheelActivity.class, new Intent());
        Sounds sounds = new Sounds();
        sounds.init(activity);
        // The recorder is swapped in after init, so every sound the spin plays goes to it.
        activity.soundManager = sounds;
        int[] boundaries = {0};
        WheelSectionView[] last = {null};
        // Counts every change of the section under the pointer, the first angle included, so the
        // count can be compared with the click sounds.
        activity.rotationTrackingView.addEventListener(new RotationTrackingViewListener() {
            public void onWheelAngleDidChanged(float angle) {
                WheelSectionView section = activity.currentWheel.getSectionAtAngle(angle);
                if (section != last[0]) boundaries[0]++;
                last[0] = section;
            }
            public void onWheelStartDescending() {
            }
            public void onWheelStopDescending() {
            }
            public void onWheelTouchBegan() {
            }
            public void onWheelStopped(float angle) {
            }
        });

        click(activity, R.id.kickButton);
        TestSupport.idleFor(500);
        // While it turns, the label under the pointer shows.
        assertEquals(activity.currentWheel.getSectionAtAngle(activity.rotationTrackingView.getCurrentAngle()).label, text(activity, R.id.txtName));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutSelectedResult).getVisibility());
        TestSupport.idleFor(10_000);

        String result = activity.currentWheel.getSectionAtAngle(activity.rotationTrackingView.getCurrentAngle()).label;
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutSelectedResult).getVisibility());
        assertEquals(result, text(activity, R.id.txtSelectedName));
        assertTrue(boundaries[0] > 8);
        // More than 8 section changes on a four-section wheel, each played as exactly one click at
        // volume 0.5, plus one selection sound at full volume.
        assertEquals(boundaries[0], sounds.count(activity.wheelClickSoundId, 0.5f));
        assertEquals(1, sounds.count(activity.selectionSoundId, 1f));
        // History was empty before, so the spin's result is entry 0.
        assertEquals(result, history().get(0).getResult());
        // The wheel stays disabled while the result shows; tapping the result hides it and turns
        // the wheel back on.
        assertFalse(activity.rotationTrackingView.isEnabled());

        click(activity, R.id.layoutSelectedResult);
        assertEquals(View.GONE, activity.findViewById(R.id.layoutSelectedResult).getVisibility());
        assertTrue(activity.rotationTrackingView.isEnabled());

        click(activity, R.id.imgSound);
        // The sound toggle stores false, and the next full spin adds no plays at all; a second tap
        // turns the sound back on.
        assertFalse(Prefs.getBoolean("pref_spin_sound", true));
        int played = sounds.played.size();
        click(activity, R.id.kickButton);
        TestSupport.idleFor(10_000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutSelectedResult).getVisibility());
        assertEquals(played, sounds.played.size());
        click(activity, R.id.layoutSelectedResult);
        click(activity, R.id.imgSound);
        assertTrue(Prefs.getBoolean("pref_spin_sound", true));

        TestSupport.setOnline(false);
        float angle = activity.rotationTrackingView.getCurrentAngle();
        click(activity, R.id.kickButton);
        TestSupport.idleFor(1000);
        assertEquals(activity.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        // Offline, a kick shows the no-connection toast and the wheel does not move.
        assertEquals(angle, activity.rotationTrackingView.getCurrentAngle(), 0f);
    }

    @Test
    public void history_showsNewestFirstNumberedAndClears() {
        // Times are stored as millisecond strings 2 hours, 5 minutes and 0 minutes in the past.
        long now = System.currentTimeMillis();
        List<SpinHistoryModel> stored = new ArrayList<>();
        stored.add(new SpinHistoryModel("Red", "" + (now - 2 * 3600_000L)));
        stored.add(new SpinHistoryModel("Blue", "" + (now - 5 * 60_000L)));
        stored.add(new SpinHistoryModel("Gold", "" + now));
        Prefs.putString("SPIN_HISTORY_LIST", new Gson().toJson(stored));
        ScoreActivity score = open(ScoreActivity.class, new Intent());

        // Rows are shown newest first, numbered from 1, with times relative to now.
        String[][] expected = {{"1", "Gold", "just now"}, {"2", "Blue", "5 minutes ago"}, {"3", "Red", "2 hours ago"}};
        for (int i = 0; i < 3; i++) {
            View row = row(score.recyclerViewScore, i);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.txtNumber)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
            assertEquals(expected[i][2], ((TextView) row.findViewById(R.id.txtTime)).getText().toString());
        }

        click(score, R.id.imgDelete);
        // The delete button asks in a dialog; its own delete button clears the history, and the
        // screen switches to the empty view.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, score.findViewById(R.id.linearEmpty).getVisibility());
        assertEquals(View.GONE, score.findViewById(R.id.recyclerViewScore).getVisibility());
        assertTrue(score.getSpinHistoryList().isEmpty());
    }

    @Test
    public void myWheels_emptyStateThenSelectPlayEditDuplicateDelete() {
        MyWheelsActivity empty = open(MyWheelsActivity.class, new Intent());
        // With no saved wheels the screen shows the empty view instead of the list.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.linearEmpty).getVisibility());
        assertEquals(View.GONE, empty.recyclerView.getVisibility());

        ArrayList<WheelTemplateModel> wheels = new ArrayList<>();
        wheels.add(wheel("Dinner", "w1", "Pizza", "Pasta"));
        wheels.add(wheel("Games", "w2", "Chess", "Go", "Cards"));
        SharedPrefer.getInstance().setWheelList(wheels);
        MyWheelsActivity grid = open(MyWheelsActivity.class, new Intent());
        View tile = row(grid.recyclerView, 1);
        assertEquals("Games", ((TextView) tile.findViewById(R.id.txtName)).getText().toString());
        // The tile's kick button selects that wheel (w2) and opens the select screen with its
        // name.
        tile.findViewById(R.id.kickButton).performClick();
        assertEquals("w2", SharedPrefer.getInstance().getSelectedWheel().wid);
        SelectWheelActivity select = (SelectWheelActivity) TestSupport.next();
        assertEquals("Games", text(select, R.id.txtTitle));

        click(select, R.id.btnPlay);
        // Play starts WheelActivity.
        assertEquals(WheelActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());

        // Edit: the editor replaces the stored wheel with the same wid.
        click(select, R.id.btnEdit);
        WheelEditActivity editor = (WheelEditActivity) TestSupport.next();
        ((EditText) editor.findViewById(R.id.nameField)).setText("Board games");
        // Saving from edit replaces the stored wheel with the same wid in place, so the list keeps
        // two entries and w2 stays at index 1.
        click(editor, R.id.imgSave);
        assertEquals(2, SharedPrefer.getInstance().getWheelList().size());
        assertEquals("Board games", SharedPrefer.getInstance().getWheelList().get(1).name);
        assertEquals("w2", SharedPrefer.getInstance().getWheelList().get(1).wid);

        select = open(SelectWheelActivity.class, new Intent());
        // Duplicate appends a copy under a new wid, selects the copy and finishes the select
        // screen.
        click(select, R.id.btnDuplicate);
        ArrayList<WheelTemplateModel> after = SharedPrefer.getInstance().getWheelList();
        assertEquals(3, after.size());
        assertEquals("Board games", after.get(2).name);
        assertNotEquals("w2", after.get(2).wid);
        assertEquals(after.get(2).wid, SharedPrefer.getInstance().getSelectedWheel().wid);
        assertTrue(select.isFinishing());

        select = open(SelectWheelActivity.class, new Intent());
        click(select, R.id.btnDelete);
        // After the dialog confirms, delete removes the selected wheel (the duplicate) and leaves
        // w1 and w2 in their order.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        TestSupport.idle();
        assertEquals(2, SharedPrefer.getInstance().getWheelList().size());
        assertEquals("w1", SharedPrefer.getInstance().getWheelList().get(0).wid);
        assertEquals("w2", SharedPrefer.getInstance().getWheelList().get(1).wid);
        assertTrue(select.isFinishing());
    }

    @Test
    public void unsavedChangesDialogSavesTheEditedWheelOnce() {
        ArrayList<WheelTemplateModel> wheels = new ArrayList<>();
        wheels.add(wheel("Dinner", "w1", "Pizza", "Pasta", "Soup"));
        SharedPrefer.getInstance().setWheelList(wheels);
        SharedPrefer.getInstance().setSelectedWheel(wheels.get(0));
        Prefs.putString("FLAG_TYPE", "custom_wheels");
        // Opens the editor on the stored wheel (not new) with FLAG_TYPE set to custom_wheels.
        WheelEditActivity editor = open(WheelEditActivity.class, editor(false));
        ((EditText) editor.findViewById(R.id.nameField)).setText("Supper");
        // Back with an unsaved name change opens the exit dialog; its Save replaces the wheel
        // rather than adding one, and the editor finishes.
        editor.onBackPressed();
        assertTrue(editor.exitDialog.isShowing());
        editor.exitDialog.findViewById(R.id.btnSave).performClick();
        ArrayList<WheelTemplateModel> saved = SharedPrefer.getInstance().getWheelList();
        assertEquals(1, saved.size());
        assertEquals("Supper", saved.get(0).name);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void spinScreenSaveWheelStoresTheTemplateOnce() {
        Prefs.putString("FLAG_TYPE", "custom_wheels");
        HomeActivity home = open(HomeActivity.class, new Intent());
        // Opens a template from the grid, then saves it in the editor, which opens the wheel
        // screen.
        row(home.findViewById(R.id.listView), 1).findViewById(R.id.layoutMain).performClick();
        WheelEditActivity editor = (WheelEditActivity) TestSupport.next();
        String name = text(editor, R.id.nameField);
        click(editor, R.id.imgSave);
        WheelActivity wheel = (WheelActivity) TestSupport.next();
        click(wheel, R.id.imgBack);
        assertTrue(wheel.exitDialog.isShowing());
        // The wheel screen's exit dialog Save stores the template exactly once, and the editor
        // underneath is finishing too.
        wheel.exitDialog.findViewById(R.id.btnSave).performClick();
        ArrayList<WheelTemplateModel> saved = SharedPrefer.getInstance().getWheelList();
        assertEquals(1, saved.size());
        assertEquals(name, saved.get(0).name);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void repeat_doublesTheSectionsInLabelOrder() {
        WheelTemplateModel template = wheel("Abc", "w1", "A", "B", "C");
        // Without repeat there is one section per label; with repeat the labels appear twice in
        // order, A, B, C, A, B, C.
        assertEquals(3, new WheelModel(template).sections.size());
        template.isRepeat = true;
        List<String> labels = new ArrayList<>();
        for (WheelSectionView section : new WheelModel(template).sections) labels.add(section.label);
        assertEquals(List.of("A", "B", "C", "A", "B", "C"), labels);
    }

    @Test
    public void save_needsANameThenTwoOptions() {
        WheelEditActivity editor = open(WheelEditActivity.class, editor(true));
        click(editor, R.id.addLabelButton);
        click(editor, R.id.imgSave);
        assertEquals(editor.getString(R.string.error_wheel_title), ((EditText) editor.findViewById(R.id.nameField)).getError().toString());
        // One option and no name: the name error shows both on the field and as a toast.
        assertEquals(editor.getString(R.string.error_wheel_title), ShadowToast.getTextOfLatestToast());

        ((EditText) editor.findViewById(R.id.nameField)).setText("One");
        // Typing a name clears the field's error.
        assertNull(((EditText) editor.findViewById(R.id.nameField)).getError());
        click(editor, R.id.imgSave);
        assertEquals(editor.getString(R.string.error_minimum_tow_option), ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPrefer.getInstance().getWheelList().isEmpty());
        // With a name but only one option, save shows the two-option toast, stores nothing and
        // opens no screen.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void history_keepsEarlierSpinsInOrderAndStaysClearedAfterDelete() {
        SharedPrefer.getInstance().setSelectedWheel(wheel("Coin", "w1", "Heads", "Tails"));
        WheelActivity activity = open(WheelActivity.class, new Intent());
        // The history is written after the screen opened; the spin still appends after "Earlier",
        // so the stored history is read when the spin is saved.
        Prefs.putString("SPIN_HISTORY_LIST", new Gson().toJson(List.of(new SpinHistoryModel("Earlier", "1"))));
        click(activity, R.id.kickButton);
        TestSupport.idleFor(10_000);
        List<SpinHistoryModel> history = history();
        assertEquals(2, history.size());
        assertEquals("Earlier", history.get(0).getResult());

        // Cleared in the history screen, then one more spin: only that spin is left.
        Prefs.putString("SPIN_HISTORY_LIST", null);
        // Dismissing the result enables the wheel again before the next kick.
        click(activity, R.id.layoutSelectedResult);
        click(activity, R.id.kickButton);
        TestSupport.idleFor(10_000);
        assertEquals(1, history().size());
    }
}
