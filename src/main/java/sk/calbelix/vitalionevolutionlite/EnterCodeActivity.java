/*
 * Redeems an unlock code. The user types it, a background task posts it as a form field named
 * "code" to a validation server and parses the JSON reply, and a dialog shows the outcome. A
 * valid, unused code unlocks the full game through UnlockFullGameView, and the activity closes
 * once the user taps OK. Results pass from the worker thread to the UI thread as the integer
 * constants below, and a progress bar is visible while the request runs.
 */
package sk.calbelix.vitalionevolutionlite;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sk.calbelix.vitalionevolutionlite.store.UnlockFullGameView;
import sk.calbelix.vitalionevolutionlite.ui.android.ManagedAlertDialog;
import sk.calbelix.vitalionevolutionlite.ui.android.ManagedToast;

public class EnterCodeActivity extends ManagedActivity {

	/**
	 * Outcome codes returned by doInBackground and switched on in onPostExecute; each one maps to
	 * one user message.
	 */
	private final static int CODE_ALREADY_USED = 0;
	private final static int CODE_INVALID = -1;
	private final static int CONNECTION_ERROR = -10;
	private final static int CODE_VALID = 1;
	
	private Button okButton;
	private ProgressBar progress;
	
	private EditText enterText;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_code);
		
		initComponents();
		
	}
	
	private void initComponents(){
		okButton = (Button)findViewById(R.id.codeButton);
		progress = (ProgressBar)findViewById(R.id.codeProgressBar);
		enterText = (EditText)findViewById(R.id.codeEditText);
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String code = enterText.getEditableText().toString();
				// An empty field shows a hint instead of starting a request. A new task is built
				// for each click because an AsyncTask can run only once.
				if(code!=null && !"".equals(code)){
					new CodeValidation(code).execute();
				} else {
					ManagedToast.makeText(EnterCodeActivity.this, "Please enter code in the field above", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Shows the message with an OK button that only dismisses the dialog.
	 */
	public void showMessage(String message){
		showMessage(message, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Do nothing
			}
		});
	}
	
	public void showMessage(String message, DialogInterface.OnClickListener listener){
		ManagedAlertDialog.Builder builder = new ManagedAlertDialog.Builder(EnterCodeActivity.this);
			builder.setMessage(message);
			builder.setNeutralButton("OK", listener);
			builder.show();
	}
	
	private class CodeValidation extends AsyncTask<Void, Void, Integer>{
	
		private String code;
		
		private CodeValidation(String code){
			this.code = code;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Runs on the UI thread before the request, so the spinner shows until onPostExecute
			// hides it.
			progress.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected void onPostExecute(Integer result){
			super.onPostExecute(result);
			progress.setVisibility(View.INVISIBLE);
			
			switch(result){
				case CONNECTION_ERROR:
					showMessage("Error has occured while trying to redeem code.");
					break;
				case CODE_INVALID:
					showMessage("Code you have entered is not valid.");
					break;
				case CODE_ALREADY_USED:
					showMessage("Code you have entered has already been used to unlock full game.");
					break;
				case CODE_VALID:
					showMessage("You have unlocked the full game.\nEnjoy.", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							EnterCodeActivity.this.finish();	
						}
					});
					// The game is unlocked right away; the activity finishes only when the user
					// confirms the dialog.
					UnlockFullGameView.unlockGame(EnterCodeActivity.this);
					break;
					
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Maps the validation outcome onto the result constants: true gives valid, false gives
			// invalid, and the two private exceptions give already used or connection error.
			Integer integer;
			
			try {
				integer = validate(code) ? CODE_VALID : CODE_INVALID;
			} catch (CodeUsedException e) {
				integer = CODE_ALREADY_USED;
			} catch (ConnectionException e) {
				integer = CONNECTION_ERROR;
			}
			
			return integer;
		}
		
		/**
		 * Returns true for an unused code and false when the reply is not the expected JSON. A
		 * reply that marks the code as used throws CodeUsedException, and any other failure
		 * (network, I/O, encoding) becomes ConnectionException.
		 */
		private boolean validate(String code) throws CodeUsedException, ConnectionException{
			
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("code", code));
			boolean is_valid;

				try{
					HttpClient httpclient = new DefaultHttpClient();
					// The server address is read from the vitalion.codeServerUrl system property,
					// with a built-in fallback.
					HttpPost httppost = new HttpPost(System.getProperty("vitalion.codeServerUrl", "https://codes.example/validate_code.php"));
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();

					// The reply is read as ISO-8859-1, line by line, with a newline after each
					// line, into one string for the JSON parser.
					BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
					StringBuilder sb = new StringBuilder();
					sb.append(reader.readLine() + "\n");

					String line;

					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					is.close();

					String result=sb.toString();

					JSONArray jArray = new JSONArray(result);
					// Only the last element's "used" value counts. An empty array leaves used
					// null, which Boolean.parseBoolean reads as false, so the code is reported
					// valid. An element without "used" throws JSONException, and the code is
					// reported invalid.
					String used = null;
					for(int i=0; i<jArray.length(); i++){
						JSONObject json_data = jArray.getJSONObject(i);
						used = json_data.getString("used");
					}
					
					boolean state = Boolean.parseBoolean(used);
					
					if(state){
						throw new CodeUsedException();
					} else {
						is_valid = true;
					}
				}
				catch(JSONException e){ 
					is_valid = false;
				} catch (CodeUsedException e) {
					throw new CodeUsedException();
				} catch (Exception e){
					e.printStackTrace();
					throw new ConnectionException();
				}
				return is_valid;
			}
		
		private class ConnectionException extends Exception {
			
			private static final long serialVersionUID = -8132080260675131138L;

			public ConnectionException(){
			
			}
		}
		
		private class CodeUsedException extends Exception {
			
			private static final long serialVersionUID = -8132080260675131138L;

			public CodeUsedException(){
			
			}
		}
	}
}
