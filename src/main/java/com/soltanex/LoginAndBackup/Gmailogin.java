package com.soltanex.LoginAndBackup;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import ads.AdManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * LoginActivity's Google button: Google Sign-In, then the account is registered with the server as the
 * Facebook path does (logintype "G", snid = the Google id) and the login prefs are saved.
 */
public class Gmailogin extends AppCompatActivity {
	private static final int RC_SIGN_IN = 9001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail().build();
		startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), RC_SIGN_IN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != RC_SIGN_IN) {
			return;
		}
		try {
			GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", account.getDisplayName());
			params.put("emailid", account.getEmail());
			params.put("mobileno", null);
			params.put("logintype", "G");
			params.put("password", null);
			params.put("snid", account.getId());
			new GoogleSignupTask().execute(params);
		} catch (ApiException e) {
			Toast.makeText(getApplicationContext(), "Google sign-in failed", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private class GoogleSignupTask extends AsyncTask<Map<String, String>, Void, String> {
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
			try {
				JSONObject jsonObj = new JSONObject(response);
				if (Integer.parseInt(jsonObj.getString("status")) == 1) {
					AdManager.PrefsHelper prefs = AdManager.PrefsHelper.getInstance(getApplicationContext());
					prefs.putString2(AdManager.useridKey, jsonObj.getString("userid"));
					prefs.putString2(AdManager.usernameKey, jsonObj.getString("username"));
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
							.putBoolean("login", true).putString("logintype", "G").commit();
				}
				Toast.makeText(getApplicationContext(), jsonObj.getString("info"), Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
		}
	}
}
