/*
 * Extends BaseModel with one TryBookInfo payload and an int total, both plain fields; toString
 * prints total before data.
 */
package com.quarinia.fenghuangss.bean;

public class TryReadMarkZ extends BaseModel {
    private TryBookInfo data;
    /**
     * Defaults to 0 when unset.
     */
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    public TryBookInfo getData() {
        return data;
    }

    public void setData(TryBookInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TryReadMarkZ = [ total = " + total + " , data = " + data + "]";
    }
}
