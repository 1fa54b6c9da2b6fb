package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * Retrieves class records through a POST that carries no fields: the params field is left null,
 * which Volley treats as an empty body.
 */
public class RetrieveClassRequest extends StringRequest{

    public static final String RETRIEVE_CLASS_REQUEST_URL = "http://records-server.example/RetrieveClass.php";

    private Map<String, String> params;

    public RetrieveClassRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, RETRIEVE_CLASS_REQUEST_URL, listener, errorListener);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
