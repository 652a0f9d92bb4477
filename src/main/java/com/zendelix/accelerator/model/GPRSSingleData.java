/*
 * Holds two strings passed in at construction in public, mutable fields, and prints both quoted
 * from toString.
 */
package com.zendelix.accelerator.model;

public class GPRSSingleData {
    public String mSingleType;
    public String mSingleLevel;

    public GPRSSingleData(String singleType, String singleLevel) {
        this.mSingleType = singleType;
        this.mSingleLevel = singleLevel;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' inside the quotes, because string concatenation turns null
        // into that text.
        return "GPRSSingleData{" +
                "mSingleType='" + mSingleType + '\'' +
                ", mSingleLevel='" + mSingleLevel + '\'' +
                '}';
    }
}
