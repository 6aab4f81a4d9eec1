package com.selredex.mobile.feature.i9.domain.util

import java.util.GregorianCalendar
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Logic to validate date is valid
 */
class ValidateDate {
    companion object {
        /**
         * The regex allows day 31 in every month; month lengths are checked after matching.
         */
        private const val validDateRegex = "^(0[1-9]|1[0-2])/([1-2][0-9]|3[0-1]|0[1-9])/([0-9]{4})$"
        fun validation(date: String):Boolean{
            val calendar = GregorianCalendar()
            val pattern = Pattern.compile(validDateRegex)
            val matcher: Matcher = pattern.matcher(date)
            var day: String
            var month: String
            var year: String
            if (matcher.matches()) {
                // reset is needed because matches() consumed the matcher; find() then succeeds
                // again on the same input.
                matcher.reset()
                if (matcher.find()) {
                    val dateParts = date.split("/")
                    month = dateParts[0]
                    day = dateParts[1]
                    year = dateParts[2]
                    //Case for where month has 30 max dates and picked 31 as a date
                    if(monthsWithWrong31MaxDates(day, month)){
                        return false
                    }
                    else if(isFebruaryMonth(month)){
                        // GregorianCalendar handles century rules: 2000 is a leap year, 1900 is
                        // not.
                        return if(calendar.isLeapYear(year.toInt())){ //leapyear
                            leapYearWith29Dates(day)
                        }
                        else{ //not leapyear
                            notLeapYearWith28Dates(day)
                        }
                    }
                    else{ //valid date
                        // Any other month accepts days 01 to 31.
                        return true
                    }
                }
            }
            return false
        }

        /***
         * Method will check if day is set to 31 and month is one of the
         * months that has a max 30 days. If so, returns true.
         * @param day -> day that is set to 31 that should not be according to month
         * @param month -> month with a max day of 1-30
         */
        private fun monthsWithWrong31MaxDates(day: String, month: String): Boolean {
            return day == "31" && (month == "04" || month == "06" || month == "09" || month == "11")
        }

        /***
         * Checks whether the month is February
         */
        private fun isFebruaryMonth(month: String): Boolean {
            return month == "02"
        }

        /***
         * Returns false if the day is past the 29th of February in a leap year
         */
        private fun leapYearWith29Dates(day: String): Boolean {
            return day != "30" && day != "31"
        }

        /***
         * Returns false if the day is past the 28th of February in a non-leap year
         */
        private fun notLeapYearWith28Dates(day: String): Boolean {
            return day != "29" && day != "30" && day != "31"
        }
    }
}
