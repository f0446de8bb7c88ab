package com.od.core;

/** The kind of a load-queue group: bidding entries, normal entries, or the fp fill-in. */
public enum SortType { BIDDING, NORMAL, FP }
