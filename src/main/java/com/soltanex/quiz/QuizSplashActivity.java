/*
 * Runs the quiz front screen: a grid of 100 levels, a player-name popup, a help pager, and
 * purchase dialogs that unlock level sets. Progress and purchases are kept in default
 * SharedPreferences (last_level, quizlevels, allLevels, names, last_name), which onCreate and
 * loadLevels read into static fields and the grid adapter. A level tap or the resume prompt passes
 * a gate on lastLevel or purchasedSets, then goes to selectLevel and startQuiz, which stores a
 * QuizSession on the application and opens QuestionActivity. A successful BillingHelper sync runs
 * handlePurchase, which raises the stored counts and rebuilds the grid. The name and help popups
 * disable the toolbar icons and grid while open, and each path that closes them re-enables them.
 */
package com.soltanex.quiz;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.soltanex.marathibible.BibleApplication;
import com.soltanex.marathibible.R;

import app.core.billing.BillingHelper;
import app.settings.PreferenceListener;
import app.settings.SyncResult;
import ads.AdManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

// activity implementing the user interface of the frontscreen of the quiz application
@SuppressLint("ResourceAsColor")
public class QuizSplashActivity extends AppCompatActivity

{

    /**
     * Replaced on each loadLevels call, which builds it from the 100 level labels, the
     * passed-level values and the two purchase codes.
     */
    LevelGridAdapter levelAdapter = null;
    GridView levelGrid;
    LinearLayout adLayout;
    ImageView homeBackButton, dashboardButton, adButton, scoreboardButton, helpButton, purchaseButton;
    LinearLayout purchaseLayout;
    LinearLayout addUserLayout;
    TextView lastPlayerNameView;
    TextView titleView;
    private Animation openAnimation;
    Animation closeAnimation;
    public View quizPopup;
    public View purchasePopup;
    View helpPopup;
    String playerName;
    /**
     * Index-parallel to userDisplayNames; showNamePopup fills both and gives this same list to the
     * adapter, so RemoveUserConfirmListener can remove a row by its position.
     */
    ArrayList<String> userNames;
    ArrayList<String> userDisplayNames;
    String lastDisplayName;
    LevelListAdapter userAdapter;
    ListView userListView;
    /**
     * Highest finished level, read from the last_level preference in loadLevels; a tapped level
     * can be played only if it is at most lastLevel + 1.
     */
    public static int lastLevel;
    /**
     * Set from the tapped cell's tag, or from resumeLevel as lastLevel + 1.
     */
    public static int selectedLevel;
    Button buyAllButton;
    Button buySetButton;
    ProgressDialog progressDialog;

    View deletePopup;
    /**
     * Count of single sets bought, mirrored from the quizlevels preference. In resumeLevel each
     * set unlocks 20 more levels beyond the free 20, so 4 sets unlock all 100.
     */
    public static int purchasedSets;
    /**
     * Mirror of the allLevels preference; the value 999 marks the full-quiz purchase and lets
     * resumeLevel start any level.
     */
    public static int allLevelsCode;
    AdManager appConfig = AdManager.getInstance();

    com.google.android.gms.ads.NativeExpressAdView bannerAd;
    com.google.android.gms.ads.AdView interstitialAd;

    public BillingHelper billingHelper;
    /**
     * Product ids passed to BillingHelper; handlePurchase treats quiz_set_all on its own and
     * matches the other ids against appConfig.quizSetIds.
     */
    List<String> setSkus;
    List<String> consumableSkus;
    List<String> subscriptionSkus;

    /**
     * Set by the first onSyncSuccess after a purchase request, so handlePurchase runs once per
     * request. buyAllSets and buyOneSet clear it before each request.
     */
    private boolean purchaseInProgress = false;
    /**
     * Holds the value stored under appConfig.purchaseTokenKey, read at the end of onCreate; it is
     * empty when nothing is stored.
     */
    private String savedSettingKey;

    /**
     * Keeps a call counter in the AdimagedetailCount preference. The counter is written even when
     * help is skipped or building the pager throws: a stored 2 becomes 3 and nothing is shown.
     */
    private void showHelpOnFirstRuns() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(QuizSplashActivity.this);

