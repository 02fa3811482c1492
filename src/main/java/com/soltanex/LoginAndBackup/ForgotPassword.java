package com.soltanex.LoginAndBackup;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.soltanex.marathibible.R;
import ads.AdManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Opened by LoginActivity's "link_forgetpassword": asks the server to send the password of an e-mail/mobile account. */
public class ForgotPassword extends AppCompatActivity {
	EditText emailInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		emailInput = (EditText) findViewById(R.id.input_email);
		findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String login = emailInput.getText().toString().trim();
				if (login.isEmpty()) {
					emailInput.setError("Enter a valid Email address or Mobile no");
				} else if (!AdManager.isNetworkAvailable(getApplicationContext())) {
					Toast.makeText(getApplicationContext(), "No Network Connection Available !!!", Toast.LENGTH_LONG).show();
				} else {
					Map<String, String> params = new HashMap<String, String>();
					params.put("username", login);
					new ForgotPasswordTask().execute(params);
				}
			}
		});
	}

	private class ForgotPasswordTask extends AsyncTask<Map<String, String>, Void, String> {
		@Override
		protected String doInBackground(Map<String, String>... params) {
			try {
				return AdManager.postForm(AdManager.forgotPasswordUrl, params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}

		@Override
		protected void onPostExecute(String response) {
			try {
				JSONObject jsonObj = new JSONObject(response);
				Toast.makeText(getApplicationContext(), jsonObj.getString("info"), Toast.LENGTH_SHORT).show();
				if (Integer.parseInt(jsonObj.getString("status")) == 1) {
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
