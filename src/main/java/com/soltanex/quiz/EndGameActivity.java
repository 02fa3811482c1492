/*
 * Shows the result of a quiz round: it reads score, level, user name and answer lists from the
 * launching intent, writes progress and per-level scores to default shared preferences, and sets
 * up a banner ad and five buttons. A score of 10 adds a falling-flower overlay and a
 * congratulation GIF, and disables the buttons until a tap on the overlay or Back dismisses it.
 * Play again and next level both build a QuizSession from QuizDatabase, hand it to the application
 * and start QuestionActivity. Next level first advances the shared
 * QuizSplashActivity.selectedLevel, within limits set by purchased sets.
 */
package com.soltanex.quiz;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.soltanex.marathibible.BibleApplication;
import com.soltanex.marathibible.R;

import ads.AdManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// *********************************************
// Shown when the user has finished a round: displays the result and lets the user
// go on to the next level, play again, view the answers or open the statistics.
// A perfect score shows a congratulation animation over a flower rain.
@SuppressLint("ResourceAsColor")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class EndGameActivity extends AppCompatActivity implements
		View.OnClickListener {

	int score;
	LinearLayout adLayout;
	FlowerRainView rainView;
	Button finishButton, playAgainButton, viewAnswersButton,nextLevelButton,statisticsButton;
	/**
	 * Static, so the value is shared by every instance of this activity; here it is only displayed
	 * and forwarded to AnswersActivity.
	 */
	static int level;
	String userName;
	ImageView congratsView;

	
	/**
	 * Holds the score string most recently built by recordScore.
	 */
	String scoreHistory;

	AdManager config = AdManager.getInstance();
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// One try covers the whole setup, so any failure, such as a launching intent without
		// extras making extras null, stops setup at that point and leaves later fields such as the
		// buttons unset.
		try {
			// Creating Activity
			super.onCreate(savedInstanceState);
			// Created before the layout but attached to endgameLayout only for a perfect score;
			// otherwise it stays a detached view kept GONE.
			rainView = new FlowerRainView(this);
			
			setContentView(R.layout.newlayout);
			Bundle extras = getIntent().getExtras();
			score = extras.getInt("score");
			level = extras.getInt("level");
			
			// Uses the score from the intent and the current QuizSplashActivity.selectedLevel, not
			// the level extra.
			saveProgress();
			rainView.setVisibility(View.GONE);
			// Set up the banner ad
			
			try {
		        adLayout = (LinearLayout) findViewById(R.id.linear_ad);
									
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
						
						
						// Provider "1" shows the AdMob banner through showAdByType; any other
						// value uses showBannerAd with fbBannerAdId. Exceptions are printed and
						// ignored, so the rest of the screen still builds.
						if(AdManager.adProvider.equalsIgnoreCase("1"))
						{
							AdManager.showAdByType(EndGameActivity.this, adLayout, AdManager.admobBannerAdId, AdManager.adBannerType);

							
							
						}else
						{
						    
							AdManager.showBannerAd(EndGameActivity.this, adLayout,AdManager.fbBannerAdId,AdManager.adBannerType);
						}
						
					} 
			} catch (Exception e) {
			e.printStackTrace();
			}
			
			
			
			// Both header images simply close this screen.
			ImageView forumBack, forumDownload;
			forumBack = (ImageView) findViewById(R.id.forum_backimg);
			forumDownload = (ImageView) findViewById(R.id.forum_dashboard);

			forumBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();

				}
			});

			forumDownload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();

				}
			});

			userName = extras.getString("name");

			String finalScore = Integer.toString(score);

			// These lists are passed on to AnswersActivity; an absent extra leaves the field null.
			answers = (ArrayList<String>) getIntent().getSerializableExtra(
					"ANS");
			questions = (ArrayList<String>) getIntent().getSerializableExtra(
					"qs_list");

			selectedAnswers = (ArrayList<String>) getIntent()
					.getSerializableExtra("select_ans");

			correctAnswers = (ArrayList<String>) getIntent()
					.getSerializableExtra("correct_ans");

			questionIds = (ArrayList<String>) getIntent().getSerializableExtra(
					"qs_num");

			TextView textLevel, result, textName;
			result = (TextView) findViewById(R.id.endgameResult);
			
			
			
			textLevel = (TextView) findViewById(R.id.level_score);
			textName = (TextView) findViewById(R.id.userName);

			RelativeLayout layout = (RelativeLayout) findViewById(R.id.score_tv_layout);
			RelativeLayout endgameLayout = (RelativeLayout) findViewById(R.id.endgame_Rlayout);

			// fontColorMode 1 gives black backgrounds with white text here, and black button text
			// at the end of onCreate.
			if(AdManager.fontColorMode == 1)
			{
				result.setTextColor(Color.WHITE);
				endgameLayout.setBackgroundColor( Color.parseColor("#000000"));
				layout.setBackgroundColor(Color.parseColor("#000000"));
				textLevel.setTextColor(Color.WHITE);
			}

			// To Display Level
			textLevel.setText("Level " + level);

			// Display user Name
			textName.setText(userName);

			// Both calls key by QuizSplashActivity.selectedLevel, so the stored score lands at the
			// globally selected level rather than at the level extra shown above.
			recordScore(score, QuizSplashActivity.selectedLevel, userName);
			storeLevelForUser(QuizSplashActivity.selectedLevel, userName);

			try {
				// The display assumes ten questions per round, matching the perfect-score check
				// below.
				result.setText((finalScore + "/10"));
			} catch (Exception e) {
			}

			finishButton = (Button) findViewById(R.id.finishBtn);
			finishButton.setOnClickListener(this);
			playAgainButton = (Button) findViewById(R.id.playagain_btn);
			playAgainButton.setOnClickListener(this);
			viewAnswersButton = (Button) findViewById(R.id.view_ans_btn);
			viewAnswersButton.setOnClickListener(this);
			nextLevelButton = (Button) findViewById(R.id.next_level);
			nextLevelButton.setOnClickListener(this);
			statisticsButton = (Button) findViewById(R.id.statistics_btn);
			statisticsButton.setOnClickListener(this);
			
			
			// Perfect round: the overlay and congratulation image are placed on top of the layout,
			// and every button stays disabled until the overlay is dismissed.
			if(score==10)
			{
				RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// setMargins takes pixels, so the 25 px left offset is not scaled for screen
				// density.
				mParams.setMargins(25, 0, 0, 0);
				mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				congratsView = new ImageView(this);
				ImageButton imageButton = new ImageButton(this);
				congratsView.setBackgroundColor(android.R.color.transparent);

				congratsView.setVisibility(View.VISIBLE);
				
				try {
					  Log.v("GifAnimationDrawable", "===>One");
						  // The first, one-shot GIF drawable goes on an ImageButton that is never
						  // added to the layout; the second, looping one is what congratsView
						  // shows. setVisible(true, true) restarts an AnimationDrawable from its
						  // first frame. If reading the raw resource throws an IOException, it is
						  // swallowed and congratsView is still added, without an image.
						  AnimationDrawable animation=new GifAnimationDrawable(getResources().openRawResource(R.raw.congraz));
						  animation.setOneShot(true);
						  Log.v("GifAnimationDrawable", "===>Two");
						  imageButton.setImageDrawable(animation);
						  Log.v("GifAnimationDrawable", "===>Three");
						  AnimationDrawable animation1=new GifAnimationDrawable(getResources().openRawResource(R.raw.congraz));
						  animation1.setOneShot(false);
						  Log.v("GifAnimationDrawable", "===>Four");
						  GifAnimationDrawable dr=(GifAnimationDrawable) imageButton.getDrawable();
						  dr.setVisible(true, true);
						  if(congratsView.getDrawable()==null)
							  {
							  congratsView.setImageDrawable(animation1);
							  }
						  animation1.setVisible(true, true);  
					  

					 } catch (IOException e) {
					 }
				// The second setLayoutParams replaces the first, so congratsView ends up centred
				// with mParams.
				congratsView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));			
				congratsView.setLayoutParams(mParams);
				Animation flyIn = AnimationUtils.loadAnimation(this, R.anim.fly_in_from_top_corner);
				// Attaching and starting the fly-in before the view is added makes it play from
				// the view's first drawn frame.
				congratsView.setAnimation(flyIn);
				flyIn.start();
				rainView.setVisibility(View.VISIBLE);
				rainView.setBackgroundColor(ContextCompat.getColor(this, R.color.semi_transparent));
			    
				// A RelativeLayout draws later children on top, so this order puts the
				// congratulation image above the semi-transparent rain.
				endgameLayout.addView(rainView);
				endgameLayout.addView(congratsView);
				
				finishButton.setEnabled(false);
				playAgainButton.setEnabled(false);
				viewAnswersButton.setEnabled(false);
				nextLevelButton.setEnabled(false);
				statisticsButton.setEnabled(false);
				
				
			}
			// Registered for every score, but rainView is attached and visible only after a
			// perfect round, so this fires only then.
			rainView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					rainView.setVisibility(View.GONE);
					congratsView.setVisibility(View.GONE);
					finishButton.setEnabled(true);
					playAgainButton.setEnabled(true);
					viewAnswersButton.setEnabled(true);
					nextLevelButton.setEnabled(true);
					statisticsButton.setEnabled(true);
				}
			});
			
		} catch (Exception e) {

			e.printStackTrace();
		}
		// Kept in its own try so the recolouring is still attempted after a setup failure; if the
		// buttons were never found, the resulting exception is caught here.
		try {
			if(AdManager.fontColorMode==1)
			{
				 playAgainButton.setTextColor(Color.parseColor("#000000"));nextLevelButton.setTextColor(Color.parseColor("#000000"));
				 viewAnswersButton.setTextColor(Color.parseColor("#000000"));finishButton.setTextColor(Color.parseColor("#000000"));statisticsButton.setTextColor(Color.parseColor("#000000"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Repeats the play-again steps for next level, after selectedLevel has been advanced.
	 * questions may be null when loading failed. finish() right after startActivityForResult means
	 * no result returns to this screen.
	 */
	private void startNewRound() {
		try {
			List<QuizItem> questions = loadQuestions();

			QuizSession session = new QuizSession();
			session.setQuestions(questions);
			session.setNumRounds(getRoundCount());

			((BibleApplication) getApplication()).setQuizSession(session);

			Intent newRoundIntent = new Intent(this, QuestionActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("name", userName);
			newRoundIntent.putExtras(bundle);
			startActivityForResult(newRoundIntent, 1);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the level as a string under userName + "Name", overwriting any earlier value.
	 */
	private void storeLevelForUser(int level, String userName) {
		try {
			String levelKey = userName + "Name";
			SharedPreferences pref;
			SharedPreferences.Editor editor;
			pref = PreferenceManager.getDefaultSharedPreferences(this);
			editor = pref.edit();
			String name = pref.getString(levelKey, null);
			editor.putString(levelKey, "" + level);
			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads NUM_ROUNDS from the private SETTINGS file, giving 15 when unset and 0 if reading
	 * throws.
	 */
	private int getRoundCount() {
		int num = 0;

		SharedPreferences settings = null;

		try {
			settings = getSharedPreferences("SETTINGS", MODE_PRIVATE);
			num = settings.getInt("NUM_ROUNDS", 15);
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return num;
	}

	/**
	 * Returns null on any Exception. A failed create becomes an Error, which is not an
	 * Exception, so it passes through this catch and the callers' catches.
	 */
	private List<QuizItem> loadQuestions() {
		List<QuizItem> questions = null;

		try {
			int numRounds = getRoundCount();

			QuizDatabase db = new QuizDatabase(this);
			try {
				db.create();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}

			try {
				db.open();
			} catch (SQLException sqle) {
				// SQLException here is a runtime exception, so the outer catch takes it and the
				// method returns null.
				throw sqle;
			}
			// The round count from settings is passed to the query, so a setting of 15 asks the
			// database for 15 questions.
			questions = db.getQuestions(numRounds);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return questions;

	}

	
	@Override
	public void onBackPressed() {

		try {

			// Back first dismisses the perfect-score overlay exactly as a tap on it does; it
			// leaves the activity only when the overlay is not showing.
			if(rainView.getVisibility()== View.VISIBLE)
			
		{
	    	rainView.setVisibility(View.GONE);
	    	congratsView.setVisibility(View.GONE);
	    	
	    	finishButton.setEnabled(true);
			playAgainButton.setEnabled(true);
			viewAnswersButton.setEnabled(true);
			nextLevelButton.setEnabled(true);
			statisticsButton.setEnabled(true);
	    }
		else
		{
			super.onBackPressed();
		}
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	
	ArrayList<String> answers;
	ArrayList<String> questions;
	ArrayList<String> selectedAnswers;
	ArrayList<String> correctAnswers;
	ArrayList<String> questionIds;

	@Override
	public void onClick(View view) {

		try {

			switch (view.getId()) {
			case R.id.playagain_btn:

				// A local declared in a switch block stays in scope for the later cases, which is
				// why the view-answers case reaches the field through this.questions.
				List<QuizItem> questions = loadQuestions();

				QuizSession session = new QuizSession();
				session.setQuestions(questions);
				session.setNumRounds(getRoundCount());

				((BibleApplication) getApplication()).setQuizSession(session);

				Intent newRoundIntent = new Intent(this, QuestionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("name", userName);
				newRoundIntent.putExtras(bundle);
				startActivityForResult(newRoundIntent, 1);
				finish();
				break;

			case R.id.view_ans_btn:

				Intent intent = new Intent(EndGameActivity.this,
						AnswersActivity.class);

				Bundle b = new Bundle();

				// Outgoing keys differ from the incoming ones: answers go as ANS_NEW and correct
				// answers as ans_list, while level and name travel in a bundle merged by
				// putExtras.
				intent.putExtra("ANS_NEW", answers);
				intent.putExtra("qs_list", this.questions);
				intent.putExtra("select_ans", selectedAnswers);
				intent.putExtra("ans_list", correctAnswers);
				intent.putExtra("qs_num", questionIds);
				b.putInt("level2ans", level);
				b.putString("username2ans", userName);

				intent.putExtras(b);

				startActivity(intent);

				break;

			case R.id.finishBtn:

				// Writes the same progress keys as onCreate again before closing.
				saveProgress();
				finish();
				break;

			case R.id.statistics_btn:

				Intent intent1 = new Intent(EndGameActivity.this,
						Statistics.class);

				Bundle bundle1 = new Bundle();
				bundle1.putInt("score", score);
				// all_names is forwarded unchanged from the intent that opened this screen;
				// Statistics builds one group per name.
				ArrayList<String> userNames = (ArrayList<String>) getIntent()
						.getSerializableExtra("all_names");
				bundle1.putString("name", userName);
				intent1.putExtra("all_names", userNames);
				intent1.putExtras(bundle1);

				startActivity(intent1);

				break;

			case R.id.next_level:

				// Runs before pendingAdCount may be incremented below, so it compares against the
				// old count.
				saveProgress();

				int errorFlag = 0;

				// pendingAdCount rises by one once the selected level has reached it, and stays
				// put at 100. Example: selectedLevel 3 with pendingAdCount 3 makes it 4.
				if (QuizSplashActivity.selectedLevel >= AdManager.pendingAdCount
						&& AdManager.pendingAdCount != 100) {

					AdManager.pendingAdCount++;

				}

				// With allLevelsCode 999, the level rises to at most 100 and no purchase prompt is
				// shown.
				if (QuizSplashActivity.allLevelsCode == 999) {
					// all levels have been purchased

					if (QuizSplashActivity.selectedLevel != 100) {
						QuizSplashActivity.selectedLevel++;
					}

				}

				else {

					// Each purchased set allows 20 more levels. With 0 sets, levels 1 to 19 may
					// advance, so 20 is the highest. With 1, 2 and 3 sets the highest levels that
					// may advance are 39, 59 and 79, and 4 sets have no cap. Example: 1 set and
					// selectedLevel 40 give errorFlag 2, a toast asking for set 2, and no new
					// round. A level of 0 or below also sets the flag.
					if (QuizSplashActivity.purchasedSets == 0) {
						if (QuizSplashActivity.selectedLevel > 0
								&& QuizSplashActivity.selectedLevel < 20) {
							// All is fine
							QuizSplashActivity.selectedLevel++;

						} else {
							errorFlag = 1;

						}

					} else if (QuizSplashActivity.purchasedSets == 1) {
						if (QuizSplashActivity.selectedLevel > 0
								&& QuizSplashActivity.selectedLevel < 40) {
							// All is fine
							QuizSplashActivity.selectedLevel++;

						} else {

							errorFlag = 2;
						}

					} else if (QuizSplashActivity.purchasedSets == 2) {
						if (QuizSplashActivity.selectedLevel > 0
								&& QuizSplashActivity.selectedLevel < 60) {
							// All is fine
							QuizSplashActivity.selectedLevel++;

						} else {
							errorFlag = 3;
						}

					} else if (QuizSplashActivity.purchasedSets == 3) {
						if (QuizSplashActivity.selectedLevel > 0
								&& QuizSplashActivity.selectedLevel < 80) {
							// All is fine
							QuizSplashActivity.selectedLevel++;

						} else {
							errorFlag = 4;
						}

					} else if (QuizSplashActivity.purchasedSets == 4) {
						QuizSplashActivity.selectedLevel++;

					} else {
						// Any other purchasedSets value returns without a toast or a new round,
						// after progress has already been saved.
						return;
					}

				}

				// Flag 0 means the level advanced and a round starts at it; flags 1 to 4 name the
				// set the user needs.
				switch (errorFlag) {
				case 0:
					try {
						startNewRound();
					} catch (Exception e) {
					}
					break;
				case 1:
					Toast.makeText(getApplicationContext(), "Purchase set 1",
							Toast.LENGTH_LONG).show();
					break;
				case 2:
					Toast.makeText(getApplicationContext(), "Purchase set 2",
							Toast.LENGTH_LONG).show();
					break;
				case 3:
					Toast.makeText(getApplicationContext(), "Purchase set 3",
							Toast.LENGTH_LONG).show();
					break;
				case 4:
					Toast.makeText(getApplicationContext(), "Purchase set 4",
							Toast.LENGTH_LONG).show();

					break;
				}

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	
	// Stores the score of the level in the user's comma-separated score list

	public void recordScore(int score, int level, String userName) {

		String intermidate = "";
		SharedPreferences.Editor editor = null;

		try {

			SharedPreferences pref;
			pref = PreferenceManager.getDefaultSharedPreferences(this);
			editor = pref.edit();
			// Scores live under the bare user name as one comma-separated string whose entry n
			// holds the score for level n; Statistics reads the same key.
			String scores = pref.getString(userName, null);

			if (scores == null) {

				// Entries 0..maxQuizLevel, so level 100 has its own place.
				for (int n = 0; n <= AdManager.maxQuizLevel; n++) {
					// The first write builds maxQuizLevel + 1 entries and puts the score at entry
					// level. Example with level 3 and score 7: entry 3 holds 7, and the entries
					// from 1 upward other than 3 are empty.
					if (n == level)
						scores = scores + score;
					if (n < AdManager.maxQuizLevel)
						scores = scores + ",";
				}

			} else {

				try {
					// The -1 limit keeps trailing empty entries, so the list length survives a
					// round trip. A level past the end throws, is caught, and leaves scores
					// unchanged.
					String[] scoresArray = scores.split("\\,", -1);

					scoresArray[level] = "" + score;

					for (int i = 0; i < scoresArray.length; i++) {
						intermidate = intermidate + scoresArray[i];
						if (i < scoresArray.length - 1) {
							intermidate = intermidate + ",";
						}
					}

					scores = intermidate;
				} catch (Exception e) {
					e.printStackTrace();

				}

			}

			
			
			scoreHistory = scores;
		
			editor.putString(userName, scores);
			// last_level advances only for a passing score of 5 or more while pendingAdCount is
			// above the selected level. The per-level key is written for any score; for example,
			// selectedLevel 4 stores "last_level4" = 4.
			if (score >= 5) {
				if (AdManager.pendingAdCount > QuizSplashActivity.selectedLevel) {

					editor.putInt("last_level",
							QuizSplashActivity.selectedLevel);
					editor.commit();
				}
			}

			editor.putInt("last_level" + QuizSplashActivity.selectedLevel,
					QuizSplashActivity.selectedLevel);
			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	// For saving level

	private void saveProgress() {
		try {
			SharedPreferences pref;
			pref = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = pref.edit();

			// As in recordScore, only a score of 5 or more advances "last_level".
			if (score >= 5 && AdManager.pendingAdCount >= QuizSplashActivity.selectedLevel) {
				editor.putInt("last_level", QuizSplashActivity.selectedLevel);
				editor.commit();
			}

			editor.commit();
			editor.putInt("last_level" + QuizSplashActivity.selectedLevel,
					QuizSplashActivity.selectedLevel);
			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Draws flowers falling from the top of the view
	private class FlowerRainView extends View {

		/**
		 * One drawable with fixed intrinsic bounds is shared by every petal; each AnimatedDrawable
		 * wrapper adds its own animation.
		 */
		private final Drawable petal;
		private final List<Drawable> petals = new ArrayList<Drawable>();
		/**
		 * Start point per petal, index-aligned with petals: x is random within the width minus 30,
		 * and y is -30, so petals begin just above the top edge.
		 */
		private int[][] offsets;
		/**
		 * Starts at 1 and is reset by onSizeChanged to the number of petals built.
		 */
		private int count = 1;

		public FlowerRainView(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);

			petal = context.getResources().getDrawable(R.drawable.flwr);
			petal.setBounds(0, 0, petal.getIntrinsicWidth(),
					petal.getIntrinsicHeight());
		}

		@Override
		protected void onDraw(Canvas canvas) {

			try {

				// Each petal is moved to its start point, then AnimatedDrawable adds the
				// animation's current offset on top.
				for (int index = 0; index < count; index++) {
					Drawable drawable = petals.get(index);
					canvas.save();
					canvas.translate(offsets[index][0], offsets[index][1]);
					drawable.draw(canvas);
					canvas.restore();
				}

				// Invalidating after every draw schedules the next frame, so the petals keep
				// moving while the view is shown.
				invalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);

			try {

				Random random = new Random();
				LinearInterpolator interpolator = new LinearInterpolator();

				// One petal per 20 px of the longer side, so a 1080 x 1920 view gets 96.
				count = Math.max(w, h) / 20;

				offsets = new int[count][];

				petals.clear();

				for (int index = 0; index < count; index++) {

					// This constructor takes absolute pixels: horizontal drift between -h/10 and
					// +h/10 and a fall of h + 30. With h 1920, drift is 192 minus a value in
					// 0..383 and the fall is 1950 px.
					Animation animation = new TranslateAnimation(0, h / 10
							- random.nextInt(h / 5),// Random horizontal drift
													// for flower
							0, h + 30);// Falls past the bottom edge
					// Duration in ms is 3h plus up to 3h more, so a taller view falls over a
					// longer time: 5760 to 11519 ms when h is 1920.
					animation.setDuration(h * 3 + random.nextInt(h * 3));
					animation.setRepeatCount(Animation.INFINITE); // Loops the
																	// motion forever
					animation.initialize(10, 50, 10, 50);
					animation.setInterpolator(interpolator);

					// Random.nextInt needs a positive bound, so a view 30 px wide or less, or
					// under 5 px tall, throws here. The catch then leaves fewer petals than count,
					// and onDraw stops at the first missing one.
					offsets[index] = new int[] { random.nextInt(w - 30), -30 };

					petals.add(new AnimatedDrawable(petal, animation));

					// A random delay of up to 20h ms staggers the petals so they do not all fall
					// together; startNow sets the start time to the present.
					animation.setStartOffset(random.nextInt(h * 20));
					animation.startNow();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
