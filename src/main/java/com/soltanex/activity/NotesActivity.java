/*
 * Shows the notes stored in BibleDatabase as an expandable list with one group per key of the
 * notes map, keeps every group expanded, and lets the user add, edit, delete and share notes.
 * onCreate wires the views, reads the intent extras, loads the notes and installs a
 * NotesExpandableAdapter. Tapping a child toggles its checked state in the adapter, and the number
 * of checked items decides which floating action buttons are shown. Add and edit go through
 * AlertDialogs that write to the database and then call refreshList, which reloads both maps,
 * builds a fresh adapter and requests a banner ad into adLayout. Back presses close an open panel
 * or hide the action buttons before the screen is left.
 */
package com.soltanex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ads.AdManager;
import app.core.database.BibleDatabase;
import com.soltanex.adapter.NotesExpandableAdapter;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.marathibible.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotesActivity extends Activity {

	/**
	 * Created in onCreate and closed in onDestroy; every load, insert, update and lookup of a note
	 * goes through it.
	 */
	private BibleDatabase dbHelper;
	/**
	 * Text of the note being edited or shared. Child clicks and the edit and share handlers set
	 * it. showEditDialog decodes it as HTML, and updateNote passes it as the text of the row to
	 * replace.
	 */
	public String selectedNote;
	private Cursor cursor;
	ExpandableListView notesList;
	/**
	 * Keys of notesMap in the map's own iteration order. Index i here is group i of the list,
	 * which is why the expand loops run from 0 to size - 1.
	 */
	List<String> noteKeys;
	HashMap<String, List<String>> notesMap;
	HashMap<String, List<String>> notesDetails;
	NotesExpandableAdapter notesAdapter;
	/**
	 * Set to true the first time a child click shows the action buttons, so later clicks skip
	 * showActionButtons. It is cleared only when the clicked group has no children.
	 */
	Boolean expandedFlag = false;
	TextView placeholderText;
	String newNoteText;

	TextView addButton;
	/**
	 * pendingNote and openNoteFlag come from the "notes" and "notes_boolean" intent extras. When
	 * the flag is true, onCreate opens the add dialog prefilled with the note.
	 */
	String pendingNote;
	Boolean openNoteFlag = false;
	ImageView backButton, homeButton;
	RelativeLayout contentFrame;
	View settingsLayout;
	View notesSettingsLayout;
	View viewsContainer;

	FloatingActionButton editButton;
	TextView editLabel;
	FloatingActionButton deleteButton;
	TextView deleteLabel;
	FloatingActionButton shareButton;
	TextView shareLabel;

	/**
	 * Group and child of the last clicked item; selectedGroup picks the group whose child count
	 * decides whether the buttons show.
	 */
	int selectedGroup;
	int selectedChild;
	boolean initialized = true;
	boolean visible = true;

	/**
	 * Static, so every instance shares them. They are reloaded in each onCreate and handed to each
	 * adapter built here.
	 */
	public static Animation openAnimation, closeAnimation;

	LinearLayout adLayout;
	AdManager adManager = AdManager.getInstance();

	@SuppressWarnings("deprecation")
	private void showEditDialog() {
		try {
			final AlertDialog.Builder alert = new AlertDialog.Builder(
					NotesActivity.this);

			alert.setTitle("Edit Note");
			final EditText editText = new EditText(NotesActivity.this);

			editText.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// Html.fromHtml(String, int) exists only from API 24. Older devices use the
			// one-argument form, which is why the deprecation warning is suppressed.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				editText.setText(Html.fromHtml(selectedNote, Html.FROM_HTML_MODE_LEGACY));
			else
				editText.setText(Html.fromHtml(selectedNote));
			// Places the cursor after the last character so the user keeps typing at the end of
			// the note.
			editText.setSelection(editText.getText().length());
			alert.setView(editText);

			alert.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					try {
						// Trimming makes a note of only spaces count as empty.
						String input = editText.getText().toString().trim();
						// An empty note is not saved: the note keeps its text.
						if (input.length() == 0) {
							Toast.makeText(getApplicationContext(),
									"Notes Empty", Toast.LENGTH_LONG).show();
						} else {
							updateNote(input);
						}

						// The keyboard and buttons are hidden whether or not the note was saved.
						// hideActionButtons also refreshes the list, so the edited text shows.
						try {
							hideKeyboard();
							hideActionButtons();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			alert.setNegativeButton("cancel",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancel writes nothing, but hideActionButtons still reloads the list
							// and clears the buttons.
							dialog.cancel();

							hideKeyboard();
							hideActionButtons();
						}
					});
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Used only by onCreate. It loads without asking for an ad because adLayout is looked up only
	 * at the end of onCreate.
	 */
	private void loadNoteKeys() {
		noteKeys = new ArrayList<String>();
		notesMap = dbHelper.getNotesMap();
		notesDetails = dbHelper.getNotesDetails();
		// Each key is turned into a String through toString and appended in keySet order.
		Object[] key = notesMap.keySet().toArray();
		String[] keyStr = new String[key.length];

		for (int i = 0; i < key.length; i++) {
			keyStr[i] = key[i].toString();
			noteKeys.add(keyStr[i]);
		}

	}

	/**
	 * Same loading as loadNoteKeys, but it also requests an ad into adLayout, so every refreshList
	 * shows a new ad. An empty map takes its own ad path when adBannerType is "1" or "2".
	 */
	private void loadNotesAndAds() {
		noteKeys = new ArrayList<String>();
		notesMap = dbHelper.getNotesMap();
		notesDetails = dbHelper.getNotesDetails();

		try {
			// A non-empty map always uses the call driven by adBannerType; the empty case picks a
			// larger banner for types "1" and "2".
			if (notesMap.size() != 0) {

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

					if (AdManager.adProvider.equalsIgnoreCase("1")) {
						AdManager.showAdByType(NotesActivity.this,
								adLayout, AdManager.admobBannerAdId, AdManager.adBannerType);
					} else {
						AdManager.showBannerAd(NotesActivity.this,
								adLayout, AdManager.fbBannerAdId, AdManager.adBannerType);
					}
				}

			} else {

				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
						if (AdManager.adProvider.equalsIgnoreCase("1")) {
							if (AdManager.adBannerType.equalsIgnoreCase("1")
									|| AdManager.adBannerType.equalsIgnoreCase("2")) {
								AdManager.loadAdmobLargeBanner(getApplicationContext(),
										adLayout, AdManager.admobBannerAdId);
							} else {
								AdManager.showAdByType(NotesActivity.this,
										adLayout, AdManager.admobBannerAdId, AdManager.adBannerType);
							}

						} else {

							if (AdManager.adBannerType.equalsIgnoreCase("1")
									|| AdManager.adBannerType.equalsIgnoreCase("2")) {
								AdManager.loadFbBanner90(NotesActivity.this,
										adLayout);
							} else {
								AdManager.showBannerAd(NotesActivity.this,
										adLayout, AdManager.fbBannerAdId, AdManager.adBannerType);
							}

						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Object[] key = notesMap.keySet().toArray();

		String[] keyStr = new String[key.length];

		for (int i = 0; i < key.length; i++) {
			keyStr[i] = key[i].toString();
			noteKeys.add(keyStr[i]);
		}

	}

	private void saveNewNote(Context context, String newNoteText) {

		try {

			// Hides the settings panel with the close animation before saving.
			settingsLayout.setVisibility(View.GONE);
			settingsLayout.startAnimation(closeAnimation);
			// Only text longer than one character is inserted: "a" is skipped but "ab" is saved.
			// Either way the list is refreshed.
			if (newNoteText.length() > 1) {
				long result = dbHelper.insertNote(newNoteText);
				// A negative row id from insertNote is treated as a failed insert.
				if (result >= 0) {
					Toast.makeText(getApplicationContext(), "Notes Saved",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(),
							"Notes not Saved", Toast.LENGTH_LONG).show();
				}
			}

			refreshList();

			// refreshList does not touch the placeholder, so the choice between the empty text and
			// the list is made here.
			if (noteKeys.size() == 0) {
				placeholderText.setVisibility(View.VISIBLE);
				notesList.setVisibility(View.GONE);
			} else {
				placeholderText.setVisibility(View.GONE);
				notesList.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {

		}
	}

	/**
	 * s is decoded as HTML to prefill the box; the add button passes "" and onCreate passes the
	 * note from the intent.
	 */
	private void showAddDialog(String s) {

		try {
			final AlertDialog.Builder alert = new AlertDialog.Builder(
					NotesActivity.this);

			alert.setTitle("Add Note");
			final EditText editText = new EditText(NotesActivity.this);

			editText.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// Unlike showEditDialog, this always uses the one-argument fromHtml on every API
			// level.
			editText.setText(Html.fromHtml(s));
			editText.setSelection(editText.getText().length());
			alert.setView(editText);

			alert.setPositiveButton("Add", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					String input = editText.getText().toString().trim();

					newNoteText = input;
					// After the toast the empty text still goes to saveNewNote. Its length of 0
					// fails the length > 1 test, so nothing is inserted, but the list is
					// refreshed.
					if (newNoteText == null || newNoteText.length() == 0) {
						Toast.makeText(getApplicationContext(),
								"Notes Empty", Toast.LENGTH_LONG).show();
					}
					saveNewNote(NotesActivity.this.getBaseContext(), newNoteText);

					try {
						hideKeyboard();
					} catch (Exception e) {
					}
				}
			});

			alert.setNegativeButton("cancel",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

							try {
								hideKeyboard();
							} catch (Exception e) {
							}
						}
					});

			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new adapter over the freshly loaded data instead of updating the old one, then
	 * expands every group as onCreate does. Because of loadNotesAndAds, each call also requests an
	 * ad.
	 */
	private void refreshList() {

		try {
			loadNotesAndAds();

			notesAdapter = new NotesExpandableAdapter(this, noteKeys,
					notesMap, notesDetails, notesList, placeholderText,
					notesSettingsLayout, openAnimation, closeAnimation, settingsLayout, addButton, backButton, homeButton);
			notesList.setAdapter(notesAdapter);
			int groupCount = noteKeys.size();
			for (int i = 0; i < groupCount; i++) {
				notesList.expandGroup(i);

			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * editstr is the new text, and selectedNote identifies the stored row by its old text.
	 */
	private void updateNote(String editstr) {

		try {
			if (editstr != null) {
				dbHelper.updateNoteText(editstr, selectedNote);

				// After the update, hideActionButtons refreshes the list and refreshList runs
				// again, so the list is rebuilt twice from the database.
				notesAdapter.notifyDataSetChanged();

				hideActionButtons();
				refreshList();
			} else {
				Toast.makeText(getApplicationContext(),
						"Select the verse", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refreshes before hiding, so every call reloads the notes and requests an ad. The edit and
	 * delete handlers rely on this to show their changes.
	 */
	public void hideActionButtons() {

		try {
			refreshList();
			editButton.setVisibility(View.GONE);
			editLabel.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			deleteLabel.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			shareLabel.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The window token comes from the focused view; when nothing has focus the keyboard is left as
	 * it is.
	 */
	public void hideKeyboard() {

		try {

			InputMethodManager imm = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			View view = NotesActivity.this.getCurrentFocus();
			if (view != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows all three buttons and their labels. This is used once, on the first click that finds
	 * children (see expandedFlag).
	 */
	public void showActionButtons() {
		try {
			editButton.setVisibility(View.VISIBLE);
			editLabel.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			deleteLabel.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);
			shareLabel.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {

		// Checked in order: the settings panel, the notes settings panel, then the action buttons.
		// Closing a panel re-enables the list and the top buttons, which the panels' opener is
		// given through the adapter.
		if (settingsLayout.getVisibility() == View.VISIBLE) {
			settingsLayout.setVisibility(View.GONE);
			settingsLayout.startAnimation(closeAnimation);
			notesList.setEnabled(true);
			addButton.setEnabled(true);
			backButton.setEnabled(true);
			homeButton.setEnabled(true);
		} else if (notesSettingsLayout.getVisibility() == View.VISIBLE) {
			notesSettingsLayout.setVisibility(View.GONE);
			notesSettingsLayout.startAnimation(closeAnimation);
			notesList.setEnabled(true);
			addButton.setEnabled(true);
			backButton.setEnabled(true);
			homeButton.setEnabled(true);
		} else {
			if (deleteButton.getVisibility() == View.VISIBLE) {
				hideActionButtons();
			} else {

				// An interstitial is shown only when one is loaded and the app is in the
				// foreground. The activity closes in both cases.
				if (AdManager.admobInterstitialInstance != null) {
					if (AdManager.admobInterstitialInstance.isLoaded() && AdManager.isAppInForeground(getApplicationContext())) {
						AdManager.admobInterstitialInstance.show();
					}
				}

				super.onBackPressed();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_notes);
			TextView title = (TextView) findViewById(R.id.txtnotes);
			title.setTypeface(AdManager.myriadFont, Typeface.BOLD);

			// The expandable list uses the platform id android.R.id.list rather than an app id.
			notesList = findViewById(android.R.id.list);
			contentFrame = findViewById(R.id.content_frame);
			viewsContainer = findViewById(R.id.views);
			settingsLayout = findViewById(R.id.inflatedsettingslayout);
			notesSettingsLayout = findViewById(R.id.inflatedsettingsNotes);
			RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main);

			editButton = (FloatingActionButton) findViewById(R.id.fab_edit);
			editLabel = (TextView) findViewById(R.id.fab_edit_text);
			editLabel.setTypeface(AdManager.myriadFont);
			deleteButton = (FloatingActionButton) findViewById(R.id.fab_delete);
			deleteLabel = (TextView) findViewById(R.id.fab_delete_text);
			deleteLabel.setTypeface(AdManager.myriadFont);
			shareButton = (FloatingActionButton) findViewById(R.id.image1);
			shareLabel = (TextView) findViewById(R.id.image2);
			shareLabel.setTypeface(AdManager.myriadFont);

			openAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_open);
			closeAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_close);

			addButton = (TextView) findViewById(R.id.addbtn);
			backButton = (ImageView) findViewById(R.id.imgviewback);
			homeButton = (ImageView) findViewById(R.id.mainpage);

			title.setText("टिपा");

			placeholderText = (TextView) findViewById(R.id.placeholder_txt);
			placeholderText.setTypeface(AdManager.myriadFont);

			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			homeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			try {
				pendingNote = getIntent().getStringExtra("notes");
				openNoteFlag = getIntent().getBooleanExtra("notes_boolean",
						false);

			} catch (Exception e) {

			}

			addButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					showAddDialog("");
				}
			});

			// The database must exist before loadNoteKeys reads from it.
			dbHelper = new BibleDatabase(this);
			loadNoteKeys();
			// An empty map shows the placeholder text instead of the list.
			if (noteKeys.size() == 0) {
				placeholderText.setVisibility(View.VISIBLE);
				notesList.setVisibility(View.GONE);
			} else {
				placeholderText.setVisibility(View.GONE);
				notesList.setVisibility(View.VISIBLE);
			}

			notesAdapter = new NotesExpandableAdapter(this, noteKeys,
					notesMap, notesDetails, notesList, placeholderText,
					notesSettingsLayout, openAnimation, closeAnimation, settingsLayout, addButton, backButton, homeButton);
			notesList.setAdapter(notesAdapter);

			// To handle colors
			int getCsModeSharedPrefs = AdManager.fontColorMode;
			// Mode 0 gives a white background and mode 1 a black one. Any other value leaves the
			// colors set by the layout.
			if (getCsModeSharedPrefs == 0) {

				notesList.setBackgroundColor(Color.parseColor("#FFFFFF"));

				contentFrame.setBackgroundColor(Color.WHITE);

			} else if (getCsModeSharedPrefs == 1) {

				notesList.setBackgroundColor(Color.parseColor("#000000"));
				viewsContainer.setBackgroundColor(Color.BLACK);
				mainLayout.setBackgroundColor(Color.BLACK);
				contentFrame.setBackgroundColor(Color.BLACK);
			}

			notesList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent,
						View view, final int groupPosition,
						final int childPosition, long id) {
					try {
						// A delete installs the adapter's own new adapter on the list, so the
						// list's adapter is the one to act on.
						notesAdapter = (NotesExpandableAdapter) notesList.getExpandableListAdapter();
						// The child at these positions is cast to String and becomes selectedNote.
						selectedNote = (String) notesAdapter.getChild(
								groupPosition, childPosition);
						Log.d("childText", selectedNote);
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						try {
							TextView lblListNumber = (TextView) view
									.findViewById(R.id.lblListItem);
							// The row's tag holds a position as a string, stored by the adapter.
							// If the tag cannot be parsed, the catch skips the toggle and the
							// selection stays as it was.
							String TagStr = ((String) lblListNumber.getTag());
							int selectedPosition = Integer.parseInt(TagStr);
							Log.d("TagStr", TagStr);
							selectedGroup = groupPosition;
							selectedChild = childPosition;
							notesAdapter.notifyDataSetChanged();

							// Flips the checked state of that position in the adapter's
							// SparseBooleanArray, which the branches below read.
							notesAdapter.toggleChildChecked(
									selectedPosition, 1, groupPosition);

						} catch (Exception e) {

							e.printStackTrace();
						}

						try {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

								if (notesAdapter
										.getChildrenCount(selectedGroup) != 0) {
									if (!expandedFlag) {
										showActionButtons();
										expandedFlag = true;
									}
								} else {
									expandedFlag = false;
									hideActionButtons();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						SparseBooleanArray checked = notesAdapter
								.getCheckedItems();
						// Also stored in the adapter's static field so code outside this instance
						// sees the same selection.
						NotesExpandableAdapter.checkedItems = notesAdapter
								.getCheckedItems();

						// One checked item shows edit, delete and share; none hides all of them;
						// two or more show only delete. For example, three checked notes leave
						// only the delete button.
						if (checked.size() == 1) {

							editButton.setVisibility(View.VISIBLE);
							editLabel.setVisibility(View.VISIBLE);
							deleteButton.setVisibility(View.VISIBLE);
							deleteLabel.setVisibility(View.VISIBLE);
							shareButton.setVisibility(View.VISIBLE);
							shareLabel.setVisibility(View.VISIBLE);
						} else if (checked.size() == 0) {

							editButton.setVisibility(View.GONE);
							editLabel.setVisibility(View.GONE);
							deleteButton.setVisibility(View.GONE);
							deleteLabel.setVisibility(View.GONE);
							shareButton.setVisibility(View.GONE);
							shareLabel.setVisibility(View.GONE);
						} else {
							editButton.setVisibility(View.GONE);
							editLabel.setVisibility(View.GONE);
							deleteButton.setVisibility(View.VISIBLE);
							deleteLabel.setVisibility(View.VISIBLE);
							shareButton.setVisibility(View.GONE);
							shareLabel.setVisibility(View.GONE);
						}

						// Expands every group again so no group is left collapsed after the click.
						int groupCount = noteKeys.size();
						for (int i = 0; i < groupCount; i++) {
							notesList.expandGroup(i);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Returning false lets the list run its default child-click handling as well.
					return false;
				}
			});

			// To handle selection
			editLabel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						SparseBooleanArray checked = notesAdapter
								.getCheckedItems();
						// SparseBooleanArray keeps its keys sorted, so keyAt(0) is the smallest
						// checked position. That position is the index passed to getNoteAt.
						int size = checked.keyAt(0);
						String strSelect = dbHelper.getNoteAt(size);
						selectedNote = strSelect;
						Log.d("SelectCount", checked + "");
						Log.d("strSelectNotes", strSelect);
						showEditDialog();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			editButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						SparseBooleanArray checked = notesAdapter
								.getCheckedItems();
						int size = checked.keyAt(0);
						String strSelect = dbHelper.getNoteAt(size);
						selectedNote = strSelect;
						Log.d("SelectCount", checked + "");
						Log.d("strSelectNotes", strSelect);
						showEditDialog();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			deleteLabel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						SparseBooleanArray checked = notesAdapter
								.getCheckedItems();

						Log.d("SelectCount", checked + "");

						// Copies every checked key into an int array for the adapter's delete
						// confirmation; two checked keys 2 and 5 give {2, 5}.
						int itemCount = checked.size();
						int[] notesID = new int[itemCount];

						for (int i = 0; i < checked.size(); i++) {
							notesID[i] = checked.keyAt(i);
						}
						notesAdapter.confirmDelete(notesID, notesList,
								deleteLabel, editLabel, deleteButton,
								editButton);
						// Hides the buttons and rebuilds the list after confirmDelete is called.
						hideActionButtons();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {

						SparseBooleanArray checked = notesAdapter
								.getCheckedItems();

						Log.d("SelectCount", checked + "");

						int itemCount = checked.size();
						int[] notesID = new int[itemCount];

						for (int i = 0; i < checked.size(); i++) {
							notesID[i] = checked.keyAt(i);
						}
						notesAdapter.confirmDelete(notesID, notesList,
								deleteLabel, editLabel, deleteButton,
								editButton);
						hideActionButtons();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			shareButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						SparseBooleanArray checked = notesAdapter
								.getCheckedItems();
						int size = checked.keyAt(0);
						String strSelect = dbHelper.getNoteAt(size);
						selectedNote = strSelect;
						// A note whose first character is not a digit gets "00" in front. For
						// example, "Faith" becomes "00Faith" while "3 Love" is left unchanged, and
						// the result goes to the share screen as the "text" extra.
						String firstNumber = selectedNote.substring(0, 1);

						if (!firstNumber.matches("[0-9]")) {
							selectedNote = "00" + selectedNote;
						}
						Intent in = new Intent(getApplicationContext(),
								DefaultImageShareActivity.class);

						Bundle id = new Bundle();
						id.putString("text", selectedNote);
						in.putExtras(id);
						startActivity(in);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			shareLabel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {

						SparseBooleanArray checked = notesAdapter
								.getCheckedItems();
						int size = checked.keyAt(0);
						String strSelect = dbHelper.getNoteAt(size);
						selectedNote = strSelect;
						String firstNumber = selectedNote.substring(0, 1);

						if (!firstNumber.matches("[0-9]")) {
							selectedNote = "00" + selectedNote;
						}
						Intent in = new Intent(getApplicationContext(),
								DefaultImageShareActivity.class);

						Bundle id = new Bundle();
						id.putString("text", selectedNote);
						in.putExtras(id);
						startActivity(in);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			int groupCount = noteKeys.size();
			for (int i = 0; i < groupCount; i++) {
				notesList.expandGroup(i);
			}

			// The intent's pending note opens the add dialog only when the "notes_boolean" extra
			// is true.
			if (openNoteFlag) {
				showAddDialog(pendingNote);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// This block has its own try, so it runs even when the setup above throws. It requests the
		// first ad now that adLayout is found.
		try {
			adLayout = (LinearLayout) findViewById(R.id.linear_ad);

			// Notes present: the ad follows adBannerType. No notes: types "1" and "2" load a
			// larger banner that fills the empty screen.
			if (noteKeys.size() != 0) {

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

					if (AdManager.adProvider.equalsIgnoreCase("1")) {
						AdManager.showAdByType(NotesActivity.this,
								adLayout, AdManager.admobBannerAdId, AdManager.adBannerType);
					} else {
						AdManager.showBannerAd(NotesActivity.this,
								adLayout, AdManager.fbBannerAdId, AdManager.adBannerType);
					}
				}

			} else {

				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
						if (AdManager.adProvider.equalsIgnoreCase("1")) {
							if (AdManager.adBannerType.equalsIgnoreCase("1")
									|| AdManager.adBannerType.equalsIgnoreCase("2")) {
								AdManager.loadAdmobLargeBanner(getApplicationContext(),
										adLayout, AdManager.admobBannerAdId);
							} else {
								AdManager.showAdByType(NotesActivity.this,
										adLayout, AdManager.admobBannerAdId, AdManager.adBannerType);
							}

						} else if (AdManager.adProvider
								.equalsIgnoreCase("2")) {

							// An empty list requests an ad only when adProvider is "1" or "2".
							if (AdManager.adBannerType.equalsIgnoreCase("1")
									|| AdManager.adBannerType.equalsIgnoreCase("2")) {
								AdManager.loadFbBanner90(NotesActivity.this,
										adLayout);
							} else {
								AdManager.showBannerAd(NotesActivity.this,
										adLayout, AdManager.fbBannerAdId, AdManager.adBannerType);
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {

		try {
			// super.onDestroy runs first, and then the cursor and database are closed. Any
			// exception during closing is swallowed.
			super.onDestroy();
			if (cursor != null) {
				cursor.close();
			}
			dbHelper.close();
		} catch (Exception e) {
		}

	}

}
