package com.soltanex.LoginAndBackup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.soltanex.marathibible.R;
import ads.AdManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** The home screen's "View profile" and "Manage account": the signed-in user's name, e-mail and mobile no from the server. */
public class ViewProfile extends AppCompatActivity {
	// LoginActivity finishes this screen once a login succeeds.
	public static Context activeContext;

	TextView nameText;
	TextView emailText;
	TextView mobileText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_profile);
		activeContext = this;
		nameText = (TextView) findViewById(R.id.profile_name);
		emailText = (TextView) findViewById(R.id.profile_email);
		mobileText = (TextView) findViewById(R.id.profile_mobile);

		if (AdManager.isNetworkAvailable(getApplicationContext())) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("userid", AdManager.PrefsHelper.getInstance(getApplicationContext()).getString2(AdManager.useridKey));
			new ProfileTask().execute(params);
		} else {
			Toast.makeText(getApplicationContext(), "No Network Connection Available !!!", Toast.LENGTH_LONG).show();
		}
	}

	private class ProfileTask extends AsyncTask<Map<String, String>, Void, String> {
		@Override
		protected String doInBackground(Map<String, String>... params) {
			try {
				return AdManager.postForm(AdManager.profileUrl, params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}

		@Override
		protected void onPostExecute(String response) {
			try {
				JSONObject jsonObj = new JSONObject(response);
				if (Integer.parseInt(jsonObj.getString("status")) == 1) {
					nameText.setText(jsonObj.getString("username"));
					emailText.setText(jsonObj.getString("emailid"));
					mobileText.setText(jsonObj.getString("mobileno"));
				} else {
					Toast.makeText(getApplicationContext(), jsonObj.getString("info"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
