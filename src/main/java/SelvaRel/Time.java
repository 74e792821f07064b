package SelvaRel;

public class Time
{
public long
year,month,day, hour,minute,second, DayOfYear,JDayOfYear,Jyear,Jmonth,Jday;

/**
 * Takes milliseconds since 1970-01-01 UTC. Years are first counted as 365 days each, then the day
 * of year is reduced by the leap days since 1972, going back a year when that leaves none. The year
 * offset 2 is 1972.
 */
public Time(long v)
 {// variable v contain the date in milisecond passed since Jan 1 1970 00:00:00
  int i,Kabise=0;
  long d;
  int m [] = {31,28,31,30,31,30,31,31,30,31,30,31};
  int jm[] = {31,31,31,31,31,31,30,30,30,30,30,29};
 
  d=i=0;
  v/=1000;// milisecond to second
  year= v/31536000;
  v%=31536000; // remove year
  DayOfYear= v/86400;
  DayOfYear-=(year-2)/4;
  // Kabise flags a leap year so that February gets 29 days below.
  if((year-2)%4==0)
   {
	DayOfYear +=1;
	Kabise=1;
   }
  if(DayOfYear<1)
   {// the leap days since 1972 put the date back into the year before
	year--;
	Kabise=((year-2)%4==0)?1:0;
	DayOfYear+=365+Kabise;
   }
  v%=86400;// remove day
  hour=  v/3600;
  v%=3600;
  minute=  v/60;
  v%=60;
  second=  v/1;

  year+=1970;
  d=DayOfYear;
  m[1]+=Kabise;
  while(d>m[i]) { d-=m[i];i++;}
  day     =d;
  month= i+1;

  gregorian_to_jalali();

  JDayOfYear=0;
  for(i=1;i<Jmonth;i++) JDayOfYear +=jm[i-1];
  JDayOfYear+=Jday;
 }

/**
 * Recomputes every field for a new timestamp, using the same steps as the constructor.
 */
public void update(long v)
 {// variable v contain the date in milisecond passed since Jan 1 1970 00:00:00
  int i,Kabise=0;
  long d;
  int m [] = {31,28,31,30,31,30,31,31,30,31,30,31};
  int jm[] = {31,31,31,31,31,31,30,30,30,30,30,29};
 
  d=i=0;
  v/=1000;// milisecond to second
  year= v/31536000;
  v%=31536000; // remove year
  DayOfYear= v/86400;
  DayOfYear-=(year-2)/4;
  if((year-2)%4==0)
   {
	DayOfYear +=1;
	Kabise=1;
   }
  if(DayOfYear<1)
   {// the leap days since 1972 put the date back into the year before
	year--;
	Kabise=((year-2)%4==0)?1:0;
	DayOfYear+=365+Kabise;
   }
  v%=86400;// remove day
  hour=  v/3600;
  v%=3600;
  minute=  v/60;
  v%=60;
  second=  v/1;

  year+=1970;
  d=DayOfYear;
  m[1]+=Kabise;
  while(d>m[i]) { d-=m[i];i++;}
  day     =d;
  month= i+1;

  gregorian_to_jalali();

  JDayOfYear=0;
  for(i=1;i<Jmonth;i++) JDayOfYear +=jm[i-1];
  JDayOfYear+=Jday;
 }

public String ToString()
 {
  return(String.valueOf(year)+"/"+String.valueOf(month)+"/"+String.valueOf(day)+" "
        +String.valueOf(hour)+":"+String.valueOf(minute)+":"+String.valueOf(second) +"  dd= "+String.valueOf(DayOfYear));
 }

/**
 * Gives the time of day in UTC without zero padding. For example, 3723000 ms gives "1:2:3".
 */
public static String TimeStr(long v)
 {
  long hour,minute,second;
  v/=1000;
  v%=86400;
  hour=  v/3600;
  v%=3600;
  minute=  v/60;
  v%=60;
  second=  v;
  return(String.valueOf(hour)+":"+String.valueOf(minute)+":"+String.valueOf(second));
 }

public String TimeStr()
 {
  return(String.valueOf(hour)+":"+String.valueOf(minute)+":"+String.valueOf(second));
 }

  public void gregorian_to_jalali() {
    // Converts the Gregorian date in year/month/day to the Persian (Solar Hijri)
    // date stored in Jyear/Jmonth/Jday.

    int[] g_days_in_month =
        {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    int[] j_days_in_month =
        {31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};

    // g_day_no counts days from 1600-01-01, which is day 0.
    long gy2 = year-1600;
	long gm2 = month-1;
	long gd2= day-1;
    
    long g_day_no = 365 * gy2 + (gy2 + 3) / 4 - (gy2 + 99) / 100 +
        (gy2 + 399) / 400;

    int i;
    for (i = 0; i < gm2; ++i) {
      g_day_no += g_days_in_month[i];
    }
    if (gm2 > 1 && ( ( (gy2 % 4) == 0 && (gy2 % 100) != 0) || ( (gy2 % 400) == 0))) {
      // leap and after Feb
      g_day_no += 1;
    }
    g_day_no += gd2;

    // Shifts day 0 to Jalali 979/1/1, which is day 79 (1600-03-20).
    long j_day_no = g_day_no - 79;

    long j_np = j_day_no / 12053; // 12053 = 365*33 + 32/4
    j_day_no = j_day_no % 12053;

    long jy = 979 + 33 * j_np + 4 * (j_day_no / 1461); // 1461 = 365*4 + 4/4

    j_day_no %= 1461;

    // The first year of each 4-year block has 366 days.
    if (j_day_no >= 366) {
      jy += (j_day_no - 1) / 365;
      j_day_no = (j_day_no - 1) % 365;
    }

    // Capped at 11 so that the last month takes any remainder.
    for (i = 0; i < 11 && j_day_no >= j_days_in_month[i]; ++i) {
      j_day_no -= j_days_in_month[i];
    }
    long jm = i + 1;
    long jd = j_day_no + 1;
    Jyear=jy;
    Jmonth=jm;
    Jday=jd;
  }


 public String JalaliDate(){
 	return String.valueOf(Jyear)+"/"+String.valueOf(Jmonth)+"/"+String.valueOf(Jday);
 }
}
