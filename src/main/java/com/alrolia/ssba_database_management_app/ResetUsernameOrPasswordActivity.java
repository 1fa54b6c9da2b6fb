/*
 * Begins username and password recovery by checking that a full name is registered. It sends the
 * entered name in a CheckIfFullnameRegisteredRequest through Volley. If the server confirms the
 * name, it opens SecurityQuestionActivity with two extras: "SecurityQuestion", the question text,
 * and "fullname", the name entered here. SecurityQuestionActivity reads both extras. Unknown names
 * and parse failures are reported in dialogs on this screen.
 */
package com.alrolia.ssba_database_management_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.alrolia.ssba_database_management_app.Requests.CheckIfFullnameRegisteredRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class ResetUsernameOrPasswordActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_username_or_password);

        final EditText etRegisteredFullnameInput = (EditText) findViewById(R.id.etRegisteredFullnameInput);
        Button bSubmitRegisteredFullname = (Button) findViewById(R.id.bSubmitRegisteredFullname);

        bSubmitRegisteredFullname.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final String fullname = etRegisteredFullnameInput.getText().toString();

                // The only local check is for an empty field. Unlike registration, no character
                // rules are applied here.
                if(fullname.isEmpty())
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ResetUsernameOrPasswordActivity.this);
                    builder.setMessage("Please enter registered fullname.")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();
                }
                else
                {
                    // A local final dialog is enough here because it is created in the same click
                    // handler whose listeners capture it. Because it cannot be cancelled, it stays
                    // up until the response or error listener closes it.
                    final ProgressDialog progressDialog = ProgressDialog.show(ResetUsernameOrPasswordActivity.this, "Please wait...", "Checking...");
                    progressDialog.setCancelable(false);

                    Response.Listener<String> responseListener = new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            try
                            {
                                progressDialog.dismiss();

                                JSONArray jsonResponse = new JSONArray(response);
                                // The reply is expected to be an array. Index 0 is an object with
                                // "success". Index 1 is an array whose first string is the user's
                                // security question.
                                boolean success = jsonResponse.getJSONObject(0).getBoolean("success");

                                if(success)
                                {
                                    Intent intent = new Intent(ResetUsernameOrPasswordActivity.this, SecurityQuestionActivity.class);
                                    // These extra keys must match the getStringExtra calls in
                                    // SecurityQuestionActivity, which shows the question and sends
                                    // the name back to the server with the answer.
                                    intent.putExtra("SecurityQuestion", jsonResponse.getJSONArray(1).getString(0));
                                    intent.putExtra("fullname", fullname);
                                    ResetUsernameOrPasswordActivity.this.startActivity(intent);
                                }
                                else
                                {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ResetUsernameOrPasswordActivity.this);
                                    builder.setMessage("Fullname entered is not registered!")
                                            .setNegativeButton("Retry", null)
                                            .create()
                                            .show();
                                }
                            }
                            catch(JSONException e)
                            {
                                e.printStackTrace();
                                // Malformed JSON or a missing index is turned into a ParseError
                                // and handled by the same ServerErrorListener used for network
                                // errors.
                                new ServerErrorListener(ResetUsernameOrPasswordActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                            }
                        }
                    };

                    CheckIfFullnameRegisteredRequest checkRegisteredFullnameRequest = new CheckIfFullnameRegisteredRequest(fullname, responseListener, new ServerErrorListener(ResetUsernameOrPasswordActivity.this, progressDialog));
                    // Each submission creates a new request queue.
                    RequestQueue queue = Volley.newRequestQueue(ResetUsernameOrPasswordActivity.this);
                    queue.add(checkRegisteredFullnameRequest);
                }
            }
        });
    }
}
