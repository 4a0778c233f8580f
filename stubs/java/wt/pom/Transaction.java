// Stand-in of the PLM server's API (stubs/): a database transaction, on the process's one JDBC
// connection to the stand-in's H2 database (setting standin.jdbc.url), whose schema it runs on
// first use.
package wt.pom;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wt.util.WTException;
import wt.util.WTProperties;

public class Transaction {

   private static Connection connection;
   private static Map globalMap = new HashMap();

   public static Map getGlobalMap() {
      return globalMap;
   }

   public void start() throws WTException {
      try {
         getConnection().setAutoCommit(false);
      } catch (SQLException ex) {
         throw new WTException(ex);
      }
   }

   public void commit() throws WTException {
      try {
         connection.commit();
         connection.setAutoCommit(true);
      } catch (SQLException ex) {
         throw new WTException(ex);
      }
   }

   public void rollback() {
      try {
         connection.rollback();
         connection.setAutoCommit(true);
      } catch (SQLException ex) {
         throw new IllegalStateException(ex);
      }
   }

   private static Connection getConnection() throws SQLException {
      if (connection == null) {
         connection = DriverManager.getConnection(WTProperties.getLocalProperties().getProperty("standin.jdbc.url"));
         connection.createStatement().execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
      }
      return connection;
   }

   /**
    * Runs one SQL statement with its values as parameters; returns the rows of a query as Object[],
    * none for an update.
    */
   public static List run(String sql, Object... values) throws WTException {
      try (PreparedStatement statement = getConnection().prepareStatement(sql)) {
         for (int i = 0; i < values.length; i++)
            statement.setObject(i + 1, values[i]);
         List rows = new ArrayList();
         if (statement.execute()) {
            ResultSet resultSet = statement.getResultSet();
            int columns = resultSet.getMetaData().getColumnCount();
            while (resultSet.next()) {
               Object[] row = new Object[columns];
               for (int i = 0; i < columns; i++)
                  row[i] = resultSet.getObject(i + 1);
               rows.add(row);
            }
         }
         return rows;
      } catch (SQLException ex) {
         throw new WTException(ex);
      }
   }
}
