/*
 * Sends a username and password as POST form fields to the login endpoint; Volley passes the
 * server's reply string to the listener and network or HTTP errors to the error listener.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends StringRequest {

    public static final String LOGIN_REQUEST_URL = "http://records-server.example/Login.php";

    private Map<String, String> params = new HashMap<>();

    public LoginRequest(String username, String password, Response.Listener<String> listener, Response.ErrorListener errorListener){
        super(Request.Method.POST,LOGIN_REQUEST_URL,listener,errorListener);
        params.put("username",username);
        params.put("password",password);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
