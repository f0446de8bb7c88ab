package com.od.constant;

/**
 * Category.FP gives the category "fp" once its name is lowercased.
 */
public class AdConstants {

    /** Entry categories; the fp fill-in's category is its lower-case name. */
    public enum Category { FP }
}
