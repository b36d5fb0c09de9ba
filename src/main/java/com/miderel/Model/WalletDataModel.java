/*
 * Groups four wallet figures, stored as strings, with a nested CouponDataModel, and exposes each
 * one through a getter and setter.
 */
package com.miderel.Model;

    public class WalletDataModel {
        /**
         * Held by reference: setCoupon stores the object it is given, so later changes made
         * through that object show up here; it stays null until set.
         */
        CouponDataModel coupon;
       /**
        * Balances are kept as strings, so any arithmetic needs the caller to parse them first.
        */
       String MainWallet,ShoppingWallet,LoyalityWallet,Points;

    public CouponDataModel getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponDataModel coupon) {
        this.coupon = coupon;
    }

    public String getMainWallet() {
        return MainWallet;
    }

    public void setMainWallet(String mainWallet) {
        MainWallet = mainWallet;
    }

    public String getShoppingWallet() {
        return ShoppingWallet;
    }

    public void setShoppingWallet(String shoppingWallet) {
        ShoppingWallet = shoppingWallet;
    }

    public String getLoyalityWallet() {
        return LoyalityWallet;
    }

    public void setLoyalityWallet(String loyalityWallet) {
        LoyalityWallet = loyalityWallet;
    }

    public String getPoints() {
        return Points;
    }

    public void setPoints(String points) {
        Points = points;
    }
}
