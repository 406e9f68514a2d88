package com.albelix.legend;

/**
 * The bookings screen is not part of this code; only its grouping is used here.
 */
public class MyBookingsListViewActivity {

    public enum BookingListGrouping {
        UPCOMING
    }
}
