/*
 * Signs a user in against the server and sends them on to the main menu, or to the registration or
 * recovery screens. Login checks that both fields are filled, shows a progress dialog and queues a
 * LoginRequest through Volley. The reply goes to the anonymous listener here, while a failed
 * request goes to a ServerErrorListener that holds the same progress dialog. Both paths close that
 * dialog before they show a result.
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
import com.alrolia.ssba_database_management_app.Requests.LoginRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class LoginActivity extends AppCompatActivity
{
    /**
     * Set on each login attempt. The reply listener reads this field when the reply arrives, not
     * when the listener was made, while the error listener is handed the dialog that is current
     * when the request is built.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        final EditText etUsername = (EditText) findViewById(R.id.etUsername);
        final EditText etPassword = (EditText) findViewById(R.id.etPassword);
        Button bLogin = (Button) findViewById(R.id.bLogin);
        Button bRegister = (Button) findViewById(R.id.bRegister);
        Button bForgot = (Button) findViewById(R.id.bForgot);

        bRegister.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                LoginActivity.this.startActivity(intent);
            }
        });

        bForgot.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(LoginActivity.this, ResetUsernameOrPasswordActivity.class);
                LoginActivity.this.startActivity(intent);
            }
        });

        bLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String username = etUsername.getText().toString();
                String password = etPassword.getText().toString();

                // Empty fields stop here and send no request; input of only spaces is not empty
                // and is sent as typed.
                if(username.isEmpty() || password.isEmpty())
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                    builder.setMessage("Plese do not leave empty field.")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();
                }
                else
                {
                    progressDialog = ProgressDialog.show(LoginActivity.this, "Please wait...", "Logging in...");
                    // Not cancellable, so the back key can't close it while the request is
                    // pending.
                    progressDialog.setCancelable(false);

                    Response.Listener<String> responseListener = new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            try
                            {
                                // Dismissed before parsing, so the success, refusal and
                                // parse-failure branches below all start with the dialog closed.
                                progressDialog.dismiss();

                                // Expects a JSON array whose first element is an object with a
                                // boolean success, e.g. [{"success":true},["Full Name"]]; a reply
                                // of any other shape, or one without success, throws JSONException
                                // and lands in the catch.
                                JSONArray jsonResponse = new JSONArray(response);
                                boolean success = jsonResponse.getJSONObject(0).getBoolean("success");

                                if(success)
                                {
                                    Intent intent = new Intent(LoginActivity.this, MainMenuActivity.class);
                                    // On success the array's second element is itself an array,
                                    // and its first string is the full name passed on as the name
                                    // extra; for the example above that is Full Name.
                                    intent.putExtra("name", jsonResponse.getJSONArray(1).getString(0));
                                    LoginActivity.this.startActivity(intent);
                                }
                                else
                                {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                    builder.setMessage("Login failed!")
                                            .setNegativeButton("Retry", null)
                                            .create()
                                            .show();
                                }
                            }
                            catch(JSONException e)
                            {
                                e.printStackTrace();
                                // Wraps the parse failure as a Volley ParseError, so
                                // ServerErrorListener shows its invalid-reply message rather than
                                // the connection one.
                                new ServerErrorListener(LoginActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                            }
                        }
                    };

                    // A new RequestQueue is made for this click, and the request starts as soon as
                    // it is added.
                    LoginRequest loginRequest = new LoginRequest(username, password, responseListener, new ServerErrorListener(LoginActivity.this, progressDialog));
                    RequestQueue queue = Volley.newRequestQueue(LoginActivity.this);
                    queue.add(loginRequest);
                }
            }
        });
    }
}
