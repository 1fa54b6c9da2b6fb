/*
 * Loads a user's profile from the server into an editable form, then lets the user update it or
 * delete the account, each only after a confirmation dialog. The "name" extra from the launching
 * intent keys every request and is passed on when returning to the main menu. Loading, updating
 * and deleting each show their own non-cancelable progress dialog, which is dismissed when the
 * response arrives. Bodies that can't be parsed go to the same server error listener as network
 * failures. Username and account type are shown read-only and are not sent with an update.
 */
package com.alrolia.ssba_database_management_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.alrolia.ssba_database_management_app.Requests.DeleteUserAccountRequest;
import com.alrolia.ssba_database_management_app.Requests.UpdateUserProfileRequest;
import com.alrolia.ssba_database_management_app.Requests.UserDetailRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditUserProfileActivity extends AppCompatActivity {

    /**
     * Empty override without super, so the back key is ignored. The user leaves through Cancel, a
     * successful update or a deletion.
     */
    @Override
    public void onBackPressed(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_profile);

        final TextView tvFullName = (TextView) findViewById(R.id.tvFullNameEditUserProfile);
        final EditText etEmail = (EditText) findViewById(R.id.etEmailEditUserProfile);
        final EditText etContactNo = (EditText)findViewById(R.id.etContactEditUserProfile);
        // A TextView rather than an EditText, so the username is displayed but cannot be edited
        // here.
        final TextView tvUsername = (TextView) findViewById(R.id.etUsernameEditUserProfile);
        final EditText etPassword = (EditText) findViewById(R.id.etPasswordEditUserProfile);
        final CheckBox cbShowPassword = (CheckBox) findViewById(R.id.cbShowPasswordEditUserProfile);
        final Spinner sSecurityQuestion = (Spinner) findViewById(R.id.sSecurityQEditUserProfile);
        final EditText etSecurityQuestionAnswer = (EditText) findViewById(R.id.etAnsSecurityQEditUserProfile);
        final TextView tvAccountType = (TextView) findViewById(R.id.tvAccTypeEditUserProfile);
        Button bCancel = (Button) findViewById(R.id.bCancelEditUserProfile);
        Button bUpdate = (Button) findViewById(R.id.bUpdateEditUserProfile);
        Button bDeleteAccount = (Button) findViewById(R.id.bDeleteEditUserProfile);

        // Toggles masking of the password field. Checked shows plain text through
        // HideReturnsTransformationMethod, and unchecked restores dot masking through
        // PasswordTransformationMethod.
        cbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked) {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                else{
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        // Non-cancelable while the profile loads, and dismissed by the response listener or handed
        // to the error listener built for this request.
        final ProgressDialog progressDialog = ProgressDialog.show(EditUserProfileActivity.this, "Please wait...", "Loading...");
        progressDialog.setCancelable(false);

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    // Dismissed before parsing so it closes even if the body is not JSON.
                    progressDialog.dismiss();
                    // Expected shape: element 0 is an object with "success". Elements 1 to 7 are
                    // each an array whose first string holds, in order, the email, contact,
                    // username, password, security question, answer and account type. Reordering
                    // on either side shifts every field.
                    JSONArray jsonResponse = new JSONArray(response);
                    boolean success = jsonResponse.getJSONObject(0).getBoolean("success");

                    if(success){
                        // The full name comes from the intent extra, not from the response.
                        tvFullName.setText(getIntent().getStringExtra("name"));
                        etEmail.setText(jsonResponse.getJSONArray(1).getString(0));
                        etContactNo.setText(jsonResponse.getJSONArray(2).getString(0));
                        tvUsername.setText(jsonResponse.getJSONArray(3).getString(0));
                        etPassword.setText(jsonResponse.getJSONArray(4).getString(0));
                        // Selects the question by finding the returned text in the spinner's
                        // adapter. This relies on that adapter being an ArrayAdapter, and
                        // getPosition matches by equals, so the server text must equal an entry
                        // exactly.
                        sSecurityQuestion.setSelection(((ArrayAdapter) sSecurityQuestion.getAdapter()).getPosition(jsonResponse.getJSONArray(5).getString(0)));
                        etSecurityQuestionAnswer.setText(jsonResponse.getJSONArray(6).getString(0));
                        tvAccountType.setText(jsonResponse.getJSONArray(7).getString(0));
                    }

                    else{
                        // When success is false the form stays unfilled, but Update still acts on
                        // whatever the user types in.
                        new AlertDialog.Builder(EditUserProfileActivity.this).setMessage("Failed to retrieve user profile.").setNegativeButton("Ok", null).create().show();
                    }
                }
                catch(JSONException e){
                    e.printStackTrace();
                    // JSON errors are wrapped as a Volley ParseError so they share the network
                    // error handling.
                    new ServerErrorListener(EditUserProfileActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                }
            }
        };

        // Queued asynchronously. The button handlers below are attached right away and do not wait
        // for the response.
        UserDetailRequest userDetailRequest = new UserDetailRequest(getIntent().getStringExtra("name"), responseListener, new ServerErrorListener(EditUserProfileActivity.this, progressDialog));
        RequestQueue queue = Volley.newRequestQueue(EditUserProfileActivity.this);
        queue.add(userDetailRequest);

        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel starts the main menu rather than finishing, and forwards the "name" extra
                // this screen was started with.
                Intent intent = new Intent(EditUserProfileActivity.this, MainMenuActivity.class);
                intent.putExtra("name", getIntent().getStringExtra("name"));
                EditUserProfileActivity.this.startActivity(intent);
            }
        });

        bUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are captured as finals at click time. The request sent after confirmation
                // therefore uses what was in the form when Update was pressed, not later edits.
                final String email = etEmail.getText().toString();
                final String contact = etContactNo.getText().toString();
                final String password = etPassword.getText().toString();
                final String securityQuestion = sSecurityQuestion.getSelectedItem().toString();
                final String securityQuestionAnswer = etSecurityQuestionAnswer.getText().toString();

                // Only the editable fields are checked for emptiness. Username and account type
                // are display-only and not part of the update.
                if(email.isEmpty() || contact.isEmpty() || password.isEmpty() || securityQuestionAnswer.isEmpty()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditUserProfileActivity.this);
                    builder.setMessage("Plese do not leave empty field.")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();
                }

                else if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    // Reached when every field is filled but the email fails
                    // Patterns.EMAIL_ADDRESS, which must match the whole string. For example,
                    // "a@b" fails because it lacks a dotted domain.
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditUserProfileActivity.this);
                    builder.setMessage("Invalid email address.")
                            .setNegativeButton("Retry", null)
                            .create()
                            .show();
                }

                else{
                    final AlertDialog.Builder builder = new AlertDialog.Builder(EditUserProfileActivity.this);
                    // Runs only when Yes is chosen in the confirmation built below. No closes the
                    // dialog without sending anything.
                    DialogInterface.OnClickListener updateUserProfileConfirmationClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A local dialog that shadows the loading one and is dismissed at the
                            // start of this response.
                            final ProgressDialog progressDialog = ProgressDialog.show(EditUserProfileActivity.this, "Please wait...", "Updating...");
                            progressDialog.setCancelable(false);

                            Response.Listener<String> responseListener = new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try{
                                        progressDialog.dismiss();
                                        JSONObject jsonResponse = new JSONObject(response);
                                        // Update and delete replies are a single object with
                                        // "success", unlike the array returned by the profile
                                        // load.
                                        boolean success = jsonResponse.getBoolean("success");

                                        if(success){
                                            AlertDialog.Builder builder = new AlertDialog.Builder(EditUserProfileActivity.this);
                                            DialogInterface.OnClickListener goBackToMainMenuClickListener = new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    Intent intent = new Intent(EditUserProfileActivity.this, MainMenuActivity.class);
                                                    intent.putExtra("name", getIntent().getStringExtra("name"));
                                                    EditUserProfileActivity.this.startActivity(intent);
                                                }
                                            };
                                            // Not cancelable, so Ok, which returns to the main
                                            // menu with the "name" extra, is the only way out of
                                            // this dialog.
                                            builder.setMessage("Profile update sucessful!")
                                                    .setPositiveButton("Ok", goBackToMainMenuClickListener)
                                                    .setCancelable(false)
                                                    .create()
                                                    .show();
                                        }
                                        else{
                                            AlertDialog.Builder builder = new AlertDialog.Builder(EditUserProfileActivity.this);
                                            // A false success leaves the form as it is so the user
                                            // can press Update again.
                                            builder.setMessage("Profile update failed!")
                                                    .setNegativeButton("Retry", null)
                                                    .create()
                                                    .show();
                                        }
                                    }catch (JSONException e){
                                        e.printStackTrace();
                                        new ServerErrorListener(EditUserProfileActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                                    }
                                }
                            };
                            // Identifies the account by the "name" extra and sends the five
                            // captured values. A new request queue is created for each update.
                            UpdateUserProfileRequest updateUserProfileRequest = new UpdateUserProfileRequest(getIntent().getStringExtra("name"), email, contact, password, securityQuestion, securityQuestionAnswer, responseListener, new ServerErrorListener(EditUserProfileActivity.this, progressDialog));
                            RequestQueue queue = Volley.newRequestQueue(EditUserProfileActivity.this);
                            queue.add(updateUserProfileRequest);
                        }
                    };

                    builder.setMessage("Update user profile?")
                            .setPositiveButton("Yes", updateUserProfileConfirmationClickListener)
                            .setNegativeButton("No", null)
                            .create()
                            .show();
                }
            }
        });

        bDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until Yes is chosen in the confirmation dialog built below.
                final AlertDialog.Builder builder = new AlertDialog.Builder(EditUserProfileActivity.this);
                DialogInterface.OnClickListener deleteUserProfileConfirmationClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final ProgressDialog progressDialog = ProgressDialog.show(EditUserProfileActivity.this, "Please wait...", "Deleting account...");
                        progressDialog.setCancelable(false);

                        Response.Listener<String> responseListener = new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try{
                                    progressDialog.dismiss();
                                    JSONObject jsonResponse = new JSONObject(response);
                                    boolean success = jsonResponse.getBoolean("success");

                                    // As with update, the reply is one object, and only a true
                                    // "success" leads on to the login screen.
                                    if(success){
                                        AlertDialog.Builder builder = new AlertDialog.Builder(EditUserProfileActivity.this);
                                        DialogInterface.OnClickListener goBackToLoginClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Login is started with no extras, unlike the main
                                                // menu paths. Because the surrounding dialog is not
                                                // cancelable, Ok is the only exit.
                                                EditUserProfileActivity.this.startActivity(new Intent(EditUserProfileActivity.this, LoginActivity.class));
                                            }
                                        };

                                        builder.setMessage("Account deleted!")
                                                .setPositiveButton("Ok", goBackToLoginClickListener)
                                                .setCancelable(false)
                                                .create()
                                                .show();
                                    }
                                    else{
                                        AlertDialog.Builder builder = new AlertDialog.Builder(EditUserProfileActivity.this);
                                        builder.setMessage("Delete user account failed.")
                                                .setNegativeButton("Retry", null)
                                                .create()
                                                .show();
                                    }
                                }catch (JSONException e){
                                    e.printStackTrace();
                                    // Reply-parsing failures are routed through the shared error
                                    // handling, the same way as in the update and load paths.
                                    new ServerErrorListener(EditUserProfileActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                                }
                            }
                        };
                        // Deletion is keyed only by the "name" extra from the launching intent,
                        // and a new request queue is created for it.
                        DeleteUserAccountRequest deleteUserAccountRequest = new DeleteUserAccountRequest(getIntent().getStringExtra("name"), responseListener, new ServerErrorListener(EditUserProfileActivity.this, progressDialog));
                        RequestQueue queue = Volley.newRequestQueue(EditUserProfileActivity.this);
                        queue.add(deleteUserAccountRequest);
                    }
                };

                builder.setMessage("Are you sure to delete this account? All database information for this user will be lost.")
                        .setPositiveButton("Yes", deleteUserProfileConfirmationClickListener)
                        .setNegativeButton("No", null)
                        .create()
                        .show();
            }
        });
    }
}
