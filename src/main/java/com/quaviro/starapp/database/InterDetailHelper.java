/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.quaviro.starapp.database;

public class InterDetailHelper {

}
