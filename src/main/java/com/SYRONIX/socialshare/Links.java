/*
 * Declares an empty public class with no fields or methods.
 */
package com.SYRONIX.socialshare;

public class Links {
}
