/*
 * Holds statistics for one resource: its code, name, unit name, tariff type and a list of
 * MeteringDeviceStatValue entries. Each of the four consumption getters walks that list and adds
 * up one numeric value across its entries, returning 0.0 rather than failing when the list is
 * null. getConsumption adds each entry's getConsumption() result directly. getConsumption1 to
 * getConsumption3 add metering1 to metering3 and count a null reading as 0.0.
 */
package ru.privatix.giszkh2dev.models.domain;

import java.util.List;

public final class MeteringDeviceStatElement {
    private String okeiName;
    private String resourceCode;
    private String resourceName;
    /**
     * A primitive int, so an unset tariff type reads as 0, never null.
     */
    private int tariffType;
    private List<MeteringDeviceStatValue> values;

    public MeteringDeviceStatElement() {
    }


    /**
     * Nothing is cached: each call sums the list again. getValues hands out the stored list
     * itself, so changes made to it show up on the next call.
     */
    public final double getConsumption() {
        Iterable<MeteringDeviceStatValue> iterable = this.values;
        if (iterable == null) {
            return 0.0d;
        }

        double sum = 0.0;
        for (MeteringDeviceStatValue meteringDeviceStatValue : iterable) {
            sum += meteringDeviceStatValue.getConsumption();
        }

        return sum;
    }

    public final double getConsumption1() {
        List<MeteringDeviceStatValue> list = this.values;
        if (list == null) {
            return 0.0d;
        }

        double d = 0.0d;
        for (MeteringDeviceStatValue next : list) {
            Double metering1 = next.getMetering1();
            // A missing reading adds nothing. For example, readings of 1.5, null and 2.0 sum to
            // 3.5.
            d += metering1==null? 0.0 : metering1;
        }

        return d;
    }

    public final double getConsumption2() {
        List<MeteringDeviceStatValue> list = this.values;
        if (list == null) {
            return 0.0d;
        }

        double d = 0.0d;
        for (MeteringDeviceStatValue next : list) {
            Double metering2 = next.getMetering2();
            d += metering2==null? 0.0 : metering2;
        }

        return d;
    }

    public final double getConsumption3() {
        List<MeteringDeviceStatValue> list = this.values;
        if (list == null) {
            return 0.0d;
        }

        double d = 0.0d;
        for (MeteringDeviceStatValue next : list) {
            Double metering3 = next.getMetering3();
            d += metering3==null? 0.0 : metering3;
        }

        return d;
    }

    public final String getOkeiName() {
        return this.okeiName;
    }

    public final String getResourceCode() {
        return this.resourceCode;
    }

    public final String getResourceName() {
        return this.resourceName;
    }

    public final int getTariffType() {
        return this.tariffType;
    }

    public final List<MeteringDeviceStatValue> getValues() {
        return this.values;
    }

    public final void setOkeiName(String okeiName) {
        this.okeiName = okeiName;
    }

    public final void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public final void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public final void setTariffType(int tariffType) {
        this.tariffType = tariffType;
    }

    public final void setValues(List<MeteringDeviceStatValue> list) {
        this.values = list;
    }
}
