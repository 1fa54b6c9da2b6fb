package com.alrolia.ssba_database_management_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Closes a screen's progress dialog and tells the user when a request to the server fails or its
 * reply can't be read (a ParseError).
 */
public class ServerErrorListener implements Response.ErrorListener {

    private final Activity activity;
    private final ProgressDialog progressDialog;

    public ServerErrorListener(Activity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        new AlertDialog.Builder(activity)
                .setMessage(error instanceof ParseError ? "Invalid reply from server." : "Failed to connect to server.")
                .setNegativeButton("Retry", null)
                .create()
                .show();
    }
}
