/*
 * Handles the No button of the remove-user confirmation from UserLongClickListener; its onClick
 * does nothing, so the saved user list stays as it was.
 */
package com.soltanex.quiz;

import android.content.DialogInterface;

class CancelRemoveListener implements DialogInterface.OnClickListener{
    final UserLongClickListener longClickListener;

    CancelRemoveListener(UserLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing to do; the dialog closes itself.
    }
}
