package com.soltanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soltanex.marathibible.R;

import app.bible.ui.NewTestamentFragment;
import app.bible.ui.OldTestamentFragment;

/**
 * The Old and New Testament book lists, one tab each. HomePageActivity starts it with "flag" (the
 * tab: 0 Old, 1 New), "pos"/"spos" and, for Continue reading, "continue_Key" with the saved book
 * (counted from the start of testament "flag") and chapter, which reopen the reader at once.
 */
public class BibleListView extends AppCompatActivity {

	/** Handed by the fragments to BookListAdapter's int parameter, which it does not use. */
	public static int bookNames;
	/** Testament of the book to open: 0 Old, 1 New, whose books are counted from 39 on. */
	public static int testament;
	/** Book and chapter the fragments hand to restoreSelection once their list is built; -1 none. */
	public static int selectedBook = -1;
	public static int selectedChapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biblelistview_layout);
		Intent intent = getIntent();
		testament = intent.getIntExtra("flag", 0);
		selectedBook = -1;
		if (savedInstanceState == null && intent.getBooleanExtra("continue_Key", false)) {
			selectedBook = intent.getIntExtra("pos", -1);
			selectedChapter = intent.getIntExtra("spos", 1);
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public Fragment getItem(int position) {
				return position == 0 ? new OldTestamentFragment() : new NewTestamentFragment();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getString(position == 0 ? R.string.tab_old_testament : R.string.tab_new_testament);
			}
		});
		((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
		viewPager.setCurrentItem(testament);
	}

	/** A tapped book row: opens the book at chapter 1. */
	public void openBook(int book) {
		openReader(book, 1);
	}

	/** Continue reading: opens the saved book and chapter, once for both fragments. */
	public void restoreSelection(int book, int chapter) {
		selectedBook = -1;
		openReader(book, chapter);
	}

	private void openReader(int book, int chapter) {
		try {
			// The reader keeps "bibleflag" as it finds it; the home screen counts "biblepos" from 39
			// when it is 1.
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("bibleflag", testament).commit();
			Intent intent = new Intent().setClassName(this, "com.soltanex.activity.BibleDetailActivity");
			Bundle bundle = new Bundle();
			bundle.putString("Bindex", (testament == 1 ? book + 39 : book) + 1 + "");
			bundle.putInt("Bspos", chapter);
			bundle.putInt("flag_verse", 0);
			bundle.putBoolean("verseofday_check", false);
			intent.putExtras(bundle);
			startActivityForResult(intent, 111);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reader's home button returns 111: go back to the home screen as well.
		if (resultCode == 111) {
			finish();
		}
	}
}
