/*
 * Lets the user create a new wheel or edit the stored selected one, with a name field, a list of
 * colored labels, a repeat checkbox, a live preview drawn by two WheelSectionsView instances and
 * an adaptive banner ad. onCreate reads the IS_NEW_ENTRY extra, loads either the selected wheel
 * from SharedPrefer or an empty template, and binds labels to a TemplateLabelsAdapter. Adds and
 * edits go through TextInputDialogFragment and onDialogPositiveClick, while _addEditLabel,
 * _removeLabel and _updateColor serve as entry points from outside; each path changes labels or
 * tempTemplate and then calls updateView to rebuild the preview. save() and saveAndFinish() write
 * tempTemplate into the stored wheel list and as the selected wheel; the first then opens
 * WheelActivity, the second finishes from the unsaved-changes dialog.
 */
package com.pelnelio.roulettedecision.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.adapters.TemplateLabelsAdapter;
import com.pelnelio.roulettedecision.dialog.TextInputDialogFragment;
import com.pelnelio.roulettedecision.helpers.Prefs;
import com.pelnelio.roulettedecision.helpers.SharedPrefer;
import com.pelnelio.roulettedecision.helpers.SoundHelper;
import com.pelnelio.roulettedecision.model.WheelModel;
import com.pelnelio.roulettedecision.model.WheelTemplateLabelModel;
import com.pelnelio.roulettedecision.model.WheelTemplateModel;
import com.pelnelio.roulettedecision.views.RotationTrackingView;
import com.pelnelio.roulettedecision.views.WheelActivityLayoutList;
import com.pelnelio.roulettedecision.views.WheelSectionsView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

