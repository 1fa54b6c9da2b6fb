/*
 * Builds a Volley POST to the class-deletion endpoint whose form body lists every given class name
 * under numbered keys; getParams gives Volley the map filled once in the constructor.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeleteClassRequest extends StringRequest{

    public static final String DELETE_CLASS_REQUEST_URL = "http://records-server.example/DeleteClass.php";
    private Map<String, String> params = new HashMap<>();

    public DeleteClassRequest(ArrayList className, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, DELETE_CLASS_REQUEST_URL, listener, errorListener);
        // Each element is sent through toString as className0, className1 and so on, so ["A","B"]
        // yields two fields; an empty list sends no fields and a null element throws
        // NullPointerException.
        for (int i = 0; i < className.size(); i++) {
            params.put("className" + i, className.get(i).toString());
        }
    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
