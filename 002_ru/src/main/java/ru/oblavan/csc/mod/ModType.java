/*
 * Enumerates the two mod kinds as plain constants without data.
 */
package ru.oblavan.csc.mod;

public enum ModType {
    DOTA,
    CSC
}
