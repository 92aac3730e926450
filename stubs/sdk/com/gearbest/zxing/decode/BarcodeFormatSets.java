// Stand-in for the in-house scanner module's barcode format groups: product 1D codes, industrial
// 1D codes, QR, Data Matrix, Aztec and PDF417.
package com.gearbest.zxing.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public final class BarcodeFormatSets {

    public static final Set<BarcodeFormat> FIRST_FORMATS = Collections.unmodifiableSet(EnumSet.of(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED));
    public static final Set<BarcodeFormat> SECOND_FORMATS = Collections.unmodifiableSet(EnumSet.of(
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
            BarcodeFormat.CODABAR));
    public static final Set<BarcodeFormat> THIRD_FORMATS = Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.QR_CODE));
    public static final Set<BarcodeFormat> FOURTH_FORMATS = Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.DATA_MATRIX));
    public static final Set<BarcodeFormat> FIFTH_FORMATS = Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.AZTEC));
    public static final Set<BarcodeFormat> SIXTH_FORMATS = Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.PDF_417));

    private BarcodeFormatSets() {
    }
}
