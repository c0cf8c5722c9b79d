/*
 * Public-field record for one cart line, holding a wristband id, quantity, sequence number and a
 * nested item with its descriptions.
 */
package com.lanvilor.nfcwristband.structures;

public class ShoppingItem {

    public String Comp;
    public String WristBandId;
    public Item Item;
    public int quantity;
    public String ItemNum;
    public int sequenceNo;

    public class Item {
        public String Comp;
        public String ItemNum;
        public String CDesc;
        public String EDesc;
    }

}
