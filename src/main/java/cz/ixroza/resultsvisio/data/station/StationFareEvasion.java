/*
 * Immutable snapshot of fare-check statistics at one station for one time interval, located by a
 * ready-made coordinate.
 */
package cz.ixroza.resultsvisio.data.station;

import de.micromata.opengis.kml.v_2_2_0.Coordinate;

public class StationFareEvasion {
    public final String stationName;
    public final Coordinate coordinate;
    /**
     * Start of the interval. KmlStationFareEvasionBuilder shows the placemark from this time to
     * this time plus its interval duration.
     */
    public final long time;

    /**
     * Four counters split passengers by whether they held a ticket and whether they were checked.
     * All four, and the visitor count, are printed in the placemark description.
     */
    public final long passengerWithTicketChecked;
    public final long passengerWithoutTicketChecked;
    public final long passengerWithTicketWasNotChecked;
    public final long passengerWithoutTicketWasNotChecked;
    /**
     * When true, KmlStationFareEvasionBuilder tints the icon red instead of blue.
     */
    public final boolean inspector;
    public final long numOfPassengerVisitedStation;

    public StationFareEvasion(String stationName, Coordinate coordinate, long time, long passengerWithTicketChecked,
            long passengerWithoutTicketChecked, long passengerWithTicketWasNotChecked,
            long passengerWithoutTicketWasNotChecked, boolean inspector, long numOfPassengerVisitedStation) {
        super();
        this.stationName = stationName;
        this.coordinate = coordinate;
        this.time = time;
        this.passengerWithTicketChecked = passengerWithTicketChecked;
        this.passengerWithoutTicketChecked = passengerWithoutTicketChecked;
        this.passengerWithTicketWasNotChecked = passengerWithTicketWasNotChecked;
        this.passengerWithoutTicketWasNotChecked = passengerWithoutTicketWasNotChecked;
        this.inspector = inspector;
        this.numOfPassengerVisitedStation = numOfPassengerVisitedStation;
    }
}
