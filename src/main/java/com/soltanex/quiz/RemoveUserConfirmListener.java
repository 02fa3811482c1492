/*
 * Carries out a confirmed user removal from the name popup. It deletes the long-pressed row from
 * the activity's userNames, takes the name field's text as the current player, and saves the
 * remaining names. It then closes the popup and rebuilds the list adapter from what was saved. It
 * works on the activity and the name field it reaches through its UserLongClickListener.
 */
package com.soltanex.quiz;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.ArrayList;

class RemoveUserConfirmListener implements DialogInterface.OnClickListener

{
    final UserLongClickListener longClickListener;
    /**
     * Row index from the long press; it indexes the activity's userNames field, which the list
     * adapter shows.
     */
    final int position;

    RemoveUserConfirmListener(UserLongClickListener longClickListener, int position) {
        this.longClickListener = longClickListener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Removes by index from the list the adapter shows; position 1 in [A, B, C] drops B.
        longClickListener.splashActivity.userNames.remove(position);

        longClickListener.splashActivity.userListView.invalidateViews();
        longClickListener.splashActivity.userListView.setAdapter(longClickListener.splashActivity.userAdapter);

        longClickListener.splashActivity.userAdapter.notifyDataSetChanged();
        longClickListener.splashActivity.userAdapter.notifyDataSetInvalidated();

        Toast.makeText(longClickListener.splashActivity.getApplicationContext(),
                "User Removed", Toast.LENGTH_SHORT).show();

        // The current field text, which may be empty, becomes playerName and later the player
        // label.
        longClickListener.splashActivity.playerName = longClickListener.nameInput.getText().toString();

        // If the text is already a listed name, nothing is added and the loop below keeps every
        // entry.
        boolean inputAdded = !longClickListener.splashActivity.userNames.contains(longClickListener.splashActivity.playerName);
        if (inputAdded)
            longClickListener.splashActivity.userNames.add(0,longClickListener.splashActivity.playerName);

        ArrayList<String> updatedUserList=new ArrayList<String>();
        // The entry put at index 0 above is not saved. For example, [A,B,C] with B removed and an
        // empty field becomes ["",A,C], which is saved as [A,C].
        for (int i = 0; i < longClickListener.splashActivity.userNames.size(); i++) {
            if (i!=0 || !inputAdded) {
                updatedUserList.add(longClickListener.splashActivity.userNames.get(i));
            }
        }

        longClickListener.nameInput.setText("");
        // Saves the kept names as one comma-joined string with no prefix.
        longClickListener.splashActivity.saveNames("names","",updatedUserList);

        longClickListener.splashActivity.quizPopup.setVisibility(View.GONE);
        longClickListener.splashActivity.quizPopup.startAnimation(longClickListener.splashActivity.closeAnimation);
        longClickListener.splashActivity.homeBackButton.setEnabled(true);
        longClickListener.splashActivity.dashboardButton.setEnabled(true);
        longClickListener.splashActivity.adButton.setEnabled(true);
        longClickListener.splashActivity.levelGrid.setEnabled(true);
        longClickListener.splashActivity.purchaseButton.setEnabled(true);
        longClickListener.splashActivity.scoreboardButton.setEnabled(true);
        longClickListener.splashActivity.helpButton.setEnabled(true);
        // The label shows the field text even when that text was not saved as a name.
        longClickListener.splashActivity.lastPlayerNameView.setText(longClickListener.splashActivity.playerName);

        InputMethodManager imm = (InputMethodManager) longClickListener.splashActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(longClickListener.nameInput.getWindowToken(), 0);

        // Reloads from preferences so the list matches what was just saved; the display-name list
        // is the one built when the popup opened.
        longClickListener.splashActivity.userNames=longClickListener.splashActivity.getSavedNames();
        longClickListener.splashActivity.userAdapter = new LevelListAdapter(longClickListener.splashActivity, longClickListener.splashActivity.userNames, longClickListener.splashActivity.userDisplayNames);
        longClickListener.splashActivity.userListView.setAdapter(longClickListener.splashActivity.userAdapter);
        longClickListener.splashActivity.userAdapter.notifyDataSetChanged();
        longClickListener.splashActivity.userAdapter.notifyDataSetInvalidated();

    }
}
