/*
 * Operator list response. Unlike the other wrappers, its status is a string and its list sits
 * under response.
 */
package com.miderel.Model;

import java.util.ArrayList;

public class OperatorModel {

    String status;
    ArrayList<OperatorDataModel> response;

    public String getStatus() {
        return status;
    }

    public ArrayList<OperatorDataModel> getResponse() {
        return response;
    }
}
