/*
 * Static date helpers: parsing a string with a given pattern, locale and time zone, and counting
 * the days in a month of a given year. A table of time zone abbreviations grouped in rows sits
 * alongside them.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * DateUtil<p>
 * A collection of general Date related tools.
 */
public class DateUtil {
	/**
	 * Starts from the locale's short date-time formatter, then replaces its pattern with
	 * datePattern, so the locale supplies only symbols such as month names. Parsing starts at
	 * index 0 through the ParsePosition overload, which returns null instead of throwing when the
	 * text does not match.
	 */
	public final static Date parseDate(String s, String datePattern, Locale locale, TimeZone timezone) {
		SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
		sdf.applyPattern(datePattern);
		// The zone decides how a text without an explicit offset maps to an instant, so the same
		// text parsed under two zones gives two different Dates.
		sdf.setTimeZone(timezone);
		return sdf.parse(s, new ParsePosition(0));
	}

	/**
	 * Same as parseDate, but uses the JVM's default time zone as read at each call.
	 */
	public final static Date parseDateDefaultZone(String s, String datePattern, Locale locale) {
		return parseDate(s, datePattern, locale, java.util.TimeZone.getDefault());
	}
	
	/**
	 * The month is 1-based, from 1 for January to 12 for December; any other value, including 0,
	 * returns -1.
	 */
	public final static int daysInMonth(int month, int year) {
		switch(month) {
			case 1 : 
			case 3 : 
			case 5 : 
			case 7 : 
			case 8 : 
			case 10 : 
			case 12 : return 31;
			// Leap-year rule traced: 2000 is divisible by 100 and by 400, so 29; 1900 is divisible
			// by 100 but not 400, so 28; 2024 is not divisible by 100 but is by 4, so 29.
			case 2 	: {
					int remainder100 = year%100;
					int remainder400 = year%400;
					if ( (remainder100==0 && remainder400==0) ||  /** if year is divisible by 100 and 400 then it is a leap year */
						 (remainder100!=0 && year%4==0) ) 	  	  /** if year is not divisible by 100 but divisible by 4 then it is a leap year */
						return 29; /** 29 days */
					else
						return 28; /** 28 days */
				}
			case 4 : 
			case 6 : 
			case 9 : 
			case 11 : return 30;
				  
			default : return -1; /** invalid month */		  
		}
	}

	/** 
	 * List of timezone abbreviations
	 */
	public static final String[][] TIMEZONE_ABBREVIATIONS = { 
		new String[] {"WST", "NUT", "SST"},							
		new String[] {"HADT", "HST", "TKT", "HST", "CKT", "TAHT"},		
		new String[] {"AKDT", "GAMT"},  						
		new String[] {"PST", "PDT"},     
		new String[] {"MST", "MDT"},
		new String[] {"CST", "CDT", "EAST", "GALT"},
		new String[] {"EST", "EDT", "COT", "ECT", "CDT", "PET", "ACT", "GMT-05:00"},
		new String[] {"AST", "PYT", "VET", "AMT", "GYT", "ADT", "BOT", "AMT", "CLT", "FKT"},
		new String[] {"ART", "GFT", "BRT", "WGST", "PMDT", "UYT", "SRT"},
		new String[] {"FNT", "GST"},
		new String[] {"EGST", "AZOST", "CVT", "EGT"},
		new String[] {"GMT", "WET", "WEST", "IST", "BST", "UTC"},
		new String[] {"CET", "WAT", "CEST"},
		new String[] {"EEST", "CAT", "SAST", "EET", "IDT"},
		new String[] {"EAT", "AST", "ADT", "MSD"},
		new String[] {"AQTST", "AZST", "GST", "GEST", "AMST", "SAMST", "SCT", "MUT", "RET"},
		new String[] {"TMT", "KGST", "TJT", "PKT", "UZT", "YEKST", "IOT", "TFT", "MVT"},
		new String[] {"MAWT", "ALMST", "LKT", "BDT", "NOVST", "BTT"},
		new String[] {"ICT", "JAVT", "KRAST", "CXT"}, 
		new String[] {"HKT", "CST", "BNT", "WST", "IRKST", "MYT", "PHT", "SGT", "BORT", "ULAT"},
		new String[] {"JAYT", "KST", "JST", "YAKST", "PWT"},
		new String[] {"EST", "DDUT", "VLAST", "ChST", "PGT", "TRUT"},
		new String[] {"MAGST", "VUT", "SBT", "KOST", "NCT", "PONT"},
		new String[] {"NZST", "ANAST", "PETST", "FJT", "TVT", "MHT", "NRT", "GILT", "WAKT", "WFT"}
	};
}
