package com.dalsaro.util;

import java.io.File;
import java.io.FileFilter;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.helpers.LogLog;

/**
 * Modification of the Log4J {@code DailyRollingFileAppender} class to
 * add support for expiring old rolled over log files.
 *
 */
public class DailyRollingFileAppender
   extends org.apache.log4j.DailyRollingFileAppender
{
   /** Number of days to retain rolled-over log files, older files are removed on roll-over */
   private int retentionDays = 30;

   /**
    * Sets the number of days to retain rolled-over log files. When a log
    * file rolls over, DailyRollingFileAppender will check the directory
    * and delete any rolled-over log files older than retentionDays.
    *
    * @param retentionDays The number of days to keep old log files
    */
   public void setRetentionDays(int retentionDays)
   {
      this.retentionDays = retentionDays;
   }

   /**
    * Returns the number of days rolled-over log files are retained
    */
   public int getRetentionDays()
   {
      return retentionDays;
   }

   /**
    * Prunes expired rollover files each time the current file is closed, after the parent has
    * closed it.
    */
   protected void closeFile() {
      super.closeFile();

      // Set cut off date for rolled over log files
      final long ageLimitMs =
         System.currentTimeMillis() - ((long)86400000 * getRetentionDays());

      // Get the log file name and its directory
      File file = new File(getFile());
      final String fileName = file.getName();
      // The absolute path ensures a bare relative file name still has a parent directory.
      File directory = file.getAbsoluteFile().getParentFile();

      // Identify old rolled-over log files and remove them
      final File[] expiredLogs = directory.listFiles(
         new FileFilter() {

            public boolean accept(File rolloverFile)
            {
               // test candidate file name for prefix
               if (!rolloverFile.getName().
                  startsWith(fileName)) {
                  return false;
               }
               // test candidate for age limit
               if (rolloverFile.lastModified() >= ageLimitMs) {
                  return false;
               }
               // The suffix after the base name must parse with the appender's date pattern; files
               // whose suffix does not parse are kept.
               SimpleDateFormat sdf =
                  new SimpleDateFormat(getDatePattern());
               Date rolloverDate =
                  sdf.parse(rolloverFile.getName(),
                     new ParsePosition(fileName.length()));
               Date ageLimit = new Date(ageLimitMs);

               // A file is removed only if both its modification time and the date in its name are
               // before the cut-off.
               return rolloverDate != null && rolloverDate.before(ageLimit);
            }
         }
      );

      // A folder that does not exist yet holds nothing to prune; log4j creates it after this.
      if (expiredLogs == null) {
         return;
      }

      // Remove the old rolled-over files
      for (File expired : expiredLogs) {
         // Logged through LogLog because the appender cannot log through itself here.
         if (!expired.delete()) {
            LogLog.error("Could not delete " + expired.toString());
         }
      }
   }
}
