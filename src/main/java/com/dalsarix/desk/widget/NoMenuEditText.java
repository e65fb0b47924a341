/*
 * An edit field whose constructor installs one callback object for both the selection and the
 * insertion action modes. Because onCreateActionMode returns false, each mode is cancelled before
 * it appears, so neither the long-press menu nor the cursor-handle menu ever shows.
 */
package com.dalsarix.desk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that refuses the text-selection and insertion action modes, so no copy/paste menu
 * appears.
 */
public class NoMenuEditText extends AppCompatEditText {

    /**
     * Only this two-argument constructor is declared, which is the one layout inflation calls.
     */
    public NoMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        ActionMode.Callback refuse = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false here aborts the mode, so the two callbacks below are never
                // reached for it.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        };
        setCustomSelectionActionModeCallback(refuse);
        setCustomInsertionActionModeCallback(refuse);
    }
}
