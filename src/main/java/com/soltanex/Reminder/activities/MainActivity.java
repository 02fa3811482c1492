package com.soltanex.Reminder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.soltanex.Reminder.database.ReminderDatabase;
import com.soltanex.marathibible.R;

/** The reminder list: one tab listing the saved reminders; a tap opens one for editing, the FAB a new one. */
public class MainActivity extends AppCompatActivity {

    PagerSlidingTabStrip pagerSlidingTabStrip;
    Toolbar toolbar;
    ViewPager viewPager;
    FloatingActionButton floatingActionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter each time, so a reminder saved on the create/edit screen shows on return.
        viewPager.setAdapter(new RemindersPagerAdapter());
        pagerSlidingTabStrip.setViewPager(viewPager);
    }

    void fabClicked() {
        startActivity(new Intent(this, CreateEditActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reminder_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_about) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class RemindersPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(R.string.reminders);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ListView list = new ListView(MainActivity.this);
            list.setAdapter(new SimpleCursorAdapter(MainActivity.this, android.R.layout.simple_list_item_2,
                    new ReminderDatabase(MainActivity.this).getAll(), new String[]{"title", "content"},
                    new int[]{android.R.id.text1, android.R.id.text2}, 0));
            list.setOnItemClickListener((parent, view, row, id) ->
                    startActivity(new Intent(MainActivity.this, CreateEditActivity.class).putExtra("id", (int) id)));
            container.addView(list);
            return list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((SimpleCursorAdapter) ((ListView) object).getAdapter()).changeCursor(null);
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
