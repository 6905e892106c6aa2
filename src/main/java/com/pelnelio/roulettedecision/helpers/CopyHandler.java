/*
 * Copies text to the clipboard or shares it through the system chooser, using the Context given at
 * construction for services, strings and toasts. Every method first rejects empty text with an
 * "enter some text" toast. The text must be non-null, because isEmpty() is called on it directly.
 */
package com.pelnelio.roulettedecision.helpers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pelnelio.roulettedecision.R;

public class CopyHandler {
    public Context context;

    public CopyHandler(Context context) {
        this.context = context;
    }

    /**
     * Sets the clipboard to a plain-text clip labelled with the simple_text string, then shows the
     * clipboad_text string followed by the copied text itself.
     */
    public void copy(String textToCopy) {
        if (textToCopy.isEmpty()) {
            Toast.makeText(context, R.string.enter_some_text, Toast.LENGTH_SHORT).show();
        } else {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(context.getString(R.string.simple_text), textToCopy);
            // If the clipboard service is missing, nothing is copied, but the confirmation toast
            // below is still shown.
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(clipData);
            }
            Toast.makeText(context, context.getString(R.string.clipboad_text) + textToCopy, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the text as an ACTION_SEND intent of type text/plain, wrapped in a chooser titled with
     * the choose_one string.
     */
    public void Share(String textToShare) {
        if (textToShare.isEmpty()) {
            Toast.makeText(context, context.getText(R.string.enter_some_text), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
            // Any exception from starting the chooser is discarded, so a failure gives the user no
            // feedback.
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.choose_one)));
        } catch (Exception ignored) {

        }
    }

    /**
     * Works like copy, except that it shows a fixed copied_to_clipboard message instead of echoing
     * the text. That toast is shown before the clip is set, and even when no clipboard service
     * exists.
     */
    public void copyWithoutShowingText(String textToCopy) {
        if (textToCopy.isEmpty()) {
            Toast.makeText(context, context.getText(R.string.enter_some_text), Toast.LENGTH_SHORT).show();
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        Toast.makeText(context, context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
        ClipData clipData = ClipData.newPlainText(context.getString(R.string.simple_text), textToCopy);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
        }
    }
}
