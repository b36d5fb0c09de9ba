/*
 * Response wrapper holding a list of levels. getData returns null when no list was assigned, and
 * otherwise the held list itself.
 */
package com.miderel.Model;

import java.util.ArrayList;

public class LevelModel {

    boolean status;
    String message;
    ArrayList<LevelDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<LevelDataModel> getData() {
        return data;
    }
}
