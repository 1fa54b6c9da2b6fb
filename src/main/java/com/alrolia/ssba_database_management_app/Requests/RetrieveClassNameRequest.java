/*
 * Fetches class names with a parameterless POST; params stays null, so getParams returns null and
 * Volley sends the request without a form body.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class RetrieveClassNameRequest extends StringRequest{

    public static final String RETRIEVE_CLASS_NAME_REQUEST_URL = "http://records-server.example/RetrieveClassName.php";

    private Map<String, String> params;

    public RetrieveClassNameRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, RETRIEVE_CLASS_NAME_REQUEST_URL, listener, errorListener);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
