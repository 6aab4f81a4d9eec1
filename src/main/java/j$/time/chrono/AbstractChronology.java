/*
 * Base chronology with two date-resolution helpers. addFieldValue records a field value in a map
 * of resolved fields and rejects a second, different value for the same field. resolveAligned
 * moves a date by months and weeks and then to a day of week. toString reports "ISO", and hashCode
 * mixes the class with that same name.
 */
package j$.time.chrono;

import j$.time.DateTimeException;
import j$.time.DayOfWeek;
import j$.time.LocalDate;
import j$.time.temporal.ChronoField;
import j$.time.temporal.ChronoUnit;
import j$.time.temporal.TemporalQueries$$ExternalSyntheticLambda0;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractChronology implements Chronology {

    static {
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new Locale("ja", "JP", "JP");
    }

    protected AbstractChronology() {
    }

    /**
     * Storing an equal value again is accepted: with YEAR already 2020 in the map, adding 2020
     * keeps it, while adding 2021 throws a DateTimeException naming both values.
     */
    static void addFieldValue(Map map, ChronoField chronoField, long value) {
        Long existing = (Long) map.get(chronoField);
        if (existing == null || existing.longValue() == value) {
            map.put(chronoField, Long.valueOf(value));
            return;
        }
        throw new DateTimeException("Conflict found: " + chronoField + " " + existing + " differs from " + chronoField + " " + value);
    }

    static LocalDate resolveAligned(LocalDate localDate, long months, long weeks, long dayOfWeek) {
        LocalDate plus = localDate.plus(months, ChronoUnit.MONTHS).plus(weeks, ChronoUnit.WEEKS);
        long offset = 1;
        // Days outside 1 to 7 are folded into whole weeks first: 9 adds (9 - 1) / 7 = 1 week and
        // becomes (8 % 7) + 1 = 2, while 0 adds (0 - 7) / 7 = -1 week and becomes (6 % 7) + 1 = 7.
        if (dayOfWeek > 7) {
            plus = plus.plus((dayOfWeek - offset) / 7, ChronoUnit.WEEKS);
            dayOfWeek = ((dayOfWeek - offset) % 7) + offset;
        } else if (dayOfWeek < 1) {
            plus = plus.plus(Math.subtractExact(dayOfWeek, 7) / 7, ChronoUnit.WEEKS);
            dayOfWeek = ((dayOfWeek + 6) % 7) + 1;
        }
        // move to the given day of week, on or after the current date
        return plus.with(new TemporalQueries$$ExternalSyntheticLambda0(DayOfWeek.of((int) dayOfWeek).getValue()));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof AbstractChronology) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return getClass().hashCode() ^ "ISO".hashCode();
    }

    @Override
    public final int compareTo(Object obj) {
        Objects.requireNonNull((Chronology) obj);
        return 0;
    }

    @Override
    public final String toString() {
        return "ISO";
    }
}