public class WheelEditActivity extends AppCompatActivity
        implements TextInputDialogFragment.TextInputDialogListener, View.OnClickListener {

    public static final String SELECTED_TEMPLATE_ID = "SelectedTemplateId";
    /**
     * Extra key under which the saved wheel's wid is put on the intent that started this activity,
     * the same intent later passed to setResult.
     */
    public static final String EDITED_TEMPLATE_ID = "EditedTemplateId";
    /**
     * Boolean extra read in onCreate; true opens an empty form for a new wheel, while absent or
     * false edits the stored selected wheel.
     */
    public static final String IS_NEW_ENTRY = "Mode";
    /**
     * Rebuilt by setAdpater after most list changes instead of being notified item by item;
     * _removeLabel is the one path that notifies a single removed row.
     */
    protected TemplateLabelsAdapter labelAdapter;
    /**
     * When editing, this starts as the same list object as tempTemplate.labels, so adding or
     * replacing entries here changes that template's list directly.
     */
    protected ArrayList<WheelTemplateLabelModel> labels;
    /**
     * Null for a new entry until save or saveAndFinish assigns it; onCreate uses null to pick the
     * new-wheel title and fillForm leaves the name empty.
     */
    protected WheelTemplateModel selectedTemplate;
    /**
     * The working template; when editing it is the very object returned by getSelectedWheel, so
     * repeat and label changes act on it before any save.
     */
    protected WheelTemplateModel tempTemplate;
    public RecyclerView labelListView;

    /**
     * Chooses the save path: true gives the wheel a new random wid and appends it, false replaces
     * the stored entry with the same wid.
     */
    public boolean is_new_entry = false;

    public WheelActivityLayoutList wheelActivityLayoutList;
    public WheelSectionsView wheelSectionsView;
    public WheelSectionsView wheelSelectedSectionsView;
    public RotationTrackingView rotationTrackingView;
    public String selectedLabel;
    public boolean wheelIsSelected;
    /**
     * Built once by exitDlg at the end of onCreate and shown from onBackPressed.
     */
    public Dialog exitDialog;
    public AppCompatSpinner colorSchemeSpinner;
    public NestedScrollView scrollView_main;
    /**
     * Returns the activity last assigned in onCreate, or null before any onCreate has run; a newer
     * instance replaces an older one.
     */
    public static WheelEditActivity getInstance() {
        return instance;
    }

    public CheckBox checkboxRepeat;

    public AdView adView;
    public static WheelEditActivity instance;

    /**
     * An index of -1 makes the dialog add a new label; 0 or more edits the label at that position.
     */
    public void _addEditLabel(int index) {
        showDialogForLabelIndex(index);
    }

    /**
     * Removes the label and notifies the adapter of that one row only; with no adapter yet it
     * builds one instead and removes nothing. An index out of range throws inside the try, so
     * updateView is skipped.
     */
    public void _removeLabel(int index) {
        try {
            if(labelAdapter != null) {
                labels.remove(index);
                labelAdapter.notifyItemRemoved(index);
            }else{
                setAdpater();
            }
            updateView();
        }catch ( Exception ex){

        }

    }

    /**
     * Takes the adapter's label list as the list used by later adds, edits and saves, then redraws
     * the preview so color changes show on the wheel.
     */
    public void _updateColor() {
        try {
            if(labelAdapter != null) {
                labels = labelAdapter.getLabels();
            }else{
                setAdpater();
            }
            updateView();
        }catch ( Exception ex){

        }

    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flags 0 hides the keyboard whether it was shown explicitly or implicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById below, which would otherwise return null.
        setContentView(R.layout.activity_template_edit);

        FrameLayout frameBannerView = findViewById(R.id.frameBannerView);
        List<String > bannerAdUnitList = ConstantMethod.getBannerAdUnit(WheelEditActivity.this);
        // Starts with the first ad unit; showBanner moves to later units on failure.
        showBanner(WheelEditActivity.this, frameBannerView,bannerAdUnitList.get(0));

        scrollView_main = findViewById(R.id.nesScroll);
        // Assigned before the try so getInstance works even if the setup below throws.
        instance = this;

        try {
            labelListView =  findViewById(R.id.labelsListView);
            colorSchemeSpinner = findViewById(R.id.colorSchemeSpinner2);

            Bundle extras = getIntent().getExtras();
            // Must be read before the labels are loaded. A new entry leaves selectedTemplate null
            // and starts from an empty template and an empty label list.
            if (extras != null && extras.getBoolean(IS_NEW_ENTRY)) {
                is_new_entry = true;
            }

            if (!is_new_entry) {
                // Editing: the working template is the stored selected wheel itself and labels
                // aliases its list.
                selectedTemplate = SharedPrefer.getInstance().getSelectedWheel();
                tempTemplate = selectedTemplate;
                labels = tempTemplate.labels;
            } else {
                tempTemplate = new WheelTemplateModel();
            }

            // setAdpater turns a null labels (the new-entry case) into an empty list before
            // binding, so later adds have a list to append to.
            setAdpater();
            _setupNameField();
            fillForm();

            ((TextView) findViewById(R.id.txtTitle)).setText(selectedTemplate != null ?
                    getString(R.string.lbl_edit) :
                    getString(R.string.lbl_new_wheel));


            // The checkbox and both wheel views must be assigned before updateView runs at the end
            // of this block, since updateView reads them and any exception there is caught.
            checkboxRepeat = findViewById(R.id.checkboxRepeat);

            findViewById(R.id.addLabelButton).setOnClickListener(this);
            findViewById(R.id.imgBack).setOnClickListener(this);
            findViewById(R.id.imgSave).setOnClickListener(this);

            wheelSectionsView = findViewById(R.id.sectionsView);
            wheelSelectedSectionsView = findViewById(R.id.selectedSectionsView);

            rotationTrackingView = findViewById(R.id.rotationTrackingView);
            wheelActivityLayoutList = findViewById(R.id.wheelActivityLayout);

            // The initial state comes from the template; every later toggle writes back and
            // redraws.
            checkboxRepeat.setChecked(tempTemplate.isRepeat());
            checkboxRepeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    tempTemplate.setRepeat(isChecked);
                    updateView();
                }
            });

            updateView();

        }catch (Exception ex){

        }

        // Built outside the try so the exit dialog exists even if the form setup above threw.
        exitDlg();

    }

    /**
     * Loads a banner for one ad unit. On failure it tries the next unit in the list. For example,
     * with three units, index 0 fails, then 1, then 2, and the frame is hidden. Each retry removes
     * and destroys the failed AdView and creates a new one, kept in adView.
     */
    public void showBanner(Activity activity, FrameLayout frameLayoutBanner, String bannerAdUnitId) {
        // When ads are off the frame is hidden and no AdView is made, so adView stays null and the
        // lifecycle methods below skip it.
        if (!ConstantMethod.isAdEnable()) {
            frameLayoutBanner.setVisibility(View.GONE);
            return;
        }
        adView = new AdView(activity);
        AdSize adSize = getAdSize(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(bannerAdUnitId);
        frameLayoutBanner.addView(adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The unit's position is looked up in a fresh list on each failure; a unit not
                // found gives -1, so index 0 is tried next. With two units, a failure at index 1
                // gives 1 < 1, false, and the frame is hidden.
                if (ConstantMethod.getBannerAdUnit(WheelEditActivity.this).indexOf(bannerAdUnitId) < ConstantMethod.getBannerAdUnit(WheelEditActivity.this).size() - 1) {
                    frameLayoutBanner.removeView(adView);
                    adView.destroy();
                    showBanner(WheelEditActivity.this, frameLayoutBanner, ConstantMethod.getBannerAdUnit(WheelEditActivity.this).get(ConstantMethod.getBannerAdUnit(WheelEditActivity.this).indexOf(bannerAdUnitId) + 1));
                } else {
                    frameLayoutBanner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoaded() {
                // The frame is shown only once a banner actually loads.
                frameLayoutBanner.setVisibility(View.VISIBLE);

            }
        });
    }

    private AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Adaptive banners take their width in dp, so pixels are divided by density: 1080 px at
        // density 2.75 gives 392.7, truncated to 392.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Each call makes a new adapter over labels and a new LinearLayoutManager, so the whole list
     * is redrawn rather than one row.
     */
    private void setAdpater(){
        try {
            if (labels == null) {
                labels = new ArrayList<>();
            }
            labelAdapter = new TemplateLabelsAdapter(this, labels);
            labelListView.setAdapter(labelAdapter);
            labelListView.setLayoutManager(new LinearLayoutManager(this));
        }catch (Exception ex){

        }
    }
    /**
     * Rebuilds the preview: clears any selection, copies the checkbox into the template, then
     * builds one WheelModel given to both wheel views.
     */
    private void updateView() {

        try {
            unSelect();
            tempTemplate.setRepeat(checkboxRepeat.isChecked());

            WheelModel wheel = new WheelModel(tempTemplate);
            wheelSectionsView.setWheel(wheel);
            wheelSelectedSectionsView.setWheel(wheel);
        }catch (Exception ex){

        }
    }

    /**
     * Hides the selected-section overlay, restores the main wheel to full opacity and clears the
     * selection state.
     */
    public void unSelect() {
        wheelSelectedSectionsView.setVisibility(View.INVISIBLE);
        wheelSectionsView.setAlpha(1.0f);
        selectedLabel = null;
        wheelIsSelected = false;
    }

    public void addNewLabel() {

        try {
            if (tempTemplate == null) {
                tempTemplate = new WheelTemplateModel();
            }

            // The default name counts existing labels: with two labels the new one is "Option 2";
            // the color comes from getRandomColor.
            labels.add(new WheelTemplateLabelModel("Option " +labels.size(), getRandomColor()));
            setAdpater();
            // Scrolls the inner list to the new last row before the outer scroll below.
            labelListView.scrollToPosition(labels.size() - 1);
            if (tempTemplate != null) {
                tempTemplate.setLabels(labels);
            }

            updateView();

            // The outer scroll runs 200 ms later rather than at once, so it happens after this
            // method and the list rebind have returned.
            scrollView_main.postDelayed(new Runnable() {
                @Override
                public void run() {

                    scrollView_main.fullScroll(View.FOCUS_DOWN);
                }
            }, 200);

        }catch (Exception ex){

        }

    }

    /**
     * The dialog gets labelIndex, the current name under "1" only for an existing label, and an
     * add or edit title chosen by the index sign.
     */
    public void showDialogForLabelIndex(int labelIndex) {
        TextInputDialogFragment dialog = new TextInputDialogFragment();
        Bundle arguments = new Bundle();

        arguments.putInt("labelIndex", labelIndex);
        if (labelIndex >= 0) arguments.putString("1", labels.get(labelIndex).getName());
        arguments.putString("title", getString(labelIndex < 0 ? R.string.lbl_add_new_option : R.string.lbl_edit_option));
        dialog.setArguments(arguments);

        dialog.show(getSupportFragmentManager(), "TextInputDialogFragment");
    }

    /**
     * Empty or whitespace-only input shows the dialog's error and returns before dismiss, so the
     * dialog stays open. Otherwise index -1 appends a label with a random color, and any other
     * index replaces that label and hides the keyboard.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog, String input) {
        TextInputDialogFragment _dialog = (TextInputDialogFragment) dialog;
        SoundHelper.playSound();

        if (ConstantMethod.isEmpty(input.trim())) {
            _dialog.showError();
            return;
        }

        try {
            _dialog.dismiss();
            int labelIndex = _dialog.getArguments().getInt("labelIndex");
            if (labelIndex == -1) {
                if (tempTemplate == null) {
                    tempTemplate = new WheelTemplateModel();
                }

                labels.add(new WheelTemplateLabelModel(input, getRandomColor()));
                setAdpater();
                labelListView.scrollToPosition(labels.size() - 1);
                if (tempTemplate != null) {
                    tempTemplate.setLabels(labels);
                }
                updateView();
            } else {
                // A new model replaces the old one at the same index, carrying over its background
                // color so only the name changes.
                labels.set(labelIndex, new WheelTemplateLabelModel(input, labels.get(labelIndex).getBackgroundColor()));
                setAdpater();
                this.tempTemplate.setLabels(labels);
                updateView();
                hideKeyboard(this);
            }
        }catch (Exception ex){

        }

    }

    public String getRandomColor() {
        Random r = new Random();
        // Builds an opaque color, then the mask drops alpha and six hex digits remain: red 255,
        // green 0, blue 16 gives 0xFFFF0010, masked to 0xFF0010, formatted "#FF0010".
        int  randomColor = Color.argb(255, r.nextInt(256), r.nextInt(256), r.nextInt(256));
        return String.format("#%06X", (0xFFFFFF & randomColor));
    }

    /**
     * Clears the name error as soon as the user types and drops focus on Done; returning false
     * leaves the default Done handling in place.
     */
    public void _setupNameField() {
        try {
            EditText nameField = findViewById(R.id.nameField);

            nameField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (((EditText) findViewById(R.id.nameField)).getError() != null) {
                        ((EditText) findViewById(R.id.nameField)).setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            nameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        findViewById(R.id.nameField).clearFocus();
                    }
                    return false;
                }
            });
        }catch (Exception ex){

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.template_edit_menu, menu);
        return true;
    }

    /**
     * Event Handling for Individual menu item selected
     * Identify single menu item by it's id
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Done finishes only when save returns true; home cancels, and after finish it falls out
        // of the switch to super.onOptionsItemSelected.
        switch (item.getItemId()) {
            case R.id.doneButton:
                if (save()) {
                    setResult(RESULT_OK, getIntent());
                    hideKeyboard(this);
                    finish();
                }
                return true;
            case android.R.id.home:
                setResult(RESULT_CANCELED, getIntent());
                hideKeyboard(this);
                finish();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // The add button clears name focus first; back goes through onBackPressed so the
        // exit-dialog check applies; the click sound plays after the switch for every view.
        switch (view.getId()) {
            case R.id.addLabelButton:
                findViewById(R.id.nameField).clearFocus();
                addNewLabel();
                break;
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgSave:
                // Checks the name and then the label count before calling save, which repeats both
                // checks.
                if (ConstantMethod.isEmpty(Objects.requireNonNull(((EditText) findViewById(R.id.nameField)).getText()).toString().trim())) {
                    ((EditText) findViewById(R.id.nameField)).setError(getString(R.string.error_wheel_title));
                    Toast.makeText(WheelEditActivity.this, getString(R.string.error_wheel_title), Toast.LENGTH_SHORT).show();
                }
                else if (labels.size() < 2) {
                    Toast.makeText(WheelEditActivity.this, getString(R.string.error_minimum_tow_option), Toast.LENGTH_SHORT).show();
                } else {
                    // The result is not used here; save opens WheelActivity and does not finish
                    // this activity.
                    save();
                }
                break;

        }

        SoundHelper.playSound();
    }

    /**
     * Only an edited wheel has a name to show; a new entry leaves the field empty.
     */
    public void fillForm() {
        if (selectedTemplate != null)
            ((EditText) findViewById(R.id.nameField)).setText(selectedTemplate.name);
    }

    /**
     * Reads the name and the adapter's labels, and returns false only for an empty name or fewer
     * than two labels. Otherwise it writes the template to storage, records its wid on the intent
     * and opens WheelActivity.
     */
    public boolean save() {

        try {
            String name = Objects.requireNonNull(((EditText) findViewById(R.id.nameField)).getText()).toString();
            labels = labelAdapter.getLabels();
            if (ConstantMethod.isEmpty(name.trim())) {
                ((EditText) findViewById(R.id.nameField)).setError(getString(R.string.error_wheel_title));
                return false;
            }
            if (labels.size() < 2) {
                Toast.makeText(WheelEditActivity.this, getString(R.string.error_minimum_tow_option), Toast.LENGTH_SHORT).show();
                return false;
            } else {
                // From here selectedTemplate and tempTemplate are the same object.
                selectedTemplate = tempTemplate;
                WheelTemplateModel temp = tempTemplate != null ? tempTemplate : new WheelTemplateModel();
                temp.name = name;
                temp.labels = labels;

                // The stored entry with an equal wid is replaced; if none matches, the list is
                // written back unchanged.
                if (!is_new_entry) {
                    ArrayList<WheelTemplateModel> wheelTemplateModelArrayList = SharedPrefer.getInstance().getWheelList();
                    for (int i = 0; i < wheelTemplateModelArrayList.size(); i++) {
                        WheelTemplateModel wheelTemplateModel = wheelTemplateModelArrayList.get(i);
                        if (wheelTemplateModel.getWid().equals(temp.wid)) {
                            wheelTemplateModelArrayList.set(i, temp);
                            break;
                        }
                    }
                    SharedPrefer.getInstance().setWheelList(wheelTemplateModelArrayList);
                    SharedPrefer.getInstance().setSelectedWheel(temp);
                } else {
                    // A new wheel gets a fresh random wid before being appended and made the
                    // selected wheel.
                    temp.wid = UUID.randomUUID().toString();
                    ArrayList<WheelTemplateModel> wheelTemplateModelArrayList = SharedPrefer.getInstance().getWheelList();
                    wheelTemplateModelArrayList.add(temp);
                    SharedPrefer.getInstance().setWheelList(wheelTemplateModelArrayList);
                    SharedPrefer.getInstance().setSelectedWheel(temp);
                    ConstantMethod.SCREEN_FLAG = 1111;
                }


                getIntent().putExtra(EDITED_TEMPLATE_ID, temp.wid);

                if (Prefs.getString(ConstantMethod.FLAG_TYPE).equals("custom_wheels")) {
                    ConstantMethod.SCREEN_FLAG = 2222;
                }
                Prefs.putString(ConstantMethod.FLAG_TYPE, "custom_wheels");
                Intent intent = new Intent(this, WheelActivity.class);
                startActivity(intent);

                Prefs.putString(ConstantMethod.SPIN_HISTORY_LIST, null);
                
                hideKeyboard(this);

            }

        }catch (Exception ex){

        }
        return true;
    }

    /**
     * Stores the wheel like save, but uses the labels field rather than the adapter's list, does
     * no checks of its own (the exit dialog's Save does them), opens no activity and finishes with
     * RESULT_CANCELED.
     */
    public void saveAndFinish() {
        try {
            String name = ((EditText) findViewById(R.id.nameField)).getText().toString();


            selectedTemplate = tempTemplate;
            WheelTemplateModel temp = tempTemplate != null ? tempTemplate : new WheelTemplateModel();
            temp.name = name;
            temp.labels = labels;

            if (!is_new_entry) {
                ArrayList<WheelTemplateModel> mArrayList = SharedPrefer.getInstance().getWheelList();
                for (int i = 0; i < mArrayList.size(); i++) {
                    WheelTemplateModel wheelTemplateModel = mArrayList.get(i);
                    if (wheelTemplateModel.getWid().equals(temp.wid)) {
                        mArrayList.set(i, temp);
                        break;
                    }
                }
                SharedPrefer.getInstance().setWheelList(mArrayList);
                SharedPrefer.getInstance().setSelectedWheel(temp);
            } else {

                temp.wid = UUID.randomUUID().toString();
                ArrayList<WheelTemplateModel> mArrayList = SharedPrefer.getInstance().getWheelList();
                mArrayList.add(temp);
                SharedPrefer.getInstance().setWheelList(mArrayList);
                SharedPrefer.getInstance().setSelectedWheel(temp);
            }

            // Adds a wheel that is not stored yet, such as a template saved from the spin screen.
            // A wheel already stored with this wid was replaced above and is not added again.
            if (Prefs.getString(ConstantMethod.FLAG_TYPE).equals("custom_wheels")) {
                ArrayList<WheelTemplateModel> mArrayList = SharedPrefer.getInstance().getWheelList();
                boolean stored = false;
                for (WheelTemplateModel wheelTemplateModel : mArrayList) {
                    stored = stored || wheelTemplateModel.getWid().equals(selectedTemplate.wid);
                }
                if (!stored) {
                    mArrayList.add(selectedTemplate);
                    SharedPrefer.getInstance().setWheelList(mArrayList);
                }
            }

            getIntent().putExtra(EDITED_TEMPLATE_ID, temp.wid);
            // The intent carrying EDITED_TEMPLATE_ID is returned even though the result code is
            // RESULT_CANCELED.
            setResult(RESULT_CANCELED, getIntent());
            finish();
            hideKeyboard(this);

        }catch (Exception ex){

        }
    }


    @Override
    public void onBackPressed() {
        // The exit dialog appears only with a non-empty name and more than two labels: name
        // "Lunch" with three labels shows it, with two labels back leaves at once. If exitDialog
        // is null, nothing happens.
        if (!ConstantMethod.isEmpty(((EditText) findViewById(R.id.nameField)).getText().toString().trim()) && labels.size() > 2) {
            if (exitDialog != null)
                exitDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The close icon and Cancel only close the dialog, Save checks the name and label count before
     * saveAndFinish, and the don't-save button finishes with RESULT_CANCELED.
     */
    private void exitDlg() {
        try {
            exitDialog = new Dialog(this);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.setContentView(R.layout.dlg_unsaved);
            exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            Window window = exitDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // The window style's animations apply when the dialog opens and closes.
            window.getAttributes().windowAnimations = R.style.DialogTheme;

            Button btnCancel = exitDialog.findViewById(R.id.btnCancel);
            Button btnDoNotSave = exitDialog.findViewById(R.id.btnDoNotSave);
            Button btnSave = exitDialog.findViewById(R.id.btnSave);

            ImageView imgCancel = exitDialog.findViewById(R.id.imgCancel);

            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitDialog.cancel();
                }
            });


            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundHelper.playSound();
                    if (exitDialog != null && exitDialog.isShowing()) {
                        exitDialog.cancel();
                    }
                }
            });

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundHelper.playSound();

                    if (exitDialog != null && exitDialog.isShowing()) {
                        exitDialog.cancel();
                    }

                    if (ConstantMethod.isEmpty(((EditText) findViewById(R.id.nameField)).getText().toString().trim())) {
                        ((EditText) findViewById(R.id.nameField)).setError(getString(R.string.error_wheel_title));
                        Toast.makeText(WheelEditActivity.this, getString(R.string.error_wheel_title), Toast.LENGTH_SHORT).show();
                    }
                    else if (labels.size() < 2) {
                        Toast.makeText(WheelEditActivity.this, getString(R.string.error_minimum_tow_option), Toast.LENGTH_SHORT).show();
                    } else {
                        saveAndFinish();
                    }
                }
            });

            btnDoNotSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundHelper.playSound();

                    // Finishing happens only when the dialog is still showing at click time.
                    if (exitDialog != null && exitDialog.isShowing()) {
                        exitDialog.cancel();
                        setResult(RESULT_CANCELED, getIntent());
                        finish();
                    }

                }
            });


            // The back key and a touch outside close the dialog without leaving the activity.
            exitDialog.setCancelable(true);
            exitDialog.setCanceledOnTouchOutside(true);
        } catch (Exception ignored) {

        }
    }

    /**
     * Pause and resume are passed to the current AdView, which is null when ads are off.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Banners that failed before a retry were destroyed then; this is the latest one.
        if (null != adView) {
            adView.destroy();
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
