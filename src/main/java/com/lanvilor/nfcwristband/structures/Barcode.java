/*
 * Plain data holder: four public string fields with no behavior.
 */
package com.lanvilor.nfcwristband.structures;

public class Barcode {

    public String ItemNum;
    public String CDesc;
    public String EDesc;
    public String Comp;

}
