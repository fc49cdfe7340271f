/*
 * Converts a millisecond timestamp into a Hijri date string by counting days from a fixed
 * Gregorian start date through a table of month lengths, and offers a solar-time adjustment
 * helper. julianDay turns a Gregorian month, day and year into a day number using the month offset
 * table. formatDate uses it for the table's start, the Unix epoch and the end bound, then walks
 * the month lengths to find the month that holds the day. The no-argument constructor leaves every
 * array null, so only an instance built with the boolean constructor can format.
 */
package com.di.namaz.app;

import java.util.Date;

import unnamed.AngleSetting;
import unnamed.Vector3;

public class HijriCalendar{
    private byte[] monthLengths;
    private String[] weekdayNames;
    private String[] arabicMonthNames;
    private String[] englishMonthNames;
    private int[] monthOffsets;
    private boolean useArabicNames;

    public HijriCalendar(boolean ignored){
        monthLengths=new byte[]{
        30, 29, 30, 29, 29, 29, 30, 30, 30, 30, 29, 30, 30, 29, 29, 30, 29, 29, 29, 30, 30, 30, 29, 30,
        30, 29, 30, 29, 29, 30, 29, 30, 29, 30, 29, 30, 30, 29, 30, 30, 29, 29, 30, 29, 30, 29, 30, 29, 30, 29,
        30, 30, 29, 30, 29, 30, 30, 29, 30, 29, 29, 30, 29, 30, 29, 30, 29, 30, 30, 30, 29, 30, 29, 29, 30, 29,
        29, 30, 30, 30, 29, 30, 30, 29, 30, 29, 29, 30, 29, 29, 30, 30, 30, 29, 30, 30, 29, 30, 29, 29, 30, 29,
        29, 30, 30, 29, 30, 30, 29, 30, 30, 29, 29, 30, 29, 30, 29, 30, 29, 30, 29, 30, 30, 29, 30, 29, 30, 29,
        30, 29, 30, 30, 30, 29, 30, 29, 30, 29, 30, 30, 29, 30, 29, 30, 30, 29, 29, 30, 29, 29, 29, 30, 30, 30,
        29, 30, 30, 29, 30, 29, 29, 30, 29, 30, 29, 30, 29, 30, 30, 29, 30, 30, 29, 29, 30, 29, 30, 29, 30, 29,
        30, 29, 30, 30, 29, 30, 29, 30, 30, 29, 30, 29
        };
        weekdayNames=new String[]{
        "\u0627\u0644\u0625\u062b\u0646\u064a\u0646",
        "\u0627\u0644\u062b\u0644\u0627\u062b\u0627\u0621",
        "\u0627\u0644\u0623\u0631\u0628\u0639\u0627\u0621",
        "\u0627\u0644\u062e\u0645\u064a\u0633",
        "\u0627\u0644\u062c\u0645\u0639\u0629",
        "\u0627\u0644\u0633\u0628\u062a",
        "\u0627\u0644\u0623\u062d\u062f" 
        };
        arabicMonthNames=new String[]{
        "\u0645\u062d\u0631\u0645",
        "\u0635\u0641\u0631",
        "\u0631\u0628\u064a\u0639 \u0627\u0644\u0623\u0648\u0644",
        "\u0631\u0628\u064a\u0639 \u0627\u0644\u062b\u0627\u0646\u064a",
        "\u062c\u0645\u0627\u062f\u0649 \u0627\u0644\u0623\u0648\u0644",
        "\u062c\u0645\u0627\u062f\u0649 \u0627\u0644\u062b\u0627\u0646\u064a",
        "\u0631\u062c\u0628",
        "\u0634\u0639\u0628\u0627\u0646",
        "\u0631\u0645\u0636\u0627\u0646",
        "\u0634\u0648\u0627\u0644",
        "\u0630\u0648\u0627\u0644\u0642\u0639\u062f\u0629",
        "\u0630\u0648\u0627\u0644\u062d\u062c\u0629"
        };
        englishMonthNames=new String[]{
        "Moharram",
        "Safar",
        "Rabi'I",
        "Rabi'II",
        "Jumada'I",
        "Jumada'II",
        "Rajab",
        "Sha'ban",
        "Ramadan",
        "Shawwal",
        "Dhulqa'da",
        "Dhulhij'ah"
        };
        // Days from 1 March to the start of each month, with index 0 as March and index 11 as
        // February, matching julianDay's March-based year.
        monthOffsets=new int[]{00,31,61,92,122,153,184,214,245,275,306,337};
        useArabicNames = true;
        // The second assignment wins, so formatDate takes the transliterated branch and never
        // reads the weekday names.
        useArabicNames = false;
    }
    
    /**
     * January and February become months 13 and 14 of the prior year, so the leap day falls at the
     * end of the counted year. Example for 1 January 1970: gm becomes 13 and gy 1969, and 718685 +
     * 1 + 306 + 492 - 19 + 4 + 1721119 = 2440588.
     */
    private long julianDay(int gm, int gd, int gy){
        if (gm<3){
            gm+=12;
            gy-=1;
        }
        long jd=365*gy;
        jd+=gd+monthOffsets[gm-3];
        jd+=gy/4;
        jd-=gy/100;
        jd+=gy/400;
        jd+=1721119;
        return jd;
    }
    
    public final String formatDate(long time){
        // Leading-zero literals are octal in Java. These single digits equal their decimal values,
        // but a value such as 08 would not compile.
        long minimumJD=julianDay(04,06,2000);
        long jdOfTime = julianDay(01,01,1970)+(time/86400/1000);
        long maximumJD=julianDay(10,15,2015);
        
        // Dates outside the table's span give an empty string; its 192 months end on 15 October
        // 2015.
        if ((jdOfTime<minimumJD) || (jdOfTime>maximumJD)){
            return "";
        }
        int monthIndex=0;
        long monthStartJD=minimumJD;
        //Search for calendar date where it falls in between two intersions.
        while ((monthIndex<192) && (jdOfTime>=monthStartJD+monthLengths[monthIndex])){
            monthStartJD+=monthLengths[monthIndex];
            monthIndex++;
        }
        String dateString;
        if(useArabicNames){
            dateString=weekdayNames[(int)jdOfTime % 7]
            + " " + (jdOfTime-monthStartJD+1)
            + " " + arabicMonthNames[monthIndex % 12]
            + " " + (1421 + (monthIndex / 12))
            + "\u0647\u0640";
        }else{
            dateString= Long.toString(jdOfTime-monthStartJD+1)
            + " " + englishMonthNames[monthIndex % 12]
            + " " + (1421 + (monthIndex / 12))
            + "H";
        }
        return dateString;
    }

    public HijriCalendar(){
    }

    public static double adjustTime(Vector3 location,
                                    Date date,
                                    double hour){
        // The code uses 15 degrees of longitude per hour, so a longitude of 45 subtracts 3 hours
        // before the equation-of-time correction.
        double time = hour - ((location.getY()/15.0));
        //Correction applied to the time shifted by a first correction
        time = time + AngleSetting.solarPosition(date,
                time + AngleSetting.solarPosition(date, time, 65.1).getEquationOfTime(),
                65.1).getEquationOfTime();
        return time;
    }
}
