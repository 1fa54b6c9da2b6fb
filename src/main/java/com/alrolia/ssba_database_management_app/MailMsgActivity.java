/*
 * Shows one inbox message, a new-user registration request, and lets the reader approve or reject
 * it. onCreate reads the fields passed by InboxActivity and splits the raw body on '/' into name,
 * email, contact and account type. It then shows a rebuilt text in place of the raw body. Accept
 * and Reject each ask for confirmation and send ApproveUserRequest or RejectUserRequest. On
 * success they email the applicant through BackgroundMail and return to a new InboxActivity.
 * Registrations already marked Approved or Rejected hide both buttons and show a remark.
 */
package com.alrolia.ssba_database_management_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.alrolia.ssba_database_management_app.Requests.ApproveUserRequest;
import com.alrolia.ssba_database_management_app.Requests.RejectUserRequest;
import com.alrolia.ssba_database_management_app.backgroundmaillibrary.BackgroundMail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MailMsgActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_msg);
        setTitle("Message");

        final TextView tvFrom = (TextView)findViewById(R.id.tvFrom);
        final TextView tvTo = (TextView)findViewById(R.id.tvTo);
        final TextView tvDate = (TextView)findViewById(R.id.tvDate);
        final TextView tvSubject = (TextView)findViewById(R.id.tvSubject);
        final TextView tvBody = (TextView)findViewById(R.id.tvBody);
        final TextView tvRemark = (TextView)findViewById(R.id.tvRemark);
        Button bAccept = (Button)findViewById(R.id.bAccept);
        Button bReject = (Button)findViewById(R.id.bReject);

        /**
         * get values for reference
         */
        final String body = getIntent().getStringExtra("body");
        String admin_fullname = getIntent().getStringExtra("name");
        // The same table name InboxActivity built, since both derive it from the "name" extra.
        final String inboxTableName = admin_fullname + "_Inbox";

        /**
         * extract new user info from body email
         */
        List<Integer> slash_index_pos = new ArrayList<>();
        // Records every '/' position in order; only the first three are used to split the body.
        for (int i = 0; i < body.length(); i++) {
            if (body.charAt(i) == '/') {
                slash_index_pos.add(i);
            }
        }

        // The body must hold at least three slashes, or get throws IndexOutOfBoundsException. For
        // example, "Name/mail/0123/Staff" has slashes at 4, 9 and 14. That gives fullname
        // substring(0,4) "Name", email substring(5,9) "mail", contact substring(10,14) "0123" and
        // userType substring(15) "Staff".
        final String fullname = body.substring(0, slash_index_pos.get(0));
        final String email = body.substring(slash_index_pos.get(0) + 1, slash_index_pos.get(1));
        final String contact = body.substring(slash_index_pos.get(1) + 1, slash_index_pos.get(2));
        // Everything after the third slash, including any further slashes, becomes the account
        // type.
        final String userType = body.substring(slash_index_pos.get(2) + 1, body.length());

        /**
         * email content (new user registration)
         */
        final String email_content = "Hi " + admin_fullname + ",\n\nA new user registration details as follow pending your approval:\n\n"
                + "Fullname: " + fullname + "\nContact: " + contact + "\nEmail: " + email + "\nAccount Type: " + userType + "\n\n\n\n"
                + "Regards,\nAcme Management Team\nH/P: +00 00-000 0000";

        /**
         * set values
         */
        tvFrom.setText(getIntent().getStringExtra("sender"));
        tvTo.setText(getIntent().getStringExtra("recipient"));
        // Date and time are shown together as "<date>, <time>".
        tvDate.setText(getIntent().getStringExtra("date") + ", " + getIntent().getStringExtra("time"));
        tvSubject.setText(getIntent().getStringExtra("subject"));
        // The body view shows the rebuilt text after a leading blank line, not the raw
        // slash-separated body.
        tvBody.setText("\n" + email_content);

        /**
         * hide AcceptButton and RejectButton if the registration was already handled
         */
        final String newUserApprovalStatus = getIntent().getStringExtra("newUserApprovalStatus");

        // Only the exact strings "Approved" and "Rejected" hide the buttons; any other status
        // leaves both visible. A null status extra would throw here, because equals is called on
        // it.
        if (newUserApprovalStatus.equals("Approved")) {
            bAccept.setVisibility(View.GONE);
            bReject.setVisibility(View.GONE);
            tvRemark.setText("*THIS REGISTRATION WAS APPROVED.*");
        }
        else if (newUserApprovalStatus.equals("Rejected")) {
            bAccept.setVisibility(View.GONE);
            bReject.setVisibility(View.GONE);
            tvRemark.setText("*THIS REGISTRATION WAS REJECTED.*");
        }

        // Captured because inside the anonymous listeners below, this refers to the listener,
        // while BackgroundMail is built with the activity.
        final MailMsgActivity activity = this;

        /**
         * Approve new user registration
         */
        bAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when Yes is pressed in the confirmation dialog: it shows a spinner,
                // then sends the approval request.
                DialogInterface.OnClickListener approveClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final ProgressDialog progressDialog = ProgressDialog.show(MailMsgActivity.this, "Please wait...",
                                "Approving user...", true);
                        // The spinner stays until the response listener dismisses it or it is
                        // passed to ServerErrorListener.
                        progressDialog.setCanceledOnTouchOutside(false);

                        Response.Listener<String> responseListener = new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    progressDialog.dismiss();//dismiss progress dilaog
                                    JSONObject jsonResponse = new JSONObject(response);
                                    // Only a "success" of true sends the notice; a missing key
                                    // throws JSONException and takes the ParseError path.
                                    boolean success = jsonResponse.getBoolean("success");

                                    if (success) {
                                        /**
                                         * send mail to user
                                         */
                                        String content = "*This is a system-generated email. Please DO NOT REPLY to this mail.*\n\nHi " + fullname + ",\n\n" +
                                                "Your registration has been approved. You can now sign in to the Acme Management System with your registered username.\n\n" +
                                                "Regards,\nAcme Management Team\nH/P: +00 00-000 0000";

                                        // The applicant is mailed at the address parsed from the
                                        // body, with the parsed name in the subject and greeting.
                                        // The sending account, recipient, subject and body are all
                                        // set before send() is called.
                                        BackgroundMail bm = new BackgroundMail(activity);
                                        bm.setGmailUserName("noreply@mailer.example");
                                        bm.setGmailPassword("YOUR_GMAIL_PASSWORD");
                                        bm.setMailTo(email);
                                        bm.setFormSubject("(DO NOT REPLY) Acme Management: Registration Approved (" + fullname + ")");
                                        bm.setFormBody(content);
                                        bm.send();

                                        /**
                                         * AlertDialog "Ok" (if new user approved)
                                         */
                                        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Starts a fresh InboxActivity with the same "name",
                                                // so the inbox is fetched again from the server.
                                                Intent intent = new Intent(MailMsgActivity.this, InboxActivity.class);
                                                intent.putExtra("name", getIntent().getStringExtra("name"));
                                                startActivity(intent);
                                            }
                                        };
                                        // Not cancelable, so Ok is the only way out of this dialog
                                        // and it always leads back to the inbox.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(MailMsgActivity.this);
                                        builder.setMessage("New user registration approved.")
                                                .setNegativeButton("Ok", clickListener)
                                                .setCancelable(false)
                                                .create()
                                                .show();
                                    }
                                    else {
                                        /**
                                         * AlertDialog "Ok" (if new user approval failed)
                                         */
                                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MailMsgActivity.this);
                                        // The support-library AlertDialog is named in full because
                                        // the imported AlertDialog is the framework one. The user
                                        // stays on this message with the buttons visible and may
                                        // try again.
                                        builder.setMessage("User approval failed!")
                                                .setNegativeButton("Ok", null)
                                                .create()
                                                .show();
                                    }
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                    // Malformed replies go through the same ServerErrorListener as
                                    // network errors, which also receives this spinner.
                                    new ServerErrorListener(MailMsgActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                                }
                            }
                        };
                        /**
                         * Send to ApproveUserRequest
                         */
                        ApproveUserRequest approveUserRequest = new ApproveUserRequest(fullname, inboxTableName, body, responseListener, new ServerErrorListener(MailMsgActivity.this, progressDialog));
                        // The server receives the parsed full name, the inbox table name and the
                        // raw body. A new Volley queue is created per request.
                        RequestQueue queue = Volley.newRequestQueue(MailMsgActivity.this);
                        queue.add(approveUserRequest);
                    }
                };
                // Nothing is sent until the user confirms. The dialog is not cancelable, so only
                // Yes or No closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(MailMsgActivity.this);
                builder.setMessage("Approve this user?")
                        .setPositiveButton("Yes", approveClickListener)
                        .setNegativeButton("No", null)
                        .setCancelable(false)
                        .create()
                        .show();
            }
        });

        /**
         * Reject new user registration
         */
        bReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the approval flow; only the request class, texts and mail content
                // differ.
                DialogInterface.OnClickListener rejectClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final ProgressDialog progressDialog = ProgressDialog.show(MailMsgActivity.this, "Please wait...",
                                "Rejecting user...", true);
                        // Held open until the reply arrives or the error listener takes it.
                        progressDialog.setCanceledOnTouchOutside(false);

                        Response.Listener<String> responseListener = new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    progressDialog.dismiss();//dismiss progress dilaog
                                    JSONObject jsonResponse = new JSONObject(response);
                                    // As with approval, only a true "success" leads on to the
                                    // notice mail and the return to the inbox.
                                    boolean success = jsonResponse.getBoolean("success");

                                    if (success) {
                                        /**
                                         * send mail to user
                                         */
                                        String content = "*This is a system-generated email. Please DO NOT REPLY to this mail.*\n\nHi " + fullname + ",\n\n" +
                                                "Your registration has been rejected. Please contact Acme Management for more details.\n\n" +
                                                "Regards,\nAcme Management Team\nH/P: +00 00-000 0000";

                                        // Same sending setup as approval, with a rejection subject
                                        // and body addressed to the parsed email.
                                        BackgroundMail bm = new BackgroundMail(activity);
                                        bm.setGmailUserName("noreply@mailer.example");
                                        bm.setGmailPassword("YOUR_GMAIL_PASSWORD");
                                        bm.setMailTo(email);
                                        bm.setFormSubject("(DO NOT REPLY) Acme Management: Registration Rejected (" + fullname + ")");
                                        bm.setFormBody(content);
                                        bm.send();

                                        /**
                                         * AlertDialog "Ok" (if new user rejected)
                                         */
                                        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Returns to a fresh InboxActivity, keeping the
                                                // "name" extra so the same inbox table is loaded.
                                                Intent intent = new Intent(MailMsgActivity.this, InboxActivity.class);
                                                intent.putExtra("name", getIntent().getStringExtra("name"));
                                                startActivity(intent);
                                            }
                                        };
                                        AlertDialog.Builder builder = new AlertDialog.Builder(MailMsgActivity.this);
                                        builder.setMessage("New user registration rejected.")
                                                .setNegativeButton("Ok", clickListener)
                                                .setCancelable(false)
                                                .create()
                                                .show();
                                    }
                                    else {
                                        /**
                                         * AlertDialog "Ok" (if new user rejection failed)
                                         */
                                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MailMsgActivity.this);
                                        // On failure the buttons stay in place, so the rejection
                                        // can be tried again.
                                        builder.setMessage("User rejection failed!")
                                                .setNegativeButton("Ok", null)
                                                .create()
                                                .show();
                                    }
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                    // Parse failures reuse the shared error path with this
                                    // spinner.
                                    new ServerErrorListener(MailMsgActivity.this, progressDialog).onErrorResponse(new ParseError(e));
                                }
                            }
                        };
                        /**
                         * Send to RejectUserRequest
                         */
                        RejectUserRequest rejectUserRequest = new RejectUserRequest(fullname, inboxTableName, body, responseListener, new ServerErrorListener(MailMsgActivity.this, progressDialog));
                        // Sends the same three values as the approval request: parsed full name,
                        // inbox table name and raw body.
                        RequestQueue queue = Volley.newRequestQueue(MailMsgActivity.this);
                        queue.add(rejectUserRequest);
                    }
                };
                // Confirmation comes first; pressing No sends nothing, and the dialog cannot be
                // dismissed any other way.
                AlertDialog.Builder builder = new AlertDialog.Builder(MailMsgActivity.this);
                builder.setMessage("Reject this user?")
                        .setPositiveButton("Yes", rejectClickListener)
                        .setNegativeButton("No", null)
                        .setCancelable(false)
                        .create()
                        .show();
            }
        });
    }

    /**
     * back to inbox
     */
    @Override
    public void onBackPressed() {
        // super finishes this screen, then a new InboxActivity is started with the "name" extra so
        // the inbox is fetched again.
        super.onBackPressed();
        Intent intent = new Intent(MailMsgActivity.this, InboxActivity.class);
        intent.putExtra("name", getIntent().getStringExtra("name"));
        startActivity(intent);
    }
}
