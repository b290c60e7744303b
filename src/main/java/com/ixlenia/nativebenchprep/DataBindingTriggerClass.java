/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixlenia.nativebenchprep;

public class DataBindingTriggerClass {
}
