package org.joda.time.chrono;

import org.joda.time.Chronology;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DurationField;
import org.joda.time.field.PreciseDurationDateTimeField;

/** Stand-in for Joda-Time's Persian (Solar Hijri) chronology (not served here): months 1-6 have 31 days, 7-11 have 30, 12 has 29 (30 in a leap year); weekdays count from Saturday. */
public abstract class PersianChronology extends BasicChronology {
    private static final int MIN_YEAR = -292269054;
    private static final int MAX_YEAR = 292271022;
    private static final long MILLIS_PER_DAY = DateTimeConstants.MILLIS_PER_DAY;

    PersianChronology(Chronology base) {
        super(base, null, 4);
    }

    @Override
    protected void assemble(Fields fields) {
        if (getBase() == null) {
            super.assemble(fields);
            // Esfand, the last month, takes the leap day.
            fields.monthOfYear = new BasicMonthOfYearDateTimeField(this, 12);
            fields.months = fields.monthOfYear.getDurationField();
            fields.dayOfWeek = new DayOfWeekField(fields.days, fields.weeks);
        }
    }

    @Override
    int getMonthOfYear(long millis, int year) {
        int dayOfYear = (int) ((millis - getYearMillis(year)) / MILLIS_PER_DAY);
        return dayOfYear < 186 ? dayOfYear / 31 + 1 : (dayOfYear - 186) / 30 + 7;
    }

    @Override
    int getDaysInYearMonth(int year, int month) {
        return month == 12 && !isLeapYear(year) ? 29 : getDaysInMonthMax(month);
    }

    @Override
    int getDaysInMonthMax(int month) {
        return month <= 6 ? 31 : 30;
    }

    @Override
    long getTotalMillisByYearMonth(int year, int month) {
        return (month <= 7 ? (month - 1) * 31L : 186L + (month - 7) * 30L) * MILLIS_PER_DAY;
    }

    @Override
    long getYearDifference(long minuendInstant, long subtrahendInstant) {
        int minuendYear = getYear(minuendInstant);
        int subtrahendYear = getYear(subtrahendInstant);
        long minuendRem = minuendInstant - getYearMillis(minuendYear);
        long subtrahendRem = subtrahendInstant - getYearMillis(subtrahendYear);
        if (subtrahendRem >= 365 * MILLIS_PER_DAY && !isLeapYear(minuendYear)) {
            // 30 Esfand counts as 29 Esfand in a common year, as in setYear.
            subtrahendRem -= MILLIS_PER_DAY;
        }
        return minuendYear - subtrahendYear - (minuendRem < subtrahendRem ? 1 : 0);
    }

    @Override
    long setYear(long instant, int year) {
        int thisYear = getYear(instant);
        int dayOfYear = getDayOfYear(instant, thisYear);
        if (dayOfYear == 366 && !isLeapYear(year)) {
            // 30 Esfand becomes 29 Esfand in a common year.
            dayOfYear = 365;
        }
        return getYearMonthDayMillis(year, 1, dayOfYear) + getMillisOfDay(instant);
    }

    @Override
    int getMinYear() {
        return MIN_YEAR;
    }

    @Override
    int getMaxYear() {
        return MAX_YEAR;
    }

    /** Day of week numbered from Saturday (1) to Friday (7), the order of the Persian week. */
    private static final class DayOfWeekField extends PreciseDurationDateTimeField {
        private final DurationField weeks;

        DayOfWeekField(DurationField days, DurationField weeks) {
            super(DateTimeFieldType.dayOfWeek(), days);
            this.weeks = weeks;
        }

        @Override
        public int get(long instant) {
            // 1970-01-01 was a Thursday, the sixth day of the Persian week.
            return (int) Math.floorMod(Math.floorDiv(instant, MILLIS_PER_DAY) + 5, 7L) + 1;
        }

        @Override
        public DurationField getRangeDurationField() {
            return weeks;
        }

        @Override
        public int getMinimumValue() {
            return 1;
        }

        @Override
        public int getMaximumValue() {
            return 7;
        }
    }
}
