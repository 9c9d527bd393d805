// Stands in for AndroidAutoSize's Subunits (me.jessyan.autosize.unit), which Maven Central does not
// serve. Only the values used.
package me.jessyan.autosize.unit;

/**
 * The extra unit adapted besides dp and sp: none, or mm.
 */
public enum Subunits {
    NONE,
    MM
}
