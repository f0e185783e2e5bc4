/*
 * Single-method listener that is handed a DatabaseStats value.
 */
package com.miroro.fora;

public interface SelectionListener {

    void onSelection(DatabaseStats info);

}
