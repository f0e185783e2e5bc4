package com.miroro.fora;

import java.util.ArrayList;

/**
 * The positions of one token in one document, and the same positions less the token's index in
 * the query.
 */
public class PositionSet {
    public int docId;
    public ArrayList<Integer> positions = new ArrayList<Integer>();
    public ArrayList<Integer> relative = new ArrayList<Integer>();

    public PositionSet(int docId) {
        this.docId = docId;
    }
}
