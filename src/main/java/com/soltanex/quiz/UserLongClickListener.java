/*
 * Handles a long press on a saved player. It closes the name popup, re-enables the seven controls,
 * and asks for confirmation. Yes passes the row position to RemoveUserConfirmListener, and No goes
 * to CancelRemoveListener. Both listeners reach the activity and the name field through the fields
 * kept here.
 */
package com.soltanex.quiz;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

class UserLongClickListener implements AdapterView.OnItemLongClickListener 

{

    final QuizSplashActivity splashActivity;
    final EditText nameInput;

    UserLongClickListener(QuizSplashActivity splashActivity, EditText nameInput) {
        this.splashActivity = splashActivity;
        this.nameInput = nameInput;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(splashActivity);

        builder.setCancelable(true);
        builder.setTitle("Are you want to sure remove the user ");
        builder.setPositiveButton("Yes", new RemoveUserConfirmListener(this, position));

        builder.setNegativeButton("No", new CancelRemoveListener(this));

        splashActivity.quizPopup.setVisibility(View.GONE);
        splashActivity.quizPopup.startAnimation(splashActivity.closeAnimation);
        splashActivity.homeBackButton.setEnabled(true);
        splashActivity.dashboardButton.setEnabled(true);
        splashActivity.adButton.setEnabled(true);
        splashActivity.levelGrid.setEnabled(true);
        splashActivity.purchaseButton.setEnabled(true);
        splashActivity.scoreboardButton.setEnabled(true);
        splashActivity.helpButton.setEnabled(true);

        AlertDialog alert = builder.create();
        alert.show();
        splashActivity.userAdapter.notifyDataSetChanged();

        // Returning true consumes the long press, so the row's item click does not also fire.
        return true;
    }

}
