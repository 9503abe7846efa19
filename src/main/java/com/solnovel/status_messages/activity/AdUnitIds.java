/*
 * Supplies fixed primary and secondary ad unit ID strings that the activities hand to AdManager.
 */
package com.solnovel.status_messages.activity;

import lib.ads.AdUnitProvider;

public class AdUnitIds implements AdUnitProvider {
    @Override
    public String getPrimaryAdUnitId() {
        return "YOUR_PRIMARY_AD_UNIT_ID";
    }

    @Override
    public String getSecondaryAdUnitId() {
        return "YOUR_SECONDARY_AD_UNIT_ID";
    }
}
