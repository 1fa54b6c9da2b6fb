/*
 * Completes username and password recovery by checking the answer to the security question. It
 * shows the question passed in the intent and sends the typed answer, together with the full name
 * from the intent, to the server. If the answer is accepted, it emails the stored username and
 * password to the registered address and, after "Ok", opens LoginActivity. A wrong answer shows a
 * retry dialog, and parse failures go to ServerErrorListener.
 */
package com.alrolia.ssba_database_management_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.alrolia.ssba_database_management_app.Requests.CheckSecurityQuestionAnswerRequest;
import com.alrolia.ssba_database_management_app.backgroundmaillibrary.BackgroundMail;

import org.json.JSONArray;
import org.json.JSONException;

public class SecurityQuestionActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question);

        TextView tvSecurityQuestion = (TextView) findViewById(R.id.tvSecurityQuestion);
        final EditText etAnswerToSecurityQuestion = (EditText) findViewById(R.id.etAnswertoSecurityQuestion);
        Button bSubmitSecurityQAnswer = (Button) findViewById(R.id.bSubmitSecurityQAnswer);

        // If the intent lacks this extra, getStringExtra returns null and the TextView shows
        // nothing.
        tvSecurityQuestion.setText(getIntent().getStringExtra("SecurityQuestion")); //load security question

        // Captured as a Context for BackgroundMail, since "this" inside the nested listeners is
        // the listener object.
        final Context activity = this;

        bSubmitSecurityQAnswer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final String answerToSecurityQuestion = etAnswerToSecurityQuestion.getText().toString();

                // Only an empty answer is rejected locally. Whether the answer is correct is
                // decided by the server.
                if(answerToSecurityQuestion.isEmpty())
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SecurityQuestionActivity.this);
                    builder.setMessage("Please answer security question.")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();
                }
                else
                {
                    // Because it cannot be cancelled, the dialog stays up until the response
                    // listener or ServerErrorListener dismisses it.
                    final ProgressDialog progressDialog = ProgressDialog.show(SecurityQuestionActivity.this, "Please wait...", "Checking...");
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
                                // "success". Indexes 1 to 4 are arrays whose first string is, in
                                // order, the email address, username, password and full name. A
                                // missing index throws a JSONException, handled below.
                                boolean success = jsonResponse.getJSONObject(0).getBoolean("success");

                                if(success)
                                {
                                    String registered_email_address = jsonResponse.getJSONArray(1).getString(0);
                                    String registered_username = jsonResponse.getJSONArray(2).getString(0);
                                    String registered_password = jsonResponse.getJSONArray(3).getString(0);
                                    String registered_fullname = jsonResponse.getJSONArray(4).getString(0);

                                    // The body is built only from values in the server reply. The
                                    // full name comes from index 4, not from the intent extra.
                                    String email_content = "*This is a system-generated email. Please DO NOT REPLY to this mail.*\n\n" +
                                            "Hi " + registered_fullname + "," +
                                            "\n\nThis is your username & password." +
                                            "\nUsername: " + registered_username +
                                            "\nPassword: " + registered_password +
                                            "\n\nRegards,\nACME Management Team\nH/P: +00 00-000 0000";

                                    // One message goes to the registered address taken from the
                                    // reply, not to anything the user typed on this screen.
                                    BackgroundMail bm = new BackgroundMail(activity);

                                    bm.setGmailUserName("noreply@mail.example");
                                    bm.setGmailPassword("YOUR_MAIL_PASSWORD");
                                    bm.setMailTo(registered_email_address);
                                    bm.setFormSubject("(DO NOT REPLY) ACME Management: Username & Password Retrieval");
                                    bm.setFormBody(email_content);

                                    // The result of send() is not checked, so the confirmation
                                    // dialog appears whatever happens to the mail.
                                    bm.send();

                                    // "Ok" opens LoginActivity. This activity is not finished, so
                                    // it remains on the back stack.
                                    DialogInterface.OnClickListener goToLoginActivity = new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            Intent intent = new Intent(SecurityQuestionActivity.this, LoginActivity.class);
                                            SecurityQuestionActivity.this.startActivity(intent);
                                        }
                                    };

                                    // Setting cancelable to false leaves "Ok" as the only way out,
                                    // which guarantees the move to the login screen.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SecurityQuestionActivity.this);
                                    builder.setMessage("Username & password sent to '" + registered_email_address + "'.")
                                            .setNegativeButton("Ok", goToLoginActivity)
                                            .setCancelable(false)
                                            .create()
                                            .show();
                                }
                                else
                                {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SecurityQuestionActivity.this);
                                    builder.setMessage("Incorrect answer!")
                                            .setNegativeButton("Retry", null)
                                            .create()
                                            .show();
                                }
                            }
                            catch(JSONException e)
                            {
                                e.printStackTrace();
                                // A reply that is not valid JSON or lacks one of the expected
                                // indexes is wrapped as a ParseError. It then goes through the
                                // same error listener as network failures.
                                new ServerErrorListener(SecurityQuestionActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                            }
                        }
                    };

                    // The full name comes from the "fullname" extra set by
                    // ResetUsernameOrPasswordActivity, so this screen depends on being started
                    // from there.
                    CheckSecurityQuestionAnswerRequest checkSecurityQuestionAnswerRequest = new CheckSecurityQuestionAnswerRequest(
                            getIntent().getStringExtra("fullname"), answerToSecurityQuestion, responseListener, new ServerErrorListener(SecurityQuestionActivity.this, progressDialog));
                    // Each submission creates a new request queue.
                    RequestQueue queue = Volley.newRequestQueue(SecurityQuestionActivity.this);
                    queue.add(checkSecurityQuestionAnswerRequest);
                }
            }
        });
    }
}
