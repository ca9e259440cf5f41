/*
 * Static helpers for screens: MD5 hex digests, conversions between "yyyy-MM-dd HH:mm:ss",
 * "yyyy-MM-dd" and "dd/MM/yyyy" strings and Date or Calendar, rounding of point values held as
 * strings, Base64 image decoding and a connection-error toast. Each date method builds its own
 * SimpleDateFormat, so no formatter instance is shared between calls or threads.
 */
package com.cyritix.scaccocard.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class UtilityFunction {


    /**
     * Returns 32 lowercase hex characters, two per digest byte. The bytes come from getBytes() in
     * the platform's default charset, and a null input throws.
     */
    public final static String md5(final String s) {

        String digest;
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digester = MessageDigest.getInstance(MD5);
            digester.update(s.getBytes());
            byte messageDigest[] = digester.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // The mask stops sign extension: byte -1 becomes 255 and prints "ff" rather than
                // "ffffffff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single-digit results, so byte 10 gives "0a" rather than "a", keeping the
                // output at two characters per byte.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            digest = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Returns an empty string instead of throwing if the MD5 algorithm is unavailable.
            digest= "";
        }
        return digest;
    }

    /**
     * Returns null for null input or text that fails to parse. The initial new Date() is always
     * replaced and never returned.
     */
    public final static Date convertStringToDate(String dateString){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date convertedDate = new Date();
        if(dateString != null) {
        try {
            convertedDate = dateFormat.parse(dateString);
        } catch (ParseException e) {
            convertedDate = null;
        }}
        else
            convertedDate = null;
        return convertedDate;
    }

    /**
     * Throws ParseException on malformed text; only a date-and-time string matches this pattern.
     * The result uses the default time zone.
     */
    public final static Calendar convertStringToCalendar(String dateString) throws ParseException {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTime(df.parse(dateString));
        return cal;


    }

    public final static Calendar convertStringDisplayToCalendar(String dateString) throws ParseException {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTime(df.parse(dateString));
        return cal;


    }

    /**
     * Math.round on a float rounds half up, so "12.5" gives "13" and "-2.5" gives "-2". A
     * non-numeric string throws NumberFormatException.
     */
    public final static String mathRoundPointToString (String point ) throws Exception{

        Float pFloat = Float.valueOf(point);
        Integer iPointTosave = Math.round(pFloat);
        String pToShow = String.valueOf(iPointTosave);

        return pToShow;

    }

    public final static Integer mathRoundPointToInt (String point ) throws Exception{

        Float pFloat = Float.valueOf(point);
        Integer iPointTosave= Math.round(pFloat);
        return iPointTosave;

    }

    public final static String convertDateTimeToString(Date date){
        String stringDate = null;
        if(date != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            stringDate = dateFormat.format(date);
        }
        else
            stringDate = null;

        return stringDate;

    }

    public final static String convertDateToString(Date date){
        String stringDate = null;
        if(date != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            stringDate = dateFormat.format(date);
        }
        else
            stringDate = null;

        return stringDate;

    }

    /**
     * Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so day 5 of month
     * index 2 yields "5/3/" followed by the year. A ParseException leaves the empty fallback.
     */
    public final static String getStringDateToDisplay(String dateNotFormatted){

        String dateFormatted = Config.CAMPO_VUOTO;

        try {

            Calendar cal = UtilityFunction.convertStringToCalendar(dateNotFormatted);

            Integer month = cal.get(Calendar.MONTH) + 1 ;

            dateFormatted = cal.get(Calendar.DAY_OF_MONTH) + "/" + month + "/" + cal.get(Calendar.YEAR) ;

        }
        catch (ParseException p){p.printStackTrace();}

        return dateFormatted;

    }

    /**
     * This is the reverse of getStringDateToDisplay: "dd/MM/yyyy" becomes year-month-day with a
     * fixed " 00:00:00" time. Month and day are unpadded, so day 5 of month index 2 ends in "-3-5
     * 00:00:00". Input that fails to parse returns "".
     */
    public static  String convertDisplayDateToDBdate(String disDate){

        String dbDate = Config.CAMPO_VUOTO;

        try {

            Calendar cal = UtilityFunction.convertStringDisplayToCalendar(disDate);

            Integer month = cal.get(Calendar.MONTH) + 1 ;

            dbDate = cal.get(Calendar.YEAR) + "-" + month + "-" + cal.get(Calendar.DAY_OF_MONTH) + " 00:00:00" ;

        }
        catch (ParseException p){p.printStackTrace();}

        return dbDate;

    }


    /**
     * Decodes Base64 text into a Bitmap without any network access. decodeByteArray returns null
     * when the bytes are not a decodable image.
     */
    public static Bitmap loadImageFromWeb(String encodedImage){

        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }
    /**
     * Shows a long toast; Toast needs a thread with a Looper, normally the main thread.
     */
    public  static void showConnError(Context mContext){

        Toast.makeText(mContext,"Impossibile contattare il server. Controlla la tua connessione e riprova",Toast.LENGTH_LONG).show();

    }
}
