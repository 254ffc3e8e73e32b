/*
 * Contract for encoding text as a barcode of a given format into a BitMatrix of width by height,
 * with optional hints.
 */
package com.syderix;

import com.syderix.common.BitMatrix;

import java.util.Hashtable;

public abstract interface BarcodeWriter {

    public abstract BitMatrix encode(String s, BarcodeFormat format, int width, int height, Hashtable hints) throws WriterException;
}
