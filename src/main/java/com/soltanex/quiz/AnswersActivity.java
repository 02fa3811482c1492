/*
 * Fills the screen from the intent's extras. The level comes from "level2ans" and the player's
 * name from "username2ans". The answer lines come from "ANS_NEW" and are shown one string per row
 * in a plain list.
 */
package com.soltanex.quiz;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltanex.marathibible.R;

import java.util.ArrayList;

/**
 * Shows a finished round as EndGameActivity hands it over: the level, the player and, for each
 * question, the question, the chosen answer and the right answer ("ANS_NEW").
 */
public class AnswersActivity extends AppCompatActivity {

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answers);
        // getInt gives 0 when "level2ans" is absent, so the label then reads "Level 0".
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.level_tv)).setText("Level " + extras.getInt("level2ans"));
        ((TextView) findViewById(R.id.name_tv)).setText(extras.getString("username2ans"));
        ArrayList<String> answers = (ArrayList<String>) extras.getSerializable("ANS_NEW");
        ((ListView) findViewById(R.id.answers_list)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, answers));
    }
}
