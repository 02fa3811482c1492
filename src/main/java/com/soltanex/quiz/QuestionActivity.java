/*
 * Runs one ten-question quiz round. Questions come from the application's shared QuizSession and
 * each is shown with four radio-button options, with slide-in animations for forward and backward
 * steps. The next handler reads the choice through getSelectedAnswerText and records the question,
 * the chosen option and the correct option into lists that are local to onCreate. It also keeps a
 * "1"/"0" correctness tally, and the previous handler pops the same entries so every list stays
 * aligned with the questions still counted. After the tenth answer it counts the correct entries,
 * hands the results to EndGameActivity and finishes. AdManager's static settings drive the ad
 * calls and a colour mode: mode 1 gives black backgrounds, white option text and blue accents, and
 * mode 0 gives black option text.
 */
package com.soltanex.quiz;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import ads.AdManager;

import com.soltanex.marathibible.BibleApplication;
import com.soltanex.marathibible.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class QuestionActivity extends AppCompatActivity {
	com.google.android.gms.ads.AdView bannerAd;

	private static final String[] PERMISSIONS = new String[] { "publish_stream" };
    String questionText, answer1Text, answer2Text, answer3Text, answer4Text;
    RadioButton answerButton1, answerButton2, answerButton3,answerButton4;
    ImageView backButton, shareImage ,prevButton, nextButton;
    LinearLayout adLayout;
    TextView questionNumberText, quizTitleText;
    /**
     * Holds the last share message built by shareQuiz, with the footer added but before the '~'
     * and markup are stripped out.
     */
    private String shareText;
    private QuizSession quizSession;
    private QuizItem currentQuestion;
    /**
     * Set to true by the next handler and to false by the previous handler.
     */
    private boolean movingForward = true;
    private Animation closeAnimation;
    RadioButton checkedButton;
    RadioGroup answerGroup;
    View shareLayout;
    AdManager appSettings = AdManager.getInstance();
    /**
     * Option code (1 to 4) of the checked button. getSelectedAnswerText writes it, it is compared
     * against QuizItem.getAnswer(), and it goes back to 0 after each accepted answer.
     */
    int selectedAnswer =0;
    /**
     * One-based position in the ten-question round. The next handler raises it up to 10 and the
     * previous handler lowers it down to 1.
     */
    int questionNumber = 1;
    /**
     * Codes that map the four radio buttons to the option numbers used by QuizItem.getAnswer(), so
     * getAnswer() == 3 means getOption3() holds the correct answer.
     */
    int choice1 = 1, choice2 = 2, choice3 = 3, choice4 = 4;
    com.google.android.gms.ads.NativeExpressAdView interstitialAd;
    RelativeLayout optionLayout;

    
    /**
     * Does nothing when AdManager.adFree is set. Otherwise it uses interstitialAd when
     * adBannerType is "1" and bannerAd in every other case. Failures are only logged.
     */
    private void loadAd(){
        try{

            // Checked first, so no request is built at all in ad-free mode.
            if(AdManager.adFree)
                return;
	    	if(AdManager.adBannerType.equalsIgnoreCase("1")){	        		        		
		        // A fresh AdRequest is built on every call, and both navigation handlers call
		        // loadAd on each tap, so every step requests a new ad.
		        com.google.android.gms.ads.AdRequest.Builder adBuilder = new com.google.android.gms.ads.AdRequest.Builder();
		        interstitialAd.loadAd(adBuilder.build()); 	        		        		        		
	        }else{
	    		com.google.android.gms.ads.AdRequest.Builder adBuilder = new com.google.android.gms.ads.AdRequest.Builder();
		        bannerAd.loadAd(adBuilder.build());
	    	}
    	}catch(Exception e){
    		// The exception is only logged, so an ad failure never stops the navigation that
    		// called loadAd.
    		e.printStackTrace();
    	}
    }
    

    /**
     * Returns false when getSelectedAnswerText reports no checked button. The call also stores the
     * chosen code in selectedAnswer, which the next handler reads right afterwards, so this check
     * has to run before selectedAnswer is used.
     */
    private boolean hasSelectedAnswer(){
		try{
	        if(this.getSelectedAnswerText()==null)
	            return false;
		}catch (Exception e){
			e.printStackTrace();
		}
        return true;
	}




    
    /**
     * Keeps the text before the first '~', then adds a line break and the footer from
     * AdManager.getShareText. For shareQuiz's input "Q ~ <br/>1.A<br/>2.B..." the split yields "Q
     * ", so the result is "Q <br/>" followed by the footer. If anything throws, the input comes
     * back unchanged and without a footer.
     */
    private String appendShareFooter(String fullShareText){
	   try{   
		   String dirtyText = fullShareText.split("[~]")[0];
		   String cleanText = dirtyText+"<br/>";
		   cleanText += AdManager.getShareText(this);
		
		   return cleanText;
   		}catch (Exception e) {
			return fullShareText;
		}
    }
    
    
    /**
     * Tests the four buttons in order and returns the text of the first checked one, after setting
     * selectedAnswer to its code. Returns null when none is checked, and selectedAnswer then keeps
     * its previous value. In colour mode 1 it also reapplies the blue button tint each time it is
     * called.
     */
    private String getSelectedAnswerText(){
        try{
            RadioButton answer1 = (RadioButton) findViewById(R.id.answer1);
            RadioButton answer2 = (RadioButton) findViewById(R.id.answer2);
            RadioButton answer3 = (RadioButton) findViewById(R.id.answer3);
            RadioButton answer4 = (RadioButton) findViewById(R.id.answer4);

            if(AdManager.fontColorMode==1){
                // Button tint lists exist only from API 21, so older devices get the highlight
                // colour instead.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    answer1.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.text_blue)));
                    answer2.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.text_blue)));
                    answer3.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.text_blue)));
                    answer4.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.text_blue)));
                }else{
                    answer1.setHighlightColor(getResources().getColor(R.color.text_blue));
                    answer2.setHighlightColor(getResources().getColor(R.color.text_blue));
                    answer3.setHighlightColor(getResources().getColor(R.color.text_blue));
                    answer4.setHighlightColor(getResources().getColor(R.color.text_blue));
                }
            }
		

            if(answer1.isChecked()){
                selectedAnswer = choice1;
                RadioButton radio1 = (RadioButton) findViewById(R.id.answer1);
                radio1.setChecked(true);
                return answer1.getText().toString();
            }else if(answer2.isChecked()){
                selectedAnswer = choice2;
                RadioButton radio2 = (RadioButton) findViewById(R.id.answer2);
                radio2.setChecked(true);
                return answer2.getText().toString();
            }else if(answer3.isChecked()){
                selectedAnswer = choice3;
                RadioButton radio3 = (RadioButton) findViewById(R.id.answer3);
                radio3.setChecked(true);
                return answer3.getText().toString();
            }else if(answer4.isChecked()){
                selectedAnswer = choice4;
                RadioButton radio4 = (RadioButton) findViewById(R.id.answer4);
                radio4.setChecked(true);
                return answer4.getText().toString();
            }
        }catch (Exception e){
        	e.printStackTrace();
            return null;
        }

        return null;
	}
    
	
	//This function capitalizes the first character of each word
	private String capitalizeWords(String words){
		StringBuilder builder = null;
		try{
			// Splits on single spaces and skips empty pieces, so "the  good shepherd" becomes "The
			// Good Shepherd ": runs of spaces collapse and one trailing space stays.
			String[] wordArray = words.toString().split(" ");
			builder = new StringBuilder();
			if(wordArray.length > 0){
				for(int i= 0; i < wordArray.length; i++){
					
					if(wordArray[i].length() > 0){
						// Only the first character is upper-cased and the rest keeps its case. A
						// one-letter word gives an empty remainder.
						String attachword = Character.toUpperCase(wordArray[i].charAt(0)) + wordArray[i].substring(1, wordArray[i].length());				
						builder.append(attachword +" ");				
					}								
				}																	
			}
		}catch (Exception e) {
			e.printStackTrace();					
		}
		
		return builder.toString();		
	}
	
	 /**
     * Shares the quiz via Intent.
     */
    private void shareQuiz(){
		try{
			// The " ~ " after the question marks the place where appendShareFooter cuts the text.
			String fullText = questionText + " ~ <br/>1." + answer1Text;
			fullText += "<br/>2." + answer2Text;
			fullText += "<br/>3." + answer3Text;
			fullText += "<br/>4." + answer4Text;
			fullText = appendShareFooter(fullText);
			this.shareText = fullText;
			// Turns any remaining '~' into a space, then strips the bold and font tags and turns
			// <br/> into newlines, because the chooser is sent text/plain.
			fullText = fullText.replace('~', ' ');
			String cleanedText = fullText.replace("<font><strong><small>", "");
			cleanedText = cleanedText.replace("</small></strong></font>","");	
			cleanedText = cleanedText.replace("<br/>", "\n");
			cleanedText = cleanedText.replace("<b/>", "");
			cleanedText = cleanedText.replace("<b>", "");
			cleanedText = cleanedText.replace("</b>", "");
			Intent i = new Intent();
			i.setAction(Intent.ACTION_SEND);
			i.putExtra(Intent.EXTRA_TEXT, cleanedText);
			i.setType("text/plain");
			startActivity(Intent.createChooser(i, "Share Application "+this.getResources().getString(R.string.app_name)+" 2.8"));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	// shows the current question with a slide-in animation from the left
	private void showQuestionRaw(){
		try{
			
			 // TranslateAnimation takes absolute pixel offsets (fromX, toX, fromY, toY). Every
			 // view below uses animation1, so it starts 200 px to the left and slides to its
			 // layout position over 300 ms.
			 TranslateAnimation animation = new TranslateAnimation(500, 0.0f, 0,0.0f);
		     TranslateAnimation animation1 = new TranslateAnimation(-200, 0.0f, 0,0.0f);
		        
		     animation.setDuration(300); // animation duration
		     animation.setFillAfter(true); // keep changes after animation
		     animation1.setDuration(300); // animation duration
		     animation1.setFillAfter(true); // keep changes after animation
		     
			QuizItem item =  currentQuestion;
			// Prefixes the one-based number, so question 3 reads "3. " plus the question, before
			// QuizTextFormatter.format runs.
			String qName = questionNumber+". "+item.getQuestion();
			qName = QuizTextFormatter.format(qName);
			 
			 
			TextView  questionText = (TextView) findViewById(R.id.question);
			questionText.startAnimation(animation1);  // initializing animation on text
			questionText.setText(qName);
			
			// Stores the raw question and option text, without capitalisation, in the fields that
			// shareQuiz later reads.
			this.questionText = item.getQuestion(); 			
			TextView  answerText1 = (TextView) findViewById(R.id.answer1);
			answerText1.startAnimation(animation1);
			answerText1.setText(item.getOption1());
			this.answer1Text = item.getOption1(); 
			
			TextView  answerText2 = (TextView) findViewById(R.id.answer2);
			answerText2.startAnimation(animation1);
			answerText2.setText(item.getOption2());
			this.answer2Text = item.getOption2();
			
			TextView  answerText3 = (TextView) findViewById(R.id.answer3);
			answerText3.startAnimation(animation1);
			answerText3.setText(item.getOption3());
			this.answer3Text = item.getOption3();
			
			TextView  answerText4 = (TextView) findViewById(R.id.answer4);
			answerText4.startAnimation(animation1);
			answerText4.setText(item.getOption4());
			this.answer4Text = item.getOption4();
			
			// Resetting the colours here also removes the blue highlight an option click listener
			// left on the previous question. Any other mode leaves the colours as they were.
			if(AdManager.fontColorMode == 0){
				answerText1.setTextColor(Color.parseColor("#000000"));
				answerText2.setTextColor(Color.parseColor("#000000"));
				answerText3.setTextColor(Color.parseColor("#000000"));
				answerText4.setTextColor(Color.parseColor("#000000"));
			}else if(AdManager.fontColorMode == 1){
                answerText1.setTextColor(Color.parseColor("#FFFFFF"));
                answerText2.setTextColor(Color.parseColor("#FFFFFF"));
                answerText3.setTextColor(Color.parseColor("#FFFFFF"));
                answerText4.setTextColor(Color.parseColor("#FFFFFF"));
            }
			// Clears the selection so the shown question starts unanswered, and hasSelectedAnswer
			// fails until the user picks again.
			answerGroup.clearCheck();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	
	
	// shows the current question with a slide-in animation from the right
	private void showQuestion(){
		try{
			
			 // The question and all four options start 1000 px to the right and slide in over 300
			 // ms.
			 TranslateAnimation animation = new TranslateAnimation(1000, 0.0f, 0,0.0f);
		     TranslateAnimation animation1 = new TranslateAnimation(-200, 0.0f, 0,0.0f);
		        
		     animation.setDuration(300); // animation duration
		     animation.setFillAfter(true); // keep changes after animation
		     animation1.setDuration(300); // animation duration
		     animation1.setFillAfter(true); // keep changes after animation
		     
			QuizItem item =  currentQuestion;
			String qName = questionNumber+". "+item.getQuestion();
			qName = QuizTextFormatter.format(qName);
			 
			 
			TextView  questionText = (TextView) findViewById(R.id.question);
			// In mode 1 both the question and the counter turn blue.
			if(AdManager.fontColorMode == 1){
                questionText.setTextColor(Color.parseColor("#007eff"));
                questionNumberText.setTextColor(Color.parseColor("#007eff"));
            }
			questionText.startAnimation(animation);  // initializing animation on text
			questionText.setText(qName);
			
			this.questionText = item.getQuestion(); 			
			// The options pass through capitalizeWords, and the capitalised versions are the ones
			// shareQuiz later shares.
			this.answer1Text = capitalizeWords(item.getOption1());
			TextView  answerText1 = (TextView) findViewById(R.id.answer1);
			answerText1.startAnimation(animation);
			answerText1.setText(this.answer1Text);


			this.answer2Text = capitalizeWords(item.getOption2());						
			TextView  answerText2 = (TextView) findViewById(R.id.answer2);
			answerText2.startAnimation(animation);
			answerText2.setText(this.answer2Text);

			this.answer3Text = capitalizeWords(item.getOption3());
			TextView  answerText3 = (TextView) findViewById(R.id.answer3);
			answerText3.startAnimation(animation);
			answerText3.setText(this.answer3Text);
			
			this.answer4Text = capitalizeWords(item.getOption4());
			TextView  answerText4 = (TextView) findViewById(R.id.answer4);
			answerText4.startAnimation(animation);
			answerText4.setText(this.answer4Text);

			if(AdManager.fontColorMode == 0){
				answerText1.setTextColor(Color.parseColor("#000000"));
				answerText2.setTextColor(Color.parseColor("#000000"));
				answerText3.setTextColor(Color.parseColor("#000000"));
				answerText4.setTextColor(Color.parseColor("#000000"));
			}else if(AdManager.fontColorMode == 1){
                answerText1.setTextColor(Color.parseColor("#FFFFFF"));
                answerText2.setTextColor(Color.parseColor("#FFFFFF"));
                answerText3.setTextColor(Color.parseColor("#FFFFFF"));
                answerText4.setTextColor(Color.parseColor("#FFFFFF"));
            }

			answerGroup.clearCheck();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Closes the activity; the View argument is not read.
	 */
	public void doNotShare(View parent){
		try{
			finish();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits the comma-separated "names" preference into a list, falling back to the single name
	 * "Guest" when the key is absent. For example, "Ann,Ben" gives [Ann, Ben]. The end-game screen
	 * receives this list as "all_names".
	 */
	protected ArrayList<String> getStoredNames(){		
		ArrayList<String> names = new ArrayList<String>();
		SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(this);				
		String myuserName  = appPreferences.getString("names", "Guest") ;
		List<?> game_people = Arrays.asList(myuserName.split(","));
			
		for(int i = 0; i < game_people.size(); i++){
			names.add(i, (String) game_people.get(i));
		}
		return names;
	}
	
	@Override
	public void onBackPressed() {
		// While the share panel is showing, back closes it with the popup close animation and
		// re-enables the buttons and options instead of leaving the activity.
		try{
			if(shareLayout.getVisibility()==View.VISIBLE){
				shareLayout.setVisibility(View.GONE);
				shareLayout.startAnimation(closeAnimation);
				shareImage.setEnabled(true);			
				nextButton.setEnabled(true);
				prevButton.setEnabled(true);
				quizTitleText.setEnabled(true);		
				backButton.setEnabled(true);
				answerButton1.setEnabled(true);
				answerButton2.setEnabled(true);
				answerButton3.setEnabled(true);
				answerButton4.setEnabled(true);
			}else{
				super.onBackPressed();
			}	
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run first, because every findViewById below reads from this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question);
        // Everything after this is in one try, so a failure partway through leaves the later
        // listeners unregistered and is only logged.
        try{

            adLayout = (LinearLayout) findViewById(R.id.linear_ad);
			answerButton1 = (RadioButton) findViewById(R.id.answer1);
			answerButton2 = (RadioButton) findViewById(R.id.answer2);
			answerButton3 = (RadioButton) findViewById(R.id.answer3);
			answerButton4 = (RadioButton) findViewById(R.id.answer4);

			// Same tint as getSelectedAnswerText applies, so the options match from the first
			// question on.
			if(AdManager.fontColorMode==1){
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					answerButton1.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.text_blue)));
					answerButton2.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.text_blue)));
					answerButton3.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.text_blue)));
					answerButton4.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.text_blue)));
				}else{
					answerButton1.setHighlightColor(getResources().getColor(R.color.text_blue));
					answerButton2.setHighlightColor(getResources().getColor(R.color.text_blue));
					answerButton3.setHighlightColor(getResources().getColor(R.color.text_blue));
					answerButton4.setHighlightColor(getResources().getColor(R.color.text_blue));
				}
			}

	        
	        answerGroup = (RadioGroup) findViewById(R.id.group1);            
	        int selectedId = answerGroup.getCheckedRadioButtonId();
	        checkedButton = (RadioButton) findViewById(selectedId);

	        optionLayout = (RelativeLayout) findViewById(R.id.question_option_layout);
	        TextView levelText = (TextView) findViewById(R.id.level_tv);
			nextButton = (ImageView) findViewById(R.id.nextBtn);
			prevButton = (ImageView) findViewById(R.id.prev_Btn);
	    	RelativeLayout nextButtonLayout = (RelativeLayout) findViewById(R.id.next_layout);
	    	RelativeLayout prevButtonLayout = (RelativeLayout) findViewById(R.id.prev_layout);
	        TextView  nameText  = (TextView) findViewById(R.id.name_tv);
	        questionNumberText = (TextView) findViewById(R.id.question_num);
	        shareLayout = findViewById(R.id.inflatedsharequiz_layout);
	        // Loaded once here and replayed by onBackPressed whenever the share panel closes.
	        closeAnimation  = AnimationUtils.loadAnimation(QuestionActivity.this,R.anim.popup_close);

	        View verticalLine = findViewById(R.id.view);
	        RelativeLayout questionBottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
	        RelativeLayout questionSheetLayout = (RelativeLayout) findViewById(R.id.quslayout);

	        // Mode 1 turns the sheet and bottom bar black and the divider white, and swaps the
	        // navigation images for their dark-theme versions.
	        if(AdManager.fontColorMode==1){
	        	verticalLine.setBackgroundColor(0xffffffff);
	        	questionBottomLayout.setBackgroundColor(0xff000000);
	        	questionSheetLayout.setBackgroundColor(0xff000000);
	        	levelText.setTextColor(ContextCompat.getColor(this, R.color.white));
				nextButton.setImageResource(R.drawable.quiz_bg);
				prevButton.setImageResource(R.drawable.quiz_pg_pre);
	        }

		        
	        // Initializing Quiz Session      
			ArrayList<String>allAnswers = new ArrayList<String>();
			// These lists are locals, but the click listeners below keep references to them, so
			// they persist across clicks for the life of this activity. allAnswers gets four
			// entries per answered question; each of the others gets one.
			ArrayList<String>allquestions = new ArrayList<String>();
			ArrayList<String>allqno = new ArrayList<String>();
			ArrayList<String>selectedAnswers = new ArrayList<String>();
			ArrayList<String>correctAnswers = new ArrayList<String>();
			// arr holds "1" or "0" for each counted answer, in order, and its final size becomes
			// the score.
			ArrayList<String>arr = new ArrayList<String>();

			shareImage =(ImageView)findViewById(R.id.share_img);


			try {
	    		
	    		adLayout = (LinearLayout) findViewById(R.id.linear_ad);
		    	// Ads are only set up from API 9 onward. adProvider picks which AdManager call
		    	// fills adLayout.
		    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			    	if(AdManager.adProvider.equalsIgnoreCase("1")){        	
			    	
			    		AdManager.showAdByType(this, adLayout, AdManager.admobBannerAdId, AdManager.adBannerType);
			    	}else{	
			    		
			    		AdManager.showBannerAd(this, adLayout, AdManager.fbBannerAdId, AdManager.adBannerType);
			    	}
		    	}    	

	        }catch(Exception ee){
	        	ee.printStackTrace();
	        }	
			
			
			// questionNumber is still 1 here, so the previous button starts hidden.
			if(questionNumber==1)
	        	prevButton.setVisibility(View.GONE);
			
			
	        // Each option listener paints its own text blue (#007aff) and the other three in the
	        // mode's base colour: white in mode 1, black otherwise. Only colours change here; the
	        // checked state is handled by the radio buttons.
	        answerButton1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(AdManager.fontColorMode==1){
						answerButton1.setTextColor(Color.parseColor("#007aff"));
						answerButton2.setTextColor(Color.parseColor("#FFFFFF"));
						answerButton3.setTextColor(Color.parseColor("#FFFFFF"));
						answerButton4.setTextColor(Color.parseColor("#FFFFFF"));

					}else{
						answerButton1.setTextColor(Color.parseColor("#007aff"));
						answerButton2.setTextColor(Color.parseColor("#000000"));
						answerButton3.setTextColor(Color.parseColor("#000000"));
						answerButton4.setTextColor(Color.parseColor("#000000"));
					}

				}
			});
	        
	        answerButton2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					if(AdManager.fontColorMode==1){
						answerButton2.setTextColor(Color.parseColor("#007aff"));
						answerButton1.setTextColor(Color.parseColor("#FFFFFF"));
						answerButton3.setTextColor(Color.parseColor("#FFFFFF"));
						answerButton4.setTextColor(Color.parseColor("#FFFFFF"));

					}else{
						answerButton2.setTextColor(Color.parseColor("#007aff"));
						answerButton1.setTextColor(Color.parseColor("#000000"));
						answerButton3.setTextColor(Color.parseColor("#000000"));
						answerButton4.setTextColor(Color.parseColor("#000000"));
					}

				}
			});

	        answerButton3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if(AdManager.fontColorMode==1){
						answerButton3.setTextColor(Color.parseColor("#007aff"));
						answerButton2.setTextColor(Color.parseColor("#FFFFFF"));
						answerButton1.setTextColor(Color.parseColor("#FFFFFF"));
						answerButton4.setTextColor(Color.parseColor("#FFFFFF"));

					}else{
						answerButton3.setTextColor(Color.parseColor("#007aff"));
						answerButton2.setTextColor(Color.parseColor("#000000"));
						answerButton1.setTextColor(Color.parseColor("#000000"));
						answerButton4.setTextColor(Color.parseColor("#000000"));
					}

				}
			});

	        answerButton4.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					if(AdManager.fontColorMode==1){
						answerButton4.setTextColor(Color.parseColor("#007aff"));
						answerButton2.setTextColor(Color.parseColor("#FFFFFF"));
						answerButton3.setTextColor(Color.parseColor("#FFFFFF"));
						answerButton1.setTextColor(Color.parseColor("#FFFFFF"));

					}else{
						answerButton4.setTextColor(Color.parseColor("#007aff"));
						answerButton2.setTextColor(Color.parseColor("#000000"));
						answerButton3.setTextColor(Color.parseColor("#000000"));
						answerButton1.setTextColor(Color.parseColor("#000000"));
					}
				}
			});

	        // The level comes from a static field on QuizSplashActivity.
	        levelText.setText("Level "+QuizSplashActivity.selectedLevel);

	        // Needs the starting intent to carry a "name" extra. The value is shown here and
	        // passed on to the end-game screen.
	        String name = getIntent().getExtras().getString("name");
	        nameText.setText(name);

	        // The session comes from the application object, and the first question shown is
	        // whatever it reports as current.
	        this.quizSession = ((BibleApplication) getApplication()).getQuizSession();

	        //Retrieving the question to be loaded from Quiz Session
	        this.currentQuestion = quizSession.getCurrentQuestion();  
			
			nameText.setText(name);
			// The round length is fixed at ten here and in the next handler.
			questionNumberText.setText("Question "+questionNumber+"/10");

			try{
	        
	        	showQuestion();
	        	if(!movingForward)
	        		showQuestionRaw();
	        	
	        }catch(Exception e){
	        	e.printStackTrace();
	        }




			/**
			 * Click to invoke share intent
			 */
			try{
		        // shareQuiz uses the text fields filled by the most recent showQuestion or
		        // showQuestionRaw call.
		        shareImage.setOnClickListener(new OnClickListener() {							
					@Override
					public void onClick(View v) {
						try{
							shareQuiz();
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
			
	        /**
	         * To finish the question activity layout
	         */
	        quizTitleText = (TextView) findViewById(R.id.quiz_tv);
	        backButton = (ImageView)findViewById(R.id.qsback_btn);
	        
	        // Tapping the title or the back image finishes the activity directly, without
	        // onBackPressed's share-panel check.
	        quizTitleText.setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	        
	        backButton.setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	        
	        
			
	        
	        allAnswers.clear();
			arr.clear();
			allquestions.clear();
			allqno.clear();
			selectedAnswers.clear();
			correctAnswers.clear();

	        nextButtonLayout.setOnClickListener(new OnClickListener(){
	        	public void onClick(View v) {
	        		try{
						// The selector image is set first and then replaced with quiz_bg in mode 1
						// to match the dark theme.
						nextButton.setImageResource(R.drawable.quiznext_selector);

						if(AdManager.fontColorMode==1){
							nextButton.setImageResource(R.drawable.quiz_bg);
						}
	        			
	        			//Load Ad
	        			loadAd();
	        			
	        			movingForward = true;
	        			/*
	        			 * Check if user is clicked some answer
	        			 * */
	        			if(!hasSelectedAnswer()){
        	 				// Without a selection nothing is recorded and the same question stays
        	 				// on screen, although loadAd has already run.
        	 				Toast.makeText(getApplicationContext(), "Select an Answer", Toast.LENGTH_SHORT).show();  	
        	        		return;
            			}
		        		
	        			/*
	        			 * Once an answer is checked, go to next question
	        			 * */
	        			quizSession.moveToNextQuestion();
		        		
	        			// Record the answered question
	        			QuizItem item = currentQuestion;	        			
	        			// currentQuestion still points at the answered question until it is
	        			// refreshed below, so item describes that question even though the session
	        			// has already moved on.
	        			String questionName = item.getQuestion();
	        			
	        			// Each answer adds "Q. n: question", "[Your Ans: ...]", "[Ans: ...]" and
	        			// "" to allAnswers. These are the four entries the previous handler
	        			// removes together.
	        			allAnswers.add("Q. "+questionNumber+": "+questionName );
	        			allquestions.add("Q. "+questionNumber+": "+questionName );
	        			allqno.add("Question "+questionNumber);
	        			
	        			// Any selectedAnswer other than 1, 2 or 3 falls into the last branch and
	        			// is recorded as option 4.
	        			if(selectedAnswer == choice1){
	        				String answerName1 = item.getOption1();
	        				allAnswers.add("[Your Ans: "+answerName1+"]");
	        				selectedAnswers.add("[Your Ans: "+answerName1+"]");
	        			}
	        			else if(selectedAnswer == choice2){        				
	        				String answerName2 = item.getOption2();
	        				allAnswers.add("[Your Ans: "+answerName2+"]");
	        				selectedAnswers.add("[Your Ans: "+answerName2+"]");
	        			}
	        			else if(selectedAnswer == choice3){        				
	        				String answerName3 = item.getOption3();
	        				allAnswers.add("[Your Ans: "+answerName3+"]");
	        				selectedAnswers.add("[Your Ans: "+answerName3+"]");
	        			}else{
	        				String answerName4 = item.getOption4();
	        				allAnswers.add("[Your Ans: "+answerName4+"]");
	        				selectedAnswers.add("[Your Ans: "+answerName4+"]");
	        			}
	        			
	        			// A correct-answer code outside 1 to 3 is likewise treated as option 4.
	        			// For example, getAnswer() == 2 records "[Ans: " plus getOption2() plus
	        			// "]".
	        			if(item.getAnswer()==choice1){
	        				String answerName1 = item.getOption1();
	        				allAnswers.add("[Ans: "+answerName1+"]");
	        				allAnswers.add("");
	        				correctAnswers.add("[Ans: "+answerName1+"]");
	        			}
	        			else if(item.getAnswer()==choice2){
	        				String answerName2 = item.getOption2();
	        				allAnswers.add("[Ans: "+answerName2+"]");
	        				allAnswers.add("");
	        				correctAnswers.add("[Ans: "+answerName2+"]");
		        		}
	        			else if(item.getAnswer()==choice3){
	        				String answerName3 = item.getOption3();
	        				allAnswers.add("[Ans: "+answerName3+"]");
	        				allAnswers.add("");
	        				correctAnswers.add("[Ans: "+answerName3+"]");
		        		}else{
	        				String answerName4 = item.getOption4();
	        				allAnswers.add("[Ans: "+answerName4+"]");
	        				allAnswers.add("");
	        				correctAnswers.add("[Ans: "+answerName4+"]");
		        		}
	        			
	        			
			            
		        		/*
		        		 * Record whether the selected answer was correct.
		        		 * */

		        		if(item.getAnswer()==selectedAnswer){        			
		        			// increaseScore updates the session, while arr keeps the local tally
		        			// that decides the score sent to the end screen.
		        			quizSession.increaseScore();
		        			// increase the size of array by 1.
		        			arr.add("" + 1);
		        		}else{
		        			arr.add("" + 0);				
		        		}
			            
			            // Answers to questions 1 to 9 move the round forward; the answer to
			            // question 10 ends it.
			            if(questionNumber < 10){		
			            	/*
			            	 * Increase question Number
			            	 * */
			            	questionNumber++;
			            	
			            	// After the increment questionNumber is at least 2, so the previous
			            	// button always becomes visible here.
			            	if(1 < questionNumber)
			            		prevButton.setVisibility(View.VISIBLE);
		            			
			            	questionNumberText.setText("Question "+questionNumber+"/10");
			            	// Reads the session again from the application and takes its current
			            	// question, which moveToNextQuestion advanced above.
			            	quizSession = ((BibleApplication) getApplication()).getQuizSession();			            	
							currentQuestion = quizSession.getCurrentQuestion();
							showQuestion();
		            	}else{
		            		/*
		            		 * Game has ended
		            		 * */

		            		/*
			            	 * deleting the elements of arraylist with the value in it(which are incorrect)
			            	 * */
		            		int[] score = new int[arr.size()];
		            		String[] str = new String[arr.size()];
				        
		            		// copy elements of arr to string array str and integer array score.
		            		
		            		for (int i = 0; i < arr.size(); i++) {
		            			// Every entry is "1" or "0", so parseInt only ever sees those two
		            			// strings.
		            			str[i] = arr.get(i);
		            			score[i] = Integer.parseInt(str[i]);		            		
		            		}
		            		
		            		// remove one element for every incorrect answer, leaving the count of correct ones.
		            		
		            		for (int i = 0; i < score.length; i++) {
		            			// For example, arr = [1,0,1,1,0,1,1,1,0,1] has three zeros, so
		            			// three removals from the end leave seven entries. The count left
		            			// always equals the number of "1" entries.
		            			if (score[i] != 1)
		            				arr.remove(arr.size() - 1);
		            		}		
		            		
		            		// Only the length of a is used; it becomes the "score" extra.
		            		int[] a = new int[arr.size()];
		    				String[] astr = new String[arr.size()];
		            		
		            		//Copy the converted Stored names to arraylist
		            		ArrayList<String>names = getStoredNames();
		            		
		            		// The question and answer extras in this bundle describe only the last
		            		// question. The full record travels in the list extras below.
		            		Intent intent = new Intent(QuestionActivity.this,EndGameActivity.class);
		            		Bundle bundle = new Bundle();
		            		bundle.putInt("score",a.length /* newSize */);
		            		bundle.putString("name_str", name);
		            		bundle.putString("your_question", questionName);
		            		// Uses the same code-to-option mapping as the recording branches
		            		// above, applied to question 10.
		            		bundle.putString("your_answers", selectedAnswer == choice1 ? item.getOption1() : (selectedAnswer == choice2 ? item.getOption2() : (selectedAnswer == choice3 ? item.getOption3() : (item.getOption4()))));
		            		bundle.putString("correct_answers", item.getAnswer()==choice1 ? item.getOption1()
									: (item.getAnswer()==choice2 ? item.getOption2() : (item.getAnswer()==choice3 ? item.getOption3() : item.getOption4())));		        			
		            		bundle.putString("name", name);		            				            		
		            		bundle.putInt("level", QuizSplashActivity.selectedLevel);
		            		
		            		intent.putExtras(bundle);
		            		intent.putExtra("ANS", allAnswers);
		        			intent.putExtra("qs_list", allquestions);
		        			intent.putExtra("qs_num", allqno);
		        			intent.putExtra("select_ans", selectedAnswers);
		        			intent.putExtra("correct_ans", correctAnswers);
		        			
		        			ArrayList<String>adnames = (ArrayList<String>)getIntent().getSerializableExtra("all_names");
		        			// "all_names" carries the names read from preferences by
		        			// getStoredNames.
		        			intent.putExtra("all_names", names);		        			
		        			
		        			//empty the arraylist
		        			arr.clear();
		        			intent.putExtras(bundle);
		        			startActivity(intent);
		                	// Finishing here means back from the end screen does not return to the
		                	// completed round.
		                	finish();		            				            		
		            	}
		            	// Runs after every accepted answer, so the code chosen for one question
		            	// never carries over to the next.
		            	selectedAnswer = 0;

	        		}catch(Exception e){
	        			e.printStackTrace();
	        		}

	        	}
	        	
	        });

	        prevButtonLayout.setOnClickListener(new OnClickListener()
	        	{					
	        		@Override
	        		public void onClick(View v) {
	        			try{  
	        				//Load Ad
	    	    			loadAd();	
	    	    			
	    	    			// clear previous selection
	    	        		answerGroup.clearCheck();
	    	    			movingForward = false;	    	    			
							prevButton.setImageResource(R.drawable.quizprev_selector);

							if(AdManager.fontColorMode==1){
								prevButton.setImageResource(R.drawable.quiz_pg_pre);
							}
	    	    			
	    	    			//If the question number is 1, we cannot go back.
	    	    			if (questionNumber > 1) {
	    		        		/*
	    		        		 * Getting the previous question from Quiz session
	    		        		 * */
		    			
	    	        			quizSession = ((BibleApplication) getApplication()).getQuizSession();
	    		        		// getPreviousQuestion moves the session back one step, and the
	    		        		// counter and display follow it.
	    		        		currentQuestion = quizSession.getPreviousQuestion();
	    		        		questionNumber--;
	    		        		
	    		        		questionNumberText.setText("Question "+questionNumber+"/10");
	    		        		showQuestionRaw();
		    		        		
		    		        		/*
		    		        		 * Deleting elements from the array lists.
		    		        		 * */
	    	        			if(!arr.isEmpty()){
	    	        				// Each answered question added one entry to arr,
	    	        				// correctAnswers, selectedAnswers, allquestions and allqno, so
	    	        				// popping one from each undoes the latest answer, and the
	    	        				// revisited question must be answered again. Math.max below
	    	        				// keeps the subList start at zero or above when allAnswers
	    	        				// holds fewer than four entries.
	    	        				int val = arr.size() - 1;
	    	        				arr.remove(val);		    	        				
	    	        				if(!correctAnswers.isEmpty())
	    	        					correctAnswers.remove(correctAnswers.size()-1);		    	        				
	    	        				if(!selectedAnswers.isEmpty())
	    	        					selectedAnswers.remove(selectedAnswers.size()-1);
	    	        				if(!allquestions.isEmpty())
	    	        					allquestions.remove(allquestions.size()-1);
	    	        				if(!allqno.isEmpty())
	    	        					allqno.remove(allqno.size()-1);		    	        				
	    	        				// Drops the four entries of the question stepped back to.
	    	        				allAnswers.subList(Math.max(0, allAnswers.size() - 4), allAnswers.size()).clear();
	    	        			}		                    
	    	    			}
	    	        		
				            /*
				             * Hide the previous button on the first question
				             * */
				           	if(questionNumber==1)
				           		prevButton.setVisibility(View.GONE);
				           	
	    	        }catch(Exception e){
	    	        	e.printStackTrace();
	    	        }   		        		
	        	}		        	
	        }); 

        }catch(Exception e){
        	e.printStackTrace();
        }

    }
}
