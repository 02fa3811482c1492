/*
 * Robolectric tests that drive the quiz screen by screen: the QuizSplashActivity level grid and
 * player list, a ten-question QuestionActivity round, EndGameActivity score saving and its
 * buttons, the AnswersActivity review and the Statistics scoreboard. State passes between the
 * screens through the intents they start, the default SharedPreferences (names, scores, last
 * level, purchases), the application's QuizSession, and statics on QuizSplashActivity and
 * AdManager. For that reason each test resets the statics and builds each screen from the intent
 * the previous one started. Every simulated tap is followed by idling the main looper, so posted
 * work runs before the next assertion.
 */
package com.soltanex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.soltanex.marathibible.BibleApplication;
import com.soltanex.marathibible.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import ads.AdManager;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Robolectric gives each test a fresh application, so these preferences are empty unless a
     * test writes them before opening a screen.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Unlike the application and its preferences, static fields keep their values from one test to
     * the next in the same JVM, so they are zeroed before every test.
     */
    @Before
    public void resetStatics() {
        QuizSplashActivity.selectedLevel = 0;
        QuizSplashActivity.purchasedSets = 0;
        QuizSplashActivity.allLevelsCode = 0;
        AdManager.pendingAdCount = 0;
    }

    /** As HomePageActivity.launchQuizWithAd starts it: no extras. */
    private static QuizSplashActivity home() {
        // setup() runs create, start and resume; the idle then runs work posted during them, such
        // as the last-level dialog checked later.
        QuizSplashActivity a = Robolectric.buildActivity(QuizSplashActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Building a screen from the intent the previous screen started carries the extras exactly as
     * the app passes them.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * performClick calls the listener synchronously; the idle then runs anything it posted, such
     * as a started activity or a toast.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void tapLevel(QuizSplashActivity a, int level) {
        GridView grid = a.findViewById(R.id.gridView_levels);
        // Grid positions are zero-based, so level 21 is position 20. Taking a fresh view from the
        // adapter, rather than the grid's children, lets levels below the visible rows be tapped
        // without scrolling.
        grid.getAdapter().getView(level - 1, null, grid).findViewById(R.id.btn_arr).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the dialog shown most recently anywhere in the test; the cast throws if that dialog
     * is not an AlertDialog.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The session lives on the application, so it outlives the activities and shows which question
     * a newly opened level has loaded.
     */
    private static QuizSession session() {
        return ((BibleApplication) RuntimeEnvironment.getApplication()).getQuizSession();
    }

    /** Answers all ten questions right, stepping back once at question 3 when asked; returns the EndGame intent. */
    private static Intent playRound(QuestionActivity q, boolean stepBack) {
        // getAnswer() is 1-based, so answer 1 maps to R.id.answer1 at index 0.
        int[] answers = { R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4 };
        for (int n = 1; n <= 10; n++) {
            // On reaching question 3 it taps back once and sets n to 2, so question 2 is answered
            // again and the loop continues to 10: eleven answers are given in all.
            if (stepBack && n == 3) {
                click(q, R.id.prev_layout);
                assertEquals("Question 2/10", text(q, R.id.question_num));
                n = 2;
                stepBack = false;
            }
            // The right answer is read from the session's current question, so this relies on the
            // screen and the session showing the same question.
            click(q, answers[session().getCurrentQuestion().getAnswer() - 1]);
            click(q, R.id.next_layout);
        }
        // The tenth next tap must have started EndGameActivity; getNextStartedActivity removes
        // that intent from the queue, so tests use the returned one.
        Intent next = shadowOf(q).getNextStartedActivity();
        assertEquals(EndGameActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void quizHomeShowsLevelsHelpOnTwoRunsAndOffersTheLastLevel() {
        QuizSplashActivity a = home();
        // There are 100 level tiles; with no stored name the player shows as Guest, and the help
        // pager with four pages is visible.
        assertEquals(100, ((GridView) a.findViewById(R.id.gridView_levels)).getAdapter().getCount());
        assertEquals("Guest", text(a, R.id.lastplayerName_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.inflatedhelp).getVisibility());
        assertEquals(4, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());
        click(a, R.id.closepager);
        assertEquals(View.GONE, a.findViewById(R.id.inflatedhelp).getVisibility());
        click(a, R.id.quizhome_backimg);
        assertTrue(a.isFinishing());

        // With last_level stored as 3, the second open still shows help and only a dialog, not an
        // activity. The third open hides help, so help appears on the first two opens only.
        // Accepting its dialog starts level 4, the one after the last played.
        prefs.edit().putInt("last_level", 3).commit();
        a = home();
        assertEquals(View.VISIBLE, a.findViewById(R.id.inflatedhelp).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Do you want to proceed to the last played level?", shadowOf(dialog()).getMessage().toString());
        a = home();
        assertEquals(View.GONE, a.findViewById(R.id.inflatedhelp).getVisibility());
        // dialog() now returns the third screen's own dialog, because it is the latest one shown.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(QuestionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(4, QuizSplashActivity.selectedLevel);
        assertEquals("Who found baby Moses in a basket by the river?", session().getCurrentQuestion().getQuestion());
    }

    @Test
    public void playersAreAddedPickedAndRemoved() {
        QuizSplashActivity a = home();
        // Each name is typed into the popup and added. The assertions expect the newest name first
        // in the comma-terminated names list, with the default Guest after them, and the newest
        // name as the current player.
        for (String name : new String[] { "Asha", "Ravi" }) {
            click(a, R.id.adname_btn);
            assertEquals(View.VISIBLE, a.findViewById(R.id.inflatedquizpopup).getVisibility());
            ((EditText) a.findViewById(R.id.editText)).setText(name);
            click(a, R.id.bAdd);
        }
        assertEquals("Ravi", text(a, R.id.lastplayerName_tv));
        assertEquals("Ravi,Asha,Guest,", prefs.getString("names", null));
        assertEquals(View.GONE, a.findViewById(R.id.inflatedquizpopup).getVisibility());

        click(a, R.id.adname_btn);
        ListView list = a.findViewById(R.id.listView_popup);
        // Row 2 is Guest in Ravi,Asha,Guest; picking it makes Guest current and moves it to the
        // front of the list.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals("Guest", text(a, R.id.lastplayerName_tv));
        assertEquals("Guest,Ravi,Asha,", prefs.getString("names", null));

        // Remove Asha while the name field holds a listed name: the first player stays.
        click(a, R.id.adname_btn);
        list = a.findViewById(R.id.listView_popup);
        ((EditText) a.findViewById(R.id.editText)).setText("Guest");
        // The long-click listener is called directly with position 2, which is Asha in
        // Guest,Ravi,Asha. After the positive button, only she is dropped from names.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        assertEquals("Are you want to sure remove the user ", shadowOf(dialog()).getTitle().toString());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Guest,Ravi,", prefs.getString("names", null));
        assertEquals("User Removed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPlayerNameOpensTheNamePopupInsteadOfALevel() {
        // An empty last_name means no player is chosen, so a level tap only toasts and opens the
        // name popup.
        prefs.edit().putString("last_name", "").commit();
        QuizSplashActivity a = home();
        tapLevel(a, 1);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Enter Your Name", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.inflatedquizpopup).getVisibility());
    }

    @Test
    public void playALevelAnswerShareAndFinishTheRound() {
        QuizSplashActivity home = home();
        tapLevel(home, 1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), intent.getComponent().getClassName());
        // Tapping a level passes the current player as the name extra and also saves it as
        // last_name.
        assertEquals("Guest", intent.getStringExtra("name"));
        assertEquals("Guest", prefs.getString("last_name", null));

        QuestionActivity q = start(QuestionActivity.class, intent);
        assertEquals("Level 1", text(q, R.id.level_tv));
        assertEquals("Question 1/10", text(q, R.id.question_num));
        assertEquals("1. Who created the heavens and the earth in the beginning?", text(q, R.id.question));
        // Next with no answer selected only toasts and stays on question 1.
        click(q, R.id.next_layout);
        assertEquals("Select an Answer", ShadowToast.getTextOfLatestToast());
        assertEquals("Question 1/10", text(q, R.id.question_num));

        // Sharing starts a chooser whose wrapped EXTRA_INTENT has the question text at the start
        // of EXTRA_TEXT.
        click(q, R.id.share_img);
        Intent chooser = shadowOf(q).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Who created the heavens and the earth in the beginning?"));

        Intent end = playRound(q, false);
        // A round of only right answers scores 10; the intent also carries the level, the player
        // and a qs_list of ten entries.
        assertEquals(10, end.getIntExtra("score", -1));
        assertEquals(1, end.getIntExtra("level", -1));
        assertEquals("Guest", end.getStringExtra("name"));
        assertEquals(10, end.getStringArrayListExtra("qs_list").size());
        assertTrue(q.isFinishing());
    }

    @Test
    public void perfectRoundIsSavedCelebratedAndLeadsOn() {
        QuizSplashActivity home = home();
        tapLevel(home, 1);
        Intent end = playRound(start(QuestionActivity.class, shadowOf(home).getNextStartedActivity()), false);

        // Opening EndGame with a perfect score saves it. The Guest entry is a comma list indexed
        // by level, with index 1 holding "10". last_level becomes 1, and GuestName holds "1".
        EndGameActivity e = start(EndGameActivity.class, end);
        assertEquals("10/10", text(e, R.id.endgameResult));
        assertEquals("Level 1", text(e, R.id.level_score));
        assertEquals("10", prefs.getString("Guest", "").split(",", -1)[1]);
        assertEquals(1, prefs.getInt("last_level", 0));
        assertEquals("1", prefs.getString("GuestName", null));
        ViewGroup layout = e.findViewById(R.id.endgame_Rlayout);
        // The rain view and the congratulation image are expected as the last two children of the
        // result layout, in that order.
        View rain = layout.getChildAt(layout.getChildCount() - 2);
        ImageView congrats = (ImageView) layout.getChildAt(layout.getChildCount() - 1);
        android.graphics.Bitmap frame = ((android.graphics.drawable.BitmapDrawable) ((GifAnimationDrawable) congrats.getDrawable()).getFrame(0)).getBitmap();
        assertEquals(0xFFFFC107, frame.getPixel(48, 48)); // the placeholder GIF: an amber disc on white
        assertEquals(0xFFFFFFFF, frame.getPixel(2, 2));
        assertEquals(View.VISIBLE, congrats.getVisibility());
        // next_level stays disabled until the rain view is clicked, and that click enables it.
        assertFalse(e.findViewById(R.id.next_level).isEnabled());
        rain.performClick();
        assertTrue(e.findViewById(R.id.next_level).isEnabled());

        // Next level moves selectedLevel from 1 to 2 and loads level 2's first question into the
        // session.
        click(e, R.id.next_level);
        assertEquals(QuestionActivity.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, QuizSplashActivity.selectedLevel);
        assertEquals("Who built an ark at God's command?", session().getCurrentQuestion().getQuestion());

        // Each remaining button is tried on a new EndGame built from the same end intent: play
        // again restarts with the same player name, and finish closes the screen.
        e = start(EndGameActivity.class, end);
        click(e, R.id.playagain_btn);
        assertEquals("Guest", shadowOf(e).getNextStartedActivity().getStringExtra("name"));
        e = start(EndGameActivity.class, end);
        click(e, R.id.finishBtn);
        assertTrue(e.isFinishing());
    }

    @Test
    public void failedLevelDoesNotAdvanceAndLevel100ScoreIsSaved() {
        // A chained assignment sets both statics to the level under test. EndGame then starts from
        // a hand-made intent instead of a played round.
        QuizSplashActivity.selectedLevel = AdManager.pendingAdCount = 1;
        Intent end = new Intent().putExtra("score", 3).putExtra("level", 1).putExtra("name", "Asha");
        EndGameActivity e = start(EndGameActivity.class, end);
        assertEquals("3/10", text(e, R.id.endgameResult));
        // A score of 3 out of 10 leaves last_level at 0, both when the screen opens and after
        // finish.
        assertEquals(0, prefs.getInt("last_level", 0));
        click(e, R.id.finishBtn);
        assertEquals(0, prefs.getInt("last_level", 0));

        QuizSplashActivity.selectedLevel = AdManager.pendingAdCount = 100;
        // Ravi's score string must split, keeping empty fields, into at least 101 fields with "7"
        // at index 100, so level 100 is stored at index 100.
        start(EndGameActivity.class, end.putExtra("score", 7).putExtra("level", 100).putExtra("name", "Ravi"));
        assertEquals("7", prefs.getString("Ravi", "").split(",", -1)[100]);
    }

    @Test
    public void viewAnswersListsEveryQuestionAfterASteppingBack() {
        QuizSplashActivity home = home();
        tapLevel(home, 1);
        Intent end = playRound(start(QuestionActivity.class, shadowOf(home).getNextStartedActivity()), true);
        EndGameActivity e = start(EndGameActivity.class, end);
        // A tap on the layout and a back press come before View answers, and the button must still
        // start AnswersActivity after them.
        e.findViewById(R.id.endgame_Rlayout).performClick();
        e.onBackPressed();
        click(e, R.id.view_ans_btn);
        Intent intent = shadowOf(e).getNextStartedActivity();
        assertEquals(AnswersActivity.class.getName(), intent.getComponent().getClassName());

        AnswersActivity answers = start(AnswersActivity.class, intent);
        assertEquals("Level 1", text(answers, R.id.level_tv));
        assertEquals("Guest", text(answers, R.id.name_tv));
        ListView list = answers.findViewById(R.id.answers_list);
        // Each question takes four rows: the question, the player's answer, the right answer and
        // an empty spacer. Ten questions therefore give 40 rows, although question 2 was answered
        // twice.
        assertEquals(40, list.getAdapter().getCount());
        assertEquals(Arrays.asList("Q. 1: Who created the heavens and the earth in the beginning?", "[Your Ans: God]", "[Ans: God]", ""),
                Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1), list.getAdapter().getItem(2), list.getAdapter().getItem(3)));
        assertEquals("Q. 2: On which day did God create light?", list.getAdapter().getItem(4));
    }

    @Test
    public void scoreboardListsEachPlayersScoresEvenAfterAPlayerWithout() {
        // Ravi has no score string. Asha's "null,7,,4" splits to index 1 = "7", index 2 = "" and
        // index 3 = "4", which gives two scored levels, of which one is expected to count as
        // cleared.
        prefs.edit().putString("names", "Ravi,Asha,").putString("last_name", "Asha")
                .putString("Asha", "null,7,,4").commit();
        QuizSplashActivity a = home();
        click(a, R.id.scoreboard_img);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Statistics.class.getName(), intent.getComponent().getClassName());
        // all_names keeps the order of the stored names and drops the empty field after the
        // trailing comma.
        assertEquals(Arrays.asList("Ravi", "Asha"), intent.getStringArrayListExtra("all_names"));

        Statistics s = start(Statistics.class, intent);
        ExpandableListView list = s.findViewById(R.id.list);
        android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        View asha = adapter.getGroupView(1, true, null, list);
        assertEquals("Asha", ((TextView) asha.findViewById(R.id.name_txt)).getText().toString());
        assertEquals("1/2 (Levels cleared)", ((TextView) asha.findViewById(R.id.presentage_txt)).getText().toString());
        // Asha's two children are levels 1 and 3; the empty level 2 is skipped, so child 1 is
        // Level 3 with 4/10, and Ravi has no children.
        assertEquals(2, adapter.getChildrenCount(1));
        View level3 = adapter.getChildView(1, 1, true, null, list);
        assertEquals("Level 3", ((TextView) level3.findViewById(R.id.textView1)).getText().toString());
        assertEquals("4/10", ((TextView) level3.findViewById(R.id.txt_score)).getText().toString());
        assertEquals(0, adapter.getChildrenCount(0));
    }

    /**
     * Hands the screen's purchase listener an OK result with one purchase of the given SKU,
     * because the billing client's own flow never reports a purchase. The JSON holds only
     * productId and purchaseToken.
     */
    private static void storeSays(QuizSplashActivity a, String sku) throws Exception {
        a.billingHelper.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"t-" + sku + "\"}", "")));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void lockedLevelsOfferTheSetsAndOpenOnlyWhenBought() throws Exception {
        QuizSplashActivity a = home();
        // Level 21 is locked when no set is owned: the tap shows the pro dialog and starts
        // nothing, and declining stores nothing.
        tapLevel(a, 21);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Quiz Pro Level", shadowOf(dialog()).getTitle().toString());
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, prefs.getInt("quizlevels", 0));
        tapLevel(a, 21);
        assertNull(shadowOf(a).getNextStartedActivity());

        // Buying quiz_set_1 stores quizlevels as 1, which unlocks level 21.
        storeSays(a, "quiz_set_1");
        assertEquals(1, prefs.getInt("quizlevels", 0));
        tapLevel(a, 21);
        assertEquals(QuestionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(21, QuizSplashActivity.selectedLevel);

        // One set does not open level 100. Accepting the dialog alone stores nothing. After
        // quiz_set_all, allLevels is 999 and the level opens.
        tapLevel(a, 100);
        assertNull(shadowOf(a).getNextStartedActivity());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, prefs.getInt("allLevels", 0));
        storeSays(a, "quiz_set_all");
        assertEquals(999, prefs.getInt("allLevels", 0));
        tapLevel(a, 100);
        assertEquals(100, QuizSplashActivity.selectedLevel);
        // The preferences persist within the test, so a newly opened home sees that all levels are
        // owned and hides the purchase button.
        assertEquals(View.GONE, home().findViewById(R.id.purchase_img).getVisibility());
    }
}
