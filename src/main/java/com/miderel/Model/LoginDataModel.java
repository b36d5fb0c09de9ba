/*
 * Read-only profile of a logged-in member: nine string fields such as trackid, UID, sponserid,
 * img, date and activedate. None is assigned inside this class, so each getter returns null until
 * the field is filled from outside.
 */
package com.miderel.Model;

public class LoginDataModel {

    String trackid,UID,sponserid,name,mobile,email,img,date,activedate;

    public String getTrackid() {
        return trackid;
    }

    public String getUID() {
        return UID;
    }

    public String getSponserid() {
        return sponserid;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getImg() {
        return img;
    }

    public String getDate() {
        return date;
    }

    public String getActivedate() {
        return activedate;
    }
}
