/*
 * Pairs a product id with its value, both kept as unparsed strings behind plain getters and
 * setters; both start out null.
 */
package com.miderel.Model;

public class ProductDataModel {

    String productId,productvalue;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductvalue() {
        return productvalue;
    }

    public void setProductvalue(String productvalue) {
        this.productvalue = productvalue;
    }
}
