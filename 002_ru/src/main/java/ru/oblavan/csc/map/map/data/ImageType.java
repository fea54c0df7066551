/*
 * Tells how a marker's image string is read: as emoji text, as a URL, or as a resource location.
 */
package ru.oblavan.csc.map.map.data;

public enum ImageType {
    EMOJI,
    URL,
    LOCATION;
    
    public static final ImageType[] VAL = values();
}
