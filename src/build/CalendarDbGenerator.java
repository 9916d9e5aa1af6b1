/*
 * Builds the SQLite calendar database in a temporary file, then moves it onto the path given as
 * the first argument. main creates three tables and inserts the fixed city rows. It then walks
 * every Gregorian day from 1901-01-01 through 2100-12-31, writing one Wannianli row per day
 * computed by the lunar library. During that walk it fills a 12×60 table of 宜/忌 texts keyed by the
 * jx value and the day's 干支 index, and writes that table to YiJi after the loop. All inserts share
 * one transaction committed at the end, so an exception skips the commit and the rename.
 */
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.ShuJiu;
import com.nlf.calendar.Solar;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Writes assets/wannianli.db, the calendar db that CalendarDao copies and reads: tables cities,
 * Wannianli (one row per day 1901/1/1..2100/12/31, keyed "yyyy/M/d") and YiJi (keyed by jx, gz).
 * All lunar data is computed with cn.6tail:lunar. Run by the pom: java CalendarDbGenerator.java OUT.
 */
public class CalendarDbGenerator {

    /**
     * Each row is name, province, pinyin and code, in the column order of the cities table; the
     * insert loop reads exactly four entries per row.
     */
    static final String[][] CITIES = {
            {"北京", "北京", "beijing", "101010100"}, {"上海", "上海", "shanghai", "101020100"},
            {"广州", "广东", "guangzhou", "101280101"}, {"深圳", "广东", "shenzhen", "101280601"},
            {"杭州", "浙江", "hangzhou", "101210101"}, {"南京", "江苏", "nanjing", "101190101"},
            {"武汉", "湖北", "wuhan", "101200101"}, {"成都", "四川", "chengdu", "101270101"},
            {"西安", "陕西", "xian", "101110101"}, {"重庆", "重庆", "chongqing", "101040100"},
            {"天津", "天津", "tianjin", "101030100"}, {"郑州", "河南", "zhengzhou", "101180101"},
    };

    /** The 60 干支 from 甲子, the order of the app's 干支 array that HuangLiFragment indexes. */
    static List<String> ganZhi() {
        String gan = "甲乙丙丁戊己庚辛壬癸", zhi = "子丑寅卯辰巳午未申酉戌亥";
        List<String> list = new ArrayList<>();
        // Index i takes gan i mod 10 and zhi i mod 12, and since lcm(10, 12) is 60, i from 0 to 59
        // gives 60 distinct pairs: i = 10 gives 甲戌 and i = 59 gives 癸亥.
        for (int i = 0; i < 60; i++) list.add("" + gan.charAt(i % 10) + zhi.charAt(i % 12));
        return list;
    }

