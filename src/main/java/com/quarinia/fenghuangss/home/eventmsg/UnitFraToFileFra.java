/*
 * Holds a list of unit strings alongside a list of integer ids; the constructor stores both lists
 * as given and the getters return those same lists.
 */
package com.quarinia.fenghuangss.home.eventmsg;

import java.util.ArrayList;

public class UnitFraToFileFra {
    private ArrayList<String> units;
    private ArrayList<Integer> ccids;

    public UnitFraToFileFra(ArrayList<String> units, ArrayList<Integer> couresids) {
        this.units = units;
        this.ccids = couresids;
    }

    public ArrayList<String> getUnits() {
        return units;
    }

    public ArrayList<Integer> getCcids() {
        return ccids;
    }
}
