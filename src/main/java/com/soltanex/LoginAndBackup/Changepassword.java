/*
 * Checks three text fields and posts them as a form to the change-password URL through AdManager.
 * The submit button calls changePassword, which marks each empty field, checks the network, then
 * gives the trimmed values to an AsyncTask. The task posts in the background. Back on the main
 * thread it shows the server's info text and closes the screen when status is 1.
 */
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

/** Opened by LoginActivity's "link_changepassword": replaces an e-mail/mobile account's password, given the current one. */
public class Changepassword extends AppCompatActivity {
	EditText emailInput;
	EditText passwordInput;
	EditText newPasswordInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		emailInput = (EditText) findViewById(R.id.input_email);
		passwordInput = (EditText) findViewById(R.id.input_password);
		newPasswordInput = (EditText) findViewById(R.id.input_new_password);
		findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				changePassword();
			}
		});
	}

	private void changePassword() {
		// The map is filled before validation, but it is used only if every field passes.
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", emailInput.getText().toString().trim());
		params.put("password", passwordInput.getText().toString().trim());
		params.put("newpassword", newPasswordInput.getText().toString().trim());
		boolean valid = true;
		EditText[] inputs = {emailInput, passwordInput, newPasswordInput};
		// Every empty field gets its own "Required" error; if email and new password are both
		// blank, both are marked, not just the first.
		for (EditText input : inputs) {
			if (input.getText().toString().trim().isEmpty()) {
				input.setError("Required");
				valid = false;
			}
		}
		if (!valid) {
			return;
		}
		if (!AdManager.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "No Network Connection Available !!!", Toast.LENGTH_LONG).show();
			return;
		}
		// The map goes in as the single vararg element, read back as params[0] off the main
		// thread.
		new ChangePasswordTask().execute(params);
	}

	private class ChangePasswordTask extends AsyncTask<Map<String, String>, Void, String> {
		@Override
		protected String doInBackground(Map<String, String>... params) {
			try {
				return AdManager.postForm(AdManager.changePasswordUrl, params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				// An empty response makes the JSONObject constructor throw in onPostExecute; that
				// exception is caught there, so a failed post shows no toast.
				return "";
			}
		}

		@Override
		protected void onPostExecute(String response) {
			try {
				// The response must be JSON with string fields "info" and "status".
				JSONObject jsonObj = new JSONObject(response);
				Toast.makeText(getApplicationContext(), jsonObj.getString("info"), Toast.LENGTH_SHORT).show();
				// The info toast is already shown here. A status of "1" closes the screen, "0"
				// keeps it open, and a non-numeric status throws NumberFormatException, which the
				// catch below swallows.
				if (Integer.parseInt(jsonObj.getString("status")) == 1) {
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
