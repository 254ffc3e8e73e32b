/*
 * Keeps nine integer ids in one public static array, shared by every class that reads it.
 */
package com.daltenix.client;

/**
 * Attribute resource ids.
 */
public final class AttrIds {
    public static final int[] attrIds = {
            16842948,
            16842964,
            2130771968,
            2130771970,
            2130771972,
            2130771973,
            2130771974,
            2130771975,
            2130771976
    };
}
