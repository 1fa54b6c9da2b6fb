package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * Retrieves coach records by POST without fields, since params is left null and Volley builds no
 * body from it.
 */
public class RetrieveCoachRequest extends StringRequest{

    public static final String RETRIEVE_COACH_REQUEST_URL = "http://records-server.example/RetrieveCoach.php";

    private Map<String, String> params;

    public RetrieveCoachRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, RETRIEVE_COACH_REQUEST_URL, listener, errorListener);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
