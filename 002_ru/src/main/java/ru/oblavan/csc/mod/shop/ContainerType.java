/*
 * Four shop container kinds as plain constants without data.
 */
package ru.oblavan.csc.mod.shop;

public enum ContainerType {
    Light,
    Heavy,
    Recipes,
    Sell
}
