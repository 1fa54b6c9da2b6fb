package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts one coachName field to the endpoint that retrieves classes for a main coach, sending the
 * name unchanged.
 */
public class RetrieveClassForOneMainCoachRequest extends StringRequest{

    /**
     * Shares its constant name with RetrieveClassRequest and the assistant-coach request but holds
     * a different address, so qualify it with the class name when reading it elsewhere.
     */
    public static final String RETRIEVE_CLASS_REQUEST_URL = "http://records-server.example/RetrieveClassForOneMainCoach.php";

    private Map<String, String> params = new HashMap<>();

    public RetrieveClassForOneMainCoachRequest(String coachName, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, RETRIEVE_CLASS_REQUEST_URL, listener, errorListener);

        params.put("coachName",coachName);


    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
