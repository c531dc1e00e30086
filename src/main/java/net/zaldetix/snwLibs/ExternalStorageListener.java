/*
 * Declares no methods; ExternalStorageManager holds a field of this type.
 */
package net.zaldetix.snwLibs;

public interface ExternalStorageListener {
}
