package com.soltanex.ReadingPlans;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltanex.marathibible.R;

/**
 * The plan chooser: lists the plan types ReadingPlanStart builds and opens it with the one tapped
 * ("planduration"). Result code 1 from there (the plan was followed to its details) closes this
 * screen too.
 */
public class ReadingPlan extends AppCompatActivity {

    static final String[] PLANS = {"CanonicalTwoYear", "CanonicalOneYear", "CanonicalDays", "Chronological", "Historical",
            "Psalms", "Matthew", "John", "Romans", "Proverbs", "Genesis", "Luke", "1 Corinthians", "Isaiah", "Acts"};
    // Title and length of each plan, as ReadingPlanDetails1 shows them.
    static final int[][] LABELS = {{R.string.CanonicalPlan, R.string.TwoYearPlan}, {R.string.CanonicalPlan, R.string.OneYearPlan},
            {R.string.CanonicalPlan, R.string.DaysPlan}, {R.string.ChronologicalPlan, R.string.OneYearPlan},
            {R.string.HistoricalPlan, R.string.OneYearPlan}, {R.string.PsalmsPlan, R.string.Days50plan},
            {R.string.Matthew_plan, R.string.Days10plan}, {R.string.John_plan, R.string.Days10plan},
            {R.string.Romans_plan, R.string.Days8Plan}, {R.string.Proverbs_plan, R.string.Days15plan},
            {R.string.Genesis_plan, R.string.Days20plan}, {R.string.Luke_plan, R.string.Days10plan},
            {R.string.Corinthians1_plan, R.string.Days8Plan}, {R.string.Isaiah_plan, R.string.Days30_plan},
            {R.string.Acts_plan, R.string.Days10plan}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] labels = new String[PLANS.length];
        for (int i = 0; i < PLANS.length; i++) {
            labels[i] = getString(LABELS[i][0]) + " (" + getString(LABELS[i][1]) + ")";
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivityForResult(new Intent(ReadingPlan.this, ReadingPlanStart.class).putExtra("planduration", PLANS[position]), 1);
            }
        });
        setContentView(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            setResult(1, new Intent());
            finish();
        }
    }
}
