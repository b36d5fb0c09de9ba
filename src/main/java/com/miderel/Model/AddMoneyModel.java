/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package com.miderel.Model;

public class AddMoneyModel {
}
