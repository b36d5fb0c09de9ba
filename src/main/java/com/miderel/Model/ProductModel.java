/*
 * Another empty class: it has no fields or methods and holds nothing.
 */
package com.miderel.Model;

public class ProductModel {
}
