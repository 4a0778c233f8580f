package wt.epm.upgrade;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.h2.tools.RunScript;

/**
 * A database of the stand-in's in a folder of its own, loaded with a data set of the tests, and a
 * tool's main run on it in a child JVM, since main calls System.exit.
 */
class ToolRun {

   final Path dir;
   final String url;
   String output;
   int exitCode;

   ToolRun(Path dir, String dataSet) throws Exception {
      this.dir = dir;
      url = "jdbc:h2:" + dir.resolve("db");
      RunScript.execute(url, "", "", "src/test/resources/" + dataSet, StandardCharsets.UTF_8, false);
   }

   /** Runs the tool with its logs in logsDir, and returns what it wrote to the console. */
   String main(Path logsDir, Class tool, String... args) throws Exception {
      List command = new ArrayList(Arrays.asList(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), "-Dstandin.jdbc.url=" + url, "-Dwt.logs.dir=" + logsDir, tool.getName()));
      command.addAll(Arrays.asList(args));
      Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
      output = new String(process.getInputStream().readAllBytes());
      exitCode = process.waitFor();
      return output;
   }

   String main(Class tool, String... args) throws Exception {
      return main(dir, tool, args);
   }

   String log(String name) throws Exception {
      return Files.readString(dir.resolve(name));
   }

   /** Runs the SQL on the database; returns the first value of a query's first row. */
   Object sql(String sql) throws Exception {
      try (Connection connection = DriverManager.getConnection(url); Statement statement = connection.createStatement()) {
         if (!statement.execute(sql))
            return null;
         ResultSet resultSet = statement.getResultSet();
         resultSet.next();
         return resultSet.getObject(1);
      }
   }
}
