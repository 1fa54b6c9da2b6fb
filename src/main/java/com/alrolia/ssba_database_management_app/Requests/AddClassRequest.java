/*
 * Builds a Volley POST request that sends one new class's schedule, venue and up to four coach
 * names to the AddClass endpoint as form fields. The server's reply string goes to the caller's
 * listener.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class AddClassRequest extends StringRequest{

    public static final String ADD_CLASS_REQUEST_URL = "http://backend.example/AddClass.php";

    private Map<String,String> params;

    public AddClassRequest(String className, String day, String time, String venue, String mainCoach, String assistant1, String assistant2, String assistant3, Response.Listener<String> listener, Response.ErrorListener errorListener){
        super(Method.POST, ADD_CLASS_REQUEST_URL, listener, errorListener);
        params = new HashMap<>();
        params.put("className", className);
        params.put("day", day);
        params.put("time", time);
        params.put("venue", venue);
        // The student field is not a constructor argument; it is always sent as the fixed string
        // "0".
        params.put("student", "0");
        params.put("mainCoach", mainCoach);
        params.put("assistant1", assistant1);
        params.put("assistant2", assistant2);
        params.put("assistant3", assistant3);
    }

    @Override
    public Map<String, String> getParams(){
        return params;
    }
}
