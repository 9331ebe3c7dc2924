package com.comm;

public class test {
    /**
     * empty entry point, so running this class does nothing at all.
     */
    public static void main(String[] args) {
    }
}
