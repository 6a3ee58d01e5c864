/*
 * Checks the crawler schedule beans in two runs. The first run creates a web source 'site' to
 * assign later. It checks the frequency strings each builder makes and their readable forms, then
 * creates schedule 'nightly' twice. The second create must fail. The second run fetches the
 * schedule by id and attaches the source, then disables it, runs it at once, stops it and drops
 * it. Each status read follows a readFromDatabase.
 */
package oracle.context.isearch.admin.sources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/** The crawler schedule pages: create with a frequency, assign a source, enable/disable, run, stop, drop. */
class SchedulesTest
{
    @Test
    void scheduleLifecycle() throws Exception
    {
        // The schedule's stored interval comes from the Frequency bean built with DY0205, not from
        // the helper calls before it.
        String out = Scripts.withInstance("sched", "SCHED", ""
            + "useBean webSources oracle.context.isearch.admin.sources.WebDataSourceList\n"
            + "useBean webSource oracle.context.isearch.admin.sources.WebDataSourceHelper\n"
            + "bean webSources setSession $session\n"
            + "bean webSource setName site\n"
            + "bean webSources createWebSource @webSource\n"
            + "useBean frequencyHelper oracle.context.isearch.admin.schedules.FrequencyHelper $session\n"
            + "bean frequencyHelper getFreqStringDailySchedule 2 5\n"
            + "bean frequencyHelper getFreqStringHourlySchedule 4\n"
            + "bean frequencyHelper getFreqStringWeeklySchedule 4 22 2\n"
            + "bean frequencyHelper getFreqStringMonthlySchedule 15 6 3\n"
            + "bean frequencyHelper getHumanReadableStringForFrequency DD0205 @adminConstants\n"
            + "bean frequencyHelper getHumanReadableStringForFrequency HH0004 @adminConstants\n"
            + "bean frequencyHelper getHumanReadableStringForFrequency DY1722 @adminConstants\n"
            + "bean frequencyHelper getHumanReadableStringForFrequency MM150306 @adminConstants\n"
            + "useBean frequency oracle.context.isearch.admin.schedules.Frequency DY0205\n"
            + "useBean schedules oracle.context.isearch.admin.schedules.ScheduleList\n"
            + "bean schedules setSession $session\n"
            + "useBean newSchedule oracle.context.isearch.admin.sources.Schedule\n"
            + "bean newSchedule setName nightly\n"
            + "bean schedules createSchedule @newSchedule @frequency\n"
            + "bean schedules createSchedule @newSchedule @frequency\n");
        // The schedule id and source id are both found by the names the first run gave them.
        String id = Scripts.query("SELECT CS_ID FROM WKSYS.WK$_CRAWLER_SCHED WHERE CS_NAME = ?", "nightly");
        String source = Scripts.query("SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE DS_NAME = ?", "site");
        // the frequency texts of each kind, as the schedule pages show them
        assertTrue(out.contains("getFreqStringDailySchedule\nreturned DD0205\n"), out);
        // The hourly builder takes only the hour count: 4 gives HH0004.
        assertTrue(out.contains("getFreqStringHourlySchedule\nreturned HH0004\n"), out);
        // The weekly builder, given 4 22 2, returns DY1722, which the readable form below shows as
        // every 2 weeks on Wednesday at 22:00.
        assertTrue(out.contains("getFreqStringWeeklySchedule\nreturned DY1722\n"), out);
        // The monthly builder, given 15 6 3, returns MM150306, read below as every 03 months on
        // day 15 at 06:00.
        assertTrue(out.contains("getFreqStringMonthlySchedule\nreturned MM150306\n"), out);
        // The four readable strings must appear back to back in call order. Between them is the
        // header of the next call.
        assertTrue(out.contains("returned Every 02 days at 05:00 o'clock\n"
            + "== bean frequencyHelper.getHumanReadableStringForFrequency\nreturned Every 4 hours\n"
            + "== bean frequencyHelper.getHumanReadableStringForFrequency\nreturned Every 2 weeks on Wednesday at 22:00 o'clock\n"
            + "== bean frequencyHelper.getHumanReadableStringForFrequency\nreturned Every 03 months on day 15 at 06:00 o'clock\n"), out);
        // The stored interval is the frequency string passed to createSchedule.
        assertEquals("DY0205", Scripts.query("SELECT CS_INTERVAL FROM WKSYS.WK$_CRAWLER_SCHED WHERE CS_ID = ?", id));
        // The repeated createSchedule with the same name is refused with WKG23292 naming the
        // schedule.
        assertTrue(out.contains("exception: oracle.context.isearch.admin.exception.AdminException: WKG23292: nightly"), out);

        // getSchedule stores its result as 'schedule', and every later line works on that object;
        // removeSchedule goes through the list by id.
        out = Scripts.run(Scripts.LOGIN
            + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + Scripts.instanceId("sched") + "\n"
            + "useBean schedules oracle.context.isearch.admin.schedules.ScheduleList\n"
            + "bean schedules setSession $session\n"
            + "bean schedules readFromDatabase\n"
            + "bean schedules getSchedule " + id + " -> schedule\n"
            + "bean schedule addDataSource " + source + "\n"
            + "bean schedule writeToDatabase\n"
            + "bean schedule disable\n"
            + "bean schedule readFromDatabase\n"
            + "bean schedule getStatus\n"
            + "bean schedule executeImmediate\n"
            + "bean schedule readFromDatabase\n"
            + "bean schedule getStatus\n"
            + "bean schedule stop\n"
            + "bean schedules removeSchedule " + id + "\n");
        // disable takes effect in the database, as the status read after readFromDatabase shows.
        assertTrue(out.contains("getStatus\nreturned DISABLED\n"), out);
        // executeImmediate moves the disabled schedule to LAUNCHING.
        assertTrue(out.contains("getStatus\nreturned LAUNCHING\n"), out);
        // removeSchedule deletes the row, so the lookup by name returns null.
        assertEquals(null, Scripts.query("SELECT CS_ID FROM WKSYS.WK$_CRAWLER_SCHED WHERE CS_NAME = ?", "nightly"));
    }
}
