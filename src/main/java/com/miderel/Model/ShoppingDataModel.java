/*
 * One shopping item: an int id plus name, mrp, amount, discount and image as strings. The id reads
 * as zero when it was never set.
 */
package com.miderel.Model;

public class ShoppingDataModel {

    int id;
    String name,mrp,amount,discount,image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMrp() {
        return mrp;
    }

    public String getAmount() {
        return amount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getImage() {
        return image;
    }
}
