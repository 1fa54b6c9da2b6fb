/*
 * Builds a Volley POST request that asks the CheckRegisteredFullname endpoint about one full name,
 * sent as the only form field. The caller's listener receives the raw reply string and must
 * interpret it.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class CheckIfFullnameRegisteredRequest extends StringRequest{

    public static final String CHECK_IF_FULLNAME_IS_REGISTERED_REQUEST_URL = "http://backend.example/CheckRegisteredFullname.php";

    private Map<String,String> params;

    public CheckIfFullnameRegisteredRequest(String fullname, Response.Listener<String> listener, Response.ErrorListener errorListener){
        super(Method.POST, CHECK_IF_FULLNAME_IS_REGISTERED_REQUEST_URL, listener, errorListener);
        params = new HashMap<>();
        params.put("fullname", fullname);
    }

    /**
     * Volley reads this map to build the form-encoded POST body.
     */
    @Override
    public Map<String, String> getParams(){
        return params;
    }

}
