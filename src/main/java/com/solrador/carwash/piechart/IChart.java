/*
 * Declares an empty interface with no methods or constants.
 */
package com.solrador.carwash.piechart;

public interface IChart {

}
