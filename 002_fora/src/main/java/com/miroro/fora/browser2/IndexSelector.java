/*
 * Takes an index step; the item listeners pass +1, -1 or an offset.
 */
package com.miroro.fora.browser2;

public interface IndexSelector {

    public void select(int i);

}
