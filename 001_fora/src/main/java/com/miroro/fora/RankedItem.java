package com.miroro.fora;

/**
 * A full-text word group ranked by the query combination that found it; equal on word and kind.
 */
public class RankedItem {
    public String word;
    public String[] parts;
    public int kind;
    public int rank;

    public RankedItem(String word, String[] parts, int kind) {
        this.word = word;
        this.parts = parts;
        this.kind = kind;
        this.rank = kind;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RankedItem that = (RankedItem) o;
        return kind == that.kind && word.equals(that.word);
    }

    @Override
    public int hashCode() {
        return 31 * word.hashCode() + kind;
    }
}
