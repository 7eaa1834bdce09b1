package com.wh.us.model.manager;

/**
 * How the GPS is queried near a border; the position check's border answer sets these.
 */
public class WHLocationTrackingConfiguration {

    private static WHLocationTrackingConfiguration configuration;

    /**
     * Both read 0 until the border answer sets them.
     */
    private double gpsTimeoutAtBorderInMilliSeconds;
    private double gpsQueryRateAtBorder;

    private WHLocationTrackingConfiguration() {
    }

    /**
     * One shared instance, so a value set anywhere is seen by every reader.
     */
    public static WHLocationTrackingConfiguration shareConfiguration() {
        if (configuration == null) {
            configuration = new WHLocationTrackingConfiguration();
        }
        return configuration;
    }

    public double getGpsTimeoutAtBorderInMilliSeconds() {
        return gpsTimeoutAtBorderInMilliSeconds;
    }

    public void setGpsTimeoutAtBorderInMilliSeconds(double gpsTimeoutAtBorderInMilliSeconds) {
        this.gpsTimeoutAtBorderInMilliSeconds = gpsTimeoutAtBorderInMilliSeconds;
    }

    public double getGpsQueryRateAtBorder() {
        return gpsQueryRateAtBorder;
    }

    public void setGpsQueryRateAtBorder(double gpsQueryRateAtBorder) {
        this.gpsQueryRateAtBorder = gpsQueryRateAtBorder;
    }
}
