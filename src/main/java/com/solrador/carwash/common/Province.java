/*
 * Declares Province, an empty class with no fields or methods.
 */
package com.solrador.carwash.common;

public class Province {
}
