/*
 * Reads downloaded theme rows from TB_ANDR_THEME_DOWNLIST and turns each into a ThemeStyle.
 * selectAll reads the whole table, newest download_date first, and selectByThemeNo reads the rows
 * of one theme_no. Both queries select the same 38 columns in the same order, and each loop copies
 * indices 0 to 37 into ThemeStyle fields by position. A column added, removed or moved in one SQL
 * string must therefore be matched in that method's loop. Neither method throws: on failure each
 * returns the list built so far, possibly empty, and closes any cursor it opened.
 */
package app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.ThemeStyle;
import app.util2.DebugLog;

import java.util.ArrayList;

/**
 * The Class TbAndrThemeDownListDao.
 */
public class ThemeDownListDao extends BaseDao {
	
	/**
	 * Instantiates a new TB_ANDR_THEME_DOWNLIST DAO.
	 * 
	 * @param db the Database
	 * 
	 */
	public ThemeDownListDao(SQLiteDatabase db) {
		// Only hands the database to BaseDao; nothing in this class writes to the table.
		super(db);
	}


	
	/**
	 * TB_ANDR_THEME_DOWNLIST Select
	 * 
	 * @return the list of ThemeStyle, newest download first
	 */
	public ArrayList selectAll() {

    	// cursor starts null so the finally block can tell whether rawQuery ever returned a cursor
    	// to close.
    	Cursor cursor = null;
    	// The raw ArrayList holds only ThemeStyle objects, so callers must cast each element on
    	// read.
    	ArrayList tbAndrTkkComTableList = new ArrayList();
        try {
            // Thirty-eight columns: first 14 theme attributes, then the colour and font-size
            // columns. The order here fixes the getString index used for each field below.
            String strSQL = "SELECT theme_no, theme_nm, description"
                    + ", theme_type, theme_content, theme_ver"
                    + ", period_flg, period_of_use, download_date"
                    + ", period_end, download_dir, price_flg"
                    + ", price, app_req_ver"
                    + ", background_color, telno_color, telno_fontsize"
                    + ", teltype_color, teltype_fontsize, telinfo_color"
                    + ", telinfo_fontsize, telsubinfo_color, telsubinfo_fontsize"
                    + ", like_color, like_fontsize, dislike_color"
                    + ", dislike_fontsize, likeb_color, likeb_fontsize"
                    + ", dislikeb_color, dislikeb_fontsize, linker_color"
                    + ", linker_fontsize, line_color, content_color"
                    + ", content_fontsize, contenttitle_color, contenttitle_fontsize"
                    + " FROM TB_ANDR_THEME_DOWNLIST ORDER BY download_date DESC";
            cursor = this.database.rawQuery(strSQL, null);
            // Every column is read with getString, so numbers and dates arrive as text and NULL
            // columns give null fields. Each row becomes one new ThemeStyle.
            while (cursor.moveToNext()) {
            	ThemeStyle m = new ThemeStyle();
            	// Indices 0 to 13, theme_no through app_req_ver, fill textA through textP in
            	// select order.
            	m.textA = cursor.getString(0);
            	m.textB= cursor.getString(1);
            	m.textC = cursor.getString(2);
            	m.textF = cursor.getString(3);
            	m.textG = cursor.getString(4);
            	m.textH = cursor.getString(5);
            	m.textI = cursor.getString(6);
            	m.textJ= cursor.getString(7);
            	m.textK = cursor.getString(8);
            	m.textL= cursor.getString(9);
            	m.textM = cursor.getString(10);
            	m.textN = cursor.getString(11);
            	m.textO = cursor.getString(12);
            	m.textP = cursor.getString(13);
            	// From index 14 on, the field names differ from the column names. background_color
            	// goes to overlayColor, telno_color and telno_fontsize go to hintColor and
            	// hintSize, and so on down to contenttitle_fontsize in accentSize.
            	m.overlayColor = cursor.getString(14);
            	m.hintColor = cursor.getString(15);
            	m.hintSize = cursor.getString(16);
            	m.titleColor = cursor.getString(17);
            	m.titleSize = cursor.getString(18);
            	m.subtitleColor = cursor.getString(19);
            	m.subtitleSize = cursor.getString(20);
            	m.captionColor = cursor.getString(21);
            	m.captionSize = cursor.getString(22);
            	m.captionAltColor = cursor.getString(23);
            	m.captionAltSize = cursor.getString(24);
            	m.footerColor = cursor.getString(25);
            	m.footerSize = cursor.getString(26);
            	m.bodyColor = cursor.getString(27);
            	m.bodySize = cursor.getString(28);
            	m.linkColor = cursor.getString(29);
            	m.linkSize = cursor.getString(30);
            	m.iconColor = cursor.getString(31);
            	m.iconSize = cursor.getString(32);
            	// line_color has no font-size column after it, so index 33 fills dividerColor
            	// alone. Index 34, content_color, then goes to borderColor and 35,
            	// content_fontsize, to borderSize.
            	m.dividerColor = cursor.getString(33);
            	m.borderColor = cursor.getString(34);
            	m.borderSize = cursor.getString(35);
            	m.accentColor = cursor.getString(36);
            	m.accentSize = cursor.getString(37);
                tbAndrTkkComTableList.add(m);
            }
        } catch(Exception e) {
        	// A failure mid-loop keeps the rows already added, so a partial list can be returned
        	// with only this log line as a sign.
        	DebugLog.logWithLevel("WHO_LOG", "TbAndrThemeDownListDAO selectTB_ANDR_THEME_DOWNLIST error", 3);
        } finally {
        	if(cursor != null) {
        		cursor.close(); 
        	}
        }
	    // Empty when the table has no rows or the query fails before the first row.
	    return tbAndrTkkComTableList;
	}


