/*
 * Two shop modes, purchase or sell, as plain constants.
 */
package ru.oblavan.csc.mod.shop;

public enum ShopMode {
    PURCHASE,
    SELL
}
