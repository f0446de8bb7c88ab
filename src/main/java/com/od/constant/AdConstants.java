package com.od.constant;

/** Constants of the SDK. */
public class AdConstants {

    /** Entry categories; the fp fill-in's category is its lower-case name. */
    public enum Category { FP }
}
