package saman.zamani.persiandate;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.chrono.PersianChronologyKhayyam;

/** Stand-in for the PersianDate library (not served here): today's Solar Hijri date in the device's zone, converted by the Khayyam Persian chronology. */
public class PersianDate {
    private final DateTime date = new DateTime(PersianChronologyKhayyam.getInstance(DateTimeZone.getDefault()));

    public int getShYear() {
        return date.getYear();
    }

    public int getShMonth() {
        return date.getMonthOfYear();
    }

    public int getShDay() {
        return date.getDayOfMonth();
    }
}
