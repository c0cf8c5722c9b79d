/*
 * Holds one cart line: a comp code, an item number, a sequence number, a quantity and two
 * descriptions. Items are ordered by sequenceNo alone, so sorting a list of them puts it in
 * sequence order.
 */
package com.lanvilor.nfcwristband.core;

public class Item implements Comparable<Item>{
    private String comp;
    private String itemNum;
    private int sequenceNo;
    private int quantity;
    private String eDesc;
    private String cDesc;

    public Item(String comp, String itemNum, int sequenceNo, int quantity) {
        // Fills both descriptions with empty strings rather than null, so a bound row shows a
        // blank description.
        this(comp, itemNum, sequenceNo, quantity, "", "");
    }

    /**
     * The description parameters come cDesc first and eDesc second. Swapping them at a call site
     * swaps the two languages.
     */
    public Item(String comp, String itemNum, int sequenceNo, int quantity, String cDesc, String eDesc) {
        this.comp = comp;
        this.itemNum = itemNum;
        this.sequenceNo = sequenceNo;
        this.quantity = quantity;
        this.eDesc = eDesc;
        this.cDesc = cDesc;
    }

    public String getComp() {
        return comp;
    }

    public void setComp(String comp) {
        this.comp = comp;
    }

    public String getItemNum() {
        return itemNum;
    }

    public void setItemNum(String itemNum) {
        this.itemNum = itemNum;
    }

    public int getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getEDesc() {
        return eDesc;
    }

    public void setEDesc(String eDesc) {
        this.eDesc = eDesc;
    }

    public String getCDesc() {
        return cDesc;
    }

    public void setCDesc(String cDesc) {
        this.cDesc = cDesc;
    }

    @Override
    public int compareTo(Item o) {
        // Compares instead of subtracting, so values of opposite sign cannot overflow. For
        // example, 3 against 7 gives -1. Items with equal numbers compare as 0.
        return (sequenceNo > o.sequenceNo ? 1 : (sequenceNo < o.sequenceNo ? -1 : 0));
    }

}