	/**
	 * TB_ANDR_THEME_DOWNLIST Select
	 * 
	 * @return the list of ThemeStyle with the given theme_no
	 */
	public ArrayList selectByThemeNo(String themeNo) {

    	Cursor cursor = null;
    	ArrayList tbAndrTkkComTableList = new ArrayList();
        try {
            // Same 38 columns in the same order as selectAll, with no ORDER BY. The comma-only
            // joins before background_color and linker_color are still valid SQL.
            String strSQL = "SELECT theme_no, theme_nm, description"
                    + ", theme_type, theme_content, theme_ver"
                    + ", period_flg, period_of_use, download_date"
                    + ", period_end, download_dir, price_flg"
                    + ", price, app_req_ver"
                    + ",background_color, telno_color, telno_fontsize"
                    + ", teltype_color, teltype_fontsize, telinfo_color"
                    + ", telinfo_fontsize, telsubinfo_color, telsubinfo_fontsize"
                    + ", like_color, like_fontsize, dislike_color"
                    + ", dislike_fontsize, likeb_color, likeb_fontsize"
                    + ", dislikeb_color, dislikeb_fontsize,linker_color"
                    + ", linker_fontsize, line_color, content_color"
                    + ", content_fontsize, contenttitle_color, contenttitle_fontsize "
                    + " FROM TB_ANDR_THEME_DOWNLIST WHERE theme_no=?";
            // theme_no is matched through a bound parameter. String.valueOf turns a null themeNo
            // into the text "null". Several rows sharing a theme_no each become a list entry.
            cursor = this.database.rawQuery(strSQL, new String[]{String.valueOf(themeNo)});
            while (cursor.moveToNext()) {
            	ThemeStyle m = new ThemeStyle();
            	// Same index-to-field mapping as in selectAll; a change to one loop must be made
            	// in both.
            	m.textA = cursor.getString(0);
            	m.textB= cursor.getString(1);
            	m.textC = cursor.getString(2);
            	m.textF = cursor.getString(3);
            	m.textG = cursor.getString(4);
            	m.textH = cursor.getString(5);
            	m.textI = cursor.getString(6);
            	m.textJ= cursor.getString(7);
            	m.textK = cursor.getString(8);
            	m.textL= cursor.getString(9);
            	m.textM = cursor.getString(10);
            	m.textN = cursor.getString(11);
            	m.textO = cursor.getString(12);
            	m.textP = cursor.getString(13);
            	m.overlayColor = cursor.getString(14);
            	m.hintColor = cursor.getString(15);
            	m.hintSize = cursor.getString(16);
            	m.titleColor = cursor.getString(17);
            	m.titleSize = cursor.getString(18);
            	m.subtitleColor = cursor.getString(19);
            	m.subtitleSize = cursor.getString(20);
            	m.captionColor = cursor.getString(21);
            	m.captionSize = cursor.getString(22);
            	m.captionAltColor = cursor.getString(23);
            	m.captionAltSize = cursor.getString(24);
            	m.footerColor = cursor.getString(25);
            	m.footerSize = cursor.getString(26);
            	m.bodyColor = cursor.getString(27);
            	m.bodySize = cursor.getString(28);
            	m.linkColor = cursor.getString(29);
            	m.linkSize = cursor.getString(30);
            	m.iconColor = cursor.getString(31);
            	m.iconSize = cursor.getString(32);
            	m.dividerColor = cursor.getString(33);
            	m.borderColor = cursor.getString(34);
            	m.borderSize = cursor.getString(35);
            	m.accentColor = cursor.getString(36);
            	m.accentSize = cursor.getString(37);
            	tbAndrTkkComTableList.add(m);
            }
        } catch(Exception e) {
        	DebugLog.logWithLevel("WHO_LOG", "TbAndrThemeDownListDAO selectThemeNo_TB_ANDR_THEME_DOWNLIST error", 3);
        } finally {
        	if(cursor != null) {
        		cursor.close(); 
        	}
        }
	    // Empty when no row has this theme_no or the query fails before the first row.
	    return tbAndrTkkComTableList;
	}
}
