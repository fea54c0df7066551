/*
 * Four shop item kinds as plain constants without data.
 */
package ru.oblavan.csc.mod.shop;

public enum ItemType {
    Damage,
    Magic,
    Health,
    Support
}
