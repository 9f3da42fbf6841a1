/*
 * Declares an empty public class with no fields or methods.
 */
package dev.belberia.banknote.utility;

public class Sounds {
    
}
