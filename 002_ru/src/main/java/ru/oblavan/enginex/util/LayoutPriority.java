/*
 * A plain two-value enum with no fields or behaviour of its own.
 */
package ru.oblavan.enginex.util;

/**
 * The direction a grid fills first: along a row or down a column.
 */
public enum LayoutPriority {
    HORIZONTAL,
    VERTICAL
}
