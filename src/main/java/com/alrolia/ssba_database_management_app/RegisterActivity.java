/*
 * Runs the account registration screen, from the form through the server call to the admin
 * notification emails. A click on the register button checks the form locally and asks the user to
 * confirm. Only after "Yes" does it show a progress dialog and queue a RegisterRequest through
 * Volley. The response listener parses the JSON array reply. On success it emails each admin
 * listed in the reply and sends the user to LoginActivity; otherwise it reports whether the
 * username or the full name is already taken. The progressDialog field links the confirmation
 * listener, the response listener and ServerErrorListener.
 */
package com.alrolia.ssba_database_management_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.alrolia.ssba_database_management_app.Requests.RegisterRequest;
import com.alrolia.ssba_database_management_app.backgroundmaillibrary.BackgroundMail;

import org.json.JSONArray;
import org.json.JSONException;

public class RegisterActivity extends AppCompatActivity
{
    /**
     * This is a field rather than a local because it is created inside the confirmation listener
     * and then read by the response listener and by ServerErrorListener. Each press of "Yes"
     * replaces it with a new dialog.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // These views are final so the anonymous listeners below can capture them.
        final EditText etFullname = (EditText) findViewById(R.id.etFullName);
        final EditText etEmail = (EditText) findViewById(R.id.etEmail);
        final EditText etContactNo = (EditText) findViewById(R.id.etContactNo);
        final EditText etUsernameRegister = (EditText) findViewById(R.id.etUsernameRegister);
        final EditText etPasswordRegister = (EditText) findViewById(R.id.etPasswordRegister);
        CheckBox cbShowPassword = (CheckBox) findViewById(R.id.cbShowPassword);
        final Spinner sSecurityQuestion = (Spinner) findViewById(R.id.sSecurityQuestion);
        final EditText etSecurityQuestionAnswer = (EditText) findViewById(R.id.etSecurityQuestionAnswer);
        final Spinner sAccountType = (Spinner) findViewById(R.id.sAccountType);
        Button bRegisterDone = (Button) findViewById(R.id.bRegisterDone);

        cbShowPassword.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Unchecked masks the password with PasswordTransformationMethod. Checked switches
                // to HideReturnsTransformationMethod, which shows the typed characters in clear.
                if(!isChecked)
                {
                    etPasswordRegister.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                else
                {
                    etPasswordRegister.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        // Captured as a Context for BackgroundMail because, inside the nested anonymous listeners,
        // "this" refers to the listener rather than the activity.
        final Context activity = this;

        bRegisterDone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Values are read once, when the button is clicked, and kept final. The later
                // response listener builds the admin email and the success message from these
                // copies, not from the live fields.
                final String fullname = etFullname.getText().toString();
                final String email = etEmail.getText().toString();
                final String contact = etContactNo.getText().toString();
                final String username = etUsernameRegister.getText().toString();
                final String password = etPasswordRegister.getText().toString();
                // Both spinners must have an item selected, because getSelectedItem() returns null
                // when the adapter is empty.
                final String securityQuestion = sSecurityQuestion.getSelectedItem().toString();
                final String securityQuestionAnswer = etSecurityQuestionAnswer.getText().toString();
                final String userType = sAccountType.getSelectedItem().toString();

                // Checks run in order and only the first failure shows a dialog. The spinner
                // values are left out because a selection is never an empty text field. Contact
                // number and username get no format check.
                if(fullname.isEmpty() || email.isEmpty() || contact.isEmpty() || username.isEmpty() || password.isEmpty()
                        || securityQuestionAnswer.isEmpty())
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                    builder.setMessage("Plese do not leave empty field.")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();
                }
                else if (!fullname.matches("[A-Za-z0-9\\s]+"))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                    builder.setMessage("Only 'a-z', 'A-Z', '0-9' & 'space' character are allowed for full name.")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();
                }
                else if(!Patterns.EMAIL_ADDRESS.matcher(email).matches())
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                    builder.setMessage("Invalid email address.")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();
                }
                else
                {
                    // Nothing is sent to the server until the user presses "Yes" on the
                    // confirmation dialog built below. "No" just closes it.
                    DialogInterface.OnClickListener registerConfirmationClickListener = new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            progressDialog = ProgressDialog.show(RegisterActivity.this, "Please wait...", "Registering...");
                            // Because the dialog cannot be cancelled, it blocks the screen until
                            // onResponse or ServerErrorListener closes it.
                            progressDialog.setCancelable(false);

                            Response.Listener<String> responseListener = new Response.Listener<String>()
                            {
                                @Override
                                public void onResponse(String response)
                                {
                                    try
                                    {
                                        // The dialog is dismissed before parsing, so it is already
                                        // closed if the JSON turns out to be malformed.
                                        progressDialog.dismiss();

                                        // The reply is expected to be an array. Index 0 is an
                                        // object whose "success" is the overall result. Index 1 is
                                        // an object whose "success" says whether the username is
                                        // free. Indexes 2 and 3 are parallel arrays of admin full
                                        // names and admin emails.
                                        JSONArray jsonResponse = new JSONArray(response);
                                        boolean success = jsonResponse.getJSONObject(0).getBoolean("success");
                                        // Read on every reply but only consulted when success is
                                        // false. If the username is free, the failure is put down
                                        // to the full name. For example,
                                        // [{"success":false},{"success":true}] shows "Fullname
                                        // already exist!".
                                        boolean username_available = jsonResponse.getJSONObject(1).getBoolean("success");

                                        if(success)
                                        {
                                            // Names and emails are paired by index, so array 3
                                            // must be at least as long as array 2. A shorter array
                                            // 3 makes getString throw a JSONException, which is
                                            // caught below after earlier mails were already sent.
                                            // An empty admin list sends no mail and still shows
                                            // the success dialog.
                                            for(int i = 0; i < jsonResponse.getJSONArray(2).length(); i++)
                                            {//for sending email to all admin
                                                String admin_fullname = jsonResponse.getJSONArray(2).getString(i);
                                                String admin_email = jsonResponse.getJSONArray(3).getString(i);

                                                String email_content = "*This is a system-generated email. Please DO NOT REPLY to this mail.*\n\n" +
                                                        "Hi " + admin_fullname + "," +
                                                        "\n\nA new user registration details as follow pending your approval:" +
                                                        "\nFullname: " + fullname +
                                                        "\nContact: " + contact +
                                                        "\nEmail: " + email +
                                                        "\nAccount Type: " + userType +
                                                        "\n\nKindly sign in to your ACME Management System's Inbox to accept/reject this registration." +
                                                        "\n\nRegards,\nACME Management Team\nH/P: +00 00-000 0000";

                                                // A separate BackgroundMail instance is built for
                                                // each admin, so each one gets its own
                                                // single-recipient message.
                                                BackgroundMail bm = new BackgroundMail(activity);

                                                bm.setGmailUserName("noreply@mail.example");
                                                bm.setGmailPassword("YOUR_MAIL_PASSWORD");
                                                bm.setMailTo(admin_email);
                                                bm.setFormSubject("(DO NOT REPLY) ACME Management: New User Registration Pending Admin Approval (" + fullname + ")");
                                                bm.setFormBody(email_content);

                                                // Nothing here waits for or checks the result of
                                                // send(), so the success dialog below appears
                                                // whatever happens to the mails.
                                                bm.send();
                                            }

                                            // "Ok" starts LoginActivity. This activity is not
                                            // finished, so it stays on the back stack.
                                            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i)
                                                {
                                                    Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                                                    RegisterActivity.this.startActivity(intent);
                                                }
                                            };

                                            // Setting cancelable to false leaves "Ok" as the only
                                            // way to close the dialog, which guarantees the move
                                            // to the login screen.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                                            builder.setMessage("Registration pending approval. Please wait for confirmation email to " + email + " once approved by admin.")
                                                    .setNegativeButton("Ok", clickListener)
                                                    .setCancelable(false)
                                                    .create()
                                                    .show();
                                        }
                                        else if(!username_available)
                                        {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                                            builder.setMessage("Username already exist!")
                                                    .setNegativeButton("Retry", null)
                                                    .create()
                                                    .show();
                                        }
                                        else
                                        {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                                            builder.setMessage("Fullname already exist!")
                                                    .setNegativeButton("Retry", null)
                                                    .create()
                                                    .show();
                                        }
                                    }
                                    catch(JSONException e)
                                    {
                                        e.printStackTrace();
                                        // A reply that is not valid JSON or lacks an expected
                                        // index is wrapped as a Volley ParseError. It then goes
                                        // through the same ServerErrorListener path as network
                                        // failures, with the already dismissed dialog passed
                                        // along.
                                        new ServerErrorListener(RegisterActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                                    }
                                }
                            };

                            // Arguments follow RegisterRequest's constructor order. The same
                            // ServerErrorListener class handles transport errors for this request.
                            RegisterRequest registerRequest = new RegisterRequest(fullname, email, contact, username, password,
                                    securityQuestion, securityQuestionAnswer, userType, responseListener, new ServerErrorListener(RegisterActivity.this, progressDialog));
                            // Each confirmed registration creates a new request queue.
                            RequestQueue queue = Volley.newRequestQueue(RegisterActivity.this);
                            queue.add(registerRequest);
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                    builder.setMessage("Register as new " + userType + "?")
                            .setPositiveButton("Yes", registerConfirmationClickListener)
                            .setNegativeButton("No", null)
                            .create()
                            .show();
                }
            }
        });
    }
}
