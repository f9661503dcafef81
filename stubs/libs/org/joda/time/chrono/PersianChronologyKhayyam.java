package org.joda.time.chrono;

import java.util.concurrent.ConcurrentHashMap;

import org.joda.time.Chronology;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;

/** Stand-in for Joda-Time's Persian chronology with Khayyam's 33-year cycle (not served here): 8 leap years in each 33, anchored at 1 Farvardin 1403 = 20 March 2024. */
public final class PersianChronologyKhayyam extends PersianChronology {
    /** Days from 1970-01-01 to 1 Farvardin of year 1 in this arithmetic calendar. */
    private static final long FIRST_DAY_OF_YEAR_ONE = -492268L;
    /** 365 + 8/33 days. */
    private static final long MILLIS_PER_YEAR = (365L * 33 + 8) * DateTimeConstants.MILLIS_PER_DAY / 33;
    private static final ConcurrentHashMap<DateTimeZone, PersianChronologyKhayyam> ZONED = new ConcurrentHashMap<>();
    private static final PersianChronologyKhayyam UTC = new PersianChronologyKhayyam(null);

    private PersianChronologyKhayyam(Chronology base) {
        super(base);
    }

    /** The chronology in the given zone (the default zone when null). */
    public static PersianChronologyKhayyam getInstance(DateTimeZone zone) {
        if (zone == null) {
            zone = DateTimeZone.getDefault();
        }
        if (zone == DateTimeZone.UTC) {
            return UTC;
        }
        return ZONED.computeIfAbsent(zone, z -> new PersianChronologyKhayyam(ZonedChronology.getInstance(UTC, z)));
    }

    @Override
    public Chronology withUTC() {
        return UTC;
    }

    @Override
    public Chronology withZone(DateTimeZone zone) {
        return getInstance(zone);
    }

    @Override
    boolean isLeapYear(int year) {
        return Math.floorMod(8L * year + 29, 33L) < 8;
    }

    @Override
    long calculateFirstDayOfYearMillis(int year) {
        // floorDiv(8 * year + 21, 33) counts the leap years before the year.
        long days = FIRST_DAY_OF_YEAR_ONE + 365L * (year - 1) + Math.floorDiv(8L * year + 21, 33L);
        return days * DateTimeConstants.MILLIS_PER_DAY;
    }

    @Override
    long getAverageMillisPerYear() {
        return MILLIS_PER_YEAR;
    }

    @Override
    long getAverageMillisPerYearDividedByTwo() {
        return MILLIS_PER_YEAR / 2;
    }

    @Override
    long getAverageMillisPerMonth() {
        return MILLIS_PER_YEAR / 12;
    }

    @Override
    long getApproxMillisAtEpochDividedByTwo() {
        // From the start of year 0 to 1970-01-01.
        return (MILLIS_PER_YEAR - FIRST_DAY_OF_YEAR_ONE * DateTimeConstants.MILLIS_PER_DAY) / 2;
    }
}
