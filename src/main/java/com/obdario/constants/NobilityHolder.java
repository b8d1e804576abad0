/*
 * Holds one mutable static MyNobilityInfo shared across the process; it starts as null.
 */
package com.obdario.constants;

import com.obdario.user.model.MyNobilityInfo;

public class NobilityHolder {
    public static MyNobilityInfo currentNobility;
}
