/*
 * Standalone entry point that only prints a greeting to standard output.
 */
package com.zalsazo.android.intelligentagriculture.common;

public class MainTestActivity {

    public static void main(String[] args) {
        System.out.println("Hello World");
    }
}
