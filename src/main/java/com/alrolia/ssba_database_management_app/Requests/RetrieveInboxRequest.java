/*
 * Builds a Volley POST request that fetches an inbox, posting the caller's inbox table name as its
 * only form field.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class RetrieveInboxRequest extends StringRequest {

    public static final String RETRIEVE_INBOX_REQUEST_URL = "http://appbackend.example/RetrieveInbox.php";
    private Map<String, String> params = new HashMap<>();

    public RetrieveInboxRequest(String inboxTableName, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, RETRIEVE_INBOX_REQUEST_URL, listener, errorListener);
        // Unlike the fee requests, the name is sent exactly as given, with no suffix, so the
        // caller must pass the full table name.
        params.put("inboxTableName", inboxTableName);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
