/*
 * Builds a shareable image of a passage: a background picture with a draggable, styled text
 * overlay on top, saved as a PNG and sent through the system share sheet with a short link to the
 * passage. onCreate reads the passage and background from the launching intent, cleans the text,
 * and either renders a bundled background or opens the gallery picker. Each style, colour, font or
 * size change removes the visible overlay and calls drawTextOverlay, which builds a new one from
 * the static style fields. Sharing first writes the layout to the cache with saveLayoutImage and
 * then reads that same file in shareImageWithLink, so the two must run in that order.
 */
package com.soltanex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import ads.AdManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.soltanex.marathibible.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Also serves as the touch listener for every overlay it creates, which lets the user drag the
 * text around inside imageLayout.
 */
public class ImageShareActivity extends AppCompatActivity
		implements View.OnTouchListener {
	RelativeLayout imageLayout;
	RelativeLayout.LayoutParams overlayLayoutParams;
	/**
	 * Static fields are shared by every instance of this activity and keep their values when the
	 * activity is recreated in the same process. textViewHeight is written by a layout callback,
	 * and maxTextHeight and lastTextSize are read back by the next drawTextOverlay call to decide
	 * the text size.
	 */
	static int textViewHeight, maxTextHeight, lastTextSize;
	private String saveFolder = "/tmp/";
	private String filePrefix = "";
	static Bitmap backImg;
	ImageView shareImage, backImage, homeImage, clr1, clr2, clr3, clr4, clr5, clr6, clr7, clr8, clr9, clr10;
	Button whiteText, blackText, btnSizePlus, btnSizeMinus, btnnormal, btnBold, btnItalic, btnBoldItalic;
	static String articleText;
	static String txtColor;
	static String fontStyle;
	private TextView textOverlay;
	static int fontSize;
	/**
	 * imageID holds a drawable resource id taken from the intent extras, and p selects the
	 * background source: 0 opens the gallery picker, and any other value renders that resource.
	 */
	static int imageID;
	static int p;
	/**
	 * Base typeface chosen through the font buttons; drawTextOverlay derives the bold or italic
	 * variant from it on each redraw.
	 */
	static Typeface font;
	private static String DYNAMIC_LINK_DOMAIN = "https://share.example/";
	static boolean font_size;
	static int book_number;
	static int chapter_number;
	static int verse_number;
	/**
	 * Stays null when p is 0, so the preview has no bitmap until onActivityResult supplies the
	 * picked image.
	 */
	Bitmap resultBmp = null;

	/**
	 * Captures what imageLayout currently shows, background and overlay together, and writes it to
	 * images/image.png in the app cache dir. Each call replaces the previous file, and
	 * shareImageWithLink reads that exact path. IO failures are only printed, so a share can still
	 * go ahead with an older file.
	 */
	private void saveLayoutImage() {
		try {
			File cachePath = new File(getApplicationContext().getCacheDir(), "images");
			cachePath.mkdirs(); // don't forget to make the directory
			imageLayout.setDrawingCacheEnabled(true);
			// Copies the drawing cache, so the written PNG does not depend on the cache bitmap
			// staying valid.
			Bitmap bitmap = Bitmap.createBitmap(imageLayout.getDrawingCache());
			FileOutputStream stream = new FileOutputStream(cachePath + "/image.png"); // overwrites this image every time
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	TextView playfairText;
	TextView lobsterText;
	TextView robotoText;
	TextView gentiumText;

	/**
	 * Sets all five font labels to the inactive colour first and then marks only the one whose id
	 * matches, ignoring case. An unknown id returns with every label left inactive.
	 */
	private void highlightFont(String SelectedRowId) {
		defaultFontText.setTextColor(Color.parseColor("#a4b0be"));
		playfairText.setTextColor(Color.parseColor("#a4b0be"));
		lobsterText.setTextColor(Color.parseColor("#a4b0be"));
		robotoText.setTextColor(Color.parseColor("#a4b0be"));
		gentiumText.setTextColor(Color.parseColor("#a4b0be"));

		if (SelectedRowId.equalsIgnoreCase("defaultfont")) {
			defaultFontText.setTextColor(Color.parseColor("#293343"));
		} else if (SelectedRowId.equalsIgnoreCase("Playfair")) {
			playfairText.setTextColor(Color.parseColor("#293343"));
		} else if (SelectedRowId.equalsIgnoreCase("Lobster")) {
			lobsterText.setTextColor(Color.parseColor("#293343"));
		} else if (SelectedRowId.equalsIgnoreCase("robotosans")) {
			robotoText.setTextColor(Color.parseColor("#293343"));
		} else if (SelectedRowId.equalsIgnoreCase("gentium")) {
			gentiumText.setTextColor(Color.parseColor("#293343"));
		} else {
			return;

		}
	}

	/**
	 * Turns every '~' into a space. A null text makes replace throw, the exception is swallowed
	 * and null is returned.
	 */
	private String replaceTildes(String text) {
		try {
			text = text.replace('~', ' ');
		} catch (Exception e) {
		}
		return text;
	}

	String selectedStyle;
	String selectedColor;

	/**
	 * Decodes the resource and makes a mutable ARGB_8888 copy, because a Canvas can only draw into
	 * a mutable bitmap. It then lays s out at width wd over the image. Any exception is printed,
	 * and the drawable still wraps whatever bitmap was produced before the failure, or null if
	 * decoding failed.
	 */
	private BitmapDrawable renderTextImage(int backgroundImage, String s, int ht, int wd, String colour, String boldItalic) {
		Bitmap static_image = null;
		try {
			Resources resource = getResources();
			static_image = BitmapFactory.decodeResource(resource, backgroundImage);
			static_image = static_image.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(static_image);
			TextPaint textPaint = new TextPaint();
			StaticLayout resultLayout = new StaticLayout(s, textPaint, wd, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
			resultLayout.draw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new BitmapDrawable(getResources(), static_image);
	}

	String rawText;

	/**
	 * Stores the colour in the shared static field so later redraws keep it, hides the current
	 * overlay and builds a new one.
	 */
	public void applyColor(String textColor) {
		txtColor = textColor;
		font_size = false;
		textOverlay.setVisibility(View.GONE);
		drawTextOverlay(articleText, fontSize, txtColor, fontStyle, font_size, font);
	}

	/**
	 * Keeps the chosen style in the static fontStyle, so font and size changes made later keep
	 * using it.
	 */
	public void applyFontStyle(String fontstyle) {
		try {
			fontStyle = fontstyle;
			font_size = false;

			textOverlay.setVisibility(View.GONE);
			drawTextOverlay(articleText, fontSize, txtColor, fontStyle, font_size, font);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds a new TextView to imageLayout on every call. The previous overlay is only hidden by the
	 * caller, so a redraw resets the position set by dragging and the background set by the shade
	 * buttons. Style strings other than bold, italic, bolditalic or normal, compared ignoring
	 * case, give a null typeface.
	 */
	public void drawTextOverlay(String text, int fontSize, String textColor, String fontStyle, boolean font_size,
			Typeface getTypeFace) {

		if (fontStyle.equalsIgnoreCase("bold")) {
			getTypeFace = Typeface.create(getTypeFace, Typeface.BOLD);

		} else if (fontStyle.equalsIgnoreCase("italic")) {
			getTypeFace = Typeface.create(getTypeFace, Typeface.ITALIC);

		} else if (fontStyle.equalsIgnoreCase("bolditalic")) {
			getTypeFace = Typeface.create(getTypeFace, Typeface.BOLD_ITALIC);

		} else if (fontStyle.equalsIgnoreCase("normal")) {
			getTypeFace = Typeface.create(getTypeFace, Typeface.NORMAL);

		} else {
			getTypeFace = null;
		}

		textOverlay = new TextView(this);
		final TextView dampingText = textOverlay;

		final int widthOfTextBox = 850;
		// -2 is the value of LayoutParams.WRAP_CONTENT, so the box is 850 pixels wide and as tall
		// as its text.
		final int heightOfTextBox = -2;
		final int leftMargin = 30;
		final int topMargin = 20;
		final int rightMargin = 50;
		final int bottomMargin = 10;

		overlayLayoutParams = new RelativeLayout.LayoutParams(widthOfTextBox, heightOfTextBox);
		overlayLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		overlayLayoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		textOverlay.setLayoutParams(overlayLayoutParams);
		textOverlay.setPadding(5, 0, 0, 0);

		textOverlay.setBackgroundColor(Color.parseColor("#77B6B6B6"));
		imageLayout.addView(textOverlay);

		// The limit is three quarters of the layout's measured height minus 120. A 1000 px layout
		// gives 500 + 250 - 120 = 630. Before the first layout pass the measured height is 0, so
		// the limit is -120 and the height test below always passes.
		int chknummaxtextheight = imageLayout.getMeasuredHeight();
		chknummaxtextheight = (chknummaxtextheight / 2) + (chknummaxtextheight / 4);
		maxTextHeight = (chknummaxtextheight - 120);

		// The height is recorded only after a layout pass, so the size decision below uses the
		// height from an earlier overlay, not this one.
		textOverlay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				textViewHeight = textOverlay.getMeasuredHeight();
			}
		});

		// Shrink the shared text size once the overlay reaches the height limit, grow it when it gets too small.
		if ((textViewHeight >= maxTextHeight) && (lastTextSize <= fontSize)) {
			// Example: with a static size of 15, a stored height of 700 against a 630 limit, and
			// lastTextSize 15 not above the requested 15, the text is drawn at 12. This branch and
			// the last one change the static size, and the middle branch uses the requested size
			// without storing it.
			ImageShareActivity.fontSize = ImageShareActivity.fontSize - 3;
			textOverlay.setText(text);
			dampingText.setTextSize((float) ImageShareActivity.fontSize);

		} else if (fontSize > 9) {
			textOverlay.setText(text);
			dampingText.setTextSize((float) fontSize);

		} else {
			// Sizes of 9 or below are raised by 3, so minus presses starting from 9 give 6, which
			// is then drawn at 9 unless the shrink branch applied.
			ImageShareActivity.fontSize = ImageShareActivity.fontSize + 3;
			textOverlay.setText(text);
			dampingText.setTextSize((float) ImageShareActivity.fontSize);

		}

		// Color.parseColor throws IllegalArgumentException on a string it cannot parse, and the
		// callers catch that exception.
		dampingText.setTypeface(getTypeFace);

		dampingText.setTextColor(Color.parseColor(textColor));
		// Records the requested size, not the possibly adjusted static one, for the shrink test on
		// the next call.
		lastTextSize = fontSize;
		// Each new overlay needs the listener again, because onTouch is attached per view.
		dampingText.setOnTouchListener(this);

	}

	/**
	 * The size buttons change the static fontSize before calling this, and the value is passed on
	 * as the requested size.
	 */
	public void applyFontSize(int size) {
		try {
			font_size = true;

			textOverlay.setVisibility(View.GONE);
			drawTextOverlay(articleText, size, txtColor, fontStyle, font_size, font);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Scales each axis on its own, so the aspect ratio is not kept. A 1204x602 source gets factors
	 * 0.5 and 1.0. The original may be recycled, so callers must not use it afterwards.
	 */
	public Bitmap scaleBitmap(final Bitmap original, final int width, final int height) {
		final int originalWidth = original.getWidth();
		final int originalHeight = original.getHeight();

		final Matrix matrix = new Matrix();
		matrix.postScale((float) width / originalWidth, (float) height / originalHeight);

		final Bitmap scaledBitmap = Bitmap.createBitmap(original, 0, 0, originalWidth, originalHeight, matrix, false);
		// createBitmap can return the source itself when nothing changes; recycling in that case
		// would invalidate the bitmap being returned.
		if (scaledBitmap != original) {
			original.recycle();
		}

		return scaledBitmap;

	}

	/**
	 * Needs saveLayoutImage to have written images/image.png first. FileProvider.getUriForFile
	 * maps that file to a content URI under the given authority, and throws
	 * IllegalArgumentException if the file is outside the provider's configured paths.
	 */
	public void shareImageWithLink() {

		File imagePath = new File(this.getCacheDir(), "images");
		File newFile = new File(imagePath, "image.png");
		final Uri contentUri = FileProvider.getUriForFile(this,
				"com.soltanex.marathibible.fileprovider", newFile);
		try {
			// Encodes the passage as book~~chapter~~verse, so book 1, chapter 3, verse 16 gives a
			// query of 1~~3~~16.
			String link = "http://www.vendor.example/redirect?" + book_number + "~~" + chapter_number + "~~"
					+ verse_number + "";
			// The short link is built asynchronously. Passing the activity to
			// addOnCompleteListener scopes the callback to it, so the listener is removed when the
			// activity stops.
			FirebaseDynamicLinks.getInstance().createDynamicLink()
					.setLongLink(Uri.parse(DYNAMIC_LINK_DOMAIN + "?link=" + link + "&apn=com.soltanex.marathibible"))
					.buildShortDynamicLink().addOnCompleteListener(this,
							new OnCompleteListener<ShortDynamicLink>() {
								@Override
								public void onComplete(Task<ShortDynamicLink> task) {
									// On failure only a warning is logged and nothing is shared.
									if (task.isSuccessful()) {
										Uri shortlink = task.getResult().getShortLink();
										task.getResult().getPreviewLink();

										if (contentUri != null) {
											final Intent shareIntent = new Intent();
											shareIntent.setAction(Intent.ACTION_SEND);
											shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
											// No data URI is set; only the MIME type, taken from
											// the content resolver, is used, and the image travels
											// in EXTRA_STREAM with read permission granted to the
											// receiver.
											shareIntent.setDataAndType(null, getContentResolver().getType(contentUri));
											shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
											// The text is the AdManager share text with its br
											// tags turned into newlines, followed by the short
											// link on its own line.
											shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
													AdManager.getShortShareText(ImageShareActivity.this).replace("<br/>", "\n") + "\n"
													+ shortlink + "");
											startActivity(Intent.createChooser
													(shareIntent, "Share from " + getResources().getString(R.string.app_name)));

										}
									} else {
										try {
											Log.w("Share error", "Caught");
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Handles the gallery picker started in onCreate. Only result code -1 (RESULT_OK) is
	 * processed, and requestCode is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultLoad) {
		super.onActivityResult(requestCode, resultCode, resultLoad);
		switch (resultCode) {
		case -1:
			Uri selectedImage = resultLoad.getData();
			try {
				backImg = BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage));
				if (backImg == null) {
					break;
				}
				// Stretches the picked image to 602 x 602 regardless of its aspect ratio;
				// scaleBitmap may recycle the decoded original, so only the returned bitmap is
				// used.
				backImg = scaleBitmap(backImg, 602, 602);

				// The preview gets a mutable ARGB_8888 copy, while backImg keeps the scaled
				// bitmap.
				Bitmap mutableBitmap = backImg.copy(Bitmap.Config.ARGB_8888, true);

				previewImage.setImageBitmap(mutableBitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		}
	}

	ImageView previewImage;

	@Override
	public void onBackPressed() {
		try {
			super.onBackPressed();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	TextView defaultFontText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is caught at the end, so a failure part way through leaves
		// every later listener unattached; missing intent extras fail at the first getExtras()
		// call.
		try {
			setContentView(R.layout.share_image_preview);
			// An empty builder yields a policy with no checks or penalties, and installing it
			// replaces any VM policy already set.
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
			TextView introshare = findViewById(R.id.txtLogin);
			SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = setting.edit();
			editor.putInt("fontsize", 20);
			editor.commit();
			introshare.setTypeface(AdManager.myriadFont, Typeface.BOLD);

			imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
			previewImage = findViewById(R.id.imageshare);
			shareImage = (ImageView) findViewById(R.id.shareimage);
			homeImage = (ImageView) findViewById(R.id.mainpage);
			backImage = (ImageView) findViewById(R.id.imgviewback);
			btnSizePlus = (Button) findViewById(R.id.textSizeadd);
			btnSizeMinus = (Button) findViewById(R.id.textSizered);
			shareImage = (ImageView) findViewById(R.id.shareimage);
			backImage = (ImageView) findViewById(R.id.imgviewback);
			homeImage = (ImageView) findViewById(R.id.mainpage);

			textStyleLayout = (LinearLayout) findViewById(R.id.text_style_layout_btn);
			btnBold = (Button) findViewById(R.id.bold);
			btnItalic = (Button) findViewById(R.id.italic);
			btnnormal = (Button) findViewById(R.id.normal);
			btnBoldItalic = (Button) findViewById(R.id.bolditalic);
			whiteText = (Button) findViewById(R.id.txtbgwht);
			blackText = (Button) findViewById(R.id.txtbgblk);
			clr1 = (ImageView) findViewById(R.id.clr1);
			clr2 = (ImageView) findViewById(R.id.clr2);
			clr3 = (ImageView) findViewById(R.id.clr3);
			clr4 = (ImageView) findViewById(R.id.clr4);
			clr5 = (ImageView) findViewById(R.id.clr5);
			clr6 = (ImageView) findViewById(R.id.clr6);
			clr7 = (ImageView) findViewById(R.id.clr7);
			clr8 = (ImageView) findViewById(R.id.clr8);
			clr9 = (ImageView) findViewById(R.id.clr9);
			clr10 = (ImageView) findViewById(R.id.clr10);

			defaultFontText = (TextView) findViewById(R.id.defaultfont);
			defaultFontText.setTypeface(AdManager.myriadFont);
			playfairText = (TextView) findViewById(R.id.Playfair);
			lobsterText = (TextView) findViewById(R.id.Lobster);
			robotoText = (TextView) findViewById(R.id.robotosans);
			gentiumText = (TextView) findViewById(R.id.gentium);
			setting.getInt("fontsize", 12);

			// Extras read: image (resource id, default 1), pos (default 1), text, book, chap and
			// verse (default 0).
			imageID = getIntent().getExtras().getInt("image", 1);
			p = getIntent().getExtras().getInt("pos", 1);
			rawText = getIntent().getExtras().getString("text");
			book_number = getIntent().getExtras().getInt("book");
			chapter_number = getIntent().getExtras().getInt("chap");
			verse_number = getIntent().getExtras().getInt("verse");
			int static_resource = imageID;
			String canvasRawText = replaceTildes(rawText);
			String firstWord = canvasRawText.split("\\s+")[0];
			// Real newlines become a blank line, while br tags become a single newline because
			// they are replaced afterwards. The substring steps together drop the first two
			// characters of the cleaned text and add one leading space: "1 In the beginning"
			// becomes " In the beginning". Cleaned text shorter than two characters throws here.
			canvasRawText = " " + (" " + canvasRawText.replace("\n", " \n\n").replace('~', ' ')
					.replace("<font><strong><small>", "").replace("</small></strong></font>", "")
					.replace("<br/>", "\n").replace("</b>", "").replace("<br>", "").replace("<b>", "")
					.replace("<b/>", "").substring(1)).substring(2);

			highlightFont("defaultfont");

			rawText = canvasRawText;
			articleText = canvasRawText;
			fontSize = 15;
			txtColor = "#000000";
			fontStyle = "normal";
			font = AdManager.myriadFont;
			BitmapDrawable drawable;

			// With p at 0, resultBmp stays null, so the preview starts empty and the overlay is
			// drawn over it until a picture comes back.
			if (p == 0) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 0);
			} else {
				// The text argument is null, so only the background is kept; the verse is shown by
				// the overlay drawn next.
				drawable = renderTextImage(static_resource, null, fontSize, 602, txtColor, fontStyle);
				resultBmp = drawable.getBitmap();
			}
			previewImage.setImageBitmap(resultBmp);
			drawTextOverlay(articleText, fontSize, txtColor, fontStyle, font_size, font);
			btnBold.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedStyle = "bold";
					applyFontStyle(selectedStyle);

				}
			});

			btnItalic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedStyle = "italic";
					applyFontStyle(selectedStyle);

				}
			});

			btnnormal.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedStyle = "normal";
					applyFontStyle(selectedStyle);

				}
			});

			btnBoldItalic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					selectedStyle = "bolditalic";
					applyFontStyle(selectedStyle);

				}
			});

			clr1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedColor = "#ffc00000";
					applyColor(selectedColor);

				}
			});
			clr2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedColor = "#80f032e6";
					applyColor(selectedColor);

				}
			});
			clr3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedColor = "#000000";
					applyColor(selectedColor);

				}
			});

			clr4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedColor = "#B3C95A";
					applyColor(selectedColor);

				}
			});

			clr5.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedColor = "#FFFFFF";
					applyColor(selectedColor);

				}
			});
			clr6.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedColor = "#7a7a7a";
					applyColor(selectedColor);

				}
			});

			clr7.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedColor = "#897dae";
					applyColor(selectedColor);

				}
			});
			clr8.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedColor = "#F57C00";
					applyColor(selectedColor);

				}
			});

			clr9.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					selectedColor = "#007aff";
					applyColor(selectedColor);

				}
			});
			clr10.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedColor = "#FF094D51";
					applyColor(selectedColor);

				}
			});

			// The shade buttons change only the overlay that is current now; the next redraw
			// creates an overlay with the default background again.
			whiteText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					textOverlay.setBackgroundColor(Color.parseColor("#77B6B6B6"));

				}
			});

			blackText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					textOverlay.setBackgroundColor(Color.parseColor("#99000000"));

				}
			});

			homeImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			backImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			// Each font label swaps the shared base typeface, redraws with the current style, size
			// and colour, and then moves the highlight to itself.
			defaultFontText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					textOverlay.setVisibility(View.GONE);
					font = AdManager.myriadFont;
					drawTextOverlay(articleText, fontSize, txtColor, fontStyle, font_size, font);

					highlightFont("defaultfont");

				}
			});

			playfairText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					textOverlay.setVisibility(View.GONE);
					font = Typeface.create("serif", Typeface.NORMAL);
					drawTextOverlay(articleText, fontSize, txtColor, fontStyle, font_size, font);

					highlightFont("Playfair");
				}
			});

			lobsterText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					textOverlay.setVisibility(View.GONE);
					font = Typeface.create("cursive", Typeface.NORMAL);
					drawTextOverlay(articleText, fontSize, txtColor, fontStyle, font_size, font);

					highlightFont("Lobster");

				}
			});

			robotoText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					textOverlay.setVisibility(View.GONE);
					font = Typeface.create("sans-serif", Typeface.NORMAL);
					drawTextOverlay(articleText, fontSize, txtColor, fontStyle, font_size, font);

					highlightFont("robotosans");

				}
			});

			gentiumText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					textOverlay.setVisibility(View.GONE);
					font = Typeface.create("serif-monospace", Typeface.NORMAL);
					drawTextOverlay(articleText, fontSize, txtColor, fontStyle, font_size, font);

					highlightFont("gentium");

				}
			});

			shareImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {

						// The cache file must be written before shareImageWithLink builds its
						// content URI from it.
						saveLayoutImage();
						shareImageWithLink();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			});

			// Tapping the picture clears the overlay background until the next redraw.
			previewImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					textOverlay.setBackgroundResource(0);

				}
			});

			btnSizePlus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						// Increases the static size by 3 before redrawing; drawTextOverlay may
						// then take 3 off again if the last measured overlay was too tall.
						fontSize += 3;
						applyFontSize(fontSize);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			btnSizeMinus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						fontSize -= 3;
						applyFontSize(fontSize);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	float dragOffsetX;
	float dragOffsetY;

	/**
	 * Drags the overlay. ACTION_DOWN stores the offset between the view and the raw finger
	 * position, and ACTION_MOVE places the view at finger plus offset. Returning true for down,
	 * move and up keeps the gesture coming to this view, while other actions return false.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int width = imageLayout.getWidth();
		int height = imageLayout.getHeight();
		int maxX = width - 10;
		int maxY = height - 10;

		switch (event.getActionMasked()) {

		case MotionEvent.ACTION_DOWN:
			dragOffsetX = v.getX() - event.getRawX();
			dragOffsetY = v.getY() - event.getRawY();

			break;

		case MotionEvent.ACTION_MOVE:
			// A move is ignored if it would reach the edge zone. In a 1080 px wide layout, maxX is
			// 1070, so an 850 px overlay accepts x only strictly between 0 and 220; the same test
			// applies to y using the heights.
			float x = event.getRawX() + dragOffsetX;
			float y = event.getRawY() + dragOffsetY;

			// if zone reached, do nothing.
			if (x <= 0 || x >= maxX - v.getWidth() || y <= 0 || y >= maxY - v.getHeight()) {
				break;
			}

			v.setX(x);
			v.setY(y);

			break;

		case MotionEvent.ACTION_UP:

			break;

		default:
			return false;
		}

		return true;
	}

	LinearLayout textStyleLayout;
}
