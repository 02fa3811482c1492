/*
 * Shows the user's saved bookmarks in two tabs: verse bookmarks, whose stored text is decrypted
 * and shown with a date and a book-chapter-verse label, and chapter bookmarks, which show a book
 * name and chapter. Both tabs are built as parallel string lists, with "Ad" rows mixed in, and
 * handed to the inner BookmarkAdapter. BookmarkAdapter.bookmarkIndex turns a tapped list position
 * back into a bookmark index. The activity fields viewMode, adapter, selectedItems and the two
 * has-bookmark flags are shared by the loaders, click listeners and confirm dialogs. onCreate
 * builds the views and loads the verse tab before it wires the listeners, and onResume reloads
 * whichever tab is showing.
 */
package com.soltanex.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import com.soltanex.fab.FloatingActionButton;
import com.soltanex.marathibible.R;

import app.core.BookmarkGestureListener;
import ads.AdManager;
import app.core.crypto.TextCipher;
import app.core.database.BibleDatabase;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Fields are set in onCreate and replaced by the list loaders. The listeners and dialogs below
 * read them at click time, not at the time they were registered.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BookmarkActivity extends AppCompatActivity {
	/**
	 * AdManager singleton; the adapter calls its instance methods showAdByType and showBannerAd on
	 * it for in-list ad rows.
	 */
	AdManager settings = AdManager.getInstance();
	/**
	 * Built at the end of onCreate's setup block; onTouchEvent forwards every touch to it.
	 */
	private GestureDetectorCompat gestureHelper = null;
	ListView listView;
	/**
	 * Opened in onCreate before the first list load and closed in onDestroy.
	 */
	private BibleDatabase database;
	/**
	 * Replaced on every list load, so any row selection held inside it is lost whenever a list is
	 * rebuilt.
	 */
	private BookmarkAdapter adapter;
	/**
	 * Set to the last bookmark cursor the verse loaders visited, so that onDestroy can close it.
	 */
	private Cursor currentCursor;
	LinearLayout adLayout;
	RelativeLayout bookmarkLayout,deleteLayout,gotoVerseLayout;
	View removeLayout, copyLayout,shareLayout;
	Animation openAnimation, closeAnimation;
	ImageView backButton, mainPageButton;
	/**
	 * viewMode is 1 for the verse tab and 2 for the chapter tab. selectedPosition and
	 * currentPosition are 1-based copies of a list position. hasVerseBookmarks and
	 * hasChapterBookmarks are 0 or 1 and decide whether the delete button acts or reports an empty
	 * list.
	 */
	int bookIndex, chapterNumber,versionNumber,viewMode,selectedPosition,currentPosition, hasVerseBookmarks,hasChapterBookmarks;
	/**
	 * Taken from the launching intent's "flag" extra, with -1 when it is absent;
	 * confirmDeleteSelected reloads the list only when it is 2.
	 */
	private int startFlag;

	String bookNames[];
	FloatingActionButton cancelFab, deleteFab;
	TextView cancelText, deleteText, titleText,chapterHeadText,verseHeadText;
	ToggleButton deleteToggle;

	/**
	 * Holds the adapter's selection map after a tap; its keys are list positions, which count ad
	 * rows too.
	 */
	SparseBooleanArray selectedItems;
	/**
	 * Read by BookmarkAdapter.getView to decide whether each row shows its selection circle.
	 */
	public Boolean selectionMode = false;
	Boolean hasSelection = false;
	/**
	 * Last cursor visited by loadVerseList or reloadVerseList.
	 */
	Cursor currentRow;
	private String[] bookNamesArray;

	@Override
		public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Everything from the layout to the gesture detector is in one try; if any step throws,
		// the exception is dropped and the listener setup after the block still runs.
		try {
			setContentView(R.layout.activity_biblefav);
			listView = (ListView) findViewById(android.R.id.list);
			bookmarkLayout = (RelativeLayout)findViewById(R.id.bmlayout);
			RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.main);
			viewMode = 1;
			gotoVerseLayout = (RelativeLayout)findViewById(R.id.gotoverse_layout);
			deleteLayout = (RelativeLayout)findViewById(R.id.delete_layout);
			cancelFab = (FloatingActionButton)findViewById(R.id.cancelFab);
			cancelText = (TextView)findViewById(R.id.cancelTV);
			cancelText.setTypeface(AdManager.myriadFont);
			deleteFab = (FloatingActionButton)findViewById(R.id.deleteFAB);
			deleteText = (TextView)findViewById(R.id.deleteTV);
			deleteText.setTypeface(AdManager.myriadFont);
			deleteToggle = (ToggleButton) findViewById(R.id.deleteBtn);
			verseHeadText = (TextView)findViewById(R.id.verse_head);
			verseHeadText.setTypeface(AdManager.myriadFont);
			chapterHeadText = (TextView) findViewById(R.id.chapter_head);
			chapterHeadText.setTypeface(AdManager.myriadFont);
			// The launching intent must carry extras; getExtras returns null without them, and the
			// rest of this block is then skipped through the catch.
			Bundle extras = getIntent().getExtras();
			startFlag = extras.getInt("flag", -1);
			openAnimation = AnimationUtils.loadAnimation(BookmarkActivity.this, R.anim.popup_open);
			closeAnimation = AnimationUtils.loadAnimation(BookmarkActivity.this, R.anim.popup_close);
			adLayout = (LinearLayout) findViewById(R.id.linear_ad);
			// The database must exist before loadVerseList below queries it.
			database = new BibleDatabase(this);
			Bundle extras2 = getIntent().getExtras();
			startFlag = extras2.getInt("flag", -1);

			removeLayout = findViewById(R.id.inflatedbookmarklayout_remove);
			copyLayout = findViewById(R.id.inflatedcopylayout_bm);
			shareLayout = findViewById(R.id.inflatedtypeofsharelayout_bm);
			openAnimation = AnimationUtils.loadAnimation(BookmarkActivity.this, R.anim.popup_open);
			closeAnimation = AnimationUtils.loadAnimation(BookmarkActivity.this, R.anim.popup_close);

			titleText = (TextView) findViewById(R.id.txtnotes);
			titleText = (TextView) findViewById(R.id.txtnotes);
			titleText.setTypeface(AdManager.myriadFont,Typeface.BOLD);
			titleText.setText("Bookmark");

			// fontColorMode 0 gives a white background and 1 gives a black theme with a blue
			// title; any other value gives the default background. onResume reapplies the
			// background part of this.
			if (AdManager.fontColorMode == 0) {
				bookmarkLayout
						.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
			} else if (AdManager.fontColorMode == 1) {
				bookmarkLayout.setBackgroundColor(ContextCompat.getColor(this,
						R.color.black));
				mainLayout.setBackgroundColor(ContextCompat.getColor(this,
						R.color.black));
				titleText.setBackgroundColor(ContextCompat.getColor(this,
						R.color.black));
				titleText.setTextColor(ContextCompat.getColor(this,
						R.color.text_blue));

			} else {
				bookmarkLayout.setBackgroundColor(ContextCompat.getColor(this,
						R.color.default_bg));
			}

			titleText.setText("Bookmark");

			backButton = (ImageView) findViewById(R.id.imgviewback);
			mainPageButton = (ImageView) findViewById(R.id.mainpage);
			// Both the back and the main-page images go through onBackPressed, so a first press
			// leaves selection mode rather than closing the screen.
			backButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					onBackPressed();

				}
			});
			mainPageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBackPressed();
				}
			});
			// Fills the verse tab, which matches viewMode 1 set above.
			loadVerseList();
			// The listener is handed this activity, and the detector built from it receives the
			// touches that onTouchEvent passes on.
			BookmarkGestureListener myListener = new BookmarkGestureListener();
			myListener.setActivity(BookmarkActivity.this);
			gestureHelper = new GestureDetectorCompat(BookmarkActivity.this, myListener);

		}catch(Exception com){}

		// A long press enters selection mode. Checking the toggle runs its change listener, which
		// sets selectionMode and shows the buttons, and then the pressed row is toggled.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
				deleteToggle.setChecked(true);
				selectionMode = true;
				adapter.notifyDataSetChanged();
				// Stored 1-based, so the first row gives 1.
				selectedPosition = pos+1;
				// Type 1 flips the row: an unselected row becomes selected and a selected one is
				// removed from the map.
				adapter.toggleSelection(pos,1);
				// hasSelection ends true when at least one row is selected and false when none is.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					if(adapter.getSelectedCount()!=0){
						if(!hasSelection){
							hasSelection = true;
						}
					}
					else{
						hasSelection = false;
					}
				}
				// This is the adapter's own map object, so later toggles show up in it until
				// clearSelection gives the adapter a new map.
				selectedItems = adapter.getSelectedItems();
				showActionButtons();

				// The buttons were just shown; they are hidden again when the toggle emptied the
				// selection, for example on a long press of the only selected row.
				if (selectedItems.size() > 0) {
					showActionButtons();
				} else {

					hideActionButtons();
				}
				return true;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {

					// With the toggle on, a tap only changes the selection and opens nothing.
					if (deleteToggle.isChecked()) {

						selectedPosition = position +1;
						adapter.notifyDataSetChanged();
						adapter.toggleSelection(position,1);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							if(adapter.getSelectedCount()!=0){
								if(!hasSelection){
									hasSelection = true;
								}
							}
							else{
								hasSelection = false;
							}
						}
						selectedItems = adapter.getSelectedItems();
						showActionButtons();

						if (selectedItems.size() > 0) {
							showActionButtons();
						} else {

							hideActionButtons();
						}


					} else {
						// When not in selection mode, the tap opens the bookmark. bookmarkIndex
						// drops the ad rows first: with an ad after every third bookmark, list
						// position 4 becomes bookmark index 3, because position 3 is the ad row.
						adapter.clearSelection();
						if(viewMode == 1) {
							openBookmarkAt(adapter.bookmarkIndex(position));
						}
						else{
							openVerseAt(adapter.bookmarkIndex(position));
						}
					}
				} catch (Exception com) {
					com.printStackTrace();
				}
			}
		});
		deleteToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				try {
					// Turning the toggle on only redraws the list so that each row shows its
					// circle.
					if (isChecked) {
						selectionMode = true;
						adapter.notifyDataSetChanged();
						showActionButtons();
					} else {
						// Turning it off clears the adapter's selection and sets the adapter again
						// so every row is rebuilt without ticks or circles. selectedItems gets a
						// fresh empty map so the delete button sees nothing selected.
						selectionMode = false;
						if (adapter!= null) {
							adapter.clearSelection();
							if (listView != null) {
								listView.setAdapter(adapter);
							}
						}
						selectedItems = new SparseBooleanArray();
						hideActionButtons();
					}
				} catch (Exception com) {
					com.printStackTrace();
				}
			}
		});
		// The verse header hides the top ad, loads the verse banner and list, and swaps the header
		// colours. Unchecking the toggle then runs its listener, which clears any selection left
		// from the chapter tab.
		verseHeadText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(adLayout.getVisibility() == View.VISIBLE){
						adLayout.setVisibility(View.GONE);
					}
					viewMode = 1;
					updateAdForVerses();
					loadVerseList();
					verseHeadText.setTextColor(ContextCompat.getColor(BookmarkActivity.this, R.color.white));
					verseHeadText.setBackgroundColor(ContextCompat.getColor(BookmarkActivity.this, R.color.text_blue));
					chapterHeadText.setTextColor(ContextCompat.getColor(BookmarkActivity.this, R.color.text_blue));
					chapterHeadText.setBackgroundColor(ContextCompat.getColor(BookmarkActivity.this, R.color.text_bg));
					hideActionButtons();
					if (deleteToggle != null && deleteToggle.isChecked()) {
						deleteToggle.setChecked(false);
					}

				} catch (Exception com) {
					com.printStackTrace();
				}
			}
		});
		// Same switch toward the chapter tab. The banner is chosen from the chapter rows before
		// viewMode changes, and loadChapterAdapter rebuilds the list.
		chapterHeadText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					if(adLayout.getVisibility() == View.VISIBLE){
						adLayout.setVisibility(View.GONE);
					}
					updateAdForChapters();
					viewMode = 2;
					loadChapterAdapter();
					chapterHeadText.setTextColor(ContextCompat.getColor(BookmarkActivity.this, R.color.white));
					chapterHeadText.setBackgroundColor(ContextCompat.getColor(BookmarkActivity.this, R.color.text_blue));
					verseHeadText.setTextColor(ContextCompat.getColor(BookmarkActivity.this, R.color.text_blue));
					verseHeadText.setBackgroundColor(ContextCompat.getColor(BookmarkActivity.this, R.color.text_bg));
					hideActionButtons();
					if (deleteToggle != null && deleteToggle.isChecked()) {
						deleteToggle.setChecked(false);
					}

				} catch (Exception com) {
					com.printStackTrace();
				}
			}
		});
		deleteFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (viewMode == 1) {
						if (hasVerseBookmarks == 1) {
							if (selectedItems != null) {
								if (selectedItems.size() > 0) {
									deleteSelected();
								} else {
									Toast.makeText(getApplicationContext(), "Please select a row to delete", Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(getApplicationContext(), "Please select a row to delete", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getApplicationContext(), "Bookmark is empty", Toast.LENGTH_LONG).show();
						}
					} else {
						if (hasChapterBookmarks == 1) {
							if (selectedItems != null) {
								if (selectedItems.size() > 0) {
									confirmDeleteAll();
								} else {
									Toast.makeText(getApplicationContext(), "Please select a row to delete", Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(getApplicationContext(), "Please select a row to delete", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getApplicationContext(), "Bookmark is empty", Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception e) {
					try {
						Toast.makeText(getApplicationContext(), "Please select a row to delete", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		});
		// Delete button. On the verse tab it needs hasVerseBookmarks 1 and at least one selected
		// row before asking confirmDeleteSelected. On the chapter tab it needs hasChapterBookmarks
		// 1 and goes to confirmDeleteAll, which removes only the selected chapter rows. If
		// selectedItems is null, size() throws and the catch shows the select-a-row message.
		deleteFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (viewMode == 1) {
						if (hasVerseBookmarks == 1) {
							if (selectedItems.size() > 0) {
								confirmDeleteSelected();
							}
							else {
								Toast.makeText(getApplicationContext(), "Please select a row to delete", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getApplicationContext(), "Bookmark is empty", Toast.LENGTH_LONG).show();
						}
					} else {
						if (hasChapterBookmarks == 1) {
							if (selectedItems.size() > 0) {
								confirmDeleteAll();
							}
							else {
								Toast.makeText(getApplicationContext(), "Please select a row to delete", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getApplicationContext(), "Bookmark is empty", Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception e) {
					try {
						Toast.makeText(getApplicationContext(), "Please select a row to delete", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		});
		// Cancel leaves selection mode: unchecks the toggle, hides the buttons, clears the
		// selection and sets the adapter again so the rows are redrawn.
		cancelFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (deleteToggle.isChecked()) {
						deleteToggle.setChecked(false);
					}
					hideActionButtons();
					selectionMode = false;
					adapter.clearSelection();
					listView.setAdapter(adapter);
				} catch (Exception com) {
					com.printStackTrace();
				}
			}
		});
		// The cancel label does the same as the cancel button. When the toggle was checked,
		// unchecking it runs its listener, which also resets selectionMode.
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(deleteToggle.isChecked()) {
						deleteToggle.setChecked(false);
					}
					hideActionButtons();
					adapter.clearSelection();
					listView.setAdapter(adapter);
				} catch (Exception com) {
					com.printStackTrace();
				}
			}
		});

	}

	/**
	 * asks for confirmation and then deletes the selected verse bookmarks
	 */
	private void confirmDeleteSelected() {
		try {
			// Nothing is deleted until the user presses Yes. Because the dialog is cancelable,
			// back or an outside tap closes it with no change.
			final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setMessage("Delete bookmark?");
			alertDialogBuilder.setCancelable(true);
			alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						String deleteMessage = null;
						// Selection keys are list positions; bookmarkIndex turns them into indexes
						// into the per-bookmark cursor list.
						List<Cursor> rows = database.getBookmarkCursors();
						// The selection is read from the adapter when Yes is pressed, not when the
						// dialog was opened.
						SparseBooleanArray selectedIds = adapter.getSelectedItems();
						// These start at -1 and are reassigned only when a cursor has a row, so an
						// empty or null cursor passes on the previous row's values.
						short book = -1, chapter = -1, version = -1;
						Cursor row = null;
						for (int i = 0; i < selectedIds.size(); i++) {
							// For example, a selected list position 4 with one ad row above it
							// reads rows.get(3).
							row = rows.get(adapter.bookmarkIndex(selectedIds.keyAt(i)));
							if (row != null) {
								try {
									row.moveToFirst();
									if (row.getCount() >= 1) {
										book = row.getShort(row.getColumnIndex("Book"));
										chapter = row.getShort(row.getColumnIndex("Chapter"));
										version = row.getShort(row.getColumnIndex("Version"));
										bookIndex = book;
										chapterNumber = chapter;
										versionNumber = version;
									}
								} catch (Exception com) {
									com.printStackTrace();
								}
							}
							// Each pass overwrites deleteMessage, so only the message from the
							// last deletion is kept.
							deleteMessage = database.deleteBookmarkMessage(book, chapter, version);
						}
						// That message is shown only when it is longer than two characters, and
						// the list is rebuilt only when the activity was started with flag 2.
						if (deleteMessage.length() > 2) {

							Toast.makeText(getApplicationContext(), deleteMessage, Toast.LENGTH_LONG).show();
							if (startFlag == 2) {
								reloadVerseList();
							}
						}
						selectedItems = new SparseBooleanArray();
						dialog.cancel();
					} catch (Exception com) {
						com.printStackTrace();
					}
				}
			});
			alertDialogBuilder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			AlertDialog confirmDialog = alertDialogBuilder.create();
			confirmDialog.show();
		} catch (Exception com) {
			com.printStackTrace();
		}
	}

	/**
	 * asks for confirmation and then deletes the selected chapter bookmarks
	 */
	private void confirmDeleteAll() {
		try {
			// Same confirmation as confirmDeleteSelected; Yes hands over to deleteSelected and No
			// only closes the dialog.
			final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setMessage("Delete bookmark?");
			alertDialogBuilder.setCancelable(true);
			alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					deleteSelected();
					dialog.cancel();
				}
			});
			alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			AlertDialog confirmDialog = alertDialogBuilder.create();
			confirmDialog.show();
		} catch (Exception com) {
			com.printStackTrace();
		}
	}

	/**
	 * deletes the selected chapter bookmarks and reloads the list
	 */
	private void deleteSelected() {
		try {
			// Each row lists the book at index 0 and the chapter at index 1; both are copied into
			// parallel lists indexed like the chapter tab.
			ArrayList<ArrayList<String>> bookmarkValues = database.getBookmarkRows();
			ArrayList<String> bookValues = new ArrayList<String>();
			ArrayList<String> chapterValues = new ArrayList<String>();
			for (int i = 0; i < bookmarkValues.size(); i++) {
				bookValues.add(bookmarkValues.get(i).get(0));
				chapterValues.add(bookmarkValues.get(i).get(1));
			}
			// The selection is taken from the adapter, whose keys are list positions that include
			// ad rows.
			selectedItems = adapter.getSelectedItems();
			String result = getResources().getString(R.string.bookmark);
			for (int i = 0; i < selectedItems.size(); i++) {
				// The rows were read once before any delete, so each mapped index still points at
				// the row as it was displayed, even after earlier rows in this loop were removed.
				int id = adapter.bookmarkIndex(selectedItems.keyAt(i));
				String currentBook = bookValues.get(id);
				String currentChapter = chapterValues.get(id);
				database.deleteBookmark(currentBook, currentChapter);
				// One toast with the bookmark string resource is shown per deleted row.
				Toast.makeText(getApplicationContext(), result,	Toast.LENGTH_LONG).show();
			}
			// Rebuilds the chapter list, which also resets the selection and unchecks the toggle.
			loadChapterList();
		} catch (Exception com) {
			com.printStackTrace();
		}
	}

	/**
	 * loads the banner ad for the verse bookmark list
	 */
	
	private void updateAdForVerses() {
		// An empty list gets the large banner when adBannerType is "1" or "2", and the ad chosen
		// by adBannerType otherwise. adProvider "1" selects the showAdByType and large-banner path,
		// and any other value selects the showBannerAd path.
		try {
			// Only whether the cursor list is empty matters here; it decides between the
			// empty-list banner choice and the ad chosen by adBannerType.
			List<Cursor> rows = database.getBookmarkCursors();
			int listLength = database.getBookmarkCursors().size();
			adLayout = (LinearLayout) findViewById(R.id.linear_ad);
			if (rows.size() == 0) {
				// The empty-list banner is loaded only on GINGERBREAD or later.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					if (AdManager.adProvider.equalsIgnoreCase("1")) {
						if (AdManager.adBannerType.equalsIgnoreCase("1") || AdManager.adBannerType.equalsIgnoreCase("2")) {
							AdManager.loadAdmobLargeBanner(this, adLayout, AdManager.admobBannerAdId);
						} else AdManager.showAdByType(this, adLayout, AdManager.admobBannerAdId, AdManager.adBannerType);
					} else {
						if (AdManager.adBannerType.equalsIgnoreCase("1") || AdManager.adBannerType.equalsIgnoreCase("2")) {
							AdManager.loadFbBanner90(this, adLayout);
						} else
							AdManager.showBannerAd(this, adLayout, AdManager.fbBannerAdId, AdManager.adBannerType);
					}
				}
				hasChapterBookmarks = 0;
			} else {
				hasChapterBookmarks = 1;
				if (AdManager.adProvider.equalsIgnoreCase("1")) {
					AdManager.showAdByType(this, adLayout, AdManager.admobBannerAdId, AdManager.adBannerType);
				} else {
					AdManager.showBannerAd(this, adLayout, AdManager.fbBannerAdId, AdManager.adBannerType);
				}
			}
		} catch (Exception com) {
			try {
				com.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	
	/**
	 * Picks the chapter-tab banner from the chapter rows, in the same way the verse method does.
	 * Here both branches are gated on GINGERBREAD, and hasChapterBookmarks is set, which the
	 * delete button checks on this tab.
	 */
	private void updateAdForChapters() {
		try {
			ArrayList<ArrayList<String>> rows = database.getBookmarkRows();
			int listLength = database.getBookmarkCursors().size();
			adLayout = (LinearLayout) findViewById(R.id.linear_ad);
			if (rows.size() == 0) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					if (AdManager.adProvider.equalsIgnoreCase("1")) {
						if (AdManager.adBannerType.equalsIgnoreCase("1") || AdManager.adBannerType.equalsIgnoreCase("2")) {
							// The large AdMob banner gets the application context here, while the
							// other ad calls get this activity.
							AdManager.loadAdmobLargeBanner(getApplicationContext(), adLayout, AdManager.admobBannerAdId);
						} else
							AdManager.showAdByType(this, adLayout, AdManager.admobBannerAdId, AdManager.adBannerType);
					} else {
						if (AdManager.adBannerType.equalsIgnoreCase("1") || AdManager.adBannerType.equalsIgnoreCase("2")) {
							AdManager.loadFbBanner90(this, adLayout);
						} else
							AdManager.showBannerAd(this, adLayout, AdManager.fbBannerAdId, AdManager.adBannerType);
					}
				}
				hasChapterBookmarks = 0;
			} else {
				hasChapterBookmarks = 1;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					if (AdManager.adProvider.equalsIgnoreCase("1")) {
						AdManager.showAdByType(this, adLayout, AdManager.admobBannerAdId, AdManager.adBannerType);
					} else {
						AdManager.showBannerAd(this, adLayout, AdManager.fbBannerAdId, AdManager.adBannerType);
					}
				}
			}
		} catch (Exception com) {
			try {
				com.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * position is a bookmark index with the ad rows already removed, used as an index into the
	 * chapter rows.
	 */
	private void openVerseAt(int position) {
		try {
			ArrayList<ArrayList<String>> bookmarkValues = database.getBookmarkRows();
			ArrayList<String> bookValues = new ArrayList<String>();
			ArrayList<String> chapterValues = new ArrayList<String>();
			for (int i = 0; i < bookmarkValues.size(); i++) {
				bookValues.add(bookmarkValues.get(i).get(0));
				chapterValues.add(bookmarkValues.get(i).get(1));
			}
			String currentBook = bookValues.get(position);
			// The chapter is stored as text; a value that is not a number throws
			// NumberFormatException and nothing opens.
			int currentChapter = Integer.parseInt(chapterValues.get(position));
			Intent myIntent = new Intent(this, BibleDetailActivity.class);
			Bundle extras = new Bundle();
			extras.putString("Bindex", currentBook + "");
			extras.putInt("Bspos", currentChapter);
			// A chapter bookmark always opens with flag_verse 0.
			extras.putInt("flag_verse", 0);
			extras.putBoolean("verseofday_check", true);
			myIntent.putExtras(extras);
			// Request code 111; onActivityResult closes this screen when the child returns result
			// code 111.
			startActivityForResult(myIntent, 111);
		} catch (Exception com) {
			com.printStackTrace();
		}
	}

	/**
	 * Opens BibleDetailActivity at the verse of the bookmark in the row that is passed as parameter
	 */
	private void openBookmarkAt(int selectedRow) {
		try {
			Cursor row = null;
			try {
				// The list is disabled while the bookmark is looked up and enabled again once the
				// detail screen has been started, so a quick second tap on the list does nothing.
				listView.setEnabled(false);
				backButton.setEnabled(true);
				mainPageButton.setEnabled(true);
				// Stored 1-based, so bookmark 0 gives 1.
				currentPosition = selectedRow +1;
				List<Cursor> values = database.getBookmarkCursors();
				// The row index is the tapped bookmark's index. If the cursor is empty, bookIndex,
				// chapterNumber and versionNumber keep the values from an earlier call.
				row = values.get(selectedRow);
				// If the cursor is null or throws, the values from an earlier call are used for
				// the intent below.
				if (row != null) {
					try {
						row.moveToFirst();
						if (row.getCount() >= 1) {
							short book = row.getShort(row.getColumnIndex("Book"));
							short chapter = row.getShort( row.getColumnIndex("Chapter"));
							short version = row.getShort(row.getColumnIndex("Version"));
							bookIndex = book;
							chapterNumber = chapter;
							versionNumber = version;
						}
					} catch (Exception com) {
						com.printStackTrace();
					}
				}
				try {
					Intent myIntent = new Intent(this, BibleDetailActivity.class);
					Bundle extras = new Bundle();
					// Bindex is the book number as a string, Bspos the chapter, and flag_verse the
					// cursor's Version value.
					extras.putString("Bindex", bookIndex + "");
					extras.putInt("Bspos", chapterNumber);
					extras.putInt("flag_verse", versionNumber);
					extras.putBoolean("verseofday_check", true);
					myIntent.putExtras(extras);
					startActivityForResult(myIntent, 111);
					listView.setEnabled(true);
					backButton.setEnabled(true);
					mainPageButton.setEnabled(true);
				} catch (Exception com2) {
					com2.printStackTrace();
				}
			} catch (Exception com3) {
				com3.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * shows the delete cancel action buttons at the bottom of this activity
	 */
	private void showActionButtons() {
		try {
			// Only cancelFab is checked for null; all four views are looked up together in
			// onCreate and are shown and made clickable together.
			if (cancelFab != null) {
				cancelFab.setVisibility(View.VISIBLE);
				cancelText.setVisibility(View.VISIBLE);
				deleteFab.setVisibility(View.VISIBLE);
				deleteText.setVisibility(View.VISIBLE);
				cancelFab.setClickable(true);
				cancelText.setClickable(true);
				deleteFab.setClickable(true);
				deleteText.setClickable(true);
			}
		} catch (Exception com) {
			com.printStackTrace();
		}
	}

	/**
	 * hides the cancel and delete action buttons at the bottom of this activity
	 */
	private void hideActionButtons() {
		try {
			// Besides hiding the four views, each one is made unclickable, so a hidden button
			// cannot take a tap.
			if (cancelFab != null) {
				cancelFab.setVisibility(View.GONE);
				cancelText.setVisibility(View.GONE);
				deleteFab.setVisibility(View.GONE);
				deleteText.setVisibility(View.GONE);
				cancelFab.setClickable(false);
				cancelText.setClickable(false);
				deleteFab.setClickable(false);
				deleteText.setClickable(false);
			}
		} catch (Exception com) {
			com.printStackTrace();
		}
	}

	/**
	 * loads the chapter adapter and shows it in the list view
	 */
	private void loadChapterList() {
		try {
			// Each row holds the book number (1-based) at index 0, the chapter at index 1 and a
			// type value at index 2.
			ArrayList<ArrayList<String>> rows = database.getBookmarkRows();
			ArrayList<String> bookRows = new ArrayList<String>();
			ArrayList<String> chapterRows = new ArrayList<String>();
			ArrayList<String> typeRow = new ArrayList<String>();
			ArrayList<String> idRows = new ArrayList<String>();

			// A book number n selects bookNames[n - 1], so book "1" gives the first name in the
			// Book array.
			bookNames = getApplicationContext().getResources().getStringArray(R.array.Book);
			// defaultRowSelectAd counts bookmarks from 1. If admobNativeAdId parses to 3, ad rows
			// follow the 3rd, 6th and 9th bookmarks, so 7 bookmarks make 9 list rows. A value of 0
			// adds no ad rows, and a value that is not a number throws into the catch below.
			int defaultRowSelectAd = 1;
			for (int i = 0; i < rows.size(); i++) {
				bookRows.add(bookNames[Integer.parseInt(rows.get(i).get(0)) - 1]);
				chapterRows.add(rows.get(i).get(1));
				typeRow.add(rows.get(i).get(2));
				// The bookmark's position in the database rows is kept as a string.
				idRows.add(i + "");
				// an ad row follows every n-th bookmark
				if ((Integer.parseInt(AdManager.admobNativeAdId) != 0) && defaultRowSelectAd % Integer.parseInt(AdManager.admobNativeAdId) == 0) {
					idRows.add("Ad");
					chapterRows.add("Ad");
					typeRow.add("Ad");
					bookRows.add("Ad");
				}
				defaultRowSelectAd++;
			}
			// The chapter tab passes book names as the texts, type values as the dates and
			// chapters as the labels. Mode 1 selects the chapter row layout and appends the label
			// to the text in getView.
			adapter = new BookmarkAdapter(BookmarkActivity.this, bookRows, typeRow, chapterRows, idRows,1);
			listView.setAdapter(adapter);
			// With no rows the delete button reports an empty list and the action buttons are
			// hidden.
			if (rows.size() == 0) {
				hasChapterBookmarks = 0;
				hideActionButtons();
			} else {
				hasChapterBookmarks = 1;
			}
			// The new adapter starts with no selection, so selectedItems is reset to match and the
			// toggle is unchecked to leave selection mode.
			selectedItems = new SparseBooleanArray();
			if (deleteToggle != null && deleteToggle.isChecked()) {
				deleteToggle.setChecked(false);
			}
		} catch (Exception com) {
			// On any failure the selection is still emptied and the buttons hidden, so the delete
			// button cannot act on stale positions.
			selectedItems = new SparseBooleanArray();
			hideActionButtons();
			com.printStackTrace();
		}
	}

	/**
	 * loads the chapter adapter and shows it in the list view
	 */
	
	private void loadChapterAdapter() {
		// Builds the same chapter list as loadChapterList but leaves selectedItems, the toggle and
		// the buttons alone; both callers hide the buttons and uncheck the toggle themselves.
		try {
			ArrayList<ArrayList<String>> rows = database.getBookmarkRows();
			ArrayList<String> bookRows = new ArrayList<String>();
			ArrayList<String> chapterRows = new ArrayList<String>();
			ArrayList<String> typeRow = new ArrayList<String>();
			ArrayList<String> idRows = new ArrayList<String>();
			bookNames = getApplicationContext().getResources().getStringArray(R.array.Book);
			int defaultRowSelectAd = 1;
			for (int i = 0; i < rows.size(); i++) {
				bookRows.add(bookNames[Integer.parseInt(rows.get(i).get(0)) - 1]);
				chapterRows.add(rows.get(i).get(1));
				typeRow.add(rows.get(i).get(2));
				idRows.add(i + "");
				if ((Integer.parseInt(AdManager.admobNativeAdId) != 0) && defaultRowSelectAd % Integer.parseInt(AdManager.admobNativeAdId) == 0) {
					idRows.add("Ad");
					chapterRows.add("Ad");
					typeRow.add("Ad");
					bookRows.add("Ad");
				}
				defaultRowSelectAd++;
			}
			adapter = new BookmarkAdapter(BookmarkActivity.this, bookRows, typeRow, chapterRows, idRows,1);
			listView.setAdapter(adapter);
			if (rows.size() == 0) {
				hasChapterBookmarks = 0;
			} else {
				hasChapterBookmarks = 1;
			}
		} catch (Exception com) {
			com.printStackTrace();
		}
	}

	/**
	 * loads the verse adapter and shows it in the list view
	 */
	private void loadVerseList() {
		// Declared outside the first try so the second stage can read them. If fetching the
		// cursors fails, listLength stays 0 and an empty list is built.
		List<Cursor> rows = null;
		int listLength = 0;
		Cursor row = null;
		ArrayList<String> textRows;
		ArrayList<String> dateRows;
		ArrayList<String> chapterRows;
		ArrayList<String> bookRows;
		try {
			// Each cursor holds one bookmark, and only its first row is read.
			rows = database.getBookmarkCursors();
			listLength = rows.size();
			try {
				adLayout = (LinearLayout) findViewById(R.id.linear_ad);
				// An empty list clears hasVerseBookmarks and picks the banner as updateAdForVerses
				// does; otherwise the flag is 1 and the ad chosen by adBannerType is shown.
				if (listLength == 0) {
					hasVerseBookmarks = 0;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
						if (AdManager.adProvider.equalsIgnoreCase("1")) {
							if (AdManager.adBannerType.equalsIgnoreCase("1") || AdManager.adBannerType.equalsIgnoreCase("2")) {
								AdManager.loadAdmobLargeBanner(this, adLayout, AdManager.admobBannerAdId);
							} else AdManager.showAdByType(this, adLayout, AdManager.admobBannerAdId, AdManager.adBannerType);
						} else {
							if (AdManager.adBannerType.equalsIgnoreCase("1") || AdManager.adBannerType.equalsIgnoreCase("2"))
							{
								AdManager.loadFbBanner90(this, adLayout);
							} else
								AdManager.showBannerAd(getApplicationContext(), adLayout, AdManager.fbBannerAdId, AdManager.adBannerType);
						}
					}
				} else {
					hasVerseBookmarks = 1;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
						if (AdManager.adProvider.equalsIgnoreCase("1")) {
							AdManager.showAdByType(this, adLayout, AdManager.admobBannerAdId, AdManager.adBannerType);
						} else {
							AdManager.showBannerAd(this, adLayout, AdManager.fbBannerAdId, AdManager.adBannerType);
						}
					}
				}
			} catch (Exception com) {
				try {
					com.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception com) {
			try {
				com.printStackTrace();
			} catch (Exception e2) {
			}
		}
		try {
			textRows = new ArrayList<String>();
			dateRows = new ArrayList<String>();
			chapterRows = new ArrayList<String>();
			bookRows = new ArrayList<String>();
			for (int i = 0; i < listLength; i++) {
				currentRow = rows.get(i);
				bookNamesArray = getApplicationContext().getResources().getStringArray(R.array.Book);
				try {
					// A cursor with no row adds nothing to any of the three lists built in this
					// loop.
					if (currentRow.moveToFirst()) {
						String AdminText = currentRow.getString(currentRow.getColumnIndex("TB"));
						AdminText.replace("<br>","");
						// the stored verse text is encrypted
						String verseText = "data";
						try {
							TextCipher cipher = new TextCipher(this);
							verseText = cipher.encrypt("".getBytes());
							verseText = cipher.decrypt(AdminText);
							// Commas are stored as "$" and restored here, so "a$b" is shown as
							// "a,b".
							verseText = verseText.replace("$", ",");
							// The row text is the cursor's Version value, two spaces, then the
							// verse text.
							verseText = currentRow.getString(currentRow.getColumnIndex("Version")) + "  " + verseText;
						} catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException
								| IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException e) {
							Log.e("SE3", "Exception in StoreData: " + e.getMessage());
						} catch (Exception e) {
							Log.d("decryptdata", e.toString());
						}
						textRows.add(verseText);
						AdminText = currentRow.getString((currentRow.getColumnIndex("Version")));
						AdminText.replace("<br>","");
						// The fourth adapter list gets the cursor's Version value as a string.
						bookRows.add(AdminText);
						short book = currentRow.getShort(currentRow.getColumnIndex("Book"));
						short chapter = currentRow.getShort(currentRow.getColumnIndex("Chapter"));
						short verse = currentRow.getShort(currentRow.getColumnIndex("Version"));
						// The label reads book name, chapter, " : " and the Version value; book 1,
						// chapter 3 and Version 16 give the first book name followed by "3 : 16".
						chapterRows.add(bookNamesArray[book - 1] + " "
								+ chapter + " : " + verse);
					}
				} catch (Exception com) {
					try {
						com.printStackTrace();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
			try {
				// Dates come from a separate query and are paired with the verse rows only by
				// their order, so date i goes with bookmark i.
				row = database.getBookmarkDates();
				if (row.moveToFirst()) {
					do {
						dateRows.add(row.getString(row.getColumnIndex("Date")));
					} while (row.moveToNext());
				}
				// The last cursor visited is kept so that onDestroy can close it.
				currentCursor = currentRow;
				int defaultRowSelectAd = 1;
				ArrayList<String> textRowsFinal = new ArrayList<String>();
				ArrayList<String> dateRowsFinal = new ArrayList<String>();
				ArrayList<String> chapterRowsFinal = new ArrayList<String>();
				ArrayList<String> bookRowsFinal = new ArrayList<String>();
				// Same ad spacing as the chapter lists, applied to all four lists at once, so the
				// four lists stay the same length and "Ad" marks each inserted row.
				for (int i = 0; i < textRows.size(); i++) {
					textRowsFinal.add(textRows.get(i));
					dateRowsFinal.add(dateRows.get(i));
					chapterRowsFinal.add(chapterRows.get(i));
					bookRowsFinal.add(bookRows.get(i));
					if ((Integer.parseInt(AdManager.admobNativeAdId) != 0) && defaultRowSelectAd % Integer.parseInt(AdManager.admobNativeAdId) == 0) {
						textRowsFinal.add("Ad");
						dateRowsFinal.add("Ad");
						chapterRowsFinal.add("Ad");
						bookRowsFinal.add("Ad");
					}
					defaultRowSelectAd++;
				}
				// Mode 0 selects the verse row layout; the lists are passed as texts, dates,
				// labels and ids, in that order.
				adapter = new BookmarkAdapter(BookmarkActivity.this,textRowsFinal, dateRowsFinal, chapterRowsFinal, bookRowsFinal,0);
				listView.setAdapter(adapter);
			} catch (Exception com) {
				com.printStackTrace();
			}
		} catch (Exception com) {
			com.printStackTrace();
		}
	}

	/**
	 * reloads verse list to show the changes made
	 */
	private void reloadVerseList() {
		// Rebuilds the verse list after a delete without reloading the banner. An empty result
		// also clears hasVerseBookmarks and hides the buttons.
		List<Cursor> rows = null;
		int listLength = 0;
		Cursor row = null;
		ArrayList<String> textRows;
		ArrayList<String> dateRows;
		ArrayList<String> chapterRows;
		ArrayList<String> bookRows;
		try {
			rows = database.getBookmarkCursors();
			listLength = rows.size();
			try {
				if (listLength == 0) {
					hasVerseBookmarks = 0;
					hideActionButtons();
				} else {
					hasVerseBookmarks = 1;
				}
			} catch (Exception com) {
				try {
					com.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		} catch (Exception com) {
			try {
				com.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		try {
			textRows = new ArrayList<String>();
			dateRows = new ArrayList<String>();
			chapterRows = new ArrayList<String>();
			bookRows = new ArrayList<String>();
			for (int i = 0; i < listLength; i++) {
				currentRow = rows.get(i);
				bookNamesArray = getApplicationContext().getResources().getStringArray(R.array.Book);
				try {
					if (currentRow.moveToFirst()) {
						String AdminText = currentRow.getString(currentRow.getColumnIndex("TB"));
						AdminText.replace("<br>","");
						// the stored verse text is encrypted
						String verseText = "data";
						try {
							TextCipher cipher = new TextCipher(this);
							verseText = cipher.encrypt("".getBytes());
							verseText = cipher.decrypt(AdminText);
							verseText = verseText.replace("$", ",");
							verseText = currentRow.getString(currentRow.getColumnIndex("Version")) + "  " + verseText;
						} catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException
								| IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException e) {
							Log.e("SE3", "Exception in StoreData: " + e.getMessage());
						} catch (Exception e) {
							Log.d("decryptdata", e.toString());
						}
						textRows.add(verseText);
						AdminText = currentRow.getString((currentRow.getColumnIndex("Version")));
						AdminText.replace("<br>","");
						bookRows.add(AdminText);
						short book = currentRow.getShort(currentRow.getColumnIndex("Book"));
						short chapter = currentRow.getShort(currentRow.getColumnIndex("Chapter"));
						short verse = currentRow.getShort(currentRow.getColumnIndex("Version"));
						chapterRows.add(bookNamesArray[book - 1] + " "
								+ chapter + " : " + verse);
					}
				} catch (Exception com) {
					try {
						com.printStackTrace();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
			// Here the dates query is not in its own try, so a failure skips the adapter update
			// and is only logged.
			row = database.getBookmarkDates();
			if (row.moveToFirst()) {
				do {
					dateRows.add(row.getString(row.getColumnIndex("Date")));
				} while (row.moveToNext());
			}
			currentCursor = currentRow;
			int defaultRowSelectAd = 1;
			ArrayList<String> textRowsFinal = new ArrayList<String>();
			ArrayList<String> dateRowsFinal = new ArrayList<String>();
			ArrayList<String> chapterRowsFinal = new ArrayList<String>();
			ArrayList<String> bookRowsFinal = new ArrayList<String>();
			for (int i = 0; i < textRows.size(); i++) {
				textRowsFinal.add(textRows.get(i));
				dateRowsFinal.add(dateRows.get(i));
				chapterRowsFinal.add(chapterRows.get(i));
				bookRowsFinal.add(bookRows.get(i));
				if ((Integer.parseInt(AdManager.admobNativeAdId) != 0) && defaultRowSelectAd % Integer.parseInt(AdManager.admobNativeAdId) == 0) {
					textRowsFinal.add("Ad");
					dateRowsFinal.add("Ad");
					chapterRowsFinal.add("Ad");
					bookRowsFinal.add("Ad");
				}
				defaultRowSelectAd++;
			}
			adapter = new BookmarkAdapter(BookmarkActivity.this,textRowsFinal, dateRowsFinal, chapterRowsFinal, bookRowsFinal,0);
			listView.setAdapter(adapter);
			// After the rebuild the screen leaves selection mode: the buttons are hidden and the
			// toggle is unchecked.
			try {
				hideActionButtons();
				if (deleteToggle != null && deleteToggle.isChecked()) {
					deleteToggle.setChecked(false);
				}
			} catch (Exception com) {
				try {
					com.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception com) {
			Log.d("SSSSS","111="+com.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// A detail screen that returns result code 111 closes this screen as well.
			if (resultCode == 111) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// While selecting, back only leaves selection mode; a second back leaves the screen.
		if (deleteToggle.isChecked()) {
			deleteToggle.setChecked(false);
			hideActionButtons();
			adapter.clearSelection();
			listView.setAdapter(adapter);
		} else {
			com.google.android.gms.ads.InterstitialAd mInterstitialAd = AdManager.admobInterstitialInstance;
			// The interstitial is shown only when it is loaded and the app is in the foreground.
			// super.onBackPressed runs either way, so the screen closes behind the ad.
			if (mInterstitialAd != null && mInterstitialAd.isLoaded()
					&& AdManager.isAppInForeground(getApplicationContext())) {
				AdManager.admobInterstitialInstance.show();
			}
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Closes the last verse cursor and the database; any exception during teardown is
			// dropped.
			super.onDestroy();
			if (currentCursor != null) {
				currentCursor.close();
			}
			if (database != null) {
				database.close();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
			// Reloads the tab that is showing, so changes made in the detail screen appear on
			// return. On first start this loads the verse list again right after onCreate did.
			if (viewMode == 1) {
				loadVerseList();
			}
			else{
				loadChapterList();
			}
			// Reapplies only the background part of onCreate's theme; the main layout and the
			// title text colour are left as they are.
			if (AdManager.fontColorMode == 0) {
				bookmarkLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
			} else if (AdManager.fontColorMode == 1) {
				bookmarkLayout.setBackgroundColor(ContextCompat.getColor(this,
						R.color.black));
				titleText.setBackgroundColor(ContextCompat.getColor(this,
						R.color.black));
			} else {
				bookmarkLayout.setBackgroundColor(ContextCompat.getColor(this,
						R.color.default_bg));
			}
		} catch (Exception com) {
			com.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Every touch on the activity goes to the gesture detector and is reported as consumed.
		gestureHelper.onTouchEvent(event);
		return true;
	}

	/**
	 * switches from the verse tab to the chapter tab
	 */
	public void showChapterTab() {
		try {
			// Acts only when the verse tab is showing; unlike the header click, it leaves the
			// banner as it is.
			if (viewMode == 1) {
				viewMode = 2;
				loadChapterAdapter();
				chapterHeadText.setTextColor(ContextCompat.getColor(this, R.color.white));
				chapterHeadText.setBackgroundColor(ContextCompat.getColor(this, R.color.text_blue));
				verseHeadText.setTextColor(ContextCompat.getColor(this, R.color.text_blue));
				verseHeadText.setBackgroundColor(ContextCompat.getColor(this, R.color.text_bg));
				hideActionButtons();
				if (deleteToggle != null && deleteToggle.isChecked()) {
					deleteToggle.setChecked(false);
				}
			}
		} catch (Exception com) {
			com.printStackTrace();
		}
	}

	/**
	 * switches from the chapter tab to the verse tab
	 */
	public void showVerseTab() {
		try {
			// Acts only when the chapter tab is showing, and then mirrors the verse header click,
			// except that the banner is left as it is.
			if (viewMode == 2) {
				viewMode = 1;
				loadVerseList();
				verseHeadText.setTextColor(ContextCompat.getColor(this, R.color.white));
				verseHeadText.setBackgroundColor(ContextCompat.getColor(this, R.color.text_blue));
				chapterHeadText.setTextColor(ContextCompat.getColor(this, R.color.text_blue));
				chapterHeadText.setBackgroundColor(ContextCompat.getColor(this, R.color.text_bg));
				hideActionButtons();
				if (deleteToggle != null && deleteToggle.isChecked()) {
					deleteToggle.setChecked(false);
				}
			}
		} catch (Exception com) {
			com.printStackTrace();
		}
	}

	/**
	 * Row i of the list is drawn from index i of four parallel string lists, and an ad row has
	 * "Ad" in each. The selection is kept in a SparseBooleanArray keyed by list position.
	 */
	public class BookmarkAdapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		ImageView circleImage;
		ImageView tickImage;
		ArrayList<String> texts;
		ArrayList<String> dates;
		ArrayList<String> labels;
		ArrayList<String> ids;
		/**
		 * 1 gives the chapter row layout and appends the label to the row text; any other value
		 * gives the verse row layout.
		 */
		int layoutMode;
		/**
		 * Only true values are ever stored, so size() equals the number of selected rows.
		 */
		public SparseBooleanArray selected;

		public BookmarkAdapter(Context mactivity, ArrayList<String> textValues, ArrayList<String> dateValues, ArrayList<String> chapterValues, ArrayList<String> idValues,int Mode) {
			try {
				context = mactivity;
				texts = textValues;
				dates = dateValues;
				labels = chapterValues;
				layoutMode = Mode;
				ids = idValues;
				Log.d("BookMArk", String.valueOf(textValues.size()));
				// A new adapter always starts with nothing selected.
				selected = new SparseBooleanArray();
			} catch (Exception com) {
				com.printStackTrace();
			}
		}

		public SparseBooleanArray getSelectedItems() {
			return selected;
		}

		public int getSelectedCount() {
			return selected.size();
		}

		/**
		 * Replaces the map instead of emptying it, so a map obtained earlier from getSelectedItems
		 * keeps its old entries.
		 */
		public void clearSelection() {
			try {
				selected = new SparseBooleanArray();
			} catch (Exception com) {
				com.printStackTrace();
			}
		}

		/**
		 * false deletes the key rather than storing false, which keeps size() equal to the
		 * selected count.
		 */
		public void setSelectedState(int position, boolean value) {
			try {
				if (value) {
					selected.put(position, value);
				} else {
					selected.delete(position);
				}
			} catch (Exception com) {
				com.printStackTrace();
			}
		}

		/**
		 * Only adds to the selection; a false value leaves the map unchanged.
		 */
		public void selectIfChecked(int position, boolean value) {
			if (value) {
				try {
					selected.put(position, value);
				} catch (Exception com) {
					com.printStackTrace();
				}
			}
		}

		/**
		 * Type 1 flips the row. Type 2 only selects: a row that is already selected gives false,
		 * which selectIfChecked ignores, so selecting it twice keeps it selected.
		 */
		public void toggleSelection(int position, int type) {
			try {
				if (type == 1) {
					boolean value = !selected.get(position);
					setSelectedState(position, value);
				} else if (type == 2) {
					boolean bool_value = !selected.get(position);
					selectIfChecked(position, bool_value);
				}

			} catch (Exception com) {
				com.printStackTrace();
			}
		}

		public int getCount() {
			// The row count comes from texts; getView also indexes dates and labels by position,
			// so those lists must be at least as long.
			return texts.size();
		}

		/**
		 * No item objects or ids are kept; callers work from positions through bookmarkIndex.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi = null;
			try {
				// A new view is inflated for every call and convertView is not reused, so each row
				// starts from the layout's default visibility.
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (layoutMode == 1) {
					vi = inflater.inflate(R.layout.bookmarkchapter_layout, parent, false);
				} else {
					vi = inflater.inflate(R.layout.rowlayoutbookmark, parent, false);
				}
				TextView text_element_inflated = (TextView) vi.findViewById(R.id.bmVerse);
				text_element_inflated.setTypeface(AdManager.myriadFont);
				TextView date_element_inflated = (TextView) vi.findViewById(R.id.bmDate);
				date_element_inflated.setTypeface(AdManager.myriadFont);
				TextView extra_text_element_inflated = (TextView) vi.findViewById(R.id.bmbookchapverse);
				extra_text_element_inflated.setTypeface(AdManager.myriadFont);
				String[] textValues = new String[texts.size()];
				textValues = texts.toArray(textValues);
				String[] dateValues = new String[dates.size()];
				dateValues = dates.toArray(dateValues);
				String[] chapterValues = new String[labels.size()];
				chapterValues = labels.toArray(chapterValues);
				text_element_inflated.setTextSize(TypedValue.COMPLEX_UNIT_SP, AdManager.fontSize);
				String text = "";
				tickImage = (ImageView) vi.findViewById(R.id.tick_img);
				final LinearLayout adLayout = (LinearLayout) vi.findViewById(R.id.linear_ad);
				final LinearLayout layout = (LinearLayout) vi.findViewById(R.id.layout);
				circleImage = (ImageView) vi.findViewById(R.id.circle_img);
				// Circles appear only in selection mode; otherwise they keep the layout's default.
				if (selectionMode) {
					circleImage.setVisibility(View.VISIBLE);
				}
				// For an ad row the content layout is hidden. The ad goes into the row's own ad
				// layout, chosen by adProvider "1" or "2", and only when ads are enabled and a
				// network is available.
				if (texts.get(position).equalsIgnoreCase("ad")) {
					try {
						layout.setVisibility(View.GONE);
						if (!AdManager.adFree) {
							adLayout.setVisibility(View.GONE);
							if (AdManager.isNetworkAvailable(context)) {
								if (AdManager.adProvider
										.equalsIgnoreCase("1")) {
									try {
										layout.setVisibility(View.GONE);
										settings.showAdByType(context,
												adLayout,
												AdManager.admobBannerAdId,
												AdManager.fbInterstitialAdId);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if (AdManager.adProvider
										.equalsIgnoreCase("2")) {
									try {
										layout.setVisibility(View.GONE);
										settings.showBannerAd(context,
												adLayout,
												AdManager.fbBannerAdId,
												AdManager.fbInterstitialAdId);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									adLayout.setVisibility(View.GONE);
								}
							} else {
								adLayout.setVisibility(View.GONE);
							}
						} else {
							adLayout.setVisibility(View.GONE);
							layout.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					layout.setVisibility(View.VISIBLE);
					adLayout.setVisibility(View.GONE);
				}
				// Ad rows still get their "Ad" strings here, but their content layout is already
				// hidden.
				text = textValues[position];
				date_element_inflated.setText(dateValues[position]);
				extra_text_element_inflated.setText(chapterValues[position]);
				// In chapter mode the text becomes the book name, a space and the chapter, such as
				// a book name followed by "3".
				if (layoutMode == 1) {
					text = text + " " + labels.get(position);
				}
				text_element_inflated.setText(text);
				if (AdManager.fontColorMode == 0) {
					text_element_inflated.setTextColor(Color.parseColor("#030303"));
					extra_text_element_inflated.setTextColor(Color.parseColor("#030303"));
				} else if (AdManager.fontColorMode == 1) {
					text_element_inflated.setTextColor(Color.parseColor("#FFFFFF"));
					extra_text_element_inflated.setTextColor(Color.parseColor("#FFFFFF"));
				} else {
					text_element_inflated.setTextColor(Color.parseColor("#030303"));
					extra_text_element_inflated.setTextColor(Color.parseColor("#030303"));
				}
				extra_text_element_inflated.setText(chapterValues[position]);
				// Labels longer than five characters get 13sp and shorter ones get 10sp; a chapter
				// label like "12" gets 10sp.
				if (extra_text_element_inflated.length() > 5) {
					extra_text_element_inflated.setTextSize(13.0F);
				}
				else{
					extra_text_element_inflated.setTextSize(10.0F);
				}
				date_element_inflated.setText(dateValues[position]);
				// A selected row swaps its circle for a tick, but only when the circle is showing,
				// that is, in selection mode.
				if (selected.get(position)) {
					if (circleImage.getVisibility() == View.VISIBLE) {
						circleImage.setVisibility(View.GONE);
						tickImage.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return vi;
		}

		/**
		 * Ad rows are not enabled, so they cannot be tapped or selected.
		 */
		public boolean isEnabled(int position) {
			return !texts.get(position).equalsIgnoreCase("ad");
		}

		/**
		 * The index of the bookmark at this list position: the ad rows above it are not counted.
		 */
		public int bookmarkIndex(int position) {
			// Each ad row before position lowers the index by one; with texts [v0, v1, v2, Ad,
			// v3], position 4 gives 3.
			int index = position;
			for (int i = 0; i < position; i++) {
				if (texts.get(i).equalsIgnoreCase("ad")) {
					index--;
				}
			}
			return index;
		}
	}
}
