package com.soltanex.LoginAndBackup;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.soltanex.marathibible.R;
import ads.AdManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Sign-up form opened by LoginActivity's "link_signup": posts a new e-mail/mobile account (logintype "S"). */
public class SignupActivity extends AppCompatActivity {
	EditText nameInput;
	EditText emailInput;
	EditText passwordInput;
	ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		nameInput = (EditText) findViewById(R.id.input_name);
		emailInput = (EditText) findViewById(R.id.input_email);
		passwordInput = (EditText) findViewById(R.id.input_password);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		findViewById(R.id.btn_signup).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				signup();
			}
		});
	}

	private void signup() {
		String name = nameInput.getText().toString().trim();
		String login = emailInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		boolean mobile = !login.isEmpty() && TextUtils.isDigitsOnly(login);
		boolean valid = true;
		if (name.isEmpty()) {
			nameInput.setError("Enter your name");
			valid = false;
		}
		if (!mobile && !Patterns.EMAIL_ADDRESS.matcher(login).matches()) {
			emailInput.setError("Enter a valid Email address or Mobile no");
			valid = false;
		}
		if (password.isEmpty()) {
			passwordInput.setError("Enter the password");
			valid = false;
		}
		if (!valid) {
			return;
		}
		if (!AdManager.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "No Network Connection Available !!!", Toast.LENGTH_LONG).show();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", name);
		params.put("emailid", mobile ? "" : login);
		params.put("mobileno", mobile ? login : "");
		params.put("password", password);
		params.put("logintype", "S");
		new SignupTask().execute(params);
	}

	private class SignupTask extends AsyncTask<Map<String, String>, Void, String> {
		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			try {
				return AdManager.postForm(AdManager.signUpUrl, params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}

		@Override
		protected void onPostExecute(String response) {
			progressBar.setVisibility(View.GONE);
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