        SharedPreferences.Editor editor = prefs.edit();
        Integer AdimgCount = prefs.getInt("AdimagedetailCount", 0);
        Integer AdimgfirstConf = AdimgCount + 1;
        // The help pages are shown automatically only on the first two visits.
        if (AdimgfirstConf <= 2) {
        try {
            helpPopup.setVisibility(View.VISIBLE);
            helpPopup.startAnimation(openAnimation);

            // Locks the seven toolbar and grid controls while the pager is open; the close button
            // unlocks the same seven.
            homeBackButton.setEnabled(false);
            dashboardButton.setEnabled(false);
            adButton.setEnabled(false);
            levelGrid.setEnabled(false);
            purchaseButton.setEnabled(false);
            helpButton.setEnabled(false);
            scoreboardButton.setEnabled(false);

            int[] images = { R.drawable.help1, R.drawable.help2,
                    R.drawable.help3, R.drawable.help4 };
            // The pager, close button and indicator are looked up and wired again on each call,
            // and a new adapter starts at page 0.
            ViewPager mPager = (ViewPager) findViewById(R.id.pager);
            ImageView closeView=(ImageView)findViewById(R.id.closepager);
            mPager.setAdapter(new ImagePagerAdapter(QuizSplashActivity.this, images));

            mPager.setCurrentItem(0);
            closeView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hiding sets GONE at once, so a second tap on close does nothing
                            // more.
                            if (helpPopup.getVisibility() == View.VISIBLE) {
                                helpPopup.setVisibility(View.GONE);
                                helpPopup.startAnimation(closeAnimation);
                                homeBackButton.setEnabled(true);
                                dashboardButton.setEnabled(true);
                                adButton.setEnabled(true);
                                levelGrid.setEnabled(true);
                                scoreboardButton.setEnabled(true);
                                helpButton.setEnabled(true);
                                purchaseButton.setEnabled(true);
                            }
                        }
                    });
            CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
            indicator.setViewPager(mPager);
        } catch (Exception e) {
        }
        }
        // Adding value to first run count and storing it to shared preference.
        editor.putInt("AdimagedetailCount", AdimgfirstConf);
        editor.commit();
    }

    /**
     * Opens the help pager from the help button. It locks and closes the same way as
     * showHelpOnFirstRuns, but has no counter and no exception catch.
     */
    private void showHelpPopup() {
        helpPopup.setVisibility(View.VISIBLE);
        helpPopup.startAnimation(openAnimation);
        homeBackButton.setEnabled(false);
        dashboardButton.setEnabled(false);
        adButton.setEnabled(false);
        levelGrid.setEnabled(false);
        purchaseButton.setEnabled(false);
        helpButton.setEnabled(false);
        scoreboardButton.setEnabled(false);

        int[] images = { R.drawable.help1, R.drawable.help2,
                R.drawable.help3, R.drawable.help4 };
        ViewPager mPager = (ViewPager) findViewById(R.id.pager);
        ImageView closeView=(ImageView)findViewById(R.id.closepager);
        mPager.setAdapter(new ImagePagerAdapter(QuizSplashActivity.this, images));

        mPager.setCurrentItem(0);
        closeView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (helpPopup.getVisibility() == View.VISIBLE) {
                            helpPopup.setVisibility(View.GONE);
                            helpPopup.startAnimation(closeAnimation);
                            homeBackButton.setEnabled(true);
                            dashboardButton.setEnabled(true);
                            adButton.setEnabled(true);
                            levelGrid.setEnabled(true);
                            scoreboardButton.setEnabled(true);
                            helpButton.setEnabled(true);
                            purchaseButton.setEnabled(true);
                        }
                    }
                });
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(mPager);
    }

    /**
     * Used by the purchase icon, and by resumeLevel when the level to resume lies past the sets
     * bought.
     */
    private void showPurchaseDialog() {

        showPurchaseOptions();

    }


    /**
     * An adBannerType of "1" selects the banner, and any other value takes the interstitial path.
     * Nothing is requested when adFree is set, and every exception is swallowed so resumeLevel
     * carries on.
     */
    private void loadAd() {
        try {
        if(AdManager.adFree){return;}

        if(AdManager.adBannerType.equalsIgnoreCase("1"))
        {
            com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
            bannerAd.loadAd(builder.build());
        }
        else // interstitial
        {
            com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
            interstitialAd.loadAd(builder.build());
        }
        }catch (Exception e)
        {

        }
    }

    /**
     * Shows the player popup, with a field to add a name and a list of saved names to pick from or
     * long-press to remove. Each action either saves the reordered list through saveNames or just
     * closes the popup. Each close re-enables the seven controls and hides the keyboard.
     */
    private void showNamePopup() {
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(this);
        // pendingAdCount takes the stored last_level here; selectLevel raises it later if the
        // chosen level is higher.
        AdManager.pendingAdCount = prefs.getInt("last_level", 0);
        quizPopup.setVisibility(View.VISIBLE);
        quizPopup.startAnimation(openAnimation);
        homeBackButton.setEnabled(false);
        dashboardButton.setEnabled(false);
        adButton.setEnabled(false);
        levelGrid.setEnabled(false);
        purchaseButton.setEnabled(false);
        helpButton.setEnabled(false);
        scoreboardButton.setEnabled(false);

        // Views are looked up on each call, and the listeners set below replace those from any
        // earlier opening.
        final EditText nameInput = (EditText)findViewById(R.id.editText);
        TextView addBtn = (TextView) findViewById(R.id.bAdd);
        userListView = (ListView)findViewById(R.id.listView_popup);

        TextView cancelBtn = (TextView)findViewById(R.id.cancel_btn);
        Button closePopupBtn = (Button)findViewById(R.id.close_btn);
        userNames = getSavedNames();
        userDisplayNames = new ArrayList<String>();
        lastDisplayName = null;
        prefs= PreferenceManager.getDefaultSharedPreferences(this);
        // Each display name comes from the player's own key, the name followed by "Name". A
        // missing key adds null, which keeps both lists the same length.
        for (int i=0 ; i<userNames.size(); i++){
            lastDisplayName=prefs.getString(userNames.get(i) + "Name", null);
            userDisplayNames.add(lastDisplayName);
        }

        // A second, local copy that shadows the field, and only this copy is tested. Example: a
        // stored names value of "" splits to [""], which hides the list.
        ArrayList<String> userNames = getSavedNames();
        if (!(userNames.contains("") || userNames.contains(null)))
        {
            userListView.setVisibility(View.VISIBLE);
        }else
        {
            userListView.setVisibility(View.INVISIBLE);
        }

        // The adapter gets the field list, which the row-click and remove handlers index by
        // position.
        userAdapter = new LevelListAdapter(QuizSplashActivity.this, this.userNames, userDisplayNames);

        userListView.setAdapter(userAdapter);
        userAdapter.notifyDataSetChanged();
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reloaded from preferences, so a new name is added to the saved order rather than
                // to the field list.
                ArrayList<String> userNames = getSavedNames();

                playerName = nameInput.getText().toString();
                nameInput.setText("");
                // A blank or all-space name shows a toast and leaves the popup open.
                if(playerName.length()==0 || playerName == null  || playerName.trim().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Enter Name",
                            Toast.LENGTH_LONG).show();

                    return;

                }
                // A new name goes to the front and becomes last_name. An existing name keeps its
                // place and last_name is not changed, though the label below still shows that
                // name.
                if (!userNames.contains(playerName)) {
                    userNames.add(0,playerName);

                    SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(QuizSplashActivity.this).edit();
                    settings.putString("last_name", playerName);
                    settings.commit();
                }

                // Saves the whole list as one comma string; for example [Ann, Guest] is stored as
                // "Ann,Guest,".
                saveNames("names","",userNames);
                nameInput.setText("");
                quizPopup.setVisibility(View.GONE);
                quizPopup.startAnimation(closeAnimation);
                homeBackButton.setEnabled(true);
                dashboardButton.setEnabled(true);
                adButton.setEnabled(true);
                levelGrid.setEnabled(true);
                purchaseButton.setEnabled(true);
                scoreboardButton.setEnabled(true);
                helpButton.setEnabled(true);
                lastPlayerNameView.setText(playerName);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
            }});

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                nameInput.setText("");
                quizPopup.setVisibility(View.GONE);
                quizPopup.startAnimation(closeAnimation);
                homeBackButton.setEnabled(true);
                dashboardButton.setEnabled(true);
                adButton.setEnabled(true);
                levelGrid.setEnabled(true);
                purchaseButton.setEnabled(true);
                scoreboardButton.setEnabled(true);
                helpButton.setEnabled(true);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
            }
        });

        closePopupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameInput.setText("");
                quizPopup.setVisibility(View.GONE);
                quizPopup.startAnimation(closeAnimation);
                homeBackButton.setEnabled(true);
                dashboardButton.setEnabled(true);
                adButton.setEnabled(true);
                levelGrid.setEnabled(true);
                purchaseButton.setEnabled(true);
                scoreboardButton.setEnabled(true);
                helpButton.setEnabled(true);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
            }
        });

        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // Positions match this reloaded list because the adapter was built from the same
                // preference string when the popup opened.
                ArrayList<String> userNames = getSavedNames();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                String[] rStrings_ques = userNames.toArray(new String[userNames.size()]);
                String selectedQuestion = rStrings_ques[position];
                Log.d("Select String",selectedQuestion);
                playerName = selectedQuestion;
                lastPlayerNameView.setText(selectedQuestion);
                String name= userNames.get(position);

                // Moves the picked name to the front and saves it; tapping B in [A, B, C] stores
                // "B,A,C,". last_name is not written on this path.
                userNames.remove(position);
                userNames.add(0,name);
                saveNames("names","",userNames);

                quizPopup.setVisibility(View.GONE);
                quizPopup.startAnimation(closeAnimation);
                homeBackButton.setEnabled(true);
                dashboardButton.setEnabled(true);
                adButton.setEnabled(true);
                levelGrid.setEnabled(true);
                purchaseButton.setEnabled(true);
                scoreboardButton.setEnabled(true);
                helpButton.setEnabled(true);

            }
        });

        // A long press asks for confirmation before removing; the listener gets the name field so
        // the removal can read it.
        userListView.setOnItemLongClickListener(new UserLongClickListener(QuizSplashActivity.this, nameInput));
    }

    /**
     * Applies a successful purchase to the stored counts, consumes it and rebuilds the grid.
     * quiz_set_all writes allLevels 999. Any other id adds one to quizlevels for each matching
     * appConfig.quizSetIds entry and drops that entry from quizSetNames; for example quizlevels 1
     * and quiz_set_2 give 2. An id that matches nothing still rewrites quizlevels unchanged and is
     * consumed. An exception prints its trace and skips the remaining steps.
     */
    private void handlePurchase(SyncResult syncResult) {
        try {
            int levels = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("quizlevels", 0);
            if (syncResult.getProductId().equals("quiz_set_all")) {
                QuizSplashActivity.this.levelGrid.invalidateViews();

                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                SharedPreferences.Editor sharedEd = sharedPrefs.edit();
                sharedEd.putInt("allLevels", 999);
                sharedEd.apply();
                // The static copies are refreshed from what was just written, so resumeLevel and
                // showPurchaseOptions see the purchase at once.
                allLevelsCode = sharedPrefs.getInt("allLevels", 0);
                billingHelper.getBillingManager().consume(syncResult);

            } else {

                for (int i = 0; i < appConfig.quizSetIds.length; i++) {
                    if (syncResult.getProductId().equals(appConfig.quizSetIds[i])) {
                        levels = levels + 1;
                        appConfig.quizSetNames.remove(appConfig.quizSetIds[i]);
                        QuizSplashActivity.this.levelGrid.invalidateViews();

                    }
                }
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                SharedPreferences.Editor sharedEd = sharedPrefs.edit();
                sharedEd.putInt("quizlevels", levels);
                sharedEd.apply();
                int levelscheck = sharedPrefs.getInt("quizlevels", 0);
                purchasedSets = levelscheck;

                billingHelper.getBillingManager().consume(syncResult);
            }


            // Rebuilds the adapter so the grid picks up the new purchase counts.
            loadLevels();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads DIFFICULTY from the private SETTINGS file, with a default of 2.
     */
    private int getDifficulty() {
        SharedPreferences prefs = getSharedPreferences("SETTINGS", MODE_PRIVATE);
        int difficulty = prefs.getInt("DIFFICULTY", 2);
        return difficulty;
    }

    /**
     * Questions per quiz, from NUM_ROUNDS in SETTINGS with a default of 15; both the question
     * query and the session use it.
     */
    private int getNumRounds() {
        SharedPreferences prefs = getSharedPreferences("SETTINGS", MODE_PRIVATE);
        int numRounds = prefs.getInt("NUM_ROUNDS", 15);
        return numRounds;
    }

    /**
     * Creates and opens the question database, then fetches numRounds questions. A create failure
     * becomes an Error, which the catch in startQuiz does not catch because it is not an
     * Exception. An open failure is rethrown as an SQLException, which that catch does take.
     */
    private List<QuizItem> loadQuestions() {
        int difficulty = getDifficulty();
        int numRounds = getNumRounds();
        List<QuizItem> questions;
        //Get the questions from the database
        QuizDatabase db = new QuizDatabase(this);
        try {
            db.create();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
        try {
            db.open();

        } catch (SQLException sqle) {
            throw sqle;
        }
        questions = db.getQuestions(numRounds);
        db.close();
        return questions;
    }

    /**
     * Builds a QuizSession from newly loaded questions, stores it on BibleApplication and starts
     * QuestionActivity with request code 1, the player name and all saved names. A null or empty
     * name shows a toast and opens the name popup instead. last_name is saved only after the start
     * call returns without an exception.
     */
    private void startQuiz(String playerName) {

        if (playerName == null || playerName.length()==0) {

            Toast.makeText(getApplicationContext(), "Enter Your Name",Toast.LENGTH_LONG).show();

            showNamePopup();

            return;
        }

        try {
            List<QuizItem> questions = this.loadQuestions();
            //Create a new session with the loaded questions
            QuizSession session = new QuizSession();
            session.setQuestions(questions);
            session.setNumRounds(getNumRounds());
            //Save the session in the application
            ((BibleApplication) this.getApplication()).setQuizSession(session);
            //Start the question activity
            Intent intent = new Intent(this, QuestionActivity.class);
            //Create a bundle object for pass the player name
            Bundle b = new Bundle();
            b.putString("name", playerName);
            ArrayList<String> names = getSavedNames();
            // The full saved list travels as all_names, next to the chosen name in the name extra.
            intent.putExtra("all_names", names);
            intent.putExtras(b);
            //Start the intent
            startActivityForResult(intent, 1);

            // Save the last played player name
            SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(QuizSplashActivity.this).edit();
            settings.putString("last_name", playerName);
            settings.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens Statistics with the saved name list as all_names; the bundle it adds is empty.
     */
    private void openStatistics() {
        Intent intent = new Intent(QuizSplashActivity.this, Statistics.class);
        ArrayList<String> names = getSavedNames();
        Bundle b = new Bundle();
        intent.putExtra("all_names", names);
        intent.putExtras(b);
        startActivity(intent);

    }

    //Method to save the user names in shared preferences
    protected void saveNames(String key, String playerName, ArrayList<String> names) {
        // Appends each name and a comma to the given prefix and stores the result under key;
        // prefix "" and [A, B] store "A,B,". The loop stops when get passes the last index, and
        // the catch keeps what was built. A null list stores the prefix alone. getSavedNames reads
        // the string back.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (names != null) {
            try {
                for (int i = 0; i <= names.size(); i++) {
                    playerName = playerName + names.get(i) + ",";
                }
            } catch (Exception exc) {

            }
        }
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, playerName);
            editor.commit();
        } catch (Exception e) {

        }
    }

    //Method to load levels to level selection screen
    public void loadLevels() {

        // Refreshes lastLevel and playerName (Guest by default) from preferences and replaces the
        // grid adapter. It builds 100 labels, zero-padded below 10 as in "Level 07" and "Level
        // 12". It collects each stored last_level<N> value for N from 1 to 100 and skips keys that
        // are absent, which read as -1. Called from onCreate and after each purchase.
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(this);
        lastLevel = prefs.getInt("last_level", 0);

        // This is the name that level taps and the resume prompt pass to selectLevel.
        playerName= PreferenceManager.getDefaultSharedPreferences(this).getString("last_name","Guest");
        lastPlayerNameView.setText(playerName);

        ColorStateList levelColors;
        try {

            // If the color list fails to load, it becomes null and the grid is built anyway.
            XmlResourceParser xrp = getResources().getXml(R.color.quiz_level_selector);
            levelColors = ColorStateList.createFromXml(getResources(), xrp);
        } catch (Exception e) {
            levelColors = null;
            e.printStackTrace();
        }
        ArrayList<String> levelList = new ArrayList<String>();
        ArrayList<String> levelList_dup = new ArrayList<String>();
        String levelAdded="";

        ArrayList<Integer> levelPassed = new ArrayList<Integer>();
        SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int levelsPassed=0;

        for (int i = 0; i < 100; i++) {
            int level = i + 1;
            try{
                levelsPassed = appPrefs.getInt("last_level" + level, -1);
                if (levelsPassed != -1)
                    levelPassed.add(levelsPassed);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            levelAdded=(level > 9) ? level + "" : "0" + level + "";
            // The two label lists are filled with identical strings.
            levelList.add(((level > 9) ? "Level " + +level + "" : "Level 0" + level + ""));
            levelList_dup.add(((level > 9) ? "Level " + +level + "" : "Level 0" + level + ""));
        }

        int purchasedLevelsCount = prefs.getInt("quizlevels",0);
        int allLevelCheck = prefs.getInt("allLevels",0);
        levelAdapter = new LevelGridAdapter(this, levelList,levelList_dup, levelPassed, purchasedLevelsCount, allLevelCheck);
        levelGrid.setAdapter(levelAdapter);
    }

    /**
     * Each grid cell carries its level number as its tag. A level opens only up to one past
     * lastLevel: with lastLevel 4, levels 1 to 5 open and 6 shows a toast. This path checks
     * lastLevel only, not purchasedSets. A missing or non-numeric tag throws, and the exception is
     * swallowed.
     */
    View.OnClickListener levelClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    switch (v.getId()) {
                        default:

                            selectedLevel = Integer.parseInt(v.getTag().toString());
                            if ((lastLevel + 1) >= selectedLevel)
                            {
                                selectLevel(selectedLevel, playerName);
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), "You Can't play this Level",Toast.LENGTH_LONG).show();

                            }
                            break;
                    }
                }
                catch (Exception ex)
                {

                }

            }
        };

    /**
     * Sets AdManager.pendingAdCount to the larger of the chosen level and the stored last_level (7
     * and 5 give 7, 3 and 5 give 5), then starts the quiz. Any exception is swallowed.
     */
    public void selectLevel(int selLevel, String playerName) {
        try {
        int currentLevel= PreferenceManager.getDefaultSharedPreferences(this).getInt("last_level", 0);
        if (selLevel >= currentLevel)
        {
            AdManager.pendingAdCount=selLevel;
        }else
            AdManager.pendingAdCount=currentLevel;
        startQuiz(playerName);
        }catch (Exception e)
        {

        }
    }

    //Method to retrieve the saved user name from shared preferences
    protected ArrayList<String> getSavedNames() {
        // Splits the names preference on commas into a new mutable list. With nothing stored it
        // returns [Guest]. A trailing comma adds no empty entry because String.split drops
        // trailing empty strings, but "" still yields [""].
        String name = PreferenceManager.getDefaultSharedPreferences(this).getString("names", "Guest");
        List<String> nameList = Arrays.asList(name.split(","));
        ArrayList<String> returnNames = new ArrayList<String>();
        for (int i = 0; i < nameList.size(); i++) {
            returnNames.add(i, nameList.get(i));
        }
        return returnNames;
    }

    //respond to a result from QuestionActivity activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the result from QuestionActivity; the grid and lastLevel are not refreshed
        // here.
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onActivityResult", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
    }

    /**
     * Redraws the grid, then closes the first visible popup in the order name, help, purchase, and
     * re-enables the seven controls. Only when no popup is open does it show a loaded interstitial
     * while the app is in the foreground, and then leave the screen.
     */
    @Override
    public void onBackPressed() {
        levelGrid.invalidateViews();
        if (quizPopup.getVisibility() == View.VISIBLE) {
            quizPopup.setVisibility(View.GONE);
            quizPopup.startAnimation(closeAnimation);
            homeBackButton.setEnabled(true);
            dashboardButton.setEnabled(true);
            adButton.setEnabled(true);
            levelGrid.setEnabled(true);
            scoreboardButton.setEnabled(true);
            helpButton.setEnabled(true);
            purchaseButton.setEnabled(true);
        }else  if (helpPopup.getVisibility() == View.VISIBLE) {
            helpPopup.setVisibility(View.GONE);
            helpPopup.startAnimation(closeAnimation);
            homeBackButton.setEnabled(true);
            dashboardButton.setEnabled(true);
            adButton.setEnabled(true);
            levelGrid.setEnabled(true);
            scoreboardButton.setEnabled(true);
            helpButton.setEnabled(true);
            purchaseButton.setEnabled(true);
        } else if (purchasePopup.getVisibility() == View.VISIBLE) {
            purchasePopup.setVisibility(View.GONE);
            purchasePopup.startAnimation(closeAnimation);
            homeBackButton.setEnabled(true);
            dashboardButton.setEnabled(true);
            adButton.setEnabled(true);
            levelGrid.setEnabled(true);
            scoreboardButton.setEnabled(true);
            helpButton.setEnabled(true);
            purchaseButton.setEnabled(true);
        }
        else {

                if (AdManager.admobInterstitialInstance != null  && AdManager.admobInterstitialInstance.isLoaded() && AdManager.isAppInForeground(getApplicationContext()))
                    AdManager.admobInterstitialInstance.show();
                super.onBackPressed();
        }
    }

    //create the quiz splash screen activity
    @Override
    @SuppressLint("ResourceAsColor")
    public void onCreate(Bundle savedInstanceState) {
        // Builds the screen: finds views, applies the dark colors, sets up billing and button
        // handlers, reads purchase state, loads the grid, may offer to resume, and runs the
        // first-run help. The popups and animations are assigned before loadLevels and the later
        // steps, which use them.
        super.onCreate(savedInstanceState);
        //load the layout resource for the new configuration
        setContentView(R.layout.welcome);

        super.onResume();
        try{
            Bundle intentExtras=getIntent().getExtras();
            intentExtras.getString("name");
            Log.d("nBtnCnt",41+"-");
        }catch (Exception ex)
        {
        }

        // Sets the shared maximum level to 100, the same count of levels that loadLevels builds.
        AdManager.maxQuizLevel = 100;
        RelativeLayout fullLayout = (RelativeLayout) findViewById(R.id.fulllayoutQuiz);
        RelativeLayout actionBlayout = (RelativeLayout) findViewById(R.id.actionbar_layoutQuiz);

        levelGrid = (GridView) findViewById(R.id.gridView_levels);
        lastPlayerNameView = (TextView) findViewById(R.id.lastplayerName_tv);
        homeBackButton = (ImageView)findViewById(R.id.quizhome_backimg);
        dashboardButton = (ImageView)findViewById(R.id.quizhome_dashboard);
        scoreboardButton = (ImageView)findViewById(R.id.scoreboard_img);

        adButton = (ImageView)findViewById(R.id.adname_btn);
        helpButton = (ImageView)findViewById(R.id.help);
        purchaseButton = (ImageView)findViewById(R.id.purchase_img);
        buyAllButton = (Button)findViewById(R.id.buy_all);

        adLayout = (LinearLayout) findViewById(R.id.linear_ad);
        purchaseLayout = (LinearLayout) findViewById(R.id.purchaselayout);
        addUserLayout = (LinearLayout) findViewById(R.id.adduser);
        buySetButton = (Button)findViewById(R.id.buy_setofLevel);
        deletePopup=findViewById(R.id.inflatedquizpopupdelete);
        titleView =(TextView)findViewById(R.id.ml_title1);
        titleView.setTypeface(AdManager.myriadFont, Typeface.BOLD);

        // A fontColorMode of 1 switches to a black background with white and blue text.
        if (AdManager.fontColorMode == 1) {
            fullLayout
                    .setBackgroundColor(Color.BLACK);
            lastPlayerNameView.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
            titleView.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.text_blue));
        }

        // These lists must be set before setupBilling, which passes them to BillingHelper.
        setSkus = Arrays.asList("quiz_set_all", "quiz_set_1", "quiz_set_2", "quiz_set_3", "quiz_set_4");
        consumableSkus = Collections.singletonList("consume");
        subscriptionSkus = Collections.singletonList("subscription");

        setupBilling();

        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPurchaseDialog();
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpPopup();
            }
        });

        adButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNamePopup();
            }
        });

        scoreboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStatistics();
            }
        });

        openAnimation = AnimationUtils.loadAnimation(this,
                R.anim.popup_open);
        closeAnimation = AnimationUtils.loadAnimation(this,
                R.anim.popup_close);
        quizPopup = findViewById(R.id.inflatedquizpopup);
        purchasePopup = (View)findViewById(R.id.inflatedquizpurchase1);
        helpPopup = findViewById(R.id.inflatedhelp);

        // Both top buttons act like the back key, so they close an open popup or leave the screen.
        homeBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dashboardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });




        try {
            final SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            purchasedSets=prefs.getInt("quizlevels", 0);
            allLevelsCode=prefs.getInt("allLevels", 0);
            // The purchase icon is hidden once all levels or all 4 sets are bought; with
            // quizlevels 4 the buy-one-set button is hidden too.
            if(allLevelsCode==999)
            {
                purchaseButton.setVisibility(View.GONE);
            }else
            {
                if(purchasedSets!=4)
                {
                    purchaseButton.setVisibility(View.VISIBLE);
                }else
                {
                    buySetButton.setVisibility(View.GONE);
                    purchaseButton.setVisibility(View.GONE);
                }
            }
            // Fills playerName, which the check below reads.
            loadLevels();

            // With the Guest default this check passes unless last_name was stored blank.
            if(playerName.length()!=0 && playerName != null  && !(playerName.trim().equalsIgnoreCase(""))) {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                int lastPlayedLevel = sharedPref.getInt("qnLastLevel",0);

                // qnLastLevel is 0 only before the first pass through here. Afterwards it holds
                // lastLevel + 1, which is at least 1 when last_level is not negative, so the
                // prompt appears on each later launch.
                if (lastPlayedLevel != 0) {
                    try {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(QuizSplashActivity.this);
                        alertDialogBuilder.setMessage("Do you want to proceed to the last played level?");
                        alertDialogBuilder.setCancelable(true);


                        alertDialogBuilder.setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Resumes at lastLevel + 1 through the purchase gate in
                                        // resumeLevel.
                                        resumeLevel(lastLevel);

                                        dialog.cancel();
                                    }
                                });

                        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                            }
                        });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                SharedPreferences.Editor editor=sharedPref.edit();
                // Written whether or not the prompt was shown or answered; the stored value is
                // only compared with 0.
                editor.putInt("qnLastLevel", lastLevel + 1);
                editor.apply();
            }
            // Runs after loadLevels, so the help pager opens over a grid that is already built.
            showHelpOnFirstRuns();
            savedSettingKey=PreferenceManager.getDefaultSharedPreferences(this).getString(appConfig.purchaseTokenKey,"");
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses any open progress dialog and clears the field, so a later stop skips it.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * buyAllSets and buyOneSet both use the billingHelper created here from the three product
     * lists.
     */
    public void setupBilling() {

        billingHelper = new BillingHelper(this, setSkus, consumableSkus, subscriptionSkus, "YOUR_BASE64_ENCODED_PUBLIC_KEY", true);


    }
    /**
     * Resumes at lastL + 1 after requesting an ad. With allLevels 999 any level starts. Otherwise
     * n purchased sets unlock levels 1 to 20(n+1), and a level past that but within 100 opens the
     * purchase dialog. Example: lastL 45 with one set gives 46, which is above 40, so the dialog
     * shows. A level above 100 starts only with 4 sets or all levels, and a set count outside 0 to
     * 4 starts nothing.
     */
    public void resumeLevel(int lastL) {
loadAd();
        QuizSplashActivity.selectedLevel=lastL + 1;
        if(allLevelsCode==999)
        {
            selectLevel(QuizSplashActivity.selectedLevel, playerName);
        }else {
            if (purchasedSets == 1) {
                if (selectedLevel > 0 && selectedLevel <= 40) {
                    selectLevel(selectedLevel, playerName);
                }
                else if ((selectedLevel > 40 && selectedLevel <= 60) ||(selectedLevel > 60 && selectedLevel <= 80)||(selectedLevel > 80 && selectedLevel <= 100) )
                {
                    showPurchaseDialog();
                }
            }

            if (purchasedSets == 2) {
                if (selectedLevel > 0 && selectedLevel <= 60) {
                    selectLevel(selectedLevel, playerName);
                }
                else if (((selectedLevel > 60 && selectedLevel <= 80)||(selectedLevel > 80 && selectedLevel <= 100)))
                {
                    showPurchaseDialog();
                }
            }

            if (purchasedSets == 3) {
                if (selectedLevel > 0 && selectedLevel <= 80) {
                    selectLevel(selectedLevel, playerName);
                }
                else if (((selectedLevel > 80 && selectedLevel <= 100)))
                {
                    showPurchaseDialog();
                }
            }

            if (purchasedSets == 4) {
                selectLevel(selectedLevel, playerName);
            }
            // Only this free path records Current_Level, and it does so after selectLevel returns.
            if (purchasedSets == 0) {
                //Free User experience.
                if (selectedLevel > 0 && selectedLevel <= 20) {
                    selectLevel(selectedLevel, playerName);
                    SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(QuizSplashActivity.this).edit();
                    settings.putInt("Current_Level", QuizSplashActivity.selectedLevel);
                    settings.commit();
                } else if (((selectedLevel > 20 && selectedLevel <= 40) || (selectedLevel > 40 && selectedLevel <= 60) || (selectedLevel > 60 && selectedLevel <= 80)||(selectedLevel > 80 && selectedLevel <= 100))) {
                    showPurchaseDialog();
                }
            }
        }
    }


    /**
     * Sets a listener that sends the first sync success to handlePurchase, then requests
     * quiz_set_all. This listener ignores failures and preference updates.
     */
    public void buyAllSets() {
        purchaseInProgress = false;
        billingHelper.setPreferenceListener(new PreferenceListener() {
            @Override
            public void updatePreferences(Map newPreferences) {

            }

            @Override
            public void onSyncSuccess(SyncResult syncResult) {
                // Later success callbacks for the same request find the flag set and are ignored.
                if (!purchaseInProgress) {
                    purchaseInProgress = true;
                    handlePurchase(syncResult);
                }
            }

            @Override
            public void onSyncFailure(SyncResult syncResult) {

            }
        });
        billingHelper.requestSync(this, "quiz_set_all");
    }

    /**
     * Chooses the next set from the stored count and sends the first sync success to
     * handlePurchase, which adds one to quizlevels.
     */
    public void buyOneSet() {
            try {
                purchasedSets = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("quizlevels", 0);
                purchaseInProgress = false;
                billingHelper.setPreferenceListener(new PreferenceListener() {
                    @Override
                    public void updatePreferences(Map newPreferences) {

                    }

                    @Override
                    public void onSyncSuccess(SyncResult syncResult) {
                        if (!purchaseInProgress) {
                            purchaseInProgress = true;
                            handlePurchase(syncResult);
                        }
                    }

                    @Override
                    public void onSyncFailure(SyncResult syncResult) {

                    }
                });
                // A count of 0 requests quiz_set_1, 1 requests quiz_set_2, 2 requests quiz_set_3,
                // and any other count requests quiz_set_4; for example a count of 4 requests
                // quiz_set_4 again.
                if (purchasedSets == 0) {
                    billingHelper.requestSync(this, "quiz_set_1");
                } else if (purchasedSets == 1) {
                    billingHelper.requestSync(this, "quiz_set_2");
                } else if (purchasedSets == 2) {
                    billingHelper.requestSync(this, "quiz_set_3");
                } else {
                    billingHelper.requestSync(this, "quiz_set_4");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

    }



    /**
     * Reloads the purchase state, hides buttons that no longer apply, and shows a two-choice
     * dialog. Buy Full Quiz leads to buyAllSets and Buy One Set leads to buyOneSet. Dismissing the
     * dialog without a choice changes nothing.
     */
    public void showPurchaseOptions() {
        final SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        purchasedSets=prefs.getInt("quizlevels", 0);
        allLevelsCode=prefs.getInt("allLevels", 0);
        // Once any set is bought the full-quiz button is hidden, and with all levels bought the
        // purchase icon is hidden too.
        if(purchasedSets>0)
        {
            buyAllButton.setVisibility(View.GONE);
            if(allLevelsCode==999)
            {
                purchaseButton.setVisibility(View.GONE);
            }
        }

        if(purchasedSets==4)
        {
            buySetButton.setVisibility(View.GONE);
            purchaseButton.setVisibility(View.GONE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Quiz Pro Level");
        builder.setMessage("Do you want to buy a set of Quiz Pro levels?");


        builder.setPositiveButton("Buy Full Quiz", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                try {
                    dialog.dismiss();
                    homeBackButton.setEnabled(true);
                    dashboardButton.setEnabled(true);
                    adButton.setEnabled(true);
                    levelGrid.setEnabled(true);
                    scoreboardButton.setEnabled(true);
                    helpButton.setEnabled(true);
                    purchaseButton.setEnabled(true);
                    levelGrid.invalidateViews();
                    QuizSplashActivity.this.buyAllSets();

                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

        });

        builder.setNegativeButton("Buy One Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                try {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor settings = prefs.edit();
                    purchasedSets = prefs.getInt("quizlevels", 0);
                    if (purchasedSets == 4) {
                        purchaseButton.setVisibility(View.GONE);
                    } else {
                        buyAllButton.setVisibility(View.GONE);
                    }
                    // Writes back the count just read, so quizlevels stays the same; the count
                    // grows only in handlePurchase.
                    settings.putInt("quizlevels", purchasedSets);
                    settings.commit();
                    homeBackButton.setEnabled(true);
                    dashboardButton.setEnabled(true);
                    adButton.setEnabled(true);
                    levelGrid.setEnabled(true);
                    scoreboardButton.setEnabled(true);
                    helpButton.setEnabled(true);
                    purchaseButton.setEnabled(true);

                    if(appConfig.quizSetNames.size()>0)
                    {
                        String setName=appConfig.quizSetNames.get(0);
                    }

                    QuizSplashActivity.this.buyOneSet();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        AlertDialog dialog = builder.show();

    }
}
