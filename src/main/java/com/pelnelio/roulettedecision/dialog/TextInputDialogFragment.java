/*
 * Shows a modal text entry dialog whose title and starting text come from the fragment arguments
 * "title" and "1", and passes the typed text to the host activity through TextInputDialogListener.
 * The save button's handler is attached in onStart instead of through the builder, so tapping save
 * does not close the dialog; the host decides whether to dismiss it or call showError. Any error
 * shown on the field is cleared as soon as the user types. onAttach has to run before save is
 * tapped, because the click handler calls the listener captured there.
 */
package com.pelnelio.roulettedecision.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelnelio.roulettedecision.R;

import java.util.Objects;

public class TextInputDialogFragment extends DialogFragment {

    /**
     * Assigned in onCreateDialog; onCreateView, the cancel handler and the save handler all read
     * it, so they depend on the dialog having been built first.
     */
    public EditText editText;

    public interface TextInputDialogListener {
        void onDialogPositiveClick(DialogFragment dialog, String text);
    }

    /**
     * Set in onAttach to the host activity; it receives the current text on each save tap.
     */
    public TextInputDialogListener mListener;

    /**
     * Closes the soft keyboard attached to the window that holds view. The cancel path needs this
     * because onCreateView forces the keyboard visible.
     */
    private static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // getArguments must be non-null here; when no title is stored the dialog simply has none.
        String title = getArguments().getString("title");
        if (title != null) builder.setTitle(title);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.dlg_text_input, null);
        editText = rootView.findViewById(R.id.editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Removes a message set by showError on the first edit, so the user only sees it
                // until they start correcting the text.
                if (editText.getError() != null) {
                    //Clear the error
                    editText.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Key "1" holds the starting text; a missing value leaves the field empty.
        String editTextString = getArguments().getString("1");
        editText.setText(editTextString);

        // Passing a null positive listener only creates the button; its real handler is attached
        // in onStart.
        builder.setView(rootView)
                .setPositiveButton(getString(R.string.lbl_save), null)
                .setNegativeButton(getString(R.string.lbl_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        hideKeyboardFrom(requireActivity(), editText);
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the TextInputDialogListener so we can send events to the host
            mListener = (TextInputDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + "Must implement TextInputDialogListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after onCreateDialog, so editText already exists; focusing it together with
        // SOFT_INPUT_STATE_VISIBLE opens the keyboard on the field when the dialog appears.
        editText.requestFocus();
        AlertDialog dialog = (AlertDialog) getDialog();
        Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setCanceledOnTouchOutside(true);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getButton returns the button only once the dialog has been shown, so this lookup has to
        // happen in onStart rather than in onCreateDialog.
        final AlertDialog dialog = (AlertDialog) getDialog();
        final Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
        // Set after the dialog is shown so the positive button does not dismiss it automatically
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onDialogPositiveClick(TextInputDialogFragment.this, editText.getText().toString());
            }
        });

    }

    /**
     * Meant to be called by the host from onDialogPositiveClick to reject the input; the
     * TextWatcher clears the message on the next edit.
     */
    public void showError() {
        editText.setError(getString(R.string.error_enter_option));
    }
}
