/*
 * Robolectric tests of the user's own truths and dares on ViewTruthDareActivity. The first test
 * walks from the home Games tab through the add-question chooser into the truth list, adds and
 * deletes entries, and then reads the "Truth" node of the Firebase database to see what was
 * pushed. The second test opens the dare list directly and checks the JSON kept under the dare
 * preference key, that the truth key is left alone, and that each reopen rebuilds the list from
 * that key. The tap, rows and deleteRow helpers come from TodGameTest, and each one idles the main
 * looper before the next assertion.
 */
package com.pelnelio.roulettedecision.tod;

import static com.pelnelio.roulettedecision.tod.TodGameTest.deleteRow;
import static com.pelnelio.roulettedecision.tod.TodGameTest.openTodTab;
import static com.pelnelio.roulettedecision.tod.TodGameTest.rows;
import static com.pelnelio.roulettedecision.tod.TodGameTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.TestSupport;
import com.pelnelio.roulettedecision.activity.tod.AddQuestionActivity;
import com.pelnelio.roulettedecision.activity.tod.ViewTruthDareActivity;
import com.pelnelio.roulettedecision.helpers.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own truths and dares: reached from the tab, added, deleted and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class TodCustomQuestionsTest {

    @Before
    public void setUp() {
        TestSupport.phone();
    }

    private static ViewTruthDareActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so the list and its add
        // button exist before add() types into them.
        return Robolectric.buildActivity(ViewTruthDareActivity.class, intent).setup().get();
    }

    /**
     * Types the text and taps the add button; tap idles the looper, so the new row is laid out
     * before rows() reads it.
     */
    private static void add(ViewTruthDareActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.edtTruthDare)).setText(text);
        tap(activity, R.id.btnAddTruthDare);
    }

    @Test
    public void theTabOpensTheTruthAndDareListsWhereEntriesAreAddedAndDeleted() {
        Activity home = openTodTab();
        tap(home, R.id.btnAddDare);
        // The dare button opens a screen whose first text is the add-dare label;
        // TestSupport.next() hands over the screen that the tap started.
        assertEquals(home.getString(R.string.lbl_add_dare), TestSupport.texts(TestSupport.next()).get(0));
        tap(home, R.id.txtAddTruthOrDae);
        Activity choice = TestSupport.next();
        assertTrue(choice instanceof AddQuestionActivity);
        tap(choice, R.id.bntAddTruth);
        ViewTruthDareActivity list = (ViewTruthDareActivity) TestSupport.next();
        assertEquals(list.getString(R.string.llb_add_truth), TestSupport.texts(list).get(0));
        // Text of spaces only counts as empty: it shows the enter-your-truth toast, and the rows
        // checked below show that nothing was added.
        add(list, "  ");
        assertEquals(list.getString(R.string.lbl_enter_your_truth), ShadowToast.getTextOfLatestToast());
        add(list, "first secret");
        add(list, "second secret");
        // Rows show the text title-cased ("first secret" becomes "First Secret"), while the
        // database check below finds it as typed.
        assertEquals(List.of("First Secret", "Second Secret"), rows(list, R.id.row_item_txt_name));
        // Deleting row 0 removes only the list row: the database read afterwards still finds both
        // texts.
        deleteRow(list, 0);
        assertEquals(List.of("Second Secret"), rows(list, R.id.row_item_txt_name));

        List<Object> pushed = new ArrayList<>();
        // A single-value listener gathers every child value under "Truth"; its callback runs only
        // after the looper idles.
        FirebaseDatabase.getInstance().getReference().child("Truth").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    pushed.add(child.getValue());
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        TestSupport.idle();
        // The joined values serve as the failure message, so a failing run shows what the database
        // held.
        assertTrue(pushed.toString(), pushed.toString().contains("first secret") && pushed.toString().contains("second secret"));
    }

    @Test
    public void addedAndDeletedEntriesStayAfterReopeningAndTruthsAndDaresAreKeptApart() {
        // TYPE 2 opens the dare list, as the dare preference key filling up below shows.
        Intent dares = new Intent(RuntimeEnvironment.getApplication(), ViewTruthDareActivity.class)
                .putExtra(ViewTruthDareActivity.TYPE, 2);
        ViewTruthDareActivity list = open(dares);
        add(list, "jump");
        add(list, "dance");
        deleteRow(list, 1);
        // The stored form is a JSON array of {"dare": text} objects with the raw lower-case text;
        // deleting row 1 ("dance") leaves only "jump".
        assertEquals("[{\"dare\":\"jump\"}]", Prefs.getString("pref_dare_questions"));
        // Adding dares leaves the truth key untouched.
        assertEquals("", Prefs.getString("pref_truth_questions"));

        // A new activity built from the same intent reads the list back from the preference.
        ViewTruthDareActivity reopened = open(dares);
        assertEquals(List.of("Jump"), rows(reopened, R.id.row_item_txt_name));
        deleteRow(reopened, 0);
        // The deletion made on the reopened screen is also stored: a third fresh open shows no
        // rows.
        assertEquals(List.of(), rows(open(dares), R.id.row_item_txt_name));
    }
}
