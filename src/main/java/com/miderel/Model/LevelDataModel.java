/*
 * One level of a member tree: the level and its total, active and nonactive counts, all kept as
 * strings, plus that level's member list.
 */
package com.miderel.Model;

import java.util.ArrayList;

public class LevelDataModel {

    String level,total,active,nonactive;
    ArrayList<LevelMemberDataModel> members;

    public String getLevel() {
        return level;
    }

    public String getTotal() {
        return total;
    }

    public String getActive() {
        return active;
    }

    public String getNonactive() {
        return nonactive;
    }

    public ArrayList<LevelMemberDataModel> getMembers() {
        return members;
    }
}
