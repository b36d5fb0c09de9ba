/*
 * Mutable tile entry: a display name plus two int values, color and icon, each with a getter and a
 * setter. The ints read as zero until they are set.
 */
package com.miderel.Model;

public class RechargeModel {

    String name;
    int color,icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