    public static void main(String[] args) throws Exception {
        File out = new File(args[0]);
        out.getParentFile().mkdirs();
        // A leftover .tmp from an earlier run is deleted first, because its existing tables would
        // make the create statements fail.
        File tmp = new File(out.getPath() + ".tmp");
        tmp.delete();
        List<String> gz = ganZhi();
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + tmp.getPath())) {
            // With autocommit off, every batch below belongs to one transaction that only the
            // final commit makes durable.
            db.setAutoCommit(false);
            try (Statement st = db.createStatement()) {
                st.execute("create table cities (c_name text, c_province text, c_pinyin text, c_code text)");
                // The column named year holds the "yyyy/M/d" date key, and the 16 columns match
                // the order of the row array built for each day.
                st.execute("create table Wannianli (year text primary key, week text, cyear text, cmonth text, cday text,"
                        + " ygz text, mgz text, dgz text, shuxiang text, Leapmonth text, jieqi text, jieqitime text,"
                        + " festival text, cfestival text, spfestival text, shujiu text)");
                st.execute("create table YiJi (jx integer, gz integer, yi text, ji text, primary key (jx, gz))");
            }
            try (PreparedStatement ps = db.prepareStatement("insert into cities values (?,?,?,?)")) {
                for (String[] c : CITIES) {
                    for (int i = 0; i < 4; i++) ps.setString(i + 1, c[i]);
                    ps.addBatch();
                }
                ps.executeBatch();
            }
            // Indexed [jx][day 干支 index]; each cell holds "宜 items\n忌 items" for the first date
            // that reached that pair, and stays null when no date does.
            String[][] yiji = new String[12][60];
            try (PreparedStatement ps = db.prepareStatement("insert into Wannianli values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")) {
                // GregorianCalendar months are zero-based, which is why the month is read back
                // with +1.
                Calendar c = new GregorianCalendar(1901, Calendar.JANUARY, 1);
                // The loop stops once adding a day rolls the date into 2101.
                while (c.get(Calendar.YEAR) <= 2100) {
                    Solar solar = Solar.fromYmd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                    Lunar lunar = solar.getLunar();
                    String jieqi = lunar.getJieQi();
                    ShuJiu shuJiu = lunar.getShuJiu();
                    // jieqitime is filled only on a day that has a 节气 (jieqi non-empty), looked up
                    // in the lunar year's 节气 table by that name.
                    String[] row = {
                            solar.getYear() + "/" + solar.getMonth() + "/" + solar.getDay(),
                            "星期" + solar.getWeekInChinese(),
                            lunar.getYearInChinese(),
                            lunar.getMonthInChinese() + "月",
                            lunar.getDayInChinese(),
                            lunar.getYearInGanZhi(),
                            lunar.getMonthInGanZhi(),
                            lunar.getDayInGanZhi(),
                            lunar.getYearShengXiao(),
                            String.valueOf(LunarYear.fromYear(lunar.getYear()).getLeapMonth()),
                            jieqi,
                            jieqi.isEmpty() ? "" : lunar.getJieQiTable().get(jieqi).toYmdHms(),
                            String.join(" ", solar.getFestivals()),
                            String.join(" ", lunar.getFestivals()),
                            String.join(" ", lunar.getOtherFestivals()),
                            shuJiu == null ? "" : shuJiu.toFullString(),
                    };
                    // JDBC parameter indices start at 1, so row[0] binds to parameter 1.
                    for (int i = 0; i < row.length; i++) ps.setString(i + 1, row[i]);
                    ps.addBatch();
                    // The key as HuangLiFragment.showGanzhi computes it: (idx(dgz) - (idx(mgz) - 2)) mod 12,
                    // so 建 (day branch = month branch) is jx 2; with the month 干支 by 节 the day's
                    // 宜/忌 depend on this key alone (the month's branch and the day's 干支).
                    int day = gz.indexOf(lunar.getDayInGanZhi());
                    // floorMod keeps jx in 0..11 even when the difference is negative: a 甲子 day
                    // (0) in a 戊辰 month (4) gives 0 - 2 = -2, and floorMod turns that into 10
                    // where % would give -2.
                    int jx = Math.floorMod(day - (gz.indexOf(lunar.getMonthInGanZhi()) - 2), 12);
                    // The first day that reaches a key sets the cell, and later days with the same
                    // key are not compared against it.
                    if (yiji[jx][day] == null) {
                        yiji[jx][day] = String.join(" ", lunar.getDayYi()) + "\n" + String.join(" ", lunar.getDayJi());
                    }
                    c.add(Calendar.DAY_OF_MONTH, 1);
                }
                // All 73,049 day rows (200 years with 49 leap days) go in one batch.
                ps.executeBatch();
            }
            try (PreparedStatement ps = db.prepareStatement("insert into YiJi values (?,?,?,?)")) {
                for (int jx = 0; jx < 12; jx++) {
                    for (int day = 0; day < 60; day++) {
                        if (yiji[jx][day] == null) continue;
                        // The limit -1 keeps a trailing empty string, so yj[1] exists even when
                        // the 忌 list is empty: "a\n" splits into "a" and "".
                        String[] yj = yiji[jx][day].split("\n", -1);
                        ps.setInt(1, jx);
                        ps.setInt(2, day);
                        ps.setString(3, yj[0]);
                        ps.setString(4, yj[1]);
                        ps.addBatch();
                    }
                }
                ps.executeBatch();
            }
            db.commit();
        }
        // If the first rename fails, for example because out already exists, the old file is
        // deleted and the rename is tried once more; if either step fails, the run aborts.
        if (!tmp.renameTo(out) && !(out.delete() && tmp.renameTo(out))) {
            throw new IllegalStateException("cannot write " + out);
        }
    }
}
